/*
 * Feeds install-referrer broadcasts straight into CustomReceiver.onReceive and checks the REF
 * preferences. The utm parameters are stored URL-decoded, so %20 becomes a space, while the
 * parameter named other is not stored. A later referrer overwrites an earlier value. A parameter
 * with no equals sign does not stop the rest from being stored.
 */
package com.velmerex.softstarsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomReceiverTest {
    @Test
    public void installReferrerStoresUtmValues() {
        Context context = RuntimeEnvironment.getApplication();
        Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "utm_source=store&utm_campaign=spring%20sale&other=x");
        new CustomReceiver().onReceive(context, referrer);

        SharedPreferences ref = context.getSharedPreferences("REF", Context.MODE_PRIVATE);
        assertEquals("store", ref.getString("utm_source", null));
        assertEquals("spring sale", ref.getString("utm_campaign", null));
        assertFalse(ref.contains("other"));

        // putExtra replaces the referrer on the same intent, so utm_source goes from store to
        // newsletter.
        new CustomReceiver().onReceive(context, referrer.putExtra("referrer", "utm_source=newsletter"));
        assertEquals("newsletter", ref.getString("utm_source", null));

        // a parameter without a value leaves the others to be stored
        new CustomReceiver().onReceive(context, referrer.putExtra("referrer", "utm_medium=cpc&fromstore"));
        assertEquals("cpc", ref.getString("utm_medium", null));
    }
}
