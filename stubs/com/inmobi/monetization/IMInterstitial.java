// Stand-in for the InMobi SDK's interstitial: it serves no ad, so a load reports NO_FILL and the
// state never becomes READY.
package com.inmobi.monetization;

import android.app.Activity;

public class IMInterstitial {

	public enum State {
		INIT
	}

	private IMInterstitialListener listener;

	public IMInterstitial(Activity activity, String appId) {
	}

	public void setIMInterstitialListener(IMInterstitialListener listener) {
		this.listener = listener;
	}

	public void loadInterstitial() {
		if (listener != null)
			listener.onInterstitialFailed(this, IMErrorCode.NO_FILL);
	}

	public State getState() {
		return State.INIT;
	}

	public void show() {
	}
}
