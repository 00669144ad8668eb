// Stand-in for the Chartboost adapter: the network serves no ad here, so a load reports a failure
// to the listener. Not an AdView: the one static isReady() also serves instance calls.
package app.ads;

import android.app.Activity;

public class AdController {

	private AdListener listener;

	public AdController(Activity activity) {
	}

	public void setListener(AdListener listener) {
		this.listener = listener;
	}

	public void load() {
		if (listener != null)
			listener.onFailedToReceiveAd(null);
	}

	public void show() {
	}

	public void release(Activity activity) {
	}

	public static void init(Activity activity) {
	}

	public static void show(Activity activity) {
	}

	public static void load(Activity activity) {
	}

	public static void resume(Activity activity) {
	}

	public static boolean isReady() {
		return false;
	}
}
