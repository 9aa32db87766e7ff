package com.tendcloud.tenddata;

import android.util.Log;

import java.util.Map;

/** Stand-in for the analytics SDK's event entry (the real SDK is not available here): it only logs the event. */
public class TalkingDataGA {

	public static void onEvent(String eventId, Map<String, Object> values) {
		Log.i("Analytics", eventId + " " + values);
	}
}
