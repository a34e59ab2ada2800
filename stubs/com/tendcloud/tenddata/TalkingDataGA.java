/*
 * Replacement for the TalkingData game analytics SDK (its server can't be had): it records each
 * call in order in `calls`, where tests read them, and logs each one under the tag "TalkingData".
 */
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class TalkingDataGA {
	public static final List<String> calls = new ArrayList<>();
	private static String deviceId;

	public static void init(Context context, String appId, String channelId) {
		if (deviceId == null)
			deviceId = UUID.randomUUID().toString();
		record("init " + appId + " " + channelId);
	}

	public static String getDeviceId() {
		return deviceId;
	}

	public static void onEvent(String eventId) {
		record("onEvent " + eventId);
	}

	static void record(String call) {
		calls.add(call);
		Log.i("TalkingData", call);
	}
}
