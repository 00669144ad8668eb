/*
 * Counts actions per name per day in the "ShareNum" preferences file. Each name stores its count
 * as text plus the "yyyy-MM-dd" date of the last write. checkShareNum resets a count from an
 * earlier day and allows while the count is below 3. AddShareNum increments the count. The
 * constructor opens the preferences, so getShareNum can be used straight away.
 */
package com.dorvalia.goldminerpirates.googlepay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ShareNumTools {

	private Context context = null;
	private SharedPreferences ShareNum = null;

	public static final String SHARENAME_QQ="qq";
	public static final String SHARENAME_WEIXIN="weixin";
	public static final String SHARENAME_PENGYOUQUAN="pengyouquan";
	
	public ShareNumTools(Context context) {
		this.context=context;
		InitShareNum();
	}
	
	public void InitShareNum(){
		ShareNum =context.getSharedPreferences("ShareNum", 0);
	}

	/**
	 * Every write, including a reset to 0, stamps today's date on the record.
	 */
	public void setShareNum(String ShareNumName,int ShareNumInt){
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String curDateStr = formatter.format(curDate);
		ShareNum =context.getSharedPreferences("ShareNum", 0);
		SharedPreferences.Editor editor = ShareNum.edit();
		editor.putString(ShareNumName+"ShareNum","" + ShareNumInt);
		editor.putString(ShareNumName+"UpdateData", curDateStr);
		editor.commit();
	}

	@SuppressLint("SimpleDateFormat")
	public int getShareNum(String ShareNumName){
		return Integer.parseInt(ShareNum.getString(ShareNumName+"ShareNum", "0")) ;
	}
	
	/**
	 * Example: stored date yesterday with count 5 resets to 0 and returns true. Today with count 2
	 * returns true; today with count 3 returns false. A parse error returns false.
	 */
	public Boolean checkShareNum(String ShareNumName){
		Log.v("","ShareNumTest:1");
		DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String curDateStr = formatter.format(curDate);
		Log.v("","ShareNumTest:"+curDateStr);
		try{
			String UpdateDataStr=ShareNum.getString(ShareNumName+"UpdateData", "0");	
			Log.v("","ShareNumTest:"+UpdateDataStr);
			String ShareNumStr=ShareNum.getString(ShareNumName+"ShareNum", "0");
			Log.v("","ShareNumTest:"+ShareNumStr);
			int ShareNumInt=Integer.parseInt(ShareNumStr);
			// A name never written has the date "0", which never matches, so the first check
			// stores 0 with today's date.
			if(!(curDateStr.equals(UpdateDataStr))){
				ShareNumInt=0;
				setShareNum(ShareNumName,ShareNumInt);
				return true;
			}
			if(ShareNumInt<3){
				return true;
			}
		}catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}
	
	/**
	 * The date is not checked here. Without a prior checkShareNum today, yesterday's count 3
	 * becomes 4 with today's date, and today's checks then return false.
	 */
	public void AddShareNum(String ShareNumName){
		int shareNum=getShareNum(ShareNumName);
		shareNum=shareNum+1;
		setShareNum(ShareNumName,shareNum);
	}

}
