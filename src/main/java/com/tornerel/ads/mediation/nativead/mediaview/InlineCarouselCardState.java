package com.tornerel.ads.mediation.nativead.mediaview;

/**
 * The state of an inline carousel card that outlives its view: the video's mute state.
 */
public class InlineCarouselCardState {
    private MuteState mMuteState = MuteState.UNSPECIFIED;

    public MuteState getMuteState() {
        return mMuteState;
    }

    public void setMuteState(MuteState muteState) {
        mMuteState = muteState;
    }

    public enum MuteState {
        UNSPECIFIED, MUTED, UNMUTED
    }
}
