package com.cocos.lib;

/**
 * Stand-in for the Cocos engine's script bridge: only evalString. There is no script engine
 * here, so the script the game would run is printed, which shows what the game received.
 */
public class CocosJavascriptJavaBridge {
    public static void evalString(String script) {
        System.out.println("evalString: " + script);
    }
}
