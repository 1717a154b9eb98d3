/* Stand-in for AMoAd's load result (called members only). */
package com.amoad;

public enum AdResult {
    Success,
    Failure,
    Empty
}
