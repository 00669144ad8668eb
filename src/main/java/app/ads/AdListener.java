package app.ads;

/**
 * Load and dismissal results of an AdView.
 */
public interface AdListener {
	/**
	 * The ad may be null: the self interstitial passes null to all three.
	 */
	void onReceiveAd(AdView ad);

	void onFailedToReceiveAd(AdView ad);

	void onDismissScreen(AdView ad);
}
