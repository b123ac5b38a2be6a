// Stand-in for the nend SDK's native video media view: a real view that shows the video ad's
// description in place of the video.
package net.nend.android;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

public class NendAdNativeMediaView extends FrameLayout {

    public NendAdNativeMediaView(Context context) {
        super(context);
    }

    public void setMedia(NendAdNativeVideo video) {
        removeAllViews();
        TextView screen = new TextView(getContext());
        screen.setText(video.getDescriptionText());
        addView(screen, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
