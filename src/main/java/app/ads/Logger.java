/*
 * Writes messages to the shared log tag, with a source prefix, only in debug builds.
 */
package app.ads;

import android.util.Log;

import com.dalmevan.atom.conf.ParamsConf;

public class Logger {
	public static void log(String msg, String prefix) {
		if (ParamsConf.IS_DEBUG) {
			Log.d(ParamsConf.GLOBAL_TAG, prefix + msg);
		}
	}
}
