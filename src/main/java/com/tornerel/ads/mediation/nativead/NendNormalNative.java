/*
 * Loads a single image-based native ad through NendAdNativeClient and exposes it to the framework.
 * The constructor builds the client from the spot id and API key in the server extras and turns
 * auto reload off. loadAd stores the returned NendAdNative, connects its impression and click
 * callbacks to the ad listener and then signals onAdLoaded. getAdView and getNativeData both read
 * that stored ad, so a successful load has to come before either of them.
 */
package com.tornerel.ads.mediation.nativead;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.tornerel.ads.core.api.ad.feedlist.FeedType;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.AdListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.tracker.contentinfo.AdContentInfo;
import com.tornerel.ads.core.api.tracker.contentinfo.NativeData;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.base.BaseNative;
import com.tornerel.ads.mediation.helper.NendHelper;

import net.nend.android.NendAdNative;
import net.nend.android.NendAdNativeClient;
import net.nend.android.NendAdNativeListener;

public class NendNormalNative extends BaseNative {

    private NendAdNativeClient mNativeClient;
    private NendAdNative mAdNative;
    private Context mContext;

    public NendNormalNative(Context context, ILineItem lineItem, AdListener adListener) {
        super(context, lineItem, adListener);
        NendHelper.init();
        mContext = context;

        mNativeClient = new NendAdNativeClient(context,
                NendHelper.getSpotId(lineItem.getServerExtras()),
                NendHelper.getApiKey(lineItem.getServerExtras()));
        // With auto reload turned off, loading is driven only by calls to loadAd.
        mNativeClient.disableAutoReload();
    }

    @Override
    public void loadAd() {
        mNativeClient.loadAd(new NendAdNativeClient.Callback() {
            @Override
            public void onSuccess(NendAdNative nendAdNative) {
                // The listener is attached before onAdLoaded is signalled, so impressions and
                // clicks are routed even if the view is shown at once.
                mAdNative = nendAdNative;
                mAdNative.setNendAdNativeListener(new NendAdNativeListener() {
                    @Override
                    public void onImpression(@NonNull NendAdNative nendAdNative) {
                        getAdListener().onAdShown();
                    }

                    @Override
                    public void onClickAd(@NonNull NendAdNative nendAdNative) {
                        getAdListener().onAdClicked();
                    }

                    @Override
                    public void onClickInformation(@NonNull NendAdNative nendAdNative) {
                        LogUtil.d(TAG, "onClickInformation");
                    }
                });
                // Success means a NendAdNative has been stored and its listener set.
                getAdListener().onAdLoaded();
            }

            @Override
            public void onFailure(NendAdNativeClient.NendError nendError) {
                // The nend error's code and message are both appended to a generic internal error.
                getAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR()
                        .appendError(nendError.getCode(), nendError.getMessage()));
            }
        });
    }

    @Override
    public void destroy() {
    }

    @Override
    public FeedType getFeedType() {
        // This implementation always reports a large-image feed type, whatever the loaded ad
        // contains.
        return FeedType.LARGE_IMAGE;
    }

    @Override
    public View getAdView(NativeAdLayout nativeAdLayout) {
        nativeAdLayout.setTitle(mAdNative.getTitleText());
        nativeAdLayout.setBody(mAdNative.getContentText());
        // The advertiser label is fixed text from AdvertisingExplicitly.AD rather than a value
        // taken from the ad; getNativeData uses the same text.
        nativeAdLayout.setAdvertiser(NendAdNative.AdvertisingExplicitly.AD.getText());
        nativeAdLayout.setCallToAction(mAdNative.getActionText());
        nativeAdLayout.setMedia(mAdNative.getAdImageUrl());
        nativeAdLayout.setIcon(mAdNative.getLogoImageUrl());
        // activate is called after every field has been filled, and it receives the root layout
        // and the layout's advertiser view.
        mAdNative.activate(nativeAdLayout.getRootLayout(), nativeAdLayout.getAdvertiser());
        LogUtil.d(TAG, "pro: " + mAdNative.getPromotionName() + ", url: " + mAdNative.getPromotionUrl());
        return nativeAdLayout.getRootLayout();
    }

    @Override
    public NativeData getNativeData() {
        NativeData nativeData = new NativeData();
        nativeData.setTitle(mAdNative.getTitleText());
        nativeData.setBody(mAdNative.getContentText());
        nativeData.setAdvertiser(NendAdNative.AdvertisingExplicitly.AD.getText());
        nativeData.setCallToAction(mAdNative.getActionText());
        nativeData.setImageUrl(mAdNative.getAdImageUrl());
        nativeData.setIconUrl(mAdNative.getLogoImageUrl());
        // The click URL is reported in the native data, although getAdView does not use it.
        nativeData.setClickUrl(mAdNative.getClickUrl());
        nativeData.setRenderType(AdContentInfo.RenderType.CUSTOM);
        nativeData.setContentType(AdContentInfo.ContentType.LARGE_IMAGE);
        return nativeData;
    }
}
