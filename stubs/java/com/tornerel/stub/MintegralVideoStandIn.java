// Stand-in plumbing shared by Mintegral's video handler stand-ins (interstitial and rewarded, with
// their bidding forms): a FullScreenStandIn that a bidding handler loads with a bid token, which
// must be one that BidManager gave for the unit. A shown video plays to its end before it closes,
// unless the viewer skips it.
package com.tornerel.stub;

import com.mintegral.msdk.mtgbid.out.BidResponsed;

public abstract class MintegralVideoStandIn<L extends MintegralVideoStandIn.Listener>
        extends FullScreenStandIn<String> {

    /** The callbacks that Mintegral's interstitial video and rewarded video listeners share. */
    public interface Listener {
        void onLoadSuccess(String unitId);

        void onVideoLoadSuccess(String unitId);

        void onVideoLoadFail(String message);

        void onAdShow();

        void onShowFail(String message);

        void onVideoComplete(String unitId);
    }

    protected L listener;

    protected MintegralVideoStandIn(String unitId) {
        super(unitId, "empty unit id");
    }

    /** The stand-in's video has no sound to mute. */
    public void playVideoMute(int mute) {
    }

    public void load() {
        startLoad(null);
    }

    public boolean isReady() {
        return ready();
    }

    public void loadFromBid(String token) {
        startLoad(BidResponsed.isTokenFor(token, id) ? null : "bid token is not for unit " + id);
    }

    public boolean isBidReady() {
        return ready();
    }

    @Override protected void onLoaded() {
        listener.onLoadSuccess(id);
        listener.onVideoLoadSuccess(id);
    }

    @Override protected void onLoadFailed(String message) {
        listener.onVideoLoadFail(message);
    }

    @Override protected void onShown() {
        listener.onAdShow();
        if (!skipped()) {
            listener.onVideoComplete(id);
        }
    }

    @Override protected void onShowFailed(String message) {
        listener.onShowFail(message);
    }
}
