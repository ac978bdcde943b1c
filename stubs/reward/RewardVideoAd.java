package reward;

/**
 * Stand-in for the ad SDK (an ad service, not rebuilt): the reward video ad that every load answers
 * (see LtRewardVideoAd).
 */
public class RewardVideoAd extends LtRewardVideoAd {
}
