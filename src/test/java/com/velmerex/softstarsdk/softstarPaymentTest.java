/*
 * Opens the payment web page for a signed-in guest and checks the two ways it reports back: the
 * page's script calling the objResult bridge, and the cancel button. Both end in a broadcast on
 * PAYMENT_RESULT_ACTION whose RESULT extra is JSON with auth and desc fields. A receiver
 * registered before the page starts collects these broadcasts.
 */
package com.velmerex.softstarsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import app.dispatch2.PaymentResultBridge;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class softstarPaymentTest {
    private final List<Intent> results = new ArrayList<>();
    private softstarPayment payment;

    @BeforeClass
    public static void startServer() throws Exception {
        GameServer.start();
    }

    @Before
    public void openPayPage() {
        Context app = RuntimeEnvironment.getApplication();
        // Stores a guest login, LoginType 0 with its Uid_0 and Token_0, before the page starts.
        app.getSharedPreferences("Preference", Context.MODE_PRIVATE).edit()
                .putInt("LoginType", 0).putString("Uid_0", "u300").putString("Token_0", "t300").apply();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                results.add(intent);
            }
        }, new IntentFilter(softstarPayment.PAYMENT_RESULT_ACTION), Context.RECEIVER_NOT_EXPORTED);
        payment = Robolectric.buildActivity(softstarPayment.class, new Intent().putExtra("GAME_ID", "NCA")
                .putExtra("server_id", "S1").putExtra("chaname", "hero").putExtra("PayTag", "M")
                .putExtra("CardPayID", "card50")).setup().get();
    }

    @Test
    public void payPageResultIsBroadcastAndShown() throws Exception {
        // the page's script reports its result through the objResult bridge
        Uri page = Uri.parse(shadowOf(payment.webView).getLastLoadedUrl());
        assertEquals("/mobile_main", page.getPath());
        String html;
        // Fetches the same page from the test server with the query the WebView was given, so that
        // the script's call can be read from the HTML and made by hand.
        try (InputStream in = new URL(GameServer.start().url + page.getPath() + "?" + page.getEncodedQuery()).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Captures the single-quoted argument of the first objResult.showResult call in the HTML.
        Matcher call = Pattern.compile("objResult\\.showResult\\('([^']*)'\\)").matcher(html);
        assertTrue(html, call.find());
        // the WebView calls it on its JavaScript bridge thread
        Thread bridge = new Thread(() -> ((PaymentResultBridge) shadowOf(payment.webView).getJavascriptInterface("objResult")).showResult(call.group(1)));
        bridge.start();
        // join makes the bridge call finish before the main looper is idled, so whatever it hands
        // to the main thread is already queued when idle runs it.
        bridge.join();
        shadowOf(Looper.getMainLooper()).idle();

        JSONObject result = new JSONObject(results.get(0).getStringExtra("RESULT"));
        assertEquals("0", result.getString("auth"));
        assertEquals("No payment can be made here", result.getString("desc"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        // The dialog shows the same desc that the broadcast carries.
        assertEquals(result.getString("desc"), shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void cancelButtonReportsTheCancelAndCloses() throws Exception {
        payment.cancelButton.performClick();
        // Idles so the result broadcast reaches the receiver before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("0", new JSONObject(results.get(0).getStringExtra("RESULT")).getString("auth"));
        assertTrue(payment.isFinishing());
    }
}
