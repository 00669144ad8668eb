/*
 * Activity showing one purchase offer chosen by the stored integer "PayFlag" (0, 1 or 2): a
 * background image, a product id and a reward list. Tapping the title starts the purchase through
 * the billing helper. The result comes back through the static SMSListener set on BillingActivity.
 * On success it shows a toast and sends the reward list to a Unity object. After the first two
 * offers it also advances PayFlag, and then it closes. onActivityResult forwards to the billing
 * helper, and onDestroy records "OpenPackage" as "true".
 */
package com.dorvalia.goldminerpirates.googlepay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;
import com.gardabex.common.appbillingV3.BillingActivity;

public class ShowPackage extends Activity {
	/**
	 * Stays empty if PayFlag has a value the switch does not list.
	 */
	private String PayCode = "";
	private String ToolList;
	private String ToolDec;
	private String UnityObjectName;
	private String ProvidersName;
	private String PayCode1 = "com.dorvalia.goldminerpirates04";
	private String PayCode2 = "com.dorvalia.goldminerpirates05";
	private String PayCode3 = "com.dorvalia.goldminerpirates06";
	private TextView textView;
	private Activity activity;
	private Context context;
	private static final String APPID = "com.dorvalia.goldminerpirates";
	/**
	 * Static and shared by every instance; each onCreate replaces it.
	 */
	public static BillingActivity _billing;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v("", "showPackage:1");
		// The billing helper is created first because the click handler and onActivityResult both
		// use _billing.
		_billing = new BillingActivity(this);
		_billing.initPurchase();
		// Window features must be requested before setContentView below.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		int layoutID = AppTools.getLayoutIdByName(this, "doding_package");
		setContentView(layoutID);
		String BgImg = null;
		context = this;
		activity = this;
		UnityObjectName = IoTools.getStringInPreferences("UnityObjectName",
				context);
		// An unset PayFlag reads as 0, so the first offer is shown first.
		int payFlag = IoTools.getIntegerInPreferences("PayFlag", context);
		switch (payFlag) {
		case 0:
			BgImg = "packagexs";
			PayCode = PayCode1;
			ToolList = "1,1,1,0,0,0,0,0,0,0,50000,0,0";
			ToolDec = "成功获得关卡道具和五万金币！";
			break;
		case 1:
			BgImg = "packagecw";
			PayCode = PayCode2;
			ToolList = "0,0,0,2,2,2,2,0,10,0,0,0,1";
			ToolDec = "成功获得游戏道具组合2套、10瓶中精力药瓶！";
			break;
		case 2:
			BgImg = "packagetg";
			PayCode = PayCode3;
			ToolList = "0,0,0,8,8,8,8,0,0,10,0,0,1";
			ToolDec = "成功获得游戏道具组合8套、10瓶大精力药瓶！";
			break;

		default:
			break;
		}
		// A static listener on BillingActivity, so results go to the most recently created
		// ShowPackage and use that instance's fields.
		BillingActivity.smsListener = new SMSListener() {
			@Override
			public void smsOK(String mSku, int points) {
				// each package moves the stored PayFlag on to the next package
				if (PayCode.equals(mSku) && PayCode1.equals(mSku)) {
					Log.v("", "showPackage:5-1" + PayCode);
					Toast.makeText(context, ToolDec, Toast.LENGTH_SHORT).show();
					IoTools.saveIntegerInPreferences("PayFlag", 1, context);
					UnityPlayer.UnitySendMessage(UnityObjectName,
							"GetPackageResult", ToolList);
					finish();
				} else if (PayCode.equals(mSku) && PayCode2.equals(mSku)) {
					Log.v("", "showPackage:5-2" + PayCode);
					Toast.makeText(context, ToolDec, Toast.LENGTH_SHORT).show();
					IoTools.saveIntegerInPreferences("PayFlag", 2, context);
					UnityPlayer.UnitySendMessage(UnityObjectName,
							"GetPackageResult", ToolList);
					finish();
				} else if (PayCode.equals(mSku)) {
					Log.v("", "showPackage:5-3" + PayCode);
					Toast.makeText(context, ToolDec, Toast.LENGTH_SHORT).show();
					UnityPlayer.UnitySendMessage(UnityObjectName,
							"GetPackageResult", ToolList);
					finish();
				}

			}

			@Override
			public void smsFail(String mSku) {
				// Failure sends an all-zero list to the same Unity method, then closes.
				UnityPlayer.UnitySendMessage(UnityObjectName,
						"GetPackageResult", "0,0,0,0,0,0,0,0,0,0,0,0");
				finish();
			}

		};
		textView = (TextView) findViewById(AppTools.getWidgetIdByName(this,
				"title"));

		// setBackground needs API 16; the NewApi lint warning is suppressed on onCreate.
		Drawable drawable = getResources().getDrawable(AppTools.getDrawableIdByName(this,BgImg));
		textView.setBackground(drawable);

		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A failed purchase start is only printed and the activity stays open.
				try {
					Log.v("", "showPackage:5-0");
					_billing.buyItem(PayCode, 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		Button closeButton = (Button) findViewById(AppTools.getWidgetIdByName(this,"close"));
		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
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
		// Runs on every destroy, whether the offer was bought, failed or closed.
		IoTools.saveStringInPreferences("OpenPackage", "true", context);
		super.onDestroy();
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

		// Hands the result to the billing helper so it can finish the purchase flow.
		_billing.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);

	}
}
