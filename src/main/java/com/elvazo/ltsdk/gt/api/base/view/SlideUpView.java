/*
 * An up arrow over a prompt line that floats up 20dp and back forever once startAnimation runs;
 * stopAnimation ends it and puts the text back in place.
 */
package com.elvazo.ltsdk.gt.api.base.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.elvazo.ltsdk.gt.api.share.common.utils.DensityUtil;

/** The hint that more follows above: a line of text that keeps rising and falling back. */
public class SlideUpView extends TextView {
    private ObjectAnimator animator;

    public SlideUpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("↑\n上滑查看更多");
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
    }

    public void startAnimation() {
        // Cancels any animator still running first, so calling start twice never leaves two
        // animators moving the same view.
        stopAnimation();
        setVisibility(VISIBLE);
        // From 0 up to -20dp and back to 0 in one cycle; a negative translation moves the view up
        // the screen.
        animator = ObjectAnimator.ofFloat(this, TRANSLATION_Y, 0, -DensityUtil.dp2px(20), 0);
        animator.setDuration(1200);
        // INFINITE keeps it running until stopAnimation cancels it.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }

    public void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // Cancel leaves the view wherever the cycle stopped, so the offset is reset by hand.
        setTranslationY(0);
    }
}
