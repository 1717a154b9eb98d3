/*
 * Starts the game's MainActivity before each test and calls CCallJavaFunc as the engine would,
 * then checks the Android side. That covers dialogs and input filters, web views that follow the
 * game surface, the browser, movie playback tied to the lifecycle, SDK screens, analytics,
 * clipboard, links, cache, sensors and rewarded ads. Calls back into the engine are read from
 * WrapJNI.calls, which is cleared after setup. Much of the work is posted to the main looper, so
 * each call is followed by an idle before its effect is checked.
 */
package dalnorix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.webkit.WebView;
import android.widget.Button;

import com.facebook.appevents.AppEventsLogger;

import com.softstar.dwave.MainActivity;
import com.velmerex.softstarsdk.CheckPurchase;
import com.velmerex.softstarsdk.IngamePayment;
import com.velmerex.softstarsdk.sdk_login;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import jp.tjkapp.adfurikunsdk.moviereward.tracker.event.AdfurikunEventTracker;

import server.AdServer;
import standin.PlainAd;

import java.io.File;
import java.util.ArrayList;
import java.time.Duration;
import java.nio.file.Files;

/** The engine's calls into Java (dialogs, web views, browser, movie, SDK screens, analytics, device), made as it makes them. */
@RunWith(RobolectricTestRunner.class)
public class CCallJavaFuncTest {
    private ActivityController<MainActivity> controller;
    /**
     * The same activity as controller.get(), held as spActivity for its engine-facing fields such
     * as m_MainView.
     */
    private spActivity game;
    private final CCallJavaFunc engine = new CCallJavaFunc();

