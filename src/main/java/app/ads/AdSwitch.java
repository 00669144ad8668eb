/*
 * Static helpers that the ad code shares. They cover on/off switches read from the "sdk_ctrl"
 * online parameter, the paid-purchase check in preferences, and URL and package queries. They also
 * look up resource ids by name in the app's own package and keep a bitmap cache in a synchronized
 * map backed by files under GameApplication.BITMAPCACHE. Each switch check parses the parameter
 * again, so a change to the online value shows up on the next call.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.dorvalia.goldminerpirates.googlepay.IoTools;
import com.dorvalia.one.BaseApplication;
import com.dorvalia.one.GameApplication;
import com.umeng.analytics.game.UMGameAgent;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Network switches, the paid flag, resource lookups by name and the bitmap cache.
 */
public class AdSwitch {
	/**
	 * Wrapped so concurrent put and get calls cannot corrupt the HashMap. Nothing in this class
	 * removes entries, so each bitmap stays cached for the life of the process.
	 */
	private static Map<String, Bitmap> bitmaps = Collections.synchronizedMap(new HashMap<String, Bitmap>());

	/**
	 * A network is on when "sdk_ctrl" maps its name to on, true or 1.
	 */
	public static boolean isEnabled(String name) {
		Map<String, String> configParams = ConfigParser.parse(UMGameAgent.getConfigParams(BaseApplication.getInstance(), "sdk_ctrl"));
		String value = configParams.get(name);
		// The comparison ignores case, so "ON" or "True" also count. Any other value, such as
		// "off" or "0", or a missing key, means off.
		return !TextUtils.isEmpty(value)
				&& (value.equalsIgnoreCase("on") || value.equalsIgnoreCase("true") || value.equalsIgnoreCase("1"));
	}

	public static boolean isSdkEnabled(String name) {
		return isEnabled(name);
	}

	/**
	 * A paid purchase stores "0" under the package name plus "Advertising" and turns ads off.
	 */
	public static boolean isAdAllowed(Activity activity) {
		// Only the exact string "0" turns ads off; any other stored value allows them.
		return !"0".equals(IoTools.getStringInPreferences(activity.getPackageName() + "Advertising", activity));
	}

	public static void logEvent(Context context, String eventId) {
		UMGameAgent.onEvent(context, eventId);
	}

	public static void openUrl(Context context, String url) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			// NEW_TASK is needed to start an activity from a non-activity context such as the
			// application.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			// A failed launch, such as no app handling the URL, is only logged in debug builds, so
			// a bad online action does not crash the click.
			Logger.log("openUrl failed: " + url, "AdSwitch:");
		}
	}

	public static boolean isPackageInstalled(Context context, String packageName) {
		if (TextUtils.isEmpty(packageName)) {
			return false;
		}
		try {
			// Flags 0 asks for no extra package details; only whether the lookup succeeds matters.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static int getLayoutId(Context context, String name) {
		// getIdentifier returns 0 when the package has no such resource, so callers must treat 0
		// as not found.
		return context.getResources().getIdentifier(name, "layout", context.getPackageName());
	}

	public static int getViewId(Context context, String name) {
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}

	public static int getDrawableId(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

	public static int getResourceId(Context context, String name) {
		return getDrawableId(context, name);
	}

	public static void putBitmap(String key, Bitmap bitmap) {
		bitmaps.put(key, bitmap);
	}

	/**
	 * From memory, else from the file that AsyncImageView writes for this key; null when neither
	 * holds it.
	 */
	public static Bitmap getBitmap(String key) {
		Bitmap bitmap = bitmaps.get(key);
		if (bitmap == null) {
			// The file name uses only the key's hashCode, so two keys with equal hashes map to one
			// file.
			File file = new File(GameApplication.BITMAPCACHE + File.separator + "img-" + key.hashCode());
			if (file.exists()) {
				bitmap = BitmapFactory.decodeFile(file.getPath());
				// decodeFile returns null for a file that is not a readable image. Such a result
				// is not cached, so a later call reads the file again.
				if (bitmap != null) {
					bitmaps.put(key, bitmap);
				}
			}
		}
		return bitmap;
	}

	public static Bitmap loadBitmap(String key) {
		return getBitmap(key);
	}
}
