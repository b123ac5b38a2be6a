// Stand-in for the nend SDK's reward item: the currency and amount a rewarded video grants.
package net.nend.android;

public class NendAdRewardItem {

    private final String mCurrencyName;
    private final int mCurrencyAmount;

    NendAdRewardItem(String currencyName, int currencyAmount) {
        mCurrencyName = currencyName;
        mCurrencyAmount = currencyAmount;
    }

    public String getCurrencyName() {
        return mCurrencyName;
    }

    public int getCurrencyAmount() {
        return mCurrencyAmount;
    }
}
