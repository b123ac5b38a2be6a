// Stand-in for the nend SDK's native ad listener.
package net.nend.android;

public interface NendAdNativeListener {
    void onImpression(NendAdNative ad);

    void onClickAd(NendAdNative ad);

    void onClickInformation(NendAdNative ad);
}
