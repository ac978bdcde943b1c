/*
 * Reward confirmation dialog whose setters only store values. show() builds the title from the
 * amount and name, then applies the button texts and the touch listener, so the setters must run
 * before show().
 */
package com.elvazo.ltsdk.core.by.core.rewardvideo;

import android.app.Activity;
import android.view.View;

import com.elvazo.ltsdk.core.by.core.model.RewardConfig;
import com.elvazo.ltsdk.core.by.listener.DialogCallBack;
import com.elvazo.ltsdk.gt.api.base.dialog.SkipInterceptDialog;

/**
 * 激励弹框：标题为奖励数量与名称。离开时问继续观看（onOk）还是放弃奖励（cancel）；
 * 点击激励时提示点击广告领取，"点击领取"按钮的触摸交给touchListener
 */
public class RewardDialog extends SkipInterceptDialog {
    private String rewardName = "";
    private int rewardAmount;
    private String continueText;
    private String cancelText;
    private View.OnTouchListener touchListener;

    public RewardDialog(Activity activity, final DialogCallBack callBack) {
        super(activity);
        // The positive button maps to callBack.onOk, the negative one to callBack.cancel.
        setListener(new SkipDialogListener() {
            @Override
            public void onPositiveClick() {
                callBack.onOk();
            }

            @Override
            public void onNegativeClick() {
                callBack.cancel();
            }
        });
    }

    public void setContinueText(String continueText) {
        this.continueText = continueText;
    }

    public void setTitle(String rewardName) {
        // Null becomes empty so the title never shows the word null.
        this.rewardName = rewardName == null ? "" : rewardName;
    }

    public void setRewardAmount(int rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    /**
     * 点击激励时按钮为"点击领取"；同时有完课激励时放弃点击即继续观看
     */
    public void setRewardConfig(RewardConfig rewardConfig) {
        // Overwrites any text from setContinueText, so whichever of the two runs later decides the
        // positive label. With the click reward alone, cancelText is null and the negative button
        // keeps its default text.
        if (rewardConfig != null && rewardConfig.clickRewardEnabled) {
            continueText = "点击领取";
            cancelText = rewardConfig.rewardEnabled ? "继续观看" : null;
        }
    }

    public void setTouchListener(View.OnTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public void show() {
        // The amount is prefixed only when positive: amount 10 with name coins gives 10coins,
        // while amount 0 gives just coins.
        super.setTitle((rewardAmount > 0 ? rewardAmount : "") + rewardName);
        super.show();
        if (continueText != null) {
            getButton(BUTTON_POSITIVE).setText(continueText);
        }
        if (cancelText != null) {
            getButton(BUTTON_NEGATIVE).setText(cancelText);
        }
        if (touchListener != null) {
            getButton(BUTTON_POSITIVE).setOnTouchListener(touchListener);
        }
    }
}
