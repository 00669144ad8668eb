// Stand-in for the Google Play billing sample's Inventory: the purchases owned when it was queried.
package com.gardabex.common.appbillingV3;

import java.util.ArrayList;
import java.util.List;

public class Inventory {

	private List<Purchase> mPurchases;

	Inventory(List<Purchase> purchases) {
		mPurchases = new ArrayList<Purchase>(purchases);
	}

	/** The first owned purchase of that sku, or null if none. */
	public Purchase getPurchase(String sku) {
		for (Purchase p : mPurchases) {
			if (p.getSku().equals(sku))
				return p;
		}
		return null;
	}
}
