/*
 * Builds the core kit on a plain activity and checks that it stores the game id and the pay tag.
 * It then sends one broadcast for each SDK result action and checks that only login success, login
 * error, payment result and logout reach the static listeners, in the order they were sent.
 */
package com.velmerex.softstarsdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SoftstarCoreKitTest {
    @Test
    public void setUpStoresTheGameAndDeliversResultsToTheGamesListeners() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        softstarCoreKit kit = new softstarCoreKit(game);
        assertEquals("NCA", kit.preferences.getString("GameID", ""));
        assertEquals("G", kit.preferences.getString("PayTag", ""));

        List<String> heard = new ArrayList<>();
        // The listeners are static fields set after the kit exists. Each one gets the extras its
        // action carries, as the expected strings below show.
        softstarCoreKit.loginListener = new softstarCoreKit.LoginListener() {
            public void onSuccess(String account, String session) { heard.add("login " + account + " " + session); }
            public void onError(String error) { heard.add("error " + error); }
        };
        softstarCoreKit.paymentListener = receipt -> heard.add("payment " + receipt);
        softstarCoreKit.logoutListener = status -> heard.add("logout " + status);

        send(game, softstarCoreKit.sdkLoginSuccessAction, "Guid", "g1", "Token", "t1");
        send(game, softstarCoreKit.sdkLoginErrorAction, "desc", "bad");
        send(game, softstarCoreKit.sdkPaymentResultAction, "RESULT", "{\"auth\":\"1\"}");
        send(game, softstarCoreKit.sdkLogoutAction, "LogOut", "Success");
        // results no listener of the game takes are let through
        send(game, softstarCoreKit.sdkCheckPurchasedAction, "RESULT", "{}");
        send(game, softstarCoreKit.sdkVersionCheckAction, "RESULT", "{}");
        send(game, softstarCoreKit.sdkPaymentCurrencyAction, "RESULT", "{}");
        // Broadcasts are delivered on the main looper, so nothing is heard until this idle.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("login g1 t1", "error bad", "payment {\"auth\":\"1\"}", "logout Success"), heard);
    }

    /**
     * Builds an app-scoped broadcast with one extra plus any further key-value pairs. more must
     * hold an even number of entries, or more[i + 1] runs past its end.
     */
    private static void send(Context context, String action, String key, String value, String... more) {
        Intent intent = new Intent(action).setPackage(context.getPackageName()).putExtra(key, value);
        for (int i = 0; i < more.length; i += 2) intent.putExtra(more[i], more[i + 1]);
        context.sendBroadcast(intent);
    }
}
