/*
 * Supplies a Runnable that turns a finished SignalResult into exactly one listener call. Non-empty
 * signals are sent as a JSON string; otherwise the error message is sent or, lacking one, an empty
 * string.
 */
package signals;

import results.SignalResult;

import java.util.Map;

import org.json.JSONObject;

public abstract class BaseSignalCollector implements SignalCollector
{
    public final class SignalsCallbackRunnable implements Runnable
    {
        public final SignalsListener listener;
        public final SignalResult result;

        public SignalsCallbackRunnable(SignalsListener listener, SignalResult result)
        {
            this.listener = listener;
            this.result = result;
        }

        @Override
        public final void run()
        {
            // Success encoding collected signals
            final Map signals = result.signals;
            // An empty map means nothing was collected. result.signals must not be null, or size()
            // throws.
            if (signals.size() > 0)
            {
                // For example, a map {a=1} is sent as the text {"a":1}.
                listener.onSignalsCollected(new JSONObject(signals).toString());
            }
            else // Encountered error while collecting signals
            {
                // The cast throws ClassCastException if error holds anything other than a String.
                final String message = (String) result.error;
                if (message != null)
                {
                    listener.onSignalsCollectionFailed(message);
                }
                else // Unable to collect signals
                {
                    listener.onSignalsCollected("");
                }
            }
        }
    }
}
