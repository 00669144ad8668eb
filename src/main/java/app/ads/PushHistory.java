/*
 * Reads the push send log kept as a properties file named slen under GameApplication.CONFIG, where
 * each key is a send time in milliseconds and each value is a push id. Loading also tracks the
 * newest send time and prunes the whole log once it is more than ten days old.
 */
package app.ads;

import android.content.Context;

import com.dorvalia.one.GameApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Set;

public class PushHistory
{
	private List<String> sentIds = new ArrayList<String>();
	private long latestTime = 0;
	
	public PushHistory(Context context){
		sentIds = loadSentIds(context);
	}
	
	public long getLatestTime(){
		return latestTime;
	}

	public List<String> loadSentIds(Context context) {
		List<String> result = new ArrayList<String>();
		File slenFile = new File(GameApplication.CONFIG + File.separator + "slen");
		try {
			if (slenFile.exists()) {
				InputStream is = new FileInputStream(slenFile);
				Properties p = new Properties();
				p.load(is);
				is.close();

				Set<Object> set = p.keySet();
				latestTime = 0;
				if(set != null){
					for (Object k : set) {
						try{
							// Non-numeric keys are skipped for the newest time, but their values
							// are still returned.
							long key = Long.parseLong(k.toString());
							if(latestTime < key)
								latestTime = key;
						}catch (Exception e) { }
						String val = p.getProperty(k.toString());
						result.add(val);
					}
				}

				//last push older than 10 days
				if((System.currentTimeMillis() - latestTime) > 10 * 24 * 3600000l){
					//clear history
					p.clear();
					result.clear();
				}

				// The file is rewritten on every load, and is empty after a prune; ids repeat once
				// per recorded send.
				FileOutputStream os = new FileOutputStream(slenFile);
				p.save(os, "");
				os.close();
			} 
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return result;
	}

}
