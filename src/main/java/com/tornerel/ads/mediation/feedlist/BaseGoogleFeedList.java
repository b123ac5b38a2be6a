/*
 * Collects Google unified native ads from a single AdLoader and exposes them as feed items. The
 * constructor builds the loader with video that starts muted, a per-ad callback that adds results
 * to mNativeAdList, and an AdListener that maps impression, open, close and failure events to the
 * feed listener. loadAd clears the list under mLock and records the requested count; the per-ad
 * callback reports loaded or no-fill once the loader stops loading or that count is reached.
 * getFeedList wraps the collected ads in Feeds and remembers them so a click can be traced back,
 * and destroy releases every ad.
 */
package com.tornerel.ads.mediation.feedlist;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.tornerel.ads.core.api.ad.feedlist.Feed;
import com.tornerel.ads.core.api.ad.feedlist.FeedData;
import com.tornerel.ads.core.api.ad.feedlist.FeedType;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.CustomFeedList;
import com.tornerel.ads.mediation.helper.GoogleAdHelper;

import java.util.ArrayList;
import java.util.List;

public class BaseGoogleFeedList extends CustomFeedList<UnifiedNativeAd> {
    /**
     * Guards mNativeAdList, which the loader callback fills and which loadAd, getFeedList and
     * destroy clear, read or destroy.
     */
    private final Object mLock = new Object();
    private List<UnifiedNativeAd> mNativeAdList = new ArrayList<>();
    private Context mContext;
    /**
     * Number of ads expected for the current request, copied from getCount in loadAd and compared
     * in the per-ad callback.
     */
    private int mCount;
    /**
     * Assigned last in the constructor; the per-ad callback reads isLoading on it to decide
     * whether the request is finished.
     */
    AdLoader mAdLoader;
    private AdListener mAdListener;
    /**
     * Every Feed handed out by getFeedList accumulates here; neither loadAd nor destroy clears it,
     * and onAdOpened searches it to find the clicked Feed.
     */
    private List<Feed<UnifiedNativeAd>> mFeedList = new ArrayList<>();

    BaseGoogleFeedList(Context context, ILineItem lineItem) {
        super(context, lineItem);
        mContext = context;

        // Init Google.
        GoogleAdHelper.init(context);

        // Create NativeAdOptions.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        // Create AdLoader.
        AdLoader.Builder builder = new AdLoader.Builder(mContext, GoogleAdHelper
                .getAdUnitId(lineItem.getServerExtras()));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                synchronized (mLock) {
                    if (nativeAd != null) {
                        LogUtil.d(TAG, "onUnifiedNativeAdLoaded");
                        mNativeAdList.add(nativeAd);
                    }
                    // Completion fires when the loader has stopped loading or exactly mCount ads
                    // are collected. With mCount 3, the third ad reports loaded even while loading
                    // continues; a loader that stops after one ad reports loaded with one. A null
                    // ad still reaches this check, so an empty final result reports NO_FILL.
                    if (!mAdLoader.isLoading() || mNativeAdList.size() == mCount) {
                        if (mNativeAdList.isEmpty()) {
                            getFeedAdListener()
                                    .onAdFailedToLoad(AdError.NO_FILL()
                                            .appendError("onUnifiedNativeAdLoaded But List is Empty"));
                        } else {
                            getFeedAdListener().onAdLoaded();
                        }
                    }
                }
            }
        });

        // Create AdListener.
        mAdListener = new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdImpression() {
                getFeedAdListener().onAdShown(null);
            }

            @Override
            public void onAdClicked() {
                // 用下面的方法进行替代。
            }

            @Override
            public void onAdOpened() {
                // The open event does not say which ad was clicked, so a Feed is resolved only
                // when one ad was requested, from the first collected ad; otherwise the click is
                // reported with a null feed.
                if (getCount() == 1 && !mNativeAdList.isEmpty()) {
                    Feed<UnifiedNativeAd> feed = Feed.findFeed(mNativeAdList.get(0), mFeedList);
                    getFeedAdListener().onAdClicked(feed);
                } else {
                    getFeedAdListener().onAdClicked(null);
                }
            }

            @Override
            public void onAdLeftApplication() {
                LogUtil.d(TAG, "onAdLeftApplication");
            }

            @Override
            public void onAdClosed() {
                getFeedAdListener().onAdClosed(null);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                getFeedAdListener().onAdFailedToLoad(GoogleAdHelper.getAdError(errorCode));
            }
        };
        // Options and listener are set on the builder before build, so they apply to every ad this
        // loader returns.
        mAdLoader = builder.withNativeAdOptions(adOptions).withAdListener(mAdListener).build();
    }

    @Override
    protected void loadAd() {
        synchronized (mLock) {
            mNativeAdList.clear();
        }
        // The expected count is read after the list is cleared, so the completion check compares
        // against this request's count.
        mCount = getCount();
    }

    @Override
    public List<Feed<UnifiedNativeAd>> getFeedList() {
        List<Feed<UnifiedNativeAd>> feedList = new ArrayList<>();
        synchronized (mLock) {
            // Each call wraps every collected ad in a new Feed and returns a separate list, which
            // later changes to mNativeAdList do not alter.
            for (UnifiedNativeAd nativeAd : mNativeAdList) {
                feedList.add(new Feed<>(this, nativeAd));
            }
            mFeedList.addAll(feedList);
            return feedList;
        }
    }

    @Override
    protected FeedData getFeedData(UnifiedNativeAd ad) {
        FeedData feedData = new FeedData();
        GoogleAdHelper.fillAdContentInfo(feedData, ad);
        return feedData;
    }

    @Override
    public FeedType getFeedType(@NonNull UnifiedNativeAd nativeAd) {
        // VIDEO only when a controller exists and reports video content; a null controller or an
        // ad without video is LARGE_IMAGE.
        VideoController controller = nativeAd.getVideoController();
        if (controller != null && controller.hasVideoContent()) {
            return FeedType.VIDEO;
        }
        return FeedType.LARGE_IMAGE;
    }

    @Override
    protected View getView(@NonNull UnifiedNativeAd ad,
                           FeedType feedType,
                           NativeAdLayout nativeAdLayout) {
        return GoogleAdHelper.fillNativeAdView(mContext, ad, nativeAdLayout);
    }

    @Override
    protected void destroy() {
        // Each ad is destroyed and the list emptied under the lock, so this cannot overlap the
        // loader callback adding to the same list.
        synchronized (mLock) {
            for (UnifiedNativeAd nativeAd : mNativeAdList) {
                nativeAd.destroy();
            }
            mNativeAdList.clear();
        }
    }
}
