/*
 * Gathers stateless static arithmetic and string-building helpers, some of which forward their
 * result to calls on zzfr, x_2 and aa_2. It also implements CancelListenerNoop by returning a
 * single parsers ExtractorImpl. Each helper works on its arguments alone.
 */
package androidx.concurrent.futures;

import com.applovin.impl.sdk.x_2;
import com.applovin.mediation.MaxAdListener;
import com.google.android.gms.measurement.internal.zzfr;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.proto.AtProtobuf;
import com.mbridge.msdk.foundation.tools.aa_2;

import media.CancelListenerNoop;
import media.Extractor;

import parsers.ExtractorImpl;

public final class a_2 implements CancelListenerNoop
{

    public static float b(float filledSegmentLength, float trackInset, float totalLength, float segLength)
    {
        // Example: b(0.75f, 0.25f, 100f, 10f) = (0.75 - 0.25) * 100 + 10 = 60.
        return (filledSegmentLength - trackInset) * totalLength + segLength;
    }

    public static int c(int totalLength, int segLength, int gapLength, int filledSegmentLength)
    {
        // Integer arithmetic multiplies before dividing, so c(7, 3, 2, 1) = 1 + 21 / 2 = 1 + 10 =
        // 11. The fraction is truncated, gapLength 0 throws ArithmeticException, and a large
        // product can overflow int.
        return filledSegmentLength + (((totalLength * segLength) / gapLength));
    }

    public static FieldDescriptor d(int value, final FieldDescriptor.Builder builder)
    {
        // Attaches an AtProtobuf annotation carrying value as its tag number to the field
        // descriptor being built.
        return builder.withProperty( AtProtobuf.builder().tag( value ).build() ).build();
    }

    public static String e(final String eventId, final String enableVerboseLogging)
    {
        return eventId + enableVerboseLogging;
    }

    public static StringBuilder f(int i, String intentAction, String stringExtra, String stringExtra2, String str)
    {
        final StringBuilder stringBuilder = new StringBuilder( i ).append( intentAction );
        return stringBuilder.append( stringExtra ).append( stringExtra2 ).append( str );
    }

    public static StringBuilder g(String aqua, int firstValue, String separator, int activity, String display)
    {
        StringBuilder sb = new StringBuilder( aqua );
        sb.append( firstValue );
        sb.append( separator );
        sb.append( activity );
        sb.append( display );

        return sb;
    }

    public static void h(final zzfr context, String reason)
    {
        context.zzay().zzk().zza( reason );
    }

    public static void i(String val, String networkName, x_2 def, String jsonObject)
    {
        def.f( jsonObject, val + networkName );
    }

    public static void j(String intentSender, Throwable json, String jsonObject)
    {
        // A Throwable concatenates as its toString, class name plus message; a null json gives the
        // text null.
        final String str = intentSender + json;

        aa_2.d( jsonObject, str );
    }

    public static void k(final StringBuilder builder, final MaxAdListener format, final x_2 def, final String mOperationMode)
    {
        // format is appended via its toString. The whole builder text then goes to def.f, with
        // mOperationMode as the first argument.
        builder.append( format );
        def.f( mOperationMode, builder.toString() );
    }

    public static int l(int initialDelay, int maxRetries, int factor, int currentTry)
    {
        // Example: l(2, 3, 4, 30) = 30 - (2 + 3) * 4 = 10; a negative result is returned as is.
        int retriesUsed = (initialDelay + maxRetries) * factor;
        return currentTry - retriesUsed;
    }

    @Override
    public Extractor[] createExtractors()
    {
        return new Extractor[] { new ExtractorImpl() };
    }
}
