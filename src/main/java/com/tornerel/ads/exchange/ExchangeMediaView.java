/*
 * Wraps a VideoView in a FrameLayout and takes one VAST ad through download, prepare, play, end
 * and optional replay, reporting to an ExchangeRewardedVideoAdListener. The flags prepared,
 * started and ended gate these steps. maybeStart acts only after the video is prepared, and a
 * Runnable on the main thread checks the position every 250 ms until the end to fire quartile
 * tracking. Every tracking event goes through fireOnce, whose set of sent names keeps each event
 * from firing twice, except mute and unmute, which clear each other.
 */
package com.tornerel.ads.exchange;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.tornerel.ads.exchange.inner.AdClickHandler;
import com.tornerel.ads.exchange.inner.vast.TrackingHelper;
import com.tornerel.ads.exchange.inner.vast.download.VideoDownloader;
import com.tornerel.ads.exchange.inner.vast.model.VastAd;
import com.tornerel.ads.exchange.response.BitmapLoader;
import com.tornerel.ads.exchange.response.ExchangeAdResponse;
import com.tornerel.ads.exchange.widget.AdInfoView;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * Plays a video ad from the local cache (VideoDownloader) with a mute button, an optional app-info
 * bar and, at the end, the cover with an optional replay. It fires the ad's video tracking; a tap
 * is a click (click tracking once, then the click handling) unless turned off.
 */
public class ExchangeMediaView extends FrameLayout {
    /**
     * Interval between quartile checks, so four checks per second of playback.
     */
    private static final long PROGRESS_MS = 250;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final VideoView videoView;
    private final ImageView muteView;
    private final LinearLayout endView;
    private final ImageView coverView;
    private final TextView replayView;
    /**
     * Names of tracking events already sent. Only mute and unmute are ever removed from it, so a
     * replay does not send start, the quartiles or complete again.
     */
    private final Set<String> fired = new HashSet<>();
    private boolean needReportClickTrack = true;
    private boolean needHandleClick = true;
    private boolean showReplay = true;
    private boolean showBottomView;
    private boolean autoPlay = true;
    private ExchangeAdResponse response;
    private ExchangeRewardedVideoAdListener listener;
    private VastAd vastAd;
    private MediaPlayer player;
    private boolean prepared;
    private boolean started;
    private boolean ended;
    private boolean muted;
    /**
     * Limits click tracking to the first tap on this view; it is kept apart from the fired set.
     */
    private boolean clickTracked;

    private final Runnable progressCheck = new Runnable() {
        @Override
        public void run() {
            // The quartile checks are skipped while the duration is not yet known, which shows as
            // zero or less. Example: a 20000 ms video fires firstQuartile at 5000 ms, midpoint at
            // 10000 ms and thirdQuartile at 15000 ms, each on the first check past its mark.
            int duration = videoView.getDuration();
            int position = videoView.getCurrentPosition();
            if (duration > 0) {
                fireOnce("firstQuartile", position >= duration / 4);
                fireOnce("midpoint", position >= duration / 2);
                fireOnce("thirdQuartile", position >= duration * 3 / 4);
            }
            // The loop stops rescheduling once showEnd has set ended; replay posts it again.
            if (!ended) {
                handler.postDelayed(this, PROGRESS_MS);
            }
        }
    };

