package com.elvazo.ltsdk.core.by.util;

import java.util.Random;

/**
 * 广告文字、视图工具
 */
public class AdTextUtil {
    private static final Random RANDOM = new Random();

    /**
     * [0, bound)内的随机数
     */
    public static int randomInt(int bound) {
        return RANDOM.nextInt(bound);
    }
}
