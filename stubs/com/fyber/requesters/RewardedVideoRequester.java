/*
 * Stand-in for Fyber's rewarded video request. It answers later on the main thread: an error
 * before Fyber is started, else a video (an Intent for the video screen) while there is fill.
 * A test's own call to setFill(false) takes the fill away.
 */
package com.fyber.requesters;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.fyber.Fyber;
import com.fyber.ads.AdFormat;

public class RewardedVideoRequester {
	public static final String VIDEO_SCREEN = "com.fyber.REWARDED_VIDEO";
	private static boolean fill = true;
	private final RequestCallback callback;

	private RewardedVideoRequester(RequestCallback callback) {
		this.callback = callback;
	}

	public static RewardedVideoRequester create(RequestCallback callback) {
		return new RewardedVideoRequester(callback);
	}

	public static void setFill(boolean hasFill) {
		fill = hasFill;
	}

	public RewardedVideoRequester notifyUserOnCompletion(boolean notifyUser) {
		return this;
	}

	public void request(Context context) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (!Fyber.isStarted())
				callback.onRequestError(new RequestError("Fyber was not started"));
			else if (!fill)
				callback.onAdNotAvailable(AdFormat.REWARDED_VIDEO);
			else
				callback.onAdAvailable(new Intent(VIDEO_SCREEN));
		});
	}
}
