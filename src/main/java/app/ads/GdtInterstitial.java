/*
 * Wraps one GDT interstitial behind the AdView interface. load() builds a fresh SDK ad with the
 * configured app and position ids and starts loading it. The SDK callbacks set the ready flag and
 * pass receive, failure and dismiss events on to the registered AdListener. show() displays the ad
 * only after it was received, and release() drops the SDK object so that show() does nothing.
 */
package app.ads;

import android.app.Activity;

import com.qq.e.ads.InterstitialAd;
import com.qq.e.ads.InterstitialAdListener;

/**
 * interstitial ad from gdt, the ad is created and loaded by load()
 * ,ensure call release() when destroyed
 */
public class GdtInterstitial implements AdView
{
    private InterstitialAd interstitialAd = null;
    private boolean adReceived = false;
    private AdListener listener = null;
    private Activity activity = null;

    public GdtInterstitial(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void load() {
        if (activity == null)
            return;

        Logger.log("MQ_I_LO", "mediation:");
        // Cleared before each load so that a receive from the previous ad does not count for the
        // new one.
        adReceived = false;
        interstitialAd = new InterstitialAd(activity, AdConfig.gdtAppId, AdConfig.gdtPosId);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdReceive() {
                adReceived = true;
                Logger.log("MQ_I_RC", "mediation:");
                // With no listener set, the event is only logged; the field is read when the
                // callback fires, so setListener may be called before or after load.
                if (listener != null) {
                    listener.onReceiveAd(GdtInterstitial.this);
                }
            }

            @Override
            public void onFail() {
                Logger.log("MQ_I_FD", "mediation:");
                if (listener != null) {
                    listener.onFailedToReceiveAd(GdtInterstitial.this);
                }
            }

            @Override
            public void onBack() {
                Logger.log("MQ_I_DS", "mediation:");
                if (listener != null) {
                    listener.onDismissScreen(GdtInterstitial.this);
                }
            }
        });
        interstitialAd.loadAd();
    }

    public void release(Activity activity) {
        interstitialAd = null;
    }

    @Override
    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isReady() {
        return adReceived;
    }

    @Override
    public void show() {
        if (interstitialAd != null && isReady()) {
            interstitialAd.show();
        }
    }
}
