// Stand-in for the nend SDK's native video ad: texts for its spot, a logo bitmap made on download;
// registering the interaction views reports the impression and makes them click the ad.
package net.nend.android;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class NendAdNativeVideo {

    private static final int LOGO_SIZE = 64;

    private final int mSpotId;
    private NendAdNativeVideoListener mListener;
    private Bitmap mLogo;
    private final List<View> mInteractionViews = new ArrayList<>();

    NendAdNativeVideo(int spotId) {
        mSpotId = spotId;
    }

    /**
     * Always true here, whereas the nend SDK reports whether the ad actually has a video.
     */
    public boolean hasVideo() {
        return true;
    }

    public void setListener(NendAdNativeVideoListener listener) {
        mListener = listener;
    }

    public String getTitleText() {
        return "nend native video " + mSpotId;
    }

    public String getDescriptionText() {
        return "A video ad of nend spot " + mSpotId;
    }

    public String getAdvertiserName() {
        return "advertiser " + mSpotId;
    }

    public String getCallToActionText() {
        return "Watch";
    }

    public String getLogoImageUrl() {
        return NendAdNative.LOGO_URL;
    }

    /**
     * A fixed rating in this stub.
     */
    public float getUserRating() {
        return 4.5f;
    }

    /** Null until downloadLogoImageBitmap has made it. */
    public Bitmap getLogoImageBitmap() {
        return mLogo;
    }

    /**
     * Makes a plain gray bitmap instead of downloading the logo url, and never calls onFailure.
     */
    public void downloadLogoImageBitmap(NendAdNative.Callback callback) {
        AdScreen.post(() -> {
            mLogo = Bitmap.createBitmap(LOGO_SIZE, LOGO_SIZE, Bitmap.Config.ARGB_8888);
            mLogo.eraseColor(Color.GRAY);
            callback.onSuccess(mLogo);
        });
    }

    public void registerInteractionViews(List<View> views) {
        mInteractionViews.addAll(views);
        for (View view : views) {
            view.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onClickAd(this);
                }
            });
        }
        AdScreen.post(() -> {
            if (mListener != null) {
                mListener.onImpression(this);
            }
        });
    }

    public void unregisterInteractionViews() {
        for (View view : mInteractionViews) {
            view.setOnClickListener(null);
        }
        mInteractionViews.clear();
    }

    public void deactivate() {
        mListener = null;
    }
}
