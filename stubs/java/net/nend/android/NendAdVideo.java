// Stand-in for the nend SDK's video ad (the type the video callbacks carry): a load answers
// loaded, or fails with 400 without a spot id and an api key; a show lays the video over the
// activity and reports shown, started and completed; its close button reports closed.
package net.nend.android;

import android.app.Activity;
import android.content.Context;

public abstract class NendAdVideo {

    private static final int ERROR_INVALID_REQUEST = 400;

    private final int mSpotId;
    private final String mApiKey;
    NendAdVideoListener mListener;
    private boolean mLoaded;

    NendAdVideo(Context context, int spotId, String apiKey) {
        mSpotId = spotId;
        mApiKey = apiKey;
    }

    public void loadAd() {
        AdScreen.post(() -> {
            mLoaded = AdScreen.isValid(mSpotId, mApiKey);
            if (mListener == null) {
                return;
            }
            if (mLoaded) {
                mListener.onLoaded(this);
            } else {
                mListener.onFailedToLoad(this, ERROR_INVALID_REQUEST);
            }
        });
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void showAd(Activity activity) {
        if (!mLoaded) {
            AdScreen.post(() -> {
                if (mListener != null) {
                    mListener.onFailedToPlay(this);
                }
            });
            return;
        }
        mLoaded = false;
        new AdScreen(activity, "nend video " + mSpotId) {
            @Override
            void onAdTapped() {
                if (mListener != null) {
                    mListener.onAdClicked(NendAdVideo.this);
                }
            }

            @Override
            void onClosed() {
                if (mListener != null) {
                    mListener.onClosed(NendAdVideo.this);
                }
            }
        };
        AdScreen.post(() -> {
            if (mListener != null) {
                mListener.onShown(this);
                mListener.onStarted(this);
                mListener.onCompleted(this);
                onPlayedThrough();
            }
        });
    }

    /** Called after a show has played the video to its end. */
    void onPlayedThrough() {
    }

    public void releaseAd() {
        mLoaded = false;
        mListener = null;
    }
}
