/*
 * Handles the interstitial slot on top of BaseAd. createAdapter keeps only CustomInterstitial
 * adapters, handing them the slot's networkConfigs, and drops any other type after logging an
 * error. The show methods forward to the current adapter, or in the deprecated path to the first
 * loaded adapter whose network id matches.
 */
package com.tornerel.ads.core.internal.adcontrol;

import android.app.Activity;
import android.content.Context;

import com.tornerel.ads.core.api.model.AdType;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.CustomInterstitial;
import com.tornerel.ads.core.internal.adloader.AdAdapter;
import com.tornerel.ads.core.internal.adapter.InterstitialAdapter;
import com.tornerel.ads.core.internal.config.model.LineItemImpl;

import java.util.List;

public class InterstitialManager extends BaseAd<InterstitialAdapter> {
  public InterstitialManager(Context context) {
    super(context);
    tag = AdType.Interstitial.getName();
  }

  @Override
  protected AdAdapter createAdapter(LineItemImpl lineItem) {
    AdAdapter adapter = super.createAdapter(lineItem);
    // Returning null drops a line item configured with another ad type; a null from super passes
    // through unchanged.
    if (adapter instanceof CustomInterstitial) {
      ((CustomInterstitial) adapter).setNetworkConfigs(networkConfigs);
    } else if (adapter != null) {
      LogUtil.e(tag, "LineItem AdType Is Not Interstitial, Check Your LineItem Config On Web");
      adapter = null;
    }
    return adapter;
  }

  @Deprecated
  public void canRetry() {
    InterstitialAdapter adapter = getCurrentAdapter();
    if (adapter != null) {
      LogUtil.d(tag, "show");
      adapter.innerShow();
    }
  }

  public void showInterstitialInActivity(Activity activity) {
    InterstitialAdapter adapter = getCurrentAdapter();
    if (adapter != null) {
      LogUtil.d(tag, "show");
      adapter.innerShow(activity);
    }
  }

  @Deprecated
  public void showInterstitialForNetworks(int... targetNetworkIds) {
    LogUtil.d(tag, "show, networkIds is:");
    for (int networkId : targetNetworkIds) {
      LogUtil.d(tag, "networkId : " + networkId);
    }

    // The match follows the order of the adapter list, not the order of the ids. With adapters for
    // networks [5, 3] and targets (3, 5), the network-5 adapter is shown.
    List<InterstitialAdapter> adapters = getAdapters();
    if (adapters != null) {
      for (InterstitialAdapter adapter : adapters) {
        int networkId = adapter.getNetworkId();
        for (int targetNetworkId : targetNetworkIds) {
          if (targetNetworkId == networkId) {
            LogUtil.d(tag, "show with networkId: " + targetNetworkId);
            adapter.innerShow();
            return;
          }
        }
      }
    }
  }
}
