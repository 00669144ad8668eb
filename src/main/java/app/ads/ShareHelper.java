/*
 * Builds share text and sends it, with an optional screenshot, through an ACTION_SEND intent. Both
 * templated builders read the app label and package name, wrap the label in # signs, and add the
 * device model and a store details link. Any failure while building the text silently shares
 * nothing.
 */
package app.ads;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

/**
 * helper to share text or a screenshot through other apps
 */
public class ShareHelper
{
    /**
     * share the text "I have finished XXX on my XXX"
     */
    public static void shareFinished(Activity activity, String screenshotFile) {
        PackageManager packageManager = activity.getPackageManager();
        try {
            // The label comes from the package manager, e.g. a label Dots becomes #Dots#, and the
            // link ends with this app's package name.
            String title =
                    "#" + packageManager.getApplicationLabel(packageManager.getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA)) + "#";
            String model = Build.MODEL;
            String urlLink =
                    "https://play.google.com/store/apps/details?id=" + activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).packageName;

            String shareText = "I have finished " + title + " on my " + model + "," + urlLink;
            sendIntent(activity, shareText, screenshotFile);
        } catch (Exception e) {
        }
    }

    /**
     * Shares the given text unchanged, with no template.
     */
    public static void shareText(Activity activity, String text, String screenshotFile) {
        sendIntent(activity, text, screenshotFile);
    }

    /**
     * share the text according to the params and predefined templates
     * @param score the score to describe
     * @param level the current level
     */
    public static void shareScore(Activity activity, String score, String level, String screenshotFile) {
        PackageManager packageManager = activity.getPackageManager();
        try {
            String title =
                    "#" + packageManager.getApplicationLabel(packageManager.getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA)) + "#";
            String model = Build.MODEL;
            String urlLink =
                    "https://play.google.com/store/apps/details?id=" + activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).packageName;
            String shareText = "";
            if (score == null && level == null) {
                shareText = "Playing " + title + " on my " + model + "," + urlLink;
            } else if (score == null && level != null) {
                shareText = "I have finished " + level + " of " + title + " on my " + model + "," + urlLink;
            } else if (score != null && level == null) {
                shareText = "I scored " + score + " of " + title + " on my " + model + "," + urlLink;
            } else if (score != null && level != null) {
                shareText = "I scored " + score + " in " + level + " of " + title + " on my " + model + "," + urlLink;
            }
            sendIntent(activity, shareText, screenshotFile);
        } catch (Exception e) {
        }
    }

    private static void sendIntent(Activity activity, String shareText, String screenshotFile) {
        Intent intent = new Intent(Intent.ACTION_SEND);

        // A non-null screenshot path sets the type to image/jpeg and attaches the path as a file
        // URI; otherwise the type is text/plain.
        if (screenshotFile != null) {
            intent.setType("image/jpeg");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + screenshotFile));
        } else {
            intent.setType("text/plain");
        }

        if (shareText != null) {
            intent.putExtra(Intent.EXTRA_TEXT, shareText);
        }
        try {
            // Started directly without a chooser; a failure such as no matching app is caught and
            // printed.
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
