/*
 * Starts a MainActivity from reset ad state, calls ShareHelper's share methods, and reads each
 * started intent back in order to check its action, MIME type, text and attached stream.
 */
package app.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.dorvalia.goldminerpirates.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest {
	/**
	 * END is the suffix every generated share text ends with: the device model, then a comma and
	 * the game's store link.
	 */
	static final String END = " on my " + Build.MODEL
			+ ",https://play.google.com/store/apps/details?id=com.dorvalia.goldminerpirates";
	MainActivity a;

	@Before
	public void setUp() throws Exception {
		// Resets the static ad state so that activity setup starts as on a first launch.
		TestEnv.reset();
		a = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * getNextStartedActivity consumes the intent, so successive calls check successive shares in
	 * the order they were made.
	 */
	Intent sent(String type, String text) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, i.getAction());
		assertEquals(type, i.getType());
		assertEquals(text, i.getStringExtra(Intent.EXTRA_TEXT));
		return i;
	}

	@Test
	public void shareStartsTheSendIntentWithTheTextAndTheScreenshot() {
		ShareHelper.shareFinished(a, null);
		// With no screenshot path, the type is text/plain and no stream extra is attached.
		assertNull(sent("text/plain", "I have finished #Game#" + END).getExtras().get(Intent.EXTRA_STREAM));

		ShareHelper.shareText(a, "Gold!", "/sdcard/shot.jpg");
		Intent i = sent("image/jpeg", "Gold!");
		assertEquals(Uri.parse("file:///sdcard/shot.jpg"), i.getParcelableExtra(Intent.EXTRA_STREAM));

		ShareHelper.shareScore(a, "100", "Level 3", null);
		sent("text/plain", "I scored 100 in Level 3 of #Game#" + END);
		ShareHelper.shareScore(a, null, "Level 3", "/sdcard/shot.jpg");
		sent("image/jpeg", "I have finished Level 3 of #Game#" + END);
	}
}
