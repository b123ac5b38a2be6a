// Stand-in for MoPub's SDK start listener.
package com.mopub.common;

public interface SdkInitializationListener {
    void onInitializationFinished();
}
