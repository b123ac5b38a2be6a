/*
 * Renders the media of an AppLovin native ad inside a FrameLayout: setUpView builds either an
 * ImageView filled from the ad's image URL or a VideoView with a text mute toggle pinned to the
 * bottom end. setAd and setCardState must come before setUpView, which reads mAd at once and whose
 * toggle reads mCardState; setUiHandler must come before autoplayVideo, which posts through it.
 * The mute choice lives in the shared InlineCarouselCardState: the toggle flips it and
 * applyMuteState pushes it to the MediaPlayer, which exists only once the video is prepared.
 */
package com.tornerel.ads.mediation.nativead.mediaview;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.applovin.nativeAds.AppLovinNativeAd;
import com.applovin.sdk.AppLovinSdk;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The media card of an AppLovin native ad: its video (with a mute toggle that updates the card
 * state) when the ad has one, otherwise its image.
 */
public class InlineCarouselCardMediaView extends FrameLayout {
    private AppLovinNativeAd mAd;
    private InlineCarouselCardState mCardState;
    private AppLovinSdk mSdk;
    private Handler mUiHandler;
    /**
     * The view built by the latest setUpView, image or video; null before the first call, which
     * leaves getClickableView's list empty.
     */
    private View mMedia;
    private VideoView mVideoView;
    /**
     * Captured in onPrepared; while it is null applyMuteState does nothing, so a mute choice made
     * before preparation takes effect when preparation finishes.
     */
    private MediaPlayer mPlayer;
    private boolean mDetached;

    public InlineCarouselCardMediaView(Context context) {
        super(context);
    }

    public void setAd(AppLovinNativeAd ad) {
        mAd = ad;
    }

    public void setCardState(InlineCarouselCardState cardState) {
        mCardState = cardState;
    }

    public InlineCarouselCardState getCardState() {
        return mCardState;
    }

    public void setSdk(AppLovinSdk sdk) {
        mSdk = sdk;
    }

    public void setUiHandler(Handler uiHandler) {
        mUiHandler = uiHandler;
    }

    /**
     * Builds the card: the video and its mute toggle, or the image when the ad has no video.
     */
    public void setUpView() {
        // Clears earlier children so a second call replaces the media and toggle instead of
        // stacking them.
        removeAllViews();
        // TextUtils.isEmpty treats a null and an empty URL alike, so either one selects the image
        // branch.
        if (TextUtils.isEmpty(mAd.getVideoUrl())) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            NativeAdLayout.loadImage(mAd.getImageUrl(), image);
            mMedia = image;
            addView(image);
            return;
        }
        mVideoView = new VideoView(getContext());
        mVideoView.setVideoURI(Uri.parse(mAd.getVideoUrl()));
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPlayer = mp;
                applyMuteState();
            }
        });
        mMedia = mVideoView;
        addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        final TextView muteToggle = new TextView(getContext());
        muteToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // isMuted is true only for MUTED, so both UNSPECIFIED and UNMUTED flip to MUTED: a
                // fresh state's first click mutes and relabels the toggle Unmute.
                mCardState.setMuteState(isMuted() ? InlineCarouselCardState.MuteState.UNMUTED
                        : InlineCarouselCardState.MuteState.MUTED);
                applyMuteState();
                muteToggle.setText(isMuted() ? "Unmute" : "Mute");
            }
        });
        muteToggle.setText(isMuted() ? "Unmute" : "Mute");
        addView(muteToggle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));
    }

    private boolean isMuted() {
        return mCardState.getMuteState() == InlineCarouselCardState.MuteState.MUTED;
    }

    private void applyMuteState() {
        if (mPlayer != null) {
            // UNSPECIFIED counts as unmuted, so a new card plays at volume 1 on both channels.
            float volume = isMuted() ? 0f : 1f;
            mPlayer.setVolume(volume, volume);
        }
    }

    /**
     * Starts the video on the UI handler; an image card has nothing to play.
     */
    public void autoplayVideo() {
        if (mVideoView != null) {
            // The start runs on whatever thread mUiHandler serves; with no handler set, post
            // throws a NullPointerException.
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    mVideoView.start();
                }
            });
        }
    }

    public boolean isDetached() {
        return mDetached;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mDetached = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mDetached = true;
    }

    /**
     * The views that open the ad: the image or the video.
     */
    public List<View> getClickableView() {
        List<View> views = new ArrayList<>();
        if (mMedia != null) {
            views.add(mMedia);
        }
        return views;
    }
}
