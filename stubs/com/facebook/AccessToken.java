/* Stand-in for the Facebook SDK's access token: the current one is set by a successful login. */
package com.facebook;

import java.util.ArrayList;

public final class AccessToken {
	private static AccessToken current;
	private final String token;
	private final String userId;

	public AccessToken(String token, String userId) {
		this.token = token;
		this.userId = userId;
	}

	public static AccessToken getCurrentAccessToken() {
		return current;
	}

	public static void setCurrentAccessToken(AccessToken accessToken) {
		AccessToken old = current;
		current = accessToken;
		// Trackers run here synchronously, unlike the SDK, which notifies them through a local
		// broadcast.
		for (AccessTokenTracker tracker : new ArrayList<>(AccessTokenTracker.tracking))
			tracker.onCurrentAccessTokenChanged(old, accessToken);
	}

	public String getToken() {
		return token;
	}

	public String getUserId() {
		return userId;
	}

	@Override
	public String toString() {
		return "{AccessToken token:" + token + " userId:" + userId + "}";
	}
}
