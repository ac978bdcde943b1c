/*
 * Reports when a view's on-screen visibility changes, checking after every layout pass and scroll.
 */
package com.elvazo.ltsdk.core.by.basic.widget;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * view可见性监听
 */
public class BYViewUtil {
    /**
     * Held per instance, so one BYViewUtil tracks a single visibility state; null until the first
     * check, which therefore always reports.
     */
    private Boolean lastVisible;

    public interface VisChangeListener {
        void onChange(View view, boolean visible);
    }

    /**
     * 布局或滚动后检查view是否在屏幕上可见，可见性变化时回调listener
     */
    public void onVisibilityChange(final View view, final VisChangeListener listener) {
        final Runnable check = new Runnable() {
            @Override
            public void run() {
                // isShown requires the view and all its ancestors to be visible and attached, and
                // getGlobalVisibleRect is false when no part of the view is on screen.
                boolean visible = view.isShown() && view.getGlobalVisibleRect(new Rect());
                // The listener fires only on a change, so repeated layouts while the view stays
                // visible report once.
                if (lastVisible == null || lastVisible != visible) {
                    lastVisible = visible;
                    listener.onChange(view, visible);
                }
            }
        };
        ViewTreeObserver observer = view.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                check.run();
            }
        });
        observer.addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                check.run();
            }
        });
    }
}
