/*
 * Turns a raw ad response string into a displayable interstitial and launches the display screen
 * on request. handleResponse parses the string. An image response is ready at once, while a video
 * response has its VAST ad parsed, cached under the raw string, and its file downloaded before it
 * counts as ready. show() hands the parsed response and an internal listener to the activity's
 * static fields and starts it. Caller callbacks are posted to the main looper, and the
 * ready/showing flags keep show() to one display per loaded response.
 */
package com.tornerel.ads.exchange.inner.interstitial.ms;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tornerel.ads.exchange.ExchangeAdError;
import com.tornerel.ads.exchange.ExchangeAdListener;
import com.tornerel.ads.exchange.inner.vast.VastCache;
import com.tornerel.ads.exchange.inner.vast.download.VideoDownloader;
import com.tornerel.ads.exchange.inner.vast.model.VastAd;
import com.tornerel.ads.exchange.inner.vast.util.TrackingUrlParser;
import com.tornerel.ads.exchange.response.ExchangeAdResponse;

public class MsInterstitialLoader {
  private ExchangeAdResponse adResponse;
  private ExchangeAdListener adListener;
  private ExchangeAdListener internalListener;
  private String creativeBody;
  private String adUnitId;
  private Context context;
  /**
   * Only suppresses load outcomes; shown, clicked and closed events still reach the listener.
   */
  private boolean cancelled;
  private boolean showing;
  /**
   * Set when a load succeeds and cleared when the display closes, so each loaded response is shown
   * at most once.
   */
  private boolean ready;
  private Handler mainHandler;

  public MsInterstitialLoader(Context context) {
    // An application context avoids holding on to the caller's activity; the intent adds the
    // new-task flag this requires.
    this.context = context.getApplicationContext();
    this.mainHandler = new Handler(Looper.getMainLooper());
  }

  public void setAdListener(ExchangeAdListener listener) {
    this.adListener = listener;
  }

  public void setAdUnitId(String adUnitId) {
    this.adUnitId = adUnitId;
  }

  public void show() {
    // Calling before a load completes, or while already showing, does nothing and reports nothing.
    if (!showing && ready) {
      showing = true;
      if (internalListener == null) {
        // Created once and reused for every display.
        internalListener = new ExchangeAdListener() {
          @Override
          public void onAdLoaded() {

          }

          @Override
          public void onAdShown() {
            dispatchShown();
          }

          @Override
          public void onAdClicked() {
            dispatchClicked();
          }

          @Override
          public void onAdClosed() {
            // Resetting both flags means another handleResponse is needed before the next show().
            showing = false;
            ready = false;
            dispatchClosed();
          }

          @Override
          public void onAdFailedToLoad(ExchangeAdError error) {

          }
        };
      }
      // Both static fields are read in the activity's onCreate, so they are set before the launch.
      MsInterstitialActivity.setAdListener(internalListener);
      MsInterstitialActivity.setAdResponse(adResponse);
      MsInterstitialActivity.show(context, creativeBody);
    }
  }

  public void handleResponse(final String response) {
    // A cancel() only lasts until the next response is handled.
    cancelled = false;
    ExchangeAdResponse adResponse = ExchangeAdResponse.parse(response);
    if (adResponse == null) {
      dispatchFailure(ExchangeAdError.invalidRequest("Error response"));
    } else {
      // The ad unit id must be set before this call or the tag is null.
      adResponse.setTag(adUnitId);
      // The whole raw string is kept, to travel in the intent and to act as the video cache key.
      this.creativeBody = response;
      this.adResponse = adResponse;
      if (adResponse.getCreativeType() == 1) {
        // Images need no preload; the bitmap is fetched when the activity renders.
        ready = true;
        dispatchLoaded();
      } else if (adResponse.getCreativeType() == 2) {
        VastAd vastAd = TrackingUrlParser.parseVastAd(adResponse);
        prepareVideo(vastAd, this.creativeBody);
      } else {
        dispatchFailure(ExchangeAdError.invalidRequest("Response not Image or Video"));
      }
    }
  }

  /**
   * Posted to the main looper, so the caller gets callbacks on the main thread whatever thread
   * triggered them. With no listener, nothing is posted; after cancel(), no load outcome is.
   */
  private void dispatchFailure(final ExchangeAdError error) {
    if (adListener != null && !cancelled) {
      mainHandler.post(new Runnable() {
        @Override
        public void run() {
          adListener.onAdFailedToLoad(error);
        }
      });
    }
  }

  private void dispatchLoaded() {
    if (adListener != null && !cancelled) {
      mainHandler.post(new Runnable() {
        @Override
        public void run() {
          adListener.onAdLoaded();
        }
      });
    }
  }

  private void dispatchShown() {
    if (adListener != null) {
      mainHandler.post(new Runnable() {
        @Override
        public void run() {
          adListener.onAdShown();
        }
      });
    }
  }

  private void dispatchClicked() {
    if (adListener != null) {
      mainHandler.post(new Runnable() {
        @Override
        public void run() {
          adListener.onAdClicked();
        }
      });
    }
  }

  private void dispatchClosed() {
    if (adListener != null) {
      mainHandler.post(new Runnable() {
        @Override
        public void run() {
          adListener.onAdClosed();
        }
      });
    }
  }

  private void prepareVideo(VastAd vastAd, String creativeBody) {
    if (vastAd == null) {
      dispatchFailure(ExchangeAdError.invalidRequest("Response not Video"));
    } else {
      if (!TextUtils.isEmpty(vastAd.getVideoUrl())) {
        // The download below still runs when the URL is empty; only caching is skipped.
        VastCache.getInstance().put(creativeBody, vastAd);
      }

      VideoDownloader.download(context, vastAd.getVideoUrl(), new VideoDownloader.DownloadListener() {
        @Override
        public void onComplete(boolean success) {

          if (success) {
            // ready is set even after cancel(), so show() can still launch; only the loaded
            // callback is suppressed.
            ready = true;
            dispatchLoaded();
          } else {
            dispatchFailure(ExchangeAdError.internalError("Video Download Failed"));
          }
        }
      });
    }
  }

  public void cancel() {
    // Takes effect for the load in progress, such as a pending video download.
    this.cancelled = true;
  }
}
