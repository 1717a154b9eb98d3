/*
 * Declares an empty final class with no members or behavior.
 */
package com.elvovia.ad.internal.omid;

public final class OmidHelper {
}
