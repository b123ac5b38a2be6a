// Stand-in for the ironSource SDK's demand-only rewarded video listener (under the name the project imports).
package com.ironsource.mediationsdk.d;

import com.ironsource.mediationsdk.logger.b;
import com.ironsource.mediationsdk.model.k;

public interface f {

    void onRewardedVideoAvailabilityChanged(String instanceId, boolean available);

    void onRewardedVideoAdOpened(String instanceId);

    void onRewardedVideoAdClosed(String instanceId);

    void onRewardedVideoAdShowFailed(String instanceId, b error);

    void onRewardedVideoAdClicked(String instanceId, k placement);

    void onRewardedVideoAdRewarded(String instanceId, k placement);
}
