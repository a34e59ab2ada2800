/*
 * Stand-in for the Facebook SDK's login: starts the stand-in's login screen for result. Its
 * result closes the login: RESULT_OK with "access_token" and "user_id" extras makes that the
 * current token; an "error" extra is an error; otherwise it is cancelled.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
	public static final String LOGIN_SCREEN = "com.facebook.LOGIN";
	public static final int REQUEST_CODE = 0xface;
	private static final LoginManager instance = new LoginManager();

	public static LoginManager getInstance() {
		return instance;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		callbackManager.register(REQUEST_CODE, callback, data -> {
			AccessToken token = new AccessToken(data.getStringExtra("access_token"), data.getStringExtra("user_id"));
			AccessToken.setCurrentAccessToken(token);
			return new LoginResult(token);
		});
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		activity.startActivityForResult(new Intent(LOGIN_SCREEN)
				.putStringArrayListExtra("permissions", new ArrayList<>(permissions)), REQUEST_CODE);
	}
}
