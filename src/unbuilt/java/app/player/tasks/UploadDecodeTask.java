/*
 * Adapts one object to a synchronized critical section, a value transform and a listener event
 * that delivers nothing. In the critical section, first and second are an Uploader and a Map
 * handed to a static helper. As a transform, second is a charset name used to decode a buffer list
 * into text.
 */
package app.player.tasks;

import buffers.BufferList;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import futures.ValueTransform;

import java.nio.charset.Charset;
import java.util.Map;

import util.ListenerGroup.ResponseListener;

public final class UploadDecodeTask implements ResponseListener, SynchronizationGuard.CriticalSection, ValueTransform {
    public final Object first;
    public final Object second;
    public final int kind;

    public UploadDecodeTask(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object execute() {
        return Uploader.c((Uploader) this.first, (Map) this.second);
    }

    @Override
    public final void invoke(Object listener) {
        // Nothing to deliver for any of these events.
        return;
    }

    @Override
    public final Object then(Object result) {
        String charsetName = (String) this.second;
        BufferList bufferList = (BufferList) result;
        // When second is null, null is passed as the charset instead of looking one up;
        // Charset.forName throws for an unknown or illegal name.
        String text = bufferList.readString(charsetName != null ? Charset.forName(charsetName) : null);
        // The buffer is recycled only after its text has been read, and it is not recycled if
        // reading throws.
        bufferList.recycle();
        return text;
    }
}
