/*
 * Immutable name and value pair of strings whose equality and hash both depend on the two fields
 * together.
 */
package com.elvovia.ad.internal.ad.beacon;

import androidx.annotation.NonNull;

public final class BeaconPair {
    @NonNull
    public final String name;
    @NonNull
    public final String value;

    public BeaconPair(@NonNull String name, @NonNull String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public final boolean equals(Object obj) {
        // A null argument also fails instanceof, so equals(null) returns false rather than
        // throwing.
        if (!(obj instanceof BeaconPair)) {
            return false;
        }
        final BeaconPair other = (BeaconPair) obj;
        if (!this.name.equals(other.name)) {
            return false;
        }
        if (!this.value.equals(other.value)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // For name "a" (hash 97) and value "b" (hash 98) this gives 97 * 31 + 98 = 3105.
        return this.name.hashCode() * 31 + this.value.hashCode();
    }

}
