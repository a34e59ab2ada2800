/*
 * The device and the engine around AppActivity, for the launcher and the tests: Google Play's
 * billing service (the stand-in store), a device id, a browser for VIEW links, and the ways the
 * game, the user and other screens reach the activity.
 */
package com.velnebex.kickballs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.android.vending.billing.PlayBillingService;
import com.fyber.requesters.RewardedVideoRequester;
import com.tendcloud.tenddata.TalkingDataGA;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;

import src.org.cocos2dx.cpp.AppActivity;

public class Device {
	/**
	 * A fixed device id, so the game always reads the same one.
	 */
	public static final String DEVICE_ID = "358240051111110";
	public static PlayBillingService store;
	public static ActivityController<AppActivity> controller;
	public static AppActivity activity;

	/** Launches AppActivity as the device does; withStore registers the stand-in store as Google Play's billing service. */
	public static AppActivity launch(boolean withStore) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		// Reset so a launch without the store keeps none from an earlier test.
		store = null;
		if (withStore) {
			store = new PlayBillingService(app);
			// This is the intent IabHelper.startSetup binds with; the resolve info lets its
			// service query find one, and binding hands over the store.
			Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
			ResolveInfo billing = new ResolveInfo();
			billing.serviceInfo = new ServiceInfo();
			billing.serviceInfo.packageName = "com.android.vending";
			billing.serviceInfo.name = "com.android.vending.billing.InAppBillingService";
			pm.addResolveInfoForIntent(bind, billing);
			shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
					new ComponentName(billing.serviceInfo.packageName, billing.serviceInfo.name), store);
		}
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(DEVICE_ID);
		ComponentName browser = new ComponentName("com.android.browser", "com.android.browser.BrowserActivity");
		// A browser, so VIEW links with http or https resolve to an activity.
		pm.addActivityIfNotPresent(browser);
		IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
		links.addCategory(Intent.CATEGORY_DEFAULT);
		links.addDataScheme("http");
		links.addDataScheme("https");
		pm.addIntentFilterForActivity(browser, links);
		// Static state can outlive a test, so each launch clears it.
		ShadowAppActivity.heard.clear();
		TalkingDataGA.calls.clear();
		RewardedVideoRequester.setFill(true);
		AppActivity.miniGameLoaded = "false"; // as in a new process
		controller = Robolectric.buildActivity(AppActivity.class).create().start().resume().visible();
		activity = controller.get();
		// Runs posted work, such as the billing setup answer, before the caller goes on.
		idle();
		return activity;
	}

	public static void idle() {
		// Robolectric runs main-looper work only when idled, so every step below idles before
		// returning.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The game calls AppActivity.jniCallCommon(command, data). */
	public static Object call(String command, String data) throws Exception {
		Object ret = AppActivity.jniCallCommon(command, data);
		idle();
		return ret;
	}

	/** The screen started for requestCode closes with resultCode and the extras given as KEY=value. */
	public static void result(int requestCode, int resultCode, String... extras) {
		Intent data = new Intent();
		for (String extra : extras)
			data.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
		shadowOf(activity).callOnActivityResult(requestCode, resultCode, data);
		idle();
	}

	/** The mini-game page calls a method of its "Android" JavaScript interface. */
	public static void js(String method, String arg) throws Exception {
		// The first WebView of the window, in depth-first order.
		Object android = shadowOf(find(WebView.class).get(0)).getJavascriptInterface("Android");
		android.getClass().getMethod(method, String.class).invoke(android, arg);
		idle();
	}

	/** The user taps the shown view whose background or image is R.drawable.<drawable>. */
	public static void tap(String drawable) throws Exception {
		// Only the first shown match, depth first, is tapped.
		for (View v : views(drawable))
			if (v.isShown()) {
				v.performClick();
				idle();
				return;
			}
		throw new AssertionError("no shown view shows " + drawable);
	}

	/** The views whose background or image is R.drawable.<drawable>. */
	public static List<View> views(String drawable) throws Exception {
		// An unknown drawable name throws NoSuchFieldException.
		int id = R.drawable.class.getField(drawable).getInt(null);
		List<View> views = new ArrayList<>();
		for (View v : find(View.class))
			if (from(v.getBackground(), id) || v instanceof ImageView && from(((ImageView) v).getDrawable(), id))
				views.add(v);
		return views;
	}

	public static void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
	}

	/** The screen that the activity started last, which must have been started for requestCode. */
	public static Intent started(int requestCode) {
		// Each call takes the next started screen off the queue; when none is left this is null
		// and the call fails.
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(requestCode, started.requestCode);
		return started.intent;
	}

	/** How many times the message was logged under the tag. */
	public static long logged(String tag, String message) {
		// Messages must match exactly.
		return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.equals(message)).count();
	}

	/** The views of the activity's window of that type, depth first. */
	public static <T extends View> List<T> find(Class<T> type) {
		List<T> found = new ArrayList<>();
		collect(activity.getWindow().getDecorView(), type, found);
		return found;
	}

	private static <T extends View> void collect(View v, Class<T> type, List<T> found) {
		if (type.isInstance(v))
			found.add(type.cast(v));
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), type, found);
	}

	private static boolean from(Drawable d, int id) {
		return d != null && shadowOf(d).getCreatedFromResId() == id;
	}
}
