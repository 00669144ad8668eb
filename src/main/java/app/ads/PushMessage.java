package app.ads;

/**
 * A push from the "op_push" online parameter; every field defaults to "".
 */
public class PushMessage {
	/**
	 * GameApplication.valueOf fills missing keys with "" the same way.
	 */
	public String id = "";
	public String type = "";
	public String packageName = "";
	public String action = "";
	public String iconUrl = "";
	public String imageUrl = "";
	public String title = "";
	public String message = "";
}
