package com.tornerel.ads.core.internal.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;

import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.internal.adloader.LineItemAdapter;

/**
 * Base of the full-screen formats: a ready ad is shown once, and showing uses it up.
 */
public abstract class InterstitialAdapter extends LineItemAdapter {

    protected InterstitialAdapter(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }

    public void innerShow() {
        innerShow(null);
    }

    /**
     * Without an activity the network shows in the adapter's own context.
     */
    public void innerShow(@Nullable Activity activity) {
        if (!innerIsReady()) {
            LogUtil.d(TAG, "show, but not ready");
            return;
        }
        getStatus().setConsumed();
        try {
            if (activity != null) {
                show(activity);
            } else {
                show();
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    protected abstract void show();

    protected void show(@Nullable Activity activity) {
        show();
    }
}
