/*
 * Stand-in for the Facebook SDK's CallbackManager. The stand-in login (LoginManager) starts no Facebook
 * activity, so no activity result is ever its own.
 */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    final class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
