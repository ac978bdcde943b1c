package com.elvazo.ltsdk.core.kat.entity;

/**
     * 素材类型
     */
    public enum AdsTemplate$MaterialType {
        /**
         * 图文+视频
         */
        IMAGE_AND_VIDEO(21001),

        /**
         * 纯视频
         */
        VIDEO(21002),

        /**
         * 纯图文
         */
        IMAGE(21003);

        /**
         * Codes run 21001 to 21003 in declaration order. Read them through getValue, not ordinal.
         */
        AdsTemplate$MaterialType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        private int value;
    }
