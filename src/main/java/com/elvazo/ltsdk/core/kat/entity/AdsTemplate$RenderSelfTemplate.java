package com.elvazo.ltsdk.core.kat.entity;

/**
 * Codes run 21201 to 21205 in declaration order, one per layout.
 */
public enum AdsTemplate$RenderSelfTemplate {
        // 横图视频
        HORIZONTAL_VIDEO(21201),

        // 竖图视频
        VERTICAL_VIDEO(21202),

        // 横图单图
        HORIZONTAL_IMAGE(21203),

        // 竖图单图
        VERTICAL_IMAGE(21204),

        // 多图专区
        MORE_IMAGE(21205);

        private int value;

        AdsTemplate$RenderSelfTemplate(int value) {
            this.value = value;
        }

    }
