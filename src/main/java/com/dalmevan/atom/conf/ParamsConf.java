/*
 * Compile-time constants: a 480-pixel design width, a debug switch that is on, and a log tag.
 */
package com.dalmevan.atom.conf;

public class ParamsConf {
	// UI设计图标准宽度为480PX
	public static final int UI_ORIGINAL_SIZE = 480;
	
	// 调试开关
	public static final boolean IS_DEBUG = true;
	public static final String GLOBAL_TAG = "[Shark]";  //log tag
}
