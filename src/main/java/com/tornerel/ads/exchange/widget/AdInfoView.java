/*
 * Builds the bar entirely in code as one horizontal row. The row holds a square icon, a weighted
 * column with the title above the description, and a call-to-action label. Every size comes from
 * one 8 dp padding unit. setData sets the texts at once and loads the icon on a new thread,
 * posting the bitmap back to the icon view.
 */
package com.tornerel.ads.exchange.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tornerel.ads.exchange.R;
import com.tornerel.ads.exchange.inner.AdClickHandler;
import com.tornerel.ads.exchange.response.BitmapLoader;

/** The app-info bar under an ad: icon, title, description and the call to action. */
public class AdInfoView extends LinearLayout {
    private final ImageView icon;
    private final TextView title;
    private final TextView description;
    private final TextView callAction;

    public AdInfoView(Context context) {
        super(context);
        // Fixed resource ids let these views be found by id.
        setId(R.id.ms_bottom_view);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The padding unit is 8 dp, truncated to pixels. At density 3 it is 24 px, which makes the
        // icon 144 px square (48 dp).
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        icon = new ImageView(context);
        icon.setId(R.id.ms_app_icon);
        addView(icon, new LayoutParams(pad * 6, pad * 6));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(pad, 0, pad, 0);
        title = new TextView(context);
        title.setId(R.id.ms_app_title);
        description = new TextView(context);
        description.setId(R.id.ms_app_description);
        texts.addView(title);
        texts.addView(description);
        // Width 0 with weight 1 gives the text column all the space left between the icon and the
        // action label.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        callAction = new TextView(context);
        callAction.setId(R.id.ms_app_call_action);
        callAction.setBackgroundColor(getResources().getColor(R.color.choc_button_bg_color));
        callAction.setTextColor(getResources().getColorStateList(R.color.choc_button_text_color));
        // The label gets a full unit of padding at the sides and half a unit above and below.
        callAction.setPadding(pad, pad / 2, pad, pad / 2);
        addView(callAction);
    }

    /** The title falls back to the app name, the action text to Download or Open by target type. */
    public void setData(final String iconUrl, String title, String content, String appName, String packageName,
                        String actionText, Integer targetType) {
        this.title.setText(!TextUtils.isEmpty(title) ? title : appName);
        this.description.setText(content);
        callAction.setText(!TextUtils.isEmpty(actionText) ? actionText
                : targetType != null && targetType == AdClickHandler.TARGET_DOWNLOAD ? "Download" : "Open");
        // With an empty URL no load starts, so any icon set by an earlier call stays shown.
        if (!TextUtils.isEmpty(iconUrl)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The load blocks, hence the separate thread. A null bitmap from a failed load
                    // is still passed on and set.
                    final Bitmap bitmap = BitmapLoader.load(iconUrl);
                    // post runs the setter on the icon's UI thread, because the view must not be
                    // changed from this worker thread.
                    icon.post(new Runnable() {
                        @Override
                        public void run() {
                            icon.setImageBitmap(bitmap);
                        }
                    });
                }
            }).start();
        }
    }
}
