/* Stand-in for AdMob's banner view: a blank view whose loads complete later on the main thread. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

public class AdView extends View {
	private AdSize adSize;
	private String adUnitId;
	private AdListener adListener;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public AdSize getAdSize() {
		return adSize;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/**
	 * Always succeeds without checking size or unit id, unlike AdMob, which throws when either is
	 * unset.
	 */
	public void loadAd(AdRequest request) {
		Log.i("Ads", "banner " + adUnitId + " loading " + request);
		new Handler(Looper.getMainLooper()).post(() -> {
			Log.i("Ads", "banner " + adUnitId + " loaded");
			if (adListener != null)
				adListener.onAdLoaded();
		});
	}
}
