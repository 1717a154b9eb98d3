/*
 * Stand-in for the Facebook SDK's AppEventsLogger (its app-event analytics can't be reached here): the events
 * it is given are kept in AppEventsLogger.events as "name bundle".
 */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AppEventsLogger {
    public static final List<String> events = new CopyOnWriteArrayList<>();

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return newLogger(context, null);
    }

    public static AppEventsLogger newLogger(Context context, String applicationId) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        events.add(eventName + " " + parameters);
    }

    public void logPurchase(BigDecimal amount, Currency currency) {
        events.add("purchase " + amount + " " + currency);
    }
}
