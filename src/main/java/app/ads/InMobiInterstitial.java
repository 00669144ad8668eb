/*
 * Adapts an InMobi interstitial to AdView. The constructor initialises the SDK and creates the ad,
 * and the other methods act on it only while it is non-null. Readiness is read from the SDK state
 * rather than tracked here, and SDK callbacks reach the AdListener only through setListener.
 */
package app.ads;

import android.app.Activity;

import com.inmobi.monetization.IMErrorCode;
import com.inmobi.monetization.IMInterstitial;
import com.inmobi.monetization.IMInterstitialListener;

import java.util.Map;

/**
 * interstitial ad from inmobi
 */
public class InMobiInterstitial implements AdView
{

    private IMInterstitial interstitial = null;

    public InMobiInterstitial(Activity activity) {
        // SDK init runs on every construction, before the interstitial is created with the same
        // app id.
        InmobiBanner.initSdk(activity, AdConfig.inmobiAppId);
        interstitial = new IMInterstitial(activity, AdConfig.inmobiAppId);
    }

    @Override
    public void load() {
        if (interstitial != null) {
            interstitial.loadInterstitial();
            Logger.log("IM_I_LO", "mediation:");
        }
    }

    /**
     * After release, load() and show() do nothing and isReady() is false.
     */
    public void release(Activity activity) {
        interstitial = null;
    }

    @Override
    public void setListener(final AdListener listener) {
        // A null listener or a released ad makes this a no-op, so no events are forwarded in those
        // cases.
        if (interstitial == null || listener == null)
            return;
        interstitial.setIMInterstitialListener(new IMInterstitialListener() {
            @Override
            public void onInterstitialLoaded(IMInterstitial arg0) {
                listener.onReceiveAd(InMobiInterstitial.this);
                Logger.log("IM_I_RC", "mediation:");
            }

            // Interaction, show and leave-application events are ignored; only load, failure and
            // dismiss reach the listener.
            @Override
            public void onInterstitialInteraction(IMInterstitial arg0, Map<String, String> arg1) {
            }

            @Override
            public void onInterstitialFailed(IMInterstitial arg0, IMErrorCode errorCode) {
                listener.onFailedToReceiveAd(InMobiInterstitial.this);
                // The SDK error code goes only into the log and is not passed to the listener.
                Logger.log("IM_I_FD=" + errorCode, "mediation:");
            }

            @Override
            public void onDismissInterstitialScreen(IMInterstitial arg0) {
                listener.onDismissScreen(InMobiInterstitial.this);
                Logger.log("IM_I_DS", "mediation:");
            }

            @Override
            public void onShowInterstitialScreen(IMInterstitial arg0) {
            }

            @Override
            public void onLeaveApplication(IMInterstitial arg0) {
            }
        });
    }

    @Override
    public boolean isReady() {
        // Compares the SDK state by its name, ignoring case; false after release.
        return interstitial != null && interstitial.getState().toString().equalsIgnoreCase("READY");
    }

    @Override
    public void show() {
        if (interstitial != null) {
            if (isReady())
                interstitial.show();
        }
    }
}
