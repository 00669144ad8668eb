/*
 * Static I/O helpers: string and int storage in one private shared preferences file
 * "PREFS_PRIVATE", an HTTP bitmap download, a PNG save on a background thread, and a file copy.
 * Every helper catches its exceptions and only prints them. Callers get a fallback value (the
 * empty default, 0 or null) or a silently skipped write, never an exception.
 */
package com.dorvalia.goldminerpirates.googlepay;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class IoTools {

    /**
     * commit() writes synchronously before returning, so a following read sees the new value.
     */
    public static void saveStringInPreferences(final String key,final String value,final Context context) {

        try {
            SharedPreferences shared = context.getSharedPreferences( "PREFS_PRIVATE",
                    Activity.MODE_PRIVATE);
            SharedPreferences.Editor PrefsPrivateEditor = shared.edit();
            PrefsPrivateEditor.putString(key, value);
            PrefsPrivateEditor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The empty default comes back both for a missing key and for any error, so callers cannot
     * tell these apart.
     */
    public static String getStringInPreferences(final String key,final Context context) {
        String value = "";
        try {
            SharedPreferences shared = context.getSharedPreferences( "PREFS_PRIVATE",
                    Activity.MODE_PRIVATE);
            value = shared.getString(key, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static void saveIntegerInPreferences(final String key,final int value,final Context context) {

        try {
            SharedPreferences shared = context.getSharedPreferences( "PREFS_PRIVATE",
                    Activity.MODE_PRIVATE);
            SharedPreferences.Editor PrefsPrivateEditor = shared.edit();
            PrefsPrivateEditor.putInt(key, value);
            PrefsPrivateEditor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 for a missing key. It also returns 0 when getInt throws, e.g. when the key holds a
     * string.
     */
    public static int getIntegerInPreferences(final String key,final Context context) {
        int value = 0;
        try {
            SharedPreferences shared = context.getSharedPreferences( "PREFS_PRIVATE",
                    Activity.MODE_PRIVATE);
            value = shared.getInt(key, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }


    /**
     * Returns null if the URL is malformed, the connection fails or the stream cannot be decoded.
     * The finally block disconnects the connection in every case.
     */
    public static Bitmap downLoadBitmap(String path) {
        Bitmap mBitmap = null;
        HttpURLConnection conn = null;
        try {
            URL url_path = new URL(path);
            conn = (HttpURLConnection) url_path.openConnection();
            // Connect timeout in milliseconds (5 s).
            conn.setConnectTimeout(5000);
            conn.setDoInput(true);
            NetTools.netStrictMode();
            conn.connect();
            InputStream bitmapis = conn.getInputStream();

            BitmapFactory.Options bitmapOption = new BitmapFactory.Options();

            // Sample size 1 decodes at full resolution. RGB_565 takes 2 bytes per pixel instead of
            // 4 for ARGB_8888, so a 100x100 image needs 20,000 bytes rather than 40,000.
            bitmapOption.inSampleSize = 1;
            bitmapOption.inPreferredConfig = Bitmap.Config.RGB_565;
            bitmapOption.inPurgeable = true;// 当存储Pixel的内存空间在系统内存不足时可以被回收
            bitmapOption.inInputShareable = true;// 当系统内存不足时可以被回收

            mBitmap = BitmapFactory.decodeStream(bitmapis, null, bitmapOption);
            bitmapis.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return mBitmap;
    }


    /**
     * Returns the path at once, before the file is written. A caller reading the file immediately
     * may find it missing or partial. The bitmap must not be recycled until the thread has
     * finished.
     */
    public static String saveBitmap(final Bitmap bitmap,final String path) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    File photoFile = new File(path);
                    // For a bare file name getParentFile() is null. The resulting
                    // NullPointerException is caught below and nothing is saved.
                    if (!photoFile.getParentFile().exists()) {
                        LogTools.v(IoTools.class, "Parent mkdirs:" + photoFile.getParentFile().getAbsolutePath());
                        photoFile.getParentFile().mkdirs();
                    }
                    photoFile.createNewFile();
                    // Try-with-resources closes the stream even when compress fails. The quality
                    // value 100 has no effect for lossless PNG.
                    try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(photoFile))) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                        bos.flush();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
        return path;
    }
    
    /**
     * Does nothing unless the source is a readable regular file. With rewrite false, an existing
     * target is kept as it is.
     */
    public static void copyfile(File fromFile, File toFile, boolean rewrite ){
    	if(fromFile.exists()&&fromFile.isFile()&&fromFile.canRead()){
    		if (!toFile.getParentFile().exists()) {
	            toFile.getParentFile().mkdirs();
	        }
    		if(toFile.exists()&&rewrite){
    			toFile.delete();  
    		}else if(toFile.exists()){
    			return;
    		}
    		
    		try(FileInputStream fosfrom = new FileInputStream(fromFile);  
                FileOutputStream fosto = new FileOutputStream(toFile)){ 
                // Copies in 1024-byte chunks, e.g. a 2500-byte file is written as 1024, 1024 and
                // 452 bytes. read returns -1 at the end, which stops the loop.
                byte bt[] = new byte[1024];  
                int c;  
                while ((c = fosfrom.read(bt)) > 0) {  
                    fosto.write(bt, 0, c); //将内容写到新文件当中  
                }  
    		}catch(Exception e){
    			// On an I/O error a partial target file may be left behind.
    			Log.e("readfile", e.getMessage());
    		}
    	}
    }


}
