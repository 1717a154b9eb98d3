/* Stand-in for nend's video types (called members only). */
package net.nend.android;

public enum NendAdVideoType {
    NORMAL,
    PLAYABLE
}
