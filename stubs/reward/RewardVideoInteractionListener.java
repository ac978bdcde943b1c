package reward;

import java.util.Map;

import core.LtAdListener;

/**
 * Stand-in for the ad SDK (an ad service, not rebuilt): the show, click, close and reward of a
 * reward video ad, its skip and its render failure.
 */
public interface RewardVideoInteractionListener extends LtAdListener {

    void onSkip();

    void onRewardVerify(boolean isVerify, Map<String, Object> extra);

    void onAdRenderFail(int code, String msg);
}
