/*
 * Adapts a blocking InputStream to a callback-driven stream. The constructor starts a background
 * thread that reads chunks into a BufferQueue and posts Notifier.emitAll onto the executor to
 * deliver them. Reading stops when data is left unconsumed in the queue, at end of stream, or on a
 * read error. The last two cases hand a StreamCloseTask to the executor, which closes the source
 * and reports through the error callback.
 */
package io.stream;

import kotlin.reflect.internal.Notifier;

import async.BufferQueue;
import async.EventFilter;
import async.PrivacyPolicyClickListener;

import callback.ErrorCallback;
import callback.Response;

import java.io.InputStream;
import java.nio.ByteBuffer;

public final class PumpInputStream implements PrivacyPolicyClickListener {
    public ErrorCallback callback;
    public final EventFilter executor;
    public Response response;
    public final InputStream source;
    /**
     * The next read size is derived from this field; the reader thread rewrites it after each
     * read.
     */
    public int bufferSize = 0;
    public final BufferQueue buffer = new BufferQueue();

    public PumpInputStream(EventFilter executor, InputStream source) {
        this.executor = executor;
        this.source = source;
        // Background reader: flushes pending data first, then pumps the stream until the buffer backs up
        new Thread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                final PumpInputStream stream = PumpInputStream.this;
                try {
                    // Leftover data is flushed first; if it is still queued right after the post,
                    // the thread exits without reading more.
                    if (!stream.buffer.isEmpty()) {
                        stream.executor.post(new Runnable() {
                            @Override // java.lang.Runnable
                            public void run() {
                                Notifier.emitAll(stream, stream.buffer);
                            }
                        });
                        if (!stream.buffer.isEmpty()) {
                            return;
                        }
                    }
                    do {
                        // The read size is twice the last read, clamped to 4096 to 262144 bytes:
                        // the first read is 4096, after a 3000-byte read it is 6000, and after a
                        // 200000-byte read it is 262144.
                        ByteBuffer chunk = BufferQueue.obtain(Math.min(Math.max(stream.bufferSize, 4096), 262144));
                        int read = stream.source.read(chunk.array());
                        if (-1 == read) {
                            stream.executor.execute(new StreamCloseTask(stream, null));
                            return;
                        }
                        stream.bufferSize = read * 2;
                        // The limit is set to the bytes actually read, so consumers see only the
                        // filled part of the array.
                        chunk.limit(read);
                        stream.buffer.add(chunk);
                        // After each post the loop repeats only while the queue's remaining count
                        // is zero, so reading pauses once data is waiting for a consumer.
                        stream.executor.post(new Runnable() {
                            @Override // java.lang.Runnable
                            public void run() {
                                Notifier.emitAll(stream, stream.buffer);
                            }
                        });
                    } while (stream.buffer.remaining == 0);
                } catch (Exception e4) {
                    StreamCloseTask task = new StreamCloseTask(stream, e4);
                    stream.executor.execute(task);
                }
            }
        }).start();
    }

    @Override // async.PrivacyPolicyClickListener
    public EventFilter getExecutor() {
        return this.executor;
    }

    @Override // async.PrivacyPolicyClickListener
    public String getContentType() {
        return null;
    }

    @Override // async.PrivacyPolicyClickListener
    public boolean isClosed() {
        // Reports false even after close has been called.
        return false;
    }

    @Override // async.PrivacyPolicyClickListener
    public void close() {
        // Completion is reported through the executor, while the source is also closed here
        // directly; errors from this close are ignored.
        this.executor.execute(new StreamCloseTask(this, null));
        try {
            this.source.close();
        } catch (Exception unused) {
        }
    }

    @Override // async.PrivacyPolicyClickListener
    public void setCallback(ErrorCallback errorCallback) {
        this.callback = errorCallback;
    }

    @Override // async.PrivacyPolicyClickListener
    public void setResponse(Response response) {
        this.response = response;
    }

    @Override // async.PrivacyPolicyClickListener
    public Response getResponse() {
        return this.response;
    }
}
