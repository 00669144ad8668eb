// Stand-in for the Google Play billing sample's IabHelper: the Play store is one static list of
// owned purchases for this process. It answers unpaid (a purchase fails) until a test switches
// payments on. Every result reaches its listener on the main thread after the call returns.
package com.gardabex.common.appbillingV3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class IabHelper {

	static final int RESPONSE_OK = 0;
	static final int RESPONSE_ERROR = 6;

	private static final String TAG = "IabHelper";

	/** Purchases made and not yet consumed: the store's record for this device. */
	private static final List<Purchase> sOwned = new ArrayList<Purchase>();

	private static boolean sPaymentsAccepted = false;

	/** Only a test's own call sets this; nothing in src/main or the start does. */
	public static void setPaymentsAccepted(boolean accepted) {
		sPaymentsAccepted = accepted;
	}

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	private Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mDebugLog = false;

	public IabHelper(Context ctx, String base64PublicKey) {
	}

	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		logDebug("startSetup");
		final IabResult result = new IabResult(RESPONSE_OK, "Setup successful.");
		mHandler.post(new Runnable() {
			public void run() {
				listener.onIabSetupFinished(result);
			}
		});
	}

	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		logDebug("queryInventoryAsync");
		final Inventory inv;
		synchronized (sOwned) {
			inv = new Inventory(sOwned);
		}
		final IabResult result = new IabResult(RESPONSE_OK, "Inventory refresh successful.");
		mHandler.post(new Runnable() {
			public void run() {
				listener.onQueryInventoryFinished(result, inv);
			}
		});
	}

	/**
	 * Unlike the sample, which throws if setup has not finished or another operation is running,
	 * this stub accepts calls in any order.
	 */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			final OnIabPurchaseFinishedListener listener, String extraData) {
		logDebug("launchPurchaseFlow " + sku);
		final IabResult result;
		final Purchase purchase;
		if (sPaymentsAccepted) {
			purchase = new Purchase(sku, extraData, act.getPackageName());
			synchronized (sOwned) {
				sOwned.add(purchase);
			}
			result = new IabResult(RESPONSE_OK, "Success");
		} else {
			purchase = null;
			result = new IabResult(RESPONSE_ERROR, "Payment not accepted");
		}
		mHandler.post(new Runnable() {
			public void run() {
				listener.onIabPurchaseFinished(result, purchase);
			}
		});
	}

	/**
	 * Removes before returning, unlike the sample, which consumes on a background thread; only the
	 * result is posted.
	 */
	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		logDebug("consumeAsync " + purchase);
		boolean removed;
		synchronized (sOwned) {
			removed = sOwned.remove(purchase);
		}
		final IabResult result = removed
				? new IabResult(RESPONSE_OK, "Successful consume of sku " + purchase.getSku())
				: new IabResult(RESPONSE_ERROR, "Item not owned: " + purchase);
		mHandler.post(new Runnable() {
			public void run() {
				listener.onConsumeFinished(purchase, result);
			}
		});
	}

	/** No purchase screen is ever started here, so there is nothing to handle. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void flagEndAsync() {
	}

	public void dispose() {
		logDebug("dispose");
	}

	private void logDebug(String msg) {
		if (mDebugLog)
			Log.d(TAG, msg);
	}
}
