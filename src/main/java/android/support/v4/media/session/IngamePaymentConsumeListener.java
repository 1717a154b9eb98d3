/*
 * Collects independent static helpers that concatenate strings, plus a small implementation of
 * ConsumeResponseListener. The string helpers either build a fresh StringBuilder or append to one the
 * caller passes in. A passed builder is mutated and keeps the appended text after the call. (The
 * helpers and listeners that log through or build objects of the ad and media libraries are left
 * out of this build.)
 */
package android.support.v4.media.session;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.velmerex.softstarsdk.IngamePayment;

import java.util.Objects;

public final class IngamePaymentConsumeListener implements ConsumeResponseListener
{
    public IngamePaymentConsumeListener() {}

    public static String b(final int initialCapacity, final String t1, final String t2, final String t3,
                           final String t4)
    {
        // initialCapacity only sizes the initial buffer; it does not limit the length of the
        // result.
        return new StringBuilder( initialCapacity ).append( t1 ).append( t2 ).append( t3 ).append( t4 ).toString();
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

    @Override
    public void onConsumeResponse(final BillingResult billingResult, final String purchaseToken)
    {
        final String action = IngamePayment.paymentResultAction;
        Objects.toString( billingResult );
    }
}
