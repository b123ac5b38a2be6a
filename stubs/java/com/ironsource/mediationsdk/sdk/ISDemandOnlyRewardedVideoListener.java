// Stand-in for the ironSource SDK's demand-only rewarded video listener.
package com.ironsource.mediationsdk.sdk;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;

public interface ISDemandOnlyRewardedVideoListener {

    void onRewardedVideoAvailabilityChanged(String instanceId, boolean available);

    void onRewardedVideoAdOpened(String instanceId);

    void onRewardedVideoAdClosed(String instanceId);

    void onRewardedVideoAdShowFailed(String instanceId, IronSourceError error);

    void onRewardedVideoAdClicked(String instanceId, Placement placement);

    void onRewardedVideoAdRewarded(String instanceId, Placement placement);
}
