package app.ads;

/**
 * One network in a mediation list.
 */
public class MediationInfo {
	/**
	 * One "|"-separated name from ad_ctrl, e.g. "admob" or "self".
	 */
	public String network;
}
