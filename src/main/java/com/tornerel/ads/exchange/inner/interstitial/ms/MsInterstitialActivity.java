/*
 * Shows a full-screen interstitial for an ad response that the loader stores in static fields
 * before launching it, while the raw creative string travels in the intent. onCreate reads the
 * intent and closes at once if no response was handed over; otherwise it wires up the views and
 * renders the creative. Image creatives (type 1) load a bitmap in the background and add an info
 * panel, video creatives (type 2) play in an ExchangeMediaView behind a five-second countdown that
 * unlocks a skip control, and any other type closes the screen. Shown, click and close events go
 * to the shared listener.
 */
package com.tornerel.ads.exchange.inner.interstitial.ms;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tornerel.ads.exchange.ExchangeAdError;
import com.tornerel.ads.exchange.ExchangeAdListener;
import com.tornerel.ads.exchange.ExchangeMediaView;
import com.tornerel.ads.exchange.ExchangeRewardedVideoAd;
import com.tornerel.ads.exchange.ExchangeRewardedVideoAdListener;
import com.tornerel.ads.exchange.R;
import com.tornerel.ads.exchange.inner.vast.RoundProgressBar;
import com.tornerel.ads.exchange.inner.vast.TrackingHelper;
import com.tornerel.ads.exchange.inner.vast.VastCache;
import com.tornerel.ads.exchange.inner.vast.util.TrackingUrlParser;
import com.tornerel.ads.exchange.response.BitmapLoader;
import com.tornerel.ads.exchange.response.ExchangeAdResponse;
import com.tornerel.ads.exchange.widget.AdInfoView;

import java.util.Timer;
import java.util.TimerTask;

public class MsInterstitialActivity extends Activity {
  /**
   * Static so a caller can hand them over before the activity exists; each later set overwrites
   * them for the next launch.
   */
  private static ExchangeAdListener adListener;
  private static ExchangeAdResponse adResponse;

  private RoundProgressBar progressBar;
  private TextView timeText;
  private TextView skipText;
  private LinearLayout imageContent;
  private ImageView closeButton;
  private LinearLayout bottomView;
  private FrameLayout rootLayout;
  /**
   * For video this string is also the key the loader used when caching the parsed VAST ad.
   */
  private String creativeBody;
  private Timer timer;
  private TimerTask timerTask;
  /**
   * Per activity instance, so a new display reports click URLs again.
   */
  private boolean clickTracked;

  public static void setAdListener(ExchangeAdListener listener) {
    MsInterstitialActivity.adListener = listener;

  }

  public static void setAdResponse(ExchangeAdResponse response) {
    MsInterstitialActivity.adResponse = response;

  }

  /**
   * A failed launch is only logged; the listener gets no callback, so the caller's showing state
   * is not reset.
   */
  public static void show(Context context, String creativeBody) {
    Intent intent = createIntent(context, creativeBody);
    try {
      context.startActivity(intent);
    } catch (ActivityNotFoundException e) {
      Log.d("MoPubActivity", "MoPubActivity not found - did you declare it in AndroidManifest.xml?");
    }
  }

  public static Intent createIntent(Context context, String creativeBody) {
    Intent intent = new Intent(context, MsInterstitialActivity.class);
    intent.putExtra("creative_body", creativeBody);
    // Required because the loader passes an application context, which cannot start an activity
    // outside a new task.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    return intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Window features must be requested before setContentView, so this order cannot change.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.activity_tornerel_ads_exchange_ms_interstitial);

    readIntent();
    // Finishing here still runs onDestroy, which reports a close if a listener is set.
    if (adResponse == null) {
      finish();
      return;
    }
    initViews();
    renderCreative();
  }

  private void readIntent() {
    creativeBody = getIntent().getStringExtra("creative_body");
  }

