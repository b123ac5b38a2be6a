// Stand-in for MoPub's native ad loader. A request answers on the main looper: it fails before the
// SDK is initialized, for an empty ad unit id, or with no renderer for the ad; otherwise it loads a
// video ad for an ad unit id that names "video", else a static ad, with the requested assets.
package com.mopub.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mopub.common.MoPub;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public class MoPubNative {

    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }

    private final String adUnitId;
    private MoPubNativeNetworkListener listener;
    private final List<MoPubAdRenderer> renderers = new ArrayList<>();

    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    public void registerAdRenderer(MoPubAdRenderer renderer) {
        renderers.add(renderer);
    }

    public void makeRequest() {
        makeRequest(new RequestParameters.Builder().build());
    }

    public void makeRequest(RequestParameters parameters) {
        EnumSet<RequestParameters.NativeAdAsset> assets = parameters.desiredAssets;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (!MoPub.isSdkInitialized()) {
                listener.onNativeFail(NativeErrorCode.SDK_NOT_INITIALIZED);
                return;
            }
            if (TextUtils.isEmpty(adUnitId)) {
                listener.onNativeFail(NativeErrorCode.INVALID_REQUEST_URL);
                return;
            }
            BaseNativeAd ad = adUnitId.contains("video")
                    ? new VideoNativeAd(adUnitId, assets) : new StaticNativeAd(adUnitId, assets);
            for (MoPubAdRenderer renderer : renderers) {
                if (renderer.supports(ad)) {
                    listener.onNativeLoad(new NativeAd(ad, renderer));
                    return;
                }
            }
            listener.onNativeFail(NativeErrorCode.NATIVE_RENDERER_CONFIGURATION_ERROR);
        });
    }

    public void destroy() {
        listener = null;
    }
}
