/*
 * Builds feed-list ads, where one adapter yields a list of Feed items. It passes the count and
 * layout settings stored on this object into each adapter it creates. The three layout setters
 * exclude each other: each one clears the other two and logs that it overrode them, so adapters
 * get one layout form and null for the rest. A static map shared by every instance lets callers
 * look up line items by uuid through findLineItem.
 */
package com.tornerel.ads.core.internal.adcontrol;

import android.content.Context;

import com.tornerel.ads.core.api.ad.feedlist.Feed;
import com.tornerel.ads.core.api.ad.nativead.layout.INativeAdLayoutPolicy;
import com.tornerel.ads.core.api.ad.nativead.layout.MultiStyleNativeAdLayout;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.model.AdType;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.CustomFeedList;
import com.tornerel.ads.core.internal.adloader.AdAdapter;
import com.tornerel.ads.core.internal.adloader.FeedAdLoader;
import com.tornerel.ads.core.internal.config.model.LineItemImpl;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FeedListAd extends BaseAd<FeedAdLoader> {
  /**
   * The line items the ads of this package made adapters for, by uuid.
   */
  static final Map<String, LineItemImpl> lineItems = new ConcurrentHashMap<>();
  /**
   * Read each time an adapter is created, so set it before loadAd for every adapter to receive it.
   */
  private int count;
  private NativeAdLayout nativeAdLayout;
  private INativeAdLayoutPolicy layoutPolicy;
  private MultiStyleNativeAdLayout multiStyleLayout;

  public FeedListAd(Context context) {
    super(context);
    tag = AdType.FeedList.getName();
  }

  public void setCount(int count) {
    this.count = count;
  }

  public void setNativeAdLayout(NativeAdLayout nativeAdLayout) {
    if (layoutPolicy != null) {
      layoutPolicy = null;
      LogUtil.e(tag, "NativeAdLayout Will Override NativeAdLayoutPolicy");
    }
    if (multiStyleLayout != null) {
      multiStyleLayout = null;
      LogUtil.e(tag, "NativeAdLayout Will Override MultiStyleNativeAdLayout");
    }
    this.nativeAdLayout = nativeAdLayout;
  }

  public void setLayoutPolicy(INativeAdLayoutPolicy layoutPolicy) {
    if (nativeAdLayout != null) {
      nativeAdLayout = null;
      LogUtil.e(tag, "NativeAdLayoutPolicy Will Override NativeAdLayout");
    }
    if (multiStyleLayout != null) {
      multiStyleLayout = null;
      LogUtil.e(tag, "NativeAdLayoutPolicy Will Override MultiStyleNativeAdLayout");
    }
    this.layoutPolicy = layoutPolicy;
  }

  public void setMultiStyleLayout(MultiStyleNativeAdLayout multiStyleLayout) {
    if (nativeAdLayout != null) {
      nativeAdLayout = null;
      LogUtil.e(tag, "MultiStyleNativeAdLayout Will Override NativeAdLayout");
    }
    if (layoutPolicy != null) {
      layoutPolicy = null;
      LogUtil.e(tag, "MultiStyleNativeAdLayout Will Override NativeAdLayoutPolicy");
    }
    this.multiStyleLayout = multiStyleLayout;
  }

  @Override
  protected AdAdapter createAdapter(LineItemImpl lineItem) {
    AdAdapter adapter = super.createAdapter(lineItem);
    // Only CustomFeedList adapters are kept. Any other kind is logged and dropped as null, leaving
    // the loader without an adapter for that line item.
    if (adapter instanceof CustomFeedList) {
      CustomFeedList list = (CustomFeedList) adapter;
      // Each setNativeAdLayout overload receives one layout form, and at most one of the three is
      // non-null because the setters exclude each other.
      list.setCount(count);
      list.setNativeAdLayout(nativeAdLayout);
      list.setNativeAdLayout(layoutPolicy);
      list.setNativeAdLayout(multiStyleLayout);
      list.setNetworkConfigs(networkConfigs);
    } else if (adapter != null) {
      LogUtil.e(tag, "LineItem AdType Is Not FeedList, Check Your LineItem Config On Web");
      adapter = null;
    }
    return adapter;
  }

  public List<Feed> getFeedList() {
    // The current adapter has the loader type here. With nothing loaded yet, the result is null
    // rather than an empty list.
    FeedAdLoader loader = getCurrentAdapter();
    return loader != null ? loader.innerGetFeedList() : null;
  }

  public static LineItemImpl findLineItem(String uuid) {
    // A null uuid returns null directly, because ConcurrentHashMap throws NullPointerException for
    // null keys.
    return uuid != null ? lineItems.get(uuid) : null;
  }
}