    @Before
    public void startGame() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        game = controller.get();
        WrapJNI.calls.clear();
    }

    @After
    public void finishGame() {
        // Stops any movie first, since CCallJavaFunc.moviePlayer is static and would outlive the
        // activity.
        engine.VideoViewStopPlayback();
        controller.pause().stop().destroy();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Takes the next activity start recorded on the game, or null if there is none.
     */
    private Intent nextStarted() {
        return shadowOf(game).getNextStartedActivity();
    }

    @Test
    public void dialogsReportButtonsAndFilteredInput() {
        // The yes/no dialog records which button closed it, for the engine to poll.
        engine.setYesNoDialog("Retry download?", "Network", "Retry", "Quit");
        idle();
        assertTrue(CDialogFragment.dialog.isShowing());
        // No button has been touched yet while the dialog is open.
        assertFalse(engine.IsTouchButton());
        CDialogFragment.dialog.onBackPressed(); // built not cancelable: back leaves it open
        idle();
        assertTrue(CDialogFragment.dialog.isShowing());
        assertFalse(engine.IsTouchButton());
        // The negative button sets the touched flag and the negative flag only.
        CDialogFragment.dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(engine.IsTouchButton());
        assertTrue(engine.IsTouchNegative());
        assertFalse(engine.IsTouchPositive());

        // a free-text name: emoji are dropped, the rest is cut at the maximum length
        engine.setInputDialog("Your name", "Profile", "", "OK", null, 6, false);
        idle();
        assertFalse(engine.IsTouchButton());
        CDialogFragment.editText.setText("Ra\uD83D\uDE00in\u2764bow");
        // The input is Ra, an emoji, in, a heart and bow. Both symbols are dropped, giving
        // Rainbow, and the 6-character limit cuts it to Rainbo.
        assertEquals("Rainbo", engine.GetInputText());
        CDialogFragment.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(engine.IsTouchPositive());

        // digits only, read back as a number
        engine.setInputDialog(null, null, "1200", null, null, 0, true);
        idle();
        // The digits-only dialog starts with 1200, which is read back as a long.
        assertEquals(1200L, engine.GetInputText_long());

        // a transfer code: letters and digits only, OK enabled from the minimum length on
        engine.setInputLimitAlNumDialog(null, 4, 8, "Transfer", "Enter the code", "OK", "Cancel");
        idle();
        Button ok = CDialogFragment.dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        CDialogFragment.editText.append("ab-");
        CDialogFragment.editText.append("c1");
        assertEquals("c1", engine.GetInputText()); // "ab-" was refused whole
        // Two characters are below the minimum of 4, so OK stays disabled. After x9z there are
        // five characters and OK is enabled.
        assertFalse(ok.isEnabled());
        CDialogFragment.editText.append("x9z");
        assertEquals("c1x9z", engine.GetInputText());
        assertTrue(ok.isEnabled());

        // a start text fills the field before the dialog exists
        CDialogFragment.dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        engine.setInputLimitAlNumDialog("ZX81AB", 4, 8, "Transfer", "Enter the code", "OK", "Cancel");
        idle();
        // The field holds the start text given to the dialog call once the dialog opens.
        assertEquals("ZX81AB", engine.GetInputText());
    }

    @Test
    public void webViewsAndTheBrowserOpenWhatTheEngineAsks() throws Exception {
        int w = game.m_MainView.getWidth();
        int h = game.m_MainView.getHeight();
        // Places a 300 by 200 view at 10, 20 past the centre of the game's surface.
        int handle = engine.CallWebView(w / 2 + 10, h / 2 + 20, 300, 200, "https://example.com/news");
        idle();
        // The newest web view is the last entry in the manager's list.
        WebView view = CWebViewMng.Get().infoList.get(CWebViewMng.Get().infoList.size() - 1).webView.webView;
        assertEquals("https://example.com/news", shadowOf(view).getLastLoadedUrl());
        assertEquals(300, view.getLayoutParams().width);

        // the game's surface doubles: the web view keeps its place and size relative to it
        shadowOf(game.m_MainView).getFakeSurfaceHolder().emitSurfaceChanged(0, w * 2, h * 2);
        idle();
        assertEquals(600, view.getLayoutParams().width);
        assertEquals(400, view.getLayoutParams().height);
        // Everything scales by two: width 300 becomes 600, height 200 becomes 400, and the offsets
        // w/2 + 10 and h/2 + 20 become w + 20 and h + 40.
        assertEquals(w + 20, (int) view.getTranslationX());
        assertEquals(h + 40, (int) view.getTranslationY());

        // a script waits for the page, a direct call runs now
        engine.CallFunctionWebView(handle, "show('event')");
        engine.DirectCallFunctionWebView(handle, "ping()");
        idle();
        // Only the direct call has run so far. The queued script waits for onPageFinished, which
        // the next line delivers.
        assertEquals("javascript:ping()", shadowOf(view).getLastLoadedUrl());
        shadowOf(view).getWebViewClient().onPageFinished(view, "https://example.com/news");
        assertEquals("javascript:show('event')", shadowOf(view).getLastLoadedUrl());

        // links to the developer blog leave the game for the browser
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://devblog.example/post/1"));
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://devblog.example/post/1", browser.getDataString());
        // IsExistBrowser stays true until the game's window gets focus back.
        assertTrue(engine.IsExistBrowser());
        game.onWindowFocusChanged(true);
        assertFalse(engine.IsExistBrowser());

        engine.TermWebView(handle);
        idle();
        assertNull(view.getParent());
        // Terminating detaches the view and drops its entry by handle.
        assertTrue(CWebViewMng.Get().infoList.stream().noneMatch(i -> i.m_iHandle == handle));

        // a downloaded HTML page is shown through the app's FileProvider
        File page = new File(game.getFilesDir(), "notice/index.html");
        page.getParentFile().mkdirs();
        Files.write(page.toPath(), "<html></html>".getBytes());
        engine.CallWebView_HTML(0, 0, 100, 100, page.getPath());
        idle();
        WebView html = CWebViewMng.Get().infoList.get(CWebViewMng.Get().infoList.size() - 1).webView.webView;
        // The file under getFilesDir is served as files/notice/index.html through the app's
        // FileProvider authority.
        assertEquals("content://com.softstar.dwave.fileprovider/files/notice/index.html", shadowOf(html).getLastLoadedUrl());

        engine.OpenExtBrowser("https://example.com/terms", true);
        // OpenExtBrowser starts a view intent for the URL directly.
        assertEquals(Uri.parse("https://example.com/terms"), nextStarted().getData());
    }

    @Test
    public void movieIsPlayedAndPausedWithTheGame() throws Exception {
        File movie = new File(game.getFilesDir(), "assets/op.mp4");
        movie.getParentFile().mkdirs();
        Files.write(movie.toPath(), new byte[16]);
        // Every media source reports a 3000 ms duration and no preparation delay, so the 4-second
        // idle below runs past the end.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));

        engine.VideoView("op.mp4", 0.5f, false);
        // VideoView sets the player up on the main looper, so it is ready only after the idle.
        assertFalse(engine.MoviePlayerIsReady());
        idle();
        assertTrue(engine.MoviePlayerIsReady());
        MovieSurfaceView surface = CCallJavaFunc.moviePlayer.GetSurface();
        assertTrue(surface.getParent() != null);
        // The callbacks are told of a new surface by hand, after which playback is expected to
        // run.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        assertTrue(surface.IsPlaying());
        assertTrue(engine.VideoViewIsPlay());
        engine.CreateBitmap(4, 4); // the engine's frame size

        // the game's pause pauses the movie, its resume plays it on
        controller.pause();
        assertTrue(engine.VideoViewIsPause());
        assertFalse(surface.IsPlaying());
        controller.resume();
        assertFalse(engine.VideoViewIsPause());
        assertTrue(surface.IsPlaying());

        // at its end the movie leaves the screen
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(engine.VideoViewIsPlay());
        assertNull(surface.getParent());
        // Stopping after the movie has ended still clears the static player.
        engine.VideoViewStopPlayback();
        assertNull(CCallJavaFunc.moviePlayer);
    }

    @Test
    public void sdkScreensAndAnalyticsGetTheEngineCalls() {
        engine.softstarSDKLogin();
        Intent login = nextStarted();
        assertEquals(sdk_login.class.getName(), login.getComponent().getClassName());
        // The login screen gets server_id 1 from the engine call.
        assertEquals("1", login.getStringExtra("server_id"));

        engine.softstarIAP("gem100");
        Intent pay = nextStarted();
        assertEquals(IngamePayment.class.getName(), pay.getComponent().getClassName());
        // The item id reaches the payment screen with a Google_ prefix.
        assertEquals("Google_gem100", pay.getStringExtra("item_id"));

        engine.softstarCheckPurchased();
        // The purchase check runs as a service, not an activity.
        Intent check = shadowOf(game).getNextStartedService();
        assertEquals(CheckPurchase.class.getName(), check.getComponent().getClassName());

        AppEventsLogger.events.clear();
        engine.AppsFlyerTrackEvent("tutorial_complete", 120);
        engine.FirebaseCrashlyticsSetUserID("user-1");
        engine.FirebaseCrashlyticsSendError("Battle", "boss data missing");
        // Of the three calls, only the track event adds to AppEventsLogger.events, with the event
        // name first.
        assertEquals(1, AppEventsLogger.events.size());
        assertTrue(AppEventsLogger.events.get(0).startsWith("tutorial_complete "));
    }

    @Test
    public void deviceLinksAndSensorsAnswerTheEngine() throws Exception {
        engine.CopyToClipboard("ABCD-1234");
        idle();
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ABCD-1234", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        engine.CallMailer("Bug", "It broke", "support@example.com");
        // The mailer opens a mailto: link to the given address.
        assertEquals("mailto:support@example.com", nextStarted().getDataString());
        engine.OpenGooglePlay();
        assertEquals("market://details?id=com.softstar.dwave", nextStarted().getDataString());
        assertEquals("1.0", engine.GetVersionName());
        // Expects an uppercase hex UUID in the 8-4-4-4-12 form.
        assertTrue(engine.GenerateBattleUUID().matches("[0-9A-F]{8}(-[0-9A-F]{4}){3}-[0-9A-F]{12}"));

        // a dolphin:// link that brings the game back
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("dolphin://event/open?id=42")));
        // newIntent delivers the link to the running game, and the engine reads the scheme, the
        // host, a query value and the whole URL from it.
        assertEquals("dolphin", engine.GetURLSchemeName());
        assertEquals("event", engine.GetURLSchemeHost());
        assertEquals("42", engine.GetURLSchemeParamValue("id"));
        assertEquals("dolphin://event/open?id=42", engine.GetURLSchemeURL());

        // the cache is emptied except for the shader caches
        File shaders = new File(game.getCacheDir(), "vk_shaders_cache");
        File old = new File(game.getCacheDir(), "tmp/old.bin");
        old.getParentFile().mkdirs();
        Files.write(shaders.toPath(), new byte[1]);
        Files.write(old.toPath(), new byte[1]);
        // ClearCache keeps vk_shaders_cache and removes the tmp directory along with its file.
        engine.ClearCache();
        assertTrue(shaders.exists());
        assertFalse(old.getParentFile().exists());

        SensorManager sensors = (SensorManager) game.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSensors = shadowOf(sensors);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowSensors.addSensor(accelerometer);
        // The accelerometer is added first so that activation has one to register with.
        engine.ActivateSensorAdapter();
        shadowSensors.sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[] {1f, 2f, 9.5f}).setTimestamp(1).build());
        // The event's three values reach the engine as one onAccelerometer call.
        assertTrue(WrapJNI.calls.contains("onAccelerometer[1.0, 2.0, 9.5]"));
        SensorAdapter adapter = spActivity.m_cSensorAdapter;
        // The listener is the static spActivity.m_cSensorAdapter; it is registered on activate and
        // removed on inactivate.
        assertTrue(shadowSensors.hasListener(adapter));
        engine.InactiveSensorAdapter();
        assertFalse(shadowSensors.hasListener(adapter));
    }

    @Test
    public void rewardedMovieFromTheEngineFollowsTheGamesLifecycle() throws Exception {
        AdServer ads = AdServer.start();
        ads.events.clear();
        // Configures a single network for the game's app id on the ad server.
        ads.networks.put(AdServer.GAME_APP_ID, new JSONArray()
                .put(AdServer.network("6100", 10, "media_id", "maio-media", "spot_id", "maio-zone")));
        // the ad SDK outlives a test's application: drop what an earlier test left in flight
        CCallJavaFunc.m_AdMoviePlayer = null;
        AdfurikunEventTracker.INSTANCE.clearEventData();

        engine.AdRewardMovieStart();
        watchAd();
        // The first movie, watched through to its close, is expected to post a rewarded event.
        awaitEvent(ads, "rewarded");

        // the game went to the background and came back: the next event the SDK posts says so
        controller.pause().stop().restart().start().resume();
        engine.AdRewardMovieStart();
        watchAd();
        // Polls for an event mentioning pause_to_resume_time, with 100 ms of looper time and 10 ms
        // of real time per round, for up to 500 rounds.
        for (int i = 0; i < 500 && !new ArrayList<>(ads.events).toString().contains("pause_to_resume_time"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue(new ArrayList<>(ads.events).toString().contains("pause_to_resume_time"));
    }

    /** The network's ad screen the movie opened, played through and closed. */
    @SuppressWarnings("unchecked")
    private void watchAd() throws Exception {
        Intent shown = null;
        // (the game's own permission request has no component)
        for (int i = 0; i < 500 && ((shown = nextStarted()) == null || shown.getComponent() == null); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        // Loads the screen class by name from the started intent and builds it with that intent,
        // as the system would.
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(shown.getComponent().getClassName());
        Activity ad = Robolectric.buildActivity(screen, shown).setup().get();
        // Advances looper time past the ad's play length before closing it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PlainAd.PLAY_MILLIS + 100));
        // The close button is found under android.R.id.closeButton in the ad screen.
        ad.findViewById(android.R.id.closeButton).performClick();
    }

    /**
     * Polls like the loops above until the ad server has an event of the type. It fails with the
     * type as its message if none comes, and otherwise returns the first.
     */
    private static JSONObject awaitEvent(AdServer ads, String type) throws InterruptedException {
        for (int i = 0; i < 500 && ads.events(type).isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertFalse(type, ads.events(type).isEmpty());
        return ads.events(type).get(0);
    }
}
