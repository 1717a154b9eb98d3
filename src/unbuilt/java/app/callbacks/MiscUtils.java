/*
 * Static string, hash and parcel helpers that share no state, plus a listener whose invoke only
 * throws a NullPointerException when handed null; the constructor ignores both arguments.
 */
package app.callbacks;

import android.os.Parcel;

import analytics.AnalyticsEventListener;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.mbridge.msdk.foundation.tools.aa_2;

import events.ListenerRegistry;

public final class MiscUtils implements ListenerRegistry.ResponseListener {

    public MiscUtils(AnalyticsEventListener.EventTime eventTime, float value) {
    }

    /**
     * Integer.hashCode(i) is i itself, so (3, 4, 31) gives (3 + 4) * 31 = 217; int overflow wraps
     * silently.
     */
    public static int combineHash(int i, int j, int k) {
        return (Integer.hashCode(i) + j) * k;
    }

    /**
     * The parcel is recycled after the binder is read, so the caller must not touch p afterwards.
     */
    public static IObjectWrapper bindObjectWrapper(Parcel p) {
        IObjectWrapper wrapper;
        wrapper = IObjectWrapper.Stub.asInterface(p.readStrongBinder());
        p.recycle();
        return wrapper;
    }

    public static String concat2(String k, int f, String p, int j) {
        return new StringBuilder(k).append(f).append(p).append(j).toString();
    }

    public static String appendChar(StringBuilder b, int i, char c) {
        b.append(i);
        b.append(c);
        return b.toString();
    }

    public static String appendStringAndChar(StringBuilder builder, String s, char x) {
        builder.append(s);
        builder.append(x);
        return builder.toString();
    }

    public static StringBuilder concat5(String y, String x, String w, String v, String u) {
        return new StringBuilder(y).append(x).append(w).append(v).append(u);
    }

    /**
     * str2 receives the builder's text after i and str are appended, and the caller gets a fresh
     * builder holding only e; for example ("a", 1, "b", sb, "c") puts "a1b" into sb and returns a
     * builder holding "c".
     */
    public static StringBuilder concatST(StringBuilder builder, int i, String str, StringBuffer str2, String e) {
        builder.append(i);
        builder.append(str);
        str2.append(builder.toString());
        return new StringBuilder(e);
    }

    public static void concat1(String str, int i, String str2) {
        aa_2.a(str2, new StringBuilder(str).append(i).toString());
    }

    @Override
    public void invoke(Object obj) {
        ((AnalyticsEventListener) obj).getClass();
    }
}
