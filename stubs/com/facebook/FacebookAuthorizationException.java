/* Stand-in for the Facebook SDK's FacebookAuthorizationException: a login the user or Facebook did not authorize. */
package com.facebook;

public class FacebookAuthorizationException extends FacebookException {
    public FacebookAuthorizationException(String message) {
        super(message);
    }
}
