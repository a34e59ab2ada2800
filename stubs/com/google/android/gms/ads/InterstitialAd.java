/*
 * Stand-in for AdMob's interstitial: loads complete later on the main thread; show() of a loaded
 * ad opens it, and the stand-in's blank ad closes right after, as if the user closed it.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
	private final Handler main = new Handler(Looper.getMainLooper());
	private String adUnitId;
	private AdListener adListener;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request) {
		Log.i("Ads", "interstitial " + adUnitId + " loading " + request);
		main.post(() -> {
			loaded = true;
			Log.i("Ads", "interstitial " + adUnitId + " loaded");
			if (adListener != null)
				adListener.onAdLoaded();
		});
	}

	public void show() {
		if (!loaded) {
			Log.i("Ads", "interstitial " + adUnitId + " not loaded: nothing shown");
			return;
		}
		loaded = false;
		Log.i("Ads", "interstitial " + adUnitId + " shown");
		if (adListener != null)
			adListener.onAdOpened();
		// Closes at once here, while AdMob's stays open until the user closes it.
		main.post(() -> {
			Log.i("Ads", "interstitial " + adUnitId + " closed");
			if (adListener != null)
				adListener.onAdClosed();
		});
	}
}
