/* Stand-in for InMobi's init listener (called members only). */
package com.inmobi.sdk;

public interface SdkInitializationListener {
    void onInitializationComplete(Error error);
}
