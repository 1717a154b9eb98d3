/*
 * Declares an empty final class with no members or behaviour.
 */
package com.elvovia.ad.internal.soundstate;

public final class SoundStateHelper {}
