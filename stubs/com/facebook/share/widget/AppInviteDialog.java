/*
 * Stand-in for the Facebook SDK's app invite dialog: starts the stand-in's invite screen for
 * result, carrying the app link and the preview image URL as extras.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.AppInviteContent;

public class AppInviteDialog {
	public static final String INVITE_SCREEN = "com.facebook.APP_INVITE";
	public static final int REQUEST_CODE = 0xface + 2;

	public static final class Result {
	}

	public AppInviteDialog(Activity activity) {
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
		callbackManager.register(REQUEST_CODE, callback, data -> new Result());
	}

	public static boolean canShow() {
		return true;
	}

	public static void show(Activity activity, AppInviteContent content) {
		activity.startActivityForResult(new Intent(INVITE_SCREEN)
				.putExtra("app_link_url", content.getApplinkUrl())
				.putExtra("preview_image_url", content.getPreviewImageUrl()), REQUEST_CODE);
	}
}
