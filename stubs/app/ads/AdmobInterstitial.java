// Stand-in for the AdMob interstitial adapter: the network serves no ad here, so a load reports a
// failure to the listener.
package app.ads;

import android.app.Activity;

public class AdmobInterstitial implements AdView {

	private AdListener listener;

	public AdmobInterstitial(Activity activity) {
	}

	@Override
	public void load() {
		if (listener != null)
			listener.onFailedToReceiveAd(this);
	}

	@Override
	public void setListener(AdListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean isReady() {
		return false;
	}

	@Override
	public void show() {
	}

	public void release(Activity activity) {
	}
}
