// Stand-in for the GDT (Tencent) SDK's interstitial listener.
package com.qq.e.ads;

public interface InterstitialAdListener {

	void onAdReceive();

	void onFail();

	void onBack();
}
