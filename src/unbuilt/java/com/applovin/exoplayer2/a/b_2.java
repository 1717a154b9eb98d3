/*
 * Declares a listener whose callbacks all have empty default bodies, so an implementation
 * overrides only the ones it needs. Every callback takes an event-time snapshot a_2 first. Many
 * callbacks share a name and differ only in their parameter list, so the arguments' static types
 * decide which one a caller reaches. Nested a_2 bundles ten timing and position values with value
 * equality, and b_3 re-keys event times by the ids taken from a flags object. The last callback
 * receives the player together with such a b_3.
 */
package com.applovin.exoplayer2.a;

import android.util.SparseArray;

import androidx.annotation.Nullable;

import com.applovin.exoplayer2.ab;
import com.applovin.exoplayer2.ac;
import com.applovin.exoplayer2.ak;
import com.applovin.exoplayer2.am;
import com.applovin.exoplayer2.an;
import com.applovin.exoplayer2.ba;
import com.applovin.exoplayer2.common.base.Objects;
import com.applovin.exoplayer2.tasks.ad;
import com.applovin.exoplayer2.tasks.p_2;
import com.applovin.exoplayer2.v_2;

import java.io.IOException;

public interface b_2 {

    @Deprecated
    default void a(a_2 eventTime) {
    }

    @Deprecated
    default void b(a_2 eventTime) {
    }

    @Deprecated
    default void c(a_2 eventTime) {
    }

    /**
     * The single-argument callbacks differ only by name, so an implementer must override the exact
     * letter a caller invokes.
     */
    default void d(a_2 eventTime) {
    }

    default void e(a_2 eventTime) {
    }

    default void f(a_2 eventTime) {
    }

    default void g(a_2 eventTime) {
    }

    default void h(a_2 eventTime) {
    }

    /**
     * Overloads of a on (a_2, number) resolve by argument type. a(t, 1) binds the int version
     * below, a(t, 1L) binds a(a_2, long), and a(t, 1f) binds this float version.
     */
    default void a(a_2 eventTime, float volume) {
    }

    default void b(a_2 eventTime, int repeatMode) {
    }

    default void c(a_2 eventTime, int value) {
    }

    @Deprecated
    default void d(a_2 eventTime, int reason) {
    }

    default void e(a_2 eventTime, int state) {
    }

    default void f(a_2 eventTime, int droppedFrames) {
    }

    /**
     * The int overloads b, c, d, e and f have identical shapes, so the int's meaning depends only
     * on which letter is called.
     */
    default void a(a_2 eventTime, int value) {
    }

    default void b(a_2 eventTime, int value, long firstValue, long secondValue) {
    }

    default void c(a_2 eventTime, com.applovin.exoplayer2.c.e_2 decoderCounters) {
    }

    default void d(a_2 eventTime, com.applovin.exoplayer2.c.e_2 decoderCounters) {
    }

    default void e(a_2 eventTime, boolean isLoading) {
    }

    /**
     * a(t, 640, 360) binds this (int, int) overload. A long third argument such as a(t, 2, 15L)
     * binds the (int, long) overload instead, and a(t, 15L, 2) binds the (long, int) one.
     */
    default void a(a_2 eventTime, int width, int height) {
    }

    @Deprecated
    default void b(a_2 eventTime, int trackType, com.applovin.exoplayer2.c.e_2 decoderCounters) {
    }

    default void c(a_2 eventTime, com.applovin.exoplayer2.h.j_2 loadEventInfo, com.applovin.exoplayer2.h.m_2 mediaLoadData) {
    }

    default void d(a_2 eventTime, Exception error) {
    }

    @Deprecated
    default void a(a_2 eventTime, int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
    }

    default void b(a_2 eventTime, com.applovin.exoplayer2.c.e_2 decoderCounters) {
    }

    default void c(a_2 eventTime, Exception error) {
    }

