/*
 * Collects independent static helpers that concatenate strings and pass the result to logging
 * calls, plus small implementations of ConsumeCallback, ResponseListener and CancelListenerNoop.
 * The string helpers either build a fresh StringBuilder or append to one the caller passes in. A
 * passed builder is mutated and keeps the appended text after the call. The interface methods do
 * little beyond a cast or creating one object.
 */
package android.support.v4.media.session;

import androidx.recyclerview.widget.RecyclerView;

import com.ironsource.mediationsdk.logger.IronLog;
import com.velmerex.softstarsdk.IngamePayment;

import common.ConsumeCallback;

import extractors.ExtractorImpl;

import handlers.ResponseHandler;

import media.CancelListenerNoop;
import media.Extractor;

import providers.Provider;

import services.ProviderImpl;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.ServiceConfigurationError;

import tasks.PlayerTask;

import jp.tjkapp.adfurikunsdk.moviereward.LogUtil;

public final class c_2 implements ConsumeCallback, ResponseHandler.ResponseListener, CancelListenerNoop
{
    public c_2() {}

    public static String b(final int initialCapacity, final String t1, final String t2, final String t3,
                           final String t4)
    {
        // initialCapacity only sizes the initial buffer; it does not limit the length of the
        // result.
        return new StringBuilder( initialCapacity ).append( t1 ).append( t2 ).append( t3 ).append( t4 ).toString();
    }

    public static String c(final RecyclerView rv, final StringBuilder rvLogMessage)
    {
        rvLogMessage.append( rv.exceptionLabel() );

        return rvLogMessage.toString();
    }

    public static String d(final StringBuilder paramsString, final long cpm, final String currency)
    {
        // cpm is appended as decimal digits with no separator, e.g. "cpm=", 150 and "USD" yield
        // cpm=150USD.
        paramsString.append( cpm );
        paramsString.append( currency );

        return paramsString.toString();
    }

    /**
     * @param t1 value 1
     * @param t2 value 2
     * @param t3 value 3
     * @return new {@link StringBuilder}
     */
    public static StringBuilder e(final String t1, final long t2, final String t3)
    {
        return new StringBuilder( t1 ).append( t2 ).append( t3 );
    }

    public static Iterator<Provider> f()
    {
        try
        {
            // The provider list is fixed to a single ProviderImpl. Any failure while creating it,
            // even an Error, is rethrown as ServiceConfigurationError, keeping its message and
            // cause.
            final List<Provider> providers = Arrays.asList( new Provider[] { new ProviderImpl() } );

            return providers.iterator();
        }
        catch (final Throwable t)
        {
            throw new ServiceConfigurationError( t.getMessage(), t );
        }
    }

    public static void g(final String interstitialAdContainerNotFound, final String adapterKey, final LogUtil.Companion logad, final String tag)
    {
        // The logged message is the two strings joined with no separator, logged under tag.
        logad.debug( tag, interstitialAdContainerNotFound + adapterKey );
    }

    public static void h(final StringBuilder sb, final String mAwesomeString, final String name, final IronLog instance)
    {
        sb.append( mAwesomeString );
        sb.append( name );

        instance.verbose( sb.toString() );
    }

    public static void i(StringBuilder builder, String creativeId, LogUtil.Companion instance, String key)
    {
        builder.append( creativeId );

        instance.debug( key, builder.toString() );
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

    @Override
    public void onConsumeResponse(final com.android.billingclient.api.a_2 billingResult, final String purchaseToken)
    {
        final String action = IngamePayment.paymentResultAction;
        Objects.toString( billingResult );
    }

    public c_2(final PlayerTask.EventInfo info, final int value) {}
}
