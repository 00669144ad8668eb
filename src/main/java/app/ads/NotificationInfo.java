package app.ads;

/**
 * The notification from the "op_notify" online parameter.
 */
public class NotificationInfo {
	public String iconUrl;
	public String message;
	public String packageName;
	public String title;
	public String imageUrl;
	/**
	 * The "action" value split on "|"; empty when the key is absent.
	 */
	public String[] actions;
}
