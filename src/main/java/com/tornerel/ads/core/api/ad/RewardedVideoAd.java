/*
 * Holds RewardItem, the value handed to onRewarded: an immutable reward type and amount.
 */
package com.tornerel.ads.core.api.ad;

/**
 * Rewarded video format.
 */
public class RewardedVideoAd {

    /**
     * What the user earns: a type and an amount.
     */
    public static class RewardItem {
        private final String type;
        private final int amount;

        public RewardItem(String type, int amount) {
            this.type = type;
            this.amount = amount;
        }

        public String getType() {
            return type;
        }

        public int getAmount() {
            return amount;
        }

        /**
         * Prints in the form RewardItem{type=coin, amount=10}, which is how a reward appears in a
         * printed callback.
         */
        @Override
        public String toString() {
            return "RewardItem{type=" + type + ", amount=" + amount + "}";
        }
    }
}
