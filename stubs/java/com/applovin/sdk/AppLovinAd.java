// Stand-in for AppLovin's ad, the type that its listeners name.
package com.applovin.sdk;

public interface AppLovinAd {
}
