/*
 * Builds every page up front in its constructor, passing each one its index, the total page count
 * and the shared listener, and then owns the pages until release. release frees each page's
 * resources and empties the list. After that, getCount returns 0 and the adapter cannot be
 * refilled.
 */
package com.elvazo.ltsdk.gt.api.base.reward;

import android.content.Context;

import com.elvazo.ltsdk.gt.api.base.models.AdgainAdUnit;

import java.util.ArrayList;
import java.util.List;

/** Makes one page per ad unit, all at once so that each starts loading its media. */
public class RewardSegmentAdapter {
    private final List<SegmentView> segments = new ArrayList<>();

    public RewardSegmentAdapter(Context context, List<AdgainAdUnit> adUnits, events.RewardEventListener listener) {
        // One page per unit, in list order. The index given to each page is its position here.
        for (int i = 0; i < adUnits.size(); i++) {
            segments.add(new SegmentView(context, adUnits.get(i), i, adUnits.size(), listener));
        }
    }

    int getCount() {
        return segments.size();
    }

    /** Null outside the pages, or after release. */
    public SegmentView getSegment(int position) {
        return position >= 0 && position < segments.size() ? segments.get(position) : null;
    }

    public void release() {
        for (SegmentView segment : segments) {
            segment.releaseResources();
        }
        segments.clear();
    }
}
