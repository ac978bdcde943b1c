/*
 * ImageView that clips its content to a rounded rectangle through an outline provider once
 * setConorRadius is called.
 */
package com.elvazo.ltsdk.core.by.core.widget;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import com.elvazo.ltsdk.core.by.basic.device.BYDisplay;

/**
 * 圆角图片
 */
public class RoundConorImageView extends ImageView {
    private int conorRadiusPx;

    public RoundConorImageView(Context context) {
        super(context);
    }

    public RoundConorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置圆角半径（dp），按圆角裁剪图片
     */
    public void setConorRadius(int radiusDp) {
        conorRadiusPx = BYDisplay.dp2px(radiusDp);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The view size is read each time the outline is computed, so the corners follow
                // later resizes.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), conorRadiusPx);
            }
        });
        // A radius that converts to 0 px or less turns clipping off.
        setClipToOutline(conorRadiusPx > 0);
        // Forces the outline to be recomputed with the new radius.
        invalidateOutline();
    }
}
