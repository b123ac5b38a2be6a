// Stand-in for Audience Network's native ad listener: the ad listener plus the media download.
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
