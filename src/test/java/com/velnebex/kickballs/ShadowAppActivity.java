/*
 * Stand-in for the Cocos2d-x engine's native side of AppActivity.javaCallBackCommon: it records
 * every (command, msg) that the game hears, in order, for the launcher to show and tests to read.
 */
package com.velnebex.kickballs;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import src.org.cocos2dx.cpp.AppActivity;

@Implements(AppActivity.class)
public class ShadowAppActivity extends ShadowActivity {
	/**
	 * Entries read "command msg", such as "showMiniIconCallback 1", in the order heard.
	 */
	public static final List<String> heard = new ArrayList<>();

	/**
	 * Replaces the native call, so tests need no engine library.
	 */
	@Implementation
	protected static void javaCallBackCommon(String commandStr, String msg) {
		heard.add(commandStr + " " + msg);
	}
}
