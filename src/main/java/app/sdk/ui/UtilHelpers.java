/*
 * Static helpers map small integer codes to values or names and join strings with StringBuilder,
 * and the class also serves as a ConsumeResponseListener for billing consume results. The code
 * mappers accept only their listed inputs. The int mappers throw NullPointerException through
 * throw null for any other input, while the name mappers return the literal text "null". The
 * string helpers share no state, and those that take a caller's StringBuilder append to it in
 * place.
 */
package app.sdk.ui;

import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.velmerex.softstarsdk.CheckPurchase;

/**
 * Static helpers, plus the purchase check's consume listener. (The helpers and the Bundleable.Creator
 * that work on the ad and media libraries are left out of this build.)
 */
public final class UtilHelpers implements ConsumeResponseListener {
    /**
     * Reorders codes 1, 2, 3 to 3, 1, 2; for example mapPriority(2) returns 1.
     */
    public static  int mapPriority(int property) {
        if (property == 1) {
            return 3;
        }
        if (property == 2) {
            return 1;
        }
        if (property == 3) {
            return 2;
        }
        // throw null raises NullPointerException, so any input outside 1 to 3 fails instead of
        // getting a default.
        throw null;
    }

    /**
     * Returns 96 for 1, 384 for 2 and -1 for 3; sizeFlagsAlt differs only in returning 512 for 2.
     */
    public static int sizeFlags(int flag) {
        if (flag == 1) {
            return 96;
        }
        if (flag == 2) {
            return 384;
        }
        if (flag == 3) {
            return -1;
        }
        throw null;
    }

    public static int sizeFlagsAlt(int flag) {
        if (flag == 1) {
            return 96;
        }
        if (flag == 2) {
            return 512;
        }
        if (flag == 3) {
            return -1;
        }
        throw null;
    }

    @Override
    public void onConsumeResponse(BillingResult billingResult, String str) {
        String action = CheckPurchase.checkPurchaseAction;
        int code = billingResult.getResponseCode();
    }

    /**
     * capacity only presizes the builder and does not limit the result, which can be longer.
     */
    public static  String joinFour(int capacity, String a, String b, String c, String d) {
        StringBuilder builder = new StringBuilder(capacity).append(a).append(b).append(c).append(d);
        return builder.toString();
    }

    public static String concatInt(String prefix, int value, String suffix) {
        StringBuilder builder = new StringBuilder(prefix).append(value).append(suffix);
        return builder.toString();
    }

    public static String concatTwoInts(String str, int first, String middle, int second, String suffix) {
        StringBuilder builder = new StringBuilder(str).append(first).append(middle).append(second).append(suffix);
        return builder.toString();
    }

    public static String concatLong(String str, long value) {
        StringBuilder builder = new StringBuilder(str).append(value);
        return builder.toString();
    }

    public static String concatFour(String str, String second, String third, String fourth) {
        StringBuilder builder = new StringBuilder(str).append(second).append(third).append(fourth);
        return builder.toString();
    }

    /**
     * The caller's builder keeps the appended text after the call as well as returning it as a
     * string.
     */
    public static String appendThree(StringBuilder builder, String str, String str2, String str3) {
        builder.append(str);
        builder.append(str2);
        builder.append(str3);
        return builder.toString();
    }

    /**
     * Writes value and str2 onto builder, copies builder's whole content into buf, then returns a
     * fresh builder seeded with str3; the original builder keeps its appended text.
     */
    public static StringBuilder appendAndCopy(StringBuilder builder, int value, String str2, StringBuffer buf, String str3) {
        builder.append(value);
        builder.append(str2);
        buf.append(builder.toString());
        return new StringBuilder(str3);
    }

    /**
     * setSpan throws if end precedes start or either index lies outside the text.
     */
    public static void applyStyleSpan(int style, SpannableStringBuilder spannableStringBuilder, int start, int end, int flags) {
        StyleSpan styleSpan = new StyleSpan(style);
        spannableStringBuilder.setSpan(styleSpan, start, end, flags);
    }

    /**
     * Any non-null argument throws ClassCastException; only null returns normally.
     */
    public static  void rejectNonNull(Object leftPaint) {
        if (leftPaint != null) {
            throw new ClassCastException();
        }
    }

    public static void appendFour(StringBuilder buf, int first, String s1, int second, String s2) {
        buf.append(first);
        buf.append(s1);
        buf.append(second);
        buf.append(s2);
    }

    /**
     * Codes other than 1 and 2, including 0, return the four-letter text "null", not a null
     * reference.
     */
    public static  String workRequestName(int req) {
        if (req == 1) {
            return "RUN_AS_NON_EXPEDITED_WORK_REQUEST";
        }
        if (req == 2) {
            return "DROP_WORK_REQUEST";
        }
        return "null";
    }

    public static  String layoutRuleName(int rule) {
        if (rule == 1) {
            return "UNKNOWN";
        }
        if (rule == 2) {
            return "HORIZONTAL_DIMENSION";
        }
        if (rule == 3) {
            return "VERTICAL_DIMENSION";
        }
        if (rule == 4) {
            return "LEFT";
        }
        if (rule == 5) {
            return "RIGHT";
        }
        if (rule == 6) {
            return "TOP";
        }
        if (rule == 7) {
            return "BOTTOM";
        }
        if (rule == 8) {
            return "BASELINE";
        }
        return "null";
    }
}
