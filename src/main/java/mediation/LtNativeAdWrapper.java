/*
 * Adapts an Ltmb native ad to TopOn: show, click and close events are passed on through TopOn's
 * notify methods, and the media view is a container the ad is shown into once.
 */
package mediation;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import feed.NativeAdInteractionListener;
import nativead.LtNativeAd;

/**
 * TopOn native ad over a Ltmb native ad: the media view shows the ad, and its show, click and
 * close reach TopOn
 */
public class LtNativeAdWrapper extends CustomNativeAd {
	private final Context context;
	private final LtNativeAd ad;
	private FrameLayout mediaView;

	public LtNativeAdWrapper(Context context, LtNativeAd ad) {
		this.context = context;
		this.ad = ad;
		// Set in the constructor, so events are passed on even if they arrive before TopOn asks
		// for the view.
		ad.setInteractionListener(new NativeAdInteractionListener() {
			@Override
			public void onAdShow() {
				notifyAdImpression();
			}

			@Override
			public void onAdClicked() {
				notifyAdClicked();
			}

			@Override
			public void onClosed() {
				notifyAdClosed();
			}
		});
	}

	/**
	 * Built once; the ad is shown into it on the first call.
	 */
	@Override
	public View getAdMediaView() {
		// Built and shown into only on the first call; later calls return the same container, so
		// the ad is not shown twice.
		if (mediaView == null) {
			mediaView = new FrameLayout(context);
			ad.showAd(mediaView);
		}
		return mediaView;
	}

	@Override
	public void destroy() {
		// Only the ad is released; the media view is not cleared.
		ad.destroy();
	}
}
