package com.velmerex.softstarsdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import server.GameServer;

/** Shared set-up of the account screens' tests: the game server stand-in and a signed-in guest account. */
final class AccountTestSupport {
    static GameServer server;

    static void startServer() throws IOException {
        server = GameServer.start();
    }

    /** Stores a guest account on the server and signs the SDK in as it (login type 0). */
    static Map<String, String> signIn(Context context, String accId) {
        Map<String, String> account = new ConcurrentHashMap<>();
        account.put("AccID", accId);
        account.put("Uid", "U-" + accId);
        account.put("Token", "T-" + accId);
        account.put("Pwd", "secret1");
        account.put("SGAccID", "SG-" + accId);
        account.put("AccWSGFlag", "0");
        server.accounts.put(accId, account);
        context.getSharedPreferences("Preference", Context.MODE_PRIVATE).edit()
                .putString("GameID", "NCA")
                .putString("Version", "Ver:4.0.19_2024/05/10")
                .putInt("LoginType", 0)
                .putString("AccID_0", accId)
                .putString("Uid_0", "U-" + accId)
                .putString("Token_0", "T-" + accId)
                .commit();
        return account;
    }

    /** What the server sends at url, as a browser or image loader gets it (an error status throws). */
    static String fetch(String url) throws IOException {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** Runs the main looper until the server's reply has been handled. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no reply from the game server");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
