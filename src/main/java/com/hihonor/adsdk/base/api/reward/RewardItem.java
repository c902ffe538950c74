package com.hihonor.adsdk.base.api.reward;

/**
 * The reward a rewarded ad grants.
 */
public class RewardItem {
    private final String rewardType;
    private final int rewardAmount;

    public RewardItem(String rewardType, int rewardAmount) {
        this.rewardType = rewardType;
        this.rewardAmount = rewardAmount;
    }
}
