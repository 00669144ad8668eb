// Stand-in for the GDT (mq) banner adapter: the network serves no ad here (see NoAdBanner).
package app.ads;

import android.app.Activity;

public class MqBanner extends NoAdBanner {

	public MqBanner(Activity activity) {
		super(activity);
	}
}
