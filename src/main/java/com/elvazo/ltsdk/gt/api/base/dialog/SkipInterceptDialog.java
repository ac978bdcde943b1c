/*
 * Builds a non-cancelable AlertDialog. The message depends on which public constructor is used.
 * The two buttons forward to a SkipDialogListener supplied later through setListener.
 */
package com.elvazo.ltsdk.gt.api.base.dialog;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Asks before a reward ad is left: with the seconds still to watch for the reward (skip), or
 * without them (closing before the reward was claimed). It cannot be dismissed without an answer.
 */
public class SkipInterceptDialog extends AlertDialog {

    public interface SkipDialogListener {
        void onPositiveClick();

        void onNegativeClick();
    }

    /**
     * May still be null when a button is pressed. The click then only closes the dialog and
     * notifies no one.
     */
    private SkipDialogListener listener;

    public SkipInterceptDialog(Activity activity) {
        this(activity, "奖励还未领取，确定要关闭吗？");
    }

    public SkipInterceptDialog(Activity activity, int skipSeconds) {
        // For example, skipSeconds 5 gives the message 再观看5秒即可获得奖励.
        this(activity, "再观看" + skipSeconds + "秒即可获得奖励");
    }

    private SkipInterceptDialog(Activity activity, String message) {
        super(activity);
        setMessage(message);
        // Blocks the back key and outside touches, so only the two buttons close the dialog.
        setCancelable(false);
        // The positive button (继续观看) maps to onPositiveClick and the negative button (放弃奖励) to
        // onNegativeClick. The listener is read at click time, so setListener may be called after
        // the dialog is shown.
        setButton(BUTTON_POSITIVE, "继续观看", (dialog, which) -> {
            if (listener != null) {
                listener.onPositiveClick();
            }
        });
        setButton(BUTTON_NEGATIVE, "放弃奖励", (dialog, which) -> {
            if (listener != null) {
                listener.onNegativeClick();
            }
        });
    }

    public void setListener(SkipDialogListener listener) {
        this.listener = listener;
    }
}
