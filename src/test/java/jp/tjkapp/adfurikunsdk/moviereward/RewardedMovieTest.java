/*
 * Drives the rewarded-movie SDK under Robolectric with a local AdServer, from two sides. The
 * engine side goes through AdMoviePlayer and the outcomes recorded in WrapJNI.calls; the app side
 * goes through AdfurikunMovieReward and its listener. Tests place each app id's network list on
 * the server, then load, play and close ads by building whatever activity was started and pressing
 * its close button once the looper clock has passed PlainAd.PLAY_MILLIS. Checks cover listener
 * call order, the tracking events on the server and their fields, unconfigured and no-fill
 * failures, pause and resume timings, crash capture and later sending, the file-backed event
 * queue, and own image and movie ads.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.VideoView;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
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
import org.robolectric.android.controller.ActivityController;

import com.softstar.dwave.R;
import com.vungle.warren.InitCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

import dalnorix.AdMoviePlayer;
import dalnorix.WrapJNI;
import jp.tjkapp.adfurikunsdk.moviereward.tracker.event.AdfurikunEventTracker;
import server.AdServer;
import standin.PlainAd;

@RunWith(RobolectricTestRunner.class)
public class RewardedMovieTest {
    private AdServer server;
    private Application app;
    private Activity game;

    @Before
    public void setUp() throws Exception {
        server = AdServer.start();
        // Events from earlier tests are dropped, so server.events(type).get(0) is this test's
        // first event of that type.
        server.events.clear();
        app = RuntimeEnvironment.getApplication();
        // Each test has a new application and loopers: drop what the last one left in flight, and give
        // the Vungle stand-in (which keeps its first init's context) this one.
        AdfurikunEventTracker.INSTANCE.clearEventData();
        // Cleared so that engineOutcomes sees only this test's engine callbacks.
        WrapJNI.calls.clear();
        Vungle.init("vungle-app", app, new InitCallback() {
            @Override public void onSuccess() { }
            @Override public void onError(VungleException exception) { }
            @Override public void onAutoCacheAdAvailable(String placementId) { }
        });
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        System.clearProperty("adstub.noFill");
    }

    /** Runs the main looper (and its clock) until the condition holds. */
    private static <T> T await(Supplier<T> condition) {
        // Returns the first value that is neither null nor Boolean.FALSE. Each round advances the
        // main looper clock by one second, for at most 20 seconds of wall time. fail always
        // throws, so the trailing return is never reached.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            T value = condition.get();
            if (value != null && !Boolean.FALSE.equals(value)) return value;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
        return null;
    }

    /** The ad screen the SDK or a network started, shown. */
    @SuppressWarnings("unchecked")
    private Activity openNextAd() throws Exception {
        // The started activity's class comes from its intent's component name, so this builds the
        // SDK screen or the network's own screen alike.
        Intent intent = await(() -> shadowOf(app).getNextStartedActivity());
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The next ad screen played through and closed. */
    private void watchNextAd() throws Exception {
        Activity ad = openNextAd();
        // Moves the clock 100 ms past PLAY_MILLIS so the ad counts as played through before close
        // is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PlainAd.PLAY_MILLIS + 100));
        ad.findViewById(android.R.id.closeButton).performClick();
    }

    /** The movie outcomes the engine has heard, once there is one. */
    private static List<String> engineOutcomes() {
        // Reads WrapJNI.calls under the list's own lock because engine callbacks may add to it
        // from another thread. An empty result becomes null so that await keeps polling. The list
        // is taken as soon as one outcome exists, so an outcome arriving later is not in it.
        return await(() -> {
            List<String> outcomes = new ArrayList<>();
            synchronized (WrapJNI.calls) {
                for (String call : WrapJNI.calls) {
                    if (call.startsWith("adRewardMovieResult")) outcomes.add(call);
                }
            }
            return outcomes.isEmpty() ? null : outcomes;
        });
    }

    private static List<String> listen(AdfurikunMovieReward reward) {
        // Each listener callback is recorded in arrival order as a short string, and the network
        // key is appended where the callback carries data.
        List<String> calls = new ArrayList<>();
        reward.setAdfurikunMovieRewardListener(new AdfurikunMovieRewardListener() {
            @Override public void onPrepareSuccess(boolean isTestMode) { calls.add("prepared"); }
            @Override public void onPrepareFailure(AdfurikunMovieError error) { calls.add("failure " + error.getErrorType()); }
            @Override public void onStartPlaying(MovieRewardData data) { calls.add("start " + data.getAdnetworkKey()); }
            @Override public void onFinishedPlaying(MovieRewardData data) { calls.add("finish " + data.getAdnetworkKey()); }
            @Override public void onFailedPlaying(MovieRewardData data, AdfurikunMovieError error) { calls.add("failed " + data.getAdnetworkKey()); }
            @Override public void onAdClose(MovieRewardData data) { calls.add("close " + data.getAdnetworkKey()); }
        });
        return calls;
    }

    @Test
    public void engineCallPlaysRewardedMovieAndPostsItsEvents() throws Exception {
        // The engine's app id gets one Vungle network, key 6003 at weight 10.
        server.networks.put(AdServer.GAME_APP_ID, new JSONArray()
                .put(AdServer.network("6003", 10, "application_id", "vungle-app", "placement_reference_id", "REWARD-1")));

        AdMoviePlayer player = new AdMoviePlayer();
        // play is called with no explicit load, and the test expects an ad screen to open.
        player.play();
        watchNextAd();

        // Each of these nine event types must reach the server tagged with the game's app id.
        // Every type is awaited separately, so their order of arrival is not checked.
        for (String type : new String[]{"app_init", "ad_load", "ad_lookup", "ad_ready", "ad_fill",
                "video_impression", "video_finish", "rewarded", "video_close"}) {
            JSONObject event = await(() -> server.events(type).isEmpty() ? null : server.events(type).get(0));
            assertEquals(AdServer.GAME_APP_ID, event.getJSONObject("app").getString("id"));
        }
        // The close event must name network 6003, with the user ad id ad-6003.
        JSONObject close = server.events("video_close").get(0).getJSONObject("event").getJSONObject("ext");
        assertEquals("6003", close.getString("adnetwork_key"));
        assertEquals("ad-6003", close.getString("user_ad_id"));
        // One played and closed ad gives exactly one engine outcome: rewarded true, from Vungle.
        assertEquals(Arrays.asList("adRewardMovieResult[true, Vungle]"), engineOutcomes());
    }

    @Test
    public void movieClosedBeforeItsEndIsNotRewardedAtTheEngine() throws Exception {
        server.networks.put(AdServer.GAME_APP_ID, new JSONArray()
                .put(AdServer.network("6003", 10, "application_id", "vungle-app", "placement_reference_id", "REWARD-1")));
        AdMoviePlayer player = new AdMoviePlayer();
        player.play();
        // Close is pressed right after the screen is built, before the clock passes PLAY_MILLIS,
        // so the engine outcome is not rewarded.
        openNextAd().findViewById(android.R.id.closeButton).performClick();

        assertEquals(Arrays.asList("adRewardMovieResult[false, Vungle]"), engineOutcomes());
    }

    @Test
    public void everyNetworkPreparesPlaysAndRewards() throws Exception {
        // Runs one pass per game network, each under its own app id test-<key> listing only that
        // network.
        JSONArray networks = server.gameNetworks();
        for (int i = 0; i < networks.length(); i++) {
            String key = networks.getJSONObject(i).getString("adnetwork_key");
            String appId = "test-" + key;
            server.networks.put(appId, new JSONArray().put(networks.getJSONObject(i)));
            AdfurikunMovieReward reward = new AdfurikunMovieReward(appId, game);
            List<String> calls = listen(reward);

            reward.load();
            await(() -> calls.contains("prepared"));
            assertTrue(key, reward.isPrepared());
            reward.play();
            watchNextAd();
            await(() -> calls.contains("close " + key));
            // A full play must give prepared, start, finish and close, in that order, for the same
            // key.
            assertEquals(Arrays.asList("prepared", "start " + key, "finish " + key, "close " + key), calls);
        }
    }

    @Test
    public void prepareFailsWithoutConfigurationOrFill() throws Exception {
        AdfurikunMovieReward unknown = new AdfurikunMovieReward("not-configured", game);
        List<String> unknownCalls = listen(unknown);
        unknown.load();
        await(() -> !unknownCalls.isEmpty());
        // An app id with no network list on the server fails with API_REQUEST_FAILURE rather than
        // NO_AD.
        assertEquals(Arrays.asList("failure API_REQUEST_FAILURE"), unknownCalls);

        // With every network set to no fill, both networks at weight 10 fail, yet the listener
        // hears a single NO_AD.
        System.setProperty("adstub.noFill", "all");
        server.networks.put("no-fill", new JSONArray()
                .put(AdServer.network("6140", 10, "app_id", "fyber-app", "placement_id", "fyber-reward"))
                .put(AdServer.network("6120", 10, "app_key", "k", "app_id", "a", "placement_id", "p", "unit_id", "u")));
        AdfurikunMovieReward noFill = new AdfurikunMovieReward("no-fill", game);
        List<String> calls = listen(noFill);
        noFill.load();
        await(() -> !calls.isEmpty());
        assertEquals(Arrays.asList("failure NO_AD"), calls);
        assertFalse(noFill.isPrepared());
        // A no-fill load also posts an ad_nofill event carrying the app id.
        JSONObject noFillEvent = await(() -> server.events("ad_nofill").isEmpty() ? null : server.events("ad_nofill").get(0));
        assertEquals("no-fill", noFillEvent.getJSONObject("app").getString("id"));
    }

    @Test
    public void maioNotFillingEndsInTheFailureAndALaterStartPlaysAnotherNetwork() throws Exception {
        // Maio at weight 20 and Vungle at weight 10.
        server.networks.put(AdServer.GAME_APP_ID, new JSONArray()
                .put(AdServer.network("6100", 20, "media_id", "maio-media", "spot_id", "maio-zone"))
                .put(AdServer.network("6003", 10, "application_id", "vungle-app", "placement_reference_id", "REWARD-1")));
        System.setProperty("adstub.noFill", "Maio,Vungle");
        AdMoviePlayer player = new AdMoviePlayer();
        player.play();
        // With both networks lacking an ad, the engine hears one failure, whose text is compared
        // exactly as it stands.
        assertEquals(Arrays.asList("adRewardMovieResult[false, NO_AD(0: 0 )]"), engineOutcomes());

        // Only Maio lacks an ad now. Clearing the calls drops the first failure, so the next play
        // must be served and rewarded by Vungle.
        System.setProperty("adstub.noFill", "Maio");
        WrapJNI.calls.clear();
        player.play();
        watchNextAd();
        assertEquals(Arrays.asList("adRewardMovieResult[true, Vungle]"), engineOutcomes());
    }

    @Test
    public void pauseAndResumeAreReportedWithTheNextEvent() throws Exception {
        server.networks.put(AdServer.GAME_APP_ID, new JSONArray()
                .put(AdServer.network("6100", 10, "media_id", "maio-media", "spot_id", "maio-zone")));
        AdMoviePlayer player = new AdMoviePlayer();
        // Waits for ad_ready so that the pause and resume fall on a loaded ad.
        await(() -> !server.events("ad_ready").isEmpty());

        // Pause and resume happen before play; the timings must ride on the next event,
        // video_impression.
        player.appActivityPause();
        player.appActivityResume();
        player.play();
        watchNextAd();

        JSONObject impression = await(() -> server.events("video_impression").isEmpty() ? null : server.events("video_impression").get(0));
        JSONArray information = impression.getJSONObject("event").getJSONObject("ext").getJSONArray("information");
        List<String> keys = new ArrayList<>();
        String state = null;
        // information is a list of key/value objects. One key is added per index, so keys.get(i)
        // is entry i's key, and state takes the value paired with lifecycle_state.
        for (int i = 0; i < information.length(); i++) {
            keys.add(information.getJSONObject(i).getString("key"));
            if ("lifecycle_state".equals(keys.get(i))) state = information.getJSONObject(i).getString("value");
        }
        assertTrue(keys.toString(), keys.containsAll(Arrays.asList("pause_time", "resume_time", "pause_to_resume_time")));
        assertEquals("resume", state);
    }

    @Test
    public void uncaughtCrashIsStoredAndSentWithTheLaunchedEvent() throws Exception {
        // The handler before the SDK's (Crashlytics, which ends the process): one that keeps the crash stands in.
        Thread.UncaughtExceptionHandler before = AdfurikunCrashReportHandler.defaultHandler;
        List<Throwable> passedOn = new ArrayList<>();
        // The lambda collects whatever the SDK's handler passes on; the finally block restores the
        // earlier handler even if the join throws.
        AdfurikunCrashReportHandler.defaultHandler = (thread, e) -> passedOn.add(e);
        try {
            // (this test lies in the SDK's package: the crash's trace names it)
            Thread crashing = new Thread(() -> {
                throw new IllegalStateException("crash in the ad SDK");
            });
            crashing.start();
            crashing.join();
        } finally {
            AdfurikunCrashReportHandler.defaultHandler = before;
        }
        assertEquals("crash in the ad SDK", passedOn.get(0).getMessage());

        // The test expects that building a reward for crash-app sends the stored crash as a CRASH
        // event, along with a launch event for that app.
        new AdfurikunMovieReward("crash-app", game);
        JSONObject crash = await(() -> server.events("CRASH").isEmpty() ? null : server.events("CRASH").get(0));
        // crash_info starts with the exception's class and message.
        assertTrue(crash.getJSONObject("event").getJSONObject("ext").getString("crash_info")
                .startsWith("java.lang.IllegalStateException: crash in the ad SDK"));
        JSONObject launch = await(() -> launches("crash-app").isEmpty() ? null : launches("crash-app").get(0));
        // The first information entry of the launch event carries the tracking id that FileUtil
        // returns.
        assertEquals(FileUtil.Companion.getAdfTrackingId(), launch.getJSONObject("event").getJSONObject("ext")
                .getJSONArray("information").getJSONObject(0).getString("value"));

        // once per process and app id; the crash is sent once
        new AdfurikunMovieReward("crash-app", game);
        new AdfurikunMovieReward("other-app", game);
        // Waiting for other-app's launch shows the SDK has done its work, and crash-app must still
        // have one launch and one CRASH.
        await(() -> !launches("other-app").isEmpty());
        assertEquals(1, launches("crash-app").size());
        assertEquals(1, server.events("CRASH").size());
    }

    /**
     * Collects the launch events whose app.id matches; the list is empty when there are none.
     */
    private List<JSONObject> launches(String appId) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject event : server.events("launch")) {
            if (appId.equals(event.optJSONObject("app").optString("id"))) found.add(event);
        }
        return found;
    }

    @Test
    public void trackingFollowsTheActivityInFront() {
        ActivityController<Activity> other = Robolectric.buildActivity(Activity.class).setup();
        // Building and resuming another activity makes it the SDK's current activity.
        assertSame(other.get(), AdfurikunSdk.getCurrentActivity());
        other.pause().stop().destroy();
        // After it is destroyed the test expects null, not the still-built game activity.
        assertSame(null, AdfurikunSdk.getCurrentActivity());
    }

    @Test
    public void queueRestoresEventsLeftInItsFile() throws Exception {
        // Two records, each followed by the #ADFURIKUN_EVENT_QUEUE separator, are written to the
        // file the restore_test queue reads.
        File file = new File(app.getCacheDir(), "restore_test.q");
        try (FileWriter writer = new FileWriter(file)) {
            writer.write("{\"url\":\"a\"}#ADFURIKUN_EVENT_QUEUE{\"url\":\"b\"}#ADFURIKUN_EVENT_QUEUE");
        }
        // A one-element array lets the lambda set the flag.
        boolean[] restored = {false};
        GlossomAdsFileBasedQueue queue = GlossomAdsFileBasedQueue.getInstance("restore_test", app,
                new Handler(Looper.getMainLooper()), () -> restored[0] = true);
        await(() -> restored[0]);
        // Both records come back in the order written.
        assertEquals(2, queue.size());
        assertEquals("a", queue.poll().optString("url"));
        assertEquals("b", queue.poll().optString("url"));
    }

    @Test
    public void ownImageAdWhoseAddressHasNoFileExtensionPrepares() throws Exception {
        // Own ad, key 9998, shown as an image with close_sec 3.
        JSONObject own = AdServer.network("9998", 10, "is_image_contents", "1", "close_sec", "3", "contents_id", "own-3");
        for (String country : new String[]{"US", "JP", "TW"}) {
            // The same extensionless address is placed under each of US, JP and TW.
            own.getJSONObject("params").put(country, new JSONArray().put(server.url + "/content/own-3"));
        }
        server.networks.put("own-plain-address", new JSONArray().put(own));
        AdfurikunMovieReward reward = new AdfurikunMovieReward("own-plain-address", game);
        List<String> calls = listen(reward);
        reward.load();
        await(() -> !calls.isEmpty());
        assertEquals(Arrays.asList("prepared"), calls);

        // an address far longer than a file name may be still caches under a short name
        String longAddress = server.url + "/content/own-4?campaign=" + String.join("", Collections.nCopies(30, "0123456789"));
        for (String country : new String[]{"US", "JP", "TW"}) {
            // own is reused: each country's list gets the long address, and contents_id inside
            // params becomes own-4.
            own.getJSONObject("params").put(country, new JSONArray().put(longAddress)).put("contents_id", "own-4");
        }
        server.networks.put("own-long-address", new JSONArray().put(own));
        AdfurikunMovieReward longReward = new AdfurikunMovieReward("own-long-address", game);
        List<String> longCalls = listen(longReward);
        longReward.load();
        await(() -> !longCalls.isEmpty());
        assertEquals(Arrays.asList("prepared"), longCalls);
    }

    @Test
    public void ownMovieAdPlaysMutesAndClosesThroughItsHandlers() throws Exception {
        // The same own network as before, now as a movie: is_image_contents is 0.
        JSONObject own = AdServer.network("9998", 10, "is_image_contents", "0", "close_sec", "3", "contents_id", "own-2");
        for (String country : new String[]{"US", "JP", "TW"}) {
            // Each country also gets an end-card image address.
            own.getJSONObject("params").put(country, new JSONArray().put(server.url + "/content/own-2.mp4"))
                    .put("endcard_image_url_" + country, server.url + "/content/own-2-end.png");
        }
        server.networks.put("own-movie", new JSONArray().put(own));
        AdfurikunMovieReward reward = new AdfurikunMovieReward("own-movie", game);
        List<String> calls = listen(reward);
        reward.load();
        await(() -> calls.contains("prepared"));
        reward.play();
        Intent intent = await(() -> shadowOf(app).getNextStartedActivity());
        // The started intent is built directly as AdfurikunRewardAd so its views can be reached.
        AdfurikunRewardAd ad = Robolectric.buildActivity(AdfurikunRewardAd.class, intent).setup().get();
        VideoView video = ad.findViewById(R.id.adfurikun_video);
        MediaPlayer player = new MediaPlayer();
        // The video's prepared listener is called by hand with a fresh MediaPlayer; the ad must
        // start at volume 1.
        shadowOf(video).getOnPreparedListener().onPrepared(player);
        assertEquals(1f, shadowOf(player).getLeftVolume(), 0f);

        // The sound button mutes the player to 0, and close stays hidden while the movie plays.
        ad.findViewById(R.id.adfurikun_sound).performClick();
        assertEquals(0f, shadowOf(player).getLeftVolume(), 0f);
        assertEquals(View.GONE, ad.findViewById(android.R.id.closeButton).getVisibility());
        // Completion must show the end card, after which close finishes the activity.
        shadowOf(video).getOnCompletionListener().onCompletion(player);
        assertEquals(View.VISIBLE, ad.findViewById(R.id.adfurikun_end_card).getVisibility());
        ad.findViewById(android.R.id.closeButton).performClick();
        assertTrue(ad.isFinishing());
        await(() -> calls.contains("close 9998"));
        // The listener must hear prepared, start, finish and close for 9998.
        assertEquals(Arrays.asList("prepared", "start 9998", "finish 9998", "close 9998"), calls);
    }
}
