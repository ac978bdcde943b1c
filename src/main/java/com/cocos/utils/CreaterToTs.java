/*
 * Posts the given script to the game thread through CocosHelper, where CocosJavascriptJavaBridge
 * evaluates it as JavaScript.
 */
package com.cocos.utils;

import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;

public class CreaterToTs {
    public static void callToTs(final String script) {
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                CocosJavascriptJavaBridge.evalString(script);
            }
        });
    }
}
