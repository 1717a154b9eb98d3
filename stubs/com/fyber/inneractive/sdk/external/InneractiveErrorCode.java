/* Stand-in for Fyber's request error codes (called members only). */
package com.fyber.inneractive.sdk.external;

public enum InneractiveErrorCode {
    NO_FILL,
    SERVER_INTERNAL_ERROR
}
