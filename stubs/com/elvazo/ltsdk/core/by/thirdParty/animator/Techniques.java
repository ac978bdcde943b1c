package com.elvazo.ltsdk.core.by.thirdParty.animator;

/**
 * Stand-in for the animations the SDK's bundled copy of AndroidViewAnimations names: each one is
 * the animation of the same name in com.daimajia.androidanimations.
 */
public enum Techniques {
    Pulse
}
