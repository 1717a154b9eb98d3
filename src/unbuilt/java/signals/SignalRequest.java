/*
 * Holds the config, store and callback of one signal request in final fields, set once by the
 * constructor and never reassigned afterwards.
 */
package signals;

import results.SignalResult;

import common.AdConfig;

/**
 * Immutable payload of a signal request.
 */
public final class SignalRequest<T>
{
    public final AdConfig adConfig;
    public final SignalStore signalStore;
    public final SignalResult callback;

    public SignalRequest(AdConfig adConfig, SignalStore signalStore, SignalResult callback)
    {
        this.adConfig = adConfig;
        this.signalStore = signalStore;
        this.callback = callback;
    }
}
