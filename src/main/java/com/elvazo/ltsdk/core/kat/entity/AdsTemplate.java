/*
 * Groups the numeric codes that describe an ad template, one nested enum per property. Each
 * constant stores its code in a value field set by its constructor, but access differs. Some enums
 * offer getValue, RenderType and ScreenType expose the field directly, and RenderSelfTemplate and
 * SlotType keep it private with no getter, so only code inside AdsTemplate can read their codes.
 * FeedsTemplate alone stores its codes as strings.
 */
package com.elvazo.ltsdk.core.kat.entity;

/**
 * The codes that describe an ad's template, one enum per kind.
 */
public class AdsTemplate {

    /**
     * Codes are strings, 21101 to 21104, unlike the int codes of the other AdsTemplate enums.
     */
    public enum FeedsTemplate {
        /**
         * Codes are strings, so compare them with getValue().equals, not against an int.
         */
        LEFT_AND_RIGHT("21101"),
        RIGHT_AND_LEFT("21102"),
        TOP_AND_BOTTOM("21103"),
        BOTTOM_AND_TOP("21104");

        /**
         * Not final, but only the constructor assigns it here.
         */
        private String value;

        private FeedsTemplate(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * 素材类型
     */
    public enum MaterialType {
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
        MaterialType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        private int value;
    }

    /**
     * Codes run 21201 to 21205 in declaration order, one per layout.
     */
    public enum RenderSelfTemplate {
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

        /**
         * Private with no accessor, so callers outside AdsTemplate cannot get these codes.
         */
        private int value;

        RenderSelfTemplate(int value) {
            this.value = value;
        }

    }

    /**
     * Code 2301 is platform rendering and 2302 is self rendering. The value field is public and final.
     */
    public enum RenderType {

        /**
         * 平台渲染
         */
        TEMPLATE(2301),

        /**
         * 自渲染
         */
        SELF(2302);

        /**
         * Read it directly, e.g. RenderType.SELF.value gives 2302.
         */
        public final int value;

        RenderType(int value) {
            this.value = value;
        }

    }

    // 广告屏幕区域
    public enum ScreenArea {
        // 全屏
        FULL_SCREEN(2902),

        // 半屏
        HALF_SCREEN(2901);

        /**
         * FULL_SCREEN is declared first but has the higher code, so ordinal order does not follow
         * code order.
         */
        ScreenArea(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        private int value;
    }

    /**
     * 横竖屏类型
     */
    public enum ScreenType {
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
        ScreenType(int value) {
            this.value = value;
        }

        /**
         * Public and not final, so callers read it as ScreenType.VERTICAL.value and may also
         * assign it. An assignment changes that constant's code for every user in the process.
         */
        public int value;
    }

    /**
     * There is only one constant, SHAKE, with code 2501, and its value is final.
     */
    public enum ShakeType {
        SHAKE(2501);

        private final int value;

        ShakeType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 广告类型  枚举
     */
    public enum SlotType {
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
        SlotType(int value) {
            this.value = value;
        }

        /**
         * Private with no getter, like RenderSelfTemplate, so the codes are readable only inside
         * AdsTemplate.
         */
        private int value;
    }

    /**
     * Codes 21301 to 21303 are the three ways a splash countdown reacts. The value is final.
     */
    public enum SplashBehavior {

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

        SplashBehavior(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        private final int value;
    }
}
