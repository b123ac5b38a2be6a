// Stand-in for MoPub's media layout, the frame that a video native ad plays in.
package com.mopub.nativeads;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaLayout extends FrameLayout {

    public MediaLayout(Context context) {
        super(context);
    }
}
