/* Stand-in for the maio SDK's failure reasons (called members only). */
package jp.obvanex.sdk.android;

public enum FailNotificationReason {
    RESPONSE,
    NETWORK_NOT_READY,
    NETWORK,
    UNKNOWN,
    AD_STOCK_OUT,
    VIDEO
}
