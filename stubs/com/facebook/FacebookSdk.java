/* Stand-in for the Facebook SDK (a sign-in and social service, not rebuilt): its initialisation. */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
	private static boolean initialized;

	public static void sdkInitialize(Context applicationContext) {
		initialized = true;
	}

	public static boolean isInitialized() {
		return initialized;
	}
}
