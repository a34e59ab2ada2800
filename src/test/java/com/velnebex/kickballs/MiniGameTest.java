/*
 * Drives AppActivity's mini game the way the game and the user would, through Device: game
 * commands, calls into the page's JavaScript interface, taps on views found by their drawable, and
 * the back key. Results are read from what the activity leaves behind: views shown or hidden, URLs
 * the WebView loaded, screens started, calls recorded by TalkingDataGA, and messages the game
 * hears through ShadowAppActivity. Each test launches anew, and Device.launch clears the recorded
 * calls and resets AppActivity.miniGameLoaded, so no test depends on another having run.
 */
package com.velnebex.kickballs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.tendcloud.tenddata.TalkingDataGA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import src.org.cocos2dx.cpp.AppActivity;
import src.org.cocos2dx.cpp.util.IabBroadcastReceiver;

@RunWith(RobolectricTestRunner.class)
public class MiniGameTest {
	/**
	 * Drawable names of the mini game's overlay art. Each must match at least one view, and none
	 * may be shown right after preload.
	 */
	static final String[] ART = {"sisterbg", "bannerbg", "ss_download", "mode_close", "timeload", "loading_0"};

	@Test
	public void preloadBuildsTheHiddenMiniGameAndThePageReportsItsLoad() throws Exception {
		Device.launch(true);
		Device.call("preloadMiniGame", "");
		WebView web = Device.find(WebView.class).get(0);
		// Preload builds the WebView as GONE and loads the configured page at once.
		assertEquals(View.GONE, web.getVisibility());
		assertEquals(Device.activity.getString(R.string.miniGamelink), shadowOf(web).getLastLoadedUrl());
		assertNotNull(shadowOf(web).getJavascriptInterface("Android"));
		// One link under the game's site stays inside the WebView. A link elsewhere goes to a VIEW
		// screen with request code -1, while the WebView keeps the in-game URL.
		// shouldOverrideUrlLoading returns true for both because the client handles both itself.
		String inGame = "https://kickballz.example.com/minigame/level2.html", away = "https://other.example.org/";
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, inGame));
		assertEquals(inGame, shadowOf(web).getLastLoadedUrl());
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, away));
		assertEquals(inGame, shadowOf(web).getLastLoadedUrl());
		assertEquals(away, Device.started(-1).getDataString());
		for (String art : ART)
			assertFalse(art, Device.views(art).get(0).isShown());

		// A page that reports false tells the game nothing; only true gives showMiniIconCallback
		// 1.
		Device.js("miniGameFinishLoading", "false");
		assertEquals(List.of(), ShadowAppActivity.heard);
		Device.js("miniGameFinishLoading", "true");
		// A second preload after the page has loaded announces the icon again without adding a
		// WebView, hence two identical messages and a single WebView.
		Device.call("preloadMiniGame", "");
		assertEquals(List.of("showMiniIconCallback 1", "showMiniIconCallback 1"), ShadowAppActivity.heard);
		assertEquals(1, Device.find(WebView.class).size());
	}

	@Test
	public void miniGameOnTheReviveScreenDownloadedAndClosed() throws Exception {
		Device.launch(true);
		Device.call("preloadMiniGame", "");
		Device.js("miniGameFinishLoading", "true");
		// miniGame 2 with the page loaded shows the page, the banner, the download button and a
		// countdown starting at 10.
		Device.call("miniGame", "2");
		assertEquals("onEvent 在复活界面中打开试玩游戏", TalkingDataGA.calls.get(TalkingDataGA.calls.size() - 1));
		assertTrue(Device.find(WebView.class).get(0).isShown());
		assertTrue(Device.views("bannerbg").get(0).isShown());
		assertTrue(Device.views("ss_download").get(0).isShown());
		assertEquals("10", countdown().getText().toString());
		// Moving the main looper's clock one second ahead ticks the countdown once, from 10 to 9.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("9", countdown().getText().toString());

		Device.tap("ss_download");
		Intent download = Device.started(-1);
		assertEquals(Device.activity.getString(R.string.miniGameGooglelink), download.getDataString());
		assertEquals("onEvent 在复活界面中下载试玩游戏", TalkingDataGA.calls.get(TalkingDataGA.calls.size() - 1));

		// Closing tells the game closeMiniIconCallback 1, clears miniGameLoaded and removes the
		// WebView, so a later miniGame call logs no event.
		Device.tap("mode_close");
		assertEquals("closeMiniIconCallback 1", ShadowAppActivity.heard.get(ShadowAppActivity.heard.size() - 1));
		assertEquals("false", AppActivity.miniGameLoaded);
		assertEquals(List.of(), Device.find(WebView.class));
		int events = TalkingDataGA.calls.size();
		Device.call("miniGame", "2");
		assertEquals(events, TalkingDataGA.calls.size());
	}

	@Test
	public void miniGameBeforeThePageHasLoadedShowsTheCover() throws Exception {
		Device.launch(true);
		Device.call("preloadMiniGame", "");
		// Without the page's load report, miniGame shows the sisterbg cover instead of the
		// download button.
		Device.call("miniGame", "1");
		assertEquals("onEvent 在主界面中打开试玩游戏", TalkingDataGA.calls.get(TalkingDataGA.calls.size() - 1));
		assertTrue(Device.views("sisterbg").get(0).isShown());
		assertFalse(Device.views("ss_download").get(0).isShown());
	}

	@Test
	public void simpleEventAndDeviceId() throws Exception {
		Device.launch(true);
		Device.call("traceSimpleEvent", "level_3_won");
		assertEquals("onEvent level_3_won", TalkingDataGA.calls.get(TalkingDataGA.calls.size() - 1));
		// uid returns the telephony device id that Device.launch sets.
		assertEquals(Device.DEVICE_ID, Device.call("uid", ""));
	}

	@Test
	public void openURLAndReviewUsOpenTheirLinks() throws Exception {
		Device.launch(true);
		Device.call("openURL", "https://example.org/x");
		assertEquals("https://example.org/x", Device.started(-1).getDataString());
		Device.call("reviewUs", "");
		Intent fanpage = Device.started(-1);
		assertEquals(Intent.ACTION_VIEW, fanpage.getAction());
		assertEquals(Device.activity.getString(R.string.fb_fanpage), fanpage.getDataString());
	}

	@Test
	public void backKeyAsksBeforeQuittingUnlessTheMiniGameShows() throws Exception {
		Device.launch(true);
		// With no mini game shown, back opens the quit dialog, and its negative button closes it.
		Device.back();
		AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Hi there!", shadowOf(quit).getTitle());
		assertEquals("Are you sure you want to quit the game？", shadowOf(quit).getMessage());
		quit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Device.idle();
		assertFalse(quit.isShowing());

		Device.call("preloadMiniGame", "");
		// With the mini game showing, back opens no dialog, so the shown count stays at the one
		// quit dialog.
		Device.call("miniGame", "3");
		Device.back();
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void destroyTearsDownTheMiniGameAndUnregistersTheReceiver() throws Exception {
		Device.launch(true);
		Device.call("preloadMiniGame", "");
		// Destroying the activity with a preloaded mini game tells the game it closed and leaves
		// no IabBroadcastReceiver registered.
		Device.controller.pause().stop().destroy();
		assertEquals(List.of("closeMiniIconCallback 1"), ShadowAppActivity.heard);
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.anyMatch(w -> w.broadcastReceiver instanceof IabBroadcastReceiver));
	}

	/**
	 * Button extends TextView, so buttons are filtered out to reach the countdown, the first shown
	 * plain TextView.
	 */
	private static TextView countdown() {
		return Device.find(TextView.class).stream().filter(v -> !(v instanceof Button) && v.isShown()).findFirst().get();
	}
}
