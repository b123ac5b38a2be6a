package com.tornerel.ads.core.internal.config;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.internal.config.model.AdConfig;
import com.tornerel.ads.core.internal.config.model.AdUnit;
import com.tornerel.ads.core.internal.utils.HttpUtil;
import com.tornerel.ads.core.internal.utils.SpUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches the app's config from the config server (the test server setting; no other address is
 * known) and serves its ad units. The last config is stored and used when a fetch fails.
 * Callbacks run on the main thread.
 */
public class AdUnitLoader {
    private static final String TAG = "AdUnitLoader";
    private static final String SP_KEY = "ad_config";
    private static final AdUnitLoader sInstance = new AdUnitLoader();
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private volatile AdConfig mConfig;

    public static AdUnitLoader getInstance() {
        return sInstance;
    }

    public interface Listener {
        void onLoaded(AdConfig config);
    }

    public interface AdUnitCallback {
        /**
         * A null unit means the config has none by that id or could not be had.
         */
        void onAdUnitLoaded(AdUnit adUnit);
    }

    /**
     * Fetches the config, then tells the listener (null if there is none).
     */
    public void load(Context context, final Listener listener) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final AdConfig config = fetch();
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onLoaded(config);
                        }
                    }
                });
            }
        });
    }

    /**
     * From the config at hand, else after a fetch.
     */
    public void loadAdUnit(Context context, final String id, final AdUnitCallback callback) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                AdConfig config = mConfig != null ? mConfig : fetch();
                final AdUnit adUnit = config != null ? config.getAdUnit(id) : null;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAdUnitLoaded(adUnit);
                    }
                });
            }
        });
    }

    public AdConfig getConfig() {
        return mConfig;
    }

    private AdConfig fetch() {
        String server = TorneRelAds.getDefault().getTestServer();
        String json = null;
        if (TextUtils.isEmpty(server)) {
            LogUtil.e(TAG, "No config server set, using the stored config");
        } else {
            json = HttpUtil.request(server + "/config?app_id=" + Uri.encode(TorneRelAds.getDefault().getAppId()), null);
        }
        if (json != null) {
            SpUtil.getDefault().putString(SP_KEY, json);
        } else {
            json = SpUtil.getDefault().getString(SP_KEY);
        }
        try {
            if (json != null) {
                mConfig = new AdConfig(json);
                LogUtil.d(TAG, "config has " + mConfig.getAdUnitCount() + " ad units");
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "bad config: " + e);
        }
        return mConfig;
    }

    /**
     * Forgets the config at hand; the next request fetches it again.
     */
    public void release() {
        mConfig = null;
    }
}
