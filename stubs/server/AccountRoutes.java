/*
 * Part of the game server stand-in (see GameServer): the endpoints of the SDK's account screens.
 * Customer-service tickets (service_list, service_query, service_new with up to 4 attachments under
 * 5 MB, kept and served at the picture addresses service_query gives), password change and account
 * deletion (on server.accounts), order history (server.orders), fans/news page addresses and a plain
 * page at each, reward events and their serial numbers, and the Hami reward page. Each
 * request names its account by AccID, Uid and Token; a request whose Uid or Token does not match the
 * stored account (its fields as AuthRoutes keeps them) is refused with auth 0. accBind is
 * AuthRoutes' (login and phone bind use it).
 */
package server;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class AccountRoutes {
    static final int MAX_FILES = 4;
    static final long MAX_BYTES = 5L * 1024 * 1024;
    /** The ticket sorts, by the index the new-ticket form sends (its array "sorts"). */
    static final String[] SORTS = {"帳號問題", "儲值問題", "遊戲問題", "其他"};

    static final class Ticket {
        final String nid;
        final String accId;
        final String subject;
        final String sort;
        String status = "0"; // 0 waiting for a reply, 1 closed, 2 replied
        final List<JSONObject> messages = new ArrayList<>();

        Ticket(String nid, String accId, String subject, String sort) {
            this.nid = nid;
            this.accId = accId;
            this.subject = subject;
            this.sort = sort;
        }
    }

    static final class Event {
        final String id;
        final String name;
        final String memo;

        Event(String id, String name, String memo) {
            this.id = id;
            this.name = name;
            this.memo = memo;
        }
    }

    static void register(GameServer server) {
        // All ticket, attachment, serial and event state lives in these locals, so it lasts as
        // long as the server and is shared by the routes below.
        Map<String, Ticket> tickets = new ConcurrentHashMap<>();
        // Attachments by "nid/message/index", the end of the address service_query gives for each.
        Map<String, byte[]> attachments = new ConcurrentHashMap<>();
        AtomicInteger nextTicket = new AtomicInteger(1);
        Map<String, String> serials = new ConcurrentHashMap<>();
        Map<String, List<Event>> events = new ConcurrentHashMap<>();
        List<Event> nca = new ArrayList<>();
        nca.add(new Event("101", "新手禮包", "新手禮包：金幣 x1000"));
        nca.add(new Event("102", "回歸禮包", "回歸禮包：體力藥水 x5"));
        events.put("NCA", nca);

        server.route("service_list", request -> {
            Map<String, String> account = account(server, request);
            if (account == null) return reply(0, "帳號驗證失敗");
            JSONArray list = new JSONArray();
            for (Ticket ticket : tickets.values()) {
                if (!ticket.accId.equals(accId(request))) continue;
                list.put(new JSONObject().put("nid", ticket.nid).put("Subject", ticket.subject)
                        .put("SortName", ticket.sort).put("Status", ticket.status)
                        .put("CreateDate", ticket.messages.get(0).getString("CreateDate")));
            }
            if (list.length() == 0) return reply(0, "目前沒有提問紀錄");
            return new JSONObject().put("auth", "1").put("desc", list).toString();
        });

        server.route("service_query", request -> {
            if (account(server, request) == null) return reply(0, "帳號驗證失敗");
            Ticket ticket = tickets.get(request.param("nid"));
            if (ticket == null || !ticket.accId.equals(accId(request))) return reply(0, "查無此提問");
            JSONArray messages = new JSONArray();
            for (JSONObject message : ticket.messages) {
                messages.put(new JSONObject(message.toString()).put("Subject", ticket.subject).put("SortName", ticket.sort));
            }
            return new JSONObject().put("auth", "1").put("desc", messages)
                    .put("re_pass", !ticket.status.equals("1")).toString();
        });

        server.route("service_new", request -> {
            if (account(server, request) == null) return reply(0, "帳號驗證失敗");
            if (request.files.size() > MAX_FILES) return reply(0, "附件最多 " + MAX_FILES + " 個檔案");
            long bytes = 0;
            for (byte[] file : request.files.values()) bytes += file.length;
            // The total must stay under 5 MB, so 5 * 1024 * 1024 = 5242880 bytes or more is
            // refused.
            if (bytes >= MAX_BYTES) return reply(0, "附件總大小須小於 5 MB");
            String content = request.param("Content");
            if (content.isEmpty()) return reply(0, "請輸入內容");
            // The path segment after service_new picks the ticket: -1 opens a new one, and any
            // other value adds a message to that ticket.
            String nid = segmentAfter(request.path, "service_new");
            Ticket ticket;
            if (nid.equals("-1")) {
                String subject = request.param("Subject");
                if (subject.isEmpty()) return reply(0, "請輸入主旨");
                // An out-of-range sort is clamped to the array, so 7 becomes index 3 (其他) and -2
                // becomes index 0.
                int sort = request.param("Sort").isEmpty() ? 0 : Integer.parseInt(request.param("Sort"));
                ticket = new Ticket(String.valueOf(nextTicket.getAndIncrement()), accId(request), subject,
                        SORTS[Math.max(0, Math.min(sort, SORTS.length - 1))]);
                tickets.put(ticket.nid, ticket);
            } else {
                ticket = tickets.get(nid);
                if (ticket == null || !ticket.accId.equals(accId(request))) return reply(0, "查無此提問");
                if (ticket.status.equals("1")) return reply(0, "此提問已結案");
                ticket.status = "0";
            }
            JSONArray images = new JSONArray();
            for (byte[] file : request.files.values()) {
                // Keys run nid/message index/file index, so 3/0/1 is the second file of ticket 3's
                // first message; service_file finds it by cutting everything up to /service_file/.
                String key = ticket.nid + "/" + ticket.messages.size() + "/" + images.length();
                attachments.put(key, file);
                images.put(server.url + "/auth_sdk/service_file/" + key);
            }
            JSONObject message = new JSONObject().put("Flag", "0").put("Content", content).put("CreateDate", now());
            if (images.length() > 0) message.put("ImgUrl", images.toString());
            ticket.messages.add(message);
            return reply(1, "已收到您的提問（編號 " + ticket.nid + "），客服將盡快回覆");
        });

        // 14 is the length of "/service_file/", so the key is everything after it.
        server.route("service_file", request -> attachments.get(request.path.substring(request.path.indexOf("/service_file/") + 14)));

        server.route("change_Pwd", request -> {
            Map<String, String> account = account(server, request);
            if (account == null) return reply(0, "帳號驗證失敗");
            String password = request.param("New_pwd");
            if (!password.equals(request.param("Re_pwd"))) return reply(0, "兩次輸入的密碼不一致");
            if (password.length() < 6 || password.length() > 12) return reply(0, "密碼長度須為6-12碼");
            account.put("Pwd", password);
            return reply(1, "密碼已變更，請重新登入");
        });

        server.route("delete_account", request -> {
            if (account(server, request) == null) return reply(0, "帳號驗證失敗");
            server.accounts.remove(accId(request));
            server.orders.remove(accId(request));
            tickets.values().removeIf(ticket -> ticket.accId.equals(accId(request)));
            return reply(1, "帳號已刪除");
        });

        server.route("payTracking", request -> {
            if (account(server, request) == null) return reply(0, "帳號驗證失敗");
            JSONArray list = new JSONArray();
            for (Map<String, String> order : server.orders.getOrDefault(accId(request), new ArrayList<>())) {
                list.put(new JSONObject().put("OrderID", order.get("OrderID")).put("PayDate", order.get("PayDate"))
                        .put("Point", order.get("Point")).put("ServerName", order.get("ServerName")));
            }
            if (list.length() == 0) return reply(0, "查無購買紀錄");
            return new JSONObject().put("auth", "1").put("desc", list).toString();
        });

        server.route("FansUrl", request -> reply(1, server.url + "/fans/" + segmentAfter(request.path, "FansUrl")));
        server.route("SDK_NewsUrl", request -> reply(1, server.url + "/news/" + segmentAfter(request.path, "SDK_NewsUrl")));
        server.route("fans", request -> "<html><body>粉絲團 " + segmentAfter(request.path, "fans") + "</body></html>");
        server.route("news", request -> "<html><body>最新消息 " + segmentAfter(request.path, "news") + "</body></html>");

        server.route("SerEvent", request -> {
            if (account(server, request) == null) return reply(0, "帳號驗證失敗");
            JSONArray list = new JSONArray();
            for (Event event : events.getOrDefault(request.param("GameID"), new ArrayList<>())) {
                list.put(new JSONObject().put("SerID", event.id).put("SerName", event.name).put("SerMemo", event.memo));
            }
            if (list.length() == 0) return reply(0, "目前沒有活動");
            return new JSONObject().put("auth", "1").put("desc", list).toString();
        });

        server.route("GetSerNum", request -> {
            if (account(server, request) == null) return reply(0, "帳號驗證失敗");
            Event event = events.getOrDefault(request.param("GameID"), new ArrayList<>()).stream()
                    .filter(e -> e.id.equals(request.param("SerID"))).findFirst().orElse(null);
            if (event == null) return reply(0, "查無此活動");
            String key = accId(request) + "/" + request.param("ServerID") + "/" + event.id;
            // computeIfAbsent keeps one serial per account, server and event, so asking again
            // returns the same serial; its last part is the count of serials issued before it.
            String serial = serials.computeIfAbsent(key,
                    k -> event.id + "-" + Integer.toHexString(k.hashCode()).toUpperCase(Locale.ROOT) + "-" + serials.size());
            return new JSONObject().put("auth", "1").put("desc", event.name + " 序號已發送").put("SerNum", serial).toString();
        });

        server.route("ExternalReward/Hami", request -> "<html><body>Hami " + segmentAfter(request.path, "index")
                + " Guid=" + request.param("Guid") + " ServerID=" + request.param("ServerID")
                + " ChaID=" + request.param("ChaID") + "</body></html>");
    }

    // AccID comes URL-encoded by the SDK inside the form encoding.
    static String accId(GameServer.Request request) {
        return URLDecoder.decode(request.param("AccID"), StandardCharsets.UTF_8);
    }

    // The stored account whose Uid and Token match the request's, else null.
    static Map<String, String> account(GameServer server, GameServer.Request request) {
        Map<String, String> account = server.accounts.get(accId(request));
        if (account == null) return null;
        if (!request.param("Uid").equals(account.getOrDefault("Uid", ""))) return null;
        if (!request.param("Token").equals(account.getOrDefault("Token", ""))) return null;
        return account;
    }

    static String segmentAfter(String path, String part) {
        String[] segments = path.split("/");
        // The loop stops one short of the end so that a match always has a following segment;
        // "/a/FansUrl/7" gives "7", while a path that ends in the part gives "".
        for (int i = 0; i < segments.length - 1; i++) {
            if (segments[i].equals(part)) return segments[i + 1];
        }
        return "";
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    static String reply(int auth, String desc) throws JSONException {
        return new JSONObject().put("auth", String.valueOf(auth)).put("desc", desc).toString();
    }
}
