/*
 * Tests the googlepay helpers. AdDbo keeps a point balance, ShareNumTools allows three shares a
 * day per channel and starts counting again on a new date, and IoTools handles preferences, file
 * copying, bitmap download and bitmap saving.
 */
package com.dorvalia.goldminerpirates.googlepay;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.ads.TestEnv;

/**
 * Native graphics mode gives real decoding and encoding, so bitmap sizes and pixel comparisons are
 * meaningful.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class PayToolsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	Context app = RuntimeEnvironment.getApplication();

	@Test
	public void adDboSetsAddsAndConsumes() {
		AdDbo dbo = new AdDbo(app);
		dbo.addUserPoints(7);
		// initUserPoints sets the balance to 0 whatever was added before, so 7 is dropped;
		// consuming 10 of 30 then leaves 20.
		dbo.initUserPoints();
		assertEquals(0, dbo.getUserPoints());
		dbo.addUserPoints(30);
		assertTrue(dbo.consumePoints(10));
		assertEquals(20, dbo.getUserPoints());
	}

	@Test
	public void consumeAboveTheBalanceIsRefused() {
		AdDbo dbo = new AdDbo(app);
		dbo.initUserPoints();
		dbo.addUserPoints(20);
		// Asking for 21 against a balance of 20 is refused and leaves the balance unchanged.
		assertFalse(dbo.consumePoints(21));
		assertEquals(20, dbo.getUserPoints());
	}

	@Test
	public void threeSharesADay() {
		ShareNumTools s = new ShareNumTools(app);
		for (int i = 0; i < 3; i++) {
			assertTrue(s.checkShareNum("qq"));
			s.AddShareNum("qq");
		}
		assertFalse(s.checkShareNum("qq"));
		// Each channel is counted apart: qq allows three shares and refuses the fourth, while
		// weixin is still allowed.
		assertTrue(s.checkShareNum("weixin"));
	}

	@Test
	public void newDayStartsTheCountAgain() {
		// A count of 3 stored under yesterday's yyyy-MM-dd date does not block, and after the
		// check the count reads 0.
		String yesterday = new SimpleDateFormat("yyyy-MM-dd")
				.format(new Date(System.currentTimeMillis() - 86400000L));
		app.getSharedPreferences("ShareNum", 0).edit().putString("qqShareNum", "3")
				.putString("qqUpdateData", yesterday).commit();
		ShareNumTools s = new ShareNumTools(app);
		assertTrue(s.checkShareNum("qq"));
		assertEquals(0, s.getShareNum("qq"));
		assertTrue(s.checkShareNum("qq"));
	}

	@Test
	public void ioToolsPrefsFilesAndBitmaps() throws Exception {
		IoTools.saveStringInPreferences("k", "v", app);
		IoTools.saveIntegerInPreferences("n", 42, app);
		assertEquals("v", app.getSharedPreferences("PREFS_PRIVATE", 0).getString("k", null));
		assertEquals("v", IoTools.getStringInPreferences("k", app));
		assertEquals(42, IoTools.getIntegerInPreferences("n", app));
		// A missing key yields an empty string, not null.
		assertEquals("", IoTools.getStringInPreferences("none", app));

		byte[] data = new byte[3000];
		// The byte cast wraps, so the 3000 bytes cycle through every byte value.
		for (int i = 0; i < data.length; i++) data[i] = (byte) i;
		File from = tmp.newFile();
		Files.write(from.toPath(), data);
		File to = new File(tmp.getRoot(), "a/b/copy");
		// The copy creates the missing parent directories a/b.
		IoTools.copyfile(from, to, true);
		assertArrayEquals(data, Files.readAllBytes(to.toPath()));
		Files.write(to.toPath(), new byte[] {7});
		IoTools.copyfile(from, to, false); // an existing target is kept
		assertArrayEquals(new byte[] {7}, Files.readAllBytes(to.toPath()));

		byte[] png = Files.readAllBytes(new File("src/main/res/drawable/packagexs.png").toPath());
		Bitmap ref = BitmapFactory.decodeByteArray(png, 0, png.length);
		// Fetched from the local server, which serves the 96 by 48 PNG at any path.
		Bitmap bmp = IoTools.downLoadBitmap(TestEnv.servePng() + "/p.png");
		assertEquals(96, bmp.getWidth());
		assertEquals(48, bmp.getHeight());

		File out = new File(tmp.getRoot(), "c/d.png");
		assertEquals(out.getPath(), IoTools.saveBitmap(ref, out.getPath()));
		boolean same = false;
		// Polls up to 250 times, 20 ms apart, until the saved file decodes to the same pixels as
		// the reference; PNG is lossless, so an exact match is expected.
		for (int i = 0; i < 250 && !same; i++) { // written on its own thread
			Thread.sleep(20);
			byte[] b = out.exists() ? Files.readAllBytes(out.toPath()) : new byte[0];
			Bitmap back = BitmapFactory.decodeByteArray(b, 0, b.length);
			same = back != null && ref.sameAs(back);
		}
		assertTrue(same);
	}
}
