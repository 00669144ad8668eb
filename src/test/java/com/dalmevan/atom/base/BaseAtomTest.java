/*
 * Tests the helpers of BaseAtom: scaling of sizes, date formatting, the progress overlay it adds
 * to a parent view, and the saving of image bytes to a file named after the current time.
 */
package com.dalmevan.atom.base;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class BaseAtomTest {
	final BaseAtom atom = new BaseAtom();
	final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void doScaleAndGetTimeString() {
		// With no scale set, the value is unchanged; after setScale(1.5f), 50 becomes 75.
		assertEquals(50, atom.doScale(50));
		atom.setScale(1.5f);
		assertEquals(75, atom.doScale(50));
		assertEquals("2020-06", atom.getTimeString(1592222400000L, "yyyy-MM")); // mid-June in every zone
	}

	@Test
	public void addScrollInverseAddsTheProgressOverlay() {
		FrameLayout parent = new FrameLayout(ctx);
		atom.addScrollInverse(ctx, parent);
		// The overlay is added as the parent's first child, with id 1004 and a ProgressBar of id
		// 1005 inside it.
		View overlay = parent.getChildAt(0);
		assertEquals(1004, overlay.getId());
		assertTrue(overlay.findViewById(1005) instanceof ProgressBar);
	}

	@Test
	public void savePhotoFileWritesThePhoto() throws Exception {
		byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/packagexs.png"));
		String dir = ctx.getFilesDir() + "/photos/";
		// The input is the project's PNG, but the saved file is expected to be a JPEG in the given
		// directory.
		File photo = atom.savePhotoFile(dir, png);
		assertEquals(dir, photo.getParent() + "/");
		assertTrue(photo.getName().matches("\\d{14}\\.jpg")); // its time
		String bytes = "";
		// Polls up to 100 times, 50 ms apart, until the file ends with the JPEG end marker, so a
		// half-written file is not checked.
		for (int i = 0; !bytes.endsWith("\u00ff\u00d9") && i < 100; i++) { // written by a thread
			Thread.sleep(50);
			bytes = photo.exists() ? new String(Files.readAllBytes(photo.toPath()), "ISO-8859-1") : "";
		}
		assertTrue(bytes.startsWith("\u00ff\u00d8")); // a JPEG, as its name says
		Bitmap saved = BitmapFactory.decodeFile(photo.getPath());
		// The 96 by 48 size of the source PNG is kept in the saved photo.
		assertEquals(96, saved.getWidth());
		assertEquals(48, saved.getHeight());
	}
}
