/*
 * Stand-in for the game's native engine bridge (the real WrapJNI binds to the engine's native library, which is
 * not part of this project). Each method only records its call in calls, so a run shows what the Java side hands
 * to the engine. The main loop and the render loop wait a frame's time per call; the engine "terminates"
 * (IsTermApp() == 1) once the activity given to initAppAct is finishing or destroyed.
 */
package dalnorix;

import android.app.Activity;
import android.content.res.AssetManager;
import android.view.Surface;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class WrapJNI {
    private static final long FRAME_MS = 16;
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    private static WeakReference<Activity> activity = new WeakReference<>(null);

    public enum EPath {
        EPath_Data, EPath_Cache;

        public int Value() { return ordinal(); }
    }

    private static void call(String name, Object... args) {
        calls.add(name + Arrays.deepToString(args));
    }

    private static void waitFrame() {
        try { Thread.sleep(FRAME_MS); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
    }

    public static void initFileAASM(AssetManager assets) { call("initFileAASM"); }
    public static void setPath(String path, int kind) { call("setPath", path, kind); }
    public static void firstBootProcessAfterInstall() { call("firstBootProcessAfterInstall"); }
    public static void initAppAct(Activity act, int width, int height) {
        // Only the activity is kept, and weakly, so IsTermApp can read its state; the width and
        // height are recorded but drive nothing.
        activity = new WeakReference<>(act);
        call("initAppAct", width, height);
    }
    public static void setSizePysicalMemoryMB(int mb) { call("setSizePysicalMemoryMB", mb); }
    public static void setVersionName(String version) { call("setVersionName", version); }

    public static void initMainTH() { call("initMainTH"); }
    /**
     * This stays 0 before initAppAct and after the activity is garbage-collected, so a loop
     * waiting on it then never ends by itself.
     */
    public static int IsTermApp() {
        Activity act = activity.get();
        return act != null && (act.isFinishing() || act.isDestroyed()) ? 1 : 0;
    }
    public static void loopMainTH() { waitFrame(); }

    public static void onDown(int id, int x, int y) { call("onDown", id, x, y); }
    public static void onTapSingle(int id, int x, int y) { call("onTapSingle", id, x, y); }
    public static void onTouchDown(int id, int x, int y) { call("onTouchDown", id, x, y); }
    public static void onTouchMove(int id, int x, int y) { call("onTouchMove", id, x, y); }
    public static void onTouchUp(int id, int x, int y) { call("onTouchUp", id, x, y); }
    public static void onFlick(int id, int x, int y, float vx, float vy) { call("onFlick", id, x, y, vx, vy); }
    public static void onBack() { call("onBack"); }
    public static void onLowMemory() { call("onLowMemory"); }
    public static void onAccelerometer(float x, float y, float z) { call("onAccelerometer", x, y, z); }

    public static void setAdvertisingInfo(String id, boolean limitAdTracking) { call("setAdvertisingInfo", id, limitAdTracking); }
    public static void loginSuccess(String sessionId, String userId) { call("loginSuccess", sessionId, userId); }
    public static void logoutSuccess() { call("logoutSuccess"); }
    public static void paymentResult(boolean success, String desc) { call("paymentResult", success, desc); }
    public static void adRewardMovieResult(boolean rewarded, String desc) { call("adRewardMovieResult", rewarded, desc); }
    public static void setPushNotificationInfo(String token, String info) { call("setPushNotificationInfo", token, info); }

    public static void sleepAppLock() { call("sleepAppLock"); }
    public static void sleepApp() { call("sleepApp"); }
    public static void sleepAppUnLock() { call("sleepAppUnLock"); }
    public static void resumeApp() { call("resumeApp"); }

    public static void onCreateRenderThread(Surface surface) { call("onCreateRenderThread"); }
    public static void runRenderThread() { waitFrame(); }
    public static void deleteRenderThread() { call("deleteRenderThread"); }

    public static void setHttpStatusCode(int code) { call("setHttpStatusCode", code); }
    public static void cpHttpError(int error) { call("cpHttpError", error); }
    public static void setHttpResponseHead(String head) { call("setHttpResponseHead", head); }
    /**
     * new String uses the default charset, so a binary body is recorded garbled.
     */
    public static void cpHttpResponse(byte[] body) { call("cpHttpResponse", new String(body)); }
    public static void cpHttpResponseSep(byte[] body, int size) { call("cpHttpResponseSep", new String(body), size); }
}
