/*
 * Builds and lays out a native template ad inside a host NativeExpressADView. It picks a layout by
 * adModel.templateType, fills in text, buttons, images or video, sizes the material area by the
 * shared renderMode, and routes touches through AdClickHandler. The constructors run
 * initDataHelpers, which starts image caching and an asynchronous material-size request; setAdSize
 * then computes renderMode. render() checks for errors, inflates the template, waits for the image
 * cache, and calls renderWhenReady, which can poll for material pixels before it posts startRender
 * to the main thread. startRender looks up the views, runs the render steps in a fixed order, and
 * attaches the layout to adView. reportExposure runs at most once; on that first run it adds the
 * shake hint, the download info and the touch bindings. release and destroy tear everything down
 * and set the destroyed flag, which blocks further listener calls.
 */
package com.elvazo.ltsdk.core.by.core.nativ;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.elvazo.ltsdk.core.by.R;
import com.elvazo.ltsdk.core.by.basic.device.BYDisplay;
import com.elvazo.ltsdk.core.by.basic.itf.BYAbsCall;
import com.elvazo.ltsdk.core.by.basic.itf.BYAbsCallBack;
import com.elvazo.ltsdk.core.by.basic.itf.BYBaseCallBack;
import com.elvazo.ltsdk.core.by.basic.util.BYLog;
import com.elvazo.ltsdk.core.by.basic.util.BYStringUtil;
import com.elvazo.ltsdk.core.by.basic.util.BYThreadPoolUtil;
import com.elvazo.ltsdk.core.by.basic.util.BYThreadUtil;
import com.elvazo.ltsdk.core.by.basic.util.BYUtil;
import com.elvazo.ltsdk.core.by.basic.widget.BYViewUtil;
import com.elvazo.ltsdk.core.by.core.AdClickHandler;
import com.elvazo.ltsdk.core.by.core.AdDataHelper;
import com.elvazo.ltsdk.core.by.core.RenderStyleHelper;
import com.elvazo.ltsdk.core.by.core.config.ADSize;
import com.elvazo.ltsdk.core.by.core.config.AdLifecycleHelper;
import com.elvazo.ltsdk.core.by.core.model.AdModel;
import com.elvazo.ltsdk.core.by.core.model.DownloadParams;
import com.elvazo.ltsdk.core.by.core.model.ImageRequest;
import com.elvazo.ltsdk.core.by.core.widget.ClickAreaHelper;
import com.elvazo.ltsdk.core.by.core.widget.RoundConorImageView;
import com.elvazo.ltsdk.core.by.core.widget.VideoStateListener;
import com.elvazo.ltsdk.core.by.downloads.DownloadFileHelper;
import com.elvazo.ltsdk.core.by.listener.PriceListener;
import com.elvazo.ltsdk.core.by.thirdParty.error.ErrorFormatter;
import com.elvazo.ltsdk.core.by.thirdParty.glide.Glide;
import com.elvazo.ltsdk.core.by.thirdParty.glide.load.DataSource;
import com.elvazo.ltsdk.core.by.thirdParty.glide.load.engine.GlideException;
import com.elvazo.ltsdk.core.by.thirdParty.glide.request.RequestListener;
import com.elvazo.ltsdk.core.by.thirdParty.glide.request.target.Target;
import com.elvazo.ltsdk.core.by.thirdParty.jzvideo.Jzvd;
import com.elvazo.ltsdk.core.by.thirdParty.jzvideo.MyVideoPlayer;
import com.elvazo.ltsdk.core.by.thirdParty.videocache.HttpProxyCacheServer;
import com.elvazo.ltsdk.core.by.util.ADError;
import com.elvazo.ltsdk.core.by.util.AdCacheUtils;
import com.elvazo.ltsdk.core.by.util.AdExposureHelper;
import com.elvazo.ltsdk.core.by.util.AdLog;
import com.elvazo.ltsdk.core.by.util.AdStatsHelper;
import com.elvazo.ltsdk.core.by.util.AdTextUtil;
import com.elvazo.ltsdk.core.by.util.ShakeController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NativeExpressADViewImp extends FrameLayout implements PriceListener, MercuryNativeExtendFuc {
    AdConfig adConfig;
    protected AdModel adModel;
    Activity activity;
    NativeExpressADListener adListener;
    NativeExpressMediaListener mediaListener;
    NativeExpressADView adView;
    ADSize adSize;
    AdClickHandler adClickHandler;
    AdLifecycleHelper lifecycleCallback;
    ShakeController shakeHelper;
    AdDataHelper imageCacheTask;
    ObjectAnimator shakeAnimator;
    private final Context context;
    /**
     * Default container width in px. initScreenSize replaces it with the screen width minus
     * blankDp, and updateRootWidth may later replace it once with the parent's inner width. Width
     * fallbacks in getSettingW, resizeLRTextHeight and resizeThreeImageLayout read it.
     */
    int maxWidth = 950;
    /**
     * Set to the screen height by initScreenSize; in this class it is only written to the log.
     */
    int maxHeight = 1920;
    int adWidthPx;
    /**
     * Records the first positive width passed to updateAdViewSize and never changes after that.
     * resizeThreeImageLayout uses max(maxWidth, pendingWidth) when the layout params carry no
     * explicit width.
     */
    int pendingWidth = 0;
    /**
     * Material padding in px, applied on all four sides of rootLayout. initDataHelpers overwrites
     * the default 12 with dp2px(materialMarginDp), which is 4dp unless setMaterialMarginDP changes
     * it. Every size formula subtracts it twice, once for each side.
     */
    int paddingPx = 12;
    /**
     * Set by the first updateAdViewSize call, so the activity lookup and the lifecycle
     * registration happen only once per instance.
     */
    boolean attached = false;
    View renderedView;
    /**
     * Total horizontal blank in dp that is subtracted from the screen width to get the default
     * maxWidth; adConfig.blankDpSetting replaces it when it is zero or more.
     */
    public int blankDp = 40;
    /**
     * Once true, updateRootWidth never changes maxWidth again. This holds even when measuring
     * failed because the parent's width was still zero.
     */
    boolean widthMeasured = false;
    /**
     * Set when adView had no parent during startRender. The first visible callback then redoes the
     * width, the material rect, renderMode and the video sizing, and clears the flag.
     */
    private boolean needRecheckSize = false;
    LinearLayout rootLayout;
    LinearLayout dpDownloadRoot;
    TextView titleView;
    TextView detailView;
    ImageView closeView;
    ImageView closeNewView;
    RoundConorImageView iconView;
    //三小图
    LinearLayout imageGroupLayout;
    RoundConorImageView groupImageView1;
    RoundConorImageView groupImageView2;
    RoundConorImageView groupImageView3;
    RoundConorImageView singleImageView;
    RoundConorImageView backgroundImageView;
    RelativeLayout imageContainer;
    RelativeLayout textContainer;
    RelativeLayout dpSixRootView;
    RelativeLayout actionContainer;
    TextView actionView;
    TextView actionInnerView;
    TextView shakeHintView;
    ImageView shakeIconView;
    ImageView shakeIconImage;
    /**
     * Layout strategy shared by every resize path. -1 means not computed yet and is handled like 0
     * (adaptive height), 1 fills the fixed height, 2 and 3 use the inflated auto-layout adapter
     * view, and 5 is set for square-style ads. calRenderMode writes it and mirrors it into
     * adModel.renderMode.
     */
    int renderMode = -1;
    /**
     * Makes sure only the first ready image of the three-image template resizes the layout and
     * triggers exposure.
     */
    boolean groupImgShown = false;
    LinearLayout hintLayout;
    TextView shakeTextView;
    LinearLayout shakeLayout;
    LinearLayout textLayout;
    LinearLayout actionLayout;
    RelativeLayout adSourceContainer;
    //视频广告视图
    MyVideoPlayer videoPlayer;
    boolean volumeMuted;
    RelativeLayout videoEndContainer;
    LinearLayout replayView;
    //自动布局
    View adapterView;
    RelativeLayout autoParentLayout;
    RelativeLayout autoMaterialContainer;
    RoundConorImageView adapterBgImageView;
    View adapterBgView;
    TextView adapterTitleView;
    TextView adapterDetailView;
    ImageView adapterCloseView;
    LinearLayout starLayout;
    /**
     * Guards reportExposure so the exposure report and the post-exposure view setup run once, even
     * though video start, visibility and image callbacks can all call it.
     */
    boolean exposed = false;
    /**
     * Set by onAdClicked; video completion reads it to decide whether the end action button may
     * stay hidden behind the shake hint.
     */
    boolean clickedFlag = false;
    /**
     * Set after a VideoFirstFrameTask has been submitted, so renderVideoFirstFrame will not submit
     * a second one while it is set.
     */
    boolean firstFrameLoading = false;
    /**
     * Counts every startRender call, including re-renders started by video size results and by a
     * missing adapter view; the sixth and later calls return at once.
     */
    int renderCount = 0;
    String logTag = "[NativeExpressADView] ";

    /**
     * Built in startRender; it sends area 99 and returns false, so the touch still reaches the
     * view's own handling. bindTouchListener attaches it to rootLayout and the shake layout.
     */
    View.OnTouchListener rootTouchListener;
    /**
     * Built in startRender with area 1 and consumes the touch. It stays null until startRender
     * runs, so every view binding that uses it must come after that point.
     */
    View.OnTouchListener clickTouchListener;
    /**
     * Returns true so the touch on an icon or background image is consumed here and does not also
     * reach a parent's touch listener.
     */
    View.OnTouchListener imageTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            handleClickArea(v, event, 5);
            return true;
        }
    };
    View.OnTouchListener textTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            handleClickArea(v, event, 4);
            return true;
        }
    };
    /**
     * Created in initButtonTouchListener during construction. Unlike the others, it sends
     * fromAction 4 with area 1; it is used for the compact forced action button and the dp
     * download button.
     */
    View.OnTouchListener innerTouchListener;
    /**
     * The area is chosen at touch time rather than at binding time, so the same listener reports 3
     * for video ads and 2 for image ads.
     */
    View.OnTouchListener actionTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int clickArea = AdTextUtil.isVideoAd(adModel) ? 3 : 2;
            handleClickArea(v, event, clickArea);
            return true;
        }
    };
    /**
     * One cache task per image, filled only for a three-image template with more than one image
     * and preloading on. renderThreeImages reads entries by image index to build each
     * ImageRequest.
     */
    ArrayList<AdDataHelper> imageCacheTasks = new ArrayList<AdDataHelper>();
    /**
     * The listener is notified only while canNotifyListener allows it, but release runs on every
     * close tap, so the views are torn down even after destroy has dropped the listener.
     */
    View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                AdLog.simple(logTag + "  onADClosed");
                if (adListener != null && canNotifyListener()) {
                    adListener.onADClosed(adView);
                }
                release();
            } catch (Throwable tr) {
                tr.printStackTrace();
            }
        }
    };

    /**
     * Holds the title as received at construction, before renderText writes placeholder text into
     * adModel.title. The video end screen shows it, or its own default when it is empty.
     */
    String defaultTitle = "";
    /**
     * On each click it receives the URL that was opened (h5Url, else targetUrl); release clears
     * it.
     */
    public Map reportParams = new HashMap<>();
    /**
     * Once true, no further render-fail notification or error report is sent, and startRender will
     * not attach the layout to adView.
     */
    boolean renderFailed = false;
    /**
     * -1 means no background colour is applied; any other value is resolved as a colour resource
     * on rootLayout during startRender.
     */
    int backgroundColorRes = -1;
    /**
     * -1 keeps each image view's own corner radius; any value of zero or more is pushed to the
     * single, group, adapter and background image views.
     */
    int materialCornerRadius = -1;
    int materialMarginDp = 4;
    /**
     * Set by release; canNotifyListener and onVisibilityChanged check it so that nothing reaches
     * the host or the shake controller after teardown.
     */
    boolean destroyed = false;
    /**
     * One map reused for every touch. handleClickArea and innerTouchListener overwrite its two
     * keys before each handleClick call.
     */
    HashMap clickParams = new HashMap<>();
    /**
     * Computed by initImageMaxRect from the setting width, padding and template; every
     * single-image and video sizing step uses it as the material width.
     */
    int materialMaxWidth = 0;
    /**
     * Set from AdClickHandler.isDpDownload in initButtonTouchListener, which runs during
     * construction, so it is known before the template is inflated.
     */
    boolean isDpDownload = false;
    /**
     * Bounds in dp that clamp the computed dp download button height in resizeDpdButtonHeight.
     */
    int dpdMinHeight = 20;
    int dpdMaxHeight = 28;
    Button endActionButton;
    TextView dpDownloadButton;
    String defaultActionText = "查看详情";
    /**
     * Taken from AdTextUtil.isButtonClickMode at construction. When true, the whole-area touch
     * bindings are skipped and only buttons react, the shake hint is not drawn, and the minimum
     * text area grows by 10dp.
     */
    boolean isButtonMode = false;

    /**
     * The activity serves both as the lifecycle target and as the context; initDataHelpers runs
     * last because it needs getCtx and the click handler context.
     */
    public NativeExpressADViewImp(Activity activity, AdModel adModel, AdConfig adConfig, NativeExpressADView adView, NativeExpressADListener listener) {
        super(activity);
        this.activity = activity;
        this.context = activity;
        initDataHelpers(adModel, adConfig, adView, listener);
    }

    /**
     * activity may stay null when the context does not resolve to one; getCtx then falls back to
     * the stored context. updateActivity can fill it in later from adView's parent.
     */
    public NativeExpressADViewImp(Context context, AdModel adModel, AdConfig adConfig, NativeExpressADView adView, NativeExpressADListener listener) {
        super(context);
        this.context = context;
        Activity contextActivity = AdTextUtil.findActivity(context);
        if (contextActivity != null) {
            this.activity = contextActivity;
        }
        initDataHelpers(adModel, adConfig, adView, listener);
    }

    /**
     * True only for a fixed height whose image area, after subtracting both paddings and the
     * download area, is below 54dp. Example at density 2 with 8px padding and no download area: a
     * 60dp height gives 120-16=104px, below 108px, so true; an adaptive height gives false.
     */
    private boolean isHeightSmallSize() {
        boolean result = false;
        try {
            int rootLHeight = getSettingHeight();
            if (rootLHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
                return false;
            }
            // Any exception while measuring leaves the result false, so the small-height tweaks in
            // renderText are skipped.
            int dpDownAreaH = ExpressLayoutHelper.getDpDownloadHeight(adModel);
            int imgAreaHeight = getSettingHeight() - paddingPx * 2 - dpDownAreaH;
            if (imgAreaHeight < BYDisplay.dp2px(54)) {
                result = true;
            }
        } catch (Exception e) {

        }
        AdLog.d(logTag + "isHeightSmallSize result = " + result);
        return result;
    }

    /**
     * The switch between fixed-height and adaptive logic used throughout: a null adSize or a
     * height of zero or less both count as adaptive.
     */
    private boolean hasSizeHeight() {
        try {
            if (adSize != null) {
                return adSize.getHeight() > 0;
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        return false;
    }

    /**
     * Creates the callback lazily once and then unregisters before registering, so repeated calls
     * never leave two copies on the Application.
     */
    private void registerLifecycle() {
        try {
            if (lifecycleCallback == null) {
                // Each override compares against the current activity field. If updateActivity has
                // switched the activity, events from the old one are ignored.
                lifecycleCallback = new AdLifecycleHelper() {
                    @Override
                    public void onActivityResumed(Activity activity) {
                        super.onActivityResumed(activity);
                        try {
                            // Resuming lifts the shake pause and asks the shared player to
                            // continue; both only apply to the activity that hosts this ad.
                            if (activity == NativeExpressADViewImp.this.activity) {
                                if (shakeHelper != null) {
                                    shakeHelper.paused = false;
                                }
                                Jzvd.goOnPlayOnResume();
                            }
                        } catch (Throwable tr) {
                            tr.printStackTrace();
                        }

                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                        super.onActivityPaused(activity);
                        try {
                            if (activity == NativeExpressADViewImp.this.activity) {
                                if (shakeHelper != null) {
                                    shakeHelper.paused = true;
                                }
                                // On pause the saved playback progress is cleared before the
                                // player pauses.
                                Jzvd.clearSavedProgress(activity, null);
                                Jzvd.goOnPlayOnPause();
                            }
                        } catch (Throwable tr) {
                            tr.printStackTrace();
                        }

                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        super.onActivityDestroyed(activity);
                        if (activity == NativeExpressADViewImp.this.activity) {
                            destroy();
                        }
                    }
                };
            }
            // When no Application can be found from the activity, nothing is registered and the
            // pause, resume and destroy handling never runs.
            Application application = AdTextUtil.getApplication(activity);
            AdLog.d(logTag + " lifecycleRegister , mActivity = " + activity + " ， application = " + application + ", lb = " + lifecycleCallback);
            if (application != null) {
                application.unregisterActivityLifecycleCallbacks(lifecycleCallback);
                application.registerActivityLifecycleCallbacks(lifecycleCallback);
            }
        } catch (Exception tr) {
            tr.printStackTrace();
        }
    }

    /**
     * Synchronized, so concurrent triggers such as video start and a visibility callback cannot
     * both pass the exposed check. The steps after the listener call prepare views that should
     * only exist once the ad has been seen.
     */
    void reportExposure() {
        synchronized (this) {
            try {
                // A second call logs and returns, so the exposure report and listener callback
                // happen once per instance.
                if (exposed) {
                    AdLog.high(logTag + " repeat show, skip next");
                    return;
                }
                if (adClickHandler != null) {
                    adClickHandler.onExposure(adConfig, adModel, null);
                }
                if (adListener != null) {
                    adListener.onADExposure(adView);
                }
                // The shake view must exist before bindTouchListener, which attaches
                // rootTouchListener to shakeLayout. addSpecialDpd must run before
                // initDpDownloadInfo, which resizes the dpDownloadButton that addSpecialDpd may
                // create.
                renderShakeView();
                addSpecialDpd();
                bindTouchListener();
                initDpDownloadInfo();
                initDownloadView();
                // Exposure tracking is attached to imageContainer with clickTouchListener, so it
                // uses the current container after any adapter view has been swapped in.
                AdExposureHelper.attach(adConfig, adModel, imageContainer, clickTouchListener);
                // The shake controller is started with a callback that runs onAdClicked, so a
                // detected shake goes through the same post-click path as a tap.
                if (shakeHelper != null) {
                    shakeHelper.start(adClickHandler, adModel, imageContainer, null, new BYBaseCallBack() {
                        @Override
                        public void call() {
                            onAdClicked();
                        }
                    });
                }

            } catch (Throwable tr) {
                tr.printStackTrace();
            }

            // Set after the catch, so a failure in any setup step still marks the ad as exposed
            // and the partial setup is not retried.
            exposed = true;
        }

    }

    private void initVideoFirstFrame() {
    }

    /**
     * Builds the shake hint pill and adds it to a container chosen by template. The three view
     * fields are created before the early returns, so they are never null after this runs, even
     * when the pill is not attached.
     */
    private void renderShakeView() {
        try {
            AdLog.d(logTag + " renderActionShakeDPView  start ");
            // Fresh views are created on each call. A second call would leave the earlier pill in
            // its parent and point the fields at the new ones.
            Context ctx = AdTextUtil.getSafeContext(context);
            this.shakeLayout = new LinearLayout(ctx);
            this.shakeTextView = new TextView(ctx);
            this.shakeIconImage = new ImageView(ctx);
            // Only-expose ads and button mode get no pill; the empty views stay detached.
            if (AdTextUtil.isOnlyExpose(adModel)) {
                AdLog.d(logTag + " renderActionShakeDPView  skip whenOnlyExpose ");
                return;
            }
            if (isButtonMode) {
                AdLog.d(logTag + " renderActionShakeDPView  skip ,  isButtonMode");
                return;
            }
            // The shake icon is added only when shake is enabled. Without it the pill shows text
            // alone.
            boolean useInner = adModel.shakeEnabled && !AdTextUtil.isOnlyExpose(adModel);
            ViewGroup parentLayout = this.imageContainer;
            try {
                int textSize = 8, iconSize = 12;
                int bottomMarginPx = 0, rightMarginPx = 0;
                boolean compactStyle = true;
                boolean skipDefaultRightMargin = false;
                boolean alignRight = false;
                // 按模板类型决定提示控件的挂载容器与样式
                switch (adModel.templateType) {
                    // Templates 0 and 1 use the large pill centered near the bottom of
                    // imageContainer (35dp up, 14dp text, 20dp icon). The other cases keep the
                    // compact style and mostly move it into the action or source container.
                    case 0:
                    case 1:
                        compactStyle = false;
                        bottomMarginPx = BYDisplay.dp2px(35);
                        textSize = 14;
                        iconSize = 20;
                        break;
                    case 2:
                    case 3:
                        // Left-right templates place the pill to the right of the anchor view
                        // instead of to its left.
                        if (actionContainer != null) {
                            parentLayout = actionContainer;
                        }
                        alignRight = true;
                        break;
                    case 5:
                        // The three-image template puts the pill in the source container when the
                        // ad is a dp download or has no action area; otherwise it goes in the
                        // action container with a 2dp right margin. Either way the default 3dp
                        // margin is skipped.
                        if (isDpDownload || !ExpressLayoutHelper.hasActionArea(adModel)) {
                            if (adSourceContainer != null) {
                                parentLayout = adSourceContainer;
                            }
                        } else {
                            if (actionContainer != null) {
                                parentLayout = actionContainer;
                            }
                            rightMarginPx = BYDisplay.dp2px(2);
                        }
                        // Prevents the compact default right margin from being applied, so only
                        // rightMarginPx counts for this template.
                        skipDefaultRightMargin = true;
                        break;
                    case 6:
                        if (actionContainer != null) {
                            parentLayout = actionContainer;
                        }
                        rightMarginPx = BYDisplay.dp2px(3);
                        break;
                    default:
                        break;
                }
                // The text comes from the helper's not-yet-clicked variant; onAdClicked later
                // swaps it for the clicked variant.
                shakeTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
                shakeTextView.setTextColor(Color.WHITE);
                shakeTextView.setMaxLines(2);
                shakeTextView.setText(ExpressLayoutHelper.getShakeText(adModel, false));
                GradientDrawable background = new GradientDrawable();
                background.setColor(Color.BLACK);
                int cornerRadius;
                // The non-compact pill gets a 2px white stroke and a radius of 900px, far larger
                // than the pill height, so its ends are fully round. The compact pill uses a 10px
                // radius.
                if (compactStyle) {
                    cornerRadius = 10;
                } else {
                    background.setStroke(2, ContextCompat.getColor(context, R.color.ltmb_ad_by_white));
                    cornerRadius = 900;
                }
                background.setCornerRadius(cornerRadius);
                // Alpha 128 out of 255 makes the black background about half transparent.
                background.setAlpha(128);
                shakeIconImage.setBackground(ContextCompat.getDrawable(context, R.drawable.ltmb_ad_by_shake_small_icon));
                shakeLayout.setBackground(background);
                // The icon is added before the text, so it sits on the left with a 2dp gap.
                if (useInner) {
                    LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(BYDisplay.dp2px(iconSize), BYDisplay.dp2px(iconSize));
                    iconParams.setMargins(0, 0, BYDisplay.dp2px(2), 0);
                    iconParams.gravity = Gravity.CENTER_VERTICAL;
                    shakeLayout.addView(shakeIconImage, iconParams);
                }
                LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(-2, -2);
                textParams.gravity = Gravity.CENTER_VERTICAL;
                shakeLayout.addView(shakeTextView, textParams);
                int textPaddingY = BYDisplay.dp2px(0);
                int textPaddingX = BYDisplay.dp2px(3);
                if (!compactStyle) {
                    textPaddingY = BYDisplay.dp2px(5);
                    textPaddingX = BYDisplay.dp2px(8);
                }
                shakeLayout.setPadding(textPaddingX, textPaddingY, textPaddingX, textPaddingY);
                // Compact pills are anchored to the view with id ltmb_ad_by_common_ext_dp_desc,
                // with a fixed 15dp height and matching bottoms. RelativeLayout rules only take
                // effect when that id is a sibling inside the chosen parent.
                RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(-2, -2);
                if (compactStyle) {
                    if (!skipDefaultRightMargin) {
                        llp.rightMargin = BYDisplay.dp2px(3);
                    }
                    llp.height = BYDisplay.dp2px(15);
                    // Left of the anchor by default and right of it when alignRight is set, which
                    // only templates 2 and 3 do.
                    llp.addRule(alignRight ? RelativeLayout.RIGHT_OF : RelativeLayout.LEFT_OF, R.id.ltmb_ad_by_common_ext_dp_desc);
                    llp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.ltmb_ad_by_common_ext_dp_desc);
                } else {
                    llp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    llp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                }
                llp.bottomMargin = bottomMarginPx;
                // The larger of the default and template margins wins. Example: template 6 has a
                // default of 3dp and a template margin of 3dp, giving 3dp. Template 5 with an
                // action area skips the default, giving max(0, 2dp)=2dp.
                llp.rightMargin = Math.max(llp.rightMargin, rightMarginPx);
                // A null container leaves the pill detached without error, for example when
                // template 5 has no source container.
                if (parentLayout != null) {
                    parentLayout.addView(shakeLayout, llp);
                }

                AdLog.d(logTag + " renderActionShakeDPView  addView done");
            } catch (Throwable tr) {
                tr.printStackTrace();
            }
            // The animator is only created and stored here; dismissShakeAnim cancels it through
            // the field after a click or on destroy.
            if (adModel.shakeEnabled && !AdTextUtil.isOnlyExpose(adModel)) {
                shakeAnimator = RenderStyleHelper.createShakeAnimator(adModel, shakeIconImage);
                AdLog.d(logTag + " shakeAnim = " + shakeAnimator);
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }

    }

    /**
     * Loads the icon URL into the background image view when the helper asks for a background
     * icon; otherwise the view is hidden.
     */
    private void renderBackgroundImage() {
        try {
            if (backgroundImageView != null) {
                // The listeners return false, so Glide still places the drawable; they only change
                // visibility according to whether the load succeeded.
                if (ExpressLayoutHelper.needBackgroundIcon(adModel)) {
                    try {
                        RequestListener<Drawable> imageLoadListener = new RequestListener<Drawable>() {
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                if (backgroundImageView != null) {
                                    backgroundImageView.setVisibility(View.VISIBLE);
                                }
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                if (backgroundImageView != null) {
                                    backgroundImageView.setVisibility(View.GONE);
                                }
                                return false;
                            }
                        };
                        // The early return skips the GONE below, so the view keeps its layout
                        // visibility until the load callback decides.
                        Glide.with(getCtx()).load(adModel.iconUrl).listener(imageLoadListener).into(backgroundImageView);
                    } catch (Throwable tr) {
                        tr.printStackTrace();
                    }
                    return;
                }
                // Reached when the helper needs no background icon; the view is hidden right away.
                backgroundImageView.setVisibility(View.GONE);
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }

    }

    /**
     * Synchronized together with renderFailed, so racing failures (all three images failing, a
     * video error, a thrown render) notify and report only once.
     */
    final synchronized void onRenderError(ADError adError) {
        try {
            AdLog.e("原生模板广告渲染失败");
            // The fail callback is posted before the flag is set. The report to AdClickHandler
            // carries no model.
            if (!renderFailed) {
                notifyRenderFail();
                renderFailed = true;
                AdClickHandler.reportRenderError(adConfig, null, adError);
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        // release runs on every call, including repeated ones, so a later error still clears views
        // that an earlier render attached.
        release();
    }

    /**
     * Switches a single-image ad to the adapter layout when a resize finds renderMode 2, 3 or 5.
     */
    final void reRenderAdapterView(String imageUrl) {
        try {
            // initAdapterView returns true only when it created the adapter view in this call. A
            // second resize therefore does not reload the image or redo the text.
            if (initAdapterView() && adapterView != null) {
                AdLog.d(logTag + "reCheckAdapterView ,reRender adapter material");
                // The singleImageView field is repointed to the adapter's image view, so later
                // code such as the video ready callback works on the adapter copy.
                singleImageView = (RoundConorImageView) adapterView.findViewById(R.id.iv_native_ad);
                if (materialCornerRadius >= 0) {
                    singleImageView.setConorRadius(materialCornerRadius);
                }
                // Loaded without a listener, so this reload does not trigger the single-image
                // callbacks again.
                Glide.with(getCtx()).load(imageUrl).into(singleImageView);
                renderAdapterText();
                renderBackgroundImage();
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    /**
     * Asks the helper for the real video size and re-renders once it is known; the result lands in
     * adModel and changes renderMode.
     */
    private void fetchFinalVideoSize(final int expectWidth) {
        try {
            AdLog.d(logTag + "finalGetVideoSize start");
            String videoH5Url = adModel.videoUrl;
            HttpProxyCacheServer preCacheServer = AdCacheUtils.getPreCacheServer(AdTextUtil.getSafeContext(context));
            HttpProxyCacheServer cacheServer = AdCacheUtils.getCacheServer(AdTextUtil.getSafeContext(context));
            //优先预缓存
            HttpProxyCacheServer finalCacheServer = null;
            // The pre-cache server is preferred, then the normal cache server; when neither has
            // the URL, no proxy URL is used.
            if (preCacheServer.isCached(videoH5Url)) {
                finalCacheServer = preCacheServer;
                AdLog.high(logTag + " finalGetVideoSize preCached");
            } else if (cacheServer.isCached(videoH5Url)) {
                finalCacheServer = cacheServer;
                AdLog.high(logTag + " finalGetVideoSize  onVideoCached");
            }

            // Stays empty when the video is cached nowhere.
            String videoUrl = "";
            if (finalCacheServer != null) {
                videoUrl = finalCacheServer.getProxyUrl(videoH5Url);
                // When the proxy returns the original URL, there is no local copy, so videoUrl is
                // blanked and only the remote URL is passed on.
                if (BYStringUtil.isNotEmpty(videoUrl) && BYStringUtil.isEqual(videoUrl, videoH5Url)) {
                    videoUrl = "";
                }
            }
            // The callback may come from another thread, so the re-render is switched to the main
            // thread.
            ExpressLayoutHelper.fetchVideoSize(videoUrl, videoH5Url, new ExpressLayoutHelper.SizeCallback() {
                @Override
                public void onSize(int materialWidth, int materialHeight) {
                    try {
                        if (adModel != null) {
                            adModel.materialWidth = materialWidth;
                            adModel.materialHeight = materialHeight;
                            calRenderMode();
                        }
                        AdLog.d(logTag + "finalGetVideoSize receivedPx");
                        // Only a positive size triggers the re-render of renderedView; renderCount
                        // stops this after five renders in total.
                        if (adModel.materialWidth > 0 && adModel.materialHeight > 0) {
                            AdLog.d(logTag + "固定尺寸场景下，需要重新render");
                            BYThreadUtil.switchMainThread(new BYBaseCallBack() {
                                @Override
                                public void call() {
                                    startRender(renderedView);
                                }
                            });
                        }
                    } catch (Throwable tr) {
                        tr.printStackTrace();
                    }

                }
            });
        } catch (Throwable tr) {
            tr.printStackTrace();
        }

    }

    /**
     * Shrinks the text column beside the material in fill-type layouts, so text and material share
     * the row at the material's height.
     */
    private void resizeLRTextHeight(int materialWidth, int materShowHeight) {
        try {
            // Non-fill templates stack text under or over the material, so their text size is left
            // alone.
            if (ExpressLayoutHelper.isFillType(adModel)) {
                int width = getADLayoutParams().width;
                // A MATCH_PARENT or WRAP_CONTENT width is not positive and falls back to maxWidth.
                // Example: maxWidth 1000, material 300, padding 12 gives 1000-300-24=676px of text
                // width.
                int resizeW = (width <= 0 ? maxWidth : width) - materialWidth - paddingPx * 2;
                AdLog.d(logTag + "resizeLRTextHeight ,resizeW= " + resizeW + " ， materShowHeight = " + materShowHeight);
                AdTextUtil.resizeView(textContainer, resizeW, materShowHeight);
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    /**
     * Shows the mute toggle and starts it from adModel.muted. volumeMuted holds the current state,
     * flipped on each tap and pushed to the player.
     */
    private void initVolumeControl(View adLayout) {
        try {
            // volumeMuted is seeded here rather than in the tap handler, so the first tap always
            // inverts the model's initial setting.
            this.volumeMuted = adModel.muted;
            RelativeLayout volumeParent = null;
            ImageView iconVolumeImageView = null;
            // The adapter layout's volume control is tried first; the template's control is used
            // only when the adapter view is absent or lacks one.
            if (adapterView != null) {
                volumeParent = (RelativeLayout) adapterView.findViewById(R.id.rl_adapter_v_volume);
                iconVolumeImageView = (ImageView) adapterView.findViewById(R.id.iv_adapter_v_volume);
                AdLog.d(logTag + " 尝试获取adapterView中的volumeParent = " + volumeParent);
            }
            // Both views are looked up again together, so the icon always belongs to the parent
            // that was found.
            if (volumeParent == null) {
                volumeParent = (RelativeLayout) adLayout.findViewById(R.id.rl_native_volume);
                iconVolumeImageView = (ImageView) adLayout.findViewById(R.id.iv_native_volume);
                AdLog.d(logTag + " 尝试获取adLayout中的volumeParent = " + volumeParent);
            }
            if (volumeParent != null) {
                volumeParent.setVisibility(View.VISIBLE);
                if (iconVolumeImageView != null) {
                    updateVolumeIcon(iconVolumeImageView);
                }
                final ImageView iconRef = iconVolumeImageView;
                // The tap handler captures the icon found now; a later rebuild of the layout would
                // need a new listener.
                volumeParent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            volumeMuted = !volumeMuted;
                            videoPlayer.setMuted(volumeMuted);
                            updateVolumeIcon(iconRef);
                        } catch (Throwable th) {
                            th.printStackTrace();
                        }

                    }
                });
            }

        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    /**
     * Fills the overlay shown when the video ends. Each view is taken from the adapter layout when
     * it exists there, and otherwise from the template.
     */
    private void initVideoEndView(View adLayout) {
        try {
            AdLog.d(logTag + "initVideoEndView start ");
            TextView endTitle = null;
            ImageView endIconImage = null;
            // endActionButton is a field because video completion and bindTouchListener both need
            // it later.
            if (adapterView != null) {
                videoEndContainer = (RelativeLayout) adapterView.findViewById(R.id.rl_adapter_v_end);
                replayView = (LinearLayout) adapterView.findViewById(R.id.ll_adapter_v_replay);
                endTitle = (TextView) adapterView.findViewById(R.id.tv_adapter_v_end_title);
                endActionButton = (Button) adapterView.findViewById(R.id.btn_adapter_v_action);
                endIconImage = (RoundConorImageView) adapterView.findViewById(R.id.iv_adapter_v_end_icon);
            }
            if (videoEndContainer == null) {
                videoEndContainer = (RelativeLayout) adLayout.findViewById(R.id.rl_native_end);
            }
            if (replayView == null) {
                replayView = (LinearLayout) adLayout.findViewById(R.id.ll_native_replay);
            }
            if (endTitle == null) {
                endTitle = (TextView) adLayout.findViewById(R.id.tv_native_end_title);
            }
            if (endActionButton == null) {
                endActionButton = (Button) adLayout.findViewById(R.id.btn_native_action);
            }
            if (endIconImage == null) {
                endIconImage = (RoundConorImageView) adLayout.findViewById(R.id.iv_native_end_icon);
            }
            // defaultTitle is the title from before renderText, so the overlay shows 精彩推荐 whenever
            // the ad arrived without a title.
            String title = defaultTitle;
            if (BYStringUtil.isEmpty(title)) {
                title = "精彩推荐";
            }
            endTitle.setVisibility(View.VISIBLE);
            endTitle.setText(title);
            // Hidden up front for interaction type 3 or when the helper hides action buttons;
            // video completion decides its visibility again.
            if (adModel.interactionType == 3 || ExpressLayoutHelper.hideActionButton(adModel)) {
                endActionButton.setVisibility(View.GONE);
            }
            String iconUrl = adModel.iconUrl;
            if (BYStringUtil.isNotEmpty(iconUrl)) {
                endIconImage.setVisibility(View.VISIBLE);
                Glide.with(getCtx()).load(iconUrl).into(endIconImage);
            } else {
                endIconImage.setVisibility(View.GONE);
            }
            // Replay restarts the player and hides both overlays. Completion and loading toggle
            // the same two views.
            replayView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (videoPlayer != null) {
                            videoPlayer.startVideo();
                        }
                        if (videoEndContainer != null) {
                            videoEndContainer.setVisibility(View.GONE);
                        }
                        if (replayView != null) {
                            replayView.setVisibility(View.GONE);
                        }
                    } catch (Throwable tr) {
                        tr.printStackTrace();
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets up the main action button, its inner counterpart and the shake hint text.
     */
    private void renderActionButton(View adLayout) {
        try {
            actionView = (TextView) adLayout.findViewById(R.id.tv_native_action);
            // In dp download or button mode the button is forced to show even when the helper
            // would hide it.
            boolean needShowButton = isDpDownload || isButtonMode;
            // INVISIBLE rather than GONE, so the button's space stays in the layout.
            if (AdTextUtil.isOnlyExpose(adModel) || !needShowButton && ExpressLayoutHelper.hideActionButton(adModel)) {
                if (actionView != null) {
                    actionView.setVisibility(View.INVISIBLE);
                }
                return;
            }
            if (actionView != null) {
                actionView.setClickable(true);
                actionView.setVisibility(View.VISIBLE);
                int buttonBg = R.drawable.ltmb_ad_by_rectangle_blue_line;
                int ButtonTextColor = R.color.ltmb_ad_by_dark_blue;
                String actionTxt = defaultActionText;
                if (isDpDownload) {
                    actionTxt = "下载安装";
                }
                // After the return above, the else branch is reached only when the button is
                // forced and the helper would hide it.
                if (!needShowButton || !ExpressLayoutHelper.hideActionButton(adModel)) {
                    // A non-empty actionText from the model replaces the default text.
                    actionView.setText(actionTxt);
                    if (!BYStringUtil.isEmpty(adModel.actionText)) {
                        actionView.setText(adModel.actionText);
                    }
                    actionView.setOnTouchListener(clickTouchListener);
                } else {
                    // The compact 72x20dp blue button with white 11dp text ignores the model's
                    // actionText and uses innerTouchListener, so its clicks carry fromAction 4.
                    actionView.setText(actionTxt);
                    actionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                    actionView.setGravity(Gravity.CENTER);
                    ButtonTextColor = R.color.ltmb_ad_by_white;
                    AdTextUtil.setViewSize(actionView, BYDisplay.dp2px(72), BYDisplay.dp2px(20));
                    actionView.setOnTouchListener(innerTouchListener);
                    buttonBg = R.drawable.ltmb_ad_by_rectangle_blue_bg;
                }
                actionView.setTextColor(ContextCompat.getColor(AdTextUtil.getSafeContext(context), ButtonTextColor));
                actionView.setBackground(ContextCompat.getDrawable(AdTextUtil.getSafeContext(context), buttonBg));
            }
            // The hint reads as the shake hint followed by the action text, with 查看 when the model
            // has none.
            String actionButtonTxt = BYStringUtil.isEmpty(adModel.actionText) ? "查看" : adModel.actionText;
            String shakeHintTxt = ShakeController.getShakeHint(adModel);
            // The inner action view is shown only in button mode.
            actionInnerView = (TextView) adLayout.findViewById(R.id.tv_native_action_inner);
            if (isButtonMode && actionInnerView != null) {
                actionInnerView.setVisibility(View.VISIBLE);
                actionInnerView.setOnTouchListener(clickTouchListener);
            }
            shakeHintView = (TextView) adLayout.findViewById(R.id.iv_native_shake_txt);
            // The hint text is only filled in when shake is enabled; otherwise the view keeps its
            // layout text.
            if (shakeHintView != null && adModel.shakeEnabled) {
                shakeHintView.setText(shakeHintTxt + actionButtonTxt);
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }

    }

    /**
     * Copies title and description onto the adapter views, hiding either one when it is empty. It
     * is needed because an adapter view created after renderText has empty text views.
     */
    private void renderAdapterText() {
        try {
            AdLog.d(logTag + " renderAdapterText start");
            if (BYStringUtil.isEmpty(adModel.title)) {
                if (adapterTitleView != null) {
                    adapterTitleView.setVisibility(View.GONE);
                }
                if (BYStringUtil.isEmpty(adModel.desc)) {
                    if (adapterDetailView != null) {
                        adapterDetailView.setText("");
                        adapterDetailView.setVisibility(View.GONE);
                    }
                } else {
                    if (adapterDetailView != null) {
                        adapterDetailView.setText(adModel.desc);
                        adapterDetailView.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (BYStringUtil.isEmpty(adModel.desc)) {
                    if (adapterDetailView != null) {
                        adapterDetailView.setText("");
                        adapterDetailView.setVisibility(View.GONE);
                    }
                    if (adapterTitleView != null) {
                        adapterTitleView.setText(adModel.title);
                        adapterTitleView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (adapterDetailView != null) {
                        adapterDetailView.setText(adModel.desc);
                        adapterDetailView.setVisibility(View.VISIBLE);
                    }
                    if (adapterTitleView != null) {
                        adapterTitleView.setText(adModel.title);
                        adapterTitleView.setVisibility(View.VISIBLE);
                    }
                }
            }
            AdLog.d(logTag + " renderAdapterText end");
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    /**
     * Posts the fail callback to adView's message queue, so the host is called after the current
     * stack unwinds.
     */
    private void notifyRenderFail() {
        try {
            // The listener is captured before posting, so destroy clearing adListener in between
            // does not stop delivery.
            final NativeExpressADListener listener = adListener;
            if (canNotifyListener()) {
                // canNotifyListener is checked when posting, not when the callback runs.
                adView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (listener != null) {
                                listener.onRenderFail(adView);
                            }
                        } catch (Throwable tr) {
                            tr.printStackTrace();
                        }
                    }
                });
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    /**
     * Tells the click handler which container is the click area: the action container when the
     * template has one, else the image container.
     */
    private void attachClickArea() {
        try {
            if (adClickHandler != null) {
                // Runs from startRender and again from initAdapterView, because swapping in the
                // adapter view changes imageContainer's children.
                adClickHandler.bindClickView(actionContainer == null ? imageContainer : actionContainer, adModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the icon when the model has one and hides the view otherwise, then always handles the
     * background image.
     */
    private void renderIconImage() {
        try {
            if (iconView != null) {
                if (!BYStringUtil.isEmpty(adModel.iconUrl)) {
                    iconView.setVisibility(View.VISIBLE);
                    try {

                        RequestListener<Drawable> imageLoadListener = new RequestListener<Drawable>() {
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                if (iconView != null) {
                                    iconView.setVisibility(View.VISIBLE);
                                }
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                if (iconView != null) {
                                    iconView.setVisibility(View.GONE);
                                }
                                return false;
                            }
                        };
                        Glide.with(getCtx()).load(adModel.iconUrl).listener(imageLoadListener).into(iconView);
                    } catch (Throwable tr) {
                        tr.printStackTrace();
                    }

                } else {
                    iconView.setVisibility(View.GONE);
                }
            }
            // Runs even when the template has no iconView, because the background image uses the
            // same icon URL on its own view.
            renderBackgroundImage();
        } catch (Throwable tr) {
            tr.printStackTrace();
        }

    }

    /**
     * Both close buttons share closeClickListener. Which one shows depends on dp download mode and
     * the action area.
     */
    private void initCloseButtons(View adLayout) {
        try {
            closeView = (ImageView) adLayout.findViewById(R.id.iv_native_close);
            closeNewView = (ImageView) adLayout.findViewById(R.id.iv_native_close_new);
            if (closeView != null) {
                closeView.setOnClickListener(closeClickListener);
                // The two checks can both apply. The later GONE wins for dp download ads with an
                // action area or a fill-type layout; other cases keep the layout's default
                // visibility.
                if (!isDpDownload && ExpressLayoutHelper.hasActionArea(adModel)) {
                    closeView.setVisibility(View.VISIBLE);
                }
                if (isDpDownload && (ExpressLayoutHelper.hasActionArea(adModel) || ExpressLayoutHelper.isFillType(adModel))) {
                    closeView.setVisibility(View.GONE);
                }
            }
            if (closeNewView != null) {
                closeNewView.setOnClickListener(closeClickListener);
                // The second close button is used only in dp download mode.
                if (isDpDownload) {
                    closeNewView.setVisibility(View.VISIBLE);
                }
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }

    }

    /**
     * Writes placeholder text into adModel before filling the views, so getTitle, getDesc and
     * getMinLRAreaHeight later see the substituted values.
     */
    private void renderText() {
        try {
            AdLog.d(logTag + " renderText start");
            // Template 6 clears both fields. Every other template gets 精彩推荐 and 福利来袭，快来查看～ when
            // empty, so from here on those templates have both fields set.
            if (adModel.templateType == 6) {
                BYLog.dev(logTag + "纯图不展示文字内容");
                adModel.title = "";
                adModel.desc = "";
            } else {
                if (BYStringUtil.isEmpty(adModel.title)) {
                    adModel.title = "精彩推荐";
                }
                if (BYStringUtil.isEmpty(adModel.desc)) {
                    adModel.desc = "福利来袭，快来查看～";
                }
            }
            // With both fields cleared for template 6, this branch hides the title and detail
            // views. titleView is not null-checked here, so a template without one fails into the
            // outer catch.
            if (BYStringUtil.isEmpty(adModel.title)) {
                titleView.setVisibility(View.GONE);
                if (adapterTitleView != null) {
                    adapterTitleView.setVisibility(View.GONE);
                }
                if (BYStringUtil.isEmpty(adModel.desc)) {
                    if (detailView != null) {
                        detailView.setText("");
                        detailView.setVisibility(View.GONE);
                    }
                    if (adapterDetailView != null) {
                        adapterDetailView.setText("");
                        adapterDetailView.setVisibility(View.GONE);
                    }
                } else {
                    if (detailView != null) {
                        detailView.setText(adModel.desc);
                        detailView.setVisibility(View.VISIBLE);
                    }
                    if (adapterDetailView != null) {
                        adapterDetailView.setText(adModel.desc);
                        adapterDetailView.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // Title without description: in templates 0, 1 and 5 the text container takes the
                // title's side padding and no top padding.
                if (BYStringUtil.isEmpty(adModel.desc)) {
                    int templateType = adModel.templateType;
                    if (templateType == 0 || templateType == 1 || templateType == 5) {
                        textContainer.setPadding(titleView.getPaddingLeft(), 0, titleView.getPaddingRight(), titleView.getPaddingBottom());
                    }
                    detailView.setText("");
                    detailView.setVisibility(View.GONE);
                    titleView.setText(adModel.title);
                    titleView.setVisibility(View.VISIBLE);
                    if (adapterDetailView != null) {
                        adapterDetailView.setText("");
                        adapterDetailView.setVisibility(View.GONE);
                    }
                    if (adapterTitleView != null) {
                        adapterTitleView.setText(adModel.title);
                        adapterTitleView.setVisibility(View.VISIBLE);
                    }
                } else {
                    detailView.setVisibility(View.VISIBLE);
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setText(adModel.title);
                    detailView.setText(adModel.desc);
                    if (adapterDetailView != null) {
                        adapterDetailView.setText(adModel.desc);
                        adapterDetailView.setVisibility(View.VISIBLE);
                    }
                    if (adapterTitleView != null) {
                        adapterTitleView.setText(adModel.title);
                        adapterTitleView.setVisibility(View.VISIBLE);
                    }
                }
            }
            // Pure-image video ads indent the title by 35dp.
            if (adModel.templateType == 6 && adModel.patternType == 9) {
                titleView.setPadding(BYDisplay.dp2px(35), 0, 0, 0);
            }
            //标题避让右侧操作区
            try {
                // The title gets a right margin so it does not run under the action area: 130dp
                // for non-dp ads with an action area and h5Url, otherwise 25dp. The margin is
                // applied only when one of these two checks matches.
                boolean needAvoidAction = !isDpDownload && ExpressLayoutHelper.hasActionArea(adModel) && BYStringUtil.isNotEmpty(adModel.h5Url);
                int avoidActionMarginRight = 25;
                if (needAvoidAction) {
                    avoidActionMarginRight = 130;
                }
                // The dp download case uses 100dp instead and is skipped in button mode.
                if (ExpressLayoutHelper.hasActionArea(adModel) && isDpDownload && BYStringUtil.isNotEmpty(adModel.h5Url) && !isButtonMode) {
                    needAvoidAction = true;
                    avoidActionMarginRight = 100;
                }
                if (needAvoidAction) {
                    // Assumes the title's parent is a RelativeLayout. Otherwise the cast throws
                    // and the margin is skipped silently.
                    ViewGroup.MarginLayoutParams rlp = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
                    rlp.setMargins(0, 0, BYDisplay.dp2px(avoidActionMarginRight), 0);
                    titleView.setLayoutParams(rlp);
                }
            } catch (Exception e) {

            }
            try {
                // For small fixed heights in fill-type layouts, title and detail are each pulled
                // up by 3dp to fit.
                if (isHeightSmallSize() && ExpressLayoutHelper.isFillType(adModel)) {
                    // This block casts to LinearLayout params, so it only takes effect when the
                    // title sits in a LinearLayout; a mismatch is ignored.
                    ViewGroup.MarginLayoutParams rlp = (LinearLayout.LayoutParams) titleView.getLayoutParams();
                    rlp.setMargins(0, BYDisplay.dp2px(-3), 0, 0);
                    titleView.setLayoutParams(rlp);

                    rlp = (LinearLayout.LayoutParams) detailView.getLayoutParams();
                    rlp.setMargins(0, BYDisplay.dp2px(-3), 0, 0);
                    detailView.setLayoutParams(rlp);
                }
            } catch (Exception e) {

            }
            AdLog.d(logTag + " renderText end");
        } catch (Throwable tr) {
            tr.printStackTrace();
        }

    }

    /**
     * Adds the download info block in one of three ways, depending on dp download, the type action
     * and a fixed height.
     */
    private void initDownloadView() {
        try {
            DownloadParams downloadParams = new DownloadParams();
            AdLog.d(logTag + "[addDownloadSix]  start  ");
            boolean hasTypeAction = ExpressLayoutHelper.hasTypeAction(adModel);
            // Ordinary ads without a type action get the info block inside rootLayout: a strict
            // version for fixed heights, and an adaptive one otherwise.
            if (!isDpDownload && !hasTypeAction) {
                // The fixed-height version gets no layout params or touch callback here.
                if (hasSizeHeight()) {
                    downloadParams.parentView = rootLayout;
                    DownloadFileHelper.renderStrictInfoView(adModel, downloadParams);
                    return;
                }
                // The adaptive version sits full width under the content with a 3dp top gap, and
                // its touches report area 99.
                downloadParams.parentView = rootLayout;
                LinearLayout.LayoutParams downloadLayoutParams = new LinearLayout.LayoutParams(-1, -2);
                downloadLayoutParams.setMargins(0, BYDisplay.dp2px(3), 0, 0);
                downloadParams.layoutParams = downloadLayoutParams;
                downloadParams.useCustomLayout = true;
                downloadParams.clickCallback = new BYAbsCallBack<Integer>() {
                    @Override
                    public void invoke(Integer result) {
                        AdLog.d(logTag + " 点击了下载六要素");
                    }
                };
                downloadParams.touchCallback = new ClickAreaHelper.TouchCallback() {
                    @Override
                    public void onTouch(View view, MotionEvent event) {
                        try {
                            handleClickArea(view, event, 99);
                        } catch (Throwable th) {
                            th.printStackTrace();
                        }
                    }
                };
                DownloadFileHelper.renderInfoView(adModel, downloadParams);
                return;
            }
            // dp download and type-action ads render into dpSixRootView. initAdapterView may have
            // nulled it, and initDpDownloadInfo may then have found it again in the adapter
            // layout.
            downloadParams.parentView = dpSixRootView;
            downloadParams.touchCallback = new ClickAreaHelper.TouchCallback() {
                @Override
                public void onTouch(View view, MotionEvent event) {
                    try {
                        handleClickArea(view, event, 99);
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }

                }
            };
            DownloadFileHelper.renderCustomInfoView(adModel, downloadParams);
        } catch (Throwable tr) {
            tr.printStackTrace();
        }

    }

    /**
     * Extracts a video frame in the background to use as the cover. Synchronized with
     * firstFrameLoading so only one task is submitted at a time.
     */
    private synchronized void renderVideoFirstFrame() {
        try {
            // Adapter modes always need the frame; other modes need it only when the model has no
            // first-frame URL.
            boolean isExpressRenderAdapter = renderMode == 3 || renderMode == 2;
            AdLog.high(logTag + "start renderVideoFirstFrame , adapterMode = " + isExpressRenderAdapter);
            boolean hasFirstFrameImg = adModel != null && BYStringUtil.isNotEmpty(adModel.firstFrameUrl);
            if (!isExpressRenderAdapter && hasFirstFrameImg) {
                AdLog.high(logTag + "skip renderVideoFirstFrame，expressRenderMode unfit");
                return;
            }
            // A pending or finished task blocks later calls. Resizes that run
            // renderVideoFirstFrame again therefore do not start new extractions.
            if (firstFrameLoading) {
                AdLog.d(logTag + "skip renderVideoFirstFrame  ,cause firstVideoFrameImgLoading ");
                return;
            }
            String videoUrl = AdCacheUtils.getVideoUrl(getCtx(), adModel.videoUrl);
            if (BYStringUtil.isEmpty(videoUrl)) {
                AdLog.high("skip renderVideoFirstFrame, videoUrl empty");
                return;
            }
            boolean useLocalVideo = false;
            // AdCacheUtils returns a different URL when a local copy exists; the task is told
            // whether it is reading a local file.
            if (BYStringUtil.isNotEqual(videoUrl, adModel.videoUrl)) {
                AdLog.d(logTag + "renderVideoFirstFrame , 本地缓存");
                useLocalVideo = true;
            }
            long start = System.currentTimeMillis();
            // The start time is passed in with the task.
            BYThreadPoolUtil.execute(new VideoFirstFrameTask(this, videoUrl, useLocalVideo, start, isExpressRenderAdapter));
            // Set after submission, so an exception while submitting leaves the flag clear and a
            // later call can try again.
            firstFrameLoading = true;
        } catch (Throwable tr) {
            tr.printStackTrace();
        }

    }

    /**
     * Binds the player for video ads and then sizes the video. It needs materialMaxWidth, so
     * startRender runs initImageMaxRect first.
     */
    private void initVideoPlayer(View adLayout) {
        this.videoPlayer = (MyVideoPlayer) adLayout.findViewById(R.id.native_video);
        if (this.videoPlayer == null) {
            AdLog.d(logTag + "videoView null");
            return;
        }
        // Only pattern type 9 is handled as video here; other ads return with the player view
        // unbound.
        if (adModel.patternType != 9) {
            AdLog.d(logTag + "非视频类广告");
            return;
        }
        if (BYStringUtil.isEmpty(adModel.videoUrl)) {
            AdLog.d(logTag + "视频地址为空");
            return;
        }
        AdLog.d(logTag + "renderVideo");

        boolean muted = adModel.muted;
        int serverPolicy = adModel.videoPolicy;
        boolean wifiAutoPlay;
        // A video option in the app's config decides auto-play; the server policy applies only
        // when no option is set.
        if (adConfig != null && adConfig.getVideoOption() != null) {
            int videoPolicy = adConfig.getVideoOption().getPolicy();
            AdLog.d(logTag + "使用本地配置 policy = " + videoPolicy);
            wifiAutoPlay = AdClickHandler.isAutoPlayPolicy(videoPolicy);
        } else {
            AdLog.d(logTag + "使用server配置 policy = " + serverPolicy);
            wifiAutoPlay = AdClickHandler.isServerAutoPlay(serverPolicy);
        }
        // Each callback below reaches mediaListener only while canNotifyListener allows it, so
        // host callbacks stop after destroy or release.
        VideoStateListener videoStateListener = new VideoStateListener() {
            @Override
            public void onError(ADError adError) {
                try {
                    AdLog.i(logTag + "onVideoError");
                    if (mediaListener != null && canNotifyListener()) {
                        mediaListener.onVideoError(adView, adError);
                    }
                    // A video error counts as a render failure, so the whole ad is released.
                    onRenderError(adError);
                } catch (Throwable tr) {
                    tr.printStackTrace();
                }

            }

            @Override
            public void onLoaded() {
                try {
                    AdLog.i(logTag + "onVideoLoaded");
                } catch (Throwable tr) {
                    tr.printStackTrace();
                }
            }

            @Override
            public void start() {
                try {
                    AdLog.i(logTag + "onVideoStart");
                    // Playback start is one of the exposure triggers. reportExposure's own guard
                    // keeps it to one report.
                    reportExposure();
                    if (mediaListener != null && canNotifyListener()) {
                        mediaListener.onVideoStart(adView);
                    }
                } catch (Throwable tr) {
                    tr.printStackTrace();
                }

            }

            @Override
            public void onPause() {
                try {
                    AdLog.i(logTag + "onVideoPause");
                    if (mediaListener != null && canNotifyListener()) {
                        mediaListener.onVideoPause(adView);
                    }
                } catch (Throwable tr) {
                    tr.printStackTrace();
                }
            }

            @Override
            public void onResume() {
                AdLog.i(logTag + "onVideoResume");
                if (mediaListener != null && canNotifyListener()) {
                    mediaListener.onVideoResume(adView);
                }
            }

            @Override
            public void onReady(long durationL) {
                try {
                    AdLog.d(logTag + "videoDuration =" + durationL + "  adModel.duration = " + adModel.duration);
                    if (mediaListener != null && canNotifyListener()) {
                        mediaListener.onVideoReady(adView, durationL);
                        AdLog.i(logTag + "onVideoReady");
                    }
                    // Once the video is ready the static image view is hidden, so the player is no
                    // longer covered.
                    if (singleImageView != null) {
                        singleImageView.setVisibility(View.GONE);
                    }
                } catch (Throwable tr) {
                    tr.printStackTrace();
                }


            }

            @Override
            public void onInit() {
                try {
                    AdLog.i(logTag + "onVideoInit");
                    if (mediaListener != null && canNotifyListener()) {
                        mediaListener.onVideoInit(adView);
                    }
                } catch (Throwable tr) {
                    tr.printStackTrace();
                }

            }

            @Override
            public void onLoading() {
                try {
                    AdLog.i(logTag + "onVideoLoading");
                    if (mediaListener != null && canNotifyListener()) {
                        mediaListener.onVideoLoading(adView);
                    }
                    if (videoEndContainer != null) {
                        videoEndContainer.setVisibility(View.GONE);
                    }
                    if (replayView != null) {
                        replayView.setVisibility(View.GONE);
                    }
                } catch (Throwable tr) {
                    tr.printStackTrace();
                }

            }

            @Override
            public void onComplete() {
                try {
                    AdLog.i(logTag + "onVideoComplete");
                    if (mediaListener != null && canNotifyListener()) {
                        mediaListener.onVideoComplete(adView);
                    }
                    // The player is released at completion and its cover is shown without the
                    // start button, leaving the replay view as the way to play again.
                    if (videoPlayer != null) {
                        videoPlayer.release();
                        videoPlayer.coverView.setVisibility(VISIBLE);
                        videoPlayer.startButton.setVisibility(GONE);
                    }
                    // The end overlay is shown only when the helper allows it for this model; the
                    // replay view is shown regardless.
                    if (videoEndContainer != null && ExpressLayoutHelper.showVideoEndView(adModel)) {
                        videoEndContainer.setVisibility(View.VISIBLE);
                    }
                    if (replayView != null) {
                        replayView.setVisibility(View.VISIBLE);
                    }
                    if (endActionButton != null) {
                        // Interaction type 3 leaves the end button as it was.
                        if (adModel.interactionType != 3) {
                            // While shake is enabled and the ad has been neither tapped nor
                            // shaken, the end button stays hidden. Templates 2 and 3 always show
                            // it; dp download in template 6 and helper-hidden buttons always hide
                            // it. Example: template 0 with shake and no click hides it, template 2
                            // shows it.
                            boolean needHide = !clickedFlag && !adModel.shakeClicked && adModel.shakeEnabled;
                            int templateType = adModel.templateType;
                            if (templateType == 2 || templateType == 3) {
                                needHide = false;
                            }
                            if (isDpDownload && templateType == 6) {
                                needHide = true;
                            }
                            if (ExpressLayoutHelper.hideActionButton(adModel)) {
                                needHide = true;
                            }
                            AdLog.d(logTag + "endButtonAction hide, cause has shake view , needHideEndBtn= " + needHide);
                            if (needHide) {
                                endActionButton.setVisibility(View.INVISIBLE);
                            } else {
                                endActionButton.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                } catch (Throwable tr) {
                    tr.printStackTrace();
                }
            }
        };
        // init must run before bindAd, and inExpressAd must be set before bindAd as well.
        videoPlayer.init(getCtx());
        videoPlayer.inExpressAd = true;
        // Touches on the player report area 3 and return false, so the player's own controls still
        // get the event.
        videoPlayer.bindAd(adClickHandler, adConfig, adModel, muted, wifiAutoPlay, videoStateListener, new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                handleClickArea(view, event, 3);
                return false;
            }
        });
        // The steps after bindAd run in this order: root width, volume toggle, end overlay, then
        // the size of the video area, and only then the cover frame.
        updateRootWidth();
        initVolumeControl(adLayout);
        initVideoEndView(adLayout);
        resizeVideoLayout();
        renderVideoFirstFrame();
    }

    /**
     * Applies the final material size once it is known. The work is posted to the main thread
     * because it changes layout params.
     */
    private void resizeMaterialLayout() {
        try {
            AdLog.high(this.logTag + " start resizeMaterialLayout");
            final int materialW = adModel.materialWidth;
            final int materialH = adModel.materialHeight;
            // The method does nothing until both dimensions are positive, which requestMaterialPx
            // or fetchFinalVideoSize provide.
            if (materialW > 0 && materialH > 0) {
                BYThreadUtil.switchMainThread(new BYBaseCallBack() {
                    @Override
                    public void call() {
                        int materialMaxW = materialMaxWidth;
                        // clacH is the height at full material width. Example: materialMaxWidth
                        // 900 with a 1280x720 source gives 900/1.777≈506px.
                        float imageWH = (float) materialW / materialH;
                        int clacH = (int) (materialMaxW / imageWH);
                        AdLog.d(logTag + "resizeMaterialLayout " +
                                " ,   real materialW = " + materialW +
                                " ,   real materialH = " + materialH +
                                " ,   materialMaxW = " + materialMaxW +
                                " ,   resourceWH = " + imageWH);
                        boolean isFullType = ExpressLayoutHelper.isFillType(adModel);
                        int fitHeight = getFitMaterialHeight();

                        // Mode -1 or 0 keeps the natural height but raises it to the minimum
                        // text-area height. Mode 1 fills the fit height. Modes 2 and 3 place the
                        // material inside the adapter layout.
                        switch (renderMode) {
                            case -1:
                            case 0:
                                AdLog.d(logTag + "视频自适应resize");
                                int minH = getMinLRAreaHeight();
                                Jzvd.setVideoImageDisplayType(0);
                                // When the natural height is below the minimum, the height is
                                // raised to the minimum and the player switches to display type 1.
                                // Otherwise it stays at display type 0.
                                if (clacH < minH) {
                                    Jzvd.setVideoImageDisplayType(1);
                                    clacH = minH;
                                }
                                AdLog.d(logTag + " materShowHeight = " + clacH);
                                AdTextUtil.resizeView(imageContainer, materialMaxW, clacH);
                                // In fill layouts the root grows with the material: twice the
                                // padding plus clacH.
                                if (isFullType) {
                                    int rootHeight = paddingPx * 2 + clacH;
                                    AdTextUtil.setViewHeight(rootLayout, rootHeight);
                                }
                                resizeLRTextHeight(materialMaxW, clacH);
                                break;
                            // The container takes the whole fit height, and fill layouts set the
                            // root to the full setting height.
                            case 1:
                                AdLog.d(logTag + "视频充满resize");
                                Jzvd.setVideoImageDisplayType(1);
                                AdTextUtil.resizeView(imageContainer, materialMaxW, fitHeight);
                                if (isFullType) {
                                    int rootHeight = getSettingHeight();
                                    AdTextUtil.setViewHeight(rootLayout, rootHeight);
                                }
                                break;
                            // The material keeps its natural height and is centered inside a
                            // parent of the fit height.
                            case 2:
                                AdLog.d(logTag + "视频自构图-竖向resize");
                                initAdapterView();
                                Jzvd.setVideoImageDisplayType(0);
                                AdTextUtil.resizeWithRule(autoMaterialContainer, materialMaxW, clacH, RelativeLayout.CENTER_IN_PARENT);
                                AdTextUtil.resizeWithRule(autoParentLayout, materialMaxW, fitHeight, RelativeLayout.CENTER_IN_PARENT);
                                AdTextUtil.resizeView(imageContainer, materialMaxW, fitHeight);
                                if (isFullType) {
                                    onLayoutHeightChanged(fitHeight);
                                }
                                resizeLRTextHeight(materialMaxW, fitHeight);
                                renderVideoFirstFrame();
                                break;
                            // The material is scaled to the fit height, giving width
                            // ratio*fitHeight, and aligned by the helper's rule inside a
                            // full-width parent.
                            case 3:
                                AdLog.d(logTag + "视频自构图-横向resize");
                                initAdapterView();
                                Jzvd.setVideoImageDisplayType(0);
                                AdTextUtil.resizeRelative(autoParentLayout, materialMaxW, fitHeight);
                                AdTextUtil.resizeView(imageContainer, materialMaxW, fitHeight);
                                AdTextUtil.resizeWithRule(autoMaterialContainer, (int) (imageWH * fitHeight), fitHeight, ExpressLayoutHelper.getMaterialAlignRule(adModel));
                                if (isFullType) {
                                    onLayoutHeightChanged(fitHeight);
                                }
                                resizeLRTextHeight(materialMaxW, fitHeight);
                                initVideoFirstFrame();
                                renderVideoFirstFrame();
                                break;
                            default:
                                break;
                        }
                    }
                });

            } else {
                AdLog.d(this.logTag + " resizeMaterialLayout size error");
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }

    }

    /**
     * Gives the video container its first size from the current renderMode. When the real size is
     * still unknown, it fetches it.
     */
    private void resizeVideoLayout() {
        try {
            int expectWidth = materialMaxWidth;
            float widthF = expectWidth;
            // Without known dimensions the height assumes a 1280x720 shape. Example: 900px width
            // gives 506px.
            int maxVideoHeight = (int) (widthF / 1280.0F * 720.0);
            // With known dimensions the real ratio is used. Example: 900px width and a 720x1280
            // source gives 1600px, before the minimum-height floor.
            if (renderMode == -1 || renderMode == 0) {
                AdLog.d(this.logTag + " 视频自适应展示");
                boolean needFetchSize;
                // When either dimension is missing, fetchFinalVideoSize runs after the provisional
                // resize and later triggers a full re-render.
                if (adModel != null && adModel.materialWidth > 0 && adModel.materialHeight > 0) {
                    maxVideoHeight = (int) (adModel.materialHeight * (widthF / adModel.materialWidth));
                    needFetchSize = false;
                } else {
                    needFetchSize = true;
                }
                int minH = getMinLRAreaHeight();
                if (maxVideoHeight < minH) {
                    Jzvd.setVideoImageDisplayType(1);
                    maxVideoHeight = minH;
                }
                AdLog.d("resize adContainer , videoWidth = " + expectWidth + ", vh = " + maxVideoHeight);
                AdTextUtil.resizeView(this.imageContainer, expectWidth, maxVideoHeight);
                resizeLRTextHeight(expectWidth, maxVideoHeight);
                // The fetch is asynchronous, so the provisional size above stays until its
                // callback re-renders.
                if (needFetchSize) {
                    fetchFinalVideoSize(expectWidth);
                }
                return;
            }
            // Fill mode uses the fit height at once and needs no fetch.
            if (renderMode == 1) {
                AdLog.d(this.logTag + " 视频充满父布局展示");
                int fitHeight = getFitMaterialHeight();
                Jzvd.setVideoImageDisplayType(1);
                AdTextUtil.resizeView(this.imageContainer, expectWidth, fitHeight);
                resizeLRTextHeight(expectWidth, fitHeight);
            } else if (renderMode == 2 || renderMode == 3) {
                // Adapter modes need the adapter view. Without it the whole render restarts, and
                // renderCount limits how often.
                if (this.adapterView == null) {
                    AdLog.d(this.logTag + "no adapterView, restart render");
                    startRender(this.renderedView);
                    return;
                }
                AdTextUtil.resizeView(imageContainer, expectWidth, maxVideoHeight);
                resizeMaterialLayout();
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }

    }

    /**
     * Adds the special download or click button for two cases; everything else is skipped with a
     * logged reason.
     */
    private void addSpecialDpd() {
        try {
            String msg = "";
            // The do/while(true) acts as a breakable block: each skip sets msg and breaks out to
            // the single log line, and success returns.
            do {
                if (this.adModel == null) {
                    msg = "addSpecialDPD  skip, adModel为空";
                    break;
                }
                // A non-dp three-image ad in button mode gets a click button in the source
                // container instead of the overlay.
                if (!this.isDpDownload && this.isButtonMode && 5 == this.adModel.templateType) {
                    AdLog.d(this.logTag + " addSpecialDPD  THREE_IMAGE,  renderClickButton");
                    ExpressLayoutHelper.addClickButton(this.adSourceContainer, getCtx());
                    return;
                }
                // Only template 6 with dp download or button mode inflates the overlay.
                if (this.adModel.templateType != 6) {
                    msg = "addSpecialDPD  skip, 需要是纯图模板";
                    break;
                }
                if (!this.isDpDownload && !this.isButtonMode) {
                    msg = "addSpecialDPD skip, isDPDownload | isButtonMode 为false";
                    break;
                }
                LayoutInflater layoutInflater = getLayoutInf();
                if (layoutInflater != null) {
                    AdLog.d(this.logTag + "addSpecialDPD start");
                    // The overlay fills imageContainer, and its button is kept in dpDownloadButton
                    // for bindTouchListener and initDpDownloadInfo.
                    View view = layoutInflater.inflate(R.layout.ltmb_ad_by_special_dpd, null);
                    this.dpDownloadButton = (TextView) view.findViewById(R.id.tv_native_dpd_btn);
                    String btnText = defaultActionText;
                    this.dpDownloadButton.setText(this.isDpDownload ? "下载安装" : btnText);
                    RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(-1, -1);
                    this.imageContainer.addView(view, param);
                    return;
                }
                msg = "addSpecialDPD  skip, layoutInflater 为空";
                break;
            } while (true);
            AdLog.d(this.logTag + msg);
        } catch (Throwable tr) {
            tr.printStackTrace();
        }

    }

    /**
     * Computes the size of rootLayout. The width is full by default, a positive adSize width in px
     * otherwise, capped at the screen width. The height wraps for non-video ads and uses the
     * setting height for video.
     */
    private ViewGroup.LayoutParams getADLayoutParams() {
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;

        try {
            // This also refreshes adWidthPx and, through updateRootWidth, maxWidth, so any caller
            // has the current widths afterwards.
            if (adSize != null) {
                adWidthPx = BYDisplay.dp2px(adSize.getWidth());
                BYDisplay.dp2px(adSize.getHeight());
            }
            updateRootWidth();
            int screenWidth = BYDisplay.getScreenWPx();
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // With no adSize the result is MATCH_PARENT by WRAP_CONTENT, which lets the
            // container's width decide.
            if (adSize == null) {
                AdLog.warn(logTag + "广告大小未设置，采用默认设置");
                return params;
            }

            if (adSize.getWidth() <= 0) {
                AdLog.d(logTag + "宽度全屏");
            } else if (screenWidth > 0 && adWidthPx > screenWidth) {
                AdLog.d(logTag + "宽度超出屏幕,取屏幕宽度");
                width = screenWidth;
            } else {
                AdLog.d(logTag + "自定义宽度");
                width = adWidthPx;
            }
            // Only video ads (pattern 9) take the fixed height here; image ads wrap and are sized
            // through their containers.
            if (adModel.patternType != 9) {
                height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                height = getSettingHeight();
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }

        return new ViewGroup.LayoutParams(width, height);
    }

    /**
     * Inflates the shared auto-layout view for renderMode 2, 3 and 5. Any other mode returns null,
     * so no adapter view is used.
     */
    private View getAdapterView() {
        try {
            // The three-image template never uses the adapter layout, whatever its renderMode.
            if (adModel.templateType == 5) {
                return null;
            }
            final LayoutInflater layoutInflater = getLayoutInf();
            if (layoutInflater == null) return null;
            View renderView = null;
            // All three modes inflate the same layout; they differ only in how the resize methods
            // size its containers afterwards.
            switch (renderMode) {
                case 3:
                    AdLog.high(logTag + "自动布局--横向适配布局");
                    renderView = layoutInflater.inflate(R.layout.ltmb_ad_by_native_express_auto_view, null);
                    break;
                case 2:
                    AdLog.high(logTag + "自动布局--竖向适配布局");
                    renderView = layoutInflater.inflate(R.layout.ltmb_ad_by_native_express_auto_view, null);
                    break;
                case 5:
                    AdLog.high(logTag + "自动布局--1:1 布局");
                    renderView = layoutInflater.inflate(R.layout.ltmb_ad_by_native_express_auto_view, null);
                    break;
                default:
                    break;
            }
            return renderView;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Prefers the activity, then the construction context, then the library's global context.
     */
    final Context getCtx() {
        if (activity != null) {
            return activity;
        }
        if (context != null) {
            return context;
        }
        return BYUtil.getCtx();
    }

    /**
     * Height left for the material inside a fixed setting height, or WRAP_CONTENT when there is no
     * fixed height or nothing is left.
     */
    private int getFitMaterialHeight() {
        int result = ViewGroup.LayoutParams.WRAP_CONTENT;
        try {
            int txtHeight = getTextGapHeight();
            int rootHeight = getSettingHeight();
            if (rootHeight > 0) {
                int marginPx = ExpressLayoutHelper.getLayoutMarginGap(context);
                // With no text area the layout margin is dropped too, because there is nothing to
                // separate.
                if (txtHeight <= 0) {
                    txtHeight = 0;
                    marginPx = 0;
                }
                int dpDownAreaH = ExpressLayoutHelper.getDpDownloadHeight(adModel);
                int materOtherArea = paddingPx * 2 + txtHeight + marginPx + dpDownAreaH;
                int calResult;
                // When the fixed height cannot hold everything, only the padding is subtracted.
                // Example: root 600, padding 12, text 120, margin 24, no download area gives
                // 600-168=432; a root of 150 gives 150-24=126.
                if (rootHeight < materOtherArea) {
                    calResult = rootHeight - paddingPx * 2;
                } else {
                    calResult = rootHeight - materOtherArea;
                }
                // A result of zero or less keeps WRAP_CONTENT.
                if (calResult > 0) {
                    result = calResult;
                }
                AdLog.d(logTag + " resize when need fill .  rootHeight = " + rootHeight
                        + " ,  txtHeight = " + txtHeight + " ,  marginPx = " + marginPx + "， materOtherArea = " + materOtherArea
                        + "， calResult = " + calResult);
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        AdLog.high(logTag + " getFitMaterialHeight  resultHeight = " + result);
        return result;
    }

    /**
     * Uses the activity's inflater when available, otherwise one from getCtx. On an exception it
     * returns whatever was found so far, which may be null.
     */
    private LayoutInflater getLayoutInf() {
        LayoutInflater inflater = null;
        try {
            if (activity != null) {
                inflater = activity.getLayoutInflater();
            }
            return inflater == null ? LayoutInflater.from(getCtx()) : inflater;
        } catch (Throwable tr) {
            tr.printStackTrace();
            return inflater;
        }
    }

    /**
     * Minimum material height for adaptive layouts, so the text beside or below the material has
     * room. It is 45dp, 60dp when title and description are both present, plus 10dp in button
     * mode.
     */
    final int getMinLRAreaHeight() {
        int minHeight = BYDisplay.dp2px(45);
        try {
            if (!BYStringUtil.isEmpty(adModel.desc) && !BYStringUtil.isEmpty(adModel.title)) {
                AdLog.d(logTag + "large text area");
                minHeight = BYDisplay.dp2px(60);
            }
            // Because renderText fills placeholders, templates other than 6 usually have both
            // texts and get 60dp, or 70dp in button mode.
            if (isButtonMode) {
                minHeight += BYDisplay.dp2px(10);
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        AdLog.d(logTag + "getMinTxtAreaHeight = " + minHeight);
        return minHeight;
    }

    /**
     * Returns px for a positive adSize height, otherwise WRAP_CONTENT (-2); callers test for a
     * value above zero.
     */
    final int getSettingHeight() {
        if (adSize != null && adSize.getHeight() > 0) {
            AdLog.d("自定义高度");
            return BYDisplay.dp2px(adSize.getHeight());
        }
        AdLog.d("高度自适应");
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * A null adSize throws inside the try and keeps maxWidth, so a missing size behaves like a
     * full-width layout.
     */
    private int getSettingW() {
        int result = maxWidth;
        boolean isFull = true;
        try {
            if (adSize.getWidth() > 0) {
                isFull = false;
                result = BYDisplay.dp2px(adSize.getWidth());
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        AdLog.d(logTag + "getSettingW ,result = " + result + " , isFull = " + isFull);
        return result;
    }

    /**
     * Height the text area takes from a fixed layout: zero for fill types, the measured text
     * container when laid out, else the helper's estimate.
     */
    private int getTextGapHeight() {
        int textHeight = 0;
        try {
            // In fill-type layouts the text sits beside the material, so it takes no height from
            // the material area.
            if (ExpressLayoutHelper.isFillType(adModel)) {
                return 0;
            }
            if (textContainer != null) {
                textHeight = textContainer.getHeight();
            }
            int textAreaGap = ExpressLayoutHelper.getTextAreaGap(adModel, context);
            // Before the first layout pass the container height is zero, so the estimate from
            // ExpressLayoutHelper is used.
            if (textHeight <= 0) {
                AdLog.d(logTag + "textContainer Height < 0;  use textAreaGap , textAreaGap = " + textAreaGap);
                return textAreaGap;
            }
            return textHeight;
        } catch (Exception e) {
            e.printStackTrace();
            return textHeight;
        }
    }

    /**
     * Starts an asynchronous size lookup at construction. Its result fills adModel's material
     * size, which waitForMaterialPx polls, and it recomputes renderMode.
     */
    private void requestMaterialPx() {
        try {
            AdLog.d(logTag + "tryGetMaterialPx start");
            final long startTime = System.currentTimeMillis();
            // The callback writes only the model and renderMode. It triggers no re-render itself;
            // renderWhenReady's polling picks up the values.
            ExpressLayoutHelper.fetchMaterialSize(context, adModel, new ExpressLayoutHelper.SizeCallback() {
                @Override
                public void onSize(int materialWidth, int materialHeight) {
                    final long cost_time = System.currentTimeMillis() - startTime;
                    AdLog.high(logTag + "tryGetMaterialPx 获取到的素材实际宽高 ，width ："
                            + materialWidth
                            + "，height ："
                            + materialHeight + ", cost = " + cost_time);
                    if (adModel != null) {
                        adModel.materialWidth = materialWidth;
                        adModel.materialHeight = materialHeight;
                        calRenderMode();
                    }
                }
            });
        } catch (Throwable tr) {
            tr.printStackTrace();
        }

    }

    /**
     * Measures the usable width once from adView's parent: its width minus any positive side
     * padding.
     */
    final synchronized void updateRootWidth() {
        try {
            AdLog.d(logTag + "【updateRootWidth】 start ， hasMeasureWidth = " + widthMeasured);
            // After the first successful pass, later calls return at once, even when the parent's
            // width has changed since.
            if (widthMeasured) {
                AdLog.simple(logTag + "【updateRootWidth】 已确定容器展示宽度值：" + this.maxWidth);
                return;
            }
            // Without a parent nothing is set, and widthMeasured stays false so a later call, such
            // as from the visibility callback, can try again.
            View parent = (View) adView.getParent();
            if (parent != null) {
                // A parent with zero width still marks the width as measured and keeps the
                // screen-based maxWidth permanently.
                if (parent.getWidth() <= 0) {
                    AdLog.d(logTag + "【updateRootWidth】未获取到容器宽度，减去兜底设置的两侧空白后 ， maxWidth = " + maxWidth);
                    widthMeasured = true;
                    return;
                }
                // Example: a 1080px parent with 24px padding on each side gives maxWidth 1032.
                maxWidth = parent.getWidth();
                AdLog.d(logTag + "【updateRootWidth】使用父容器宽度 ， maxWidth = " + maxWidth);
                int pl = parent.getPaddingLeft();
                int pr = parent.getPaddingRight();
                AdLog.d(logTag + "【updateRootWidth】容器宽度padding值, pl = " + pl + " , pr = " + pr);
                if (pl > 0) {
                    maxWidth = maxWidth - pl;
                }
                if (pr > 0) {
                    maxWidth = maxWidth - pr;
                }
                widthMeasured = true;
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }

    }

    /**
     * Attaches touch listeners once the ad is exposed. The buttons are always bound; the text,
     * images and container are bound only outside button-click mode.
     */
    private void bindTouchListener() {
        try {
            if (endActionButton != null) {
                endActionButton.setOnTouchListener(clickTouchListener);
            }
            if (dpDownloadButton != null) {
                dpDownloadButton.setOnTouchListener(innerTouchListener);
            }
            if (actionLayout != null) {
                actionLayout.setOnTouchListener(clickTouchListener);
            }
            if (shakeHintView != null) {
                shakeHintView.setOnTouchListener(clickTouchListener);
            }
            if (adSourceContainer != null) {
                adSourceContainer.setOnTouchListener(clickTouchListener);
            }
            if (shakeLayout != null) {
                shakeLayout.setOnTouchListener(rootTouchListener);
            }
            // In button-click mode only buttons and hint views react; rootLayout and the material
            // stay untouched.
            boolean buttonClickMode = AdTextUtil.isButtonClickMode(adModel);
            AdLog.d(logTag + "bindTouchListener ,isButtonClickMode = " + buttonClickMode);
            if (!buttonClickMode) {
                if (rootLayout != null) {
                    rootLayout.setClickable(true);
                    rootLayout.setOnTouchListener(rootTouchListener);
                }
                // When the adapter layout exists, its parent takes the material touches; the image
                // container is bound only without it.
                if (autoParentLayout != null) {
                    autoParentLayout.setClickable(true);
                    autoParentLayout.setOnTouchListener(actionTouchListener);
                } else if (imageContainer != null) {
                    imageContainer.setClickable(true);
                    imageContainer.setOnTouchListener(actionTouchListener);
                }
                if (titleView != null) {
                    titleView.setOnTouchListener(textTouchListener);
                }
                if (detailView != null) {
                    detailView.setOnTouchListener(textTouchListener);
                }
                if (iconView != null) {
                    iconView.setOnTouchListener(imageTouchListener);
                }
                if (adapterTitleView != null) {
                    adapterTitleView.setOnTouchListener(textTouchListener);
                }
                if (adapterDetailView != null) {
                    adapterDetailView.setOnTouchListener(textTouchListener);
                }
                if (backgroundImageView != null) {
                    backgroundImageView.setOnTouchListener(imageTouchListener);
                }
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    /**
     * Returns how far the display area's aspect ratio is from the material's, as a fraction of the
     * material ratio: (display-material)/material. calRenderMode picks the mode from this value.
     */
    private float getGapWHRatio(float materialWH) {
        float result = 0.0F;
        try {
            int userSettingW = getSettingW();
            int userSettingH = BYDisplay.dp2px(adSize.getHeight());
            int paddingGap = paddingPx;
            int textAreaGap = ExpressLayoutHelper.getTextAreaGap(adModel, context);
            int layoutMarginGap = ExpressLayoutHelper.getLayoutMarginGap(context);
            int dpDownAreaH = ExpressLayoutHelper.getDpDownloadHeight(adModel);
            int realShowW;
            int realShowH;
            // Templates 0, 1, 4 and 5 subtract text, margin and download areas from the height.
            // Templates 2 and 3 narrow the width by the side ratio. Template 6 adds the margin
            // only when there is text and subtracts its bottom area.
            switch (adModel.templateType) {
                case 0:
                case 1:
                case 4:
                case 5:
                    realShowW = userSettingW - paddingGap * 2;
                    realShowH = userSettingH - paddingGap * 2 - textAreaGap - layoutMarginGap - dpDownAreaH;
                    break;
                case 2:
                case 3:
                    // The side ratio comes from ExpressLayoutHelper, so left-right templates
                    // compare against the narrower material column, not the full row.
                    realShowW = (int) ((userSettingW - paddingGap * 2) * ExpressLayoutHelper.getSideWidthRatio(context));
                    realShowH = userSettingH - paddingGap * 2 - dpDownAreaH;
                    break;
                case 6:
                    realShowW = userSettingW - paddingGap * 2;
                    // For template 6 the margin counts only when there is a text gap to separate
                    // from the image.
                    if (textAreaGap > 0) {
                        textAreaGap += layoutMarginGap;
                    }
                    realShowH = userSettingH - paddingGap * 2 - textAreaGap - ExpressLayoutHelper.getBottomAreaHeight(adModel);
                    break;
                default:
                    realShowW = userSettingW - paddingGap * 2;
                    realShowH = userSettingH - paddingGap * 2;
                    break;
            }
            AdLog.d(logTag + "getGapWHRatio ; expressTemplateType = " + adModel.templateType + " , realShowW = "
                    + realShowW + " , realShowH = " + realShowH + " , dpDownAreaH = " + dpDownAreaH + " , userSettingW = " + userSettingW
                    + " , userSettingH = " + userSettingH + " , paddingGap = " + paddingGap + " , textAreaGap = " + textAreaGap
                    + " , layoutMarginGap = " + layoutMarginGap);
            // Without a fixed height there is nothing to compare, so 0 is returned, which
            // calRenderMode reads as the fill mode.
            if (userSettingH > 0) {
                // A display height of zero or less is treated as 1 to avoid dividing by zero.
                // Example: display 900x300 is ratio 3.0, and a 16:9 material at 1.778 gives
                // (3.0-1.778)/1.778≈0.69.
                float realShowWH = (float) realShowW / (realShowH <= 0 ? 1 : realShowH);
                result = (realShowWH - materialWH) / materialWH;
                AdLog.d(logTag + " result = " + result + " ; realShowWH = " + realShowWH + " , materialWH = " + materialWH);
                return result;
            }
            return 0.0F;
        } catch (Throwable tr) {
            tr.printStackTrace();
            return result;
        }
    }

    // 根据素材宽高比与可展示区域宽高比的偏差选择渲染模式
    final void calRenderMode() {
        // Only a fixed height together with known material dimensions changes the mode; otherwise
        // renderMode keeps its previous value, -1 at first.
        try {
            AdLog.d(logTag + "calRenderMode start ");
            // Square-style ads with a fixed height take mode 5 before any ratio check.
            if (hasSizeHeight() && RenderStyleHelper.isSquareStyle(adModel)) {
                renderMode = 5;
                adModel.renderMode = 5;
                AdLog.d(logTag + " calRenderMode 1:1 RENDER_MODE_SMALL_C");
                return;
            }
            // Example: a gap of 0.69 gives mode 3 (material narrower than the area, so it is
            // centered on the side), a gap of -0.72 gives mode 2, and a gap of 0.2 gives mode 1.
            if (hasSizeHeight() && adModel != null && adModel.materialWidth > 0 && adModel.materialHeight > 0) {
                float materialWH = (float) adModel.materialWidth / adModel.materialHeight;
                int mode = 0;
                try {
                    if (hasSizeHeight()) {
                        float gapRatio = getGapWHRatio(materialWH);
                        if (gapRatio >= 0.5F) {
                            mode = 3;
                        } else if (gapRatio <= -0.5F) {
                            mode = 2;
                        } else {
                            mode = 1;
                        }
                        // The three-image template is always forced to mode 1, whatever the gap.
                        if (adModel.templateType == 5) {
                            mode = 1;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The mode is mirrored into the model so other components reading
                // adModel.renderMode see the same choice.
                renderMode = mode;
                adModel.renderMode = mode;
                AdLog.high(logTag + "calRenderMode update expressRenderMode :" + renderMode);
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    /**
     * Sizes the single-image area once the real image ratio is known, using the current
     * renderMode. Modes 2, 3 and 5 first switch to the adapter layout.
     */
    final void resizeLayoutWhenBigImg(float imageWH, String imageUrl) {
        try {
            int imgW = singleImageView.getWidth();
            // An unmeasured image, or one in templates 2 and 3 (measured across the row before its
            // box was sized), falls back to the maximum material width. Example: 900 px at ratio
            // 1.5 gives a default height of 600 before the mode-specific height applies.
            if (imgW <= 0 || ExpressLayoutHelper.isFillType(adModel)) {
                imgW = materialMaxWidth;
            }
            // Default height at the chosen width, kept only for modes without a mode-specific
            // height.
            int realImgH = (int) (imgW / imageWH);
            switch (renderMode) {
                case 1:
                    realImgH = getFitMaterialHeight();
                    ExpressLayoutHelper.resizeImage(singleImageView, imgW, realImgH);
                    break;
                // The material container is centered at the fit height inside an adapter parent of
                // the image width, and the image area takes the full fit height.
                case 2: {
                    reRenderAdapterView(imageUrl);
                    int fitHeight = getFitMaterialHeight();
                    AdTextUtil.resizeWithRule(autoMaterialContainer, materialMaxWidth, fitHeight, RelativeLayout.CENTER_IN_PARENT);
                    int halfGap = (fitHeight - realImgH) / 2;
                    int txtH = halfGap <= 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : halfGap;
                    AdLog.d(logTag + "AUTO_FIT_P resize; realImgH = " + fitHeight + " , imageHeight = " + realImgH + " , txtH = " + txtH);
                    AdTextUtil.resizeWithRule(autoParentLayout, imgW, fitHeight, RelativeLayout.CENTER_IN_PARENT);
                    realImgH = fitHeight;
                    break;
                }
                // The adapter parent takes the fit height, and the material is scaled to it, with
                // width imageWH times the height.
                case 3:
                    reRenderAdapterView(imageUrl);
                    realImgH = getFitMaterialHeight();
                    AdTextUtil.resizeRelative(autoParentLayout, imgW, realImgH);
                    AdTextUtil.resizeWithRule(autoMaterialContainer, (int) (imageWH * realImgH), realImgH, ExpressLayoutHelper.getMaterialAlignRule(adModel));
                    initVideoFirstFrame();
                    break;
                // Mode 5 uses the square layout in resizeSmallC at the fit height.
                case 5:
                    reRenderAdapterView(imageUrl);
                    realImgH = getFitMaterialHeight();
                    resizeSmallC(imgW, realImgH, imageWH);
                    initVideoFirstFrame();
                    break;
                default:
                    break;
            }
            // imageContainer always ends at the chosen width and height, whichever mode ran.
            AdLog.d("resizeLayoutWhenBigImg imgW = " + imgW + ", realImgH = " + realImgH);
            AdTextUtil.resizeView(imageContainer, imgW, realImgH);
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    final void onLayoutHeightChanged(int height) {
    }

    /**
     * Scales the dp download button height with the fixed ad height, for templates 2, 3 and 5
     * only.
     */
    private void resizeDpdButtonHeight() {
        try {
            int templateType = this.adModel.templateType;
            // Other templates keep the button size from their layout.
            if (templateType != 2 && templateType != 3 && templateType != 5) {
                AdLog.d(this.logTag + "dpdButtonHeightResize skip,expressTemplateType not fit ");
                return;
            }
            AdLog.d(this.logTag + "dpdButtonHeightResize start");
            int newHeight = this.dpdMaxHeight;
            int settingHeight = getSettingHeight();
            // Height in dp is settingDp*0.025+19, clamped to 20..28. Example: 200dp gives 24,
            // 400dp gives 29 and is clamped to 28. With no fixed height it stays 28.
            if (settingHeight > 0) {
                newHeight = (int) (BYDisplay.px2dp(settingHeight) * 0.025F + 19.0F);
                AdLog.d(this.logTag + "dpdButtonHeightResize  cal btnH = " + newHeight);
                if (newHeight < this.dpdMinHeight) {
                    newHeight = this.dpdMinHeight;
                }
                if (newHeight > this.dpdMaxHeight) {
                    newHeight = this.dpdMaxHeight;
                }
            }
            int newWidth = BYDisplay.dp2px(70);
            newHeight = BYDisplay.dp2px(newHeight);
            LinearLayout.LayoutParams params;
            // Existing margins are kept by copying the current params before the fixed 70dp width
            // and the computed height are set.
            if (this.dpDownloadButton.getLayoutParams() != null) {
                ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(this.dpDownloadButton.getLayoutParams());
                AdLog.d(this.logTag + "dpdButtonHeightResize  reuse w = " + newWidth);
                params = new LinearLayout.LayoutParams(layoutParams);
            } else {
                params = new LinearLayout.LayoutParams(newWidth, newHeight);
            }
            params.width = newWidth;
            params.height = newHeight;
            this.dpDownloadButton.setLayoutParams(params);
        } catch (Throwable throwable) {

        }
    }

    /**
     * Lays out the square-style ad: a rounded white tile holding the image, with its center 38%
     * down the area, and a row of five stars when a fixed height exists.
     */
    final void resizeSmallC(int width, int height, float imageWH) {
        try {
            AdTextUtil.resizeRelative(autoParentLayout, width, height);
            // The tile height is a third of the shorter side, and its width follows the image
            // ratio. Example: 600x400 gives a tile height of 132, and width 132 for a square
            // image.
            int materialH = Math.min(width, height) * 33 / 100;
            int materialW = (int) (materialH * imageWH);
            // Example continued: 400*38/100=152, minus half of 132 gives a top margin of 86.
            int marginTop = height * 38 / 100 - materialH / 2;
            try {
                ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams(singleImageView.getLayoutParams());
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(marginParams);
                params.width = materialW;
                params.height = materialH;
                params.setMargins(0, marginTop, 0, 0);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                // Radius and padding scale with the tile: 132 gives a radius of 22 and padding of
                // 8.
                int radius = materialH / 6;
                int materViewPadding = materialH / 15;
                BYLog.dev(logTag + "resizeSmallC ,materialH = " + materialH + " , radius = " + radius + " , materViewPadding = " + materViewPadding);
                singleImageView.setLayoutParams(params);
                singleImageView.setPadding(materViewPadding, materViewPadding, materViewPadding, materViewPadding);
                try {
                    GradientDrawable background = new GradientDrawable();
                    background.setColor(Color.WHITE);
                    background.setCornerRadius(radius);
                    singleImageView.setBackground(background);
                } catch (Throwable tr) {
                    tr.printStackTrace();
                }
            } catch (Throwable tr) {
                tr.printStackTrace();
            }
            // Stars are shown only with a fixed height. Example: a 132 tile gives 18px stars with
            // 5px margins and 18px top padding for a 400px height.
            if (starLayout != null && hasSizeHeight()) {
                starLayout.setVisibility(View.VISIBLE);
                final int starSize = materialH / 7;
                final int starSpace = materialH / 25;
                final int padTop = height / 22;
                BYLog.dev(logTag + "resizeSmallC , add star starSize = " + starSize + " , starSpace = " + starSpace + " , padTop = " + padTop);
                // The stars are built on the main thread, and the row is cleared first, so
                // repeated resizes do not add extra stars.
                BYThreadUtil.switchMainThread(new BYBaseCallBack() {
                    @Override
                    public void call() {
                        // Each star uses adConfig's context.
                        starLayout.removeAllViews();
                        for (int index = 0; index < 5; index++) {
                            ImageView star = new ImageView(adConfig.getContext());
                            star.setBackgroundResource(R.drawable.ltmb_ad_by_icon_rating_star);
                            LinearLayout.LayoutParams starParams = new LinearLayout.LayoutParams(starSize, starSize);
                            starParams.setMargins(starSpace, 0, starSpace, 0);
                            starLayout.addView(star, starParams);
                        }
                        starLayout.setPadding(0, padTop, 0, 0);
                    }
                });
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    /**
     * Runs after any click that AdClickHandler accepts, from taps or from a shake. It notifies the
     * host and retires the shake hint and controller.
     */
    private void onAdClicked() {
        try {
            if (reportParams != null && adModel != null) {
                // h5Url is preferred; targetUrl is recorded when h5Url is empty.
                reportParams.put("clickUrl", BYStringUtil.isEmpty(adModel.h5Url) ? adModel.targetUrl : adModel.h5Url);
            }
            if (adListener != null && canNotifyListener()) {
                adListener.onADClicked(adView);
            }
            if (hintLayout != null) {
                hintLayout.setVisibility(View.GONE);
            }
            if (shakeIconView != null) {
                shakeIconView.setVisibility(View.GONE);
            }
            if (shakeIconImage != null) {
                shakeIconImage.setVisibility(View.GONE);
                // dismissShakeAnim also nulls the icon fields, so later clicks skip this hide.
                dismissShakeAnim();
            }
            if (shakeTextView != null) {
                shakeTextView.setText(ExpressLayoutHelper.getShakeText(adModel, true));
            }
            // The controller is destroyed so a later shake cannot trigger another click.
            if (shakeHelper != null) {
                shakeHelper.destroy();
            }
            // Video completion reads this to show the end button that was hidden behind the shake
            // hint.
            clickedFlag = true;
        } catch (Throwable tr) {
            tr.printStackTrace();
        }

    }

    /**
     * Sizes the three-image row from the first drawable that reports ready, then reports exposure.
     * Synchronized with groupImgShown so later images do nothing.
     */
    private synchronized void resizeThreeImageLayout(Drawable resource, ViewGroup.LayoutParams adLayoutParams) {
        try {
            // The resource may come from any of the three images, whichever finishes loading
            // first.
            if (groupImgShown) {
                AdLog.d(logTag + " hasGroupImgShow ,skip next");
                return;
            }
            updateRootWidth();
            //三小图取第一张图的宽高比
            float WH = 1f;
            // Missing intrinsic sizes leave the ratio at 1, giving square cells.
            if (resource != null && resource.getIntrinsicHeight() > 0 && resource.getIntrinsicWidth() > 0) {
                float imgWidth = (float) resource.getIntrinsicWidth();
                float imgHeight = (float) resource.getIntrinsicHeight();
                WH = imgWidth / imgHeight;
            }
            final float imageWH = WH;
            int gap = BYDisplay.dp2px(8);
            // Uses the explicit layout width, or the larger of maxWidth and the host-supplied
            // pendingWidth, minus the padding on both sides.
            final int layoutWidth = (adLayoutParams.width > 0 ? adLayoutParams.width : Math.max(maxWidth, pendingWidth)) - paddingPx * 2;
            // Three cells with two 8dp gaps. Example: a 1000px row at density 3 gives
            // (1000-48)/3=317px per cell.
            final int calWidth = (layoutWidth - gap * 2) / 3;
            AdLog.d(logTag + "calWidth = " + calWidth);
            // With a fixed height every image is stretched to the cell width and the remaining
            // height, ignoring its own ratio.
            if (hasSizeHeight()) {
                int newHeight = BYDisplay.dp2px(adSize.getHeight());
                int textAreaGap = ExpressLayoutHelper.getTextAreaGap(adModel, context);
                int dpDownAreaH = ExpressLayoutHelper.getDpDownloadHeight(adModel);
                // The remaining height is the setting height minus padding, text gap, layout
                // margin and download area; a value of zero or less falls back to WRAP_CONTENT.
                int maxImageHeight = newHeight - paddingPx * 2 - textAreaGap - ExpressLayoutHelper.getLayoutMarginGap(context) - dpDownAreaH;
                int fitImageHeight = maxImageHeight > 0 ? maxImageHeight : ViewGroup.LayoutParams.WRAP_CONTENT;
                AdLog.d(logTag + "resizeThreeLayout when isStrictSize, fitHeight = " + fitImageHeight + ", textAreaGap = " + textAreaGap + ", resultH = " + maxImageHeight);
                AdTextUtil.resizeView(imageContainer, layoutWidth, fitImageHeight);
                if (groupImageView1 != null) {
                    // FIT_XY with adjustViewBounds off lets the image fill the fixed cell even if
                    // that distorts it.
                    groupImageView1.setScaleType(ImageView.ScaleType.FIT_XY);
                    groupImageView1.setAdjustViewBounds(false);
                    AdTextUtil.setImageSize(groupImageView1, calWidth, fitImageHeight);
                }
                if (groupImageView2 != null) {
                    groupImageView2.setScaleType(ImageView.ScaleType.FIT_XY);
                    groupImageView2.setAdjustViewBounds(false);
                    AdTextUtil.setImageSize(groupImageView2, calWidth, fitImageHeight);
                }
                if (groupImageView3 != null) {
                    groupImageView3.setScaleType(ImageView.ScaleType.FIT_XY);
                    groupImageView3.setAdjustViewBounds(false);
                    AdTextUtil.setImageSize(groupImageView3, calWidth, fitImageHeight);
                }
            } else {
                // Adaptive height follows the first cell's measured width divided by the image
                // ratio, which keeps the row at the image's proportions.
                int imgWidth = groupImageView1.getWidth();
                if (imgWidth <= 0) {
                    //宽度未测量时，延后再取一次，仍取不到则用计算宽度
                    groupImageView1.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // When the cell is still unmeasured after the post, the computed
                                // cell width is used instead.
                                int imageW1 = groupImageView1.getWidth();
                                if (imageW1 <= 0) {
                                    imageW1 = calWidth;
                                }
                                int realImgH = (int) (imageW1 / imageWH);
                                AdLog.d(logTag + "resizeThreeLayout in post: imgW = " + imageW1 + ", layoutWidth = " + layoutWidth + ", realImgH = " + realImgH);
                                AdTextUtil.resizeView(imageContainer, layoutWidth, realImgH);
                            } catch (Throwable tr3) {
                                tr3.printStackTrace();
                            }

                        }
                    });
                } else {
                    int realImgH = (int) (imgWidth / imageWH);
                    AdLog.d(logTag + "resizeThreeLayout :imgW = " + imgWidth + ", layoutWidth = " + layoutWidth + ", realImgH = " + realImgH);
                    AdTextUtil.resizeView(imageContainer, layoutWidth, realImgH);
                }
            }

            // The root gets the setting height, which is WRAP_CONTENT for adaptive layouts.
            AdTextUtil.setViewHeight(rootLayout, getSettingHeight());
            reportExposure();
            // Set after exposure, and also when exposure throws inside its own catch, so the row
            // is sized only once.
            groupImgShown = true;
        } catch (Throwable tr) {
            tr.printStackTrace();
        }

    }

    /**
     * Click-area codes as assigned by the listeners in this class: 1 for buttons bound to
     * clickTouchListener, 2 for the material of a non-video ad, 3 for video, 4 for title and
     * detail text, 5 for icon and background images, and 99 for the root, shake layout and
     * download info. These touches carry fromAction 2; innerTouchListener sends fromAction 4 with
     * area 1. clickParams is one shared map, so each touch overwrites the previous values. If
     * adClickHandler is null, the exception is caught and the touch does nothing.
     */
    private void handleClickArea(View view, MotionEvent event, int clickArea) {
        try {
            if (clickParams != null) {
                clickParams.put("fromAction", 2);
                clickParams.put("mercury_click_area_key", clickArea);
            }
            adClickHandler.handleClick(clickParams, event, adModel, view, new BYBaseCallBack() {
                @Override
                public void call() {
                    try {
                        onAdClicked();
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }

                }
            });
        } catch (Throwable tr) {
            tr.printStackTrace();
        }

    }

    /**
     * Swaps the adapter view into imageContainer when renderMode needs one. It returns true only
     * when the view was created during this call.
     */
    private synchronized boolean initAdapterView() {
        try {
            AdLog.d(logTag + "start initAdapterView");
            // An existing adapter view returns false, which tells reRenderAdapterView not to
            // reload.
            if (adapterView != null) {
                AdLog.simple(logTag + "already has adapterView");
                return false;
            }
            adapterView = getAdapterView();
            // A null result means renderMode is not 2, 3 or 5, or the template is 5; nothing
            // changes then.
            if (adapterView != null) {
                imageContainer.removeAllViews();
                // Dropping the reference makes initDpDownloadInfo look for the six-element root
                // inside the adapter view instead.
                if (!ExpressLayoutHelper.keepDpSixArea(adModel)) {
                    dpSixRootView = null;
                }
                imageContainer.addView(adapterView);
                // Certain models turn the click area off on the shared handler before it is
                // rebound to the new container.
                if (adClickHandler != null && ExpressLayoutHelper.shouldDisableClickArea(adModel)) {
                    adClickHandler.clickAreaEnabled = false;
                }
                attachClickArea();
                autoParentLayout = (RelativeLayout) adapterView.findViewById(R.id.rl_native_auto_parent);
                autoMaterialContainer = (RelativeLayout) adapterView.findViewById(R.id.rel_auto_material_container);
                starLayout = (LinearLayout) adapterView.findViewById(R.id.ll_adapter_bottom_star);
                adapterBgImageView = (RoundConorImageView) adapterView.findViewById(R.id.iv_native_bg);
                adapterTitleView = (TextView) adapterView.findViewById(R.id.tv_adapter_title);
                adapterDetailView = (TextView) adapterView.findViewById(R.id.tv_adapter_desc);
                adapterCloseView = (ImageView) adapterView.findViewById(R.id.iv_adapter_close);
                adapterBgView = adapterView.findViewById(R.id.v_adapter_bg);
                AdLog.simple(logTag + "使用自动构图方式渲染素材");
                int templateType = adModel.templateType;
                // The adapter close button is shown for templates 6 and 3.
                if (templateType == 6 || templateType == 3) {
                    if (adapterCloseView != null) {
                        adapterCloseView.setVisibility(View.VISIBLE);
                        adapterCloseView.setOnClickListener(closeClickListener);
                    }
                }
                if (materialCornerRadius >= 0) {
                    adapterBgImageView.setConorRadius(materialCornerRadius);
                }
                return true;
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        return false;
    }

    /**
     * Loads the first image into the template's image view. Sizing happens through
     * SingleImageLoadListener, which receives this view's layout params.
     */
    private void renderSingleImage(View adLayout, ViewGroup.LayoutParams adLayoutParams) {
        singleImageView = (RoundConorImageView) adLayout.findViewById(R.id.iv_native_ad);
        // A one-element array lets the listener object share the flag and see when the adapter
        // background has been started here.
        boolean[] hasRenderAPBG = {false};
        if (AdTextUtil.isVideoAd(adModel)) {
            AdLog.simple(logTag + "isVideoAD ，renderSingleImage skip ");
            return;
        }
        if (singleImageView == null) {
            AdLog.d(logTag + "singleImage null");
            return;
        }
        // A missing model, an empty list or an empty first URL skips the image without an error.
        if (adModel == null || adModel.images == null || adModel.images.size() == 0 || BYStringUtil.isEmpty(adModel.images.get(0))) {
            AdLog.simple(logTag + "图片素材为空");
            return;
        }
        if (materialCornerRadius >= 0) {
            singleImageView.setConorRadius(materialCornerRadius);
        }
        singleImageView.setMaxWidth(materialMaxWidth);
        singleImageView.setMaxHeight(9999);
        singleImageView.setAdjustViewBounds(true);
        // The cache task from construction may supply a cached copy of the image.
        String imgCacheUrl = AdCacheUtils.getImageUrl(getCtx(), new ImageRequest(adModel.images.get(0), imageCacheTask));
        // The listener receives this instance so its callbacks can act on the layout.
        SingleImageLoadListener imageLoadListener = new SingleImageLoadListener(this, imgCacheUrl, adLayoutParams, hasRenderAPBG);
        try {
            Glide.with(getCtx()).load(imgCacheUrl).listener(imageLoadListener).into(singleImageView);
            // When the adapter background exists, the same image URL also feeds the adapter
            // background, and the flag is set.
            if (adapterBgImageView != null) {
                ExpressLayoutHelper.renderAdapterBackground(getCtx(), imgCacheUrl, adapterBgImageView, adapterBgView, adModel);
                hasRenderAPBG[0] = true;
                return;
            }
            AdLog.d("adapterPicBG null");
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    /**
     * Determines dp download mode and builds innerTouchListener. It runs during construction,
     * before isButtonMode is read, and before any template is inflated.
     */
    private void initButtonTouchListener() {
        try {
            // isDpDownload must be known before inflateTemplate, because template 5 swaps its
            // action and source containers on it.
            this.isDpDownload = AdClickHandler.isDpDownload(this.adModel);
            // The listener reads adClickHandler at touch time and skips the click when the handler
            // is null.
            this.innerTouchListener = new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    try {
                        if (NativeExpressADViewImp.this.clickParams != null) {
                            clickParams.put("fromAction", 4);
                            clickParams.put("mercury_click_area_key", 1);
                        }
                        if (adClickHandler != null) {
                            adClickHandler.handleClick(NativeExpressADViewImp.this.clickParams, event, NativeExpressADViewImp.this.adModel, v, new BYBaseCallBack() {
                                @Override
                                public void call() {
                                    try {
                                        onAdClicked();
                                    } catch (Throwable throwable) {
                                        throwable.printStackTrace();
                                    }

                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The touch is always consumed, even when no handler ran.
                    return true;
                }

            };
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Pauses or resumes the shake controller as adView becomes hidden or visible, only while shake
     * applies and the view is not destroyed.
     */
    private void onVisibilityChanged(View view, boolean visible) {
        try {
            // A destroyed instance leaves the controller alone, because release has already
            // destroyed it.
            boolean canShake = shakeHelper != null && !destroyed && adModel != null && adModel.shakeEnabled;
            String info = "view是否可见：" + visible + "，view = " + view + "，canShake = " + canShake;
            AdLog.d("onChange : " + info);
            if (canShake) {
                if (visible) {
                    shakeHelper.resume();
                    return;
                }
                shakeHelper.pause();
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    /**
     * Loads up to three images. The first one ready sizes the row, and the ad fails only if every
     * requested image fails.
     */
    private void renderThreeImages(final ViewGroup.LayoutParams adLayoutParams) {
        try {
            String errorMsg;
            if (imageGroupLayout != null && groupImageView1 != null && groupImageView2 != null && groupImageView3 != null) {
                if (adModel != null && adModel.images != null && adModel.images.size() != 0) {
                    // Counts the non-empty URLs among the first three; this is the number of
                    // failures needed for a render error.
                    int requested = 0;
                    for (int i = 0; i < adModel.images.size() && i < 3; i++) {
                        requested += BYStringUtil.isEmpty(adModel.images.get(i)) ? 0 : 1;
                    }
                    final int imageCount = requested;
                    // An array so the anonymous listener can increment the shared count. Example:
                    // two URLs and two failures give error 301, while one success sizes the row.
                    final int[] failedCount = {0};
                    RequestListener<Drawable> imageLoadListener = new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // The failure count is compared with equality, so the error fires
                            // exactly when the last expected image fails.
                            if (++failedCount[0] == imageCount) {
                                AdLog.high(logTag + "三小图图片全部渲染失败");
                                ADError adError = new ADError(301, "三小图图片全部渲染失败");
                                onRenderError(adError);
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            resizeThreeImageLayout(resource, adLayoutParams);
                            return false;
                        }
                    };
                    String imgCacheUrl;
                    if (!BYStringUtil.isEmpty(adModel.images.get(0))) {
                        AdDataHelper task = null;
                        // The task matching each image index is used when the multi-image cache
                        // list exists.
                        if (imageCacheTasks.size() > 0 && imageCacheTasks.get(0) != null) {
                            task = imageCacheTasks.get(0);
                        }
                        imgCacheUrl = AdCacheUtils.getImageUrl(getCtx(), new ImageRequest(adModel.images.get(0), task));
                        // Large max bounds with adjustViewBounds let each image keep its ratio
                        // until resizeThreeImageLayout sets the final size.
                        groupImageView1.setMaxWidth(99999);
                        groupImageView1.setMaxHeight(99999);
                        groupImageView1.setAdjustViewBounds(true);
                        if (materialCornerRadius >= 0) {
                            groupImageView1.setConorRadius(materialCornerRadius);
                        }
                        Glide.with(getCtx()).load(imgCacheUrl).listener(imageLoadListener).into(groupImageView1);
                    }
                    // Missing or empty second and third URLs leave those views unloaded, and they
                    // do not count toward the failure total.
                    if (adModel.images.size() > 1 && !BYStringUtil.isEmpty(adModel.images.get(1))) {
                        AdDataHelper task = null;
                        if (imageCacheTasks.size() > 0 && imageCacheTasks.get(1) != null) {
                            task = imageCacheTasks.get(1);
                        }
                        imgCacheUrl = AdCacheUtils.getImageUrl(getCtx(), new ImageRequest(adModel.images.get(1), task));
                        groupImageView2.setMaxWidth(99999);
                        groupImageView2.setMaxHeight(99999);
                        groupImageView2.setAdjustViewBounds(true);
                        if (materialCornerRadius >= 0) {
                            groupImageView2.setConorRadius(materialCornerRadius);
                        }
                        Glide.with(getCtx()).load(imgCacheUrl).listener(imageLoadListener).into(groupImageView2);
                    }
                    if (adModel.images.size() > 2 && !BYStringUtil.isEmpty(adModel.images.get(2))) {
                        AdDataHelper task = null;
                        if (imageCacheTasks.size() > 0 && imageCacheTasks.get(2) != null) {
                            task = imageCacheTasks.get(2);
                        }
                        imgCacheUrl = AdCacheUtils.getImageUrl(getCtx(), new ImageRequest(adModel.images.get(2), task));
                        groupImageView3.setMaxWidth(99999);
                        groupImageView3.setMaxHeight(99999);
                        groupImageView3.setAdjustViewBounds(true);
                        if (materialCornerRadius >= 0) {
                            groupImageView3.setConorRadius(materialCornerRadius);
                        }
                        Glide.with(getCtx()).load(imgCacheUrl).listener(imageLoadListener).into(groupImageView3);
                    }
                    return;
                }
                errorMsg = "三组图素材不存在";
            } else {
                errorMsg = "三组图布局不存在";
            }
            AdLog.d(errorMsg);
        } catch (Throwable tr) {
            tr.printStackTrace();
        }

    }

    /**
     * Shows the dp download button and info areas after exposure; ordinary ads skip it.
     */
    private void initDpDownloadInfo() {
        try {
            if (!isDpDownload) {
                AdLog.d(logTag + "initDpDownloadInf skip, isDPDownload = false");
                return;
            }
            // When the template's six-element root was dropped for the adapter layout, the root is
            // looked up in the adapter view instead.
            if (dpSixRootView == null && adapterView != null) {
                AdLog.d(logTag + "--initDpDownloadInf-- 尝试在adapterView中获取六要素根布局");
                dpSixRootView = (RelativeLayout) adapterView.findViewById(R.id.rel_native_adapter_d_six);
                LinearLayout sixRootLayout = (LinearLayout) adapterView.findViewById(R.id.ll_adapter_d_six_root);
                // With a type action the block is pinned to the bottom of its RelativeLayout
                // parent.
                if (ExpressLayoutHelper.hasTypeAction(adModel)) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sixRootLayout.getLayoutParams();
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    sixRootLayout.setLayoutParams(layoutParams);
                }
            }
            // The button is resized before it becomes visible, so it appears at its final height.
            if (dpDownloadButton != null) {
                resizeDpdButtonHeight();
                dpDownloadButton.setVisibility(View.VISIBLE);
            }
            if (dpDownloadRoot != null) {
                dpDownloadRoot.setVisibility(View.VISIBLE);
            }
            if (dpSixRootView != null) {
                dpSixRootView.setVisibility(View.VISIBLE);
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    /**
     * Shows the icon and sets its background to the on or off drawable based on volumeMuted.
     */
    private void updateVolumeIcon(ImageView volumeView) {
        try {
            if (volumeView == null) {
                AdLog.warn(logTag + "updateVolume null");
                return;
            }
            volumeView.setVisibility(View.VISIBLE);
            volumeView.setBackgroundResource(volumeMuted ? R.drawable.ltmb_ad_by_ic_express_volume_off
                    : R.drawable.ltmb_ad_by_ic_express_volume_on);
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    /**
     * Waits until material dimensions are known or the model is gone, then runs the callback.
     */
    private void waitForMaterialPx(final BYBaseCallBack callBack) {
        if (callBack != null) {
            AdLog.d(logTag + "开始轮询等待广告素材px结果");
            // The bound passed for video ads (60000) is longer than for image ads (10000).
            AdTextUtil.pollUntil(30L, AdTextUtil.isVideoAd(adModel) ? 60000L : 10000L, new BYAbsCall<Boolean>() {
                @Override
                public Boolean getValue() {
                    // A null model also ends the wait, so the callback runs and must handle that
                    // case itself.
                    boolean hasMaterialPx = adModel == null || adModel.materialWidth > 0 && adModel.materialHeight > 0;
                    AdLog.d(logTag + " recheck result hasMaterialPxResult ：" + hasMaterialPx);
                    return hasMaterialPx;
                }
            }, new BYBaseCallBack() {
                @Override
                public void call() {
                    callBack.call();
                }
            });
        }
    }

    /**
     * Computes materialMaxWidth from the setting width. Left-right templates also get 4dp of
     * padding on the text side that faces the image.
     */
    final void initImageMaxRect() {
        try {
            int margin4Dp = BYDisplay.dp2px(4);
            int parentWidth = getSettingW();
            int contentWidth = parentWidth - paddingPx * 2;
            // A setting width smaller than the two paddings clamps to zero rather than going
            // negative.
            contentWidth = contentWidth < 0 ? 0 : contentWidth;
            // The side column width comes from the helper's ratio. Example: with a content width
            // of 976px, a ratio of 0.3 would give 292px.
            int lrMaxWidth = (int) (contentWidth * ExpressLayoutHelper.getSideWidthRatio(context));
            // Stacked templates 0, 1, 4 and 6 use the full content width for the material.
            switch (adModel.templateType) {
                case 0:
                case 1:
                case 6:
                case 4:
                    materialMaxWidth = contentWidth;
                    break;
                // Template 2 puts the image on the left, so the text gets its 4dp on the left;
                // template 3 mirrors this on the right.
                case 2:
                    materialMaxWidth = lrMaxWidth;
                    titleView.setPadding(margin4Dp, 0, titleView.getPaddingRight(), 0);
                    detailView.setPadding(margin4Dp, 0, detailView.getPaddingRight(), 0);
                    break;
                case 3:
                    materialMaxWidth = lrMaxWidth;
                    titleView.setPadding(titleView.getPaddingLeft(), 0, margin4Dp, 0);
                    detailView.setPadding(detailView.getPaddingLeft(), 0, margin4Dp, 0);
                    break;
                // Template 5 uses a third of the parent width, and any other template uses
                // maxWidth.
                default:
                    materialMaxWidth = adModel.templateType == 5 ? parentWidth / 3 : this.maxWidth;
            }
            AdLog.d(logTag + "initImageMaxRect :maxW = " + materialMaxWidth + " ，lrMaxWidth = " + lrMaxWidth + " ，parentWidth = " + parentWidth + " ，contentWidth = " + contentWidth + " ，maxWidth = " + this.maxWidth + " ，maxHeight = " + this.maxHeight);
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    /**
     * Stores the model and listeners, creates the click and shake helpers, starts image caching
     * and the size lookup, and sets the padding.
     */
    private void initDataHelpers(AdModel adModel, AdConfig adConfig, NativeExpressADView adView, NativeExpressADListener adListener) {
        try {
            this.adModel = adModel;
            this.adListener = adListener;
            this.adConfig = adConfig;
            this.adView = adView;
            // The helpers are created only if missing, so a repeat call keeps the existing ones.
            if (this.adClickHandler == null) {
                this.adClickHandler = new AdClickHandler(getCtx(), adConfig);
            }
            if (this.shakeHelper == null) {
                this.shakeHelper = new ShakeController(getCtx());
            }
            AdStatsHelper.prepare(this.adModel);
            // initButtonTouchListener runs before isButtonMode and dp download are read anywhere.
            initButtonTouchListener();
            // Button mode is fixed here for the life of the instance.
            isButtonMode = AdTextUtil.isButtonClickMode(this.adModel);
            // The title is captured before renderText can write a placeholder into adModel.title.
            defaultTitle = this.adModel.title;
            if (this.adModel.preloadImage) {
                // A three-image ad with more than one image caches each image separately.
                // imageCacheTask then stays null, so render does not wait for these tasks.
                if (this.adModel.templateType == 5 && this.adModel.images != null && this.adModel.images.size() > 1) {
                    AdLog.high(logTag + "start multi cache image");
                    this.imageCacheTasks = new ArrayList<AdDataHelper>();
                    for (int i = 0; i < this.adModel.images.size(); i++) {
                        AdDataHelper cacheTask = new AdDataHelper(adConfig, this.adModel, new BYAbsCallBack<Integer>() {
                            @Override
                            public void invoke(Integer integer) {
                            }
                        });
                        cacheTask.setImageIndex(i);
                        cacheTask.startCache();
                        this.imageCacheTasks.add(cacheTask);
                    }
                } else {
                    // Every other case uses one task, and render waits for it through runWhenReady
                    // before rendering.
                    this.imageCacheTask = new AdDataHelper(adConfig, this.adModel, new BYAbsCallBack<Integer>() {
                        @Override
                        public void invoke(Integer integer) {
                        }
                    });
                    this.imageCacheTask.startCache();
                    AdLog.high(logTag + "start single cache image");
                }
            }
            // The size lookup starts at construction so the dimensions may already be there when
            // renderWhenReady checks.
            requestMaterialPx();
            initScreenSize();
            // Uses materialMarginDp as it stands now (4dp by default); setMaterialMarginDP later
            // recomputes it.
            paddingPx = BYDisplay.dp2px(materialMarginDp);
            AdLog.d(logTag + " padding = " + paddingPx + " , materialMarginDP = " + materialMarginDp);
        } catch (Throwable tr) {
            tr.printStackTrace();
        }


    }

    /**
     * Inflates the layout for the template and records the views that only some templates have. An
     * unknown template returns null, which render reports as error 211.
     */
    private View inflateTemplate() {
        try {
            LayoutInflater layoutInflater = getLayoutInf();
            if (layoutInflater == null) {
                AdLog.e("未获取到 layoutInflater 信息");
                return null;
            }
            View adLayout = null;
            // Templates 1 and 4 share one layout; each template stores its own subset of action,
            // source and download views.
            switch (adModel.templateType) {
                case 0:
                    adLayout = layoutInflater.inflate(R.layout.ltmb_ad_by_nativie_express_view_01, null);
                    AdLog.high(logTag + "开始渲染模板：上图下文");
                    iconView = (RoundConorImageView) adLayout.findViewById(R.id.iv_native_ad_icon);
                    break;
                case 1:
                case 4:
                    adLayout = layoutInflater.inflate(R.layout.ltmb_ad_by_nativie_express_view_02, null);
                    AdLog.high(logTag + "开始渲染模板：上文下图");
                    iconView = (RoundConorImageView) adLayout.findViewById(R.id.iv_native_ad_icon);
                    break;
                case 2:
                    adLayout = layoutInflater.inflate(R.layout.ltmb_ad_by_nativie_express_view_03, null);
                    AdLog.high(logTag + "开始渲染模板：左图右文");
                    actionContainer = (RelativeLayout) adLayout.findViewById(R.id.rel_text_container);
                    if (isButtonMode) {
                        actionLayout = (LinearLayout) adLayout.findViewById(R.id.ll_native_action);
                        actionLayout.setVisibility(View.VISIBLE);
                    }
                    dpDownloadRoot = (LinearLayout) adLayout.findViewById(R.id.ll_native_dp_d_root);
                    this.dpDownloadButton = (TextView) adLayout.findViewById(R.id.tv_native_dp_d_txt);
                    break;
                case 3:
                    adLayout = layoutInflater.inflate(R.layout.ltmb_ad_by_nativie_express_view_04, null);
                    AdLog.high(logTag + "开始渲染模板：右图左文");
                    actionContainer = (RelativeLayout) adLayout.findViewById(R.id.rel_text_container);
                    if (isButtonMode) {
                        actionLayout = (LinearLayout) adLayout.findViewById(R.id.ll_native_action);
                        actionLayout.setVisibility(View.VISIBLE);
                    }
                    dpDownloadRoot = (LinearLayout) adLayout.findViewById(R.id.ll_native_dp_d_root);
                    this.dpDownloadButton = (TextView) adLayout.findViewById(R.id.tv_native_dp_d_txt);
                    break;
                case 5:
                    adLayout = layoutInflater.inflate(R.layout.ltmb_ad_by_nativie_express_view_three_img, null);
                    AdLog.high(logTag + "开始渲染模板：三小图");
                    imageGroupLayout = (LinearLayout) adLayout.findViewById(R.id.ll_image_group);
                    groupImageView1 = (RoundConorImageView) adLayout.findViewById(R.id.iv_group_ad1);
                    groupImageView2 = (RoundConorImageView) adLayout.findViewById(R.id.iv_group_ad2);
                    groupImageView3 = (RoundConorImageView) adLayout.findViewById(R.id.iv_group_ad3);
                    iconView = (RoundConorImageView) adLayout.findViewById(R.id.iv_native_ad_icon);
                    // In dp download mode the three-image template swaps its containers, so the
                    // action behaviour moves to the source area and the other way round.
                    if (isDpDownload) {
                        actionContainer = (RelativeLayout) adLayout.findViewById(R.id.rel_native_ad_source);
                        adSourceContainer = (RelativeLayout) adLayout.findViewById(R.id.rel_native_action);
                    } else {
                        actionContainer = (RelativeLayout) adLayout.findViewById(R.id.rel_native_action);
                        adSourceContainer = (RelativeLayout) adLayout.findViewById(R.id.rel_native_ad_source);
                    }
                    dpDownloadRoot = (LinearLayout) adLayout.findViewById(R.id.ll_native_dp_d_root);
                    this.dpDownloadButton = (TextView) adLayout.findViewById(R.id.tv_native_dp_d_txt);
                    break;
                case 6:
                    adLayout = layoutInflater.inflate(R.layout.ltmb_ad_by_nativie_express_view_single_img, null);
                    AdLog.high(logTag + "开始渲染模板：纯图");
                    actionContainer = (RelativeLayout) adLayout.findViewById(R.id.rel_ad_source);
                    break;
                default:
                    break;
            }
            try {
                // Every template may have a six-element root, and a missing one just leaves the
                // field null.
                if (adLayout != null) {
                    dpSixRootView = (RelativeLayout) adLayout.findViewById(R.id.rel_native_ext_d_six);
                }
            } catch (Throwable tr) {
                tr.printStackTrace();
            }
            return adLayout;
        } catch (Throwable tr) {
            tr.printStackTrace();
            return null;
        }

    }

    /**
     * Sets the default width and height from the screen, with the app's blank setting taking
     * priority when it is zero or more.
     */
    private void initScreenSize() {
        try {
            if (adConfig != null) {
                int appBlankDp = adConfig.blankDpSetting;
                // A negative blankDpSetting keeps the default 40dp.
                if (appBlankDp >= 0) {
                    blankDp = appBlankDp;
                    AdLog.simple("使用app设置的 blankDP ：" + blankDp);
                }
            }
            // Example: a 1080px screen with 40dp of blank at density 3 gives 1080-120=960px.
            maxWidth = BYDisplay.getScreenWPx() - BYDisplay.dp2px(blankDp);
            maxHeight = BYDisplay.getScreenHPx();
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    /**
     * Host callbacks require a live config, a non-null adView, and a view that has not been
     * destroyed or released.
     */
    private boolean canNotifyListener() {
        try {
            return adConfig != null && !adConfig.destroyed && adView != null && !destroyed;
        } catch (Throwable th) {
            th.printStackTrace();
            return false;
        }
    }

    /**
     * Clears report and click state, releases the player and the shake controller, and empties
     * both adView and this view. Repeated calls are harmless.
     */
    public void release() {
        try {
            if (reportParams != null) {
                reportParams.clear();
            }
            if (videoPlayer != null) {
                videoPlayer.release();
            }
            if (clickParams != null) {
                clickParams.clear();
            }
            if (adView != null) {
                adView.removeAllViews();
            }
            if (shakeHelper != null) {
                shakeHelper.destroy();
            }
            // This view and adView are both emptied, so the rendered layout goes away wherever it
            // was attached.
            removeAllViews();
            // Set last, after the teardown above, so canNotifyListener blocks every later
            // callback.
            destroyed = true;
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    public void startRender(View adLayout) {
        try {
            AdLog.high(logTag + "startRender expressRenderMode :" + renderMode + ", adSize = " + adSize);
            //限制重复渲染次数
            if (++renderCount > 5) {
                // The sixth render and any later one is logged and dropped.
                AdLog.e(logTag + "渲染执行异常");
                return;
            }
            // Computed first because it also refreshes adWidthPx and the measured root width used
            // below.
            ViewGroup.LayoutParams adLayoutParams = getADLayoutParams();
            rootLayout = (LinearLayout) adLayout.findViewById(R.id.lin_parent);
            titleView = (TextView) adLayout.findViewById(R.id.tv_native_title);
            detailView = (TextView) adLayout.findViewById(R.id.tv_native_detail);
            imageContainer = (RelativeLayout) adLayout.findViewById(R.id.rel_image_container);
            textContainer = (RelativeLayout) adLayout.findViewById(R.id.rel_text_container);
            textLayout = (LinearLayout) adLayout.findViewById(R.id.ll_native_txt);
            if (textLayout != null && ExpressLayoutHelper.isFillType(adModel) && isButtonMode) {
                textLayout.setPadding(0, 0, 0, BYDisplay.dp2px(22));
            }
            rootLayout.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
            // Creates the adapter view only if renderMode already needs one; later resizes can
            // still create it.
            initAdapterView();
            if (adClickHandler != null) {
                adClickHandler.bindRootView(rootLayout);
            }
            attachClickArea();
            // Both listeners are created before initCloseButtons and renderActionButton, because
            // renderActionButton binds clickTouchListener.
            rootTouchListener = new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    handleClickArea(view, event, 99);
                    return false;
                }
            };
            clickTouchListener = new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    handleClickArea(view, event, 1);
                    return true;
                }
            };
            // Close buttons and the material rect come before the text, images and video, because
            // image and video sizing read materialMaxWidth.
            initCloseButtons(adLayout);
            // renderText may read adModel.templateType and the paddings from the material rect, so
            // this order is kept.
            initImageMaxRect();
            renderText();
            renderActionButton(adLayout);
            renderSingleImage(adLayout, adLayoutParams);
            renderThreeImages(adLayoutParams);
            renderIconImage();
            initVideoPlayer(adLayout);
            // When adView is not yet in a parent, sizes are provisional, and the first visible
            // callback recomputes them.
            if (adView.getParent() == null) {
                needRecheckSize = true;
            }
            AdLog.d(logTag + " needRecheckADSize = " + needRecheckSize);
            // Each render registers a visibility watcher that drives the shake pause, the width
            // recheck and video exposure.
            new BYViewUtil().onVisibilityChange(adView, new BYViewUtil.VisChangeListener() {
                @Override
                public void onChange(View view, boolean visible) {
                    try {
                        onVisibilityChanged(view, visible);
                        if (shakeHelper != null) {
                            shakeHelper.paused = !visible;
                        }
                        if (visible) {
                            updateRootWidth();
                            // The recheck runs only once: width, material rect and render mode
                            // again, then the video area for video ads.
                            if (needRecheckSize) {
                                AdLog.d(logTag + "onVisibilityChange try resize again");
                                initImageMaxRect();
                                calRenderMode();
                                if (AdTextUtil.isVideoAd(adModel)) {
                                    resizeVideoLayout();
                                }
                                needRecheckSize = false;
                            }
                            // Video ads report exposure on visibility as well as on playback
                            // start.
                            if (AdTextUtil.isVideoAd(adModel)) {
                                reportExposure();
                            }
                        }
                    } catch (Throwable tr) {
                        tr.printStackTrace();
                    }
                }
            });
            // After a render failure the layout is not attached and no success callback is sent.
            if (!renderFailed) {
                rootLayout.setLayoutParams(adLayoutParams);
                // A re-render replaces the old layout and does not send onRenderSuccess a second
                // time.
                boolean reRender = adView.getChildCount() > 0;
                if (adView.getChildCount() > 0) {
                    adView.removeAllViews();
                }
                if (backgroundColorRes != -1) {
                    rootLayout.setBackgroundColor(ContextCompat.getColor(AdTextUtil.getSafeContext(context), backgroundColorRes));
                }
                adView.addView(adLayout);
                // onRenderSuccess fires only on the first attach and only while the config, the
                // view and this instance are still live.
                if (adListener != null && canNotifyListener() && !reRender) {
                    adListener.onRenderSuccess(adView);
                }
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
            // Any throwable during rendering becomes error 316, which goes through the normal
            // failure path and releases everything.
            onRenderError(new ADError(316, "try catch Throwable:" + ErrorFormatter.format(tr)));
        }
    }

    /**
     * Cancels the shake icon animator and drops the icon references so later click handling skips
     * them.
     */
    void dismissShakeAnim() {
        try {
            BYLog.dev(logTag + "dismissAnim  , shakeAnim = " + shakeAnimator);
            if (shakeAnimator != null) {
                shakeAnimator.cancel();
            }
            // Only the fields are cleared; views already attached stay in their parents.
            shakeIconImage = null;
            shakeIconView = null;
        } catch (Throwable tr) {
            tr.printStackTrace();
        }


    }

    /**
     * Public entry point for rendering. It checks for errors, inflates the template and waits for
     * the image cache before render continues.
     */
    public void render() {
        try {
            if (adConfig != null) {
                adConfig.onRenderStart();
            }
            updateActivity();
            // A non-null error here fails the ad before anything is inflated.
            ADError adError = AdClickHandler.checkRenderError(adConfig, adModel, 2);
            if (adError != null) {
                onRenderError(adError);
                return;
            }
            View adLayout = inflateTemplate();
            // Kept in renderedView because the re-render paths call startRender with this same
            // layout.
            renderedView = adLayout;
            if (adLayout == null) {
                AdLog.e("无法识别的广告模板");
                onRenderError(new ADError(211, "无法识别的广告模板"));
                return;
            }
            // With a single cache task, rendering waits until that task reports ready.
            if (imageCacheTask != null) {
                imageCacheTask.runWhenReady(new BYBaseCallBack() {
                    @Override
                    public void call() {
                        renderWhenReady(renderedView);
                    }
                });
                return;
            }
            renderWhenReady(adLayout);
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    /**
     * Takes the activity from adView's parent when one can be found and passes it to adConfig;
     * otherwise the current activity is kept.
     */
    public void updateActivity() {
        try {
            View parent = (View) adView.getParent();
            AdLog.d(logTag + "updateActivity , mActivity = " + activity + " , adViewParent = " + parent);
            // A null parent presumably yields no activity, leaving the field unchanged.
            Activity parentActivity = AdTextUtil.getViewActivity(parent);
            if (parentActivity != null) {
                activity = parentActivity;
                adConfig.setActivity(parentActivity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One-line summary for logs built from the getters below; any null field simply prints as
     * null.
     */
    public String getAdInfo() {
        return "title:" + getTitle() + ",desc:" + getDesc() + ",patternType:" + getAdPatternType() + ",duration:" + getVideoDuration() + ",position:" + getVideoCurrentPosition();
    }

    public int getAdPatternType() {
        return AdClickHandler.getAdPatternType(adModel);
    }

    public String getDesc() {
        if (adModel == null) {
            return "";
        }
        return adModel.desc;
    }

    @Override
    public int getEcpm() {
        return AdTextUtil.getEcpm(adModel);
    }

    public String getTitle() {
        if (adModel == null) {
            return "";
        }
        return adModel.title;
    }

    /**
     * Returns 0 unless the video has a positive duration and a player exists.
     */
    public int getVideoCurrentPosition() {
        try {
            if (getVideoDuration() > 0 && videoPlayer != null) {
                return (int) (videoPlayer.getCurrentPositionWhenPlaying());
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }

        return 0;
    }

    /**
     * Both the model and the player are handed to AdClickHandler, which decides where the duration
     * comes from.
     */
    public long getVideoDuration() {
        return AdClickHandler.getVideoDuration(adModel, videoPlayer);
    }

    /**
     * Full teardown: lifecycle callbacks, listeners, shake controller and animation, then release.
     * It also runs when the host activity is destroyed.
     */
    public void destroy() {
        try {
            AdLog.d("NativeExpressADViewImp destroy :" + this);
            Application application = AdTextUtil.getApplication(activity);
            if (application != null) {
                application.unregisterActivityLifecycleCallbacks(lifecycleCallback);
            }
            // The listeners are dropped first, so nothing the teardown triggers can reach the
            // host.
            if (adListener != null) {
                adListener = null;
            }
            if (mediaListener != null) {
                mediaListener = null;
            }
            if (shakeHelper != null) {
                shakeHelper.destroy();
            }
            // The animation is cancelled separately because destroying the shake controller does
            // not touch the icon animator.
            dismissShakeAnim();
            release();
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    /**
     * Host hook giving the container size. Only the first positive width is kept and the height is
     * not used. The first call also binds to the activity's lifecycle.
     */
    public void updateAdViewSize(int width, int height) {
        // pendingWidth is set once; later widths are ignored.
        if (width > 0 && pendingWidth == 0) {
            pendingWidth = width;
        }
        // Returns before the activity and lifecycle setup on every call after the first.
        if (attached) {
            return;
        }
        updateActivity();
        registerLifecycle();
        attached = true;
    }

    /**
     * Measuring is left to FrameLayout; the override only logs the measured size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        AdLog.d(logTag + "onMeasure ： width = " + measuredWidth + " ， height = " + measuredHeight);
    }

    /**
     * Renders at once when the layout does not depend on material dimensions; otherwise it polls
     * for them first.
     */
    public void renderWhenReady(final View adLayout) {
        try {
            // Java precedence reads this as (fixed height and model present) or video ad; either
            // case needs both material dimensions before rendering.
            if (hasSizeHeight() && adModel != null || AdTextUtil.isVideoAd(adModel)) {
                if (adModel.materialWidth <= 0 || adModel.materialHeight <= 0) {
                    waitForMaterialPx(new RenderRetryCallback(this, adLayout));
                    return;
                }
            }
            // startRender always runs on the main thread, because render may be called after the
            // cache task completes.
            BYThreadUtil.switchMainThread(new BYBaseCallBack() {
                @Override
                public void call() {
                    startRender(adLayout);
                }
            });
        } catch (Throwable tr) {
            tr.printStackTrace();
        }

    }

    /**
     * Stores the host's size and recomputes renderMode.
     */
    public void setAdSize(ADSize adSize) {
        try {
            // A missing height is filled from the model's expectHeight in dp when it is positive.
            // This writes into the ADSize object the caller passed in.
            if (adSize != null && adSize.getHeight() <= 0) {
                if (adModel != null) {
                    int expectHeight = adModel.expectHeight;
                    if (expectHeight > 0) {
                        adSize.setHeight(expectHeight);
                        AdLog.simple(logTag + " use expect Height dp:" + expectHeight);
                    }
                }
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        // Stored even when the block above threw.
        this.adSize = adSize;
        // The mode can only change here if material dimensions are already known.
        calRenderMode();
    }

    /**
     * Takes effect at the next startRender, which applies it to rootLayout.
     */
    @Override
    public void setBackgroundColorRes(int colorRes) {
        backgroundColorRes = colorRes;
    }

    /**
     * Read by the image paths, so it must be set before rendering to affect the images.
     */
    @Override
    public void setMaterialConorRadius(int radius) {
        materialCornerRadius = radius;
    }

    /**
     * Recomputes paddingPx at once, so later renders use the new margin.
     */
    @Override
    public void setMaterialMarginDP(int marginDp) {
        try {
            AdLog.d("setMaterialMarginDP = " + marginDp);
            materialMarginDp = marginDp;
            // Overrides the padding set at construction, so all later sizing subtracts the new
            // value twice.
            paddingPx = BYDisplay.dp2px(marginDp);
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    /**
     * Video callbacks read this field, so a listener set after rendering still receives later
     * events.
     */
    public void setMediaListener(NativeExpressMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    /**
     * Only a positive ecpm replaces the value stored in the model; zero or negative values are
     * ignored.
     */
    @Override
    public void updateReportEcpm(float ecpm) {
        try {
            if (adModel != null && ecpm > 0.0F) {
                adModel.reportEcpm = ecpm;
            }

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }
}