    public ExchangeMediaView(Context context) {
        super(context);
        videoView = new VideoView(context);
        // Children stack in the order they are added: the video at the bottom, the end cover over
        // it, then the mute button on top, so the button stays tappable over the cover.
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        endView = new LinearLayout(context);
        endView.setOrientation(LinearLayout.VERTICAL);
        endView.setGravity(Gravity.CENTER);
        endView.setBackgroundColor(0xFF000000);
        endView.setVisibility(GONE);
        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // A height of 0 with weight 1 lets the cover take all the space the replay text leaves.
        endView.addView(coverView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        replayView = new TextView(context);
        replayView.setText("Replay");
        replayView.setTextColor(0xFFFFFFFF);
        replayView.setGravity(Gravity.CENTER);
        replayView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                replay();
            }
        });
        endView.addView(replayView);
        addView(endView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        muteView = new ImageView(context);
        muteView.setImageResource(R.drawable.ic_tornerel_ads_exchange_volume_on);
        muteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setMuted(!muted);
            }
        });
        // Converts 32 dp to pixels; at density 2.0 the button is 64 by 64 px.
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        addView(muteView, new LayoutParams(size, size, Gravity.TOP | Gravity.END));

        // A tap that no child takes counts as a click; the mute and replay buttons handle their
        // own taps.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                click();
            }
        });
    }

    public void setNeedReportClickTrack(boolean need) {
        this.needReportClickTrack = need;
    }

    public void setNeedHandleClick(boolean need) {
        this.needHandleClick = need;
    }

    public void setShowReplay(boolean show) {
        this.showReplay = show;
    }

    public void setShowBottomView(boolean show) {
        this.showBottomView = show;
    }

    /** Whether to start as soon as the video is ready; otherwise it starts once on a window. */
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setMSResponse(ExchangeAdResponse response) {
        this.response = response;
    }

    public void registerAdListener(ExchangeRewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /**
     * Plays the ad's video once it is in the cache (it waits for a download under way); a missing
     * ad or video reports a load failure.
     */
    public void initVideoView(VastAd ad) {
        this.vastAd = ad;
        // A null ad fails at once, and no info bar is added.
        if (ad == null) {
            if (listener != null) {
                listener.onAdFailedToLoad(ExchangeAdError.internalError("No video"));
            }
            return;
        }
        // The download reports back through this listener. On success the cached file is looked up
        // again from the same video URL.
        VideoDownloader.download(getContext(), ad.getVideoUrl(), new VideoDownloader.DownloadListener() {
            @Override
            public void onComplete(boolean success) {
                if (success) {
                    play(VideoDownloader.getCachedFile(getContext(), vastAd.getVideoUrl()));
                } else if (listener != null) {
                    listener.onAdFailedToLoad(ExchangeAdError.internalError("Video not cached"));
                }
            }
        });
        // The info bar is added right away, before the video is ready. As the last child it lies
        // over the video and the end cover along the bottom edge.
        if (showBottomView && response != null) {
            AdInfoView info = new AdInfoView(getContext());
            info.setData(response.getIcon(), response.getTitle(), response.getContent(), response.getAppName(),
                    response.getPackageName(), response.getActionText(), response.getTargetType());
            info.setBackgroundColor(0x99000000);
            addView(info, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
    }

    private void play(File file) {
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The MediaPlayer is kept only so that setMuted can change its volume.
                player = mp;
                prepared = true;
                // Passing the current state fires no tracking, because mute equals muted, but it
                // applies that volume to the new player. A mute chosen before the video was
                // prepared takes effect here.
                setMuted(muted);
                if (listener != null) {
                    listener.onAdLoaded();
                }
                // If autoPlay is off and the view is not attached yet, playback waits for
                // onAttachedToWindow.
                maybeStart();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // complete fires before showEnd sets ended, so a later seekToComplete does nothing
                // and no skip follows.
                fireOnce("complete", true);
                if (listener != null) {
                    listener.onVideoCompleted();
                }
                showEnd();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (listener != null) {
                    listener.onAdFailedToLoad(ExchangeAdError.internalError("Video error " + what));
                }
                showEnd();
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener, which would fire complete tracking.
                return true;
            }
        });
        // Setting the path starts preparation. The three listeners are set before it so that no
        // callback is missed.
        videoView.setVideoPath(file.getAbsolutePath());
    }

    public void hideVolume() {
        muteView.setVisibility(GONE);
    }

    /** Skips to the end: skip tracking, then the end cover. */
    public void seekToComplete() {
        // Once the video has ended this does nothing, so skip tracking never follows completion or
        // an error.
        if (!ended) {
            fireOnce("skip", true);
            videoView.stopPlayback();
            showEnd();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        maybeStart();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the check loop while the view is off the window.
        handler.removeCallbacks(progressCheck);
        super.onDetachedFromWindow();
    }

    private void maybeStart() {
        // started lets playback begin here only once. With autoPlay on it starts as soon as the
        // video is prepared, otherwise only once the view is attached. replay restarts playback
        // without going through this check.
        if (prepared && !started && (autoPlay || isAttachedToWindow())) {
            started = true;
            videoView.start();
            fireOnce("start", true);
            if (listener != null) {
                listener.onVideoStart();
            }
            // The first check runs on the next pass of the main loop; after that it repeats every
            // 250 ms.
            handler.post(progressCheck);
        }
    }

    private void setMuted(boolean mute) {
        // Only a real change fires tracking, and removing the opposite event lets the next toggle
        // fire again. Example: mute fires mute; unmute fires unmute and clears mute; muting again
        // fires mute a second time.
        if (mute != muted) {
            fireOnce(mute ? "mute" : "unmute", true);
            fired.remove(mute ? "unmute" : "mute");
        }
        muted = mute;
        muteView.setImageResource(mute ? R.drawable.ic_tornerel_ads_exchange_volume_off
                : R.drawable.ic_tornerel_ads_exchange_volume_on);
        if (player != null) {
            // Volume 0 silences both channels; 1 restores full volume.
            player.setVolume(mute ? 0 : 1, mute ? 0 : 1);
        }
    }

    private void showEnd() {
        // Setting ended stops the check loop and blocks seekToComplete. A pending check is also
        // removed so none runs after the end.
        ended = true;
        handler.removeCallbacks(progressCheck);
        replayView.setVisibility(showReplay ? VISIBLE : GONE);
        endView.setVisibility(VISIBLE);
        final String cover = vastAd == null ? null : vastAd.getCoverUrl();
        // The cover is fetched off the main thread and set through coverView.post, because views
        // may only be changed on the main thread. A replay before the bitmap arrives does not
        // cancel the fetch.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = BitmapLoader.load(cover);
                coverView.post(new Runnable() {
                    @Override
                    public void run() {
                        coverView.setImageBitmap(bitmap);
                    }
                });
            }
        }).start();
    }

    private void replay() {
        // Only ended is reset. started stays true, and events already in fired are not sent again,
        // apart from the first rewind.
        ended = false;
        endView.setVisibility(GONE);
        fireOnce("rewind", true);
        videoView.seekTo(0);
        videoView.start();
        handler.post(progressCheck);
    }

    private void click() {
        // onAdClicked is reported on every tap, unlike click tracking.
        if (listener != null) {
            listener.onAdClicked();
        }
        if (needReportClickTrack && !clickTracked && vastAd != null) {
            clickTracked = true;
            TrackingHelper.fire(getContext(), vastAd.getClickTrackingUrls());
        }
        if (needHandleClick) {
            // When a bid response is present its click handling is used, and the VAST
            // click-through URL is not.
            if (response != null) {
                AdClickHandler.handleClick(getContext(), response);
            } else if (vastAd != null && !vastAd.getClickThrough().isEmpty()) {
                AdClickHandler.open(getContext(), vastAd.getClickThrough());
            }
        }
    }

    /** Fires the event's tracking the first time the condition holds. */
    private void fireOnce(String event, boolean condition) {
        // The condition and vastAd are checked before fired.add, so a false condition or a missing
        // ad leaves the name unrecorded and it can still fire later; add returns false for a name
        // already sent.
        if (condition && vastAd != null && fired.add(event)) {
            TrackingHelper.fire(getContext(), vastAd.getTrackingEvent(event));
        }
    }
}
