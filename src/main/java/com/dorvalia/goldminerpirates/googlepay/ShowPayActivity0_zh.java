/*
 * Shows a single-offer coin purchase screen and reports the resulting coin balance when the screen
 * is destroyed. onCreate creates the billing helper, builds a full-screen layout, loads the stored
 * points and installs a purchase listener. Tapping "table1" starts a purchase of the "03" product
 * for 500 points, and PayFlag blocks closing or buying again until smsOK or smsFail resets it. On
 * destroy, a zero balance opens ShowPayActivity_zh; otherwise the balance goes to the Unity object
 * under "GetCoin".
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

import java.io.Serializable;

//中文购买金币界面显示
public class ShowPayActivity0_zh extends Activity {
	private Context context;
	private RelativeLayout layout;
	private AdDbo dbo;
	public static ShowPayActivity0_zh activity;
	private ProgressDialog mProgressDialog;
	private RelativeLayout root;
	private boolean PayFlag = true;
	private Handler handler;
	private static final String APPID = "com.dorvalia.goldminerpirates";
	private static String UnityObjectName;
	private static final String APPKEY = "YOUR_APP_KEY";
	 /**
	  * Created again in every onCreate, and onActivityResult forwards purchase results to it.
	  */
	 public static BillingActivity _billing;
	 private String paycode1 = APPID + "03";
		private String paycode2 = APPID + "02";
		 private String paycode3 =APPID + "01";

		private int integralMode1 = 500;
		
		private int mProductNum = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_billing = new BillingActivity(this);
		_billing.initPurchase();
		// requestWindowFeature has to come before setContentView, which is called further down.
		requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉标题栏
		
		//Remove notification bar  this 是activity对象
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		root = (RelativeLayout) View.inflate(this, AppTools.getLayoutIdByName(this, "dodingpaygold0_zh"), null);
		context = this;
		activity = this;
		dbo = new AdDbo(context);
		setContentView(AppTools.getLayoutIdByName(this, "dodingpaygold0_zh"));
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right); 
		init();
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setMessage("请稍候...");
		Log.v("", "showPayact_zh:10");
		findViewById(AppTools.getWidgetIdByName(context, "buysuccess")).setVisibility(View.GONE);
		// This name, read from preferences, is the Unity object that onDestroy sends the balance
		// to.
		UnityObjectName = IoTools.getStringInPreferences("UnityObjectName", context);
		dbo.initUserPoints();
		
		// The listener lives in a static field on BillingActivity, so it is replaced by whichever
		// pay screen was created last. smsOK adds the purchased points to the stored balance, and
		// both callbacks re-enable the buttons.
		BillingActivity.smsListener = new SMSListener(){

			@Override
			public void smsOK(String mSku, int points) {
				Log.v("", "points:" + points);
				dbo.addUserPoints(points);
				PayFlag = true;
				Log.v("", "points:" + dbo.getUserPoints());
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
				Log.v("", "close1");
				// Closing is blocked while a purchase is pending.
				if(PayFlag == true){
					finish();
				}
			}
		});

		RelativeLayout buyButton1 = (RelativeLayout) findViewById(AppTools.getWidgetIdByName(this, "table1"));
		buyButton1.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				Log.v("", "pay_1");
				if(PayFlag == true){
					// Buys the "03" product for 500 points; PayFlag is cleared after the call and
					// reset by smsOK or smsFail.
					_billing.buyItem(paycode1, integralMode1);
					PayFlag = false;
				}
				Log.v("", "pay_2");
			}
		});
		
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
			IoTools.saveStringInPreferences("OpenPay", "true", context);
			Log.v("", "point:" + dbo.getUserPoints());
			finish();
			// A balance of zero sends the player on to the full three-offer screen. Any other
			// balance is sent to Unity as a decimal string, so 500 becomes "500".
			if(dbo.getUserPoints()==0){
				//没有金币时打开完整的购买界面
				Intent intent = new Intent(context, ShowPayActivity_zh.class);
				intent.putExtra("ad_list", (Serializable) null);
				context.startActivity(intent);
			}else{
				UnityPlayer.UnitySendMessage(UnityObjectName,"GetCoin", dbo.getUserPoints()+"");
			}
		} catch (Exception e) {
			Log.v("", "showPayact_zh:1-1"+e.getMessage());
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The billing helper gets the result before the superclass does, so the purchase flow can
		// finish and fire the listener.
		_billing.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

}
