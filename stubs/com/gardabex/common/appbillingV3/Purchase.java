// Stand-in for the Google Play billing sample's Purchase: one bought item of the stand-in store.
package com.gardabex.common.appbillingV3;

public class Purchase {

	public String mSku;
	public String mPackageName;
	private String mDeveloperPayload;

	Purchase(String sku, String developerPayload, String packageName) {
		mSku = sku;
		mDeveloperPayload = developerPayload;
		mPackageName = packageName;
	}

	public String getSku() {
		return mSku;
	}

	public String getDeveloperPayload() {
		return mDeveloperPayload;
	}

	public String toString() {
		return "Purchase(sku:" + mSku + ", package:" + mPackageName + ", payload:"
				+ mDeveloperPayload + ")";
	}
}
