package app.ads;

import java.util.ArrayList;
import java.util.List;

/**
 * Ad settings and state shared by the SDK; the lists are filled by AppConfiguration.loadConfig().
 */
public class AdConfig {
	/**
	 * Plain flags, read and written by the SDK with no locking of their own.
	 */
	public static boolean started = false;
	public static boolean bannerCreated = false;
	public static boolean interstitialReady = false;
	/**
	 * Raised by each game ad that is shown, as the tests check; a skipped show leaves it
	 * unchanged.
	 */
	public static int times = 0;
	public static boolean selfEnabled = true;
	// 0 picks at random, 1 the self interstitial, 2 the launch dialog
	public static int selfMode = 0;
	public static boolean stickeezEnabled = false;
	public static boolean ngsFallback = false;
	// ms between two banner requests
	public static long refreshInterval = 30000;

	public static String welcomeAdId = "1";
	public static String exitAdId = "3";

	public static String gdtAppId = "YOUR_GDT_APP_ID";
	public static String gdtPosId = "YOUR_GDT_POS_ID";
	public static String inmobiAppId = "YOUR_INMOBI_APP_ID";
	public static String vungleAppId = "";

	/**
	 * loadConfig replaces these lists rather than clearing them, so a reference taken earlier
	 * keeps the old entries.
	 */
	public static List<MediationInfo> interstitialList = new ArrayList<MediationInfo>();
	public static List<MediationInfo> mediationList = new ArrayList<MediationInfo>();
	public static List<String> ngsOrderList = new ArrayList<String>();
}
