/*
 * Tests the push-notification flow under Robolectric. A push is written as the "op_push" online
 * parameter, PushConfigLoader picks which push to show, PushNotifier posts it, and PushHistory
 * records sends in a properties file under GameApplication.CONFIG. The helpers share that file:
 * sent() rewrites it with timestamped ids so a test can place past sends at chosen ages, and each
 * pick() reads config and history afresh. The tests cover the posted views and intent, image
 * caching, the resend wait that grows with the send count, the op_notify fallback once the target
 * is installed, and pruning of old history.
 */
package app.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvalia.goldminerpirates.MainActivity;
import com.dorvalia.goldminerpirates.R;
import com.dorvalia.one.GameApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Properties;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	/**
	 * H is one hour in milliseconds and D is one day, used to age recorded sends; for example, 3 *
	 * D + H means three days and one hour ago.
	 */
	static final long H = 3600000L, D = 24 * H;
	Application app = RuntimeEnvironment.getApplication();

	/**
	 * Builds a push with id p1 for package com.x. Its icon URL is base + "/i/" + icon and its big
	 * image is base + "/big.png", so the base chosen decides whether the images can be fetched.
	 */
	void push(String base, String icon) {
		TestEnv.param("op_push", "{\"id\":\"p1\",\"type\":\"op\",\"pname\":\"com.x\",\"action\":\"http://a/go\",\"icon\":\""
				+ base + "/i/" + icon + "\",\"img\":\"" + base + "/big.png\",\"title\":\"T\",\"message\":\"M\"}");
	}

	/** Records sends of ids, the latest ago ms before now. */
	void sent(long ago, String... ids) throws Exception {
		Properties p = new Properties();
		long t = System.currentTimeMillis() - ago;
		// Keys are send times and values are ids; t-- gives each id its own key one millisecond
		// older than the one before, since equal keys would keep only the last id.
		for (String id : ids) p.setProperty("" + t--, id);
		// store replaces the whole file, so each call drops the history written by the previous
		// call.
		p.store(new FileOutputStream(GameApplication.CONFIG + "/slen"), "");
	}

	PushMessage pick() {
		return new PushConfigLoader(app).pickPushToShow();
	}

	/**
	 * Runs one check and asserts that exactly one notification was posted in the shadow
	 * NotificationManager before returning it.
	 */
	Notification notifyOnce() {
		new PushNotifier(app).checkAndNotify();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
		return shadowOf(nm).getAllNotifications().get(0);
	}

	@Test
	public void notifyPostsThePushAndRecordsIt() throws Exception {
		push("http://localhost:1", "none.png");
		Notification n = notifyOnce();
		// contentView is a RemoteViews; applying it inflates real views so the title, message and
		// icon can be read back.
		View v = n.contentView.apply(app, null);
		assertEquals("T", ((TextView) v.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("M", ((TextView) v.findViewById(R.id.tv_explain)).getText().toString());
		ImageView icon = v.findViewById(R.id.iv_icon);
		// Port 1 on localhost serves nothing, so the launcher icon resource is expected instead of
		// a downloaded icon.
		assertEquals(R.drawable.ic_launcher, shadowOf(icon.getDrawable()).getCreatedFromResId());
		// The tap intent opens MainActivity and carries the big image URL and the push action as
		// extras.
		Intent i = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("http://localhost:1/big.png", i.getStringExtra("img"));
		assertEquals("http://a/go", i.getStringExtra("action"));
		// The send is recorded as p1, and because it was just sent, another pick finds nothing to
		// show.
		assertEquals(Arrays.asList("p1"), new PushHistory(app).loadSentIds(app));
		assertNull(pick());
	}

	@Test
	public void downloadedIconIsCachedAndShown() throws Exception {
		// The local server returns the same PNG for every path, so both the icon and the big image
		// download.
		push(TestEnv.servePng(), "icon1.png");
		new PushConfigLoader(app).downloadPushImages();
		// Downloads run on worker threads; runFor gives them two seconds of real time while
		// main-looper work runs.
		TestEnv.runFor(2000);
		// The cache key is "img-" plus the hashCode of the URL's last path segment; the served PNG
		// is 96 pixels wide.
		Bitmap b = AdSwitch.loadBitmap("img-" + "icon1.png".hashCode());
		assertEquals(96, b.getWidth());
		assertNotNull(AdSwitch.loadBitmap("img-" + "big.png".hashCode()));
		View v = notifyOnce().contentView.apply(app, null);
		ImageView icon = v.findViewById(R.id.iv_icon);
		// The notification shows the cached bitmap rather than the launcher icon.
		assertTrue(b.sameAs(((BitmapDrawable) icon.getDrawable()).getBitmap()));
	}

	@Test
	public void sentPushWaitsByItsCount() throws Exception {
		push("", "i.png");
		assertEquals("p1", pick().id);
		// Trace of the wait: with one send at 2 days p1 is held back, and at 3 days 1 hour it
		// passes. With two sends, the latest at 4 days is held back and at 5 days 1 hour passes.
		// With three sends, the latest at 6 days is held back again.
		sent(2 * D, "p1");
		assertNull(pick());
		sent(3 * D + H, "P1");
		assertEquals("p1", pick().id);
		sent(4 * D, "p1", "p1");
		assertNull(pick());
		sent(5 * D + H, "p1", "p1");
		assertEquals("p1", pick().id);
		sent(6 * D, "p1", "p1", "p1");
		assertNull(pick());
		// A recent send of another id does not hold p1 back.
		sent(2 * D, "p0");
		assertEquals("p1", pick().id);
	}

	@Test
	public void installedTargetGivesOpNotifyAfter12Hours() throws Exception {
		push("", "i.png");
		PackageInfo pi = new PackageInfo();
		pi.packageName = "com.x";
		// Installs com.x, the push's own target package, in the shadow package manager.
		shadowOf(app.getPackageManager()).installPackage(pi);
		sent(13 * H, "p1");
		// With the target installed and no op_notify set, nothing is picked even though p1's only
		// send was 13 hours ago.
		assertNull(pick());
		// The op_notify parameter gives the fallback message; its action "a1|a2" comes back as a1,
		// the part before the bar.
		TestEnv.param("op_notify", "{\"title\":\"NT\",\"message\":\"NM\",\"icon\":\"ic\",\"img\":\"im\",\"pname\":\"com.y\",\"action\":\"a1|a2\"}");
		// A latest send 11 hours ago still yields nothing, while 13 hours ago yields the op_notify
		// message; the 12-hour limit lies between them.
		sent(11 * H, "p0");
		assertNull(pick());
		sent(13 * H, "p0");
		PushMessage m = pick();
		assertNotEquals("p1", m.id);
		assertEquals(Arrays.asList("NT", "NM", "ic", "im", "com.y", "a1"),
				Arrays.asList(m.title, m.message, m.iconUrl, m.imageUrl, m.packageName, m.action));
	}

	@Test
	public void historyOlderThan10DaysIsCleared() throws Exception {
		// Two sends 9 days old are kept. When both are 10 days and 1 hour old, loadSentIds returns
		// none and also leaves the file on disk empty.
		sent(9 * D, "a", "b");
		assertEquals(2, new PushHistory(app).loadSentIds(app).size());
		sent(10 * D + H, "a", "b");
		assertTrue(new PushHistory(app).loadSentIds(app).isEmpty());
		Properties p = new Properties();
		p.load(new java.io.FileInputStream(GameApplication.CONFIG + "/slen"));
		assertTrue(p.isEmpty());
	}
}
