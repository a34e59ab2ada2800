/*
 * Starts the game's activity as the device does, then plays the steps of -Dplay as the game,
 * the user and other screens would, printing what comes out. See README.md for the steps.
 * Run: mvn -q test -Dtest=Launch -Dplay="<step>;<step>..."
 */
package com.velnebex.kickballs;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class Launch {
	/**
	 * Counts of game messages and dialogs already printed, and the toast count last seen, so each
	 * report prints only what is new since the one before.
	 */
	private int heard, toasts, dialogs;

	@Test
	public void play() throws Exception {
		// -Dplay holds steps split on ';', and each step's words are split on single spaces. For
		// example, "result 1001 -1 RESPONSE_CODE=0" passes request code 1001, result -1
		// (RESULT_OK) and one extra.
		String play = System.getProperty("play");
		if (play == null)
			throw new AssertionError("usage: mvn -q test -Dtest=Launch -Dplay=\"<step>;<step>...\" (steps: see README.md)");
		ShadowLog.stream = System.out;
		// Launches with the billing service registered, and reports once before any step so that
		// setup's output prints first.
		Device.launch(true);
		report();
		for (String step : play.split(";")) {
			step = step.trim();
			if (step.isEmpty())
				continue;
			System.out.println("> " + step);
			String[] words = step.split(" ");
			// The first word picks the action. Any other first word is a game command, passed with
			// the rest of the step as its data, so "traceSimpleEvent level_3_won" gives command
			// traceSimpleEvent and data level_3_won.
			switch (words[0]) {
			case "result":
				Device.result(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Arrays.copyOfRange(words, 3, words.length));
				break;
			case "js":
				// A js step passes only its second word, or an empty string when there is none.
				Device.js(words[1], words.length > 2 ? words[2] : "");
				break;
			case "tap":
				Device.tap(words[1]);
				break;
			case "back":
				Device.back();
				break;
			default:
				Object ret = Device.call(words[0], step.contains(" ") ? step.substring(step.indexOf(' ') + 1) : "");
				if (ret != null && !ret.toString().isEmpty())
					System.out.println("returned " + ret);
			}
			report();
		}
	}

	private void report() {
		for (; heard < ShadowAppActivity.heard.size(); heard++)
			System.out.println("game <- " + ShadowAppActivity.heard.get(heard));
		ShadowActivity activity = shadowOf(Device.activity);
		// Drains the screens started since the last report; each call takes the next one off the
		// list, so none prints twice.
		for (ShadowActivity.IntentForResult started; (started = activity.getNextStartedActivityForResult()) != null; )
			started(started.intent, started.requestCode);
		// Only the latest toast's text prints, even if a step showed several.
		if (ShadowToast.shownToastCount() > toasts)
			System.out.println("toast " + ShadowToast.getTextOfLatestToast());
		toasts = ShadowToast.shownToastCount();
		for (; dialogs < ShadowDialog.getShownDialogs().size(); dialogs++) {
			Dialog dialog = ShadowDialog.getShownDialogs().get(dialogs);
			if (dialog instanceof AlertDialog)
				System.out.println("dialog " + shadowOf((AlertDialog) dialog).getTitle() + ": " + shadowOf((AlertDialog) dialog).getMessage());
		}
	}

	/**
	 * Names the screen by its action, or by component class when it has none, then adds its data,
	 * its request code and each extra.
	 */
	private static void started(Intent intent, int requestCode) {
		StringBuilder line = new StringBuilder("started ")
				.append(intent.getAction() != null ? intent.getAction() : intent.getComponent().getClassName());
		if (intent.getData() != null)
			line.append(' ').append(intent.getData());
		line.append(" request=").append(requestCode);
		Bundle extras = intent.getExtras();
		if (extras != null)
			for (String key : extras.keySet())
				line.append(' ').append(key).append('=').append(extras.get(key));
		System.out.println(line);
	}
}
