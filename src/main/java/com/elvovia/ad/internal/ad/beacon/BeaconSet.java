/*
 * Declares an empty final class with no fields, constructors or methods beyond the defaults.
 */
package com.elvovia.ad.internal.ad.beacon;

public final class BeaconSet {

}
