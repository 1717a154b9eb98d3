/*
 * Declares an empty final class with no members.
 */
package com.elvovia.ad.internal.ad_check;

public final class AdCheckHolder {
}
