/*
 * Checks that the reward web page is loaded with the player's ids and that the screen closes when
 * the page reaches its result address. The page address is built from the softstar.server system
 * property when it is set; the first test also clears the property to check the built-in address,
 * then restores it. The cancel button is expected to finish the screen with RESULT_OK.
 */
package com.velmerex.softstarsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HamiWebviewTest {
    @Test
    public void rewardPageIsOpenedForThePlayerOnTheNamedServerAndClosesOnTheResultPage() throws Exception {
        // Starting the test server here is what puts its address in softstar.server. The later
        // block relies on that, since it restores the property to this server's url.
        AccountTestSupport.startServer();
        Context context = RuntimeEnvironment.getApplication();
        // Login type 7 selects the Guid_7 key, so the URL must carry G-42. commit writes
        // synchronously, so the values are in place before the activity reads them.
        context.getSharedPreferences("Preference", Context.MODE_PRIVATE).edit()
                .putInt("LoginType", 7).putString("Guid_7", "G-42").putString("Chaname", "hero").commit();
        Intent intent = new Intent(context, HamiWebview.class).putExtra("GAME_ID", "NCA").putExtra("server_id", "3");
        HamiWebview page = Robolectric.buildActivity(HamiWebview.class, intent).setup().get();

        String url = shadowOf(page.webView).getLastLoadedUrl();
        // Worked example: GAME_ID NCA, server_id 3, Guid G-42 and name hero give the path
        // /ExternalReward/Hami/index/NCA?Guid=G-42&ServerID=3&ChaID=hero under the server address.
        assertEquals(AccountTestSupport.server.url + "/ExternalReward/Hami/index/NCA?Guid=G-42&ServerID=3&ChaID=hero", url);
        // Fetching the URL from the test server checks that the query it built is one that server
        // answers with the player's Guid.
        assertTrue(AccountTestSupport.fetch(url).contains("Guid=G-42"));
        // The WebView client is called directly with a finished result page, as the web view would
        // do, and the screen must then start finishing.
        shadowOf(page.webView).getWebViewClient().onPageFinished(page.webView, "https://hamigame.e7play.com/result.html");
        assertTrue(page.isFinishing());

        // without the setting the code's own address stays
        System.clearProperty("softstar.server");
        try {
            page = Robolectric.buildActivity(HamiWebview.class, intent).setup().get();
            assertEquals("https://mmm-dev.publisher.example/ExternalReward/Hami/index/NCA?Guid=G-42&ServerID=3&ChaID=hero",
                    shadowOf(page.webView).getLastLoadedUrl());
        } finally {
            System.setProperty("softstar.server", AccountTestSupport.server.url);
        }
    }

    @Test
    public void cancelReturnsOk() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, HamiWebview.class).putExtra("GAME_ID", "NCA").putExtra("server_id", "3");
        HamiWebview page = Robolectric.buildActivity(HamiWebview.class, intent).setup().get();
        page.cancelButton.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());
    }
}
