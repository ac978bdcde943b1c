package reward;

import java.util.Map;

import core.LtAdListener;

/**
 * Stand-in for the ad SDK (an ad service, not rebuilt): the show, click, close and reward of a
 * reward video ad. The stand-in never skips or fails a render, so those two have empty defaults.
 */
public interface RewardVideoInteractionListener extends LtAdListener {

    default void onSkip() {
    }

    void onRewardVerify(boolean isVerify, Map<String, Object> extra);

    default void onAdRenderFail(int code, String msg) {
    }
}
