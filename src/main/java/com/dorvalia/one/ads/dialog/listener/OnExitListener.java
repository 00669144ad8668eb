/*
 * Callback run when the player confirms leaving in the exit dialog.
 */
package com.dorvalia.one.ads.dialog.listener;

public interface OnExitListener {
	void onExitEvent();
}
