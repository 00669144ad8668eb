/*
 * Lazily created single holder of the Vungle SDK state. init stores the activity and starts the
 * SDK only when an app id is configured, which sets the initialized flag. showIfCached plays a
 * video only if that flag is set and the SDK reports an ad playable.
 */
package app.ads;

import android.app.Activity;
import android.text.TextUtils;

import com.vungle.publisher.VunglePub;

/**
 * call init() to initialize vungle
 */
public class VungleManager
{
    private static VungleManager instance = null;
    private Activity activity = null;
    private boolean initialized = false;

    public static VungleManager getInstance(){
        if(instance == null)
            instance = new VungleManager();
        return instance;
    }

    private boolean isPlayable(){
        VunglePub vunglePub = VunglePub.getInstance();
        return vunglePub.isAdPlayable();
    }

    private void initVungle(){
        Logger.log("Vungle", "Vungle.id" + AdConfig.vungleAppId);
        // With an empty app id the SDK is not started and initialized stays false, so no video is
        // ever played.
        if(!TextUtils.isEmpty(AdConfig.vungleAppId)){
            VunglePub vunglePub = VunglePub.getInstance();
            vunglePub.init(activity, AdConfig.vungleAppId);
            initialized = true;
        }
    }

    private void resumePlayer(){
        VunglePub vunglePub = VunglePub.getInstance();
        vunglePub.onResume();
    }

    private void playAd(){
        VunglePub vunglePub = VunglePub.getInstance();
        vunglePub.playAd();
    }

    //////////////////// APIS ////////////////

    public void onResume(){
        // Forwards to the SDK whether or not init ran.
        resumePlayer();
    }

    public void init(Activity activity){
        this.activity = activity;
        initVungle();
    }

    public boolean isVideoAvailable(){
        // initialized is checked first, so the SDK is not asked before init succeeds.
        return initialized && isPlayable();
    }

    public void showIfCached(){
        boolean ok = isVideoAvailable();
        Logger.log("Vungle", "Vungle cache result:"+ok);
        if(ok){
            playAd();
        }
    }
}
