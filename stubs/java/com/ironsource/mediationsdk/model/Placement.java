// Stand-in for the ironSource SDK's placement type: the reward it gives.
package com.ironsource.mediationsdk.model;

public class Placement {

    private final String rewardName;
    private final int rewardAmount;

    public Placement(String rewardName, int rewardAmount) {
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
