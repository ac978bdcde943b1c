package com.elvazo.ltsdk.core.kat.entity;

// 广告屏幕区域
    public enum AdsTemplate$ScreenArea {
        // 全屏
        FULL_SCREEN(2902),

        // 半屏
        HALF_SCREEN(2901);

        /**
         * FULL_SCREEN is declared first but has the higher code, so ordinal order does not follow
         * code order.
         */
        AdsTemplate$ScreenArea(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        private int value;
    }
