package com.dorvalia.goldminerpirates.googlepay;

import android.os.StrictMode;

public class NetTools {
	/**
	 * Lets the calling thread use the network.
	 */
	public static void netStrictMode() {
		// Built from the current policy, so only network access changes.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(StrictMode.getThreadPolicy()).permitNetwork().build());
	}
}
