/*
 * Acts as a small multipurpose object whose integer kind and target decide its role. As a
 * ResultCallback, kind 0 handles a phone-login response for a PhoneLogin screen, and any other
 * kind handles a reward serial-number response for a RewardPage; both read the JSON keys auth and
 * desc. The int-only constructor instead creates a map target that putValue, getValue, keys and
 * getOrCreateState read and write, and kind 5 with a String target changes toString.
 */
package app.sdk.ui;

import android.content.Context;
import android.os.Handler;

import app.async.ResultCallback;
import app.facebook.core.AppContextHolder;
import app.facebook.events.AnalyticsLogger;
import app.facebook.events.AppEventCollection;
import app.facebook.events.AppIdKey;
import app.facebook.glue.StateStore;
import com.velmerex.softstarsdk.PhoneLogin;
import com.velmerex.softstarsdk.RewardPage;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public final class ResultHandler implements ResultCallback {
    public final int kind;
    /**
     * Holds either the screen that receives a result or the backing map, depending on which
     * constructor built the object; every method casts it without checking.
     */
    public final Object target;

    public ResultHandler(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    /**
     * Needs a HashMap target, so only objects built with a kind other than 3 or 4 qualify. On a
     * miss it loads a StateStore and, if one exists, caches a new AppEventCollection under the
     * key; a missing store returns null and caches nothing, so the next call tries again.
     */
    public final synchronized AppEventCollection getOrCreateState(AppIdKey appIdKey) {
        AppEventCollection state = (AppEventCollection) ((HashMap) this.target).get(appIdKey);
        if (state == null) {
            Context context = AppContextHolder.getContext();
            StateStore cachedStore = StateStore.cached;
            StateStore stateStore = StateStore.StateStoreFactory.load(context);
            if (stateStore != null) {
                state = new AppEventCollection(stateStore, AnalyticsLogger.AuthStateFactory.create(context));
            } else {
                state = null;
            }
        }
        if (state == null) {
            return null;
        }
        ((HashMap) this.target).put(appIdKey, state);
        return state;
    }

    /**
     * Returns the map's live key view, not a copy; later puts show through it, and the lock no
     * longer covers it once it is returned.
     */
    public final synchronized Set keys() {
        Set<AppIdKey> keySet = ((HashMap) this.target).keySet();
        return keySet;
    }

    @Override // app.async.ResultCallback
    public final void onResult(Object obj, Exception exc) {
        final int i = this.kind;
        Object owner = this.target;
        switch (i) {
            case 0:
                final String result = (String) obj;
                try {
                    JSONObject resultJson = new JSONObject(result);
                    String status = resultJson.getString("auth");
                    String message = resultJson.getString("desc");
                    // auth is parsed as an integer, so "1" succeeds and a non-numeric value throws
                    // into the catch. Status 1 sets loginType to 120 and posts PhoneLoginRunnable
                    // on a new Handler tied to the calling thread's Looper; both are kept on the
                    // PhoneLogin.
                    if (Integer.valueOf(status).intValue() == 1) {
                        ((PhoneLogin) owner).loginType = 120;
                        ((PhoneLogin) owner).handler = new Handler();
                        ((PhoneLogin) owner).loginRequest = new PhoneLoginRunnable(this, 0);
                        ((PhoneLogin) owner).handler.post(((PhoneLogin) owner).loginRequest);
                        ((PhoneLogin) owner).showLoginDialog("手機登入", message);
                    } else {
                        PhoneLogin phoneLogin = (PhoneLogin) owner;
                        String loginAction = PhoneLogin.LOGIN_SUCCESS_ACTION;
                        phoneLogin.showLoginDialog("手機登入", message);
                    }
                } catch (Exception e) {
                    // Malformed JSON, a missing auth or desc key, or a bad number all land here
                    // and show a fixed error message instead of desc.
                    e.getLocalizedMessage();
                    ((PhoneLogin) owner).showLoginDialog("手機登入", "錯誤:手機登入出現錯誤");
                }
                return;
            default:
                final String result2 = (String) obj;
                ((RewardPage) owner).loadingDialog.dismiss();
                // The loading dialog is closed before parsing, so it goes away on success and
                // failure alike. On auth 1 the SerNum value fills the serial field; desc is shown
                // whatever the status, and a missing SerNum throws to the catch instead.
                try {
                    JSONObject resultJson2 = new JSONObject(result2);
                    String status2 = resultJson2.getString("auth");
                    String message2 = resultJson2.getString("desc");
                    if (Integer.valueOf(status2).intValue() == 1) {
                        ((RewardPage) owner).serialNumberText.setText(resultJson2.getString("SerNum"));
                    }
                    ((RewardPage) owner).showDialog("領獎中心", message2);
                } catch (Exception e) {
                    e.getLocalizedMessage();
                    ((RewardPage) owner).showDialog("領獎中心", "錯誤:取得序號出現錯誤");
                }
                return;
        }
    }

    public final void putValue(Object value, String key) {
        switch (this.kind) {
            // Hashtable throws NullPointerException on a null key or value, so kind 3 rejects
            // nulls; kind 4's ConcurrentHashMap also refuses them, while a HashMap accepts them.
            case 3:
                ((Hashtable) this.target).put(key, value);
                return;
            default:
                ((Map) this.target).put(key, value);
                return;
        }
    }

    public final Object getValue(String property) {
        Map map = (Map) this.target;
        return map.get(property);
    }

    /**
     * Kind 5 expects a String target and passes it, between a "<" builder and a '>' character, to
     * TextBuilders.appendAndFinish; every other kind uses Object's default.
     */
    @Override
    public final String toString() {
        switch (this.kind) {
            case 5:
                return TextBuilders.appendAndFinish(new StringBuilder("<"), (String) this.target, '>');
            default:
                return super.toString();
        }
    }

    /**
     * Builds a map-backed instance: 3 gives a Hashtable, 4 a ConcurrentHashMap and any other value
     * a HashMap, the only one of these that getOrCreateState and keys can cast.
     */
    public ResultHandler(int i) {
        this.kind = i;
        switch (i) {
            case 3:
                this.target = new Hashtable();
                return;
            case 4:
                this.target = new ConcurrentHashMap();
                return;
            default:
                this.target = new HashMap();
                return;
        }
    }
}
