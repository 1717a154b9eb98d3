/*
 * Reads the "referrer" extra of a received broadcast as a URL query string and saves the UTM
 * fields it holds to the private "REF" preferences. parseQuery yields the decoded pairs in order,
 * and onReceive keeps only the keys named in utmKeys.
 */
package com.velmerex.softstarsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BaseBundle;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;

public class CustomReceiver extends BroadcastReceiver {
    public CustomReceiver() {
    }

    // Splits a query string into decoded key/value pairs.
    public static LinkedHashMap parseQuery(String query) throws UnsupportedEncodingException {
        LinkedHashMap params = new LinkedHashMap();

        String[] spearedParms = query.split("&");

        if (spearedParms.length >= 1) {
            for (String spearedParm : spearedParms) {
                int index = spearedParm.indexOf("=");
                // Pieces without '=' are skipped, including the empty piece "&&" produces; only
                // the first '=' splits, so "a=b=c" gives key "a" and value "b=c".
                if (index < 0) continue;
                String key = URLDecoder.decode(spearedParm.substring(0, index), "UTF-8");
                String value = URLDecoder.decode(spearedParm.substring(index + 1), "UTF-8");
                params.put(key, value);
            }
        }

        return params;
    }

    public final String[] utmKeys = {"utm_campaign", "utm_source", "utm_medium", "utm_term", "utm_content"};

    // Stores the UTM parameters of the install referrer.
    @Override
    public final void onReceive(Context context, Intent intent) {
        BaseBundle extras = intent.getExtras();
        // If the extras or the referrer are null, parsing throws and the catch drops the whole
        // update, so nothing is written.
        try {
            LinkedHashMap params = parseQuery(extras.getString("referrer"));
            SharedPreferences refPref = context.getSharedPreferences("REF", Context.MODE_PRIVATE);

            SharedPreferences.Editor refEditor = refPref.edit();
            // Keys absent from this referrer are not cleared, so values saved earlier survive.
            for (String key : utmKeys) {
                String value = (String) params.get(key);
                if (value != null) {
                    refEditor.putString(key, value);
                }
            }

            refEditor.apply();
        } catch (Exception ignored) {
        }
    }
}
