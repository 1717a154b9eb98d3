/*
 * Holds static helpers for string building and mode naming plus one call into mbridge code. It
 * implements CancelListenerNoop with a readers ExtractorImpl, and ResponseListener with a cast to
 * PlayerTask.
 */
package androidx.concurrent.futures;

import com.mbridge.msdk.c.f_2;

import tasks.PlayerTask;

import media.CancelListenerNoop;
import media.Extractor;

import handlers.ResponseHandler;

import readers.ExtractorImpl;

public final class b_2 implements CancelListenerNoop, ResponseHandler.ResponseListener
{
    public b_2(final int value, final long time, final PlayerTask.EventInfo info) {}

    public static com.mbridge.msdk.c.e_2 b(final f_2 backOffConfig)
    {
        // The value from the chained d().h() call is passed straight to backOffConfig.b, whose
        // result is returned.
        return backOffConfig.b( com.mbridge.msdk.foundation.controller.b_2.d().h() );
    }

    public static String c(final int count, final String str1, final String str2)
    {
        return new StringBuilder( count ).append( str1 ).append( str2 ).toString();
    }

    public static String d(final int code, final StringBuilder sb)
    {
        // Hex is lowercase with no prefix or padding, e.g. code 255 appends ff and -1 appends
        // ffffffff.
        sb.append( Integer.toHexString( code ) );
        return sb.toString();
    }

    public static String e(final String gmsVersion, final String lifecycleRuntime, final String appsetIdProvider, final String playServicesPackageName, final String playServicesPackageVersion)
    {
        return new StringBuilder( gmsVersion ).append( lifecycleRuntime ).append( appsetIdProvider ).append( playServicesPackageName ).append( playServicesPackageVersion ).toString();
    }

    public static void f(StringBuilder deviceIp, String appName, String javaVendor, String osVersion)
    {
        deviceIp.append( appName );
        deviceIp.append( javaVendor );
        deviceIp.append( osVersion );
    }

    public static String g(int mMode)
    {
        // Only 1 and 2 have names. Every other value, including 0, gives the four-letter text
        // null, not a null reference.
        String msg = mMode == 1 ? "EXPONENTIAL"
                : mMode == 2 ? "LINEAR"
                : "null";

        return msg;
    }

    @Override
    public Extractor[] createExtractors()
    {
        return new Extractor[] { new ExtractorImpl() };
    }

    /**
     * The cast throws ClassCastException for anything other than a PlayerTask, and getClass throws
     * NullPointerException on null.
     */
    @Override
    public void invoke(final Object obj)
    {
        ((PlayerTask) obj).getClass();
    }
}
