// Stand-in for Vungle's play callback.
package com.vungle.warren;

public interface PlayAdCallback {

    void onAdStart(String placementId);

    void onAdEnd(String placementId, boolean completed, boolean isCTAClicked);

    void onError(String placementId, Throwable throwable);
}
