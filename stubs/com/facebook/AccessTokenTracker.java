/* Stand-in for the Facebook SDK's token tracker: tracks from its creation until stopTracking(). */
package com.facebook;

import java.util.ArrayList;
import java.util.List;

public abstract class AccessTokenTracker {
	static final List<AccessTokenTracker> tracking = new ArrayList<>();

	public AccessTokenTracker() {
		tracking.add(this);
	}

	protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken);

	public void stopTracking() {
		tracking.remove(this);
	}
}
