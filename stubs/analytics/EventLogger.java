/*
 * Stand-in for the Facebook SDK's app-events logger (new logger for a context and an app id, logEvent with a
 * Bundle). The Facebook SDK is not used here (its sign-in is stood in too); each event is kept in events as
 * name[key=value, ...] instead of being sent.
 */
package analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

public class EventLogger {
    public static final List<String> events = Collections.synchronizedList(new ArrayList<>());

    public EventLogger(Context context, String applicationId) {
    }

    public void logEvent(String eventName, Bundle parameters) {
        List<String> params = new ArrayList<>();
        if (parameters != null) {
            for (String key : new TreeSet<>(parameters.keySet())) {
                params.add(key + "=" + parameters.get(key));
            }
        }
        events.add(eventName + params);
    }
}
