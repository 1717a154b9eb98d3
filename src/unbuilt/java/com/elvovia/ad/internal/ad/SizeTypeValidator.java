package com.elvovia.ad.internal.ad;

public final class SizeTypeValidator {

    // Rejects the free size type (9) and any size type whose name fragments lack a numeric part.
    public static void validateSizeType(final int sizeType) {
        // 9 is rejected before any name lookup.
        if (sizeType == 9) {
            throw new IllegalArgumentException("Require non-FREE_SIZE");
        }
        // Any failure becomes the same IllegalArgumentException. That includes a name with fewer
        // than two underscore fragments, or a fragment that is not an integer once its first
        // character is dropped.
        try {
            final String name = SizeTypeNames.toName(sizeType);
            final String[] fragments = name.split("_");
            Integer.parseInt(fragments[0].substring(1));
            Integer.parseInt(fragments[1].substring(1));
            new SizeTypeValidator();
        } catch (Throwable e) {
            throw new IllegalArgumentException("Unexpected SizeType");
        }
    }
}
