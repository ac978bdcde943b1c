/*
 * One ad as a serializable set of public fields, used by both native template and rewarded video
 * ads. The only logic is isFullScreenClickAllowed.
 */
package com.elvazo.ltsdk.core.by.core.model;

import java.io.Serializable;
import java.util.List;

/**
 * 广告信息
 */
public class AdModel implements Serializable {
    /**
     * 落地页地址；落地页内发起下载时为下载地址
     */
    public String url;

    // ===== 原生模板广告
    public String title;
    public String desc;
    public String iconUrl;
    /**
     * 图片素材，三小图模板取前三张
     */
    public List<String> images;
    public String videoUrl;
    /**
     * 服务端下发的视频首帧图
     */
    public String firstFrameUrl;
    /**
     * 按钮文案
     */
    public String actionText;
    /**
     * 点击打开的落地页
     */
    public String h5Url;
    /**
     * 点击目标：下载类广告为下载地址，其他为深链
     */
    public String targetUrl;
    /**
     * 模板：0上图下文，1、4上文下图，2左图右文，3右图左文，5三小图，6纯图
     */
    public int templateType;
    /**
     * 素材类型，9为视频
     */
    public int patternType;
    /**
     * 交互类型：1打开落地页或深链，2下载应用，3仅曝光（不可点击）
     */
    public int interactionType;
    /**
     * 按钮点击模式：仅按钮可点击
     */
    public boolean buttonMode;
    /**
     * 素材实际宽高（px），渲染前获取
     */
    public int materialWidth;
    /**
     * Both material sizes stay 0 until set. fetchMaterialSize reports image sizes only when both
     * sides are positive, and reports video sizes with width and height swapped for 90 or 270
     * degree rotation.
     */
    public int materialHeight;
    /**
     * 渲染模式，见NativeExpressADViewImp.renderMode
     */
    public int renderMode = -1;
    /**
     * 期望高度（dp），广告尺寸未设置高度时使用
     */
    public int expectHeight;
    /**
     * 服务端视频自动播放策略：1自动播放，2仅WiFi下自动播放，其他不自动播放
     */
    public int videoPolicy;
    /**
     * 视频时长（秒）
     */
    public int duration;
    public boolean muted;
    public boolean preloadImage;
    /**
     * getShakeText shows the shake prompt when this is set and the tap prompt otherwise.
     */
    public boolean shakeEnabled;
    /**
     * 本次展示中是否已通过摇一摇点击
     */
    public boolean shakeClicked;
    /**
     * 广告价格（分）
     */
    public int ecpm;
    /**
     * 竞价后上报的价格
     */
    public float reportEcpm;
    /**
     * 下载类广告的应用信息（六要素）
     */
    public LTAdDownloadInfModel downloadInfo;

    // ===== 激励视频广告
    public String logoUrl;
    /**
     * 广告来源名称
     */
    public String sourceName;
    /**
     * 素材类型：10视频，16图片
     */
    public int creativeType;
    /**
     * 图片激励的倒计时（秒），不大于0时为15秒
     */
    public int imageDurationSec;
    /**
     * 播放超过该秒数后可跳过
     */
    public int skipSeconds;
    /**
     * 摇一摇在显示该秒数后关闭，不大于0时不关闭
     */
    public int shakeSeconds;
    public int rewardAmount;
    public String rewardName;
    /**
     * Null unless assigned; nothing in this class creates it.
     */
    public RewardConfig rewardConfig;
    /**
     * 奖励验证方式：2服务端验证（向reportUrl发送奖励信息，返回code为1时有效）
     */
    public int rewardVerifyMode;
    /**
     * 奖励上报地址
     */
    public String reportUrl;
    /**
     * 下载六要素区域可点击
     */
    public boolean clickEnabled;

    /**
     * 允许全屏点击（非按钮点击模式）
     */
    public boolean isFullScreenClickAllowed() {
        // Only buttonMode true blocks full-screen clicks, so a default model accepts clicks
        // anywhere.
        return !buttonMode;
    }
}
