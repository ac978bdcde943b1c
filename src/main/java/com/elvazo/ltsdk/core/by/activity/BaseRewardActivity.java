/*
 * Runs a full-screen rewarded ad for an image creative (type 16) or a video creative (type 10),
 * taking its ad data, listener and callbacks from the static rewardProvider, which must be set
 * before showAd is called. showAd runs initData, initViews, initProgressCircle and both render
 * steps in that order. Progress from the video player, or from a 200 ms image timer, flows through
 * onVideoProgress into checkReward, which calls requestReward once the watch threshold is met;
 * playback end leads to showEndCard. Touches on the layout, dialog, shake and download views reach
 * AdClickHandler.handleClick, whose success callback can also grant a click reward through
 * handleDialogResult. Two java.util.Timer tasks post messages to a main-looper handler, and the
 * shared flags paused, dialogShowing, rewarded, completed and exposed decide which of these steps
 * take effect.
 */
package com.elvazo.ltsdk.core.by.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.elvazo.ltsdk.core.by.R;
import com.elvazo.ltsdk.core.by.basic.device.BYDisplay;
import com.elvazo.ltsdk.core.by.basic.itf.BYAbsCallBack;
import com.elvazo.ltsdk.core.by.basic.itf.BYBaseCallBack;
import com.elvazo.ltsdk.core.by.basic.net.BYNetRequest;
import com.elvazo.ltsdk.core.by.basic.net.BYReqCallBack;
import com.elvazo.ltsdk.core.by.basic.net.BYReqModel;
import com.elvazo.ltsdk.core.by.basic.util.BYStringUtil;
import com.elvazo.ltsdk.core.by.basic.util.BYThreadUtil;
import com.elvazo.ltsdk.core.by.core.AdClickHandler;
import com.elvazo.ltsdk.core.by.core.AdController;
import com.elvazo.ltsdk.core.by.core.AdDataHelper;
import com.elvazo.ltsdk.core.by.core.TouchGuide;
import com.elvazo.ltsdk.core.by.core.config.AppConfig;
import com.elvazo.ltsdk.core.by.core.model.AdModel;
import com.elvazo.ltsdk.core.by.core.model.DownloadParams;
import com.elvazo.ltsdk.core.by.core.model.ImageRequest;
import com.elvazo.ltsdk.core.by.core.model.RewardConfig;
import com.elvazo.ltsdk.core.by.core.rewardvideo.LTAdRewardOptions;
import com.elvazo.ltsdk.core.by.core.rewardvideo.LTAdRewardResult;
import com.elvazo.ltsdk.core.by.core.rewardvideo.RewardVideoADListener;
import com.elvazo.ltsdk.core.by.core.rewardvideo.RewardProvider;
import com.elvazo.ltsdk.core.by.core.rewardvideo.RewardDialog;
import com.elvazo.ltsdk.core.by.core.widget.MyCircleProgress;
import com.elvazo.ltsdk.core.by.core.widget.ClickAreaHelper;
import com.elvazo.ltsdk.core.by.core.widget.TouchGuideView;
import com.elvazo.ltsdk.core.by.core.widget.VideoStateListener;
import com.elvazo.ltsdk.core.by.listener.DialogCallBack;
import com.elvazo.ltsdk.core.by.listener.VideoProgressListener;
import com.elvazo.ltsdk.core.by.downloads.DownloadFileHelper;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.elvazo.ltsdk.core.by.thirdParty.error.ErrorFormatter;
import com.elvazo.ltsdk.core.by.thirdParty.glide.Glide;
import com.elvazo.ltsdk.core.by.thirdParty.glide.load.DataSource;
import com.elvazo.ltsdk.core.by.thirdParty.glide.load.engine.GlideException;
import com.elvazo.ltsdk.core.by.thirdParty.glide.request.RequestListener;
import com.elvazo.ltsdk.core.by.thirdParty.glide.request.target.Target;
import com.elvazo.ltsdk.core.by.thirdParty.jzvideo.Jzvd;
import com.elvazo.ltsdk.core.by.thirdParty.jzvideo.MyVideoPlayer;
import com.elvazo.ltsdk.core.by.util.ADError;
import com.elvazo.ltsdk.core.by.util.AdLog;
import com.elvazo.ltsdk.core.by.util.AdTextUtil;
import com.elvazo.ltsdk.core.by.util.AdCacheUtils;
import com.elvazo.ltsdk.core.by.util.AdStatsHelper;
import com.elvazo.ltsdk.core.by.util.ShakeController;
import com.elvazo.ltsdk.core.by.util.MainThreadHandler;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 激励视频广告界面
 */

public abstract class BaseRewardActivity extends Activity {

    //=============================Class params
    RelativeLayout rootLayout , volumeLayout , bottomBar ,exposeLayout , endLayout;
    /**
     * The view fields are package-visible, and eight of them are never looked up in this class:
     * exposeLayout, volumeLayout, volumeView, videoPlayer, rewardImage, circleProgress,
     * countdownText and rewardTipView. initViews and the render and progress steps dereference
     * several of these directly, so they must be assigned before showAd runs. A null there is
     * caught and logged, and the rest of that step is left undone.
     */
    LinearLayout downloadLayout;
    ImageView closeView, volumeView , bottomIcon ,endIcon ,  closeViewLeft , endLogo,
            rsiLogo , rewardImage;
    TextView bottomTitle , bottomDetail , endTitle , endDetail , endSourceText
            , rsiSourceText , countdownText , rewardTipView;
    Button bottomButton , endButton;
    MyVideoPlayer videoPlayer;
    MyCircleProgress circleProgress;//倒计时控件
    /**
     * The timeout timer posts what=1 once a second, and the progress timer posts what=2 every 200
     * ms. Both are torn down by their cancel methods, which null the references so that a later
     * start creates fresh objects.
     */
    private Timer timeOutTimer;
    private TimerTask timeOutTask;
    private Timer progressTimer;
    private TimerTask progressTask;

