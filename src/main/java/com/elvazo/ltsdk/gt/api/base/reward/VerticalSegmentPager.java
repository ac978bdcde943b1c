/*
 * Lays out each child one pager-height tall at y = index × height, and pages by scrolling the
 * whole group rather than moving the children. setCurrentItem updates currentItem and notifies
 * listeners straight away, before any animation ends. Touch handling picks a direction only on
 * ACTION_UP, by comparing the drag against the touch slop. Each swipe moves at most one page, and
 * the content does not follow the finger during the drag.
 */
package com.elvazo.ltsdk.gt.api.base.reward;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages stacked one screen high each; a swipe up shows the next one, a swipe down the one before.
 * Listeners hear the page that is selected, as soon as it is.
 */
public class VerticalSegmentPager extends ViewGroup {

    public interface PageSelectedListener {
        void onPageSelected(int position);
    }

    private final List<PageSelectedListener> listeners = new ArrayList<>();
    private final int touchSlop;
    private int currentItem;
    private boolean userInputEnabled = true;
    private float downY;
    private ValueAnimator scroll;

    public VerticalSegmentPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The platform's minimum travel, in pixels, before a movement counts as a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(RewardSegmentAdapter adapter) {
        // Replaces all pages and returns to page 0 without notifying listeners.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getSegment(i));
        }
        currentItem = 0;
        scrollTo(0, 0);
    }

    public void setCurrentItem(int item, boolean smooth) {
        // Out-of-range and same-page requests return early, so listeners hear only real changes.
        // With 3 pages, item 3 or -1 is ignored.
        if (item < 0 || item >= getChildCount() || item == currentItem) {
            return;
        }
        currentItem = item;
        if (scroll != null) {
            // Stops a scroll still running, so two animations never drive scrollY at the same
            // time.
            scroll.cancel();
        }
        if (smooth) {
            // Animates from wherever the scroll is now to item × height. With a height of 2000 px,
            // going to page 2 ends at 4000.
            scroll = ValueAnimator.ofInt(getScrollY(), item * getHeight());
            scroll.setDuration(300);
            scroll.addUpdateListener(animation -> scrollTo(0, (Integer) animation.getAnimatedValue()));
            scroll.start();
        } else {
            scrollTo(0, item * getHeight());
        }
        // Iterates over a copy, so a listener can add listeners during its callback without a
        // ConcurrentModificationException.
        for (PageSelectedListener listener : new ArrayList<>(listeners)) {
            listener.onPageSelected(item);
        }
    }

    public void setUserInputEnabled(boolean enabled) {
        userInputEnabled = enabled;
    }

    public void addPageSelectedListener(PageSelectedListener listener) {
        listeners.add(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            // Every page gets exactly the pager's own size.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            // Stacks the pages vertically, each occupying one full height.
            getChildAt(i).layout(0, i * height, r - l, (i + 1) * height);
        }
        // After a layout, snaps to the current page unless an animation is running; snapping
        // during one would make it jump.
        if (scroll == null || !scroll.isRunning()) {
            scrollTo(0, currentItem * height);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While disabled, touches stay with the pages and never start a page change.
        if (!userInputEnabled) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The down point is stored here because, when a page handles the down, onTouchEvent
            // never receives it.
            downY = ev.getY();
            return false;
        }
        // Once the finger moves more than touchSlop vertically from the down point, the gesture is
        // taken away from the page. Taps and small moves stay with the page.
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getY() - downY) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!userInputEnabled) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            // Negative dy means the finger moved up. With touchSlop 24, dy -100 goes to the next
            // page, dy 100 goes back one, and dy 10 does nothing.
            float dy = ev.getY() - downY;
            if (dy < -touchSlop) {
                setCurrentItem(currentItem + 1, true);
            } else if (dy > touchSlop) {
                setCurrentItem(currentItem - 1, true);
            }
        }
        // Consuming every event while input is enabled ensures the ACTION_UP arrives here.
        return true;
    }
}
