/*
 * Keeps the native ad that a TopOn bid was made with and takes no win or loss notice.
 */
package mediation;

import com.anythink.core.api.ATBiddingNotice;

import nativead.LtNativeAd;

/**
 * TopOn bid notice of a Ltmb native ad; the SDK takes no win or loss notice, so it only names
 * the ad the bid was made with
 */
public class LtNativeBidInfo implements ATBiddingNotice {
	private final LtNativeAd ad;

	public LtNativeBidInfo(LtNativeAd ad) {
		this.ad = ad;
	}
}
