/*
 * Lists the kinds of movie player, each tied to a fixed integer code that callers read through the
 * public value field.
 */
package com.elvovia.ad.internal.beacon;

public enum MoviePlayerType {
    NOT_MOVIE(0),
    LEGACY_FULL_CACHE_PLAYER(1),
    LEGACY_PARTIAL_CACHE_PLAYER(2),
    STREAMING_PLAYER(3),
    FULL_CACHE_PLAYER(201),
    PARTIAL_CACHE_PLAYER(202);

    public final int value;

    MoviePlayerType(int value) {
        this.value = value;
    }
}
