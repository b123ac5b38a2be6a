// Stand-in for the nend SDK's native ad: texts and local images for its spot; activate reports the
// impression and makes the root view click the ad and the advertising label open the information.
package net.nend.android;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

public class NendAdNative {

    /** Images of the stand-in's ads: the platform's own drawables, so nothing leaves the device. */
    static final String IMAGE_URL = "drawable://" + android.R.drawable.ic_menu_gallery;
    static final String LOGO_URL = "drawable://" + android.R.drawable.sym_def_app_icon;

    private final int mSpotId;
    private NendAdNativeListener mListener;

    public enum AdvertisingExplicitly {
        AD("Ad");

        private final String mText;

        AdvertisingExplicitly(String text) {
            mText = text;
        }

        public String getText() {
            return mText;
        }
    }

    public interface Callback {
        void onSuccess(Bitmap bitmap);

        void onFailure(Exception e);
    }

    NendAdNative(int spotId) {
        mSpotId = spotId;
    }

    public String getTitleText() {
        return "nend native " + mSpotId;
    }

    public String getContentText() {
        return "An ad of nend spot " + mSpotId;
    }

    public String getActionText() {
        return "Open";
    }

    public String getAdImageUrl() {
        return IMAGE_URL;
    }

    public String getLogoImageUrl() {
        return LOGO_URL;
    }

    public String getClickUrl() {
        return "nend://click/" + mSpotId;
    }

    public String getPromotionName() {
        return "promotion " + mSpotId;
    }

    public String getPromotionUrl() {
        return "nend://promotion/" + mSpotId;
    }

    public void setNendAdNativeListener(NendAdNativeListener listener) {
        mListener = listener;
    }

    public void activate(View root, TextView advertisingLabel) {
        root.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClickAd(this);
            }
        });
        if (advertisingLabel != null) {
            advertisingLabel.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onClickInformation(this);
                }
            });
        }
        AdScreen.post(() -> {
            if (mListener != null) {
                mListener.onImpression(this);
            }
        });
    }
}
