// Stand-in for the MobileCore SDK: it serves no ad, so no unit ever becomes ready.
package com.ironsource.mobilcore;

import android.app.Activity;

public class MobileCore {

	public enum EStickeezPosition {
		TOP_LEFT, TOP_RIGHT, MIDDLE_LEFT, MIDDLE_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT
	}

	public enum LOG_TYPE {
		PRODUCTION
	}

	public enum AD_UNITS {
		INTERSTITIAL, STICKEEZ
	}

	private static AdUnitEventListener listener;

	public static void setStickeezPosition(EStickeezPosition position) {
	}

	/** Kept, but never called: no unit becomes ready here. */
	public static void setAdUnitEventListener(AdUnitEventListener l) {
		listener = l;
	}

	public static void showStickee(Activity activity) {
	}
}
