package reward;

import core.LtLoadListener;

/**
 * Stand-in for the ad SDK (an ad service, not rebuilt): the answer to a reward video load, from
 * sdk.AdManager and from loader.LtAdLoader alike.
 */
public interface RewardVideoAdLoadListener extends LtLoadListener<RewardVideoAd> {
}
