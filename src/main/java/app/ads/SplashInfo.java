package app.ads;

/**
 * The launch dialog from the "op_launch" online parameter.
 */
public class SplashInfo {
	/**
	 * title is never empty; message and url are "" when missing.
	 */
	public String title;
	public String message;
	public String url;
}
