// Stand-in for the nend SDK's full board loader: a load answers with a full board ad for the spot,
// or INVALID_AD_SPACES without a spot id and an api key.
package net.nend.android;

import android.content.Context;

public class NendAdFullBoardLoader {

    private final int mSpotId;
    private final String mApiKey;

    public enum FullBoardAdError { INVALID_AD_SPACES }

    public interface Callback {
        void onSuccess(NendAdFullBoard ad);

        void onFailure(FullBoardAdError error);
    }

    public NendAdFullBoardLoader(Context context, int spotId, String apiKey) {
        mSpotId = spotId;
        mApiKey = apiKey;
    }

    public void loadAd(Callback callback) {
        AdScreen.post(() -> {
            if (AdScreen.isValid(mSpotId, mApiKey)) {
                callback.onSuccess(new NendAdFullBoard(mSpotId));
            } else {
                callback.onFailure(FullBoardAdError.INVALID_AD_SPACES);
            }
        });
    }
}