    @Deprecated
    default void d(a_2 eventTime, boolean skipSilenceEnabled) {
    }

    /**
     * This overload and a(a_2, long, int) take the same primitive types in swapped order, so
     * swapping the two arguments changes which callback runs.
     */
    default void a(a_2 eventTime, int droppedFrames, long elapsedMs) {
    }

    default void b(a_2 eventTime, com.applovin.exoplayer2.h.j_2 loadEventInfo, com.applovin.exoplayer2.h.m_2 mediaLoadData) {
    }

    default void c(a_2 eventTime, boolean isPlaying) {
    }

    /**
     * Chosen over the three-int and (int, long) overloads only when exactly four arguments are
     * passed, the last two of type long.
     */
    default void a(a_2 eventTime, int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
    }

    @Deprecated
    default void b(a_2 eventTime, v_2 format) {
    }

    @Deprecated
    default void a(a_2 eventTime, int trackType, com.applovin.exoplayer2.c.e_2 decoderCounters) {
    }

    default void b(a_2 eventTime, v_2 format, @Nullable com.applovin.exoplayer2.c.h_2 decoderReuseEvaluation) {
    }

    @Deprecated
    default void a(a_2 eventTime, int trackType, v_2 format) {
    }

    default void b(a_2 eventTime, Exception error) {
    }

    @Deprecated
    default void a(a_2 eventTime, int trackType, String decoderName, long elapsedMs) {
    }

    default void b(a_2 eventTime, String decoderName) {
    }

    default void a(a_2 eventTime, long elapsedMs) {
    }

    @Deprecated
    default void b(a_2 eventTime, String decoderName, long elapsedMs) {
    }

    default void a(a_2 eventTime, long elapsedMs, int droppedFrames) {
    }

    default void b(a_2 eventTime, String decoderName, long elapsedMs, long initializationDurationMs) {
    }

    default void a(a_2 eventTime, @Nullable ab mediaItem, int reason) {
    }

    default void b(a_2 eventTime, boolean playWhenReady) {
    }

    default void a(a_2 eventTime, ac playbackParameters) {
    }

    default void b(a_2 eventTime, boolean playWhenReady, int reason) {
    }

    default void a(a_2 eventTime, ak error) {
    }

    default void a(a_2 eventTime, am tracks) {
    }

    default void a(a_2 eventTime, an.a_2 mediaMetadata) {
    }

    default void a(a_2 eventTime, an.e_2 oldPosition, an.e_2 newPosition, int reason) {
    }

    default void a(a_2 eventTime, com.applovin.exoplayer2.c.e_2 decoderCounters) {
    }

    default void a(a_2 eventTime, com.applovin.exoplayer2.g.a_2 metadata) {
    }

    default void a(a_2 eventTime, ad mediaLoadData, com.applovin.exoplayer2.j.h_2 evaluation) {
    }

    default void a(a_2 eventTime, com.applovin.exoplayer2.h.j_2 loadEventInfo, com.applovin.exoplayer2.h.m_2 mediaLoadData) {
    }

    default void a(a_2 eventTime, com.applovin.exoplayer2.h.j_2 loadEventInfo, com.applovin.exoplayer2.h.m_2 mediaLoadData,
                   IOException error, boolean wasCanceled) {
    }

    default void a(a_2 eventTime, com.applovin.exoplayer2.h.m_2 mediaLoadData) {
    }

    default void a(a_2 eventTime, com.applovin.exoplayer2.m.o_2 mediaLoadData) {
    }

    @Deprecated
    default void a(a_2 eventTime, v_2 format) {
    }

    default void a(a_2 eventTime, v_2 format, @Nullable com.applovin.exoplayer2.c.h_2 decoderReuseEvaluation) {
    }

    default void a(a_2 eventTime, Exception error) {
    }

    /**
     * A String second argument binds the more specific a(a_2, String) or a(a_2, String, long)
     * overloads instead of this Object one.
     */
    default void a(a_2 eventTime, Object output, long renderTimeMs) {
    }

