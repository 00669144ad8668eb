/*
 * Static entry points that route activity lifecycle events to the shared ad objects held in
 * AdManager fields and to AdController. Banner and interstitial objects are touched only when
 * non-null, and some SDK steps run only when AdSwitch reports that SDK enabled. destroyAds
 * releases each ad and then clears every field, so later calls skip those ads until the fields are
 * set again.
 */
package app.ads;

import android.app.Activity;

public class AdFacade {

    public static void showAds(Activity activity) {
        if(AdManager.admobBanner != null)
            AdManager.admobBanner.show();
        AdController.show(activity);
    }

    public static boolean isAdReady() {
        return AdController.isReady();
    }

    /**
     * Resumes the Vungle player only when its switch is on, and then has AdController load for the
     * activity.
     */
    public static void resumeAds(Activity activity) {
        if(AdSwitch.isSdkEnabled("vungle")){
            VungleManager.getInstance().onResume();
        }
        if(AdManager.admobBanner != null){
            AdManager.admobBanner.resume();
        }
        AdController.load(activity);
    }

    public static void initAds(Activity activity) {
        AdController.init(activity);
    }

    public static void loadAds(Activity activity) {
        AdController.resume(activity);
    }

    public static void destroyAds(Activity activity) {
        if(AdManager.admobBanner != null)
            AdManager.admobBanner.release(activity);
        if(AdManager.admobInterstitial != null)
            AdManager.admobInterstitial.release(activity);

        // The InMobi ads are released only while the inmobi switch is on, but their fields are
        // cleared below either way.
        if(AdSwitch.isSdkEnabled("inmobi")){
            if(AdManager.inmobiBanner != null)
                AdManager.inmobiBanner.release(activity);
            if(AdManager.inmobiInterstitial != null)
                AdManager.inmobiInterstitial.release(activity);
        }

        if(AdManager.mqBanner != null)
            AdManager.mqBanner.release(activity);
        if(AdManager.mqInterstitial != null)
            AdManager.mqInterstitial.release(activity);

        if(AdManager.selfBanner != null)
            AdManager.selfBanner.release(activity);

        if(AdManager.chartboostInterstitial != null)
            AdManager.chartboostInterstitial.release(activity);


        AdManager.admobBanner = null;
        AdManager.mqBanner = null;
        AdManager.inmobiBanner = null;
        AdManager.selfBanner = null;

        AdManager.admobInterstitial = null;
        AdManager.inmobiInterstitial = null;
        AdManager.mqInterstitial = null;
        AdManager.chartboostInterstitial = null;
    }
}
