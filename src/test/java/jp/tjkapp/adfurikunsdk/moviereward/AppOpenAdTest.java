/*
 * Drives the app-open ad end to end under Robolectric against a local AdServer. Each test places a
 * network list for an app id on the server, builds an AdfurikunAppOpenAd for that id, and checks
 * both the listener calls and the events posted back to the server. Time passes only when await
 * advances the main looper's clock, one second per round, so deadlines such as load(100) expire
 * between rounds. The tests cover every app-open network in turn, the network that delivery-weight
 * modes 1, 2 and 3 pick, and how a load's deadline interacts with a late answer or a later
 * initialize. The adstub.noFill property, cleared after each test, names the networks that the
 * tests expect to have no ad.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import jp.tjkapp.adfurikunsdk.moviereward.tracker.event.AdfurikunEventTracker;
import server.AdServer;
import standin.PlainAd;

/** The SDK's app-open ad as an app uses it: initialize, load, play, destroy. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until dalnorix.GlobalVariables is built
public class AppOpenAdTest {
    private AdServer server;
    private Application app;
    private Activity game;

    @Before
    public void setUp() throws Exception {
        server = AdServer.start();
        app = RuntimeEnvironment.getApplication();
        // The SDK is initialized with this test's application before tracker data is cleared and
        // before any ad is built.
        AdfurikunSdk.init(app);
        // Drops tracker event data left from an earlier run, so the server sees only this test's
        // events.
        AdfurikunEventTracker.INSTANCE.clearEventData();
        // A plain Activity taken to the resumed state; every ad in these tests is built and played
        // on it.
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // System properties are process-wide, so a no-fill setting must not carry into the next
        // test.
        System.clearProperty("adstub.noFill");
    }

    /** Runs the main looper (and its clock) until the condition holds. */
    private static <T> T await(Supplier<T> condition) {
        // Waits at most 20 seconds of wall time. Each round advances the looper clock by one
        // second and runs the tasks due in it, then tests the condition. Both null and
        // Boolean.FALSE mean "not yet", so one helper serves boolean checks as well as lookups
        // that return the found value.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            T value = condition.get();
            if (value != null && !Boolean.FALSE.equals(value)) return value;
            try {
                // The short real sleep lets work on other threads progress between rounds.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // fail always throws, so the return below is never reached.
        fail("timed out");
        return null;
    }

    private static List<String> listen(AdfurikunAppOpenAd ad) {
        // Each callback is recorded as a short string in arrival order. Tests compare the whole
        // list, so any extra or missing callback fails them.
        List<String> calls = new ArrayList<>();
        ad.setAdfurikunAppOpenAdListener(new AdfurikunAppOpenAdListener() {
            @Override public void onAppOpenAdPrepareSuccess(AdfurikunAppOpenAd appOpenAd) { calls.add("prepared"); }
            @Override public void onAppOpenAdPrepareFailure(AdfurikunAppOpenAd appOpenAd, AdfurikunMovieError.MovieErrorType type) { calls.add("failure " + type); }
            // Start, play failure and close carry the network key, so tests can tell which network
            // served the ad.
            @Override public void onStartPlaying(AppOpenAdData data) { calls.add("start " + data.getAdnetworkKey()); }
            @Override public void onFailedPlaying(AppOpenAdData data, AdfurikunMovieError error) { calls.add("failed " + data.getAdnetworkKey()); }
            @Override public void onAdClose(AppOpenAdData data) { calls.add("close " + data.getAdnetworkKey()); }
        });
        return calls;
    }

    /** The ad screen the SDK or a network started, shown and closed. */
    @SuppressWarnings("unchecked")
    private void watchNextAd() throws Exception {
        // The intent of whatever activity was started last is turned back into its class, so the
        // screen built is the one the SDK or the network opened.
        Intent intent = await(() -> shadowOf(app).getNextStartedActivity());
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity ad = Robolectric.buildActivity(screen, intent).setup().get();
        // Moves the clock 100 ms past PlainAd.PLAY_MILLIS so the ad has played through before
        // close is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PlainAd.PLAY_MILLIS + 100));
        ad.findViewById(android.R.id.closeButton).performClick();
    }

    /** The network whose ad became ready for the app id, from the ad_ready event. */
    private String readyNetwork(String appId) {
        // Matches ad_ready events on app.id because several ads post to the same server. It
        // returns null until a match appears, which keeps await polling.
        return await(() -> {
            for (JSONObject event : server.events("ad_ready")) {
                if (appId.equals(event.optJSONObject("app").optString("id"))) {
                    return event.optJSONObject("event").optJSONObject("ext").optString("adnetwork_key");
                }
            }
            return null;
        });
    }

    @Test
    public void everyNetworkPreparesPlaysLoadsAgainAndIsDestroyed() throws Exception {
        // Runs one pass per app-open network. Each network gets its own app id, open-<key>,
        // listing only that network, so the network that serves is known in advance.
        JSONArray networks = AdServer.appOpenNetworks();
        for (int i = 0; i < networks.length(); i++) {
            String key = networks.getJSONObject(i).getString("adnetwork_key");
            String appId = "open-" + key;
            server.networks.put(appId, new JSONArray().put(networks.getJSONObject(i)));
            AdfurikunAppOpenAd ad = new AdfurikunAppOpenAd(appId, game);
            List<String> calls = listen(ad);

            ad.initialize(null);
            await(() -> calls.contains("prepared"));
            assertTrue(key, ad.isPrepared());
            ad.play(game);
            watchNextAd();
            await(() -> calls.contains("close " + key));
            // A played ad is used up: after its close, isPrepared is false until the next load.
            assertEquals(Arrays.asList("prepared", "start " + key, "close " + key), calls);
            assertFalse(key, ad.isPrepared());

            // Loads again with a 5000 ms deadline; the fourth callback must be prepared.
            ad.load(5000);
            await(() -> calls.size() == 4);
            assertEquals("prepared", calls.get(3));
            ad.destroy();
            assertFalse(key, ad.isPrepared());
        }
        // After all passes, the first debug event posted to the server must mention appopenad in
        // its result.
        JSONObject debug = await(() -> server.events("debug").isEmpty() ? null : server.events("debug").get(0));
        assertTrue(debug.toString(), debug.getJSONObject("event").getJSONObject("ext").getString("result").contains("appopenad"));
    }

    @Test
    public void loadTakesTheNetworksInTheOrderOfTheDeliveryWeightMode() throws Exception {
        // Each list names a low weight first: the mode, not the list, decides.
        server.networks.put("open-random", new JSONArray()
                .put(AdServer.network("6090", 0, "appid", "pangle-app", "ad_slot_id", "pangle-open"))
                .put(AdServer.network("6160", 10, "ad_unit_id", "admob-unit")));
        // In mode 1, weights 0 and 10 leave 6160 as the only network that can be drawn.
        server.deliveryWeightModes.put("open-random", 1);
        server.networks.put("open-waterfall", new JSONArray()
                .put(AdServer.network("6090", 10, "appid", "pangle-app", "ad_slot_id", "pangle-open"))
                .put(AdServer.network("6120", 20, "app_key", "k", "app_id", "a", "placement_id", "p", "unit_id", "u"))
                .put(AdServer.network("6160", 30, "ad_unit_id", "admob-unit")));
        // In mode 2 the test expects the heaviest network first: 6160 (30), then 6120 (20), then
        // 6090 (10).
        server.deliveryWeightModes.put("open-waterfall", 2);
        server.networks.put("open-hybrid", new JSONArray()
                .put(AdServer.network("6090", 10, "appid", "pangle-app", "ad_slot_id", "pangle-open"))
                .put(AdServer.network("6120", 20, "app_key", "k", "app_id", "a", "placement_id", "p", "unit_id", "u")));
        // In mode 3 the test expects 6120, the heavier of its two networks at weights 10 and 20.
        server.deliveryWeightModes.put("open-hybrid", 3);

        new AdfurikunAppOpenAd("open-random", game).initialize(null);
        assertEquals("6160", readyNetwork("open-random"));
        new AdfurikunAppOpenAd("open-hybrid", game).initialize(null);
        assertEquals("6120", readyNetwork("open-hybrid"));

        // The heaviest network has no ad: the next heaviest follows.
        System.setProperty("adstub.noFill", "AdMob");
        AdfurikunAppOpenAd waterfall = new AdfurikunAppOpenAd("open-waterfall", game);
        List<String> calls = listen(waterfall);
        waterfall.initialize(null);
        // With 6160 at weight 30 having no ad, 6120 at weight 20 is expected to become ready.
        assertEquals("6120", readyNetwork("open-waterfall"));
        await(() -> calls.contains("prepared"));

        // A network of weight 0 is never drawn.
        AdfurikunAppOpenAd random = new AdfurikunAppOpenAd("open-random", game);
        List<String> randomCalls = listen(random);
        random.initialize(null);
        await(() -> !randomCalls.isEmpty());
        assertEquals(Arrays.asList("failure NO_AD"), randomCalls);
    }

    @Test
    public void loadAnsweredAfterItsTimeoutFails() {
        AdfurikunAppOpenAd ad = new AdfurikunAppOpenAd(AdServer.APP_OPEN_APP_ID, game);
        List<String> calls = listen(ad);
        ad.initialize(null);
        await(() -> calls.contains("prepared"));

        // The load gets a 100 ms deadline on the looper clock.
        ad.load(100);
        // The network's answer comes in after the deadline.
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        await(() -> calls.size() > 1);
        // The late answer must end in failure NO_AD, with no second prepared.
        assertEquals(Arrays.asList("prepared", "failure NO_AD"), calls);
    }

    @Test
    public void initializeAfterAnEndedLoadIsNotFailedByItsDeadline() throws Exception {
        AdfurikunAppOpenAd ad = new AdfurikunAppOpenAd(AdServer.APP_OPEN_APP_ID, game);
        List<String> calls = listen(ad);
        // nothing is kept yet: the load fails at once, and then its deadline passes
        ad.load(100);
        await(() -> !calls.isEmpty());
        // A real 200 ms wait lets the first load's 100 ms deadline pass before initialize runs.
        Thread.sleep(200);

        ad.initialize(null);
        await(() -> calls.size() > 1);
        // The order must be failure then prepared. The first load's expired deadline must not turn
        // the load started by initialize into a second failure.
        assertEquals(Arrays.asList("failure NO_AD", "prepared"), calls);
    }
}
