/*
 * Holds the ad setup that comes from the "ad_ctrl" online parameter, plus counters that persist
 * across launches. loadConfig replaces the three lists in AdConfig with new ones, so it must run
 * before any code reads them. The start count and the last banner time live in the
 * "ad_configuration" preferences, while order is kept only in memory.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.umeng.analytics.game.UMGameAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Reads the ad lists from "ad_ctrl" and keeps the counters that outlive a start.
 */
public class AppConfiguration {
	private Context context;
	private SharedPreferences preferences;
	private int order = 0;

	public AppConfiguration(Context context) {
		this.context = context;
		preferences = context.getSharedPreferences("ad_configuration", Context.MODE_PRIVATE);
	}

	/**
	 * Fills the interstitial, banner and ngs lists from the "|"-joined network names of "ad_ctrl".
	 */
	public void loadConfig() {
		Map<String, String> configParams = ConfigParser.parse(UMGameAgent.getConfigParams(context, "ad_ctrl"));
		AdConfig.interstitialList = toMediationList(configParams.get("interstitial"));
		AdConfig.mediationList = toMediationList(configParams.get("banner"));
		// Copied into an ArrayList because Arrays.asList returns a fixed-size list.
		AdConfig.ngsOrderList = new ArrayList<String>(Arrays.asList(split(configParams.get("ngs"))));
	}

	private static List<MediationInfo> toMediationList(String networks) {
		List<MediationInfo> list = new ArrayList<MediationInfo>();
		for (String network : split(networks)) {
			MediationInfo info = new MediationInfo();
			info.network = network;
			list.add(info);
		}
		return list;
	}

	private static String[] split(String networks) {
		if (TextUtils.isEmpty(networks)) {
			return new String[0];
		}
		// split takes a regex, so the pipe must be escaped. "admob||self" gives an empty middle
		// name, and trailing empty names are dropped.
		return networks.split("\\|");
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public int getOrder() {
		return order;
	}

	public int getCount() {
		return preferences.getInt("count", 0);
	}

	public void setCount(int count) {
		// commit writes synchronously, so the value is stored by the time this returns.
		preferences.edit().putInt("count", count).commit();
	}

	public long getLastBannerTime() {
		return preferences.getLong("last_banner_time", 0);
	}

	public void setLastBannerTime(long time) {
		preferences.edit().putLong("last_banner_time", time).commit();
	}
}
