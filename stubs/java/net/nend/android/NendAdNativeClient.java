// Stand-in for the nend SDK's native ad client: a load answers with a native ad for the spot, or
// INVALID_INPUT_DATA without a spot id and an api key.
package net.nend.android;

import android.content.Context;

public class NendAdNativeClient {

    private final int mSpotId;
    private final String mApiKey;

    public enum NendError {
        INVALID_INPUT_DATA(400, "spot id or api key missing");

        private final int mCode;
        private final String mMessage;

        NendError(int code, String message) {
            mCode = code;
            mMessage = message;
        }

        public int getCode() {
            return mCode;
        }

        public String getMessage() {
            return mMessage;
        }
    }

    public interface Callback {
        void onSuccess(NendAdNative ad);

        void onFailure(NendError error);
    }

    public NendAdNativeClient(Context context, int spotId, String apiKey) {
        mSpotId = spotId;
        mApiKey = apiKey;
    }

    /** The stand-in loads only when asked, so there is no reload to stop. */
    public void disableAutoReload() {
    }

    public void loadAd(Callback callback) {
        AdScreen.post(() -> {
            if (AdScreen.isValid(mSpotId, mApiKey)) {
                callback.onSuccess(new NendAdNative(mSpotId));
            } else {
                callback.onFailure(NendError.INVALID_INPUT_DATA);
            }
        });
    }
}
