/*
 * Reports an enum value that was not recognized. The int form takes the name and value from the
 * given code. The String form always uses OMID_ENUM_UNKNOWN_VALUE, with its name and number
 * written as literals, and inserts the unknown value as text.
 */
package com.elvovia.ad.internal.exception;

import com.elvovia.ad.internal.AdErrorCode;

public final class UnknownEnumValueException extends DetailedException {
    public UnknownEnumValueException(AdErrorCode errorCode, int detail) {
        super(
            errorCode,
            String.format(
                "DetailedErrorCode name %s: DetailedErrorCode enum value: %d, unknown enum value %d",
                errorCode.name(),
                errorCode.value,
                detail));
    }

    public UnknownEnumValueException(String detail) {
        super(
            AdErrorCode.OMID_ENUM_UNKNOWN_VALUE,
            String.format(
                "DetailedErrorCode name %s: DetailedErrorCode enum value: %d, unknown enum value %s",
                "OMID_ENUM_UNKNOWN_VALUE",
                3703,
                detail));
    }
}
