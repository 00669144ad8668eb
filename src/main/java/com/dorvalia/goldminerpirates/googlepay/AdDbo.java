/*
 * Keeps a user point balance and an ad point list in the app's shared preferences, through IoTools
 * and keys from BaseConf. Nothing is cached in the object: each change reads the stored integer,
 * adjusts it and writes it back, so the preferences file is the only shared state.
 */
package com.dorvalia.goldminerpirates.googlepay;

import android.content.Context;
import android.util.Log;

public class AdDbo {

    private Context context;

    public AdDbo(Context context){
        this.context=context;
    }

    /**
     * Resets the balance to zero; any failure is logged and swallowed.
     */
    public void initUserPoints(){
        try{
            IoTools.saveIntegerInPreferences(BaseConf.PRE_USER_POINTS_DATA,0,context);
        }catch(Exception e){
            Log.v("","StartShowDodingPayerror2"+e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * A null or empty list is ignored, so an earlier stored list is kept.
     */
    public void setPointBin(String adList){
        if(adList != null && !adList.equals("")){
            LogTools.e(this,"SetPoint:"+adList);
            IoTools.saveStringInPreferences(BaseConf.PRE_AD_POINT_LIST,adList,context);
        }
    }

    public int getUserPoints(){
        return IoTools.getIntegerInPreferences(BaseConf.PRE_USER_POINTS_DATA,context);
    }

    /**
     * Zero or negative amounts are ignored, e.g. addUserPoints(-5) leaves the balance as it was.
     */
    public void addUserPoints(int points){
        if(points>0){
            IoTools.saveIntegerInPreferences(BaseConf.PRE_USER_POINTS_DATA,IoTools.getIntegerInPreferences(BaseConf.PRE_USER_POINTS_DATA,context)+points,context);
        }
    }

    /**
     * Example: balance 10, consumePoints(4) stores 6 and returns true; consumePoints(12) returns
     * false and stores nothing. A zero or negative request passes the balance check but writes
     * nothing and returns true.
     */
    public boolean consumePoints(int points){
        boolean result=true;
        if(getUserPoints()>=points){
            if(points>0){
                IoTools.saveIntegerInPreferences(BaseConf.PRE_USER_POINTS_DATA,IoTools.getIntegerInPreferences(BaseConf.PRE_USER_POINTS_DATA,context)-points,context);
            }
        }else{
            result=false;
        }
        return result;
    }

}
