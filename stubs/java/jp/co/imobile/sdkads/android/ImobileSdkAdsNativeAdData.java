// Stand-in for the i-mobile SDK's native ad data: the texts of one ad of a spot, its image made on
// request, and the view that shows and clicks it.
package jp.co.imobile.sdkads.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class ImobileSdkAdsNativeAdData {

    private static final int IMAGE_WIDTH = 320;
    private static final int IMAGE_HEIGHT = 180;

    private final String mSpotId;
    private final ImobileSdkAdListener mListener;

    ImobileSdkAdsNativeAdData(String spotId, ImobileSdkAdListener listener) {
        mSpotId = spotId;
        mListener = listener;
    }

    public String getTitle() {
        return "i-mobile native " + mSpotId;
    }

    public String getDescription() {
        return "An ad of i-mobile spot " + mSpotId;
    }

    public String getSponsored() {
        return "sponsor " + mSpotId;
    }

    public void getAdImage(Context context, ImobileSdkAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Bitmap image = Bitmap.createBitmap(IMAGE_WIDTH, IMAGE_HEIGHT, Bitmap.Config.ARGB_8888);
            image.eraseColor(Color.LTGRAY);
            listener.onNativeAdImageReciveCompleted(image);
        });
    }

    /**
     * The view shows the ad: reported, and a tap on it clicks the ad, to the listener that received
     * this data.
     */
    public void setClickEvent(View view) {
        view.setOnClickListener(v -> mListener.onAdCliclkCompleted());
        new Handler(Looper.getMainLooper()).post(mListener::onAdShowCompleted);
    }
}
