/*
 * Constants pairing six product ids with coin amounts. Only the first three have counts (20, 150
 * and 500), which BillingActivity's consume listener reads, while products 04 to 06 have none.
 */
package com.gardabex.common.appbillingV3;

public class ShopItem {
	/** 配置金币以及对应的 SKU为google pay */
	public final static String code1SKU = "com.dorvalia.goldminerpirates01";
	public final static int coins1 = 20;

	public final static String code2SKU = "com.dorvalia.goldminerpirates02";
	public final static int coins2 = 150;

	public final static String code3SKU = "com.dorvalia.goldminerpirates03";
	public final static int coins3 = 500;

	public final static String code4SKU = "com.dorvalia.goldminerpirates04";

	public final static String code5SKU = "com.dorvalia.goldminerpirates05";

	public final static String code6SKU = "com.dorvalia.goldminerpirates06";
}
