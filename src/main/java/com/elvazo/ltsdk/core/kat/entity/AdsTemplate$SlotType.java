package com.elvazo.ltsdk.core.kat.entity;

/**
     * 广告类型  枚举
     */
    public enum AdsTemplate$SlotType {
        /**
         * 开屏
         */
        SPLASH(2001),
        /**
         * 插屏
         */
        INTERSTITIAL(2002),
        /**
         * 激励视频
         */
        VIDEO(2003),
        /**
         * 信息流
         */
        NATIVE(2004),
        /**
         * banner
         */
        BANNER(2005);

        /**
         * Codes follow declaration order, so value equals 2001 plus ordinal. For example, BANNER
         * has ordinal 4 and code 2005.
         */
        AdsTemplate$SlotType(int value) {
            this.value = value;
        }

        private int value;
    }
