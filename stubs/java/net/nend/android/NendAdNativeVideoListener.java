// Stand-in for the nend SDK's native video ad listener.
package net.nend.android;

public interface NendAdNativeVideoListener {
    void onImpression(NendAdNativeVideo ad);

    void onClickAd(NendAdNativeVideo ad);

    void onClickInformation(NendAdNativeVideo ad);
}
