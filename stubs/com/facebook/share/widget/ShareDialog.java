/*
 * Stand-in for the Facebook SDK's share dialog: starts the stand-in's share screen for result,
 * carrying the Open Graph action type, the preview property and the objects' properties as extras.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareOpenGraphContent;

public class ShareDialog {
	public static final String SHARE_SCREEN = "com.facebook.SHARE";
	public static final int REQUEST_CODE = 0xface + 1;
	private final Activity activity;

	public ShareDialog(Activity activity) {
		this.activity = activity;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
		callbackManager.register(REQUEST_CODE, callback, data -> new Sharer.Result());
	}

	public boolean canShow(ShareOpenGraphContent content) {
		return content.getAction() != null;
	}

	public void show(ShareOpenGraphContent content) {
		activity.startActivityForResult(new Intent(SHARE_SCREEN)
				.putExtra("action_type", content.getAction().getActionType())
				.putExtra("preview_property_name", content.getPreviewPropertyName())
				.putExtras(content.getAction().getObjectProperties()), REQUEST_CODE);
	}
}
