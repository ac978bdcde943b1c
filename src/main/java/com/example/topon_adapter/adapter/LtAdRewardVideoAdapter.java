/*
 * Bridges the Lt reward video SDK into TopOn's custom rewarded-video adapter. A load or bidding
 * request stores the local extras, reads the slot id and initialises the SDK, then loads one
 * reward video. Any "user_id" and every other local extra are copied into that request. The loaded
 * ad is kept in the ad field, and TopOn learns of it either through the bidding listener (eCPM
 * only, no cached ad object) or through onAdDataLoaded. show installs an interaction listener that
 * maps SDK show, click, reward, skip, close and render-fail events onto TopOn impression
 * callbacks. destory releases the ad and clears the field.
 */
package com.example.topon_adapter.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.core.api.ATInitMediation;
import com.anythink.core.api.MediationInitCallback;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import loader.LtAdLoader;

import mediation.LtSdk;

import reward.RewardVideoAdLoadListener;
import reward.LtRewardVideoAd;
import reward.RewardVideoAd;
import reward.RewardVideoInteractionListener;

import core.LtAdRequest;
import core.LtBaseAd;

/**
 * Ltmb RewardVideo Ad adapter for TopOn Custom Adapter
 */
public class LtAdRewardVideoAdapter extends CustomRewardVideoAdapter {
	private String slotId;
	private boolean rewarded = false;
	/**
	 * Set in onLoaded and cleared by destory; isAdReady, show and getNetworkInfoMap all read it.
	 */
	private LtRewardVideoAd ad;
	// Guards onRewardedVideoAdClosed so a skip followed by a close reports it once per show.
	private volatile boolean closed = false;
	/**
	 * Local extras from the latest load or bidding call, read later by requestAd; it may be null,
	 * in which case nothing extra is added.
	 */
	private Map extras;

	@Override
	public ATInitMediation getMediationInitManager() {
		return LtSdk.getInstance();
	}

	@Override
	public boolean startBiddingRequest(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra, ATBiddingListener biddingListener) {
		// Stored before initAndLoad because requestAd, run later from the init callback, reads it.
		extras = localExtra;
		this.initAndLoad(context, serverExtra, true);
		return true;
	}

	@Override
	public void loadCustomNetworkAd(final Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
		extras = localExtra;
		this.initAndLoad(context, serverExtra, false);
	}

	@Override
	public boolean isAdReady() {
		// Ready only when an ad is held, not expired, not still loading and reported ready by the
		// SDK; failing any one of these returns false.
		return this.ad != null && !this.ad.isExpired() && !this.ad.isLoading() && ad.isReady();
	}

	@Override
	public void show(Activity activity) {
		// Every failure path below reports a play failure instead of throwing.
		if (ad == null) {
			if (mImpressionListener != null) {
				mImpressionListener.onRewardedVideoAdPlayFailed("0", "reward video ad = null");
			}
			return;
		}
		try {
			if (activity != null) {
				// Reset for each show so this show can report its close once, even if an earlier
				// show already set the flag.
				closed = false;
				// The listener is attached before showAd so events raised during or right after
				// the show reach TopOn.
				ad.setInteractionListener(new RewardVideoInteractionListener() {
					@Override
					public void onAdShow() {
						if (mImpressionListener != null) {
							mImpressionListener.onRewardedVideoAdPlayStart();
						}
					}

					@Override
					public void onAdClicked() {
						if (mImpressionListener != null) {
							mImpressionListener.onRewardedVideoAdPlayClicked();
						}
					}

					@Override
					public void onClosed() {
						if (mImpressionListener != null && !closed) {
							closed = true;
							mImpressionListener.onRewardedVideoAdClosed();
						}
					}

					@Override
					public void onRewardVerify(boolean isVerify, Map<String, Object> extra) {
						// A reward is granted only when the SDK verifies it; the extra map is not
						// forwarded.
						if (isVerify && mImpressionListener != null) {
							mImpressionListener.onReward();
						}
					}

					// A skip is reported as a close; with the close after it, TopOn still sees one
					// end-of-play event.
					@Override
					public void onSkip() {
						if (mImpressionListener != null && !closed) {
							closed = true;
							mImpressionListener.onRewardedVideoAdClosed();
						}
					}

					@Override
					public void onAdRenderFail(int code, String msg) {
						if (mImpressionListener != null) {
							mImpressionListener.onRewardedVideoAdPlayFailed(String.valueOf(code), msg);
						}
					}
				});
				ad.showAd(activity);
			} else if (mImpressionListener != null) {
				mImpressionListener.onRewardedVideoAdPlayFailed("0", "activity = null");
			}
		} catch (Throwable e) {
			if (mImpressionListener != null) {
				mImpressionListener.onRewardedVideoAdPlayFailed("0", e.getMessage());
			}
		}
	}

