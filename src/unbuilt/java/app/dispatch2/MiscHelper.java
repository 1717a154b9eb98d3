/*
 * Static helpers for string building, ad-size map entries and debug logging, plus two interface
 * callbacks. createExtractors returns a new one-element array on each call.
 */
package app.dispatch2;

import com.google.android.gms.measurement.internal.zzfr;
import com.velmerex.softstarsdk.CheckPurchase;

import java.util.HashMap;

public final class MiscHelper implements j2.r_2, o4.g_2 {

    /**
     * baseCapacity only sizes the builder and is not part of the text, e.g. (16, "id", 7) gives
     * "id7".
     */
    public static String appendMiddle(int baseCapacity, String head, int value) {
        return new StringBuilder(baseCapacity).append(head).append(value).toString();
    }

    /**
     * The int is written in decimal between the two strings, e.g. ("a", 3, "b") gives "a3b".
     */
    public static String joinStrings(String first, int value, String second) {
        return new StringBuilder(first).append(value).append(second).toString();
    }

    /**
     * Returns the builder instead of a string, so callers can keep appending, e.g. ("w", 1, "h",
     * 2, "") holds "w1h2".
     */
    public static StringBuilder buildChain(String first, int value, String second, int another, String third) {
        return new StringBuilder(first).append(value).append(second).append(another).append(third);
    }

    /**
     * Maps the given size key to a new object built from the width and height, and replaces any
     * earlier entry for that key.
     */
    public static void putAdSetting(int widthDip, int heightDip, HashMap map, com.ironsource.mediationsdk.adunit.b.b_2 adSize) {
        map.put(adSize, new com.ironsource.mediationsdk.adunit.b.d_2.a_2(widthDip, heightDip));
    }

    public static void logDebugMessage(zzfr logger, String message) {
        logger.zzay().zzd().zza(message);
    }

    @Override
    public j2.n_2[] createExtractors() {
        j2.n_2[] extractors = new j2.n_2[1];
        extractors[0] = new i3.c_2();
        return extractors;
    }

    @Override
    public void onConsumeResponse(com.android.billingclient.api.a_2 billingResult, String purchaseToken) {
        String action = CheckPurchase.PURCHASE_ACTION;
        billingResult.getClass();
    }
}