    default void a(a_2 eventTime, String decoderName) {
    }

    @Deprecated
    default void a(a_2 eventTime, String decoderName, long initializationDurationMs) {
    }

    default void a(a_2 eventTime, String decoderName, long initializedTimestampMs, long initializationDurationMs) {
    }

    default void a(a_2 eventTime, boolean playWhenReady) {
    }

    @Deprecated
    default void a(a_2 eventTime, boolean playWhenReady, int playbackState) {
    }

    /**
     * Unlike every other callback, this one takes no a_2 first; it receives the player and a b_3
     * built from a flags object.
     */
    default void a(an player, b_3 events) {
    }

    /**
     * Immutable snapshot whose ten fields are set once in the constructor. The nullable fields d
     * and h are compared through Objects.equal rather than equals.
     */
    final class a_2 {

        public final long a;
        public final ba b;
        public final int c;
        @Nullable
        public final p_2.a_2 d;
        public final long e;
        public final ba f;
        public final int g;
        @Nullable
        public final p_2.a_2 h;
        public final long i;
        public final long j;

        /**
         * Stores the arguments as given without validation, so both media period ids may be null.
         */
        public a_2(long realtimeMs, ba timeline, int windowIndex, @Nullable p_2.a_2 mediaPeriodId,
                   long eventPositionMs, ba lastTimeline, int lastWindowIndex, @Nullable p_2.a_2 lastMediaPeriodId,
                   long currentPositionMs, long totalBufferedDurationMs) {
            this.a = realtimeMs;
            this.b = timeline;
            this.c = windowIndex;
            this.d = mediaPeriodId;
            this.e = eventPositionMs;
            this.f = lastTimeline;
            this.g = lastWindowIndex;
            this.h = lastMediaPeriodId;
            this.i = currentPositionMs;
            this.j = totalBufferedDurationMs;
        }

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) {
                return true;
            }
            // The class is final, so this getClass check accepts exactly the objects an instanceof
            // test would, and rejects null.
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            a_2 that = (a_2) o;
            // The primitive fields are compared first with ==, so a differing timestamp or index
            // returns false before any object comparison runs.
            return a == that.a
                    && c == that.c
                    && e == that.e
                    && g == that.g
                    && i == that.i
                    && j == that.j
                    && Objects.equal(b, that.b)
                    && Objects.equal(d, that.d)
                    && Objects.equal(f, that.f)
                    && Objects.equal(h, that.h);
        }

        @Override
        public int hashCode() {
            // Hashes the same ten fields that equals compares, so equal snapshots hash alike as
            // the equals/hashCode contract requires; the primitives are boxed into the varargs
            // array.
            return Objects.hashCode(
                    a,
                    b,
                    c,
                    d,
                    e,
                    f,
                    g,
                    h,
                    i,
                    j);
        }
    }

    /**
     * Keeps the flags object and an event-time array keyed by the values the flags object yields.
     */
    final class b_3 {

        private final com.applovin.exoplayer2.l.m_2 a;
        private final SparseArray<a_2> b;

        public b_3(com.applovin.exoplayer2.l.m_2 flags, SparseArray<a_2> eventTimes) {
            this.a = flags;
            // The new array is sized from flags.a(), the same bound the loop below uses.
            SparseArray<a_2> eventsById = new SparseArray<>(flags.a());
            for (int i = 0; i < flags.a(); i++) {
                int event = flags.b(i);
                // SparseArray.append is cheapest when keys arrive in rising order and falls back
                // to a normal insert otherwise. A key missing from eventTimes makes get return
                // null, and that null is what gets passed to the static b.
                eventsById.append(event, com.applovin.exoplayer2.l.a_2.b(eventTimes.get(event)));
            }
            // The array is built fresh, so later changes to the caller's eventTimes array do not
            // show up in b.
            this.b = eventsById;
        }
    }
}
