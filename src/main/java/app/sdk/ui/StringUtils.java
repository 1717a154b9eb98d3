/*
 * Static helpers that concatenate strings into new or caller-supplied builders, do small integer
 * and long arithmetic, and wrap one key-value pair in a HashMap or Bundle. One helper tags a
 * Firebase field descriptor with a protobuf field number. Several builder helpers mutate the
 * builder passed in and return either its full contents or a fresh builder, so callers can keep a
 * running buffer across calls. The class also serves as a billing ConsumeResponseListener.
 */
package app.sdk.ui;

import android.os.Bundle;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.proto.AtProtobuf;
import com.velmerex.softstarsdk.IngamePayment;

import java.io.File;
import java.util.HashMap;
import java.util.Objects;

/** Shared helpers, mostly for building strings. */
public final class StringUtils implements ConsumeResponseListener {
    /**
     * Multiplies before dividing so integer division loses less: dp 10 at 480 over 160 plus 2
     * gives 10*480/160+2 = 32; large products can overflow int.
     */
    public static int scale(int dp, int screenDensityDpi, int defaultScreenDensityDpi, int dpThreshold) {
        return dp * screenDensityDpi / defaultScreenDensityDpi + dpThreshold;
    }

    /**
     * Returns twice code*totalCode+key: code 3, totalCode 4, key 5 give 17+17 = 34.
     */
    public static long combineLongs(long code, long totalCode, long key) {
        return (code * totalCode + key) + (code * totalCode + key);
    }

    /**
     * Modes other than 1 and 2 produce the four-letter text null, not a null reference.
     */
    public static String describeMode(int mode) {
        if (mode == 1) {
            return "EXPONENTIAL";
        }
        return mode == 2 ? "LINEAR" : "null";
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    /**
     * Returns the whole builder contents, so any text already in builder comes before the path.
     */
    public static String appendFilePath(File file, StringBuilder builder) {
        builder.append(file.getAbsolutePath());

        return builder.toString();
    }

    /**
     * Integer.toHexString is unsigned and lowercase: 255 gives ff, -1 gives ffffffff.
     */
    public static String appendHex(int value, StringBuilder builder) {
        builder.append(Integer.toHexString(value));

        return builder.toString();
    }

    public static String concat3(String first, String second, String third) {
        // new StringBuilder(first) throws NullPointerException for a null first, while concat
        // turns null into the text null.
        return (new StringBuilder(first)).append(second).append(third).toString();
    }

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

    /**
     * builder keeps its text after the call; target receives a copy of all of it, and the caller
     * continues with the returned builder seeded with start.
     */
    public static StringBuilder flushAndRestart(StringBuilder builder, String text, StringBuilder target, String start) {
        builder.append(text);
        target.append(builder.toString());
        return new StringBuilder(start);
    }

    /**
     * capacity only sizes the initial buffer; it does not limit the length.
     */
    public static StringBuilder newBuilder5(int capacity, String first, String second, String third, String fourth) {
        return (new StringBuilder(capacity)).append(first).append(second).append(third).append(fourth);
    }

    public static String concatWithInt(String text, int value) {
        return (new StringBuilder(text)).append(value).toString();
    }

    /**
     * Attaches an AtProtobuf property carrying the given tag and builds the descriptor, so tag is
     * the protobuf field number the encoder writes for this field.
     */
    public static FieldDescriptor withFieldTag(int tag, FieldDescriptor.Builder builder) {
        FieldDescriptor descriptor = builder.withProperty(AtProtobuf.builder().tag(tag).build()).build();

        return descriptor;
    }

    /**
     * Same pattern as flushAndRestart, but two strings are appended first and the copy goes into a
     * StringBuffer.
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

    /**
     * Returns a raw, mutable HashMap with one entry; callers may add further entries.
     */
    public static HashMap singletonMap(String key, String value) {
        HashMap map = new HashMap();
        map.put(key, value);

        return map;
    }

    public static Bundle bundleOf(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    public static int subtractProduct(int first, int second, int factor, int base) {
        // Computes base minus the sum times factor: 2, 3, 4, 100 gives 100 - 5*4 = 80.
        return base - (first + second) * factor;
    }

    /**
     * The int is appended in decimal; builder retains it, target gets a copy, and a new builder
     * starting with start is returned.
     */
    public static StringBuilder appendAndRestart(StringBuilder builder, int value, StringBuilder target, String start) {
        builder.append(value);
        target.append(builder.toString());

        return new StringBuilder(start);
    }

    @Override
    public void onConsumeResponse(BillingResult billingResult, String outToken) {
        String title = IngamePayment.paymentResultAction;
        Objects.toString(billingResult);
    }
}
