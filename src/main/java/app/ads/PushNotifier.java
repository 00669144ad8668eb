/*
 * Turns a chosen push message into a status bar notification with a custom layout, then logs it as
 * sent. checkAndNotify asks PushConfigLoader for a push and shows it only when one is picked. The
 * notification opens the app's launch activity, and recordSent appends the push id to the slen
 * properties file that PushHistory reads back.
 */
package app.ads;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import com.dorvalia.one.GameApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * make notification for push messages
 */
public class PushNotifier
{
	
	protected GameApplication app;
	private Context context;
	private NotificationManager notificationManager;
	public static final int[] iconResIds = { android.R.drawable.star_on,
			android.R.drawable.ic_input_add };
	public static Map<NotificationInfo, Boolean> shownPushes;

	public static Integer[] starIcons = null;

	public PushNotifier(Context context) {
		this.context = context;
		// The app and the notification manager are set only under a GameApplication context;
		// showNotification uses both.
		if (context.getApplicationContext() instanceof GameApplication) {
			app = (GameApplication) context.getApplicationContext();
			notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		// A new empty map replaces the shared static one on every construction.
		shownPushes = Collections
				.synchronizedMap(new HashMap<NotificationInfo, Boolean>());

		// Filled once per process: it holds the gameone_push_star resource id when found, and
		// otherwise stays an empty array.
		if (starIcons == null) {
			List<Integer> list = new ArrayList<Integer>();
			int id = AdSwitch.getResourceId(context, "gameone_push_star");
			if (id != 0)
				list.add(id);
			starIcons = list.toArray(new Integer[0]);
		}
	}

	public void checkAndNotify() {
		PushConfigLoader loader = new PushConfigLoader(context);
		PushMessage push = loader.pickPushToShow();
		if (push != null)
			showNotification(push);
	}
	
	/**
	 * display the push as a notification
	 */
	public void showNotification(PushMessage push) {
		// create notification;
		Notification notification = new Notification();
				
		RemoteViews contentView = new RemoteViews(context.getPackageName(), AdSwitch.getLayoutId(context, "gameone_notification"));
		notification.contentView = contentView;

		notification.icon = android.R.drawable.star_on;
		notification.tickerText = push.title;
		notification.when = System.currentTimeMillis();
		
		notification.defaults = Notification.DEFAULT_SOUND;
		notification.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
		
		// The app icon, when it can be resolved, replaces the default star icon set above.
		String packageName = app.getPackageName(); 
		try {
			PackageInfo info = app.getPackageManager().getPackageInfo(packageName, 0);
			notification.icon = info.applicationInfo.icon;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		contentView.setTextViewText(AdSwitch.getViewId(context, "tv_name"), push.title);
		contentView.setTextViewText(AdSwitch.getViewId(context, "tv_explain"),push.message);

		String key = "img-" + push.iconUrl.hashCode();
		int slash = push.iconUrl.lastIndexOf('/');
		if(slash > 0){
			String name = push.iconUrl.substring(slash+1);
			key = "img-" + name.hashCode();
		}
		Bitmap image = null;
		try {
			image = AdSwitch.loadBitmap(key);
		} catch (Exception e) {
			e.printStackTrace();
		}

		int iconResId = 0;
		if(image != null){
			contentView.setImageViewBitmap(AdSwitch.getViewId(context, "iv_icon"), image);
		}else{
			// Without a cached bitmap the icon falls back to the ic_launcher_push resource, then
			// to the app icon.
			iconResId = AdSwitch.getResourceId(context, "ic_launcher_push");
			if (iconResId == 0) {
				try {
					PackageInfo info = app.getPackageManager().getPackageInfo(packageName, 0);
					iconResId = info.applicationInfo.icon;
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			}
			contentView.setImageViewResource(AdSwitch.getViewId(context, "iv_icon"), iconResId);
		}
		
		// The launch intent carries the image url and action as extras.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("img", push.imageUrl);
		intent.putExtra("action", push.action);
		
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent whose extras are
		// refreshed to this push.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentIntent = contentIntent;	  
		// Id 0 means a newer push notification replaces the one already posted.
		notificationManager.notify(0, notification);
		
		recordSent(push);
	}
	
	public void recordSent(PushMessage push){
		File slenFile = new File(GameApplication.CONFIG + File.separator + "slen");
		try {
			//record pushid to file 
			if (slenFile.exists()) {
				InputStream is = new FileInputStream(slenFile);
				Properties p = new Properties();
				p.load(is);
				is.close();
				// Keyed by the current millisecond, so two records in the same millisecond
				// overwrite each other; write failures are silently ignored.
				p.setProperty("" + System.currentTimeMillis(), push.id);
				FileOutputStream os = new FileOutputStream(slenFile);
				p.save(os, "");
				os.close();
			} else {
				Properties p = new Properties();
				p.setProperty("" + System.currentTimeMillis(), push.id);
				FileOutputStream os = new FileOutputStream(slenFile);
				p.save(os, "slen");
				os.close();
			}
		
		} catch (Exception e) {
		}
	}

}
