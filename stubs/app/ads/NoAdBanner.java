// Stand-in shared by the banner adapters of the networks that no line of the project names: a
// banner view whose network serves no ad here, so a load reports a failure to the listener.
package app.ads;

import android.app.Activity;
import android.widget.RelativeLayout;

public class NoAdBanner extends RelativeLayout implements AdView {

	private AdListener listener;

	public NoAdBanner(Activity activity) {
		super(activity);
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
