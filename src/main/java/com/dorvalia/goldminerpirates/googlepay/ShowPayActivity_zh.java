/*
 * Shows a three-offer coin shop: "table1" buys "01" for 20 points, "table3" buys "02" for 150 and
 * "table4" buys "03" for 500. Each buy goes through the shared BillingActivity helper, and PayFlag
 * locks the buttons and the close button until smsOK or smsFail clears it. smsOK credits the
 * points, writes "0" to a package-specific "Advertising" preference and shows the "buysuccess"
 * view for one second. On destroy, the stored balance is always sent to the Unity object and
 * "OpenPay" is saved.
 */
package com.dorvalia.goldminerpirates.googlepay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.unity3d.player.UnityPlayer;
import com.gardabex.common.appbillingV3.BillingActivity;

public class ShowPayActivity_zh extends Activity {
	private Context context;
	private RelativeLayout layout;
	private AdDbo dbo;
	public static ShowPayActivity_zh activity;
	private ProgressDialog mProgressDialog;
	private RelativeLayout root;
	private boolean PayFlag = true;
	private Handler handler;
	private Runnable runnable;
	private static final String APPID = "com.dorvalia.goldminerpirates";
	/**
	 * This is an instance field here, filled from preferences in onCreate and read in onDestroy.
	 */
	private String UnityObjectName;
	private ShareNumTools shareNumTools;
	public static BillingActivity _billing;
	/**
	 * Each product code pairs by number with the integralMode value passed alongside it to
	 * buyItem.
	 */
	private String paycode1 = APPID + "01";
	private String paycode2 = APPID + "02";
	private String paycode3 = APPID + "03";

	private int integralMode1 = 20;
	private int integralMode2 = 150;
	private int integralMode3 = 500;
	
	private int mProductNum = 1;

	Handler handlerInit = new Handler();
	/**
	 * Posted with zero delay, so init runs on the main thread only after onCreate has returned and
	 * the layout has been set.
	 */
	Runnable runnableInit = new Runnable() {

		@Override
		public void run() {
			init();
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_billing = new BillingActivity(this);
		_billing.initPurchase();
		requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉标题栏
		
		//Remove notification bar  this 是activity对象
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		dbo = new AdDbo(this);
		Log.v("", "showPayact_zh:02");
		root = (RelativeLayout) View.inflate(this, AppTools.getLayoutIdByName(this, "dodingpaygold1_zh"), null);
		activity = this;
		Log.v("", "showPayact_zh:03");
		setContentView(AppTools.getLayoutIdByName(this, "dodingpaygold1_zh"));
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right); 
		Log.v("", "showPayact_zh:09");
		// Click listeners are not attached until this posted task runs, so the buttons do nothing
		// until then.
		handlerInit.postDelayed(runnableInit, 0);	
		context = this;
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setMessage("请稍候...");
		Log.v("", "showPayact_zh:10");
		shareNumTools = new ShareNumTools(context);
		findViewById(AppTools.getWidgetIdByName(context, "buysuccess")).setVisibility(View.GONE);
		handler = new Handler();
		// Shared with ShowBuySuccess, which schedules this to hide the success banner again.
		runnable = new Runnable() {
			public void run() {
				findViewById(AppTools.getWidgetIdByName(context, "buysuccess")).setVisibility(View.GONE);
			}
		};
		dbo.initUserPoints();
		
		UnityObjectName = IoTools.getStringInPreferences("UnityObjectName", context);
		Log.v("", "showPayact_zh:01"+UnityObjectName);
		
		BillingActivity.smsListener = new SMSListener(){

			@Override
			public void smsOK(String mSku, int points) {
				Log.v("", "points:" + points);
				dbo.addUserPoints(points);
				PayFlag = true;
				// Each successful purchase resets the "<package>Advertising" preference to "0".
				IoTools.saveStringInPreferences(getPackageName() + "Advertising", "0", context);
				Log.v("", "points:" + dbo.getUserPoints());
				ShowBuySuccess();
			}

			@Override
			public void smsFail(String mSku) {
				PayFlag = true;
			}
			
		};

	}
	private void init(){
		Button closeButton = (Button) findViewById(AppTools.getWidgetIdByName(this, "close"));
		closeButton.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				if(PayFlag == true){
					finish();
				}
			}
		});

		RelativeLayout buyButton1 = (RelativeLayout) findViewById(AppTools.getWidgetIdByName(this, "table1"));
		buyButton1.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				// Only one purchase can be pending at a time, so taps while PayFlag is false are
				// ignored apart from the log.
				if(PayFlag == true){
					_billing.buyItem(paycode1, integralMode1);
					PayFlag = false;
				}
				Log.v("", "StartShowDodingPay812:" + dbo.getUserPoints());
				Log.v("", "pay_2");
			}
		});
		RelativeLayout buyButton3 = (RelativeLayout) findViewById(AppTools.getWidgetIdByName(this, "table3"));
		buyButton3.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				if(PayFlag == true){
					_billing.buyItem(paycode2, integralMode2);
					PayFlag = false;
				}
				Log.v("", "StartShowDodingPay83:" + dbo.getUserPoints());
			}
		});
		RelativeLayout buyButton4 = (RelativeLayout) findViewById(AppTools.getWidgetIdByName(this, "table4"));
		buyButton4.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				if(PayFlag == true){
					_billing.buyItem(paycode3, integralMode3);
					PayFlag = false;
				}
				Log.v("", "StartShowDodingPay82:" + dbo.getUserPoints());
			}
		});
		
		Log.v("", "endInti");
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			Log.v("", "StartShowDodingPay7:"+UnityObjectName);
			Log.v("", "StartShowDodingPay8:"+dbo.getUserPoints());
			// The balance is sent whether or not anything was bought. For example, buying 20 and
			// then 150 from zero sends "170".
			UnityPlayer.UnitySendMessage(UnityObjectName,"GetCoin", dbo.getUserPoints()+"");
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This sits outside the try, so "OpenPay" is saved even if sending to Unity throws.
		IoTools.saveStringInPreferences("OpenPay", "true", context);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Shows the banner and hides it 1000 ms later. A second success within that second posts
	 * another hide, and the first hide still runs on time.
	 */
	private void ShowBuySuccess(){
		findViewById(AppTools.getWidgetIdByName(context, "buysuccess")).setVisibility(View.VISIBLE);
		handler.postDelayed(runnable, 1000);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are forwarded to the billing helper first so the purchase can finish and call
		// smsOK or smsFail.
		_billing.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

}
