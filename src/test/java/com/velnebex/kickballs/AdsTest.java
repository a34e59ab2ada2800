/*
 * Robolectric tests that invoke the ad entry points by name through Device.call. They check banner
 * visibility, the rewarded-video callbacks recorded in ShadowAppActivity.heard, and the
 * interstitial log lines.
 */
package com.velnebex.kickballs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.fyber.requesters.RewardedVideoRequester;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	@Test
	public void resumeAndDismissTheBanner() throws Exception {
		Device.launch(true);
		// Visibility is toggled on the AdView's parent layout, so the checks read that parent and
		// not the AdView itself.
		View bannerLayout = (View) Device.find(AdView.class).get(0).getParent();
		Device.call("resumeBanner", "");
		assertEquals(View.VISIBLE, bannerLayout.getVisibility());
		Device.call("dismissBanner", "");
		assertEquals(View.GONE, bannerLayout.getVisibility());
	}

	@Test
	public void rewardedVideoPlayedToTheEndClosedOrFailed() throws Exception {
		Device.launch(true);
		for (String status : new String[] {"CLOSE_FINISHED", "CLOSE_ABORTED", "ERROR"}) {
			Device.call("vidRequest", "");
			Device.call("vidRequest", ""); // a video is cached: no request
			Device.call("javaPlayVid", "");
			Device.started(5679);
			Device.result(5679, Activity.RESULT_OK, "ENGAGEMENT_STATUS=" + status);
		}
		// Each round gives one request callback because the repeated request is served from the
		// cache. Play codes map CLOSE_FINISHED to 1, CLOSE_ABORTED to 0 and ERROR to 2, and
		// playing empties the cache, so each round requests again.
		assertEquals(List.of("vidRequestcb 1", "playVidcb 1", "vidRequestcb 1", "playVidcb 0", "vidRequestcb 1", "playVidcb 2"),
				ShadowAppActivity.heard);
	}

	@Test
	public void noRewardedVideoToBeHad() throws Exception {
		Device.launch(true);
		RewardedVideoRequester.setFill(false);
		Device.call("vidRequest", "");
		assertEquals(List.of("vidRequestcb 0"), ShadowAppActivity.heard);
	}

	@Test
	public void interstitialLoadedWithVungleExtrasShownAndLoadedAgain() throws Exception {
		Device.launch(true);
		String unit = "interstitial " + Device.activity.getString(R.string.admob_InterstitialID);
		Device.call("loadChaping", "");
		assertEquals(2, Device.logged("Ads", unit + " loading AdRequest VungleAdapter.allPlacements=[["
				+ Device.activity.getString(R.string.vungle_interstitial_placementid) + "]]"));
		Device.call("showChaping", "");
		assertEquals(1, Device.logged("Ads", unit + " shown"));
		// Showing starts another load, so the loaded lines rise to three after the two loads that
		// came before the show.
		assertEquals(3, Device.logged("Ads", unit + " loaded"));
	}
}
