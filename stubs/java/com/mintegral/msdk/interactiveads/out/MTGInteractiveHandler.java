// Stand-in for Mintegral's interactive ads handler, for the unit id under "unit_id": loads and
// shows as com.tornerel.stub.FullScreenStandIn describes; a shown ad is played through unless the
// viewer skips it.
package com.mintegral.msdk.interactiveads.out;

import android.content.Context;

import com.tornerel.stub.FullScreenStandIn;

import java.util.Map;

public class MTGInteractiveHandler extends FullScreenStandIn<String> {

    private InteractiveAdsListener listener;

    public MTGInteractiveHandler(Context context, Map<String, Object> properties) {
        super((String) properties.get("unit_id"), "empty unit id");
    }

    public void setInteractiveAdsListener(InteractiveAdsListener listener) {
        this.listener = listener;
    }

    public void load() {
        startLoad(null);
    }

    public void show() {
        startShow();
    }

    @Override protected void onLoaded() {
        listener.onInteractivelLoadSuccess(0);
        listener.onInterActiveMaterialLoadSuccess();
    }

    @Override protected void onLoadFailed(String message) {
        listener.onInteractiveLoadFail(message);
    }

    @Override protected void onShown() {
        listener.onInteractiveShowSuccess();
        listener.onInteractivePlayingComplete(!skipped());
    }

    @Override protected void onShowFailed(String message) {
        listener.onInteractiveShowFail(message);
    }

    @Override protected void onClosed() {
        listener.onInteractiveClosed();
    }
}
