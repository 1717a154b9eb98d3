/*
 * Static helpers for code mapping, arithmetic, string building, layout parameters, logging and
 * service lookup. The class also acts as a Bundleable.Creator whose fromBundle rebuilds track
 * selector parameters through DefaultTrackSelector.Parameters.a. The methods share no state.
 * Unlisted codes are rejected or turned into text: convertCode throws NullPointerException, and
 * errorCodeName returns "null".
 */
package app.sdk.ui;

import android.os.Bundle;
import android.os.Parcel;
import android.widget.RelativeLayout;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.measurement.zzbl;
import com.google.android.gms.internal.measurement.zzh;
import com.ironsource.mediationsdk.logger.IronLog;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ServiceConfigurationError;
import java.util.concurrent.TimeUnit;

public final class MiscUtils implements Bundleable.Creator {
    public static  int[] createValues() {
        return enums.EnumValues.of(11);
    }

    /**
     * Maps 1 to 4 onto 0 to 3 and 5 to 11 onto 7 to 13, so outputs 4, 5 and 6 never occur; for
     * example 5 gives 7 and 11 gives 13.
     */
    public static  int convertCode(int code) {
        switch (code) {
            case 1: return 0;
            case 2: return 1;
            case 3: return 2;
            case 4: return 3;
            case 5: return 7;
            case 6: return 8;
            case 7: return 9;
            case 8: return 10;
            case 9: return 11;
            case 10: return 12;
            case 11: return 13;
            // throw null raises NullPointerException for any code outside 1 to 11.
            default: throw null;
        }
    }

    /**
     * Linear remap: value 5 with origin 2, scale 3 and offset 1 gives (5 - 2) * 3 + 1 = 10.
     */
    public static float scaleAndOffset(float value, float origin, float scale, float offset) {
        return (value - origin) * scale + offset;
    }

    /**
     * Integer.hashCode(a) is a itself, so this is (a + b) * c, with overflow wrapping silently as
     * int arithmetic.
     */
    public static int hashCombine(int a, int b, int c) {
        return (Integer.hashCode(a) + b) * c;
    }

    /**
     * String.valueOf turns null into the text "null", so a null argument counts as length 4
     * instead of throwing.
     */
    public static int lengthPlus(String a, int b) {
        return String.valueOf(a).length() + b;
    }

    /**
     * Unlike lengthPlus, a null string throws NullPointerException from hashCode.
     */
    public static  int hashMix(String a, int b, int c) {
        return (a.hashCode() + b) * c;
    }

