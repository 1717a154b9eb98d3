/*
 * Part of the game server stand-in (see GameServer): the payment endpoints. An order is made by api_askpay (or by
 * opening the web pay page) and kept here; pay/google/verify credits it once against a Google purchase (its product
 * and a purchase token not used before) and adds it to the account's order records (GameServer.orders);
 * pay/google/key gives the key the game's Google orders are checked with.
 * Requests are signed as the SDK signs them (md5 of its fields and the payment key). No payment can be made on the
 * web pay page here: its script reports that to the SDK through the page's objResult bridge.
 */
package server;

import android.util.Base64;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class PayRoutes {
    private static final String PAY_KEY = "PAY_SIGN_KEY_PLACEHOLDER";
    private static final String PAGE_KEY = "YOUR_PAYMENT_KEY";

    /** Orders by OrderID: Uid, GameID, ServerID, chaname, ChannelID, FacPayID, and once paid FacOid and FacToken. */
    private final Map<String, Map<String, String>> orders = new ConcurrentHashMap<>();
    private final AtomicInteger orderNumbers = new AtomicInteger(1000);
    private final String googleKey;

    private PayRoutes() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        googleKey = Base64.encodeToString(generator.generateKeyPair().getPublic().getEncoded(), Base64.NO_WRAP);
    }

    static void register(GameServer server) {
        PayRoutes pay;
        try {
            pay = new PayRoutes();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        server.route("mobile_main", request -> request.path.contains("/api_askpay") ? pay.askPay(request) : pay.payPage(request));
        server.route("pay/google/verify", request -> pay.verify(server, request));
        server.route("pay/google/key", pay::key);
    }

    private String askPay(GameServer.Request request) throws Exception {
        String uid = request.param("Uid");
        String channel = request.param("ChannelID");
        if (!signed(request, uid + PAY_KEY + request.param("GameID") + request.param("timecall") + channel)) {
            return reply("0", "Sign error");
        }
        if (!channel.equals("G") || request.param("CardPayID").isEmpty()) {
            return reply("0", "No such item for channel " + channel);
        }
        String orderId = newOrder(request, request.param("CardPayID"));
        return new JSONObject().put("auth", "1").put("desc", new JSONObject()
                .put("OrderID", orderId)
                .put("Uid", uid)
                .put("FacPayID", request.param("CardPayID"))
                .put("GoogleKey", googleKey)).toString();
    }

    private String verify(GameServer server, GameServer.Request request) throws Exception {
        String uid = request.param("Uid");
        String gameId = request.param("GameID");
        String orderId = request.param("OrderID");
        if (!signed(request, uid + PAY_KEY + gameId + request.param("timecall") + orderId)) {
            return reply("0", "Sign error");
        }
        JSONObject desc = new JSONObject(request.param("Desc"));
        String product = desc.optString("FacPayID");
        String token = desc.optString("FacToken");
        if (token.isEmpty()) {
            return reply("0", "No purchase token");
        }
        for (Map<String, String> paid : orders.values()) {
            if (token.equals(paid.get("FacToken"))) {
                return reply("0", "This purchase was already credited to order " + paid.get("OrderID"));
            }
        }
        Map<String, String> order = null;
        if (orderId.equals("null")) {
            // a purchase restored without its order: the user's oldest open order for that product
            for (Map<String, String> open : orders.values()) {
                if (uid.equals(open.get("Uid")) && gameId.equals(open.get("GameID")) && product.equals(open.get("FacPayID"))
                        && !open.containsKey("FacToken") && (order == null || open.get("OrderID").compareTo(order.get("OrderID")) < 0)) {
                    order = open;
                }
            }
        } else {
            order = orders.get(orderId);
        }
        if (order == null || !uid.equals(order.get("Uid")) || !gameId.equals(order.get("GameID"))) {
            return reply("0", "No such order");
        }
        if (order.containsKey("FacToken")) {
            return reply("0", "Order " + order.get("OrderID") + " is already paid");
        }
        if (!product.equals(order.get("FacPayID"))) {
            return reply("0", "The purchase is not the order's item");
        }
        order.put("FacOid", desc.optString("FacOid"));
        order.put("FacToken", token);
        // a paid order joins the account's order records (payTracking)
        order.put("PayDate", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        order.put("Point", product);
        order.put("ServerName", order.get("ServerID"));
        for (Map.Entry<String, Map<String, String>> account : server.accounts.entrySet()) {
            if (uid.equals(account.getValue().get("Uid"))) {
                server.orders.computeIfAbsent(account.getKey(), k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(order);
            }
        }
        return reply("1", "Order " + order.get("OrderID") + " is paid: " + product);
    }

    private String key(GameServer.Request request) throws Exception {
        if (!signed(request, PAY_KEY + request.param("GameID") + request.param("timecall"))) {
            return reply("0", "Sign error");
        }
        return reply("1", googleKey);
    }

    private String payPage(GameServer.Request request) throws Exception {
        String result;
        if (!signed(request, request.param("Uid") + PAGE_KEY + request.param("GameID") + request.param("timecall")
                + request.param("ChannelID"))) {
            result = reply("0", "Sign error");
        } else {
            newOrder(request, request.param("CardPayID"));
            result = reply("0", "No payment can be made here");
        }
        String encoded = Base64.encodeToString(result.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        return "<html><body><script>objResult.showResult('" + encoded + "');</script></body></html>";
    }

    private String newOrder(GameServer.Request request, String product) {
        String orderId = request.param("GameID") + orderNumbers.incrementAndGet();
        Map<String, String> order = new ConcurrentHashMap<>();
        order.put("OrderID", orderId);
        for (String field : new String[] {"Uid", "GameID", "ServerID", "chaname", "ChannelID"}) {
            order.put(field, request.param(field));
        }
        order.put("FacPayID", product);
        orders.put(orderId, order);
        return orderId;
    }

    private static boolean signed(GameServer.Request request, String fields) throws Exception {
        StringBuilder sign = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(fields.getBytes(StandardCharsets.UTF_8))) {
            sign.append(String.format("%02x", b));
        }
        return sign.toString().equals(request.param("sign"));
    }

    private static String reply(String auth, String desc) throws Exception {
        return new JSONObject().put("auth", auth).put("desc", desc).toString();
    }
}
