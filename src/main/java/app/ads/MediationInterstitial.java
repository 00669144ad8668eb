/*
 * Presents a self-served interstitial built by AdInterstitialLoader as a dialog and reports its
 * outcome through AdView. The loader's callbacks only post message codes to a Handler, so the
 * ready flag and the AdListener calls happen on the thread that created this object. Showing
 * records the time in AdManager.lastShownTime. A static helper separately shows the current splash
 * info as an alert dialog.
 */
package app.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dorvalia.one.GameApplication;
import com.dorvalia.one.ads.dialog.listener.OnMoreListener;

/**
 * self-served interstitial shown as a dialog; load results are passed on through the main thread
 */
public class MediationInterstitial implements AdView
{

    private String adId = "0";
    private AdListener listener = null;
    private Activity activity;
    private boolean loaded = false;
    private Dialog dialog;
    private OnMoreListener moreListener;
    private String appKey;
    private String appSecret;

    /**
     * Created without a Looper, so it uses the looper of the constructing thread: 101 means
     * received, 102 failed, 103 dismissed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // When no listener is set, every message is dropped, including 101, so loaded stays
            // false and show() does nothing.
            if (listener != null) {
                switch (msg.what) {
                case 101:
                    loaded = true;
                    listener.onReceiveAd(MediationInterstitial.this);
                    Logger.log("G7_I_RC", "mediation:");
                    break;
                case 102:
                    listener.onFailedToReceiveAd(MediationInterstitial.this);
                    Logger.log("G7_I_FD", "mediation:");
                    break;
                case 103:
                    listener.onDismissScreen(MediationInterstitial.this);
                    Logger.log("G7_I_DS", "mediation:");
                    break;
                default:
                    break;
                }
            }
        };
    };

    public MediationInterstitial(Activity activity,String adId, OnMoreListener moreListener,String appKey,String appSecret) {
        this.activity = activity;	
        this.adId = adId;
        this.moreListener= moreListener;
        // An empty or null app key nulls both key and secret, so the loader gets them as a pair or
        // not at all.
        if(TextUtils.isEmpty(appKey)){
            this.appKey=null;
            this.appSecret=null;
        }else{
            this.appKey=appKey;
            this.appSecret=appSecret;
        }
    }

    public static void showSplashDialog(final Activity activity) {
        SplashInfo info = null;
        // Any exception while reading the splash info is ignored and treated like no info, so no
        // dialog appears.
        try {
            info = GameApplication.getInstance().currentSplash();
        } catch (Exception e) {
        }

        if (info != null) {
            final String url = info.url;
            AlertDialog ad =
                    new AlertDialog.Builder(activity).setTitle(info.title).setMessage(info.message).setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {
                            AdSwitch.logEvent(activity, "op_launch0_click");
                            AdSwitch.openUrl(activity, url);
                        }
                    }).setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
            ad.show();
        }
    }

    @Override
    public void load() {
        Logger.log("G7_I_LO", "mediation:");
        // Each call replaces the dialog with a new loader and resets readiness, so only the latest
        // load's 101 lets show() work.
        loaded = false;
        dialog=new AdInterstitialLoader(activity,adId,moreListener, new AdListener() {
            @Override
            public void onReceiveAd(AdView arg0) {
                handler.sendEmptyMessage(101);
            }

            @Override
            public void onFailedToReceiveAd(AdView arg0) {
                handler.sendEmptyMessage(102);
            }

            @Override
            public void onDismissScreen(AdView arg0) {
                handler.sendEmptyMessage(103);
            }
        },appKey,appSecret);
    }

    @Override
    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isReady() {
        return loaded;
    }

    @Override
    public void show() {
        if(dialog != null && isReady()){
            dialog.show();
            // Stored only when a dialog was actually shown.
            AdManager.lastShownTime = System.currentTimeMillis();
        }
    }

    /**
     * Shows the latest loader's dialog whether or not its 101 has arrived.
     */
    public void forceShow() {
        if(dialog != null){
            dialog.show();
            AdManager.lastShownTime = System.currentTimeMillis();
        }
    }
}
