package com.elvazo.ltsdk.core.by.thirdParty.animator;

import android.view.View;

/**
 * Stand-in for the SDK's bundled copy of AndroidViewAnimations' YoYo (its members renamed: c for
 * repeat, d for duration, a for stop): hands each call on to com.daimajia.androidanimations.
 */
public class YoYo {

    public static AnimationComposer with(Techniques technique) {
        return new AnimationComposer(com.daimajia.androidanimations.library.YoYo.with(
                com.daimajia.androidanimations.library.Techniques.valueOf(technique.name())));
    }

    public static final class AnimationComposer {
        private final com.daimajia.androidanimations.library.YoYo.AnimationComposer composer;

        AnimationComposer(com.daimajia.androidanimations.library.YoYo.AnimationComposer composer) {
            this.composer = composer;
        }

        /**
         * Repeats the animation this many times more, -1 without end.
         */
        public AnimationComposer c(int times) {
            composer.repeat(times);
            return this;
        }

        /**
         * Float.MAX_VALUE puts the pivot in the view's centre.
         */
        public AnimationComposer pivot(float pivotX, float pivotY) {
            composer.pivot(pivotX, pivotY);
            return this;
        }

        /**
         * Duration of one run in milliseconds.
         */
        public AnimationComposer d(long duration) {
            composer.duration(duration);
            return this;
        }

        public YoYoString playOn(View target) {
            return new YoYoString(composer.playOn(target));
        }
    }

    /**
     * A running animation.
     */
    public static final class YoYoString {
        private final com.daimajia.androidanimations.library.YoYo.YoYoString animation;

        YoYoString(com.daimajia.androidanimations.library.YoYo.YoYoString animation) {
            this.animation = animation;
        }

        /**
         * Stops the animation and puts the view back as it was.
         */
        public void a() {
            animation.stop();
        }
    }
}
