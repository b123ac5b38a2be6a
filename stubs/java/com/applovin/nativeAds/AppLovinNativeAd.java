// Stand-in for AppLovin's native ad: texts for its number, the platform's own drawables as images
// (nothing leaves the device), no video; the click target is the advertised app's store page.
package com.applovin.nativeAds;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinPostbackListener;

public class AppLovinNativeAd {

    private final long mId;

    AppLovinNativeAd(long id) {
        mId = id;
    }

    public String getTitle() {
        return "AppLovin native ad " + mId;
    }

    public String getCaptionText() {
        return "AppLovin";
    }

    public String getDescriptionText() {
        return "A native ad of AppLovin, number " + mId;
    }

    public String getCtaText() {
        return "Install";
    }

    public String getIconUrl() {
        return "drawable://" + android.R.drawable.sym_def_app_icon;
    }

    public String getImageUrl() {
        return "drawable://" + android.R.drawable.ic_menu_gallery;
    }

    public String getVideoUrl() {
        return null;
    }

    public String getClickUrl() {
        return "market://details?id=com.applovin.standin.ad" + mId;
    }

    public float getStarRating() {
        return 4.5f;
    }

    public void trackImpression(final AppLovinPostbackListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPostbackSuccess("impression:" + mId);
            }
        });
    }

    public void launchClickTarget(Context context) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getClickUrl()))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            // no store app on the device
        }
    }
}
