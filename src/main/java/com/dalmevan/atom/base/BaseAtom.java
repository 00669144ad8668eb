/*
 * Gathers screen helpers: a scale factor applied to design pixel values, timestamp formatting, an
 * overlay of a spinner with an upload message built in code, and saving image bytes as a JPEG with
 * a timestamp name on a worker thread. savePhotoFile relies on getTimeString for its file name,
 * and the other members stand alone.
 */
package com.dalmevan.atom.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BaseAtom {
	
	// 缩放比例，默认为1.0
	private float scale = 1;
	
	
	public float getScale() {
		return scale;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}
	
	/**
	 * Multiplies by scale and truncates toward zero. For example, 100 at scale 0.75 gives 75, and
	 * 10 at 0.15 gives 1 because 1.5 is cut.
	 */
	public int doScale(float original ) {
		return (int)(original * scale);
	}
	
	public String getTimeString(Long timestamp,String format){
		// A new formatter is built on each call and uses the device's default locale and time
		// zone. A null timestamp throws when it is unboxed.
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		Date curDate = new Date(timestamp);
		return formatter.format(curDate);
	}
	
	// 添加进度条，负责在数据上传或其他处理时的屏显
	public void addScrollInverse(Context context,ViewGroup parent){
		try {
			RelativeLayout tipLayout = new RelativeLayout(context);
			tipLayout.setId(1004);
			
			ProgressBar pb = new ProgressBar(context, null,
					android.R.attr.progressBarStyleSmallInverse); 
			pb.setId(1005);
			
			RelativeLayout.LayoutParams pbParam = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			pbParam.setMargins(20, 0, 0, 0);
			pbParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			pbParam.addRule(RelativeLayout.CENTER_VERTICAL);
			
			// The overlay box is 300 by 60 raw pixels, not scaled. The centring rule takes effect
			// only when parent is a RelativeLayout.
			RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
					300,60); 
			layoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);
			
			TextView tv = new TextView(context);
			tv.setText("数据上传中...");
			tv.setTextColor(Color.WHITE);
			RelativeLayout.LayoutParams textParam = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			textParam.addRule(RelativeLayout.CENTER_IN_PARENT);

			tipLayout.addView(pb,pbParam);
			tipLayout.addView(tv,textParam);
			parent.addView(tipLayout, layoutParam);
		} catch (Exception e){
			e.printStackTrace();
		}
	}
	
    public File savePhotoFile(String filePath,final byte[] data) {  
        File folderPathFile = new File(filePath);  
  
        if (!folderPathFile.exists()) {
            // 如果目录不存在就建立目录
            folderPathFile.mkdirs();
        }  
  
        // 以当前时间拼成的文件名
        long timeStamp = System.currentTimeMillis();
        
    	// filePath is joined directly to the 14-digit time and ".jpg", so the file lands inside
    	// the folder only when filePath ends with a separator. Two calls within the same second
    	// get the same name.
    	File photoFile = new File(filePath
		+ getTimeString(timeStamp,"yyyyMMddHHmmss") + ".jpg");  
        
        // Decoding and writing run on a new thread, so the returned File may not exist yet when
        // the caller receives it, or at all if the write fails.
        new Thread(){
            @Override
            public void run(){ 				
    			// 保存文件
                try {  
                    Bitmap bm=BitmapFactory.decodeByteArray(data, 0, data.length);
		            try (BufferedOutputStream fos = new BufferedOutputStream(new FileOutputStream(photoFile))) {
                    // 采用压缩转档方法
	                bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);		            

			        // 调用flush()方法，更新BufferStream
			        fos.flush();
		            }
			        bm.recycle(); 
			    }  catch (Exception error) {  
			    	error.printStackTrace();
			    }
                
            }
        }.start();
        
        return photoFile;
    }  	

}
