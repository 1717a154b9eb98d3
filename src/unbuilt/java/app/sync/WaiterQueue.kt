/*
 * Keeps a lock-free state word that holds either a marker or an immutable list of added segments,
 * changed only by compare-and-set through STATE_UPDATER. tryAdd appends to the list or reports a
 * terminal marker. close and invoke move any state except COMPLETED to CANCELLED, after which
 * tryAdd returns 2.
 */
package app.sync

import markers.WaiterMarkers
import jobs.Incomplete
import jobs.Waiter
import jobs.WaiterNode
import jobs.createList
import segments.Segment
import context.Context
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

class WaiterQueue<R> : WaiterNode(), Resumable, Waiter {
    @Volatile
    private var state: Any? = WaiterMarkers.EMPTY

    override fun tryResume(segment: Any?, value: Any?): Boolean =
            tryAdd(segment) == 0

    override fun close(cause: Throwable?) {
        while (true) {
            val localState = STATE_UPDATER.get(this)
            if (localState === WaiterMarkers.COMPLETED) return
            // A failed compare-and-set means another thread changed state, so the loop rereads it,
            // and COMPLETED is never overwritten.
            if (STATE_UPDATER.compareAndSet(this, localState, WaiterMarkers.CANCELLED)) return
        }
    }

    // Returns 1 when added, 2 when cancelled, 3 when completed or closed.
    fun tryAdd(newSeg: Any?): Int {
        while (true) {
            val local = state
            // An Incomplete state is spun on, rereading until another thread replaces it.
            when (local) {
                is Incomplete -> continue
                WaiterMarkers.COMPLETED, is WaiterQueue<*>.Closed -> return 3
                WaiterMarkers.CANCELLED -> return 2
                // EMPTY becomes a new list holding newSeg. A list is replaced by a copy with
                // newSeg appended rather than changed in place, and losing either race retries
                // from the top.
                WaiterMarkers.EMPTY -> if (STATE_UPDATER.compareAndSet(
                                this, local, createList(newSeg))) return 1
                is List<*> -> if (STATE_UPDATER.compareAndSet(this, local, local + newSeg)) return 1
                else -> error("Unexpected state: $local")
            }
        }
    }

    inner class Closed

    override fun onCancellation(segment: Segment<*>, i: Int) {}

    override fun getContext(): Context? = null

    override fun invoke(cause: Throwable?) = close(cause)

    companion object {
        // Reflection finds the field by the name "state", so renaming the property breaks this
        // updater.
        @JvmField
        val STATE_UPDATER = AtomicReferenceFieldUpdater.newUpdater(
                WaiterQueue::class.java,
                Any::class.java,
                "state"
        )
    }
}
