// Stand-in for Mintegral's bid listener (the SDK's own spelling).
package com.mintegral.msdk.mtgbid.out;

public interface BidListennning {
    void onSuccessed(BidResponsed response);

    void onFailed(String message);
}
