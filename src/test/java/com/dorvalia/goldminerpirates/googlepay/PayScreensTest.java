/*
 * Tests the purchase screens, with the purchase outcome switched through
 * IabHelper.setPaymentsAccepted. Coins are read from AdDbo, and messages to the game are read from
 * the last log entry under the "UnityPlayer" tag. start() stores "GameObj" as the Unity object
 * name before each screen is built, and that name prefixes every message checked. The tests cover
 * the full screen's three tables, the small screen's failure and success paths, and the package
 * screen stepping through PayFlag.
 */
package com.dorvalia.goldminerpirates.googlepay;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;

import com.gardabex.common.appbillingV3.IabHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;

import app.ads.TestEnv;

@RunWith(RobolectricTestRunner.class)
public class PayScreensTest {
	Context app = RuntimeEnvironment.getApplication();

	/**
	 * Runs both before and after each test, so a test that accepts purchases cannot leak that
	 * state into the next one.
	 */
	@Before
	@After
	public void unpaid() {
		IabHelper.setPaymentsAccepted(false);
	}

	<T extends Activity> ActivityController<T> start(Class<T> c) throws Exception {
		IoTools.saveStringInPreferences("UnityObjectName", "GameObj", app);
		ActivityController<T> ctl = Robolectric.buildActivity(c, new Intent(app, c)).setup();
		// Runs the main-looper work posted during setup before the screen is used.
		TestEnv.runFor(0);
		return ctl;
	}

	void click(Activity a, String id) throws Exception {
		// Widget ids are looked up by resource name, and the click's posted work runs before
		// returning.
		a.findViewById(AppTools.getWidgetIdByName(a, id)).performClick();
		TestEnv.runFor(0);
	}

	static String lastUnity() {
		List<ShadowLog.LogItem> l = ShadowLog.getLogsForTag("UnityPlayer");
		// Returns null when nothing has been logged under the tag.
		return l.isEmpty() ? null : l.get(l.size() - 1).msg;
	}

	int coins() {
		return new AdDbo(app).getUserPoints();
	}

	@Test
	public void fullScreenBuysTheThreeTables() throws Exception {
		ActivityController<ShowPayActivity_zh> ctl = start(ShowPayActivity_zh.class);
		ShowPayActivity_zh a = ctl.get();
		View success = a.findViewById(AppTools.getWidgetIdByName(a, "buysuccess"));
		// A refused purchase adds no coins, and close finishes the screen.
		click(a, "table1");
		assertEquals(0, coins());
		click(a, "close");
		assertTrue(a.isFinishing());

		IabHelper.setPaymentsAccepted(true);
		String ad = app.getPackageName() + "Advertising";
		// The Advertising preference is not "0" before any purchase and becomes "0" after the
		// successful ones.
		assertNotEquals("0", IoTools.getStringInPreferences(ad, app));
		int total = 0;
		String[] tables = {"table1", "table3", "table4"};
		// The tables add 20, 150 and 500 coins, so the running total reaches 670, which is sent as
		// GetCoin(670) only when the screen is destroyed.
		int[] adds = {20, 150, 500};
		for (int i = 0; i < 3; i++) {
			click(a, tables[i]);
			assertEquals(total += adds[i], coins());
			assertEquals(View.VISIBLE, success.getVisibility());
			// The success view shows right after a purchase and is gone after one second of
			// main-looper time.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			assertEquals(View.GONE, success.getVisibility());
		}
		assertEquals("0", IoTools.getStringInPreferences(ad, app));
		ctl.pause().stop().destroy();
		assertEquals("GameObj.GetCoin(670)", lastUnity());
	}

	@Test
	public void smallScreenClosesAfterAFailedPurchaseIntoTheFullOne() throws Exception {
		ActivityController<ShowPayActivity0_zh> ctl = start(ShowPayActivity0_zh.class);
		click(ctl.get(), "table1");
		assertEquals(0, coins());
		click(ctl.get(), "close");
		assertTrue(ctl.get().isFinishing());
		ctl.pause().stop().destroy();
		// After a failed purchase, closing the small screen opens the full screen, and no message
		// is sent to the game.
		Intent next = shadowOf(ctl.get()).getNextStartedActivity();
		assertEquals(ShowPayActivity_zh.class.getName(), next.getComponent().getClassName());
		assertNull(lastUnity());
	}

	@Test
	public void smallScreenBuys500AndSendsGetCoin() throws Exception {
		IabHelper.setPaymentsAccepted(true);
		ActivityController<ShowPayActivity0_zh> ctl = start(ShowPayActivity0_zh.class);
		click(ctl.get(), "table1");
		// On the small screen, table1 gives 500 coins, unlike 20 on the full screen, and closing
		// opens no further screen.
		assertEquals(500, coins());
		click(ctl.get(), "close");
		assertTrue(ctl.get().isFinishing());
		ctl.pause().stop().destroy();
		assertNull(shadowOf(ctl.get()).getNextStartedActivity());
		assertEquals("GameObj.GetCoin(500)", lastUnity());
	}

	@Test
	public void packagePayFlagPicksPackageAndMovesOn() throws Exception {
		String[] bgs = {"packagexs", "packagecw", "packagetg"};
		String[] lists = {"1,1,1,0,0,0,0,0,0,0,50000,0,0", "0,0,0,2,2,2,2,0,10,0,0,0,1",
				"0,0,0,8,8,8,8,0,0,10,0,0,1"};
		int[] next = {1, 2, 2};
		for (int f = 0; f < 3; f++) {
			IoTools.saveIntegerInPreferences("PayFlag", f, app);
			ShowPackage a = start(ShowPackage.class).get();
			Drawable bg = a.findViewById(AppTools.getWidgetIdByName(a, "title")).getBackground();
			assertEquals(AppTools.getDrawableIdByName(a, bgs[f]), shadowOf(bg).getCreatedFromResId());

			// The outcome is switched after start, so what counts is the setting at click time.
			IabHelper.setPaymentsAccepted(false);
			click(a, "title");
			assertEquals("GameObj.GetPackageResult(0,0,0,0,0,0,0,0,0,0,0,0)", lastUnity());
			assertTrue(a.isFinishing());
			assertEquals(f, IoTools.getIntegerInPreferences("PayFlag", app));

			a = start(ShowPackage.class).get();
			IabHelper.setPaymentsAccepted(true);
			click(a, "title");
			assertEquals("GameObj.GetPackageResult(" + lists[f] + ")", lastUnity());
			assertTrue(a.isFinishing());
			assertEquals(next[f], IoTools.getIntegerInPreferences("PayFlag", app));
		}
	}
}
