/*
 * Checks what one launch of AppActivity sets up: analytics started first with the configured app
 * and channel ids, then given the device id as account, a smart banner in a bottom-gravity layout
 * that stays hidden, an interstitial loaded once, billing setup reported once as successful, and a
 * receiver for Google Play's PURCHASES_UPDATED broadcast.
 */
package com.velnebex.kickballs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.tendcloud.tenddata.TalkingDataGA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import src.org.cocos2dx.cpp.AppActivity;
import src.org.cocos2dx.cpp.util.IabBroadcastReceiver;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void onCreateSetsUpAnalyticsBillingAndAds() throws Exception {
		AppActivity activity = Device.launch(true);

		// Index 0 means init must be the first analytics call since Device.launch cleared the
		// list.
		assertEquals("init " + activity.getString(R.string.talkingDataAppId) + " " + activity.getString(R.string.talkingDataChannelID),
				TalkingDataGA.calls.get(0));
		assertTrue(TalkingDataGA.calls.contains("setAccount " + TalkingDataGA.getDeviceId()));

		AdView banner = Device.find(AdView.class).get(0);
		assertEquals(activity.getString(R.string.admob_bannerID), banner.getAdUnitId());
		assertEquals(AdSize.SMART_BANNER, banner.getAdSize());
		LinearLayout bannerLayout = (LinearLayout) banner.getParent();
		// The mask drops the horizontal bits, so only the vertical gravity must be BOTTOM.
		assertEquals(Gravity.BOTTOM, bannerLayout.getGravity() & Gravity.VERTICAL_GRAVITY_MASK);
		assertEquals("loaded, the banner layout is hidden", View.GONE, bannerLayout.getVisibility());

		// These count logged lines, so a repeated message fails the check just as a missing one
		// does.
		assertEquals(1, Device.logged("Ads", "interstitial " + activity.getString(R.string.admob_InterstitialID) + " loaded"));
		assertEquals(1, Device.logged("googlePayment", "googlePayment setting up successfully"));
		// Requires the receiver's filter to hold the PURCHASES_UPDATED action, since
		// IabBroadcastReceiver itself never checks which action woke it.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.anyMatch(w -> w.broadcastReceiver instanceof IabBroadcastReceiver
						&& w.intentFilter.hasAction("com.android.vending.billing.PURCHASES_UPDATED")));
	}
}
