/*
 * Turns a JSON layout description into a NativeAdLayout whose root is built in code.
 * toNativeAdLayout parses the JSON once, gives each asset key present a freshly generated view id,
 * and sets those ids on a Builder together with a RootFactory. Every later inflate() runs
 * createRoot with the same parsed spec and ids, placing one TextView per text key and one empty
 * FrameLayout per slot key inside a FrameLayout root. Ids are fixed at conversion time, so each
 * inflated root uses the same ones.
 */
package com.tornerel.ads.core.api.ad.nativead.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.api.utils.ViewUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A native ad layout that Unity describes in JSON, in pixels:
 * {"width":720,"height":400,"backgroundColor":"#FFFFFF",
 *  "title":{"x":0,"y":0,"width":720,"height":60,"textSize":16,"textColor":"#000000"}, ...}.
 * Text assets: title, subTitle, body, advertiser, callToAction, store, price, rating; slots: icon,
 * media, adChoices. A missing size fills the parent.
 */
public class UnityNativeAdLayout {
    private static final String TAG = "UnityNativeAdLayout";
    /**
     * The array order sets the child order in the root: texts first, then slots, with later views
     * drawn on top where they overlap.
     */
    private static final String[] TEXTS =
            {"title", "subTitle", "body", "advertiser", "callToAction", "store", "price", "rating"};
    private static final String[] SLOTS = {"icon", "media", "adChoices"};

    private final String json;

    public UnityNativeAdLayout(String json) {
        this.json = json;
    }

    /**
     * @return null when the JSON can't be read.
     */
    public NativeAdLayout toNativeAdLayout(Context context) {
        final JSONObject spec;
        try {
            spec = new JSONObject(json);
        } catch (JSONException | NullPointerException e) {
            LogUtil.e(TAG, "Bad Unity Native Layout: " + json);
            return null;
        }
        final Map<String, Integer> ids = new LinkedHashMap<>();
        for (String[] names : new String[][]{TEXTS, SLOTS}) {
            for (String name : names) {
                // A key counts once present, whatever its value; a value that is not an object is
                // treated as an empty spec in createRoot.
                if (spec.has(name)) {
                    ids.put(name, ViewUtil.generateViewIdCompat());
                }
            }
        }
        // Keys absent from the JSON map to 0, so NativeAdLayout looks up no view for them; no
        // layout resource id is set because the RootFactory replaces it.
        return new NativeAdLayout.Builder()
                .setTitleId(id(ids, "title"))
                .setSubTitleId(id(ids, "subTitle"))
                .setBodyId(id(ids, "body"))
                .setAdvertiserId(id(ids, "advertiser"))
                .setCallToActionId(id(ids, "callToAction"))
                .setStoreId(id(ids, "store"))
                .setPriceId(id(ids, "price"))
                .setRatingViewId(id(ids, "rating"))
                .setIconLayoutId(id(ids, "icon"))
                .setMediaViewLayoutId(id(ids, "media"))
                .setAdChoicesLayoutId(id(ids, "adChoices"))
                .setRootFactory(new NativeAdLayout.RootFactory() {
                    @Override
                    public ViewGroup create(Context context) {
                        // spec and ids are captured, so each inflate builds a new view tree from
                        // the same parsed JSON.
                        return createRoot(context, spec, ids);
                    }
                })
                .build();
    }

    private static int id(Map<String, Integer> ids, String name) {
        Integer id = ids.get(name);
        return id != null ? id : 0;
    }

    private static ViewGroup createRoot(Context context, JSONObject spec, Map<String, Integer> ids) {
        FrameLayout root = new FrameLayout(context);
        // Numbers become LayoutParams as they are, with no dp conversion: a width of 720 is 720 px
        // on any screen.
        root.setLayoutParams(new ViewGroup.LayoutParams(size(spec, "width"), size(spec, "height")));
        if (spec.has("backgroundColor")) {
            // Color.parseColor throws IllegalArgumentException for an unknown color string, and
            // that happens during inflate, not during conversion.
            root.setBackgroundColor(Color.parseColor(spec.optString("backgroundColor")));
        }
        for (Map.Entry<String, Integer> entry : ids.entrySet()) {
            JSONObject item = spec.optJSONObject(entry.getKey());
            if (item == null) {
                item = new JSONObject();
            }
            ViewGroup.LayoutParams params = itemParams(item);
            if (Arrays.asList(TEXTS).contains(entry.getKey())) {
                TextView text = new TextView(context);
                if (item.has("textSize")) {
                    // textSize is in sp, unlike positions and sizes, which are pixels; 16 means 16
                    // sp.
                    text.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) item.optDouble("textSize"));
                }
                if (item.has("textColor")) {
                    text.setTextColor(Color.parseColor(item.optString("textColor")));
                }
                // This id is what NativeAdLayout.find looks up, tying the view to its field.
                text.setId(entry.getValue());
                root.addView(text, params);
            } else {
                // Slots start empty so NativeAdLayout.put can fill them with an icon, media or
                // AdChoices view.
                FrameLayout slot = new FrameLayout(context);
                slot.setId(entry.getValue());
                root.addView(slot, params);
            }
        }
        return root;
    }

    private static FrameLayout.LayoutParams itemParams(JSONObject item) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size(item, "width"),
                size(item, "height"), Gravity.TOP | Gravity.START);
        params.leftMargin = item.optInt("x");
        params.topMargin = item.optInt("y");
        return params;
    }

    /**
     * Only a missing key gives MATCH_PARENT; a present value that is not a number gives 0.
     */
    private static int size(JSONObject spec, String key) {
        return spec.has(key) ? spec.optInt(key) : ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public String toString() {
        return json;
    }
}
