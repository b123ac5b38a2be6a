// Stand-in for Mintegral's native media view: a plain frame that shows the campaign (the stand-in
// plays no video, so its playback settings are only taken) and reports a click on it.
package com.mintegral.msdk.nativex.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.mintegral.msdk.out.Campaign;
import com.mintegral.msdk.out.OnMTGMediaViewListener;

public class MTGMediaView extends FrameLayout {

    private Campaign campaign;
    private OnMTGMediaViewListener listener;

    public MTGMediaView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        setOnClickListener(v -> {
            if (listener != null) {
                listener.onVideoAdClicked(campaign);
            }
        });
    }

    public void setNativeAd(Campaign campaign) {
        this.campaign = campaign;
        setContentDescription(campaign.getAppName());
    }

    public void setOnMediaViewListener(OnMTGMediaViewListener listener) {
        this.listener = listener;
    }

    public void setAllowLoopPlay(boolean allow) {
    }

    public void setAllowScreenChange(boolean allow) {
    }

    public void setAllowVideoRefresh(boolean allow) {
    }

    public void setIsAllowFullScreen(boolean allow) {
    }

    public void setProgressVisibility(boolean visible) {
    }

    public void setSoundIndicatorVisibility(boolean visible) {
    }

    public void setVideoSoundOnOff(boolean on) {
    }
}
