// Stand-in plumbing shared by Mintegral's video handler stand-ins (interstitial and rewarded, with
// their bidding forms): a FullScreenStandIn that a bidding handler loads with a bid token, which
// must be one that BidManager gave for the unit.
package com.tornerel.stub;

import com.mintegral.msdk.mtgbid.out.BidResponsed;

public abstract class MintegralVideoStandIn extends FullScreenStandIn<String> {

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
}
