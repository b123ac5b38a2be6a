/*
 * The constructor registers the inline spot and keeps the Activity and spot id only when both
 * steps succeed; otherwise loadAd fails at once. loadAd asks the SDK for native data and keeps the
 * first entry. getAdView and getNativeData both read mAdData, so they are usable only after
 * onAdLoaded. getAdView puts the texts into the layout, requests the image asynchronously and
 * registers the root layout for clicks.
 */
package com.tornerel.ads.mediation.nativead;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.AdListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.tracker.contentinfo.AdContentInfo;
import com.tornerel.ads.core.api.tracker.contentinfo.NativeData;
import com.tornerel.ads.core.custom.base.BaseNative;
import com.tornerel.ads.mediation.helper.ImobileHelper;

import java.util.List;

import jp.co.imobile.sdkads.android.FailNotificationReason;
import jp.co.imobile.sdkads.android.ImobileSdkAd;
import jp.co.imobile.sdkads.android.ImobileSdkAdListener;
import jp.co.imobile.sdkads.android.ImobileSdkAdsNativeAdData;

/**
 * Custom (data) native: the SDK hands over the ad's texts and image, which fill the
 * NativeAdLayout. Like the other i-mobile natives it needs an Activity and a registered inline spot.
 */
public class ImobileCustomNative extends BaseNative {
    /**
     * Null means the spot could not be set up, and loadAd reports an invalid request.
     */
    private Activity mActivity;
    /**
     * The spot id is read from the server extras only after registration succeeds.
     */
    private String mSpotId;
    /**
     * This is the first data entry from the last successful load. It stays null until then.
     */
    private ImobileSdkAdsNativeAdData mAdData;

    public ImobileCustomNative(Context context, ILineItem lineItem, AdListener adListener) {
        super(context, lineItem, adListener);
        // mActivity stays null unless the context is an Activity and the spot registers.
        if (context instanceof Activity && ImobileHelper.registerSpotInline((Activity) context, lineItem)) {
            mActivity = (Activity) context;
            mSpotId = ImobileHelper.getSpotId(lineItem.getServerExtras());
        }
    }

    @Override
    public void loadAd() {
        // Failing here, before any SDK call, turns a bad context or a failed registration into a
        // load error instead of a crash.
        if (mActivity == null) {
            getAdListener().onAdFailedToLoad(AdError.INVALID_REQUEST()
                    .appendError("Init Failed, Context Must Be Activity, Or registerSpotInline Failed"));
            return;
        }
        // The data listener also hears the show and clicks of the view that getAdView registers.
        ImobileSdkAd.getNativeAdData(mActivity, mSpotId, new ImobileSdkAdListener() {
            @Override
            public void onNativeAdDataReciveCompleted(List<ImobileSdkAdsNativeAdData> list) {
                // A null or empty list is no fill. Any entries after the first are dropped.
                if (list == null || list.isEmpty()) {
                    getAdListener().onAdFailedToLoad(AdError.NO_FILL().appendError("No Native Ad Data"));
                } else {
                    mAdData = list.get(0);
                    // mAdData is set before onAdLoaded, so a listener that builds the view at once
                    // finds it ready.
                    getAdListener().onAdLoaded();
                }
            }

            @Override
            public void onAdShowCompleted() {
                getAdListener().onAdShown();
            }

            @Override
            public void onAdCliclkCompleted() {
                getAdListener().onAdClicked();
            }

            @Override
            public void onFailed(FailNotificationReason failNotificationReason) {
                // Every SDK failure reason goes through ImobileHelper's mapping to an AdError.
                getAdListener().onAdFailedToLoad(ImobileHelper.getImobileError(failNotificationReason));
            }
        });
    }

    @Override
    public void destroy() {
    }

    @Override
    public View getAdView(NativeAdLayout nativeAdLayout) {
        // Each call to getAdView makes a new media view and requests the image again.
        nativeAdLayout.setTitle(mAdData.getTitle());
        nativeAdLayout.setBody(mAdData.getDescription());
        nativeAdLayout.setAdvertiser(mAdData.getSponsored());
        // The image arrives later; it is put into the media view when it does.
        ImageView mediaView = new ImageView(mActivity);
        // The media view is placed before its image exists, so the layout already has its slot
        // when the bitmap lands.
        nativeAdLayout.setMediaView(mediaView);
        mAdData.getAdImage(mActivity, new ImobileSdkAdListener() {
            @Override
            public void onNativeAdImageReciveCompleted(Bitmap bitmap) {
                mediaView.setImageBitmap(bitmap);
            }
        });
        // Registering the whole root layout makes a tap anywhere on it the ad's click.
        mAdData.setClickEvent(nativeAdLayout.getRootLayout());
        // The same root that carries the click registration is the view returned.
        return nativeAdLayout.getRootLayout();
    }

    @Override
    public NativeData getNativeData() {
        NativeData nativeData = new NativeData();
        nativeData.setTitle(mAdData.getTitle());
        nativeData.setBody(mAdData.getDescription());
        nativeData.setAdvertiser(mAdData.getSponsored());
        // Render type CUSTOM and content type LARGE_IMAGE are fixed whatever the ad data is. No
        // image is included in the returned data.
        nativeData.setRenderType(AdContentInfo.RenderType.CUSTOM);
        nativeData.setContentType(AdContentInfo.ContentType.LARGE_IMAGE);
        return nativeData;
    }
}
