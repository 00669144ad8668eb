// Stand-in for the AdMob banner adapter: the network serves no ad here (see NoAdBanner).
package app.ads;

import android.app.Activity;

public class AdmobBanner extends NoAdBanner {

	public AdmobBanner(Activity activity) {
		super(activity);
	}

	public void resume() {
	}
}
