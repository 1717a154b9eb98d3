/*
 * Declares a frame processor fed through an input Surface, with calls to register frames, end
 * input, drain, flush and release, and a factory that may throw.
 */
package app.bundle;

import android.view.Surface;

import androidx.media3.common.VideoFrameProcessingException;

public interface FrameProcessor {
    void onInputReady();

    void onInputEnded();

    Surface getInputSurface();

    void registerInputFrame();

    int getPendingInputFrameCount();

    void signalEndOfInput();

    void drain();

    void flush();

    void release();

    interface FrameProcessorFactory {
        FrameProcessor createProcessor() throws VideoFrameProcessingException;
    }
}
