/*
 * Ad size in dp with a fixed width and a height that setHeight can replace. toString gives, for
 * example, 320x0.
 */
package com.elvazo.ltsdk.core.by.core.config;

/**
 * 广告尺寸（dp）：宽度不大于0时占满父布局，高度不大于0时自适应
 */
public class ADSize {
    private final int width;
    private int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
