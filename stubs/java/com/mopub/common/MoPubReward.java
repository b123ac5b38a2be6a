// Stand-in for MoPub's rewarded video reward.
package com.mopub.common;

public class MoPubReward {

    private final boolean successful;
    private final String label;
    private final int amount;

    /**
     * Public in this stub; MoPub's constructor is private, behind its static success and failure
     * factories.
     */
    public MoPubReward(boolean successful, String label, int amount) {
        this.successful = successful;
        this.label = label;
        this.amount = amount;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public String getLabel() {
        return label;
    }

    public int getAmount() {
        return amount;
    }
}
