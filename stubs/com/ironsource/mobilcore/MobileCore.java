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

	public static void setStickeezPosition(EStickeezPosition position) {
	}

	/** Nothing to tell the listener: no unit becomes ready here. */
	public static void setAdUnitEventListener(AdUnitEventListener l) {
	}

	public static void showStickee(Activity activity) {
	}
}
