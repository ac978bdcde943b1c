/*
 * Groups static helpers used around ad views. They resolve an Activity or a fallback Context, read
 * flags off AdModel, build button text, resize views and poll a condition on a pool thread. The
 * only shared state is one Random. Most helpers treat a null model or view as a no-op, or as a
 * false or zero result.
 */
package com.elvazo.ltsdk.core.by.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elvazo.ltsdk.core.by.basic.itf.BYAbsCall;
import com.elvazo.ltsdk.core.by.basic.itf.BYBaseCallBack;
import com.elvazo.ltsdk.core.by.basic.util.BYStringUtil;
import com.elvazo.ltsdk.core.by.basic.util.BYThreadPoolUtil;
import com.elvazo.ltsdk.core.by.basic.util.BYUtil;
import com.elvazo.ltsdk.core.by.core.AdClickHandler;
import com.elvazo.ltsdk.core.by.core.model.AdModel;

import java.util.Random;

/**
 * 广告通用工具
 */
public class AdTextUtil {

    // ===== context与页面

    /**
     * context所属的Activity，没有时为null
     */
    public static Activity findActivity(Context context) {
        // Unwraps getBaseContext step by step until an Activity turns up. It returns null once the
        // chain reaches a context that is not a ContextWrapper, or when the context is null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static Application getApplication(Activity activity) {
        return activity == null ? null : activity.getApplication();
    }

    /**
     * context为空时取sdk的context
     */
    public static Context getSafeContext(Context context) {
        // A null context falls back to BYUtil.getCtx().
        return context != null ? context : BYUtil.getCtx();
    }

    public static Activity getViewActivity(View view) {
        return view == null ? null : findActivity(view.getContext());
    }

    // ===== 广告信息

    public static int getEcpm(AdModel adModel) {
        // A null model gives 0.
        return adModel == null ? 0 : adModel.ecpm;
    }

    /**
     * 按钮点击模式：仅按钮可点击
     */
    public static boolean isButtonClickMode(AdModel adModel) {
        return adModel != null && adModel.buttonMode;
    }

    /**
     * 仅曝光的广告（交互类型3）不可点击
     */
    public static boolean isOnlyExpose(AdModel adModel) {
        return adModel != null && adModel.interactionType == 3;
    }

    /**
     * 视频广告：素材类型9且有视频地址
     */
    public static boolean isVideoAd(AdModel adModel) {
        // Both conditions are required: patternType 9 with an empty videoUrl is not treated as
        // video.
        return adModel != null && adModel.patternType == 9 && BYStringUtil.isNotEmpty(adModel.videoUrl);
    }

    /**
     * 在后台线程每stepMs检查一次condition，为true或超过timeoutMs后回调done（在该后台线程）
     */
    public static void pollUntil(final long stepMs, final long timeoutMs, final BYAbsCall<Boolean> condition, final BYBaseCallBack done) {
        BYThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                // The deadline starts when the task runs on the pool thread, not when pollUntil
                // was called, so time spent queued does not count.
                long end = System.currentTimeMillis() + timeoutMs;
                try {
                    // The condition is checked before each sleep, so a condition already true
                    // calls done at once. The wait can overrun timeoutMs by up to one step. For
                    // example, with stepMs 500 and timeoutMs 1200, checks happen at about 0, 500,
                    // 1000 and 1500 ms, and done runs near 1500.
                    while (!Boolean.TRUE.equals(condition.getValue()) && System.currentTimeMillis() < end) {
                        Thread.sleep(stepMs);
                    }
                } catch (InterruptedException e) {
                    // An interrupt ends the wait early but restores the interrupt flag, and done
                    // is still called.
                    Thread.currentThread().interrupt();
                }
                // done runs both on success and on timeout, so callers that care must re-check the
                // condition themselves.
                done.call();
            }
        });
    }

    // ===== 激励视频

    /**
     * 允许全屏点击时，页面、浮层与尾帧的点击计为扩展点击区域
     */
    public static boolean isExtendedClickArea(AdModel adModel) {
        return adModel != null && adModel.isFullScreenClickAllowed();
    }

    /**
     * 按钮文案：服务端文案，下载类广告为"下载安装"，否则"查看详情"
     */
    public static String getSectionText(AdModel adModel) {
        // A non-empty actionText from the model always wins over the built-in labels.
        if (adModel != null && BYStringUtil.isNotEmpty(adModel.actionText)) {
            return adModel.actionText;
        }
        return AdClickHandler.isDpDownload(adModel) ? "下载安装" : "查看详情";
    }

    /**
     * 底部浮层按钮文案，摇一摇开始后加上摇一摇提示
     */
    public static String getBottomText(AdModel adModel, boolean shaking) {
        // The hint is empty when shaking is not enabled, so the result equals getSectionText. With
        // shaking on, it becomes e.g. 摇一摇或点击查看详情.
        return (shaking ? ShakeController.getShakeHint(adModel) : "") + getSectionText(adModel);
    }

    public static boolean isActivityDestroyed(Activity activity) {
        // A null activity counts as destroyed, so callers skip UI work in both cases.
        return activity == null || activity.isDestroyed();
    }

    // ===== 尺寸

    public static void resizeView(View view, int width, int height) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // A view that has no params yet gets generic LayoutParams. Width and height are then set
        // either way.
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(width, height);
        }
        lp.width = width;
        lp.height = height;
        view.setLayoutParams(lp);
    }

    public static void setViewSize(View view, int width, int height) {
        resizeView(view, width, height);
    }

    public static void setViewHeight(View view, int height) {
        // Does nothing until the view has params, and keeps the current width.
        if (view != null && view.getLayoutParams() != null) {
            resizeView(view, view.getLayoutParams().width, height);
        }
    }

    public static void setImageSize(ImageView imageView, int width, int height) {
        if (imageView != null) {
            imageView.setMaxWidth(width);
            imageView.setMaxHeight(height);
            resizeView(imageView, width, height);
        }
    }

    /**
     * 以RelativeLayout参数设置宽高，保留已有规则
     */
    public static void resizeRelative(View view, int width, int height) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Existing RelativeLayout params are reused, so their rules survive. Any other params type
        // is replaced by fresh ones with no rules.
        RelativeLayout.LayoutParams rlp = lp instanceof RelativeLayout.LayoutParams ? (RelativeLayout.LayoutParams) lp
                : new RelativeLayout.LayoutParams(width, height);
        rlp.width = width;
        rlp.height = height;
        view.setLayoutParams(rlp);
    }

    /**
     * 以RelativeLayout参数设置宽高，并加上规则rule
     */
    public static void resizeWithRule(View view, int width, int height, int rule) {
        // After resizeRelative the view holds RelativeLayout.LayoutParams, which the cast below
        // relies on.
        resizeRelative(view, width, height);
        if (view != null) {
            ((RelativeLayout.LayoutParams) view.getLayoutParams()).addRule(rule);
        }
    }

    // ===== 下载通知

    private static final Random RANDOM = new Random();

    /**
     * [0, bound)内的随机数
     */
    public static int randomInt(int bound) {
        // bound must be positive; Random.nextInt throws IllegalArgumentException for zero or
        // negative values.
        return RANDOM.nextInt(bound);
    }
}
