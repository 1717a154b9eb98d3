/*
 * Declares the two entry points of a signal collector: collecting signals for a given ad format,
 * and prefetching them without a format. Both report through a SignalResult.
 */
package signals;

import android.content.Context;

import results.SignalResult;

import common.AdConfig;

import params.SignalParams;

/*
 * Base interface for Signal Collectors
 */
public interface SignalCollector {
    void collectSignals(Context context, String format, SignalParams params, AdConfig signalsConfig, SignalResult callback);

    void prefetchSignals(Context context, SignalParams params, AdConfig signalsConfig, SignalResult callback);
}
