/*
 * Checks which page the news screen loads for a game: with the fansflag extra the fans page,
 * without it the news page. Each loaded URL must be served by the local test server with the game
 * id in its content.
 */
package com.velmerex.softstarsdk;

import static com.velmerex.softstarsdk.AccountTestSupport.fetch;
import static com.velmerex.softstarsdk.AccountTestSupport.server;
import static com.velmerex.softstarsdk.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewsPageTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AccountTestSupport.startServer();
    }

    /**
     * Builds the screen, waits until the web view has been given a URL, then fetches that URL and
     * asserts the page mentions NCA, so a URL the server cannot serve also fails.
     */
    private static String loadedPage(Intent intent) throws Exception {
        NewsPage page = Robolectric.buildActivity(NewsPage.class, intent).setup().get();
        waitFor(() -> shadowOf(page.webView).getLastLoadedUrl() != null);
        String url = shadowOf(page.webView).getLastLoadedUrl();
        assertTrue(fetch(url).contains("NCA"));
        return url;
    }

    @Test
    public void fansFlagOpensTheFansPageTheServerNames() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, NewsPage.class).putExtra("GAME_ID", "NCA").putExtra("fansflag", "fansflag");
        // The flag's value is the string fansflag itself, the same value the floating menu's fans
        // button is expected to put.
        assertEquals(server.url + "/fans/NCA", loadedPage(intent));
    }

    @Test
    public void withoutTheFlagTheNewsPageOpens() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, NewsPage.class).putExtra("GAME_ID", "NCA");
        assertEquals(server.url + "/news/NCA", loadedPage(intent));
    }
}
