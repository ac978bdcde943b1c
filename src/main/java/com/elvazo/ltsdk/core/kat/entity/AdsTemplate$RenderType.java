package com.elvazo.ltsdk.core.kat.entity;

/**
 * Code 2301 is platform rendering and 2302 is self rendering. The value field is public and final.
 */
public enum AdsTemplate$RenderType {

        /**
         * 平台渲染
         */
        TEMPLATE(2301),

        /**
         * 自渲染
         */
        SELF(2302);

        public final int value;

        AdsTemplate$RenderType(int value) {
            this.value = value;
        }

    }