    public static  RelativeLayout.LayoutParams createLayoutParams(int width, int height, int rule) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.addRule(rule);
        return layoutParams;
    }

    public static  com.applovin.impl.sdk.c.b_2 createTimedEvent(TimeUnit unit, long value, String eventName) {
        return com.applovin.impl.sdk.c.b_2.a(eventName, Long.valueOf(unit.toMillis(value)));
    }

    /**
     * Recycles the parcel after reading one strong binder, so the caller must not use or recycle
     * it again.
     */
    public static  IObjectWrapper readObjectWrapper(Parcel in) {
        IObjectWrapper obj = IObjectWrapper.Stub.asInterface(in.readStrongBinder());
        in.recycle();
        return obj;
    }

    /**
     * zzh.zzh runs with name.name(), index and list before the lookup; the element returned comes
     * from position, not index, and list.get throws for an out-of-range position.
     */
    public static Object getListItem(zzbl name, int index, List list, int position) {
        zzh.zzh(name.name(), index, list);
        return list.get(position);
    }

    /**
     * The int goes to the StringBuilder(int) constructor as an initial capacity, not as text, so a
     * never appears in the result; a negative value throws NegativeArraySizeException.
     */
    public static String concatTwo(int a, String b, String c) {
        StringBuilder builder = new StringBuilder(a).append(b).append(c);
        return builder.toString();
    }

    public static String concatMixed(String a, int b, String c, int d) {
        StringBuilder builder = new StringBuilder(a).append(b).append(c).append(d);
        return builder.toString();
    }

    public static String concat(String a, String b) {
        StringBuilder builder = new StringBuilder(a).append(b);
        return builder.toString();
    }

    public static String appendAndBuild(StringBuilder builder, String a, String b) {
        builder.append(a);
        builder.append(b);
        return builder.toString();
    }

    /**
     * Only the first count elements are formatted: a count larger than values.length pads with
     * nulls, and a negative count throws NegativeArraySizeException.
     */
    public static  String formatAndLog(Object[] values, int count, String pattern, String tag) {
        String result = String.format(pattern, Arrays.copyOf(values, count));
        a6.h_2.d(result, tag);
        return result;
    }

    public static  StringBuilder buildWithInt(String prefix, int value, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix);
    }

    public static  StringBuilder buildWithLong(String prefix, long value, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix);
    }

    public static StringBuilder newBuilder(String a, String b) {
        StringBuilder builder = new StringBuilder().append(a).append(b);
        return builder;
    }

    public static StringBuilder buildThree(String a, String b, String c) {
        StringBuilder builder = new StringBuilder(a).append(b).append(c);
        return builder;
    }

    /**
     * Any Throwable raised while building the one-element list is rethrown as
     * ServiceConfigurationError, keeping its message and cause.
     */
    public static  Iterator createServices() {
        try {
            List serviceList = Arrays.asList(new kotlinx.coroutines.internal.k_2[]{new j6.a_2()});
            return serviceList.iterator();
        } catch (Throwable th) {
            throw new ServiceConfigurationError(th.getMessage(), th);
        }
    }

    /**
     * Each single call is synchronized on the map, but iterating its views still needs manual
     * synchronization on the returned map.
     */
    public static Map newSynchronizedMap() {
        return Collections.synchronizedMap(new HashMap());
    }

    /**
     * The rule's anchor id is the hash code of the text from startIndex onward, so equal suffixes
     * give the same id; a startIndex past the text length throws StringIndexOutOfBoundsException.
     */
    public static void addRuleForSubstring(String text, int startIndex, RelativeLayout.LayoutParams view, int i2) {
        view.addRule(i2, text.substring(startIndex).hashCode());
    }

    public static void logMessage(String prefix, String message, com.applovin.impl.sdk.x_2 logger, String tag) {
        StringBuilder builder = new StringBuilder(prefix).append(message);
        logger.b(tag, builder.toString());
    }

    public static void appendAndLogVerbose(StringBuilder builder, String a, String b, IronLog logger) {
        builder.append(a);
        builder.append(b);
        logger.verbose(builder.toString());
    }

    public static void appendAll(StringBuilder builder, String a, String b, String c, String d) {
        builder.append(a);
        builder.append(b);
        builder.append(c);
        builder.append(d);
    }

    public static  String errorCodeName(int errorCode) {
        if (errorCode == 1) {
            return "NO_ERROR";
        }
        if (errorCode == 2) {
            return "PROTOCOL_ERROR";
        }
        if (errorCode == 3) {
            return "INTERNAL_ERROR";
        }
        if (errorCode == 4) {
            return "FLOW_CONTROL_ERROR";
        }
        if (errorCode == 5) {
            return "REFUSED_STREAM";
        }
        if (errorCode == 6) {
            return "CANCEL";
        }
        if (errorCode == 7) {
            return "COMPRESSION_ERROR";
        }
        if (errorCode == 8) {
            return "CONNECT_ERROR";
        }
        if (errorCode == 9) {
            return "ENHANCE_YOUR_CALM";
        }
        if (errorCode == 10) {
            return "INADEQUATE_SECURITY";
        }
        if (errorCode == 11) {
            return "HTTP_1_1_REQUIRED";
        }
        return "null";
    }

    @Override 
    public Bundleable fromBundle(Bundle bundle) {
        return DefaultTrackSelector.Parameters.a(bundle);
    }
}
