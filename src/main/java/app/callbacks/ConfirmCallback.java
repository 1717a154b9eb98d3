/*
 * One-method hook that MessageDialog runs when its button is clicked; it may throw
 * UnsupportedEncodingException.
 */
package app.callbacks;

import java.io.UnsupportedEncodingException;

public interface ConfirmCallback {
   void confirm() throws UnsupportedEncodingException;
}