	@Override
	public void destory() {
		// A local copy is taken so the field can be nulled after destroy, after which isAdReady is
		// false and show reports "reward video ad = null".
		LtBaseAd ad = this.ad;
		if (ad != null) {
			ad.destroy();
			this.ad = null;
		}
	}

	@Override
	public String getNetworkPlacementId() {
		return slotId;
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
	public Map<String, Object> getNetworkInfoMap() {
		// A new map on each call, holding "trans_id" only while an ad is loaded and empty
		// otherwise.
		Map<String, Object> map = new HashMap<>();
		LtRewardVideoAd ad = this.ad;
		if (ad != null) {
			map.put("trans_id", ad.getTransId());
		}
		return map;
	}

	private void initAndLoad(Context context, Map serverExtra, boolean isBidding) {
		this.slotId = ATInitMediation.getStringFromMap(serverExtra, "slot_id");
		// An empty slot id fails with code "0" before any SDK init.
		if (TextUtils.isEmpty(this.slotId)) {
			this.notifyATLoadFail("0", "LTMB adId is empty.");
		} else {
			LtSdk.getInstance().initSDK(context, serverExtra, new MediationInitCallback() {
				public void onSuccess() {
					LtAdRewardVideoAdapter.this.requestAd(context, isBidding);
				}

				public void onFail(String message) {
					LtAdRewardVideoAdapter.this.notifyATLoadFail("0", message);
				}
			});
		}
	}

	private void requestAd(final Context context, final boolean isBidding) {
		LtAdRequest.Builder builder = new LtAdRequest.Builder()
				.slotId(this.slotId)
				.size(1080, 1920)
				.adCount(1);
		// If copying the extras throws, the exception is printed and the request is still sent
		// with the entries added before the failure.
		try {
			if (extras != null) {
				// "user_id" goes to the request's user id, every other entry is passed on as an extra
				extras.forEach((BiConsumer<String, Object>) (key, value) -> {
					// A "user_id" entry with a null value falls through to the else branch and is
					// passed as an ordinary extra with a null value.
					if (key.equals("user_id") && value != null) {
						builder.userId(value.toString());
					} else {
						builder.extra(key, value);
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		LtAdLoader.getInstance().loadRewardVideo(builder.build(), new RewardVideoAdLoadListener() {
			@Override
			public void onLoaded(RewardVideoAd rewardVideoAd) {
				// Stored before any notification so isAdReady and show already see it when TopOn
				// is told.
				LtAdRewardVideoAdapter.this.ad = rewardVideoAd;
				if (isBidding) {
					if (mBiddingListener != null) {
						// The bid carries the eCPM in RMB cents with a millisecond timestamp
						// token, null bid info and no cached ad; show later uses the stored ad
						// field.
						mBiddingListener.onC2SBiddingResultWithCache(ATBiddingResult.success(rewardVideoAd.getEcpm(), String.valueOf(System.currentTimeMillis()), null, ATAdConst.CURRENCY.RMB_CENT), null);
					}
				} else if (mLoadListener != null) {
					mLoadListener.onAdDataLoaded();
				}
			}

			@Override
			public void onAdLoadFailed(int erroCode, String errMsg) {
				// Logs the message under the tag "onAdLoadFailed%s", then reports the failure with
				// the SDK code as a string.
				Log.e("onAdLoadFailed%s", errMsg);
				LtAdRewardVideoAdapter.this.notifyATLoadFail(String.valueOf(erroCode), errMsg);
			}
		});
	}
}
