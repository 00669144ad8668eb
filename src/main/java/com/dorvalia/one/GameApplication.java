package com.dorvalia.one;

import android.text.TextUtils;

import com.umeng.analytics.game.UMGameAgent;

import app.ads.ConfigParser;
import app.ads.NotificationInfo;
import app.ads.SplashInfo;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The application of the manifest: makes the config and bitmap cache folders at start.
 */
public class GameApplication extends BaseApplication {
	/**
	 * Both stay null until onCreate, so paths built from them earlier start with "null".
	 */
	public static String CONFIG;
	public static String BITMAPCACHE;
	// downloads in progress
	public static Map<String, Boolean> queueMap = new ConcurrentHashMap<String, Boolean>();

	public static GameApplication getInstance() {
		// Throws ClassCastException when the manifest names another application class.
		return (GameApplication) BaseApplication.getInstance();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		CONFIG = getFilesDir() + File.separator + "config";
		BITMAPCACHE = getFilesDir() + File.separator + "bitmapcache";
		// mkdirs returns false when the folder exists; that result is ignored.
		new File(CONFIG).mkdirs();
		new File(BITMAPCACHE).mkdirs();
	}

	/**
	 * The launch dialog of "op_launch"; null when it has no title.
	 */
	public SplashInfo currentSplash() {
		Map<String, String> map = ConfigParser.parse(UMGameAgent.getConfigParams(this, "op_launch"));
		// A missing or empty title hides the whole dialog, whatever else is set.
		if (TextUtils.isEmpty(map.get("title"))) {
			return null;
		}
		SplashInfo info = new SplashInfo();
		info.title = map.get("title");
		info.message = valueOf(map, "message");
		info.url = valueOf(map, "url");
		return info;
	}

	/**
	 * The notification of "op_notify"; null when it has no title.
	 */
	public NotificationInfo currentNotification() {
		Map<String, String> map = ConfigParser.parse(UMGameAgent.getConfigParams(this, "op_notify"));
		if (TextUtils.isEmpty(map.get("title"))) {
			return null;
		}
		NotificationInfo info = new NotificationInfo();
		info.title = map.get("title");
		info.message = valueOf(map, "message");
		info.iconUrl = valueOf(map, "icon");
		info.imageUrl = valueOf(map, "img");
		info.packageName = valueOf(map, "pname");
		// Split on "|" as a regex, so "a|b" gives two actions.
		info.actions = TextUtils.isEmpty(map.get("action")) ? new String[0] : map.get("action").split("\\|");
		return info;
	}

	// "" for a missing key, as PushMessage has it
	private static String valueOf(Map<String, String> map, String key) {
		return map.containsKey(key) ? map.get(key) : "";
	}
}
