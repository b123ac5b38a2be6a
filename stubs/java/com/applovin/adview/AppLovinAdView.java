// Stand-in for AppLovin's banner view: loadNextAd loads the zone's next ad (AppLovinAdService);
// renderAd displays it, a click on the view reports a click, and destroy hides it. With auto-destroy
// set, the view destroys itself when it leaves its window.
package com.applovin.adview;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinAdView extends FrameLayout {

    private final String mZoneId;
    private boolean mAutoDestroy;
    private AppLovinAdLoadListener mLoadListener;
    private AppLovinAdDisplayListener mDisplayListener;
    private AppLovinAdClickListener mClickListener;
    private AppLovinAd mShownAd;

    public AppLovinAdView(AppLovinAdSize adSize, Context context) {
        this(adSize, null, context);
    }

    public AppLovinAdView(AppLovinAdSize adSize, String zoneId, Context context) {
        super(context);
        mZoneId = zoneId;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShownAd != null && mClickListener != null) {
                    mClickListener.adClicked(mShownAd);
                }
            }
        });
    }

    public void setAutoDestroy(boolean autoDestroy) {
        mAutoDestroy = autoDestroy;
    }

    public void setAdLoadListener(AppLovinAdLoadListener listener) {
        mLoadListener = listener;
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        mDisplayListener = listener;
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
        mClickListener = listener;
    }

    /**
     * Unlike AppLovin's view, which displays the ad it loads, this only passes the load to the
     * load listener, and nothing is rendered until renderAd.
     */
    public void loadNextAd() {
        AppLovinSdk.getInstance(getContext()).getAdService().loadNextAdForZoneId(mZoneId, mLoadListener);
    }

    /**
     * Draws nothing: only the display listener hears of the ad, whereas AppLovin's view shows it.
     */
    public void renderAd(AppLovinAd ad) {
        destroy();
        mShownAd = ad;
        if (mDisplayListener != null) {
            mDisplayListener.adDisplayed(ad);
        }
    }

    public void destroy() {
        AppLovinAd shown = mShownAd;
        mShownAd = null;
        if (shown != null && mDisplayListener != null) {
            mDisplayListener.adHidden(shown);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAutoDestroy) {
            destroy();
        }
    }
}
