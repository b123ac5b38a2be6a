// Stand-in for Audience Network's media view: a plain view group for the ad's image or icon.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {

    private MediaViewListener mListener;

    public MediaView(Context context) {
        super(context);
    }

    public void setListener(MediaViewListener listener) {
        mListener = listener;
    }
}
