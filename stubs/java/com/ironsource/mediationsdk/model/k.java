// Stand-in for the ironSource SDK's placement type (under the name the project imports): the reward it gives.
package com.ironsource.mediationsdk.model;

public class k {

    private final String rewardName;
    private final int rewardAmount;

    public k(String rewardName, int rewardAmount) {
        this.rewardName = rewardName;
        this.rewardAmount = rewardAmount;
    }

    public String getRewardName() {
        return rewardName;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }
}
