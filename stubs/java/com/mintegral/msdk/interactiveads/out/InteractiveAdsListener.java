// Stand-in for Mintegral's interactive ads listener (the SDK's own spellings).
package com.mintegral.msdk.interactiveads.out;

public interface InteractiveAdsListener {
    void onInteractivelLoadSuccess(int resourceType);

    void onInterActiveMaterialLoadSuccess();

    void onInteractiveLoadFail(String message);

    void onInteractiveShowSuccess();

    void onInteractiveShowFail(String message);

    void onInteractiveClosed();

    void onInteractiveAdClick();

    void onInteractivePlayingComplete(boolean isComplete);
}
