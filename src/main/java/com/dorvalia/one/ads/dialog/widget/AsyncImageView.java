/*
 * An ImageView that loads a picture from a URL. setImageUrl looks for a cached bitmap under a name
 * derived from the URL's last path segment, and if none is found it starts an ImageDownloader
 * thread. The downloader saves the bytes to a file in the cache directory, decodes that file, and
 * always sends its Message back to a Handler created on the calling thread. That Handler shows the
 * bitmap and stores it in the cache. A shared queue map, keyed by a hash of the name, marks
 * downloads in progress so that repeat calls do not start another one.
 */
package com.dorvalia.one.ads.dialog.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dorvalia.one.GameApplication;

import app.ads.AdSwitch;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AsyncImageView extends ImageView {
	/**
	 * Holds the address of the picture now shown, or null after a plain setImageBitmap.
	 * setImageUrl skips all work when asked for this same address.
	 */
	private String url = null;

	public AsyncImageView(Context context) {
		super(context);
	}

	public AsyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AsyncImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		this.url = null;
		super.setImageBitmap(bitmap);
	}
	public void setImageBitmap(Bitmap bitmap, String url) {
		this.url = url;
		super.setImageBitmap(bitmap);
	}

	/**
	 * 异步下载图片
	 */
	public void setImageUrl(Context context, String url) {
		
		if ((this.url != null && this.url.equals(url)) || url == null) {
			return;
		}

		// For "a/b/c.png" the name comes from the hash of "c.png". A URL with no slash, or with
		// only a leading one, is hashed whole.
		String name = "img-" + url.hashCode();
		int idx = url.lastIndexOf('/');
		if (idx > 0) {
			name = "img-" + url.substring(idx + 1).hashCode();
		}

		Bitmap bitmap = null;
		
		try {
			bitmap = AdSwitch.getBitmap(name);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(bitmap != null){
			setImageBitmap(bitmap, url);
		}else if(!GameApplication.queueMap.containsKey("img-" + name.hashCode())){
			
			// The Handler binds to the calling thread's looper, so setImageUrl must run on a
			// thread that has one, normally the UI thread.
			Handler guiHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					ImageResult result = (ImageResult) msg.obj;
					if (result != null) {
						Bitmap bitmap = result.bitmap;
						if(bitmap != null) {
							setImageBitmap(bitmap, result.url);
							AdSwitch.putBitmap("img-" + result.url.hashCode(), bitmap);
						}
					}
				}
			};
			Message message = guiHandler.obtainMessage();
			Thread imgDown = new Thread(new ImageDownloader(message, url));
			imgDown.start();
		}
		
	}

	// 使用线程下载图片，通过Message.obj传回Bitmap和图片名
	class ImageDownloader implements Runnable {
		private Message message;
		private String url;

		public ImageDownloader(Message message, String url) {
			this.message = message;
			this.url = url;
		}

		@Override
		public void run() {
			String name = "img-" + url.hashCode();
			int idx = url.lastIndexOf('/');
			if (idx > 0) {
				name = "img-" + url.substring(idx + 1).hashCode();
			}
			HttpURLConnection connection = null;
			InputStream in = null;
			FileOutputStream os=null;
			try {
				// The in-progress mark is set here on the worker thread and removed in finally,
				// after the message has been sent.
				GameApplication.queueMap.put("img-" + name.hashCode(), true);
				URL u = new URL(url);
				connection = (HttpURLConnection) u.openConnection();
				in = connection.getInputStream();
				
				os = new FileOutputStream(GameApplication.BITMAPCACHE + File.separator + "img-" + name.hashCode());
				
				byte[] array = new byte[1024];
				int count=-1;
				while ((count=in.read(array)) != -1) {
				    os.write(array, 0, count);
				}
				os.flush();
				os.close();
				in.close();
				
				
				try {
					Bitmap bitmap = BitmapFactory.decodeFile(GameApplication.BITMAPCACHE + File.separator + "img-" + name.hashCode());
					ImageResult result = new ImageResult();
					result.bitmap = bitmap;
					result.url = name;
					message.obj = result;
				}catch (Exception e) {
				}
			} catch (Exception e) {
				// 下载失败时不传回结果
			} finally {
				try {
					if (os != null) {
						os.close();
					}
					if (in != null) {
						in.close();
					}
				} catch (Exception e) {
				}
				if (connection != null) {
					connection.disconnect();
				}
				// Sent even on failure, with obj left null, which the handler's null check
				// ignores.
				message.getTarget().sendMessage(message);
				GameApplication.queueMap.remove("img-" + name.hashCode());
			}
		}
		
	}

	class ImageResult {
		Bitmap bitmap;
		String url;

		private ImageResult() {
		}
	}

}
