// Stand-in for the i-mobile SDK's native ad data.
package jp.co.imobile.sdkads.android;

public class ImobileSdkAdsNativeAdData {
}
