// Stand-in for Unity Ads' banner view: load answers loaded (or why not) on the main looper; a tap
// reports a click.
package com.unity3d.services.banners;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.unity3d.ads.UnityAds;

public class BannerView extends FrameLayout {

    public interface IListener {
        void onBannerLoaded(BannerView bannerAdView);

        void onBannerClick(BannerView bannerAdView);

        void onBannerFailedToLoad(BannerView bannerAdView, BannerErrorInfo errorInfo);

        void onBannerLeftApplication(BannerView bannerAdView);
    }

    private final String placementId;
    private IListener listener;

    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        super(activity);
        this.placementId = placementId;
        float density = activity.getResources().getDisplayMetrics().density;
        setLayoutParams(new ViewGroup.LayoutParams(
                Math.round(size.getWidth() * density), Math.round(size.getHeight() * density)));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBannerClick(BannerView.this);
                    // The tap reports leaving the application without opening anything.
                    listener.onBannerLeftApplication(BannerView.this);
                }
            }
        });
    }

    public void setListener(IListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                // Any non-empty placement loads once Unity Ads is initialized, with no request to
                // Unity's servers, and an empty one is reported as no fill.
                if (!UnityAds.isInitialized()) {
                    listener.onBannerFailedToLoad(BannerView.this,
                            new BannerErrorInfo("not initialized", BannerErrorCode.NOT_INITIALIZED));
                } else if (TextUtils.isEmpty(placementId)) {
                    listener.onBannerFailedToLoad(BannerView.this,
                            new BannerErrorInfo("no placement", BannerErrorCode.NO_FILL));
                } else {
                    listener.onBannerLoaded(BannerView.this);
                }
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
