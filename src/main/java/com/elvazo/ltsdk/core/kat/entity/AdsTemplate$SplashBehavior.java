package com.elvazo.ltsdk.core.kat.entity;

/**
 * Codes 21301 to 21303 are the three ways a splash countdown reacts. The value is final.
 */
public enum AdsTemplate$SplashBehavior {

        /**
         * 倒计时继续
         */
        COUNT_DOWN_CONTINUE(21301),

        /**
         * 暂停倒计时
         */
        PAUSE_COUNT_DOWN(21302),

        /**
         * 关闭无效
         */
        CLOSE_NONE(21303);

        AdsTemplate$SplashBehavior(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        private final int value;
    }
