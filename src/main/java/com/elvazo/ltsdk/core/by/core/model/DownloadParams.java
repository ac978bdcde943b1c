/*
 * Inputs for rendering the download info block: the parent view, optional layout params, callbacks
 * for link clicks and touches, and whether to start downloading.
 */
package com.elvazo.ltsdk.core.by.core.model;

import android.view.ViewGroup;

import com.elvazo.ltsdk.core.by.basic.itf.BYAbsCallBack;
import com.elvazo.ltsdk.core.by.core.widget.ClickAreaHelper;

/**
 * 下载六要素的渲染参数
 */
public class DownloadParams {
    /**
     * 六要素所在的父布局
     */
    public ViewGroup parentView;
    public ViewGroup.LayoutParams layoutParams;
    /**
     * 使用layoutParams添加
     */
    public boolean useCustomLayout;
    /**
     * 点击六要素中的链接时回调：1隐私协议，2权限列表，3功能介绍
     */
    public BYAbsCallBack<Integer> clickCallback;
    /**
     * 六要素区域的触摸回调
     */
    public ClickAreaHelper.TouchCallback touchCallback;
    /**
     * 自动开始下载
     */
    public boolean autoDownload;
}
