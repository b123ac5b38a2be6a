/*
 * Manages rewarded videos. createAdapter keeps only line-item adapters that implement
 * CustomRewardedVideo and gives each of them the network configs. showRewardedVideoInActivity
 * shows the adapter that BaseAd currently holds.
 */
package com.tornerel.ads.core.internal.adcontrol;

import android.app.Activity;
import android.content.Context;

import com.tornerel.ads.core.api.model.AdType;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.CustomRewardedVideo;
import com.tornerel.ads.core.internal.adloader.AdAdapter;
import com.tornerel.ads.core.internal.adapter.RewardedVideoAdapter;
import com.tornerel.ads.core.internal.config.model.LineItemImpl;

/**
 * Manages rewarded videos. Only adapters that are CustomRewardedVideo are accepted from line
 * items; a RewardedVideoAdListener set with setAdListener hears the video and its reward.
 */
public class RewardedVideoManager extends BaseAd<RewardedVideoAdapter> {
  public RewardedVideoManager(Context context) {
    super(context);
    tag = AdType.RewardedVideo.getName();
  }

  @Override
  protected AdAdapter createAdapter(LineItemImpl lineItem) {
    AdAdapter adapter = super.createAdapter(lineItem);
    // An adapter of any other kind is logged and replaced by null, so that line item gets no
    // adapter. A null from super passes through without a log.
    if (adapter instanceof CustomRewardedVideo) {
      ((CustomRewardedVideo) adapter).setNetworkConfigs(networkConfigs);
    } else if (adapter != null) {
      LogUtil.e(tag, "LineItem AdType Is Not RewardedVideo, Check Your LineItem Config On Web");
      adapter = null;
    }
    return adapter;
  }

  public void showRewardedVideoInActivity(Activity activity) {
    RewardedVideoAdapter adapter = getCurrentAdapter();
    // Without a current adapter the call does nothing, and no callback reports that.
    if (adapter != null) {
      LogUtil.d(tag, "show");
      adapter.innerShow(activity);
    }
  }
}
