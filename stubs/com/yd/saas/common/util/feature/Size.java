package com.yd.saas.common.util.feature;

/**
 * Stand-in for the YD mediation host (not served): a width and height.
 */
public class Size {

    private final int width;
    private final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