    RewardVideoADListener adListener;
    AdModel adModel;
    TouchGuide touchGuide;
    AdClickHandler adClickHandler;
    AdDataHelper adDataHelper;
    /**
     * Shared state flags. paused keeps both the handler ticks and onVideoProgress from advancing.
     * dialogShowing marks that a reward dialog is up and decides whether a click earns the click
     * reward. completed keeps onVideoComplete from notifying twice. rewarded is set at the start
     * of requestReward so that checkReward stops requesting again.
     */
    boolean soundOn = true, paused = false, dialogShowing = false
            ,completed = false, exposed = false, rewarded = false;
    /**
     * Holds the click-reward dialog built in showClickRewardDialog, so that handleDialogResult can
     * dismiss it after a successful click; it stays null when click reward is off.
     */
    RewardDialog clickRewardDialog;
    BYBaseCallBack closeCallBack, exposeCallBack;
    /**
     * Static hand-off point. initData reads the ad model, listener, controller, callbacks, options
     * and touch guide from it, and callBackReward pushes the final result back through
     * updateResult. It has to be set before showAd runs.
     */
    public static RewardProvider rewardProvider;
    AdController adController;
    YoYo.YoYoString pulseAnimator;
    LTAdRewardOptions rewardOptions;
    /**
     * Whole seconds left, shown in countdownText. onVideoProgress computes it as (duration -
     * position) / 1000 + 1, so 3.2 s into a 15 s ad gives 11 + 1 = 12.
     */
    private long remainSeconds;//倒计时时间
    /**
     * Seconds still needed for the time-based reward, shown in the continue text of the
     * leave-confirmation dialog. It starts at 15 and checkReward recomputes it on each unpaused
     * progress tick.
     */
    private int rewardRemainSec = 15;//奖励剩余时间
    /**
     * Countdown in seconds for the load timeout. initData replaces the default with the configured
     * timeout in ms divided by 1000, and a result of 0 or less means no timeout timer is started.
     */
    private int waitSec = 15;//超时时间 --- （s）
    /**
     * Timing for image creatives. Each what=2 tick adds 200 ms to imagePosition, and the ad
     * completes once it reaches imageDuration, so the 15000 ms default takes 75 ticks.
     * renderImageReward replaces the duration when imageDurationSec is positive.
     */
    private long imageDuration = 15 * 1000, imagePosition = 0;//倒计时参数
    /**
     * One map is reused for every click. Each click path overwrites fromAction and
     * mercury_click_area_key before handing the map to AdClickHandler, and onDestroy clears it.
     */
    protected HashMap clickParams = new HashMap();//点击参数
    /**
     * Hint appended to the click-reward dialog message. initData switches it to the deep-link
     * wording when the ad is not a deep-link download and has a target URL.
     */
    private String clickHint = "点击跳转详情页";
    private ShakeController shakeController;

