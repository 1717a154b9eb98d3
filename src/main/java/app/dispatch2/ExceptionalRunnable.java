/*
 * Runnable-like callback whose run may throw UnsupportedEncodingException.
 */
package app.dispatch2;

import java.io.UnsupportedEncodingException;

public interface ExceptionalRunnable {
    void run() throws UnsupportedEncodingException;
}
