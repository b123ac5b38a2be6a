// Stand-in for the nend SDK's native video loader: a load answers with a native video ad for the
// spot, or fails with 400 without a spot id and an api key; after release it answers no more.
package net.nend.android;

import android.content.Context;

public class NendAdNativeVideoLoader {

    private static final int ERROR_INVALID_REQUEST = 400;

    private final int mSpotId;
    private final String mApiKey;
    private boolean mReleased;

    public interface Callback {
        void onSuccess(NendAdNativeVideo ad);

        void onFailure(int errorCode);
    }

    public NendAdNativeVideoLoader(Context context, int spotId, String apiKey) {
        mSpotId = spotId;
        mApiKey = apiKey;
    }

    public void loadAd(Callback callback) {
        AdScreen.post(() -> {
            if (mReleased) {
                return;
            }
            if (AdScreen.isValid(mSpotId, mApiKey)) {
                callback.onSuccess(new NendAdNativeVideo(mSpotId));
            } else {
                callback.onFailure(ERROR_INVALID_REQUEST);
            }
        });
    }

    public void releaseLoader() {
        mReleased = true;
    }
}
