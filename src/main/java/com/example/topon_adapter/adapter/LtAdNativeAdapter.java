/*
 * Adapts the Lt native ad loader to TopOn's custom native adapter. Both a normal load and a
 * client-side bidding request go through initAndLoad. It reads the slot id from the server extras,
 * initialises the SDK through the shared LtSdk instance and, once that succeeds, requests one
 * native ad. The loaded ad is wrapped in an LtNativeAdWrapper, given the SDK's logo view when ad
 * info exists, and handed either to the bidding listener with its eCPM or to the load listener.
 * The isBidding flag, carried through the callbacks, chooses which one. An empty slot id, an init
 * failure or a load failure each end in notifyATLoadFail.
 */
package com.example.topon_adapter.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.core.api.ATInitMediation;
import com.anythink.core.api.MediationInitCallback;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.anythink.nativead.unitgroup.api.CustomNativeAdapter;

import java.util.Map;

import loader.LtAdLoader;

import mediation.LtNativeBidInfo;
import mediation.LtNativeAdWrapper;
import mediation.LtSdk;

import nativead.LtNativeAd;
import nativead.LtNativeLoadListener;

import core.LtAdRequest;

/**
 * Ltmb Native Ad adapter for TopOn Custom Adapter
 */
public class LtAdNativeAdapter extends CustomNativeAdapter {
	/**
	 * Slot id from the latest initAndLoad call; it is used as the request's slot and returned as
	 * the network placement id.
	 */
	private String slotId;
	private Context context;
	private LtNativeAd ad;
	/**
	 * Read from the "unit_type" server extra, defaulting to 2 when the key is absent.
	 */
	private int unitType;

	@Override
	public ATInitMediation getMediationInitManager() {
		return LtSdk.getInstance();
	}

	@Override
	public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
		// Stored before loading because notifyLoaded builds the wrapper from this field, not from
		// a parameter.
		this.context = context;
		this.initAndLoad(context, serverExtra, false);
	}

	@Override
	public void destory() {

	}

	@Override
	public String getNetworkPlacementId() {
		return this.slotId;
	}

	@Override
	public String getNetworkName() {
		return LtSdk.getInstance().getNetworkName();
	}

	@Override
	public String getNetworkSDKVersion() {
		return LtSdk.getInstance().getNetworkVersion();
	}

	@Override
	public boolean startBiddingRequest(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra, ATBiddingListener biddingListener) {
		this.context = context;
		this.initAndLoad(context, serverExtra, true);
		// The bid outcome arrives later and asynchronously, through notifyLoaded on success or
		// notifyATLoadFail on any failure.
		return true;
	}

	@Override
	public boolean setUserDataConsent(Context context, boolean isConsent, boolean isEUTraffic) {
		return LtSdk.getInstance().setUserDataConsent(context, isConsent, isEUTraffic);
	}


	private void initAndLoad(Context context, Map serverExtra, boolean isBidding) {
		this.unitType = ATInitMediation.getIntFromMap(serverExtra, "unit_type", 2);
		String slotId = ATInitMediation.getStringFromMap(serverExtra, "slot_id");
		this.slotId = slotId;
		// A missing or empty slot id fails the load at once with code "0", and the SDK is never
		// initialised.
		if (TextUtils.isEmpty(slotId)) {
			this.notifyATLoadFail("0", "Ltmb appId or adId is empty.");
		} else {
			// Loading waits for SDK init, and isBidding is captured so the success path can route
			// the result to the right listener.
			LtSdk.getInstance().initSDK(context, serverExtra, new MediationInitCallback() {
				public void onSuccess() {
					LtAdNativeAdapter.this.requestAd(context, isBidding);
				}

				public void onFail(String message) {
					LtAdNativeAdapter.this.notifyATLoadFail("0", message);
				}
			});
		}
	}

	private void requestAd(Context context, boolean isBidding) {
		// The request is fixed at 1080x1920 and asks for a single ad.
		LtAdRequest request = new LtAdRequest.Builder()
				.slotId(this.slotId)
				.size(1080, 1920)
				.adCount(1)
				.build();
		LtAdLoader.getInstance().loadNative(request, new LtNativeLoadListener() {
			@Override
			public void onLoaded(LtNativeAd ad) {
				LtAdNativeAdapter.this.notifyLoaded(ad, isBidding);
			}

			@Override
			public void onAdLoadFailed(int erroCode, String errMsg) {
				// The SDK's integer error code is turned into the string code TopOn expects, e.g.
				// 404 becomes "404".
				LtAdNativeAdapter.this.notifyATLoadFail(String.valueOf(erroCode), errMsg);
			}
		});
	}

	private void notifyLoaded(LtNativeAd ad, boolean isBidding) {
		if (isBidding) {
			// With no bidding listener set, a loaded ad is dropped without any callback.
			if (this.mBiddingListener != null) {
				double ecpm = ad.getEcpm();
				LtNativeBidInfo bidInfo = new LtNativeBidInfo(ad);
				CustomNativeAd nativead = new LtNativeAdWrapper(this.context, ad);
				if (ad.getAdInfo() != null) {
					nativead.setAdLogoView(ad.getAdInfo().getAdLogo());
				}
				// Reports the eCPM in RMB cents, with the current millisecond time as the token
				// string, and caches the wrapped ad with the bid.
				this.mBiddingListener.onC2SBiddingResultWithCache(ATBiddingResult.success(ecpm, String.valueOf(System.currentTimeMillis()), bidInfo, ATAdConst.CURRENCY.RMB_CENT), nativead);
			}
		} else if (this.mLoadListener != null) {
			CustomNativeAd nativead = new LtNativeAdWrapper(this.context, ad);
			if (ad.getAdInfo() != null) {
				nativead.setAdLogoView(ad.getAdInfo().getAdLogo());
			}
			this.mLoadListener.onAdCacheLoaded(nativead);
		}

	}

	/**
	 * Works the same way as notifyLoaded, but builds the wrapper with a null context and attaches
	 * no logo view.
	 */
	private void notifyBidding(LtNativeAd ad, boolean isBidding) {
		if (isBidding) {
			if (this.mBiddingListener != null) {
				double ecpm = ad.getEcpm();
				LtNativeBidInfo bidInfo = new LtNativeBidInfo(ad);
				this.mBiddingListener.onC2SBiddingResultWithCache(ATBiddingResult.success(ecpm, String.valueOf(System.currentTimeMillis()), bidInfo, ATAdConst.CURRENCY.RMB_CENT), new LtNativeAdWrapper(null, ad));
			}
		} else if (this.mLoadListener != null) {
			this.mLoadListener.onAdCacheLoaded(new LtNativeAdWrapper(null, ad));
		}
	}
}
