package com.elvazo.ltsdk.core.kat.entity;

/**
     * 横竖屏类型
     */
    public enum AdsTemplate$ScreenType {
        /**
         * 竖屏
         */
        VERTICAL(2801),

        /**
         * 横屏
         */
        HORIZONTAL(2802),
        ;

        /**
         * Vertical is 2801 and horizontal is 2802. The trailing comma before the semicolon is
         * legal Java.
         */
        AdsTemplate$ScreenType(int value) {
            this.value = value;
        }

        public int value;
    }
