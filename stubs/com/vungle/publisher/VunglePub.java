// Stand-in for the Vungle SDK: no video is ever cached, so none is playable.
package com.vungle.publisher;

import android.content.Context;

public class VunglePub {

	private static VunglePub instance;

	public static VunglePub getInstance() {
		if (instance == null)
			instance = new VunglePub();
		return instance;
	}

	public void init(Context ctx, String appId) {
	}

	public boolean isAdPlayable() {
		return false;
	}

	public void onResume() {
	}

	public void playAd() {
	}
}
