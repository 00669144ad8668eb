/*
 * Passes name-to-id lookups on to AdSwitch for the pay screens; each returns 0 when the package
 * has no resource by that name.
 */
package com.dorvalia.goldminerpirates.googlepay;

import android.content.Context;

import app.ads.AdSwitch;

/**
 * Resource ids by name, for the pay screens.
 */
public class AppTools {
	public static int getLayoutIdByName(Context context, String name) {
		return AdSwitch.getLayoutId(context, name);
	}

	public static int getWidgetIdByName(Context context, String name) {
		return AdSwitch.getViewId(context, name);
	}

	public static int getDrawableIdByName(Context context, String name) {
		return AdSwitch.getDrawableId(context, name);
	}
}
