// Stand-in for the GDT (Tencent) SDK's interstitial: it serves no ad, so a load reports a failure.
package com.qq.e.ads;

import android.app.Activity;

public class InterstitialAd {

	private InterstitialAdListener listener;

	public InterstitialAd(Activity activity, String appId, String posId) {
	}

	public void setAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		if (listener != null)
			listener.onFail();
	}

	public void show() {
	}
}
