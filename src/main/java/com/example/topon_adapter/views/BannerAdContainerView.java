/*
 * Holds one banner ad and shows it only once the container is attached to a window, not when it is
 * built.
 */
package com.example.topon_adapter.views;

import android.content.Context;
import android.widget.FrameLayout;

import banner.BannerAd;

/**
 * The view holding a banner ad: the ad is shown in it once it is attached to a window, so a view
 * that is only built (as isAdReady does) shows nothing.
 */
public class BannerAdContainerView extends FrameLayout {
	private final BannerAd bannerAd;

	public BannerAdContainerView(Context context, BannerAd bannerAd) {
		super(context);
		this.bannerAd = bannerAd;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The ad is shown only into an empty container, so attaching again after a detach does not
		// show it a second time while its content is still there.
		if (getChildCount() == 0) {
			bannerAd.showAd(this);
		}
	}
}
