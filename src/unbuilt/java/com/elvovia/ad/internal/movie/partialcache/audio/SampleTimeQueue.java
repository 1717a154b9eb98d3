package com.elvovia.ad.internal.movie.partialcache.audio;

import androidx.annotation.NonNull;

import com.elvovia.ad.internal.movie.partialcache.PartialCacheSample;

import java.util.ArrayDeque;

/**
 * this class keeps track which samples can be/has been decoded
 */
public final class SampleTimeQueue {
    // samples are queues with increasing timestamp value.
    // oldest removed from head
    @NonNull
    public final ArrayDeque<PartialCacheSample> outputQueue = new ArrayDeque<>();
    // new ones added to tail
    @NonNull
    public final ArrayDeque<PartialCacheSample> inputQueue = new ArrayDeque<>();
    public boolean endOfStream = false;
    public long lastTimestamp = 0;
    public boolean accepting = true;

    /**
     * move the samples at or after wantedUs from the input queue back to the head of the output queue,
     * then clear the input queue.
     * @param wantedUs time to move samples back from.
     * @return timestamp of the first sample in the output queue, or, when the queue is empty, wantedUs.
     */
    public long pollSamplesUntil(long wantedUs) {
        // inputQueue holds submitted samples in timestamp order, so moving them from its tail to
        // the output head keeps that order. Example: input 10, 20, 30 with wantedUs 15 puts 20, 30
        // at the front of the output queue.
        while (!inputQueue.isEmpty() && wantedUs <= inputQueue.peekLast().timestampUs) {
            // remove the last
            PartialCacheSample sample = inputQueue.pollLast();
            // keep pushing the oldest ones to the front
            outputQueue.addFirst(sample);
        }
        // Samples before wantedUs, such as 10 above, are dropped rather than requeued.
        inputQueue.clear();
        if (!outputQueue.isEmpty()) {
            return outputQueue.peekFirst().timestampUs;
        } else {
            return wantedUs;
        }
    }
}
