/*
 * Connects the Lt splash SDK to TopOn's custom splash adapter. initAndLoad reads the slot id and
 * initialises the SDK. On success, requestAd stores the application context and builds a request
 * sized to the screen, using TopOn's fetch timeout, then loads a splash ad. On load, the ad is
 * stored and given an event listener that forwards show, click and close to TopOn. The result then
 * goes either to the bidding listener with its eCPM or to the load listener. show posts the ad
 * into the supplied container, and each failure on the way reports a "4006" show failure followed
 * by a dismiss, with the dismiss type set to 99.
 */
package com.example.topon_adapter.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.core.api.ATInitMediation;
import com.anythink.core.api.ErrorCode;
import com.anythink.core.api.MediationInitCallback;
import com.anythink.splashad.unitgroup.api.CustomSplashAdapter;

import java.util.Map;

import loader.LtAdLoader;

import mediation.LtSdk;

import core.LtAdRequest;

import splash.LtSplashAd;
import splash.LtSplashEventListener;
import splash.LtSplashLoadListener;

/**
 * Ltmb Splash Ad adapter for TopOn Custom Adapter
 */
public class LtAdSplashAdapter extends CustomSplashAdapter {
	private String slotId;
	/**
	 * Application context saved by requestAd; getWidth and getHeight read it, so they may only be
	 * called after requestAd has assigned it.
	 */
	private Context context;
	private LtSplashAd ad;
	/**
	 * The most recent request built by requestAd.
	 */
	private LtAdRequest request;

