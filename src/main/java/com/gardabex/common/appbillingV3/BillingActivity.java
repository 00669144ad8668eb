/*
 * Wraps an in-app billing helper for a game. initPurchase sets the helper up and, on success,
 * queries the items already owned, while buyItem starts a purchase for a product id. Results
 * arrive through three listeners that chain together. A finished purchase whose product matches
 * the requested one is consumed, and so is owned inventory found at start-up. Each successful
 * consumption maps the product to a coin count and reports it through the static smsListener,
 * while failures call its smsFail. The host must call initPurchase before buyItem, forward
 * onActivityResult and call onDestroy, and smsListener must be set before any callback fires.
 */
package com.gardabex.common.appbillingV3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dorvalia.goldminerpirates.googlepay.AdDbo;
import com.dorvalia.goldminerpirates.googlepay.IoTools;
import com.dorvalia.goldminerpirates.googlepay.SMSListener;

/**
 * Google Play 内购帮助类
 */
public class BillingActivity {

	 /**
	  * Request code passed to launchPurchaseFlow and handed back with the activity result.
	  */
	 static final int RC_REQUEST = 10001; // 请求代码识别

	 public static SMSListener smsListener; // 短信调用函数

	// 道具
	static final String SKU01 = "com.dorvalia.goldminerpirates01";
	static final String SKU02 = "com.dorvalia.goldminerpirates02";
	static final String SKU03 = "com.dorvalia.goldminerpirates03";
	static final String SKU04 = "com.dorvalia.goldminerpirates04";
	static final String SKU05 = "com.dorvalia.goldminerpirates05";
	static final String SKU06 = "com.dorvalia.goldminerpirates06";

	/**
	 * Product id from the latest buyItem call. The purchase listener consumes only a purchase
	 * whose product id equals this.
	 */
	public static String buyItemKey;

	/**
	 * Google Play 公钥（base64）
	 */
	static final String BASE64KEY = "YOUR_BASE64_PUBLIC_KEY";

	private Activity _activity; // 游戏的活动的实例化

	public BillingActivity(Activity activity) { // 构造函数
		_activity = activity;
		context = activity;
		dbo = new AdDbo(activity);
	}

	/**
	 * Static, so once any setup succeeds it stays true across instances. onDestroy does not reset
	 * it.
	 */
	private static boolean _makepurchases = false; // 内购是否已初始化成功



	IabHelper mHelper; // 内购帮助对象
	boolean mIsSkuOneOK = false;
	boolean mIsSkuTwoOK = false;
	/** 状态 */
	public boolean getStatePurchases() {
		return _makepurchases;
	}

	/**
	 * 创建IabHelper并开始初始化，成功后查询库存
	 */
	public void initPurchase() { // 初始化
		final String base64EncodedPublicKey = BASE64KEY; // 编码公钥

		// If the key contains the marker text, setup stops with an exception before any helper is
		// created.
		if (base64EncodedPublicKey.contains("CONSTRUCT_YOUR")) {
			throw new RuntimeException(
					"Please put your app's public key in MainActivity.java. See README.");
		}



		// 创建帮助函数
		Log.d(TAG, "Creating IAB helper.");
		mHelper = new IabHelper(_activity, base64EncodedPublicKey);

		// 关闭调试日志
		mHelper.enableDebugLogging(false);

		// 启动设置. 初始化内购
		Log.d(TAG, "Starting setup.");
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			@Override
			public void onIabSetupFinished(IabResult result) {
				Log.d(TAG, "Setup finished.");

				if (!result.isSuccess()) {
					complain("Problem setting up in-app billing: " + result);
					return;
				}

				// helper已释放
				if (mHelper == null)
					return;

				Log.d(TAG, "Setup successful. Querying inventory.");
				// Set only after a successful setup while the helper is still alive, just before
				// the inventory query starts.
				_makepurchases = true;
				try {
					mHelper.queryInventoryAsync(mGotInventoryListener);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}

	void alert(String message) {
	}

	// 监听器查询库存
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			Log.d(TAG, "Query inventory finished.");
			if (mHelper == null)
				return;

			// 是否查询失败?
			if (result.isFailure()) {
				complain("Failed to query inventory: " + result);
				smsListener.smsFail("");
				return;
			}

			Log.d(TAG, "Query inventory was successful.");
			// Checks products 01 to 06 in order and consumes only the first one that is owned with
			// a matching payload. For example, if 02 and 04 are both owned, only 02 is consumed on
			// this query and 04 waits for a later one.
			String sku = SKU01;
			Purchase productOne = inventory.getPurchase(sku); // 查询数据
			if (productOne != null && verifyDeveloperPayload(productOne)) {
				Log.d(TAG,"We have gas. Consuming it.");
				mHelper.consumeAsync(inventory.getPurchase(sku),mConsumeFinishedListener);
			}else{
				sku = SKU02;
				Purchase productTwo = inventory.getPurchase(sku); // 查询数据
				if (productTwo != null && verifyDeveloperPayload(productTwo)) {
					Log.d(TAG, "We have gas. Consuming it.");
					mHelper.consumeAsync(inventory.getPurchase(sku),
							mConsumeFinishedListener);
				}else{
					sku = SKU03;
					Purchase productThree = inventory.getPurchase(sku); // 查询数据
					if (productThree != null && verifyDeveloperPayload(productThree)) {
						Log.d(TAG, "We have gas. Consuming it.");
						mHelper.consumeAsync(inventory.getPurchase(sku),
								mConsumeFinishedListener);
					}else{
						sku = SKU04;
						Purchase productFour = inventory.getPurchase(sku); // 查询数据
						if (productFour != null && verifyDeveloperPayload(productFour)) {
							Log.d(TAG, "We have gas. Consuming it.");
							mHelper.consumeAsync(inventory.getPurchase(sku),
									mConsumeFinishedListener);
						}else{
							sku = SKU05;
							Purchase productFive = inventory.getPurchase(sku); // 查询数据
							if (productFive != null && verifyDeveloperPayload(productFive)) {
								Log.d(TAG, "We have gas. Consuming it.");
								mHelper.consumeAsync(inventory.getPurchase(sku),
										mConsumeFinishedListener);
							}else{
								sku = SKU06;
								Purchase productSix = inventory.getPurchase(sku); // 查询数据
								if (productSix != null && verifyDeveloperPayload(productSix)) {
									Log.d(TAG, "We have gas. Consuming it.");
									mHelper.consumeAsync(inventory.getPurchase(sku),
											mConsumeFinishedListener);
								}else{
									// Reached when none of the six products is owned with a
									// matching payload, so nothing is consumed or reported.
									Log.d(TAG, "Initial inventory query finished; enabling main UI.");
								}								
							}	
						}	
					}	
				}	
			}
		}
	};

