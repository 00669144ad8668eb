package app.ads;

import android.content.res.Resources;

import com.dalmevan.atom.conf.ParamsConf;

public class DisplayUtil {

	/**
	 * Screen width in pixels over the width the UI was designed for.
	 */
	public static float getScale() {
		// The cast avoids integer division: twice the design width gives 2.0.
		return (float) Resources.getSystem().getDisplayMetrics().widthPixels / ParamsConf.UI_ORIGINAL_SIZE;
	}

	public static boolean isAvailable() {
		return getScale() >= 1;
	}
}