	@Override
	public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
		this.initAndLoad(context, serverExtra, false);
	}

	@Override
	public boolean isAdReady() {
		return this.ad != null && !this.ad.isExpired() && !this.ad.isLoading() && this.ad.isReady();
	}

	@Override
	public void show(Activity activity, final ViewGroup container) {
		// For a null container, mDismissType is set to 99 before the show-failure and dismiss
		// callbacks; nothing is reported when there is no impression listener.
		if (container == null) {
			if (this.mImpressionListener != null) {
				this.mDismissType = 99;
				this.mImpressionListener.onSplashAdShowFail(ErrorCode.getErrorCode("4006", "", "Container is null"));
				this.mImpressionListener.onSplashAdDismiss();
			}

		} else {
			// Readiness is checked on the calling thread, while the view changes run later in a
			// post to the container's message queue.
			if (ad != null && ad.isReady()) {
				container.post(() -> {
					try {
						// A FrameLayout is used directly. Any other container is cleared and given
						// a FrameLayout child sized match_parent on both axes to host the ad.
						if (container instanceof FrameLayout) {
							// An existing FrameLayout is emptied first, so the ad becomes its only
							// child.
							container.removeAllViews();
							ad.showAd(container);
						} else {
							FrameLayout frameLayout = new FrameLayout(activity);
							FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
							container.removeAllViews();
							container.addView(frameLayout, layoutParams);
							ad.showAd(frameLayout);
						}
					} catch (Throwable e) {
						// Exceptions inside the posted block have to be caught here, because show
						// has already returned by the time it runs.
						if (LtAdSplashAdapter.this.mImpressionListener != null) {
							LtAdSplashAdapter.this.mDismissType = 99;
							LtAdSplashAdapter.this.mImpressionListener.onSplashAdShowFail(ErrorCode.getErrorCode("4006", "", "LTMB Splash show with exception"));
							LtAdSplashAdapter.this.mImpressionListener.onSplashAdDismiss();
						}
					}
				});
			} else {
				// An ad that is missing or not ready gets the same failure-then-dismiss pair, with
				// the message "LTMB Splash is not ready".
				if (LtAdSplashAdapter.this.mImpressionListener != null) {
					LtAdSplashAdapter.this.mDismissType = 99;
					LtAdSplashAdapter.this.mImpressionListener.onSplashAdShowFail(ErrorCode.getErrorCode("4006", "", "LTMB Splash is not ready"));
					LtAdSplashAdapter.this.mImpressionListener.onSplashAdDismiss();
				}
			}

		}
	}

	@Override
	public boolean startBiddingRequest(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra, ATBiddingListener biddingListener) {
		this.initAndLoad(context, serverExtra, true);
		return true;
	}

	@Override
	public void destory() {
		LtSplashAd ad = this.ad;
		if (ad != null) {
			ad.destroy();
		}
	}

	@Override
	public ATInitMediation getMediationInitManager() {
		return LtSdk.getInstance();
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

	private void initAndLoad(Context context, Map serverExtra, boolean isBidding) {
		this.slotId = ATInitMediation.getStringFromMap(serverExtra, "slot_id");
		if (TextUtils.isEmpty(this.slotId)) {
			// An empty slot id fails here with an empty code string, while the other failure paths
			// use "0" or the SDK code.
			this.notifyATLoadFail("", "LTMB adId is empty.");
		} else {
			// requestAd, and through it getWidth and getHeight, work with the application context
			// rather than the context passed in.
			final Context appContext = context.getApplicationContext();
			LtSdk.getInstance().initSDK(context, serverExtra, new MediationInitCallback() {
				public void onSuccess() {
					LtAdSplashAdapter.this.requestAd(appContext, isBidding);
				}

				public void onFail(String message) {
					LtAdSplashAdapter.this.notifyATLoadFail("0", message);
				}
			});
		}
	}

	private void setAdListener() {
		this.ad.setEventListener(new LtSplashEventListener() {
			@Override
			public void onAdShow() {
				if (LtAdSplashAdapter.this.mImpressionListener != null) {
					LtAdSplashAdapter.this.mImpressionListener.onSplashAdShow();
				}
			}

			@Override
			public void onAdClicked() {
				if (LtAdSplashAdapter.this.mImpressionListener != null) {
					LtAdSplashAdapter.this.mImpressionListener.onSplashAdClicked();
				}
			}

			@Override
			public void onClosed() {
				if (LtAdSplashAdapter.this.mImpressionListener != null) {
					LtAdSplashAdapter.this.mImpressionListener.onSplashAdDismiss();
				}
			}
		});
	}

	private void requestAd(Context context, boolean isBidding) {
		// This must be assigned before the builder below, because getWidth and getHeight
		// dereference it.
		this.context = context;
		request = new LtAdRequest.Builder()
				.slotId(this.slotId)
				.size(getWidth(), getHeight())
				.timeout(this.mFetchAdTimeout)
				.build();
		LtAdLoader.getInstance().loadSplash(request, new LtSplashLoadListener() {
			@Override
			public void onLoaded(LtSplashAd splashAd) {
				// Stored and listened to before TopOn is told, so a show made from that callback finds it.
				LtAdSplashAdapter.this.ad = splashAd;
				// setAdListener dereferences this.ad, so it has to run after the assignment above
				// and before TopOn is notified.
				LtAdSplashAdapter.this.setAdListener();
				if (isBidding) {
					if (LtAdSplashAdapter.this.mBiddingListener != null) {
						LtAdSplashAdapter.this.mBiddingListener.onC2SBiddingResultWithCache(ATBiddingResult.success(splashAd.getEcpm(), String.valueOf(System.currentTimeMillis()), null, ATAdConst.CURRENCY.RMB_CENT), null);
					}
				} else if (LtAdSplashAdapter.this.mLoadListener != null) {
					LtAdSplashAdapter.this.mLoadListener.onAdDataLoaded();
				}
			}

			@Override
			public void onAdLoadFailed(int erroCode, String errMsg) {
				// A load failure is reported twice: as a "4006" show failure plus dismiss to the
				// impression listener when it is set, and as a load failure with the SDK code as a
				// string.
				if (LtAdSplashAdapter.this.mImpressionListener != null) {
					LtAdSplashAdapter.this.mDismissType = 99;
					LtAdSplashAdapter.this.mImpressionListener.onSplashAdShowFail(ErrorCode.getErrorCode("4006", erroCode + "", errMsg));
					LtAdSplashAdapter.this.mImpressionListener.onSplashAdDismiss();
				}

				LtAdSplashAdapter.this.notifyATLoadFail("" + erroCode, errMsg);
			}
		});
	}

	/**
	 * Display height in pixels read through the stored context; it throws NullPointerException if
	 * called before requestAd sets that context.
	 */
	public int getHeight() {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public int getWidth() {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