	static final String TAG = "google Iab Helper"; // TAG


	// 记录错误信息
	void complain(String message) {
		Log.e(TAG, "**** TrivialDrive Error: " + message);
		// alert has an empty body, so errors are only logged.
		alert("Error: " + message);
	}

	public void flagEndAsync() {
		// Delegates to the helper, so it throws if initPurchase never ran or onDestroy already
		// cleared the helper.
		mHelper.flagEndAsync();
	}

	/** 验证开发者载荷是否与发起购买时传入的一致 */
	 boolean verifyDeveloperPayload(Purchase p) {
		if (p == null)
			return false;
		String payload = p.getDeveloperPayload(); // 说明符号
		// Every purchase launched here carries the fixed DEVELOPER_PAYLOAD, so a purchase with any
		// other payload, or with none, fails this check.
		return DEVELOPER_PAYLOAD.equals(payload);

	}

	/*************************************** 购买跟踪 *******************************************/
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
		if (mHelper == null)
			return;

		// 交给IabHelper处理
		if (mHelper.handleActivityResult(requestCode, resultCode, data)) {
			Log.d(TAG, "onActivityResult handled by IABUtil.");
			return;
		}
	}

	// 释放 helper
	public void onDestroy() {
		Log.d(TAG, "Destroying helper.");
		if (mHelper != null) {
			mHelper.dispose();
			// Once the helper is null, every listener returns early if a callback arrives after
			// disposal.
			mHelper = null;
		}
		// Reports a failure on every destroy, even when no purchase is pending, and requires
		// smsListener to be set.
		smsListener.smsFail("");
	}

	//最后的购买成功与否
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.d(TAG, "Purchase finished: " + result + ", purchase: "+ purchase);
			// helper已释放则返回
			if (mHelper == null)
				return;
			// 是否购买失败?
			if (result.isFailure()) {
				complain("Error purchasing: " + result);
				smsListener.smsFail("");
				return;
			}

			// A payload mismatch is only logged, and unlike a failed result, smsListener is not
			// told.
			if (!verifyDeveloperPayload(purchase)) {
				complain("Error purchasing. Authenticity verification failed.");
				return;
			}

			Log.d(TAG, "Purchase successful.");
			// Purchases of any other product are neither consumed nor reported.
			if (purchase.getSku().equals(buyItemKey)) {
				Log.d(TAG, "Purchase is gas. Starting gas consumption.");
				mHelper.consumeAsync(purchase, mConsumeFinishedListener);
			}
		}
	};

	///////////  回调完成  mConsumeFinishedListener///////////////
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		@Override
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			
			Log.d(TAG, "Consumption finished. Purchase: " + purchase+ ", result: " + result);

			// helper已释放则返回
			if (mHelper == null)
				return;
			// 消费成功则发放道具
			if (result.isSuccess()) {
				Log.d(TAG, "Consumption successful. Provisioning.");

				// Maps products to coins: 01 gives 20, 02 gives 150 and 03 gives 500. Products 04
				// to 06 fall through with 0 but are still reported as a success.
				int coin = 0;
				Log.v("", "StartShowDodingPay813:" + purchase.mSku);
				if (purchase.mSku.equals("com.dorvalia.goldminerpirates01")){
					coin = ShopItem.coins1;
				}else if(purchase.mSku.equals("com.dorvalia.goldminerpirates02")){
					coin = ShopItem.coins2;
				}else if(purchase.mSku.equals("com.dorvalia.goldminerpirates03")){
					coin = ShopItem.coins3;
				}
				smsListener.smsOK(purchase.mSku, coin);
				
					// After any successful consumption, stores "0" under the purchase's package
					// name plus "Advertising".
					IoTools.saveStringInPreferences(purchase.mPackageName
							+ "Advertising", "0", context);
				
			} else {
				complain("Error while consuming: " + result);
				smsListener.smsFail("");
			}
			Log.d(TAG, "End consumption flow.");
		}
	};
	private static int _type;
	private float _price;
	private int buycoins;
	private Context context;
	private AdDbo dbo;
	private static final String DEVELOPER_PAYLOAD = "com.dorvalia.goldminerpirates";
	
	/**
	 * 发起购买
	 */
	public void buyItem(String item,int coins){
		try {
			
			// The product id is saved before launch so the purchase listener can match it later.
			// Exceptions, such as a null helper when initPurchase has not run, are printed, and no
			// purchase starts.
			buyItemKey = item;
			buycoins = coins;
			String payload = DEVELOPER_PAYLOAD;
			Log.v("", "test3");
			mHelper.launchPurchaseFlow(_activity, item, RC_REQUEST,
					mPurchaseFinishedListener, payload);
			Log.v("", "test4");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
