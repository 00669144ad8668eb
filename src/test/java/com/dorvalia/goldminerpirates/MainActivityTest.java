/*
 * Drives MainActivity from creation to destruction and checks that the ad state follows it. After
 * setup the ads are started and their container is attached to the window's decor view. A back
 * press shows an exit dialog whose positive button finishes the activity, and destroy clears the
 * started flag.
 */
package com.dorvalia.goldminerpirates;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.ads.AdConfig;
import app.ads.AdManager;
import app.ads.TestEnv;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Before
	public void setUp() throws Exception {
		// Clears static AdManager and AdConfig state so a flag left by another test cannot pass or
		// fail these checks.
		TestEnv.reset();
	}

	@Test
	public void wholeLifeAndBackOpensTheExitDialog() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		assertTrue(AdConfig.started);
		assertSame(activity.getWindow().getDecorView(), AdManager.adContainer.getParent());

		activity.onBackPressed();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// With zero time, runFor still idles the main looper, so work posted by the click runs
		// before isFinishing is checked.
		TestEnv.runFor(0);
		assertTrue(activity.isFinishing());

		controller.pause().stop().destroy();
		assertFalse(AdConfig.started);
	}
}
