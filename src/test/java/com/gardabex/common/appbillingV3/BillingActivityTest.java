/*
 * Tests BillingActivity against the billing helper: a purchase left unconsumed is consumed and
 * credited exactly once at the next initPurchase, and verifyDeveloperPayload accepts only a
 * matching payload. setUp turns payments off and sends each SMSListener result into got, which the
 * tests read. Payments are turned off again in tearDown because the flag is static and outlives
 * each test.
 */
package com.gardabex.common.appbillingV3;

import static org.junit.Assert.*;

import android.app.Activity;

import com.dorvalia.goldminerpirates.googlepay.IoTools;
import com.dorvalia.goldminerpirates.googlepay.SMSListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.ads.TestEnv;

@RunWith(RobolectricTestRunner.class)
public class BillingActivityTest {
	static final String PAYLOAD = "com.dorvalia.goldminerpirates";
	Activity act;
	List<String> got = new ArrayList<>();

	@Before
	public void setUp() {
		IabHelper.setPaymentsAccepted(false);
		act = Robolectric.buildActivity(Activity.class).setup().get();
		// smsListener is static, so each test installs its own; results are recorded as
		// "sku:coins" or as "fail".
		BillingActivity.smsListener = new SMSListener() {
			public void smsOK(String sku, int coins) {
				got.add(sku + ":" + coins);
			}

			public void smsFail(String sku) {
				got.add("fail");
			}
		};
	}

	@After
	public void tearDown() {
		IabHelper.setPaymentsAccepted(false);
	}

	@Test
	public void unconsumedPurchaseIsConsumedAndCreditedAtNextSetup() throws Exception {
		IabHelper.setPaymentsAccepted(true);
		// The purchase listener does nothing, so nothing credits these coins yet; the helper only
		// records the purchase as owned.
		new IabHelper(act, "k").launchPurchaseFlow(act, ShopItem.code2SKU, 1, (r, p) -> {}, PAYLOAD);
		TestEnv.runFor(0);
		assertTrue(got.isEmpty());

		// A fresh BillingActivity finds the owned code2SKU purchase and credits it as 150 coins.
		new BillingActivity(act).initPurchase();
		TestEnv.runFor(0);
		assertEquals(List.of(ShopItem.code2SKU + ":150"), got);
		// After the credit, the preference named by the package name plus "Advertising" reads "0".
		assertEquals("0", IoTools.getStringInPreferences(act.getPackageName() + "Advertising", act));

		new BillingActivity(act).initPurchase(); // consumed: nothing is credited twice
		TestEnv.runFor(0);
		assertEquals(1, got.size());
	}

	@Test
	public void payloadThatDiffersIsRefused() {
		BillingActivity b = new BillingActivity(act);
		// The Purchase arguments are sku, payload and package name, so only the payload differs
		// between these two cases.
		assertTrue(b.verifyDeveloperPayload(new Purchase(ShopItem.code1SKU, PAYLOAD, PAYLOAD)));
		assertFalse(b.verifyDeveloperPayload(new Purchase(ShopItem.code1SKU, "other", PAYLOAD)));
		assertFalse(b.verifyDeveloperPayload(null));
	}
}
