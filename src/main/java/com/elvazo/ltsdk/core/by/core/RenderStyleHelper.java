/*
 * Style helpers for templates: a looping shake animation on a view, and the test for the square
 * app-card style.
 */
package com.elvazo.ltsdk.core.by.core;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

import com.elvazo.ltsdk.core.by.core.model.AdModel;

/**
 * 模板渲染样式
 */
public class RenderStyleHelper {

    /**
     * 摇一摇图标的左右摇摆动画，创建后即开始循环播放
     */
    public static ObjectAnimator createShakeAnimator(AdModel adModel, View view) {
        // Rotation keyframes in degrees swing to -20 and 20 twice and return to 0, so each loop
        // starts and ends upright.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", 0f, -20f, 20f, -20f, 20f, 0f);
        animator.setDuration(800);
        animator.setStartDelay(400);
        // Repeats forever, so the caller must keep the returned animator to cancel it.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
        return animator;
    }

    /**
     * 1:1应用卡片样式：纯图模板的下载类广告
     */
    public static boolean isSquareStyle(AdModel adModel) {
        // Gives false for a null model.
        return adModel != null && adModel.templateType == 6 && AdClickHandler.isDpDownload(adModel);
    }
}
