/*
 * Stand-in for the full-screen ad screens of the ad network SDKs (stubs/com/adcolony, com/amoad, net/belvevo,
 * com/fyber, com/inmobi, com/ironsource, jp/obvanex, com/mbridge, net/nend, com/vungle, com/google/android/gms/ads,
 * com/bytedance): the network stand-ins
 * load through load() and show a plain ad through show(). The ad is a screen with the network's name that
 * "plays" for PLAY_MILLIS, then counts as watched; its close button closes it at any time. The setting
 * adstub.noFill (network names, comma separated, or "all") makes those networks' loads fail.
 */
package standin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class PlainAd extends Activity {
    public interface Callbacks {
        void onShown();

        void onCompleted();

        void onClosed();
    }

    public interface LoadResult {
        void onResult(boolean filled);
    }

    public static final long PLAY_MILLIS = 3000;
    private static final String EXTRA_TOKEN = "standin.token";
    private static final String EXTRA_NETWORK = "standin.network";
    private static final Map<Integer, Callbacks> shows = new ConcurrentHashMap<>();
    private static final AtomicInteger tokens = new AtomicInteger();
    private static final Handler main = new Handler(Looper.getMainLooper());

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Callbacks callbacks;
    private boolean shown;
    private boolean closed;

    public static boolean noFill(String network) {
        String setting = System.getProperty("adstub.noFill", "");
        return setting.equals("all") || Arrays.asList(setting.split(",")).contains(network);
    }

    /** The network's load result, on the main thread, as a network reports it after its request. */
    public static void load(String network, LoadResult result) {
        main.post(() -> result.onResult(!noFill(network)));
    }

    public static void post(Runnable runnable) {
        main.post(runnable);
    }

    public static void show(Context context, String network, Callbacks callbacks) {
        int token = tokens.incrementAndGet();
        shows.put(token, callbacks);
        Intent intent = new Intent(context, PlainAd.class)
                .putExtra(EXTRA_TOKEN, token)
                .putExtra(EXTRA_NETWORK, network);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callbacks = shows.remove(getIntent().getIntExtra(EXTRA_TOKEN, 0));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.DKGRAY);
        TextView title = new TextView(this);
        title.setTextColor(Color.WHITE);
        title.setText(getIntent().getStringExtra(EXTRA_NETWORK) + " ad");
        root.addView(title);
        Button close = new Button(this);
        close.setId(android.R.id.closeButton);
        close.setText("Close");
        close.setOnClickListener(v -> close());
        root.addView(close);
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!shown && callbacks != null) {
            shown = true;
            callbacks.onShown();
            handler.postDelayed(() -> {
                if (!closed) callbacks.onCompleted();
            }, PLAY_MILLIS);
        }
    }

    private void close() {
        if (closed) return;
        closed = true;
        handler.removeCallbacksAndMessages(null);
        if (callbacks != null) callbacks.onClosed();
        finish();
    }

    @Override
    public void onBackPressed() {
        close();
    }
}
