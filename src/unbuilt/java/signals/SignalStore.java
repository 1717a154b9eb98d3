/*
 * Wraps one Serializable container chosen at construction: a LinkedHashSet of SignalEntry for
 * value 1, and a ConcurrentHashMap keyed by String for any other value.
 */
package signals;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import entries.SignalEntry;

public final class SignalStore
{
    public final Serializable store;

    public SignalStore(int value)
    {
        switch (value)
        {
            // Creates a new map
            default:
                store = new ConcurrentHashMap<String, Object>();
                break;
            // Creates a new set
            case 1:
                store = new LinkedHashSet<SignalEntry>();
                break;
        }
    }

    /**
     * Valid only on a store built with value 1; a map-backed store fails the cast to Set with
     * ClassCastException.
     */
    public final synchronized void remove(final SignalEntry entry)
    {
        ((Set) store).remove( entry );
    }
};
