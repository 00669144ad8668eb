/*
 * Checks that AsyncImageView downloads an image from a locally served URL into the bitmap cache,
 * and that a second view on the same URL gets its drawable straight from that cache.
 */
package com.dorvalia.one.ads.dialog.widget;

import static org.junit.Assert.*;

import android.content.Context;

import com.dorvalia.one.GameApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import app.ads.TestEnv;

@RunWith(RobolectricTestRunner.class)
public class AsyncImageViewTest {
	@Test
	public void downloadsIntoTheCacheAndServesASecondViewFromIt() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		String url = TestEnv.servePng() + "/ads/cached.png";
		AsyncImageView first = new AsyncImageView(ctx);
		first.setImageUrl(ctx, url);
		// Polls for up to 100 rounds of TestEnv.runFor(50) until the download sets a drawable, so
		// a slow fetch fails the assertion instead of hanging.
		for (int i = 0; first.getDrawable() == null && i < 100; i++) TestEnv.runFor(50);
		assertNotNull(first.getDrawable());
		// cached under the hash of "img-" and the hash of the url's last part
		File cached = new File(GameApplication.BITMAPCACHE, "img-" + ("img-" + "cached.png".hashCode()).hashCode());
		// The cached file must hold exactly the bytes of packagexs.png, so it has to be the image
		// as served.
		assertArrayEquals(Files.readAllBytes(Paths.get("src/main/res/drawable/packagexs.png")),
				Files.readAllBytes(cached.toPath()));

		AsyncImageView second = new AsyncImageView(ctx);
		// There is no runFor between this call and the check, so the drawable must be set during
		// setImageUrl itself.
		second.setImageUrl(ctx, url);
		assertNotNull(second.getDrawable()); // at once: no download
	}
}
