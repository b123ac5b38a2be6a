// Stand-in for Audience Network's load configuration (buildLoadAdConfig()...build()) and the load it
// starts: the answer comes on the main looper, loaded for a placement id (from the bid, if one is
// given) or an invalid-request error without one. A loaded ad logs its impression when its view is
// attached to a window and reports a click on each of its clickable views.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import java.util.List;

public final class LoadAdConfig<L extends AdListener> {

    static final int INVALID_REQUEST = 1002;

    private final String mBid;
    private final boolean mCacheMedia;
    private final L mListener;

    private LoadAdConfig(Builder<L> builder) {
        mBid = builder.mBid;
        mCacheMedia = builder.mCacheMedia;
        mListener = builder.mListener;
    }

    L listener() {
        return mListener;
    }

    /** Answers the load of {@code ad} for its placement; {@code onLoaded} marks the ad loaded. */
    void load(final Ad ad, String placementId, final Runnable onLoaded) {
        final boolean valid = !TextUtils.isEmpty(placementId) && (mBid == null || !mBid.isEmpty());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!valid) {
                    mListener.onError(ad, new AdError(INVALID_REQUEST, "placement id or bid is empty"));
                    return;
                }
                onLoaded.run();
                if (mCacheMedia && mListener instanceof NativeAdListener) {
                    ((NativeAdListener) mListener).onMediaDownloaded(ad);
                }
                mListener.onAdLoaded(ad);
            }
        });
    }

    /** Logs the impression once {@code root} is attached and reports clicks on {@code clickables}. */
    void watch(final Ad ad, View root, List<View> clickables) {
        root.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                mListener.onLoggingImpression(ad);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        if (clickables == null) {
            return;
        }
        for (View view : clickables) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onAdClicked(ad);
                }
            });
        }
    }

    public static final class Builder<L extends AdListener> {
        private String mBid;
        private boolean mCacheMedia;
        private L mListener;

        Builder() {
        }

        public Builder<L> withBid(String bid) {
            mBid = bid;
            return this;
        }

        public Builder<L> withMediaCacheFlag(NativeAdBase.MediaCacheFlag flag) {
            mCacheMedia = flag == NativeAdBase.MediaCacheFlag.ALL;
            return this;
        }

        public Builder<L> withAdListener(L listener) {
            mListener = listener;
            return this;
        }

        public LoadAdConfig<L> build() {
            return new LoadAdConfig<>(this);
        }
    }
}
