/*
 * Connects a third-party banner SDK to the mediation framework, both for plain loads and for
 * client-side bidding. Both entry points share loadAd, which reads slot_id, initialises the SDK
 * through the shared AdInitManager, and only then calls requestAd. The loaded BannerAd is kept in
 * a field with an interaction listener that forwards show, click and close to the framework. The
 * bid path reports a price through mBiddingListener, and the plain path signals mLoadListener.
 * getBannerView and destory act on the stored ad, so before a successful load they have nothing to
 * return or release.
 */
package com.example.topon_adapter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.banner.unitgroup.api.CustomBannerAdapter;
import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.core.api.ATInitMediation;
import com.anythink.core.api.MediationInitCallback;
import com.example.topon_adapter.views.BannerAdContainerView;

import java.util.Map;

import adbanner.BannerAdInteractionListener;

import adcore.AdRequest;

import adsdk.AdLoader;

import banner.BannerAd;
import banner.BannerAdLoadListener;

import mediation.AdInitManager;

public class LtAdBannerAdapter extends CustomBannerAdapter {
    private String slotId;
    private FrameLayout bannerContainer;


    /**
     * Set only by the load callback and cleared by destory. getBannerView returns null while it is
     * null.
     */
    private BannerAd bannerAd;
    /**
     * Captured in requestAd so that getBannerView has a context to build its view with.
     */
    private Context context;

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serviceExtras, Map<String, Object> localExtras) {
        loadAd(context, serviceExtras, false);
    }
    @Override
    public String getNetworkName() {
        return AdInitManager.getInstance().getNetworkName();
    }

    @Override
    public View getBannerView() {
        if (bannerAd != null) {
            // Builds a new container around the same ad on every call.
            return new BannerAdContainerView(context, bannerAd);
        }
        return null;
    }



    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serviceExtras, Map<String, Object> localExtras, ATBiddingListener bidListener) {
        // Returns true at once. The bid outcome arrives later through the load callbacks, and
        // failures go through notifyATLoadFail.
        loadAd(context, serviceExtras, true);
        return true;
    }



    /**
     * An empty or missing slot_id fails with code "0" and skips SDK init. An init failure also
     * reports code "0", with the SDK's message.
     */
    private void loadAd(Context context, Map<String, Object> serviceExtras, boolean isBidRequest) {
        slotId = ATInitMediation.getStringFromMap(serviceExtras, "slot_id");
        if (TextUtils.isEmpty(slotId)) {
            notifyATLoadFail("0", "LiteMob ad_id is null");
            return;
        }
        AdInitManager.getInstance().initSDK(context, serviceExtras, new MediationInitCallback() {
            @Override
            public void onSuccess() {
                requestAd(context, isBidRequest);
            }

            @Override
            public void onFail(String msg) {
                notifyATLoadFail("0", msg);
            }
        });

    }

    private void requestAd(Context context, boolean isBidRequest) {
        this.context = context;
        // Requests one ad at a fixed 1080 by 200 size, whatever the device screen is.
        AdRequest adRequest = new AdRequest.Builder()
                .setSlotId(slotId)
                .setSize(1080, 200)
                .setAdCount(1)
                .build();
        AdLoader.getInstance().loadBannerAd(adRequest, new BannerAdLoadListener() {
            @Override
            public void onLoaded(BannerAd ad) {
                // Stored before any listener is notified, so the framework can ask for the view as
                // soon as it learns of the load.
                bannerAd = ad;
                bannerAd.setInteractionListener(new BannerAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        if (mImpressionEventListener != null) {
                            mImpressionEventListener.onBannerAdShow();
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        if (mImpressionEventListener != null) {
                            mImpressionEventListener.onBannerAdClicked();
                        }
                    }

                    @Override
                    public void onClosed() {
                        if (mImpressionEventListener != null) {
                            mImpressionEventListener.onBannerAdClose();
                        }
                    }
                });
                if (isBidRequest) {
                    if (mBiddingListener != null) {
                        // The price is the ad's eCPM in RMB cents, and the current time in
                        // milliseconds, as a string, is passed as the bid token.
                        mBiddingListener.onC2SBiddingResultWithCache(ATBiddingResult.success(ad.getEcpm(), String.valueOf(System.currentTimeMillis()), null, ATAdConst.CURRENCY.RMB_CENT), null);
                    }
                } else if (mLoadListener != null) {
                    mLoadListener.onAdDataLoaded();
                }
            }

            @Override
            public void onAdLoadFailed(int code, String msg) {
                // The SDK's error code is passed on as text, unlike the "0" used for configuration
                // and init failures.
                notifyATLoadFail(String.valueOf(code), msg);
            }
        });
    }

    @Override
    public void destory() {
        if (bannerAd != null) {
            // Releases the SDK ad and drops the reference, so getBannerView returns null
            // afterwards.
            bannerAd.destroy();
            bannerAd = null;
        }
        if (bannerContainer != null) {
            bannerContainer.removeAllViews();
            bannerContainer = null;
        }
    }

    @Override
    public ATInitMediation getMediationInitManager() {
        return AdInitManager.getInstance();
    }


    @Override
    public String getNetworkSDKVersion() {
        return AdInitManager.getInstance().getNetworkVersion();
    }

    /**
     * Returns the last slot_id read, even if the load that followed failed.
     */
    @Override
    public String getNetworkPlacementId() {
        return slotId;
    }
}
