/*
 * Connects the ad SDK to the launcher's lifecycle. onCreate initialises AdManager first, then asks
 * for a bottom-centre banner and the welcome ad. Each later lifecycle step is passed on to
 * AdManager with this activity. onDestroy calls AdManager before the superclass, the reverse of
 * the other steps. Back opens the exit dialog instead of closing, and only its Exit choice calls
 * exitApp and finishes the activity.
 */
package com.dorvalia.goldminerpirates;

import android.app.Activity;
import android.os.Bundle;

import com.dorvalia.one.ads.AdBannerType;
import com.dorvalia.one.ads.dialog.listener.OnExitListener;

import app.ads.AdManager;

/**
 * The launcher: joins the ad SDK to this activity's life.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AdManager.init(this);
		AdManager.showBanner(this, AdBannerType.CENTER_BOTTOM);
		AdManager.showWelcome(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		AdManager.onStart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AdManager.onResume(this, 1);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AdManager.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		AdManager.onStop(this);
	}

	@Override
	protected void onDestroy() {
		AdManager.onDestroy(this);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		AdManager.showExitDialog(this, new OnExitListener() {
			@Override
			public void onExitEvent() {
				AdManager.exitApp();
				finish();
			}
		});
	}
}