    /**
     * Runs on the main looper for messages from both timers. While paused, ticks are dropped
     * rather than queued, so the timeout and the image countdown stop advancing until resumeVideo
     * clears the flag. Any exception is swallowed, and the message is reported as handled either
     * way.
     */
    private final Handler.Callback timerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            try {
                if(paused){
                    AdLog.info("[BaseRewardActivity] 激励页面已暂停，倒计时同步暂停");
                } else {
                    int what = msg.what;
                    // Timeout tick. With a configured timeout of 5000 ms, waitSec starts at 5; the
                    // fifth unpaused tick reaches 0, cancels the timer and fails the ad with code
                    // 318. The first unpaused progress update cancels this timer, so it only fires
                    // when no content starts.
                    if(what == 1){
                        waitSec = waitSec - 1;
                        AdLog.debug("[BaseRewardActivity] timeOut waitSec == "+waitSec);
                        if(waitSec <= 0){
                            cancelTimeOutTimer();//取消定时超时
                            onAdError(new ADError(318,"激励视频加载超时,waitSec = " + waitSec));
                        }
                    } else if(what == 2){
                        // Image progress tick. The position advances by the 200 ms timer period
                        // and goes into the same onVideoProgress path the video player uses, so
                        // the countdown, reward check and skip button work alike for both
                        // creatives.
                        imagePosition = imagePosition + 200;
                        AdLog.debug("[BaseRewardActivity]   imageCountPosition == " + imagePosition + " , imageCountDuration == " + imageDuration);
                        onVideoProgress(imagePosition , imageDuration);
                        if(imagePosition >= imageDuration){
                            cancelProgressTimer();
                            onVideoComplete();//播放完成
                        }
                    }
                }
            } catch (Throwable ex) {
            }
            return true;
        }
    };
    /**
     * Messages from the TimerTask threads are delivered here on the main thread, where the
     * callback can touch views.
     */
    private final Handler mainHandler = new MainThreadHandler(timerCallback, Looper.getMainLooper());

    /**
     * Full-screen touch path. It reports fromAction 2 with area 3 when the model qualifies for the
     * extended click area, otherwise area 2. Returning true consumes each event on these views.
     * The same listener is also handed to the video player in renderVideoReward.
     */
    View.OnTouchListener clickTouchListener = new View.OnTouchListener() {
        public boolean onTouch(View view, MotionEvent event) {
            int clickArea = AdTextUtil.isExtendedClickArea(adModel) ? 3 : 2;
            reportClick(view, event, 2, clickArea);
            return true;
        }
    };
    /**
     * 弹窗点击
     */
    View.OnTouchListener dialogTouchListener = new View.OnTouchListener() {
        // Touches inside the click-reward dialog report fromAction 5 with area 1.
        public boolean onTouch(View view, MotionEvent event) {
            reportClick(view, event, 5, 1);
            return true;
        }
    };
    /**
     * 区域点击
     */
    View.OnTouchListener areaTouchListener = new View.OnTouchListener() {
        // Bound to bottomButton and endButton. These report fromAction 4 with area 1, even when
        // full-screen clicks are not allowed.
        public boolean onTouch(View view, MotionEvent event) {
            int clickArea = 1;
            reportClick(view, event, 4, clickArea);
            return true;
        }
    };


    /**
     * 绑定触摸监听
     */
    private void bindTouchListeners() {
        // The two buttons are wired before the full-screen check, so they stay clickable when
        // isFullScreenClickAllowed is false. The bar, root, end card, icons and text views only
        // get listeners when it is true.
        try {
            bottomButton.setOnTouchListener(areaTouchListener);
            endButton.setOnTouchListener(areaTouchListener);
            if(!adModel.isFullScreenClickAllowed()){//不允许点击全屏
                AdLog.debug("[BaseRewardActivity] 不允许全屏点击");
                return;
            }
            bottomBar.setOnTouchListener(clickTouchListener);// 倒计时浮层
            rootLayout.setOnTouchListener(clickTouchListener);// 全屏点击
            endLayout.setOnTouchListener(clickTouchListener);// 尾帧页面

            // icon 标题 详细
            View.OnTouchListener iconTouchListener = new View.OnTouchListener() {
                // The icon and text listeners repeat the steps of reportClick inline, with
                // fromAction 2 and areas 5 and 4. After a successful click they run
                // handleDialogResult(2), which can grant the click reward while the dialog is up.
                public boolean onTouch(View view, MotionEvent event) {
                    if (clickParams != null) {
                        clickParams.put("fromAction", 2);
                        clickParams.put("mercury_click_area_key", 5);
                    }
                    if (adClickHandler != null) {
                        adClickHandler.handleClick(clickParams, event, adModel, view, new BYBaseCallBack() {
                            @Override
                            public void call() {
                                AdClickHandler.notifyClicked(adModel,null,adListener);
                                handleDialogResult(2);
                            }
                        });
                    }
                    return true;
                }
            };
            View.OnTouchListener textTouchListener = new View.OnTouchListener() {
                public boolean onTouch(View view, MotionEvent event) {
                    if (clickParams != null) {
                        clickParams.put("fromAction", 2);
                        clickParams.put("mercury_click_area_key", 4);
                    }
                    if (adClickHandler != null) {
                        adClickHandler.handleClick(clickParams, event, adModel, view, new BYBaseCallBack() {
                            @Override
                            public void call() {
                                AdClickHandler.notifyClicked(adModel,null,adListener);
                                handleDialogResult(2);
                            }
                        });
                    }
                    return true;
                }
            };

            // Each icon and text view is null-checked on its own, so a null view just goes without
            // a listener instead of stopping the rest of the binding.
            if(bottomIcon != null){
                bottomIcon.setOnTouchListener(iconTouchListener);
            }
            if(endIcon != null){
                endIcon.setOnTouchListener(iconTouchListener);
            }

            if(bottomTitle != null){
                bottomTitle.setOnTouchListener(textTouchListener);
            }
            if(bottomDetail != null){
                bottomDetail.setOnTouchListener(textTouchListener);
            }

            if(endTitle != null){
                endTitle.setOnTouchListener(textTouchListener);
            }
            if(endDetail != null){
                endDetail.setOnTouchListener(textTouchListener);
            }
        } catch (Throwable ex){
            ex.printStackTrace();
        }
    }

    /**
     * Ends the ad. The provider's close callback runs before onADClose, and finish sits in its own
     * try block, so it is still attempted when either callback throws.
     */
    private void closeReward() {
        try {
            if (closeCallBack != null) {
                closeCallBack.call();
            }
            if (adListener != null) {
                adListener.onADClose();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            finish();
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 到点摇一摇消失
     */
    private void startShakeDestroy() {
        // Schedules the shake controller's destroy after adModel.shakeSeconds, but only when click
        // reward is off or no reward dialog is showing. For example, shakeSeconds 8 posts the
        // destroy 8000 ms later, and 0 or less schedules nothing.
        try{
            if(!hasRewardConfig() || !dialogShowing ){//只有完课任务可以 && 没有显示过弹框可以摇一摇消失
                int shakeSeconds = adModel.shakeSeconds;
                if(shakeSeconds > 0){
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        public void run() {
                            shakeController.destroy();
                        }
                    }, shakeSeconds * 1000L);
                    AdLog.warn("[BaseRewardActivity] --Reward-- start shake destroy count ： "+shakeSeconds);
                }
            }
        } catch (Exception ex){

        }
    }

    /**
     * Takes the reward amount from the caller's options and falls back to the ad model when that
     * amount is 0 or negative. An option amount of 0 with a model amount of 10 yields 10; with
     * neither source available the result is 0.
     */
    private int getRewardAmount() {
        int amount = 0;
        try {
            if (rewardOptions != null) {
                amount = rewardOptions.rewardAmount;
            }
            if (amount <= 0 && adModel != null){
                amount = adModel.rewardAmount;
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        AdLog.info("[BaseRewardActivity]  getRewardAccount ："+amount);
        return amount;
    }

    /**
     * Uses the same fallback as getRewardAmount for the name. An empty option name is replaced by
     * the model's name, and with neither source available an empty string is returned.
     */
    private String getRewardName() {
        String rewardName = "";
        try {
            if (rewardOptions != null) {
                rewardName = rewardOptions.rewardName;
            }
            if (BYStringUtil.isEmpty(rewardName) && adModel != null) {
                rewardName = adModel.rewardName;
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        AdLog.info("[BaseRewardActivity]  getRewardName ："+rewardName);
        return rewardName;
    }

    /**
     * 初始化 views
     */
    private void initViews() {
        // Looks up the views this class owns and fills them from adModel, so initData must already
        // have set adModel and adClickHandler. An error in a lookup or on a null view jumps to the
        // outer catch and skips the remaining setup, including the close-button listeners.
        try {
            endLayout = findViewById(R.id.rl_rev_end);// 尾帧页面
            endTitle = findViewById(R.id.tv_rev_title);// 尾帧标题
            endDetail = findViewById(R.id.tv_rev_detail);// 尾帧详情
            endIcon = findViewById(R.id.iv_rev_end_icon);// 尾帧icon
            endButton = findViewById(R.id.btn_rev_section);// 尾帧按钮
            endSourceText = findViewById(R.id.tv_rev_source);// 尾帧来源文字
            endLogo = findViewById(R.id.iv_rev_logo);// 广告标识
            closeView = findViewById(R.id.iv_arp_close);// 关闭按钮
            closeViewLeft = findViewById(R.id.iv_arp_close_left);// 关闭按钮（左边）
            rsiLogo = findViewById(R.id.iv_rsi_logo);// RewardShowInfo logo
            rsiSourceText = findViewById(R.id.tv_rsi_source);//RewardShowInfo 来源文字
            downloadLayout = findViewById(R.id.ll_rde_download);//下载区域
            rootLayout = findViewById(R.id.rl_reward_root);// 根布局
            bottomBar = findViewById(R.id.rl_arb_bottom);// 倒计时浮层
            bottomIcon = findViewById(R.id.iv_arb_icon);// 应用icon
            bottomTitle = findViewById(R.id.tv_arb_title);// 应用标题
            bottomDetail = findViewById(R.id.tv_arb_detail);// 应用详情
            bottomButton = findViewById(R.id.btn_arb_section);// 浮层按钮
            if (adModel != null) {
                String iconUrl = adModel.iconUrl;// 头像地址
                String logoUrl = adModel.logoUrl;// Logo地址
                String title = adModel.title;// 标题
                String detail = adModel.desc;// 详情
                String sourceName = adModel.sourceName;// 来源名称
                // Fallback copy is used when the model has no title or description, so the bottom
                // bar and end card don't show an empty title or detail.
                if (BYStringUtil.isEmpty(title)){
                    title = "精彩推荐";
                }
                bottomTitle.setText(title);
                endTitle.setText(title);
                if (BYStringUtil.isEmpty(detail)){
                    detail = "福利来袭，快来查看~";
                }
                bottomDetail.setText(detail);
                endDetail.setText(detail);

                if (!BYStringUtil.isEmpty(sourceName)){// 加载来源名称
                    endSourceText.setText(sourceName);
                    rsiSourceText.setText(sourceName);
                }

                // Without an icon URL both icon views are hidden. Otherwise the same URL is loaded
                // into the bottom-bar icon and the end-card icon.
                if (BYStringUtil.isEmpty(iconUrl)){
                    bottomIcon.setVisibility(View.GONE);
                    endIcon.setVisibility(View.GONE);
                } else {
                    try{
                        Glide.with(this).load(iconUrl).into(bottomIcon);
                        Glide.with(this).load(iconUrl).into(endIcon);
                    } catch (Throwable throwable){
                        throwable.printStackTrace();
                    }
                }

                // A logo is shown when either the app-level logo resource or the model's logo URL
                // is present, and a non-zero resource id takes precedence over the URL. Both logos
                // start visible, and each Glide listener hides its view again if its load fails.
                // Returning false lets Glide still set the image on the target itself.
                int logoRes = AppConfig.getInstance().logoResId;
                if (!BYStringUtil.isEmpty(logoUrl) || logoRes != 0){
                    try{
                        endLogo.setVisibility(View.VISIBLE);//尾帧
                        rsiLogo.setVisibility(View.VISIBLE);//首帧
                        RequestListener<Drawable> endLogoListener = new RequestListener<Drawable>() {
                            public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource src, boolean first) {
                                if (endLogo != null) {
                                    endLogo.setVisibility(View.VISIBLE);
                                }
                                return false;
                            }
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                if (endLogo != null) {
                                    endLogo.setVisibility(View.GONE);
                                }
                                return false;
                            }
                        };
                        RequestListener<Drawable> rsiLogoListener = new RequestListener<Drawable>() {
                            public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource src, boolean first) {
                                if (rsiLogo != null) {
                                    rsiLogo.setVisibility(View.VISIBLE);
                                }
                                return false;
                            }
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                if (rsiLogo != null) {
                                    rsiLogo.setVisibility(View.GONE);
                                }
                                return false;
                            }
                        };
                        (logoRes != 0? Glide.with(this).load(Integer.valueOf(logoRes)).listener(endLogoListener) : Glide.with(this).load(logoUrl).listener(endLogoListener)).into(endLogo);
                        (logoRes != 0? Glide.with(this).load(Integer.valueOf(logoRes)).listener(rsiLogoListener) : Glide.with(this).load(logoUrl).listener(rsiLogoListener)).into(rsiLogo);
                    } catch (Throwable ex){
                        ex.printStackTrace();
                    }
                }

                String bottomText = AdTextUtil.getBottomText(adModel, false);
                String sectionText = AdTextUtil.getSectionText(adModel);
                bottomButton.setText(bottomText);
                endButton.setText(sectionText);
            }

            if (adClickHandler != null){
                adClickHandler.bindRootView(rootLayout);// 根布局
            }
            bindTouchListeners();// 绑定监听器
            // The close buttons, bottom bar, expose layout and volume layout start hidden. They
            // are revealed by onRewardExpose, onVideoProgress, requestReward, the video start
            // callback and showEndCard as the ad progresses.
            closeView.setVisibility(View.GONE);// 暂时隐藏
            closeViewLeft.setVisibility(View.GONE);
            bottomBar.setVisibility(View.INVISIBLE);// 暂时隐藏
            exposeLayout.setVisibility(View.GONE);// 暂时隐藏
            volumeLayout.setVisibility(View.GONE);// 暂时隐藏
            closeView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    AdLog.info("[BaseRewardActivity] onADClose ，RewardVideoADListener = " + adListener);
                    closeReward();
                }
            });
            closeViewLeft.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    try {
                        // The left close button ends the ad at once when the reward was already
                        // requested, or when only the click reward is configured. Otherwise it
                        // opens a confirmation dialog that shows the seconds still needed. Only
                        // that dialog path reaches the pause below, because the earlier returns
                        // leave onClick from inside the try block.
                        if (rewarded) {//请求过才关闭
                            AdLog.info("[BaseRewardActivity] closeViewLeft clicked;  hasRewarded，closeReward ");
                            closeReward();
                            return;
                        } else if (isClickRewardOnly()) {
                            AdLog.info("[BaseRewardActivity] closeViewLeft clicked;  only clickReward ");
                            closeReward();
                            return;
                        } else {//未请求弹框提示关闭
                            // Continuing clears dialogShowing and resumes playback; cancelling
                            // clears the flag and closes the ad.
                            RewardDialog rewardDialog = new RewardDialog(BaseRewardActivity.this, new DialogCallBack() {
                                public void onOk() {
                                    dialogShowing = false;
                                    resumeVideo();
                                }

                                public void cancel() {
                                    AdLog.info("[BaseRewardActivity] closeViewLeft onADClose ，RewardVideoADListener = " + adListener);
                                    dialogShowing = false;
                                    closeReward();
                                }
                            });
                            rewardDialog.setContinueText("继续观看" + rewardRemainSec + "s可领取");
                            rewardDialog.setTitle(getRewardName());
                            rewardDialog.setRewardAmount(getRewardAmount());
                            rewardDialog.show();
                        }
                    } catch (Throwable ex){
                        ex.printStackTrace();
                    }
                    pauseVideo();
                    dialogShowing = true;
                }
            });
        } catch (Throwable ex){
            ex.printStackTrace();
        }
    }

    /**
     * Reads everything the screen needs before any view work: the configured timeout, a new
     * ShakeController, and the model, listener, controller, callbacks, options and touch guide
     * from rewardProvider. The timeout timer starts first, so it is already counting while the
     * views are being built.
     */
    private void initData() {
        try{
            // For example, a 10000 ms timeout gives waitSec 10. A timeout under 1000 ms gives 0
            // and no timer.
            waitSec = AppConfig.getInstance().getTimeoutMs() / 1000;
            if(waitSec > 0){
                startTimeOutTimer();////开启定时超时
            }
            shakeController = new ShakeController(BaseRewardActivity.this);

            if (BaseRewardActivity.rewardProvider == null) {
                AdLog.severe("[BaseRewardActivity] reward provider null");
            }
            adModel = BaseRewardActivity.rewardProvider.getAdModel();
            if(adModel != null){
                // Sound starts on unless the model asks for a muted start. renderVideoReward
                // passes this value to the player, and the volume button toggles it.
                soundOn = !adModel.muted;// 是否有声
                if (!AdClickHandler.isDpDownload(adModel) && BYStringUtil.isNotEmpty(adModel.targetUrl)) {// 是否有深链
                    clickHint = "点击跳转详情页或第三方应用";
                }
            }
            closeCallBack = BaseRewardActivity.rewardProvider.getCloseCallBack();// 关闭回调
            adListener = BaseRewardActivity.rewardProvider.getAdListener();// 广告监听
            adController = BaseRewardActivity.rewardProvider.getAdController();// 广告控制
            exposeCallBack = BaseRewardActivity.rewardProvider.getExposeCallBack();// 展示回调
            rewardOptions = BaseRewardActivity.rewardProvider.getRewardOptions();// 奖励参数
            touchGuide = BaseRewardActivity.rewardProvider.getTouchGuide();// 触摸引导
            // A fresh AdClickHandler is built for each activity from this screen and the shared
            // controller, and every click path in the class uses it.
            adClickHandler = new AdClickHandler(this, adController);// activity 激励页面
        } catch (Throwable ex){
            ex.printStackTrace();
        }
    }

    /**
     * 是否开启了点击激励
     */
    private boolean hasRewardConfig() {
        // True when the model's reward config enables the click reward. Any exception while
        // reading it counts as false.
        boolean passRewardTask = false;
        try {
            if (adModel != null && adModel.rewardConfig != null && adModel.rewardConfig.clickRewardEnabled) {
                passRewardTask = true;
            }
        } catch (Exception e) {
        }
        return passRewardTask;
    }

    /**
     * 是否仅仅才有点击激励了
     */
    private boolean isClickRewardOnly() {
        // Click reward on with the time-based reward off. In that case checkReward never requests
        // a reward from playback, and the left close button closes the ad straight away.
        if (adModel != null) {
            RewardConfig rewardConfig = adModel.rewardConfig;
            if (rewardConfig != null && rewardConfig.clickRewardEnabled && !rewardConfig.rewardEnabled) {
                return true;
            }
        }
        return false;
    }

    /**
     * Creative type 10 takes the video path, and type 16 takes the image path in
     * renderImageReward; other types render neither.
     */
    private boolean isVideoCreative() {
        return adModel != null && adModel.creativeType == 10;
    }

    /**
     * With reward verify mode 2, the reward waits for the server's reply in requestReward. Any
     * other mode grants it locally.
     */
    private boolean isVerifyRequired() {
        boolean required = false;
        try {
            if (adModel != null) {
                required = adModel.rewardVerifyMode == 2;
            }
        } catch (Throwable ex){
            ex.printStackTrace();
        }
        return required;
    }

    /**
     * For video creatives this clears the player's saved progress and pauses through the static
     * Jzvd helpers. For images, setting paused is enough, since the handler drops ticks while it
     * is set.
     */
    private void pauseVideo() {
        try {
            if (isVideoCreative()) {
                Jzvd.clearSavedProgress(BaseRewardActivity.this, null);
                Jzvd.goOnPlayOnPause();
            }
            paused = true;
        } catch (Throwable ex){
            ex.printStackTrace();
        }
    }

    /**
     * 激励达标请求逻辑
     */
    private void requestReward() {
        // Setting rewarded first makes checkReward skip later ticks, so meeting the threshold on
        // many consecutive ticks yields one request from the playback path. Without verification
        // the result is reported at once; the POST to reportUrl is still sent with a 3000 ms
        // timeout, but its reply is ignored. With verification, the tip view shows a pending
        // message until the reply arrives.
        try {
            rewarded = true;
            boolean verifyRequired = isVerifyRequired();
            //通知激励成功
            LTAdRewardResult rewardResult = new LTAdRewardResult();
            String rewardName = getRewardName();
            int rewardAmount = getRewardAmount();
            //参数
            rewardResult.rewardName = rewardName;
            rewardResult.rewardAmount = rewardAmount;
            if (rewardOptions != null) {
                rewardResult.extCustomInf = rewardOptions.extCustomInf;
                rewardResult.userID = rewardOptions.userID;
            }
            // 奖励验证方式
            if (!verifyRequired) {
                rewardResult.isRewardValid = true;
                callBackReward(rewardResult);//不需要验证奖励，直接回调，发放奖励
            } else {//需要服务端验证奖励
                rewardResult.rewardVerifyType = 2;
                if (rewardTipView != null) {
                    rewardTipView.setVisibility(View.VISIBLE);
                    rewardTipView.setText("奖励验证中……");
                }
            }
            // The body carries the current time, user id, reward amount and name, and the caller's
            // extra info. putOpt skips null values, so a null userID or extra is left out of the
            // JSON.
            BYReqModel m = new BYReqModel();
            m.reqUrl = adModel.reportUrl;
            m.timeoutMs = 3000;
            JSONObject params = new JSONObject();
            try {
                params.putOpt("timestamp", System.currentTimeMillis());
                params.putOpt("user_id", rewardResult.userID);
                params.putOpt("reward_amount", rewardResult.rewardAmount);
                params.putOpt("reward_name", rewardResult.rewardName);
                params.putOpt("extra", rewardResult.extCustomInf);
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
            m.reqBody = params;
            BYNetRequest.post(m, new BYReqCallBack() {
                // Server mode only: a network failure reports an invalid reward with the request's
                // error code.
                public void onFailed(int err, String reason) {
                    if (!verifyRequired) {//前端验证模式
                        return;
                    }
                    //服务端验证模式
                    rewardResult.isRewardValid = false;
                    rewardResult.errCode = err;
                    rewardResult.errMsg = "激励奖励请求服务端验证失败，reason：" + reason;
                    callBackReward(rewardResult);//失败回调，没有奖励
                }

                public void onSuccess(String jstr) {
                    if (!verifyRequired) {//不需要服务端验证
                        return;
                    }
                    //服务端验证模式
                    try {
                        // Server mode only: a response code of 1 marks the reward valid, and any
                        // other code is copied with its msg into the result. A body that is not
                        // valid JSON reports error code 2001.
                        JSONObject jsonObject = new JSONObject(jstr);
                        int code = jsonObject.optInt("code");
                        String msg = jsonObject.optString("msg");
                        if (code == 1) {// success
                            rewardResult.isRewardValid = true;
                        } else {
                            rewardResult.isRewardValid = false;
                            rewardResult.errCode = code;
                            rewardResult.errMsg = msg;
                        }
                        callBackReward(rewardResult);
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                        rewardResult.errCode = 2001;
                        rewardResult.errMsg = "服务端验证激励奖励，json结果解析失败";
                        callBackReward(rewardResult);
                    }
                }
            });
            // After any reward request the left close button appears. Because rewarded is now
            // true, tapping it closes the ad without the confirmation dialog.
            if(closeViewLeft != null){
                closeViewLeft.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    ////////////////////////激励 图片/视频区域/////////////////////////
    //region

    private void cancelProgressTimer() {
        // Cancels and purges the Timer, then cancels the task. Both references are nulled so that
        // startProgressTimer can build new ones.
        try{
            if (progressTimer != null) {
                progressTimer.cancel();
                progressTimer.purge();
                progressTimer = null;
            }
            if (progressTask != null) {
                progressTask.cancel();
                progressTask = null;
            }
        } catch (Throwable ex){
            ex.printStackTrace();
        }
    }

    /**
     * Same teardown for the timeout timer. It is called from the timeout tick, from every unpaused
     * progress update and from showEndCard; the null checks make repeated calls do nothing.
     */
    private void cancelTimeOutTimer() {
        try{
            if (timeOutTimer != null) {
                timeOutTimer.cancel();
                timeOutTimer.purge();
                timeOutTimer = null;
            }
            if (timeOutTask != null) {
                timeOutTask.cancel();
                timeOutTask = null;
            }
        } catch (Throwable ex){
            ex.printStackTrace();
        }
    }

    /**
     * Runs only for creative type 16. It hides the player, shows the image view and loads the
     * first image through AdCacheUtils. The progress timer and the exposure start only when Glide
     * reports the image ready, so the countdown does not start before the image is shown. A load
     * failure ends the ad with code 301.
     */
    private void renderImageReward() {
        try {
            if (adModel.creativeType != 16) {
                AdLog.warn("[BaseRewardActivity]  renderImageReward skip , unfit creative_type :" + adModel.creativeType);
                return;
            }
            if (videoPlayer != null) {
                videoPlayer.setVisibility(View.GONE);
            }
            rewardImage.setVisibility(View.VISIBLE);
            // For example, imageDurationSec 5 gives 5000 ms, while 0 or a negative value keeps the
            // 15000 ms default.
            int imageSec = adModel.imageDurationSec;
            int imageMs = imageSec * 1000;
            if (imageMs > 0) {
                imageDuration = imageMs;
            }
            ImageRequest request = new ImageRequest(adModel.images.get(0), adDataHelper);
            String imageUrl = AdCacheUtils.getImageUrl(BaseRewardActivity.this, request);
            RequestListener<Drawable> listener = new RequestListener<Drawable>() {
                public boolean onResourceReady(Drawable d, Object m, Target<Drawable> t, DataSource s, boolean first) {
                    //开始倒计时
                    startProgressTimer();
                    //曝光上报
                    onRewardExpose();
                    return false;
                }
                public boolean onLoadFailed(GlideException ex, Object m, Target<Drawable> t, boolean first) {
                    try {
                        String detailReason = ex == null ? "" : ex.getMessage();
                        String reason = "glide err , detail :" + detailReason;
                        ADError error = new ADError(301, reason);
                        onAdError(error);//失败回调
                    } catch (Throwable ex1) {
                        ex1.printStackTrace();
                    }
                    return false;
                }
            };
            Glide.with(this).load(imageUrl).listener(listener).into(rewardImage);
        } catch (Throwable ex){
            ex.printStackTrace();
        }
    }

    /**
     * The background drawable reflects soundOn. It is refreshed when the video renders and after
     * each toggle.
     */
    private void updateVolumeIcon() {
        try{
            if (!soundOn) {
                volumeView.setBackgroundResource(R.drawable.ltmb_ad_by_ic_express_volume_off);
            } else {
                volumeView.setBackgroundResource(R.drawable.ltmb_ad_by_ic_express_volume_on);
            }
        } catch (Throwable ex){
            ex.printStackTrace();
        }
    }

    /**
     * Runs only for video creatives. It wires the volume toggle, the cache and state callbacks and
     * progress reporting into the player, then starts playback. Completion and errors from the
     * player take the same onVideoComplete and onAdError paths that the image timer uses.
     */
    private void renderVideoReward() {
        try {
            if (!isVideoCreative()) {
                AdLog.warn("[BaseRewardActivity]  renderVideoReward skip , unfit creative_type :" + adModel.creativeType);
                return;
            }
            if (rewardImage != null) {
                rewardImage.setVisibility(View.GONE);
            }
            updateVolumeIcon();//声音设置
            volumeLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // The mute flag passed to the player is the inverse of soundOn.
                    soundOn = !soundOn;
                    videoPlayer.setMuted(!soundOn);
                    updateVolumeIcon();
                }
            });
            videoPlayer.setCacheCompleteListener(new BYBaseCallBack() {
                public void call() {
                    try {
                        if (adListener != null) {
                            adListener.onVideoCached();
                        }
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                    }
                }
            });
            VideoStateListener videoStateListener = new VideoStateListener() {
                public void onPause() {
                }
                public void onBufferStart() {
                }
                public void onResume() {
                }
                public void onBufferEnd() {
                }
                public void onProgress(long percent) {
                }
                public void onVideoRelease() {
                }
                public void onComplete() {
                    onVideoComplete();
                }
                public void onError(ADError error) {
                    onAdError(error);
                }
                // Playback start counts as the exposure and reveals the volume control.
                // onRewardExpose runs on every start call the player makes.
                public void start() {
                    try{
                        onRewardExpose();
                        if (volumeLayout != null) {
                            volumeLayout.setVisibility(View.VISIBLE);
                        }
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                    }
                }
            };
            videoPlayer.bindRewardAd(adClickHandler,BaseRewardActivity.this,adController , adModel , soundOn , videoStateListener , clickTouchListener);
            // Player progress takes the same route into onVideoProgress as the image timer's
            // ticks.
            videoPlayer.setVideoProgressListener(new VideoProgressListener() {
                public void onProgress(int mpId, long playSec, long durationSec) {
                    onVideoProgress(playSec, durationSec);
                }
            });
            //开始播放
            videoPlayer.startVideo();
        } catch (Throwable ex){
            ex.printStackTrace();
        }
    }

    /**
     * Counterpart of pauseVideo. Clearing paused lets the handler and onVideoProgress advance
     * again.
     */
    private void resumeVideo() {
        try {
            if (isVideoCreative()) {
                Jzvd.goOnPlayOnResume();
            }
            paused = false;
        } catch (Throwable ex){
            ex.printStackTrace();
        }
    }

    /**
     * 处理点击后的激励逻辑
     */
    private void handleDialogResult(int fromAction) {
        // Runs after a click succeeds. With click reward on and the dialog showing, the click
        // earns the reward. With click reward on, the dialog state is cleared, playback resumes
        // and shake detection stops, whether or not the dialog was up. Any click-reward dialog is
        // dismissed afterwards.
        try{
            if(hasRewardConfig() && dialogShowing){
                requestReward();
            }
            if (hasRewardConfig()) {//可以奖励
                dialogShowing = false;
                resumeVideo();
                if(shakeController != null){
                    shakeController.destroy();//关闭摇一摇
                }
            }
            if (clickRewardDialog != null) {//点击弹框显示
                clickRewardDialog.dismiss();
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Exposure step for both creatives; a destroyed activity fails the ad with code 314 instead.
     * The click-reward dialog, shake setup and bottom bar are delayed 500 ms on the main looper,
     * while the download row, expose layout and touch guide are set up immediately.
     */
    private void onRewardExpose() {
        try {
            if (AdTextUtil.isActivityDestroyed(BaseRewardActivity.this)) {
                AdLog.error("[BaseRewardActivity] " + "rewardExpose 检测到activity已被销毁，跳过展示。");
                String errReason = "rewardExpose 检测到activity已被销毁，跳过展示。";
                onAdError(new ADError(314, errReason));
                return;
            }
            if (adClickHandler != null) {
                adClickHandler.onExposure(adController, adModel, null);//上报曝光
            }
            // onExposure runs on every call and exposeCallBack is called each time.
            // onADExposure fires once per activity, guarded by exposed.
            if (!exposed) {//只曝光一次
                if (adListener != null) {
                    adListener.onADExposure();
                }
                exposed = true;
            }
            if (exposeCallBack != null) {
                exposeCallBack.call();
            }
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                public void run() {
                    if (hasRewardConfig()) {// 显示点击激励弹框
                        showClickRewardDialog();
                    }
                    setupShakeHelper();//初始化摇一摇

                    if (bottomBar != null) {
                        bottomBar.setVisibility(View.VISIBLE);
                    }
                }
            }, 500);
            setupDownload();//初始化下载六要素
            exposeLayout.setVisibility(View.VISIBLE);
            if (touchGuide != null) {
                touchGuide.show(adController, rootLayout, new TouchGuideView.OnGuideTouchListener() {
                    public void onTouch(View view, MotionEvent event) {
                        // Touches on the touch guide report fromAction 2 with area 6.
                        reportClick(view, event, 2, 6);
                    }
                });
            }
        }catch (Throwable ex){
            ex.printStackTrace();
        }
    }

    /**
     * 达标检测
     * @param playSecond//已播放时长（ms）
     * @param totalSecond//总时长（ms）
     */
    private synchronized void checkReward(long playSecond, long totalSecond) {
        // Threshold rule: a total of 30 s or more needs 27 s played, and anything shorter needs 90
        // %. A 20000 ms ad needs 18000 ms; at 12000 ms, 6000 / 1000 + 0.5 truncates to 6 seconds
        // remaining, and the tick that reaches 18000 ms calls requestReward. The check is skipped
        // once rewarded is set, or when only the click reward exists.
        try{
            if(rewarded){
                AdLog.info("[BaseRewardActivity] hasRewarded， skip checkReward");
                return;
            }
            if (isClickRewardOnly()) {//仅仅存在点击奖励
                AdLog.info("[BaseRewardActivity] OnlyClickReward， skip checkReward");
                return;
            }
            // 总时长不小于30s时播放27s达标，否则播放进度达到90%达标
            long needReachTime;
            if(totalSecond >= 30 * 1000){
                needReachTime = 27 * 1000;
            } else {
                needReachTime = (long) (totalSecond * 0.9f);
            }
            rewardRemainSec = (int) ((needReachTime - playSecond) / 1000 + 0.5);
            if(playSecond >= needReachTime){
                requestReward();
            }
            AdLog.info("[BaseRewardActivity]  checkReward  listener = "+adListener
                    + " , position = " + playSecond + " , rewardPos = " + needReachTime + " , rewardRemainSec = " + rewardRemainSec);
        } catch (Throwable ex){
            ex.printStackTrace();
        }
    }

    /**
     * Switches to the main thread. It notifies onVideoComplete only the first time, then shows the
     * end card on every call.
     */
    private void onVideoComplete() {
        try {
            BYThreadUtil.switchMainThread(new BYBaseCallBack() {
                public void call() {
                    if (adListener != null && !completed) {
                        adListener.onVideoComplete();//完成回调
                    } else {
                        AdLog.info("[BaseRewardActivity] complete() listener = null");
                    }
                    completed = true;
                    //显示尾帧展示
                    showEndCard();
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    //endregion

    ///////////////////////业务逻辑区域/////////////////////////
    //region
    private void reportClick(View view, MotionEvent event, final int fromAction, int clickArea) {
        // Common click path. It stamps the action and area into the shared clickParams, and when
        // AdClickHandler reports the click it notifies the listener and runs handleDialogResult.
        // Callers use fromAction 2 for full-screen, 4 for the buttons, 5 for the dialog, and area
        // 6 for the touch guide and 99 for the download row.
        try{
            if(clickParams != null){
                clickParams.put("fromAction", fromAction);
                clickParams.put("mercury_click_area_key", clickArea);
            }
            if (adClickHandler != null) {
                adClickHandler.handleClick(clickParams, event, adModel, view, new BYBaseCallBack() {
                    public void call() {
                        AdClickHandler.notifyClicked(adModel, null,adListener);
                        handleDialogResult(fromAction);
                    }
                });
            }
        }catch (Throwable ex){
            ex.printStackTrace();
        }
    }

    /**
     * 显示点击激励弹框
     */
    private void showClickRewardDialog() {
        // Built 500 ms after exposure when click reward is on. Showing it sets dialogShowing and
        // pauses playback, so the countdown waits. Cancelling resumes playback and schedules the
        // shake destroy, while OK only clears the flag and leaves playback paused.
        try{
            clickRewardDialog = new RewardDialog(BaseRewardActivity.this, new DialogCallBack() {
                public void onOk() {//点击确定
                    dialogShowing = false;
                    AdLog.info("[BaseRewardActivity] showClickRewardDialog  ，ok  ");
                }
                public void cancel() {//点击取消
                    AdLog.info("[BaseRewardActivity] showClickRewardDialog  ，cancel  ");
                    dialogShowing = false;
                    resumeVideo();
                    startShakeDestroy();
                }
            });
            clickRewardDialog.setTitle(getRewardName());
            clickRewardDialog.setRewardAmount(getRewardAmount());
            // The message is the shake tip, then 或 when a tip exists, then the click hint; an
            // empty tip leaves only the hint.
            String info = ShakeController.getShakeTip(adModel);// 激励文案
            String separator;
            if (BYStringUtil.isEmpty(info)){
                separator = "";
            }else {
                separator = "或";
            }
            info = info + separator + clickHint;
            clickRewardDialog.setMessage(info);
            clickRewardDialog.setRewardConfig(adModel.rewardConfig);// 奖励设置
            clickRewardDialog.setTouchListener(dialogTouchListener);// 监听器
            clickRewardDialog.show();// 显示
            dialogShowing = true;
            pauseVideo();
        } catch (Exception ex){
        }
    }

    /**
     * 展示尾帧
     */
    private void showEndCard() {
        // Final state. It stops the timeout and shake detection, shows the right close button,
        // hides the left one and the playback overlays, releases the player for videos with its
        // cover showing, and pulses the end-card button. Repeat -1 keeps the pulse running until
        // onDestroy stops it.
        try {
            cancelTimeOutTimer();// 结束倒计时
            if (shakeController != null) {
                shakeController.destroy();// 关闭摇一摇
            }
            closeView.setVisibility(View.VISIBLE);
            closeViewLeft.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
            exposeLayout.setVisibility(View.GONE);
            countdownText.setVisibility(View.GONE);
            volumeLayout.setVisibility(View.GONE);

            if (isVideoCreative()) {
                videoPlayer.release();
                videoPlayer.coverView.setVisibility(View.VISIBLE);
            }

            endLayout.setVisibility(View.VISIBLE);

            pulseAnimator = YoYo.with(Techniques.Pulse)
                    .repeat(-1)
                    .pivot(Float.MAX_VALUE, Float.MAX_VALUE)
                    .duration(600L)
                    .playOn(endButton);// 动画目标
        } catch (Throwable ex){
            ex.printStackTrace();
        }
    }

    /**
     * 回调奖励结果
     *
     * @param rewardResult 奖励结果
     */
    private void callBackReward(final LTAdRewardResult rewardResult) {
        // Posts to the main thread, stores the result in the provider, then calls onReward whether
        // the result is valid or not. The tip text is the only place this method tells a failed
        // reward apart, and a null result shows the success text.
        try {
            BYThreadUtil.switchMainThread(new BYBaseCallBack() {
                public void call() {
                    AdLog.info("[BaseRewardActivity]  callBackReward ，updateRewardResult rewardResult = " + String.valueOf(rewardResult) );
                    if (rewardProvider != null) {
                        rewardProvider.updateResult(rewardResult);
                    }
                    if (adListener != null) {
                        adListener.onReward();//激励回调
                    }
                    String rewardTip = "";
                    if (rewardResult != null && !rewardResult.isRewardValid) {
                        rewardTip = "奖励失败";
                    } else {
                        rewardTip = "奖励已发放~";
                    }
                    if (rewardTipView != null) {
                        rewardTipView.setVisibility(View.VISIBLE);
                        rewardTipView.setText(rewardTip);
                    }
                }
            });
        } catch (Throwable ex){
            ex.printStackTrace();
        }
    }
    //endregion

    ////////////////////////计时器区域/////////////////////////
    //region
    /**
     * 开启超时计时
     */
    private void startTimeOutTimer() {
        // Schedules the what=1 task with a 1 s delay and a 1 s period. The timer and task are
        // created lazily, and the handler does the counting on the main thread.
        try {
            AdLog.debug("[BaseRewardActivity] startTimeOutCounting");
            if (timeOutTimer == null) {
                timeOutTimer = new Timer();
            }
            if (timeOutTask == null) {
                timeOutTask = new TimerTask() {
                    public void run() {
                        try {
                            Message message = new Message();
                            message.what = 1;
                            mainHandler.sendMessage(message);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                };
            }
            timeOutTimer.schedule(timeOutTask, 1000, 1000);//1s后开始，每1s执行一次
        } catch (Throwable ex){
            ex.printStackTrace();
        }
    }

    /**
     * Shared failure path for timeouts (318), image load (301), a destroyed activity (314), showAd
     * exceptions (316) and player errors. It releases the controller, reports the error and
     * finishes the activity.
     */
    private void onAdError(ADError error) {
        try {
            if(adController != null){
                adController.release();//释放广告数据
            }
            AdClickHandler.notifyError(adController , adListener , error);//错误回调
            finish();
        } catch (Throwable ex){
            ex.printStackTrace();
        }
    }

    /**
     * Schedules what=2 every 200 ms after a 200 ms delay. The 200 ms that the handler adds per
     * tick must match this period for the image countdown to last imageDuration.
     */
    private void startProgressTimer() {
        try {
            if (progressTimer == null) {
                progressTimer = new Timer();
            }
            if (progressTask == null) {
                progressTask = new TimerTask() {
                    public void run() {
                        try {
                            Message message = new Message();
                            message.what = 2;
                            mainHandler.sendMessage(message);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                };
            }
            progressTimer.schedule(progressTask, 200, 200);
        } catch (Throwable ex){
            ex.printStackTrace();
        }
    }



    /**
     * Main-thread progress step shared by video and image. When not paused, it cancels the load
     * timeout, checks the reward, updates the countdown, shows the left close button once past the
     * skip time and sets the ring. For position 3200 of 15000 with skipSeconds 5, the countdown is
     * 12 and the ring is 21.3 + 0.5, truncated to 21; the button stays hidden until position
     * passes 5000, and with skipSeconds 0 any positive position shows it.
     */
    private void onVideoProgress(long position, long duration) {
        try{
            BYThreadUtil.switchMainThread(new BYBaseCallBack() {
                public void call() {
                    if(!paused){
                        cancelTimeOutTimer();// 取消超时倒计时
                        checkReward(position, duration);// 检测达标
                        remainSeconds = ((duration - position) / 1000) + 1;
                        AdLog.debug("[BaseRewardActivity] 剩余时间 == " + remainSeconds);
                        if (remainSeconds >= 0) {
                            countdownText.setText("" + remainSeconds);// 展示倒计时
                        }
                        long skip = adModel.skipSeconds * 1000L;// 转为ms
                        if(position > skip){
                            closeViewLeft.setVisibility(View.VISIBLE);
                        }
                        int loadingProgress = (int) ((position * 100.0 / duration) + 0.5);//四舍五入取整
                        circleProgress.setProgress(loadingProgress);// 展示加载进度
                    } else {
                        AdLog.info("[BaseRewardActivity] 视频已暂停，倒计时同步暂停");
                    }
                }
            });
        }catch (Throwable ex) {
            ex.printStackTrace();
        }
    }
    //endregion

    ////////////////////////其他区域/////////////////////////
    //region
    /**
     * 初始化下载六要素
     */
    private synchronized void setupDownload() {
        // Binds the download info row under downloadLayout with a 3 dp top margin and
        // auto-download off. Touches on the row are reported as area 99 only when the model allows
        // clicks; otherwise no touch callback is set.
        try {
            ViewGroup.MarginLayoutParams p = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            p.setMargins(0, BYDisplay.dp2px(3), 0, 0);
            DownloadParams downloadParams = new DownloadParams();
            downloadParams.parentView = downloadLayout;
            downloadParams.layoutParams = p;
            downloadParams.clickCallback = new BYAbsCallBack<Integer>() {
                @Override
                public void invoke(Integer integer) {
                    AdLog.debug("[BaseRewardActivity]  点击了下载六要素");
                }
            };
            downloadParams.autoDownload = false;
            if (adModel.clickEnabled) {
                downloadParams.touchCallback = new ClickAreaHelper.TouchCallback() {
                    public void onTouch(View view, MotionEvent event) {
                        reportClick(view, event, 2, 99);
                    }
                };
            }
            DownloadFileHelper.bindDownloadView(adModel, downloadParams);
        } catch (Throwable ex){
            ex.printStackTrace();
        }
    }

    /**
     * The tick callback rewrites the bottom button text in its shake variant. A detected shake
     * counts as a click with fromAction 1 and goes through handleDialogResult. The shake destroy
     * is scheduled right after starting.
     */
    private void setupShakeHelper() {
        try {
            if (shakeController != null) {
                shakeController.setTickCallback(new BYBaseCallBack() {
                    public void call() {
                        if (bottomButton != null) {
                            bottomButton.setText(AdTextUtil.getBottomText(adModel, true));
                        }
                    }
                });
                shakeController.start(adClickHandler, adModel, rootLayout, null, new BYBaseCallBack() {//震动点击触发
                    public void call() {
                        AdClickHandler.notifyClicked(adModel,null,adListener);
                        handleDialogResult(1);
                    }
                });
            }
            startShakeDestroy();
        }catch (Throwable ex){
            ex.printStackTrace();
        }
    }

    /**
     * 初始化旋转进度条
     */
    public void initProgressCircle() {
        // Colours the ring and resets it to 0 before rendering starts.
        try {
            //设置圆整背景颜色
            circleProgress.setBackGroundColor(ContextCompat.getColor(BaseRewardActivity.this, R.color.ltmb_ad_by_dark_gray));
            //设置进度圆环的背景颜色
            circleProgress.setRingBackgroundColor(ContextCompat.getColor(BaseRewardActivity.this, R.color.ltmb_ad_by_light_gray));
            //设置进度圆环的颜色
            circleProgress.setProgressColor(ContextCompat.getColor(BaseRewardActivity.this, R.color.ltmb_ad_by_white));
            //设置进度百分比
            circleProgress.setProgress(0);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses are ignored unless AdStatsHelper reports that back is enabled.
        try{
            if(AdStatsHelper.isBackEnabled()){
                super.onBackPressed();// 满足条件时才允许回退
            }
        }catch (Throwable ex){
            ex.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the listener and the expose callback, releases the player, clears the click
        // params, stops the pulse, cancels both timers and releases the click area helper. With
        // adListener cleared, a server reply arriving later still updates the provider but sends
        // no onReward. super.onDestroy runs in finally, so it is reached even if a release throws.
        try {
            if(adListener != null){
                adListener = null;
            }
            exposeCallBack = null;
            if(videoPlayer != null){
                videoPlayer.release();
            }
            if(clickParams != null){
                clickParams.clear();
            }
            if(pulseAnimator != null){
                pulseAnimator.stop();
            }
            cancelTimeOutTimer();
            cancelProgressTimer();
            ClickAreaHelper.getInstance().release();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            super.onDestroy();
        }
    }

    @Override
    protected void onPause() {
        // Leaving the foreground pauses playback and, through paused, stops both timers from
        // advancing anything.
        super.onPause();
        AdLog.debug("[BaseRewardActivity]  onPause");
        pauseVideo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdLog.debug("[BaseRewardActivity]  onResume");
        // An image ad with a dialog up stays paused, so the countdown does not run behind the
        // dialog; video ads resume either way.
        if (dialogShowing && !isVideoCreative()) {
            AdLog.debug("[BaseRewardActivity] breakDialogShowing ,skip resumeVideo");
            return;
        }
        resumeVideo();
    }
    //endregion

    ////////////////////////广告展示区域/////////////////////////
    //region
    public void showAd() {
        // Order matters: initData must come first, because initViews and both render steps read
        // adModel and adClickHandler. Only the render step that matches the creative type does any
        // work. onADShow fires after both, and an exception escaping these steps fails the ad with
        // code 316.
        try {
            initData();// 初始化数据
            initViews();// 初始化视图控件
            initProgressCircle();// 初始化倒计时组件
            renderImageReward();// 渲染图片激励
            renderVideoReward();// 渲染视频激励
            if (adListener != null) {//广告展示回调
                adListener.onADShow();
                AdLog.verbose("[BaseRewardActivity] listener == " + adListener.toString());
            }
        } catch (Throwable e) {
            e.printStackTrace();
            String reason = "try catch Throwable:" + ErrorFormatter.format(e);
            onAdError(new ADError(316 , reason));
        }
    }
    //endregion
}
