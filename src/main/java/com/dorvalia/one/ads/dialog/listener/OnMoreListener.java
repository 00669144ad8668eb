/*
 * Callback for the More button of the exit and interstitial dialogs.
 */
package com.dorvalia.one.ads.dialog.listener;

public interface OnMoreListener {
	void onMoreClick();
}
