/*
 * Requests one splash ad through a bid request and, for a JSON creative, preloads its image
 * (creative type 1) or downloads its video (type 2) before reporting it as loaded. The nested
 * SplashView shows the creative and runs a five-second countdown that ends in a close. It reports
 * shown, clicked and closed through the wrapper listener installed in the constructor, which
 * passes them on to the caller's listener and fires monitor URLs on show. The expected order is to
 * set the unit id, floor and listener, call load, and call getAdView after onAdLoaded. adResponse
 * is written by the request callback and read by getAdView and the view's click handler.
 */
package com.tornerel.ads.exchange;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tornerel.ads.exchange.http.HttpClient;
import com.tornerel.ads.exchange.inner.AdClickHandler;
import com.tornerel.ads.exchange.inner.vast.TrackingHelper;
import com.tornerel.ads.exchange.inner.vast.download.VideoDownloader;
import com.tornerel.ads.exchange.inner.vast.model.VastAd;
import com.tornerel.ads.exchange.inner.vast.util.TrackingUrlParser;
import com.tornerel.ads.exchange.response.BitmapLoader;
import com.tornerel.ads.exchange.response.ExchangeAdResponse;
import com.tornerel.ads.exchange.net.HttpErrorMapper;
import com.tornerel.ads.exchange.net.ResponseParser;
import com.tornerel.ads.exchange.rtb.request.BidRequestBuilder;
import com.tornerel.ads.exchange.rtb.request.RequestConfig;
import com.tornerel.ads.exchange.rtb.response.BidResponse;
import com.tornerel.ads.exchange.rtb.response.model.Bid;
import com.tornerel.ads.exchange.util.Logger;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class ExchangeSplashAd {
    /**
     * Guards load against overlapping requests: set in load, cleared at the end of onSuccess and
     * at the start of onFail.
     */
    private boolean requesting;
    private Context context;
    private final String tag = "ExchangeFeedAd";
    private ExchangeAdListener adListener;
    /**
     * Null until a JSON creative parses; getAdView returns null while it is null.
     */
    private ExchangeAdResponse adResponse;
    private String adUnitId;
    private VastAd vastAd;
    private Bitmap mediaBitmap;
    private SplashView splashView;
    private boolean clicked;
    /**
     * Sent in the bid request; 0.5 unless setBidFloor changes it before load.
     */
    private float bidFloor;


    /**
     * The wrapper listener is installed once here, so setListener can be called at any time, even
     * after load, and later events reach the new listener.
     */
    public ExchangeSplashAd(final Context context) {
        this.context = context;
        this.bidFloor = 0.5f;
        splashView = new SplashView(context);
        splashView.registerListener(new ExchangeAdListener() {
            @Override
            public void onAdLoaded() {
                if (adListener != null) {
                    adListener.onAdLoaded();
                }

            }

            @Override
            public void onAdShown() {
                if (adListener != null) {
                    adListener.onAdShown();
                }
                if (adResponse != null) {
                    // Monitor URLs are reported when the ad is shown, even when no outer listener
                    // is set.
                    TrackingHelper.fire(null, TrackingUrlParser.parseUrls(adResponse.getMonitorUrls()));
                }
            }

            @Override
            public void onAdClicked() {
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onAdClosed() {
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onAdFailedToLoad(ExchangeAdError error) {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(error);
                }
            }
        });
    }

    public void setBidFloor(float bidFloor) {
        this.bidFloor = bidFloor;
    }

    public void setListener(ExchangeAdListener adListener) {
        this.adListener = adListener;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Calls made while a request is in flight are ignored rather than queued.
     */
    public void load() {
        if (!requesting) {
            requesting = true;
            requestWithPost();
        }
    }

    /**
     * Calling this directly skips the guard in load and does not set requesting.
     */
    public void requestWithPost() {
        // The splash view's listener forwards to adListener only when one is set.
        final ExchangeAdListener adListener = splashView.listener;
        // POSTs a body built from the context, the tag id, the ad unit id and the current floor to
        // the configured URL with the configured content type.
        HttpClient.request(RequestConfig.getUrl(), RequestConfig.getContentType(),
                BidRequestBuilder.build(context, DspMob.getTagId(), adUnitId, bidFloor),
                new HttpClient.Callback() {
                    @Override
                    public void onSuccess(String res) {

                        try {
                            // Only the first bid of the first seat is read; if either is absent,
                            // the exception lands in the catch below and is reported as a parse
                            // failure.
                            Bid bid = BidResponse.parse(new JSONObject(res)).getSeatBid(0).getBid(
                                    0);

                            bid.getId();

                            // The creative type picks the branch: html and vast are reported as no
                            // fill (mapped from 204), json is loaded, and any other value matches
                            // no branch, so no callback fires for that response.
                            String crType = ResponseParser.parseCrType(bid.getAdm());

                            if ("html".equals(crType)) {
                                adListener.onAdFailedToLoad(HttpErrorMapper.mapHttpStatus(204));
                            } else if ("vast".equals(crType)) {
                                adListener.onAdFailedToLoad(HttpErrorMapper.mapHttpStatus(204));
                            } else if ("json".equals(crType)) {
                                // An empty extraction from the bid markup is also reported as no
                                // fill.
                                String jsonRes = ResponseParser.parseResponse(bid.getAdm());
                                if (!TextUtils.isEmpty(jsonRes)) {
                                    ExchangeSplashAd.this.adResponse = ExchangeAdResponse.parse(jsonRes);
                                    if (ExchangeSplashAd.this.adResponse != null) {
                                        // Tags the response with the ad unit id that made the
                                        // request.
                                        ExchangeSplashAd.this.adResponse.setTag(adUnitId);
                                        if (ExchangeSplashAd.this.adResponse.getCreativeType() == 1) {
                                            // The bitmap is loaded on a new thread, and onAdLoaded
                                            // fires only after it has been passed to the view, so
                                            // getAdView finds it ready; both outcomes are reported
                                            // on that thread.
                                            new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    String imgUrl = TrackingUrlParser.firstUrl(adResponse.getSrcUrls());
                                                    mediaBitmap = BitmapLoader.load(imgUrl);

                                                    if (mediaBitmap != null) {
                                                        splashView.setMediaViewBitmap(mediaBitmap);
                                                        adListener.onAdLoaded();

                                                    } else {
                                                        adListener.onAdFailedToLoad(ExchangeAdError.networkError("DOWNLOAD IMAGE FILL"));
                                                    }
                                                }
                                            }).start();
                                        } else if (ExchangeSplashAd.this.adResponse.getCreativeType() == 2) {
                                            // Builds the video model from the response and reports
                                            // loaded only when VideoDownloader reports success;
                                            // SplashView parses its own model again when it
                                            // renders.
                                            vastAd = TrackingUrlParser.parseVastAd(adResponse);

                                            VideoDownloader.download(context, vastAd.getVideoUrl(), new VideoDownloader.DownloadListener() {
                                                @Override
                                                public void onComplete(boolean isSuccess) {
                                                    if (isSuccess) {
                                                        if (adListener != null) {
                                                            adListener.onAdLoaded();
                                                        }
                                                    } else {
                                                        if (adListener != null) {
                                                            adListener.onAdFailedToLoad(ExchangeAdError.internalError("DOWNLOAD FILL"));
                                                        }
                                                    }

                                                }
                                            });
                                        } else {
                                            // Creative types other than 1 and 2 are treated as no
                                            // fill.
                                            adListener.onAdFailedToLoad(HttpErrorMapper.mapHttpStatus(204));
                                        }

                                    } else {
                                        // A JSON string that parses to no response object is
                                        // reported as an internal error, not as no fill.
                                        adListener.onAdFailedToLoad(ExchangeAdError.internalError("Parse Http Result Exception"));
                                    }

                                } else {
                                    adListener.onAdFailedToLoad(HttpErrorMapper.mapHttpStatus(204));
                                }
                            }
                        } catch (Exception e) {
                            // Errors as well as exceptions are caught, so any failure while
                            // parsing becomes one internal-error callback instead of leaving the
                            // HTTP callback.
                            e.printStackTrace();
                            adListener.onAdFailedToLoad(ExchangeAdError.internalError("Parse Http Result Exception"));
                        } catch(Error error) {
                            error.printStackTrace();
                            adListener.onAdFailedToLoad(ExchangeAdError.internalError("Parse Http Result Exception"));
                        }

                        // Cleared once the synchronous handling ends; the image thread or video
                        // download started above may still be running, so a new load can begin
                        // before they report.
                        requesting = false;
                    }

                    @Override
                    public void onFail(int errCode) {
                        requesting = false;
                        // The HTTP failure code is turned into an ad error by HttpErrorMapper.
                        adListener.onAdFailedToLoad(HttpErrorMapper.mapHttpStatus(errCode));
                    }
                });

    }

    /**
     * Each call with a response runs initWithResponse again on the same view, which restarts the
     * countdown and adds another creative view to the content container.
     */
    public View getAdView() {
        Logger.log("fucking", "get view ....");
        View result = null;
        if (adResponse != null) {
            splashView.initWithResponse(adResponse);
            // AdClickHandler runs on every click, but click tracking URLs fire only on the first,
            // since clicked latches true and nothing resets it.
            splashView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adListener != null) {
                        adListener.onAdClicked();
                    }
                    AdClickHandler.handleClick(context, adResponse);
                    if (!clicked) {
                        TrackingHelper.fire(null, TrackingUrlParser.parseUrls(adResponse.getClickUrls()));
                        clicked = true;
                    }
                }
            });
            result = splashView;
        }

        return result;
    }

    /**
     * Inflates the splash layout into itself and keeps the content container, the countdown text
     * and the skip button it finds there.
     */
    public static class SplashView extends FrameLayout {

        private TextView timeView;
        private LinearLayout skipView;
        private LinearLayout imageContent;
        private FrameLayout rootLayout;
        private Bitmap mediaBitmap;
        /**
         * Set by the outer constructor through registerListener; the outer request code also reads
         * this field directly to send its load callbacks.
         */
        private ExchangeAdListener listener;
        private Timer timer;
        private TimerTask timerTask;
        private Activity activity;
        /**
         * Bound to the main looper, so posted work runs on the UI thread whatever thread calls
         * initWithResponse.
         */
        private Handler handler;

        public SplashView(Context context) {
            super(context);
            // Only an Activity context can be finished. With any other context, the countdown end
            // and the skip button only report the close.
            if (context instanceof Activity) {
                activity = (Activity) context;
            }
            this.handler = new Handler(Looper.getMainLooper());
            initViews(context);
        }

        private void initViews(Context context) {
            LayoutInflater.from(context).inflate(R.layout.layout_tornerel_ads_exchange_splash, this);
            rootLayout = findViewById(R.id.splash_layout_root);
            imageContent = findViewById(R.id.splash_image_content);
            timeView = findViewById(R.id.splash_time_view);
            skipView = findViewById(R.id.splash_skip);
        }

        public void registerListener(ExchangeAdListener listener) {
            this.listener = listener;
        }

        /**
         * Only stores the bitmap; it is applied when initWithResponse builds the image view, so it
         * must be set before that call.
         */
        public void setMediaViewBitmap(Bitmap bitmap) {
            this.mediaBitmap = bitmap;
        }

        public void initWithResponse(final ExchangeAdResponse response) {
            if (response != null) {
                // A countdown from an earlier call stops, so only this one can report the close.
                if (timer != null) {
                    timer.cancel();
                }
                timer = new Timer();
                // Remaining time is worked out from the wall clock rather than by counting ticks,
                // so a late tick still shows the right value.
                final long startTime = System.currentTimeMillis();
                // Counts down five seconds each second, then finishes the activity and reports the close.
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        // Timer tasks run on the timer's own thread; posting moves the text update
                        // and the close onto the view's UI thread.
                        SplashView.this.post(new Runnable() {
                            @Override
                            public void run() {
                                // The cast applies to the elapsed milliseconds before the integer
                                // division. For example, 2300 ms gives 2 and shows "3s"; 5000 ms
                                // or more gives 5 or more and takes the close branch.
                                int timeDiff = (int) (System.currentTimeMillis() - startTime) / 1000;
                                // The close branch runs once: it cancels the timer.
                                if (5 - timeDiff > 0 ) {
                                    timeView.setText(String.valueOf(5 - timeDiff) + "s");
                                } else {
                                    timer.cancel();
                                    if (activity != null) {
                                        activity.finish();
                                    }
                                    if (listener != null) {
                                        listener.onAdClosed();
                                    }
                                }
                            }
                        });
                    }
                };
                // No initial delay, so "5s" appears at once and a tick follows every 1000 ms.
                timer.schedule(timerTask, 0, 1000);

                // With no source URL nothing is rendered and onAdShown is not called, but the
                // countdown still runs and the skip button is still wired.
                String srcUrl = TrackingUrlParser.firstUrl(response.getSrcUrls());
                if (!TextUtils.isEmpty(srcUrl)) {
                    // Type 1 uses the bitmap preloaded by the outer class; the onAdShown below is
                    // what triggers monitor URL tracking in the outer wrapper.
                    if (response.getCreativeType() == 1) {
                        ImageView imageView = new ImageView(getContext());
                        imageView.setImageBitmap(mediaBitmap);
                        LinearLayout.LayoutParams imageLp = new LinearLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                        imageContent.addView(imageView, imageLp);
                        listener.onAdShown();
                    } else {
                        // Any type other than 1 is rendered as video from a model parsed again
                        // from the same response.
                        final VastAd vastAd = TrackingUrlParser.parseVastAd(response);
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                final ExchangeMediaView mediaView = new ExchangeMediaView(getContext());
                                // The media view's own click reporting and click handling are
                                // turned off, and only its click callback is passed on, so the
                                // splash's own click handler stays in charge of click handling and
                                // tracking.
                                mediaView.setNeedReportClickTrack(false);
                                mediaView.setNeedHandleClick(false);
                                mediaView.setShowReplay(false);
                                mediaView.setMSResponse(response);
                                mediaView.setShowBottomView(true);
                                // The media view's other callbacks are ignored; close comes from
                                // the splash countdown or the skip button, not from the video.
                                mediaView.registerAdListener(new ExchangeRewardedVideoAdListener() {
                                    @Override
                                    public void onAdLoaded() {

                                    }

                                    @Override
                                    public void onAdShown() {

                                    }

                                    @Override
                                    public void onAdClicked() {
                                        listener.onAdClicked();

                                    }

                                    @Override
                                    public void onAdClosed() {

                                    }

                                    @Override
                                    public void onAdFailedToLoad(ExchangeAdError error) {

                                    }

                                    @Override
                                    public void onVideoStart() {

                                    }

                                    @Override
                                    public void onVideoCompleted() {

                                    }

                                    @Override
                                    public void onRewarded(ExchangeRewardedVideoAd.RewardItem rewardItem) {

                                    }
                                });
                                // The video model is given to the media view before the view is
                                // added to the container.
                                mediaView.initVideoView(vastAd);
                                LinearLayout.LayoutParams videoLp = new LinearLayout.LayoutParams(
                                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                                imageContent.addView(mediaView, videoLp);
                                if (listener != null) {
                                    listener.onAdShown();
                                }
                            }
                        });
                    }
                }
            }
            // Wired on every call, even when response is null and no countdown is running.
            skipView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The countdown stops, and close is reported before the activity is finished.
                    if (timer != null) {
                        timer.cancel();
                    }
                    listener.onAdClosed();
                    if (activity != null) {
                        activity.finish();
                    }
                }
            });
        }


        /**
         * Stops the countdown when the view leaves the window, so no close is reported and no
         * activity is finished afterwards.
         */
        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            if (timerTask != null) {
                timerTask.cancel();
            }
            if (timer != null) {
                timer.cancel();
            }
        }
    }
}
