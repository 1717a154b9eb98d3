/*
 * Stand-in for the ad mediation SDK's configuration server, an HTTP server on 127.0.0.1 with a free port.
 * start() sets the system property adfurikun.server to its address, which the SDK's ApiAccessUtil builds its
 * URLs from. GET /getinfo?app_id=... answers the app id's configuration: its networks (key, ad id, weight per
 * country, registration parameters), the event URLs (this server's /event/<type>) and the settings. The events
 * the SDK's trackers post (JSON, gzip when the configuration says so) are kept in events. The SDK's own ads
 * (network 9998) fetch their images from /content/<name>.png. APP_OPEN_APP_ID is an app-open ad's app id, with the
 * networks the app-open workers serve; deliveryWeightModes sets an app id's delivery weight mode (1 random,
 * 2 waterfall, 3 hybrid; 2 when unset).
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AdServer {
    /** The game's app id (res/values/strings_ads.xml adfurikun_app_id). */
    public static final String GAME_APP_ID = "dwave-reward";
    /** An app id for the SDK's app-open ad (the game makes none). */
    public static final String APP_OPEN_APP_ID = "dwave-appopen";
    private static final String[] EVENT_TYPES = {"app_init", "ad_load", "ad_lookup", "ad_ready", "ad_fill", "ad_nofill",
            "ad_load_fail", "error", "render", "video_impression", "video_finish", "video_close", "ad_click", "rewarded",
            "severe", "info", "debug", "launch"};
    /** A 1x1 blue PNG: the SDK's own image ad. */
    private static final byte[] CONTENT_PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

    private static AdServer running;

    public final String url;
    /** The networks of each app id, as the configuration lists them. */
    public final Map<String, JSONArray> networks = new ConcurrentHashMap<>();
    public final Map<String, Integer> deliveryWeightModes = new ConcurrentHashMap<>();
    /** Every event posted, in order of arrival. */
    public final List<JSONObject> events = Collections.synchronizedList(new ArrayList<>());
    private final HttpServer http;

    private AdServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "ad-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        url = "http://127.0.0.1:" + http.getAddress().getPort();
        networks.put(GAME_APP_ID, gameNetworks());
        networks.put(APP_OPEN_APP_ID, appOpenNetworks());
    }

    public static synchronized AdServer start() throws IOException {
        if (running == null) {
            running = new AdServer();
            System.setProperty("adfurikun.server", running.url);
        }
        return running;
    }

    /** One network entry: its key, ad id, weight in every listed country and registration parameters. */
    public static JSONObject network(String key, int weight, String... params) {
        JSONObject entry = new JSONObject();
        JSONObject p = new JSONObject();
        JSONObject weights = new JSONObject();
        try {
            for (int i = 0; i + 1 < params.length; i += 2) p.put(params[i], params[i + 1]);
            for (String country : new String[]{"US", "JP", "TW"}) weights.put(country, weight);
            entry.put("adnetwork_key", key).put("user_ad_id", "ad-" + key).put("weight", weights).put("params", p);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return entry;
    }

    /** The SDK's own image ad (9998): its images for every listed country. */
    public JSONObject ownAd(int weight) {
        JSONObject entry = network("9998", weight, "is_image_contents", "1", "close_sec", "3",
                "contents_id", "own-1", "lp_url", url + "/lp");
        try {
            JSONArray images = new JSONArray().put(url + "/content/own-1.png");
            for (String country : new String[]{"US", "JP", "TW"}) entry.getJSONObject("params").put(country, images);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return entry;
    }

    public JSONArray gameNetworks() {
        return new JSONArray()
                .put(network("6140", 30, "app_id", "fyber-app", "placement_id", "fyber-reward"))
                .put(network("6003", 20, "application_id", "vungle-app", "placement_reference_id", "REWARD-1"))
                .put(network("6120", 20, "app_key", "mtg-key", "app_id", "mtg-app", "placement_id", "mtg-pl", "unit_id", "mtg-unit"))
                .put(network("6190", 10, "account_id", "inmobi-account", "placement_id", "1500000001"))
                .put(network("6110", 10, "app_key", "is-key", "instance_id", "0"))
                .put(network("6100", 10, "media_id", "maio-media", "spot_id", "maio-zone"))
                .put(network("6009", 5, "api_key", "nend-key", "adspot_id", "802555"))
                .put(network("6002", 5, "app_id", "adcolony-app", "zone_id", "vz-reward"))
                .put(network("6010", 5, "sid", "amoad-sid", "tag", "reward"))
                .put(network("6005", 5, "frame_id", "belvevo-frame"))
                .put(ownAd(5));
    }

    /** The app-open networks: AdMob, Pangle and Mintegral. */
    public static JSONArray appOpenNetworks() {
        return new JSONArray()
                .put(network("6160", 30, "ad_unit_id", "ca-app-pub-0000000000000000/0000000000"))
                .put(network("6090", 20, "appid", "pangle-app", "ad_slot_id", "pangle-open"))
                .put(network("6120", 10, "app_key", "mtg-key", "app_id", "mtg-app", "placement_id", "mtg-splash", "unit_id", "mtg-splash-unit"));
    }

    private String configuration(String appId) throws Exception {
        JSONArray list = networks.get(appId);
        if (list == null) {
            return new JSONObject().put("result", "error").put("message", "unknown app id").toString();
        }
        JSONArray events = new JSONArray();
        for (String type : EVENT_TYPES) {
            events.put(new JSONObject().put("type", type).put("url", url + "/event/" + type).put("is_valid", 1));
        }
        JSONObject config = new JSONObject().put("send_retry_info", 1).put("retry_count_for_remove", 0)
                .put("resend_min_interval", 60).put("event_max_file_size", 1024).put("cache_expiration", 3600)
                .put("adnw_timeout", 5).put("debug_log_send_only_wifi", 0);
        JSONObject values = new JSONObject().put("server_time", System.currentTimeMillis() / 1000)
                .put("event_level", 1).put("event_body_compression", 0).put("delivery_weight_mode", deliveryWeightModes.getOrDefault(appId, 2))
                .put("test_mode", 0).put("config", config).put("events", events).put("adnetworks", list);
        return new JSONObject().put("result", "ok").put("values", values).toString();
    }

    /** The events of one type posted so far. */
    public List<JSONObject> events(String type) {
        List<JSONObject> found = new ArrayList<>();
        synchronized (events) {
            for (JSONObject event : events) {
                JSONObject info = event.optJSONObject("event");
                if (info != null && type.equals(info.optString("type"))) found.add(event);
            }
        }
        return found;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            if (path.startsWith("/getinfo")) {
                out = configuration(query(exchange.getRequestURI().getRawQuery(), "app_id")).getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/event/")) {
                InputStream in = new ByteArrayInputStream(exchange.getRequestBody().readAllBytes());
                if ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))) in = new GZIPInputStream(in);
                events.add(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
                out = "{}".getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/content/")) {
                out = CONTENT_PNG;
                type = "image/png";
            } else {
                status = 404;
                out = new byte[0];
            }
        } catch (Exception e) {
            status = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    private static String query(String raw, String name) {
        if (raw == null) return "";
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return "";
    }
}
