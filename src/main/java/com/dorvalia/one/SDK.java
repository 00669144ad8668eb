/*
 * Gives game code access to the more-games list through AdManager.
 */
package com.dorvalia.one;

import android.app.Activity;

import app.ads.AdManager;

public class SDK {
	public static void showMoreGames(Activity activity) {
		AdManager.showMoreDialog(activity);
	}
}
