/*
 * Logs a message with no prefix through Logger's debug-only output.
 */
package app.ads;

public class DebugLog {
	public static void log(String msg) {
		Logger.log(msg, "");
	}
}
