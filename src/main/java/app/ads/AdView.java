package app.ads;

/**
 * One ad of any network: load it, learn the result through the listener, show it when ready.
 */
public interface AdView {
	void load();

	/**
	 * SelfBanner reports inside load, so set the listener before calling it.
	 */
	void setListener(AdListener listener);

	boolean isReady();

	void show();
}
