/*
 * Text overlay that forwards every touch to its listener and takes itself out of its parent when
 * the finger lifts, so it disappears after the first tap.
 */
package com.elvazo.ltsdk.core.by.core.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.elvazo.ltsdk.core.by.R;
import com.elvazo.ltsdk.core.by.basic.device.BYDisplay;

/**
 * 触摸引导：半透明底上的"点击查看详情"，触摸交给OnGuideTouchListener，抬起手指后移除自己
 */
public class TouchGuideView extends TextView {

    /**
     * 引导的触摸回调
     */
    public interface OnGuideTouchListener {
        void onTouch(View view, MotionEvent event);
    }

    private OnGuideTouchListener guideTouchListener;

    public TouchGuideView(Context context) {
        super(context);
        setText("点击查看详情");
        setGravity(Gravity.CENTER);
        setTextColor(ContextCompat.getColor(context, R.color.ltmb_ad_by_white));
        setBackgroundColor(ContextCompat.getColor(context, R.color.ltmb_ad_by_translucent_black));
        setPadding(BYDisplay.dp2px(16), BYDisplay.dp2px(8), BYDisplay.dp2px(16), BYDisplay.dp2px(8));
    }

    public void setOnGuideTouchListener(OnGuideTouchListener guideTouchListener) {
        this.guideTouchListener = guideTouchListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (guideTouchListener != null) {
            // The listener sees every event, down and move included, before any removal.
            guideTouchListener.onTouch(this, event);
        }
        // Only ACTION_UP removes the view; a cancelled gesture leaves it in place.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            remove();
        }
        // Consuming every event keeps the views underneath from getting this gesture, and it is
        // what lets the events after ACTION_DOWN reach this view.
        return true;
    }

    /**
     * 从所在布局移除
     */
    public void remove() {
        // Does nothing when the view is not attached to a ViewGroup.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
