// Stand-in for the i-mobile SDK's failure reasons.
package jp.co.imobile.sdkads.android;

public enum FailNotificationReason {
    PARAM, AUTHORITY, PERMISSION, RESPONSE, AD_NOT_READY, SHOW_TIMEOUT, NETWORK, NETWORK_NOT_READY,
    NOT_DELIVERY_AD
}
