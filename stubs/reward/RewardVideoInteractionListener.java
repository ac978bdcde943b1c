package reward;

import java.util.Map;

import core.LtAdListener;

/**
 * Stand-in for the ad SDK (an ad service, not rebuilt): the show, click, close and reward of a
 * reward video ad, its skip and its render failure.
 */
public interface RewardVideoInteractionListener extends LtAdListener {

    default void onSkip() {
    }

    void onRewardVerify(boolean isVerify, Map<String, Object> extra);

    default void onAdRenderFail(int code, String msg) {
    }
}
