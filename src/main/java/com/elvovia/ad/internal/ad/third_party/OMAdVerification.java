/*
 * Carries one verification entry: a script resource URL, an optional venderKey and
 * verificationParam, and a list of OMTracking events. The constructor stores each reference as
 * given, with no checks or copies. The caller therefore still shares the events list, and any
 * later change to that list shows up here.
 */
package com.elvovia.ad.internal.ad.third_party;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

public final class OMAdVerification {
    @NonNull
    public final String javaScriptResourceURL;
    @Nullable
    public final String venderKey;
    @Nullable
    public final String verificationParam;
    @NonNull
    public final ArrayList<OMTracking> events;

    public OMAdVerification(@NonNull String javaScriptResourceURL,
                            @Nullable String venderKey,
                            @Nullable String verificationParam,
                            @NonNull ArrayList<OMTracking> events) {
        this.javaScriptResourceURL = javaScriptResourceURL;
        this.venderKey = venderKey;
        this.verificationParam = verificationParam;
        this.events = events;
    }

    @NonNull
    @Override
    public String toString() {
        // Only the URL is wrapped in quotes. An absent venderKey or verificationParam prints as
        // null. The events part comes from the list's own toString, which calls toString on each
        // OMTracking.
        return "OMAdVerification{" +
                "javaScriptResourceURL='" + javaScriptResourceURL + '\'' +
                ", venderKey=" + venderKey +
                ", verificationParam=" + verificationParam +
                ", events=" + events +
                '}';
    }
}
