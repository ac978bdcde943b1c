/*
 * Connects the same third-party SDK's interstitial ads to the mediation framework, both for plain
 * loads and for client-side bidding. loadCustomNetworkAd and startBiddingRequest both go through
 * loadAd, which checks slot_id, initialises the SDK through AdInitManager, and then calls
 * requestAd. The loaded ad is held in a field that isAdReady, show and destory all read. The
 * listener that forwards show, click and close is attached only inside show, just before display.
 * Bid loads report the eCPM price through mBiddingListener, and other loads signal mLoadListener.
 */
package com.example.topon_adapter.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.core.api.ATInitMediation;
import com.anythink.core.api.MediationInitCallback;
import com.anythink.interstitial.unitgroup.api.CustomInterstitialAdapter;

import java.util.Map;

import adcore.AdRequest;

import adsdk.AdLoader;

import interstitial.InterstitialAd;
import interstitial.InterstitialAdListener;
import interstitial.InterstitialAdLoadListener;

import mediation.AdInitManager;

public class LtAdInterstitialAdapter extends CustomInterstitialAdapter {


    private String slotId;
    /**
     * Set by the load callback and cleared by destory; null means there is nothing to show.
     */
    private InterstitialAd interstitialAd;



    @Override
    public String getNetworkSDKVersion() {
        return "3.4.4";
    }


    @Override
    public String getNetworkName() {
        return AdInitManager.getInstance().getNetworkName();
    }

    @Override
    public void loadCustomNetworkAd(Context context, final Map<String, Object> serviceExtras, Map<String, Object> localExtras) {
        loadAd(context, serviceExtras, false);
    }

    @Override
    public boolean startBiddingRequest(Context context, final Map<String, Object> serviceExtras, Map<String, Object> localExtras, ATBiddingListener listener) {
        // Returns true synchronously. The price or the failure is reported later from the load
        // callbacks.
        loadAd(context, serviceExtras, true);
        return true;
    }

    private void loadAd(Context context, Map<String, Object> serviceExtras, boolean isBidding) {
        slotId = ATInitMediation.getStringFromMap(serviceExtras, "slot_id");

        // A missing slot_id fails with code "0" before the SDK is initialised.
        if (TextUtils.isEmpty(slotId)) {
            notifyATLoadFail("0", "LiteMob ad_id is null");
            return;
        }
        AdInitManager.getInstance().initSDK(context, serviceExtras, new MediationInitCallback() {
            @Override
            public void onSuccess() {
                requestAd(context, isBidding);

            }

            @Override
            public void onFail(String msg) {
                notifyATLoadFail("0", msg);
            }
        });

    }

    private void requestAd(Context context, boolean isBidding) {
        AdRequest request = new AdRequest.Builder()
                .setSlotId(slotId)
                .setAdCount(1)
                .setSize(getWidth(context), getWidth(context) / 2)
                .build();
        AdLoader.getInstance().loadInterstitialAd(request, new InterstitialAdLoadListener() {
            @Override
            public void onLoaded(InterstitialAd ad) {
                // Stored before notifying, so isAdReady and show can use it as soon as the
                // framework hears that the load succeeded.
                interstitialAd = ad;
                if (isBidding) {
                    if (mBiddingListener != null) {
                        // The price is the eCPM in RMB cents, and the bid token is the current
                        // time in milliseconds as a string.
                        mBiddingListener.onC2SBiddingResultWithCache(ATBiddingResult.success(ad.getEcpm(), String.valueOf(System.currentTimeMillis()), null, ATAdConst.CURRENCY.RMB_CENT), null);
                    }
                } else if (mLoadListener != null) {
                    mLoadListener.onAdDataLoaded();
                }
            }

            @Override
            public void onAdLoadFailed(int code, String msg) {
                // The SDK's error code is passed on as text; configuration and init failures use
                // "0" instead.
                notifyATLoadFail(String.valueOf(code), msg);
            }
        });

    }

    public int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public boolean isAdReady() {

        // A set field is not enough on its own; the SDK object must also report itself ready.
        return interstitialAd != null && interstitialAd.isReady();
    }

    @Override
    public void show(Activity activity) {
        if (interstitialAd != null) {
            // The listener is attached just before showAd, so its callbacks reach whatever
            // impression listener is current at show time.
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onAdShow() {
                    if (mImpressListener != null) {
                        mImpressListener.onInterstitialAdShow();
                    }
                }

                @Override
                public void onAdClicked() {
                    if (mImpressListener != null) {
                        mImpressListener.onInterstitialAdClicked();
                    }
                }

                @Override
                public void onClosed() {
                    if (mImpressListener != null) {
                        mImpressListener.onInterstitialAdClose();
                    }
                }
            });
            this.interstitialAd.showAd(activity);
        } else {
            if (mImpressListener != null) {
                // With no loaded ad, the framework receives a video error with code "0" and a
                // Chinese message instead of a show.
                mImpressListener.onInterstitialAdVideoError(String.valueOf(0), "广告为空");
            }
        }
    }

    @Override
    public void destory() {
        if (interstitialAd != null) {
            // After this, isAdReady returns false and show takes the error path.
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

    @Override
    public String getNetworkPlacementId() {
        return slotId;
    }


}
