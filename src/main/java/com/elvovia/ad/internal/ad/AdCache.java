/*
 * Declares an empty final class with no fields, constructors or methods beyond the defaults.
 */
package com.elvovia.ad.internal.ad;

public final class AdCache {

}
