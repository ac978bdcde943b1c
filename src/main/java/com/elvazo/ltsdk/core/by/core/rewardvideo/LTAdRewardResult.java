/*
 * Mutable record of a granted reward, handed back through RewardProvider.updateResult and read by
 * the host with RewardVideoAD.getRewardResult; toString prints every field for logging.
 */
package com.elvazo.ltsdk.core.by.core.rewardvideo;

/**
 * 奖励结果
 */
public class LTAdRewardResult {
    public String rewardName;
    public int rewardAmount;
    public String extCustomInf;
    public String userID;
    /**
     * 奖励是否有效：无需验证时为true，服务端验证时为验证结果
     */
    public boolean isRewardValid;
    /**
     * 2为服务端验证
     */
    public int rewardVerifyType;
    public int errCode;
    public String errMsg;

    @Override
    public String toString() {
        return "LTAdRewardResult{rewardName=" + rewardName + ", rewardAmount=" + rewardAmount + ", extCustomInf=" + extCustomInf
                + ", userID=" + userID + ", isRewardValid=" + isRewardValid + ", rewardVerifyType=" + rewardVerifyType
                + ", errCode=" + errCode + ", errMsg=" + errMsg + "}";
    }
}
