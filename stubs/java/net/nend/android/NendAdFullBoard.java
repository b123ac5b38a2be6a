// Stand-in for the nend SDK's full board ad: show lays it over the activity and reports shown; a
// tap reports a click, its close button a dismiss.
package net.nend.android;

import android.app.Activity;

public class NendAdFullBoard {

    private final int mSpotId;
    private FullBoardAdListener mListener;

    public interface FullBoardAdListener {
        void onShowAd(NendAdFullBoard ad);

        void onDismissAd(NendAdFullBoard ad);

        void onClickAd(NendAdFullBoard ad);
    }

    NendAdFullBoard(int spotId) {
        mSpotId = spotId;
    }

    public void setAdListener(FullBoardAdListener listener) {
        mListener = listener;
    }

    public void show(Activity activity) {
        new AdScreen(activity, "nend full board " + mSpotId) {
            @Override
            void onAdTapped() {
                if (mListener != null) {
                    mListener.onClickAd(NendAdFullBoard.this);
                }
            }

            @Override
            void onClosed() {
                if (mListener != null) {
                    mListener.onDismissAd(NendAdFullBoard.this);
                }
            }
        };
        AdScreen.post(() -> {
            if (mListener != null) {
                mListener.onShowAd(this);
            }
        });
    }
}
