/*
 * Callback run when the player cancels the exit dialog.
 */
package com.dorvalia.one.ads.dialog.listener;

public interface OnNoListener {
	void onCancelEvent();
}
