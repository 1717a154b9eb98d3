/*
 * Declares an empty final class that has no fields or methods.
 */
package com.elvovia.ad.internal.ad.custom_layout;

public final class CustomLayoutMarker {
}
