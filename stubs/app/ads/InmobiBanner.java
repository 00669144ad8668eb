// Stand-in for the InMobi banner adapter: the network serves no ad here (see NoAdBanner).
package app.ads;

import android.app.Activity;

public class InmobiBanner extends NoAdBanner {

	public static void initSdk(Activity activity, String appId) {
	}

	public InmobiBanner(Activity activity) {
		super(activity);
	}
}
