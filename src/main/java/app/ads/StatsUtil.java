/*
 * Counts app starts by incrementing the persisted counter in AppConfiguration once per call.
 */
package app.ads;

import com.dorvalia.one.BaseApplication;

import android.content.Context;

public class StatsUtil {
	/**
	 * Counts this start of the app.
	 */
	public static void startStats(Context context) {
		AppConfiguration config = BaseApplication.getInstance().getConfiguration();
		config.setCount(config.getCount() + 1);
	}
}
