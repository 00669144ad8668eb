// Stand-in for the Umeng analytics and online-parameter service: the SharedPreferences file
// "online_config" plays the downloaded parameters; the analytics calls record nothing.
package com.umeng.analytics.game;

import android.content.Context;

public class UMGameAgent {

	/** The value stored under name in "online_config", "" when none. */
	public static String getConfigParams(Context ctx, String name) {
		return ctx.getSharedPreferences("online_config", Context.MODE_PRIVATE).getString(name, "");
	}

	public static void updateOnlineConfig(Context ctx) {
	}

	public static void setSessionContinueMillis(long millis) {
	}

	public static void onResume(Context ctx) {
	}

	public static void onPause(Context ctx) {
	}

	public static void onKillProcess(Context ctx) {
	}

	public static void init(Context ctx) {
	}

	public static void onEvent(Context ctx, String eventId) {
	}
}
