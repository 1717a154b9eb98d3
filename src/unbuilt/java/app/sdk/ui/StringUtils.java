package app.sdk.ui;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.gms.measurement.internal.zzfr;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.proto.AtProtobuf;
import com.velmerex.softstarsdk.IngamePayment;

import java.io.File;
import java.util.HashMap;
import java.util.Objects;

/** Shared helpers, mostly for building strings. */
public final class StringUtils implements Bundleable.Creator, b2.e_2 {
    /**
     * Multiplies before dividing, so integer truncation loses less. For example, 10 dp at 480 over
     * 160 plus 2 gives 4800 / 160 + 2 = 32.
     */
    public static int scale(int dp, int screenDensityDpi, int defaultScreenDensityDpi, int dpThreshold) {
        return dp * screenDensityDpi / defaultScreenDensityDpi + dpThreshold;
    }

    /**
     * Doubles code * totalCode + key. For example, 3, 4, 5 gives 17 + 17 = 34. Large inputs
     * overflow silently.
     */
    public static long combineLongs(long code, long totalCode, long key) {
        return (code * totalCode + key) + (code * totalCode + key);
    }

    /**
     * Treats 0 as null. Frame 4 of the current stack names the method reported in the message.
     * Calling through more or fewer wrappers changes which frame that is.
     */
    public static void checkParameterNotNull(int value, String parameterName) {
        if (value == 0) {
            StackTraceElement caller = Thread.currentThread().getStackTrace()[4];
            String className = caller.getClassName();
            String methodName = caller.getMethodName();
            NullPointerException exception = new NullPointerException(
                    "Parameter specified as non-null is null: method "
                            + className
                            + "."
                            + methodName
                            + ", parameter "
                            + parameterName
            );
            a6.h_2.g(a6.h_2.class.getName(), exception);
            throw exception;
        }
    }

    public static String describeMode(int mode) {
        if (mode == 1) {
            return "EXPONENTIAL";
        }
        // Any mode other than 1 or 2 returns the four-letter text "null", not a null reference.
        return mode == 2 ? "LINEAR" : "null";
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String appendFilePath(File file, StringBuilder builder) {
        builder.append(file.getAbsolutePath());

        return builder.toString();
    }

    /**
     * Hex without padding or prefix, so 255 appends "ff". A negative value appends its 32-bit
     * two's-complement form.
     */
    public static String appendHex(int value, StringBuilder builder) {
        builder.append(Integer.toHexString(value));

        return builder.toString();
    }

    public static void logMessage(String prefix, String suffix, String tag) {
        String message = (new StringBuilder(prefix)).append(suffix).toString();
        String logTag = tag;

        com.mbridge.msdk.foundation.tools.y_2.a(logTag, message);
    }

    public static void logToSink(String first, String second, String third, com.applovin.impl.sdk.x_2 sink, String tag) {
        String message = (new StringBuilder(first)).append(second).append(third).toString();
        String logTag = tag;

        sink.b(logTag, message);
    }

    public static String concat3(String first, String second, String third) {
        return (new StringBuilder(first)).append(second).append(third).toString();
    }

    public static void logThrowable(Throwable throwable, StringBuilder builder, String tag) {
        String message = throwable.getMessage();
        String logTag = tag;

        builder.append(message);
        com.mbridge.msdk.foundation.tools.y_2.a(logTag, builder.toString());
    }

    /**
     * The returned string is a snapshot. The builder keeps its content and can keep growing.
     */
    public static String appendStringAndChar(StringBuilder builder, String text, char ch) {
        builder.append(text).append(ch);

        return builder.toString();
    }

    public static StringBuilder buildString5(String first, String second, String third, String fourth, String fifth) {
        return (new StringBuilder(first)).append(second).append(third).append(fourth).append(fifth);
    }

    public static String concat5(String first, String second, String third, String fourth, String fifth) {
        return (new StringBuilder(first)).append(second).append(third).append(fourth).append(fifth).toString();
    }

    public static void logError(zzfr service, String message) {
        service.zzay().zzk().zza(message);
    }

    /**
     * Copies builder into target and returns a new builder holding start. The passed builder is
     * not cleared.
     */
    public static StringBuilder flushAndRestart(StringBuilder builder, String text, StringBuilder target, String start) {
        builder.append(text);
        target.append(builder.toString());
        return new StringBuilder(start);
    }

    public static StringBuilder newBuilder5(int capacity, String first, String second, String third, String fourth) {
        return (new StringBuilder(capacity)).append(first).append(second).append(third).append(fourth);
    }

    public static String concatWithInt(String text, int value) {
        return (new StringBuilder(text)).append(value).toString();
    }

    public static FieldDescriptor withFieldTag(int tag, FieldDescriptor.Builder builder) {
        FieldDescriptor descriptor = builder.withProperty(AtProtobuf.builder().tag(tag).build()).build();

        return descriptor;
    }

    /**
     * Same as flushAndRestart, but writes into a StringBuffer after appending two strings.
     */
    public static StringBuilder appendToBuffer(StringBuilder builder, String first, String second, StringBuffer buffer, String start) {
        builder.append(first).append(second);
        buffer.append(builder.toString());
        return new StringBuilder(start);
    }

    public static String appendIntAndString(StringBuilder builder, int value, String text) {
        builder.append(value).append(text);
        return builder.toString();
    }

    public static HashMap singletonMap(String key, String value) {
        HashMap map = new HashMap();
        map.put(key, value);

        return map;
    }

    public static String appendExceptionLabel(RecyclerView view, StringBuilder builder) {
        builder.append(view.exceptionLabel());

        return builder.toString();
    }

    public static Bundle bundleOf(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    /**
     * For example, (2 + 3) * 4 subtracted from 100 gives 80.
     */
    public static int subtractProduct(int first, int second, int factor, int base) {
        return base - (first + second) * factor;
    }

    public static StringBuilder appendAndRestart(StringBuilder builder, int value, StringBuilder target, String start) {
        builder.append(value);
        target.append(builder.toString());

        return new StringBuilder(start);
    }

    @Override
    public Bundleable fromBundle(Bundle bundle) {
        return TrackSelectionParameters.fromBundle(bundle);
    }

    @Override
    public void onConsumeResponse(com.android.billingclient.api.c_2 billingResult, String outToken) {
        String title = IngamePayment.PAYMENT_RESULT_ACTION;
        // The consume result is turned into text and discarded. Nothing is reported.
        Objects.toString(billingResult);
    }
}
