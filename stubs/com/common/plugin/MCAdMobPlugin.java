// Stand-in for the MobileCore AdMob plugin: initialising it does nothing.
package com.common.plugin;

import android.app.Activity;

import com.ironsource.mobilcore.MobileCore;

public class MCAdMobPlugin {

	public static void init(Activity activity, String devHash, MobileCore.LOG_TYPE logType,
			MobileCore.AD_UNITS... units) {
	}
}
