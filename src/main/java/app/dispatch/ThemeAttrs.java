package app.dispatch;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** Theme and styled-attribute helpers. */
public final class ThemeAttrs {

    /**
     * Returns {@code preferredAttrRes} if it resolves to a resource on the context's
     * theme, otherwise {@code fallbackAttrRes}.
     */
    public static int resolveAttrOrDefault(@NonNull Context context,
                                           int preferredAttrRes,
                                           int fallbackAttrRes) {
        TypedValue value = new TypedValue();
        Resources.Theme theme = context.getTheme();
        // resourceId stays 0 when the attribute is absent or holds an inline value rather than a
        // resource reference, so both cases return the fallback.
        theme.resolveAttribute(preferredAttrRes, value, true);
        if (value.resourceId != 0) {
            // Returns the attribute id itself, not the resource it resolves to.
            return preferredAttrRes;
        }
        return fallbackAttrRes;
    }

    /**
     * Returns the string at {@code primaryIndex}, or the string at
     * {@code fallbackIndex} if the first is {@code null}.
     */
    @Nullable
    public static String getStringOrDefault(@NonNull TypedArray array,
                                            int primaryIndex,
                                            int fallbackIndex) {
        String fromPrimary = array.getString(primaryIndex);
        // Only null triggers the fallback; an empty string is returned as is. The result is null
        // when both indices are unset.
        String primary = fromPrimary == null
                ? array.getString(fallbackIndex)
                : fromPrimary;
        return primary;
    }
}
