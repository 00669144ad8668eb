package com.dorvalia.goldminerpirates;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.FileInputStream;
import java.util.Properties;

import app.ads.TestEnv;

/**
 * The start: runs an activity of the manifest under Robolectric, the Android host here, and
 * prints the log and the views and dialogs on its window. -Dactivity names the activity
 * (MainActivity, else one of googlepay); -Dparams names a properties file of online parameters
 * (name=JSON) that UMGameAgent's "online_config" then holds.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		// Sends android.util.Log output, and so Logger's, to the console.
		ShadowLog.stream = System.out;
		Context app = RuntimeEnvironment.getApplication();
		String params = System.getProperty("params", "");
		// Parameters go in before the activity is built, since its onCreate reads them.
		if (params.length() > 0) {
			Properties p = new Properties();
			p.load(new FileInputStream(params));
			for (String name : p.stringPropertyNames()) {
				TestEnv.param(name, p.getProperty(name));
			}
		}
		String name = System.getProperty("activity", "MainActivity");
		// The cast is unchecked; a class that is no Activity fails only at buildActivity.
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(
				"MainActivity".equals(name) ? MainActivity.class.getName() : "com.dorvalia.goldminerpirates.googlepay." + name);
		Activity activity = Robolectric.buildActivity(type, new Intent(app, type)).setup().get();
		// the ads start a second after init; give them three
		TestEnv.runFor(3000);
		System.out.println("== window of " + name);
		print(activity.getWindow().getDecorView(), "");
		// Lists every dialog shown, dismissed ones too, hence the showing mark.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			System.out.println("== dialog " + dialog.getClass().getSimpleName() + (dialog.isShowing() ? " (showing)" : ""));
			print(dialog.getWindow().getDecorView(), "");
		}
	}

	private static void print(View view, String indent) {
		String line = indent + view.getClass().getSimpleName();
		if (view.getId() != View.NO_ID) {
			try {
				// Ids not from resources, such as generated ones, throw here and print as numbers.
				line += " id/" + view.getResources().getResourceEntryName(view.getId());
			} catch (Exception e) {
				line += " id=" + view.getId();
			}
		}
		if (view instanceof TextView) {
			line += " \"" + ((TextView) view).getText() + "\"";
		}
		// Marks gone and invisible views; visible ones get no mark.
		if (view.getVisibility() != View.VISIBLE) {
			line += view.getVisibility() == View.GONE ? " (gone)" : " (invisible)";
		}
		System.out.println(line);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
