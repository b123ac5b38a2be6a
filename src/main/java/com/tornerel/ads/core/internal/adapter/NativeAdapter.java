/*
 * Turns a loaded native ad into a view. A layout source is set beforehand through one of the
 * setNativeAdLayout overloads; innerGetAdView then picks a layout, inflates it against an activity
 * or the adapter's context, and passes it to the subclass's getAdView to fill. After a successful
 * fill the ad is marked consumed and a ViewShowTracker calls onAdShown on the adapter's listener.
 * The subclass also supplies the feed type used to pick a layout and the NativeData the tracker
 * reports.
 */
package com.tornerel.ads.core.internal.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;

import com.tornerel.ads.core.api.ad.feedlist.FeedType;
import com.tornerel.ads.core.api.ad.nativead.layout.INativeAdLayoutPolicy;
import com.tornerel.ads.core.api.ad.nativead.layout.InteractiveArea;
import com.tornerel.ads.core.api.ad.nativead.layout.MultiStyleNativeAdLayout;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.tracker.contentinfo.AdContentInfo;
import com.tornerel.ads.core.api.tracker.contentinfo.NativeData;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.internal.adloader.LineItemAdapter;
import com.tornerel.ads.core.internal.visibility.ViewShowListener;
import com.tornerel.ads.core.internal.visibility.ViewShowTracker;

/**
 * Base of the natives: the loaded ad is filled into a native layout. Taking the view uses the ad
 * up; it counts as shown when the view is first seen on screen, or when the network says so.
 */
public abstract class NativeAdapter extends LineItemAdapter {
    /**
     * The three sources are separate fields; setting one leaves the others as they were.
     */
    protected NativeAdLayout mNativeAdLayout;
    protected INativeAdLayoutPolicy mNativeAdLayoutPolicy;
    private MultiStyleNativeAdLayout mMultiStyleNativeAdLayout;

    protected NativeAdapter(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }

    public void setNativeAdLayout(NativeAdLayout nativeAdLayout) {
        mNativeAdLayout = nativeAdLayout;
    }

    public void setNativeAdLayout(INativeAdLayoutPolicy nativeAdLayoutPolicy) {
        mNativeAdLayoutPolicy = nativeAdLayoutPolicy;
    }

    public void setNativeAdLayout(MultiStyleNativeAdLayout multiStyleNativeAdLayout) {
        mMultiStyleNativeAdLayout = multiStyleNativeAdLayout;
    }

    public View innerGetAdView() {
        return innerGetAdView((Activity) null);
    }

    /**
     * Layout choice: the multi-style layout for the ad's feed type, then the single layout, then
     * the policy. A copy is filled, so the configured layout can serve later ads.
     */
    public View innerGetAdView(@Nullable Activity activity) {
        NativeAdLayout adLayout = null;
        if (mMultiStyleNativeAdLayout != null) {
            adLayout = mMultiStyleNativeAdLayout.getLayout(getFeedType(), getLineItem());
        }
        if (adLayout == null) {
            adLayout = mNativeAdLayout;
        }
        if (adLayout == null && mNativeAdLayoutPolicy != null) {
            // The policy is asked per line item, and only when neither earlier source gave a
            // layout.
            adLayout = mNativeAdLayoutPolicy.getNativeAdLayout(getLineItem());
        }
        if (adLayout == null) {
            LogUtil.d(TAG, "getAdView() Return Null, Please setNativeAdLayout()");
            return null;
        }
        return innerGetAdView(activity, adLayout.copy());
    }

    public View innerGetAdView(NativeAdLayout adLayout) {
        return innerGetAdView(null, adLayout);
    }

    /**
     * The caller's layout is filled as given, not copied.
     */
    public View innerGetAdView(@Nullable Activity activity, NativeAdLayout adLayout) {
        if (adLayout == null) {
            return null;
        }
        View adView;
        try {
            adLayout.inflate(activity != null ? activity : mContext);
            // Set before getAdView so the subclass always receives a non-null interactive area.
            if (adLayout.getInteractiveArea() == null) {
                adLayout.setInteractiveArea(InteractiveArea.All());
            }
            adView = getAdView(adLayout);
        } catch (Exception | Error e) {
            e.printStackTrace();
            return null;
        }
        getStatus().setConsumed();
        // Each call makes its own ViewShowTracker, built on the adapter's context rather than the
        // inflation activity.
        new ViewShowTracker(mContext).track(adView, new ViewShowListener() {
            @Override
            public void onViewShown(View view) {
                getListener().onAdShown();
            }
        });
        return adView;
    }

    protected abstract View getAdView(NativeAdLayout nativeAdLayout);

    protected NativeData getNativeData() {
        return new NativeData();
    }

    protected FeedType getFeedType() {
        return FeedType.LARGE_IMAGE;
    }

    @Override
    protected AdContentInfo getAdContentInfo() {
        // A throw while reading the network's data costs only the content info: the tracker gets
        // null and leaves out the content field.
        try {
            return getNativeData();
        } catch (Exception | Error e) {
            e.printStackTrace();
            return null;
        }
    }
}
