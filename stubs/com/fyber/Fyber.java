/* Stand-in for the Fyber ads SDK's entry point: remembers that it was started with an app id. */
package com.fyber;

import android.app.Activity;
import android.util.Log;

public class Fyber {
	private static String startedAppId;
	private final String appId;

	private Fyber(String appId) {
		this.appId = appId;
	}

	public static Fyber with(String appId, Activity activity) {
		return new Fyber(appId);
	}

	public Fyber withSecurityToken(String securityToken) {
		return this;
	}

	public void start() {
		startedAppId = appId;
		Log.i("Fyber", "started with app id " + appId);
	}

	public static boolean isStarted() {
		return startedAppId != null;
	}
}
