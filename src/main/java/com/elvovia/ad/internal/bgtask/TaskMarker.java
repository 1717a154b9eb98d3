/*
 * Declares an empty final class with no fields or methods.
 */
package com.elvovia.ad.internal.bgtask;

public final class TaskMarker {}
