/*
 * Reads two values from the context through h_2.C and h_2.D and forwards each non-empty one to the
 * sink under the keys gaid and lat, then calls b.set(false) on the sink.
 */
package env.gaid;

import android.content.Context;
import android.text.TextUtils;

import com.ironsource.environment.c.b_2;
import com.ironsource.environment.h_2;

public final class GaidFetchTask implements Runnable {
    public final Context context;
    public final b_2 listener;

    public GaidFetchTask(b_2 deviceInfoSink, Context context) {
        this.listener = deviceInfoSink;
        this.context = context;
    }

    @Override // java.lang.Runnable
    public final void run() {
        b_2 deviceInfoSink = this.listener;
        try {
            Context context = this.context;
            if (context != null) {
                String advertisingId = h_2.C(context);
                if (!TextUtils.isEmpty(advertisingId)) {
                    deviceInfoSink.b("gaid", advertisingId);
                }
                String limitAdTracking = h_2.D(context);
                if (!TextUtils.isEmpty(limitAdTracking)) {
                    // The lat value is parsed, so any string other than true (ignoring case) is
                    // sent as false.
                    deviceInfoSink.b("lat", Boolean.parseBoolean(limitAdTracking));
                }
            }
        } catch (Exception unused) {
        }
        // This runs outside the try, so it also runs with a null context or after a swallowed
        // exception.
        deviceInfoSink.b.set(false);
    }
}
