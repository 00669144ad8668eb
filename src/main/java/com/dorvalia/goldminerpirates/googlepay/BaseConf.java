/*
 * Holds string constants for the package: one store package name, external storage paths, intent
 * extra keys, UM_ names, online parameter names and shared preference keys. Only the PRE_ keys are
 * used in these files, with IoTools, which keeps every key in the same private preferences file.
 */
package com.dorvalia.goldminerpirates.googlepay;

import android.os.Environment;

public class BaseConf {

	//////////Base_Start
	public static final String STORE_360="com.qihoo.appstore";
	
	//////////Base_end
	
	
	
	
	
	
	////////// CONF_Start
	
	
	
	
	public static final String SAVE_PATH_ROOT = Environment.getExternalStorageDirectory()+"/Doding/";	
	/**
	 * Both cache paths derive from SAVE_PATH_ROOT when the class is first loaded. Later changes to
	 * the external storage location are not picked up. The trailing slash lets callers append a
	 * file name directly.
	 */
	public static final String SAVE_PATH_PIC_CACHE=SAVE_PATH_ROOT+"pic/";
	public static final String SAVE_PATH_APK_CACHE=SAVE_PATH_ROOT+"apk/";
	
	/**
	 * Keys for values passed in intent extras.
	 */
	public static final String EXTRA_APP_KEY="app_key";
	public static final String EXTRA_SINGLE_AD="single_ad";
	public static final String EXTRA_LIST_AD="ad_list";
	
	public static final String UM_APP_MEAT="DODING_APP";
	public static final String UM_MARKET_MEAT="DODING_MARKET";
	public static final String UM_WALL_MEAT="DODING_WALL";
	public static final String UM_POINT_MEAT="DODING_POINT";
	 
	
	/**
	 * Online parameter names. ONLINE_PARAM_PAY_LIST and ONLINE_PARAM_PAY_DATA both hold "PayData",
	 * so they name the same parameter.
	 */
	public static final String ONLINE_PARAM_OPEN_DATA="OpenData";
	public static final String ONLINE_PARAM_MARKET_DATA="MarketData";
	public static final String ONLINE_PARAM_WALL_DATA="WallData";
	public static final String ONLINE_PARAM_POINT_DATA="PointData";
	public static final String ONLINE_PARAM_CONFIG="ConfigPara";
	public static final String ONLINE_PARAM_WALL_LIST="DodingWall";
	public static final String ONLINE_PARAM_AD_LIST="DodingAdList";
	public static final String ONLINE_PARAM_POINT_VERSION="DodingPointVersion";
	public static final String ONLINE_PARAM_WALL_VERSION="DodingWallVersion";
	public static final String ONLINE_PARAM_MOGO_ID="MogoId";
	public static final String ONLINE_PARAM_TIPS="AppTips";
	public static final String ONLINE_PARAM_PUSH="Push";
	public static final String ONLINE_PARAM_VERSION="AdVersion";
	public static final String ONLINE_PARAM_SWITCHER="OnOff";
	public static final String ONLINE_PARAM_POINT_LIST="DodingPoint";
	public static final String ONLINE_PARAM_PAY_LIST="PayData";
	public static final String ONLINE_PARAM_BANNER_DATA="BannerData";
	public static final String ONLINE_PARAM_TABLE_DATA="TableData";
	public static final String ONLINE_PARAM_PUSH_SWITCHER="PushSwitcher";
	public static final String ONLINE_PARAM_BANNER_LIST="DodingBanner";
	public static final String ONLINE_PARAM_TABLE_LIST="DodingTable";
	public static final String ONLINE_PARAM_PAY_DATA="PayData";
	
	
	/**
	 * Shared preference keys. IoTools writes all of them to one file, so each value must stay
	 * distinct or two settings overwrite each other.
	 */
	public static final String PRE_POINT_VERSION="doding_point_version";
	public static final String PRE_WALL_VERSION="doding_wall_version";
	public static final String PRE_AD_MOGO_ID="mogo_id";
	public static final String PRE_AD_TIPS="tips";
	public static final String PRE_AD_PUSH="push";
	public static final String PRE_AD_VERSION="doding_ad_version";
	public static final String PRE_AD_SWITCHER="doding_ad_switcher";
	public static final String PRE_AD_LIST="doding_ad_list";
	/**
	 * String key written by AdDbo.setPointBin.
	 */
	public static final String PRE_AD_POINT_LIST="doding_point_list";
	public static final String PRE_Pay_DATA="doding_pay_data";
	public static final String PRE_BANNER_DATA="banner_data";
	public static final String PRE_TABLE_DATA="table_data";
	public static final String PRE_AD_CONFIG="doding_ad_config";
	/**
	 * Integer key read and written by AdDbo. It must only be used with the integer helpers. A
	 * string stored here makes getInt throw ClassCastException, which IoTools catches, and the
	 * balance then reads as 0.
	 */
	public static final String PRE_USER_POINTS_DATA="user_points";
	public static final String PRE_USER_POINTS_RATE="user_points_rate";
	public static final String PRE_USER_LAST_TIME="last_use_time";
	public static final String PRE_OPEN_DATA="open_data";
	public static final String PRE_MARKET_DATA="market_data";
	public static final String PRE_WALL_DATA="wall_data";
	public static final String PRE_POINT_DATA="point_data";
	public static final String PRE_AD_WALL_LIST="doding_wall_list";
	public static final String PRE_AD_PUSH_SWITCHER="push_switcher";
	public static final String PRE_AD_BANNER_LIST="doding_banner_list";
	public static final String PRE_AD_TABLE_LIST="doding_table_list";
	public static final String PRE_AD_INSTALLED_APPS="install_ads";
	
	
	
	
	//////////CONF_END
	
}
