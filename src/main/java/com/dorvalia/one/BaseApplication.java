/*
 * Keeps the running application as a static singleton, set in onCreate, together with the
 * AppConfiguration that ad code reaches through getInstance. getInstance returns null until
 * onCreate has run. The class also exposes the head of each ad list and a background download into
 * the bitmap cache folder.
 */
package com.dorvalia.one;

import android.app.Application;
import android.content.Context;

import com.umeng.analytics.game.UMGameAgent;

import app.ads.AdConfig;
import app.ads.AppConfiguration;
import app.ads.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BaseApplication extends Application {
	private static BaseApplication instance = null;
	public AppConfiguration configuration;

	public static BaseApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		configuration = new AppConfiguration(this);
	}

	public AppConfiguration getConfiguration() {
		return configuration;
	}

	/**
	 * The first interstitial network; throws when the list is empty.
	 */
	public String currentGameAd() {
		return AdConfig.interstitialList.get(0).network;
	}

	/**
	 * The first banner network; throws when the list is empty.
	 */
	public String currentBannerAd() {
		return AdConfig.mediationList.get(0).network;
	}

	public void initUmeng(Context context) {
		UMGameAgent.init(context);
	}

	/**
	 * Downloads the url off the main thread into the bitmap cache, under the file name that
	 * AsyncImageView gives it.
	 */
	public void downloadResources(final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String name = "img-" + url.hashCode();
				int idx = url.lastIndexOf('/');
				if (idx > 0) {
					name = "img-" + url.substring(idx + 1).hashCode();
				}
				File file = new File(GameApplication.BITMAPCACHE + File.separator + "img-" + name.hashCode());
				HttpURLConnection connection = null;
				try {
					connection = (HttpURLConnection) new URL(url).openConnection();
					// try-with-resources closes both streams even when the copy fails partway.
					try (InputStream in = connection.getInputStream();
							FileOutputStream os = new FileOutputStream(file)) {
						byte[] array = new byte[1024];
						int count;
						while ((count = in.read(array)) != -1) {
							os.write(array, 0, count);
						}
					}
				} catch (Exception e) {
					// Deleting the file removes a partly written image after a failed download.
					file.delete();
					Logger.log("download failed: " + url, "BaseApplication:");
				} finally {
					if (connection != null) {
						connection.disconnect();
					}
				}
			}
		}).start();
	}
}
