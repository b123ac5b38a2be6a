// Stand-in for Mintegral's media view listener.
package com.mintegral.msdk.out;

public interface OnMTGMediaViewListener {
    void onEnterFullscreen();

    void onExitFullscreen();

    void onStartRedirection(Campaign campaign, String url);

    void onFinishRedirection(Campaign campaign, String url);

    void onRedirectionFailed(Campaign campaign, String url);

    void onVideoAdClicked(Campaign campaign);

    void onVideoStart();
}
