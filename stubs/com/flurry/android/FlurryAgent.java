// Stand-in for the Flurry analytics SDK: the game's calls only write to the Android log. No network.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {

	private static final String TAG = "FlurryAgent";
	private static boolean logEvents = false;

	private FlurryAgent() {
	}

	public static void setLogEvents(boolean enabled) {
		logEvents = enabled;
	}

	/**
	 * Both setters below do nothing here; Flurry itself uses them to report location and crashes.
	 */
	public static void setReportLocation(boolean enabled) {
	}

	public static void setCaptureUncaughtExceptions(boolean enabled) {
	}

	public static void onStartSession(Context context, String apiKey) {
		if (logEvents)
			Log.d(TAG, "session start");
	}

	public static void onEndSession(Context context) {
		if (logEvents)
			Log.d(TAG, "session end");
	}

	public static void logEvent(String eventName, Map<String, String> parameters, boolean timed) {
		if (logEvents)
			Log.d(TAG, eventName + " " + parameters);
	}
}