  /**
   * Fires the shown callback and impression tracking as soon as views are bound, before the image
   * or video has finished loading.
   */
  public void initViews() {
    rootLayout = this.findViewById(R.id.ms_layout_root);
    imageContent = this.findViewById(R.id.ms_image_content);
    bottomView = this.findViewById(R.id.ms_interstitial_bottom_view);
    closeButton = this.findViewById(R.id.ms_imageview_close);

    progressBar = this.findViewById(R.id.ms_roundProgressBar);
    progressBar.setRoundWidth(6);
    progressBar.setCircleColor(0xE6FFFFFF);
    progressBar.setCircleProgressColor(0xE6FFFFFF);
    progressBar.setStyle(RoundProgressBar.STROKE);
    progressBar.setTextIsDisplayable(false);
    // The maximum of 5 matches the five one-second ticks of the video countdown.
    progressBar.setMax(5);
    timeText = this.findViewById(R.id.ms_textView_time);
    skipText = this.findViewById(R.id.ms_textView_skip);

    // The shown callback and impression tracking both depend on a listener being set.
    if (adListener != null) {
      adListener.onAdShown();
      TrackingHelper.fire(this, TrackingUrlParser.parseUrls(adResponse.getMonitorUrls()));
    }

    rootLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (adListener != null) {
          adListener.onAdClicked();
          // Click tracking is reported only once per display
          if (!clickTracked) {
            TrackingHelper.fire(MsInterstitialActivity.this, TrackingUrlParser.parseUrls(adResponse.getClickUrls()));
            clickTracked = true;
          }

          // Navigation sits inside the listener check too, so with no listener a tap does nothing.
          com.tornerel.ads.exchange.inner.AdClickHandler.handleClick(MsInterstitialActivity.this, adResponse);
        }
      }
    });

    closeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Finishing leads to onDestroy, which delivers the close callback.
        finish();
      }
    });
  }

  private void renderCreative() {
    if (adResponse.getCreativeType() == 1) {
      // Images have no countdown, so the close button stays as the layout defines it.
      progressBar.setVisibility(View.GONE);
      timeText.setVisibility(View.GONE);
      // The bitmap is fetched off the UI thread and attached through imageContent.post. An empty
      // source list leaves the image empty.
      new Thread(new Runnable() {
        @Override
        public void run() {
          // Runs on the worker thread because BitmapLoader is called with a URL; only the view
          // work is posted back.
          final Bitmap bitmap = BitmapLoader.load(TrackingUrlParser.firstUrl(adResponse.getSrcUrls()));
          imageContent.post(new Runnable() {
            @Override
            public void run() {
              ImageView imageView = new ImageView(MsInterstitialActivity.this);
              LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                  LinearLayout.LayoutParams.MATCH_PARENT,
                  LinearLayout.LayoutParams.MATCH_PARENT);
              imageView.setImageBitmap(bitmap);
              imageContent.setGravity(Gravity.CENTER);
              imageContent.addView(imageView, params);
            }
          });
        }
      }).start();
      AdInfoView adInfoView = new AdInfoView(this);
      adInfoView.setData(adResponse.getIcon(), adResponse.getTitle(), adResponse.getContent(), adResponse.getAppName(), adResponse.getPackageName(), adResponse.getActionText(), adResponse.getTargetType());
      // The info panel is added at once, while the image arrives later.
      bottomView.addView(adInfoView);

    } else if (adResponse.getCreativeType() == 2) {
      // The media view is set to show its own bottom view, so the activity's panel is hidden.
      bottomView.setVisibility(View.GONE);
      imageContent.setGravity(Gravity.CENTER);
      final ExchangeMediaView mediaView = new ExchangeMediaView(MsInterstitialActivity.this);
      mediaView.setAutoPlay(false);
      // Click handling and click tracking are turned off in the view; its click event is only
      // forwarded to the listener below.
      mediaView.setNeedHandleClick(false);
      mediaView.setNeedReportClickTrack(false);
      mediaView.setShowReplay(false);
      mediaView.setShowBottomView(true);
      mediaView.setMSResponse(adResponse);
      mediaView.registerAdListener(new ExchangeRewardedVideoAdListener() {
        @Override
        public void onAdLoaded() {

        }

        @Override
        public void onAdShown() {

        }

        @Override
        public void onAdFailedToLoad(ExchangeAdError error) {

        }

        @Override
        public void onAdClosed() {


        }

        @Override
        public void onVideoStart() {

        }

        @Override
        public void onVideoCompleted() {

        }

        @Override
        public void onRewarded(ExchangeRewardedVideoAd.RewardItem reward) {

        }

        @Override
        public void onAdClicked() {
          if (adListener != null) {
            adListener.onAdClicked();
          }
        }
      });
      // The loader caches the VAST ad only when it has a non-empty video URL, so this lookup
      // depends on that.
      mediaView.initVideoView(VastCache.getInstance().get(creativeBody));
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
          LinearLayout.LayoutParams.MATCH_PARENT,
          LinearLayout.LayoutParams.MATCH_PARENT);
      imageContent.addView(mediaView, params);

      // Hidden so the user must wait out the countdown and press skip before closing.
      closeButton.setVisibility(View.GONE);
      final long startTime = System.currentTimeMillis();

      // Five-second countdown before the skip option appears
      timerTask = new TimerTask() {
        @Override
        public void run() {
          runOnUiThread(new Runnable() {
            @Override
            public void run() {
              // Elapsed whole seconds: at 3200 ms progress is 3 and the label reads 2; the clamp
              // keeps a clock moved backwards from showing a negative value.
              int progress = (int) (System.currentTimeMillis() - startTime) / 1000;
              if (progress < 0) {
                progress = 0;
              }
              progressBar.setProgress(progress);
              timeText.setText(String.valueOf(5 - progress));

              // Reached on the tick at or after five seconds; cancelling the timer inside its own
              // task stops further ticks.
              if (progress >= 5) {
                progressBar.setVisibility(View.GONE);
                timeText.setVisibility(View.GONE);
                skipText.setVisibility(View.VISIBLE);
                skipText.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                    // Skipping jumps the video to its end and only then reveals the close button,
                    // so back and close both become available.
                    skipText.setVisibility(View.INVISIBLE);

                    if (mediaView != null) {
                      mediaView.hideVolume();
                      mediaView.seekToComplete();
                    }
                    closeButton.setVisibility(View.VISIBLE);
                  }
                });
                timer.cancel();
                timerTask.cancel();
              }

            }
          });
        }
      };
      timer = new Timer();
      // The first tick runs at once and then every second on the timer's thread, which is why each
      // tick hops to the UI thread.
      timer.schedule(timerTask, 0, 1000);
    } else {
      finish();
    }
  }

  @Override
  public void onBackPressed() {
    // Back is blocked while the close button is hidden; a null button means onCreate finished
    // before views were bound.
    if (closeButton == null || closeButton.getVisibility() == View.VISIBLE) {
      super.onBackPressed();
    }
  }

  @Override
  protected void onDestroy() {
    // Runs on every finish, including the unknown-type path, so the close callback fires once per
    // activity instance; video close tracking goes with it for a video.
    if (adListener != null) {
      adListener.onAdClosed();
      if (adResponse != null && adResponse.getCreativeType() == 2) {
        TrackingHelper.fire(this, TrackingUrlParser.parseUrls(adResponse.getVideoClose()));
      }
    }

    // Stops countdown ticks that would otherwise touch views after the activity is gone.
    if (timer != null) {
      timer.cancel();
    }
    if (timerTask != null) {
      timerTask.cancel();
    }
    super.onDestroy();
  }
}
