package com.elvovia.ad.internal.ad.third_party;

public final class OMUtils {
    // Only event type 1 is accepted; any other value fails.
    public static void getOMEventType(int eventType) {
        // Nothing is returned, so callers learn the result only by whether it throws.
        for (;;) {
            if (eventType == 1) {
                return;
            }
            throw null;
        }
    }
}
