/*
 * Debug logging wrappers that tag each Android log call with the caller's simple class name and
 * prefix the message with GLOBAL_TAG. All output is gated by the constant IS_DEBUG.
 */
package com.dorvalia.goldminerpirates.googlepay;

import android.util.Log;

public class LogTools {
	public final static String GLOBAL_TAG="[Shark]";
	public static final boolean IS_DEBUG=true;
	
	public static String getObjectName(Object object){
		// Passing an instance gives its class name; passing a Class object gives that class's name.
		String className=(object instanceof Class ? (Class<?>) object : object.getClass()).getName();
		// Strips the package, e.g. "com.dorvalia.goldminerpirates.googlepay.AdDbo" becomes
		// "AdDbo". A name without a dot gives lastIndexOf -1, so the whole name is kept.
		return className.substring(className.lastIndexOf(".")+1, className.length());
	}
	
	public static void v(Object obj,String msg){
		if(IS_DEBUG){
			Log.v(getObjectName(obj),GLOBAL_TAG+msg);
		}
	}
	
	public static void e(Object obj,String msg){
		if(IS_DEBUG){
			Log.e(getObjectName(obj),GLOBAL_TAG+msg);
		}
	}

	public static void i(Object obj,String msg){
		if(IS_DEBUG){
			Log.i(getObjectName(obj),GLOBAL_TAG+msg);
		}
	}

	public static void d(Object obj,String msg){
		if(IS_DEBUG){
			Log.d(getObjectName(obj),GLOBAL_TAG+msg);
		}
	}
}
