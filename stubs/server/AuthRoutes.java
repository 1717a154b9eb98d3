/*
 * Part of the game server stand-in (see GameServer): the login endpoints. auth_game logs in or creates an
 * account (LoginType 0 guest, 3 stored token, 4 Facebook, 6 account and password, 7 phone and SMS code,
 * 10 Google, 13 Steam) and answers with the account's fields and a new token; sendPhoneAuth sends (keeps) a
 * verification code for a phone; accBind binds a partner account (FaceBook, Google, Steam, MobilePhone with
 * its code) to the account that AccID, Uid and Token name.
 * Accounts live in server.accounts under their AccID, with the fields AccID, Uid, Guid, Token, RecoveryID,
 * Pwd (the account login's password; at first the recovery id), SGAccID, ProjectID, CreateDate, LastLogin,
 * AccWSGFlag, PartnerID (how it was made) and one field per bound partner (FaceBook, Google, Steam,
 * MobilePhone = "code:number") holding the partner's id.
 */
package server;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

public final class AuthRoutes {
    /** Verification codes sent by sendPhoneAuth, under "code:number" (what the phone's SMS would show). */
    public static final Map<String, String> phoneCodes = new ConcurrentHashMap<>();
    private static final SecureRandom random = new SecureRandom();
    private static final AtomicLong nextUid = new AtomicLong(10000001L);
    private static final String[] PARTNERS = {"FaceBook", "MobilePhone", "Google", "Steam"};
    private static final String[] PARTNER_TYPES = {"4", "7", "10", "13"};

    static void register(GameServer server) {
        server.route("auth_game", request -> authGame(server, request));
        server.route("sendPhoneAuth", AuthRoutes::sendPhoneAuth);
        server.route("accBind", request -> accBind(server, request));
    }

    private static String authGame(GameServer server, GameServer.Request request) throws JSONException {
        String accId = request.param("AccID");
        String pwd = decode(request.param("Pwd"));
        String gameId = request.param("GameID");
        if (accId.isEmpty() && !request.param("LoginType").equals("0")) {
            return reply("0", "帳號錯誤");
        }
        Map<String, String> account;
        switch (request.param("LoginType")) {
            case "0":
                account = create(server, gameId, "Softstar");
                break;
            case "3":
                account = server.accounts.get(accId);
                if (account == null || !account.get("Token").equals(pwd)) {
                    return reply("0", "登入憑證已失效，請重新登入");
                }
                break;
            case "6":
                account = null;
                for (Map<String, String> each : server.accounts.values()) {
                    if ((each.get("AccID").equals(accId) || each.get("Uid").equals(accId)) && each.get("Pwd").equals(pwd)) {
                        account = each;
                    }
                }
                if (account == null) {
                    return reply("0", "帳號或密碼錯誤");
                }
                break;
            case "7":
                String phone = new JSONObject(request.param("Desc")).optString("Codes") + ":" + accId;
                if (pwd.isEmpty() || !pwd.equals(phoneCodes.get(phone))) {
                    return reply("0", "驗證碼錯誤");
                }
                phoneCodes.remove(phone);
                account = partnerAccount(server, gameId, "MobilePhone", phone);
                break;
            case "4":
                account = partnerAccount(server, gameId, "FaceBook", accId);
                break;
            case "10":
                account = partnerAccount(server, gameId, "Google", accId);
                break;
            case "13":
                account = partnerAccount(server, gameId, "Steam", accId);
                break;
            default:
                return reply("0", "登入類型錯誤");
        }
        account.put("Token", hex(16));
        account.put("LastLogin", now());
        JSONObject status = new JSONObject();
        for (int i = 0; i < PARTNERS.length; i++) {
            status.put(PARTNER_TYPES[i], account.containsKey(PARTNERS[i]) ? "1" : "0");
        }
        JSONObject desc = new JSONObject();
        for (String field : new String[]{"PartnerID", "Uid", "Guid", "AccID", "SGAccID", "RecoveryID", "Token",
                "ProjectID", "CreateDate", "LastLogin", "AccWSGFlag"}) {
            desc.put(field, account.get(field));
        }
        desc.put("SocialLoginStatus", status.toString()).put("PartnerName", partnerName(account));
        for (String button : new String[]{"Float_Acc", "Float_Order", "Float_Service", "Float_Fans", "Float_News", "Float_Award"}) {
            desc.put(button, "1");
        }
        desc.put("Float_Award_Hami", "0");
        return new JSONObject().put("auth", "1").put("desc", desc).toString();
    }

    private static String sendPhoneAuth(GameServer.Request request) throws JSONException {
        String phone = request.param("Phone");
        if (phone.isEmpty()) {
            return reply("0", "請輸入手機號碼");
        }
        String code = String.valueOf(100000 + random.nextInt(900000));
        phoneCodes.put(request.param("Codes") + ":" + phone, code);
        return reply("1", "驗證碼已發送至 +" + request.param("Codes") + " " + phone);
    }

    private static String accBind(GameServer server, GameServer.Request request) throws JSONException {
        Map<String, String> account = server.accounts.get(decode(request.param("AccID")));
        if (account == null || !account.get("Uid").equals(request.param("Uid"))
                || !account.get("Token").equals(request.param("Token"))) {
            return reply("0", "登入憑證已失效，請重新登入");
        }
        String partner = request.param("PartID");
        String bindUid = request.param("BindUid");
        if (partner.equals("MobilePhone")) {
            JSONObject desc = new JSONObject(request.param("Desc"));
            bindUid = desc.optString("Codes") + ":" + bindUid;
            if (!desc.optString("AuthCodes").equals(phoneCodes.get(bindUid))) {
                return reply("0", "驗證碼錯誤");
            }
            phoneCodes.remove(bindUid);
        } else if (!java.util.Arrays.asList(PARTNERS).contains(partner)) {
            return reply("0", "綁定類型錯誤");
        }
        if (account.containsKey(partner) || bindUid.isEmpty() || find(server, partner, bindUid) != null) {
            return reply("0", "此帳號已綁定");
        }
        account.put(partner, bindUid);
        return new JSONObject().put("auth", "1").put("desc", new JSONObject().put("SGAccID", account.get("SGAccID"))
                .put("AccWSGFlag", account.get("AccWSGFlag")).put("PartnerName", partnerName(account))).toString();
    }

    private static Map<String, String> partnerAccount(GameServer server, String gameId, String partner, String partnerId) {
        Map<String, String> account = find(server, partner, partnerId);
        if (account == null) {
            account = create(server, gameId, partner);
            account.put(partner, partnerId);
        }
        return account;
    }

    private static Map<String, String> find(GameServer server, String partner, String partnerId) {
        for (Map<String, String> account : server.accounts.values()) {
            if (partnerId.equals(account.get(partner))) {
                return account;
            }
        }
        return null;
    }

    private static Map<String, String> create(GameServer server, String gameId, String partnerId) {
        Map<String, String> account = new ConcurrentHashMap<>();
        String uid = String.valueOf(nextUid.getAndIncrement());
        account.put("AccID", "SS" + uid);
        account.put("Uid", uid);
        account.put("Guid", hex(8));
        account.put("RecoveryID", hex(4));
        account.put("Pwd", account.get("RecoveryID"));
        account.put("SGAccID", "SG" + uid);
        account.put("ProjectID", gameId);
        account.put("CreateDate", now());
        account.put("AccWSGFlag", "0");
        account.put("PartnerID", partnerId);
        server.accounts.put(account.get("AccID"), account);
        return account;
    }

    /** The partner the account logs in with, or "" for an account of its own with none bound. */
    private static String partnerName(Map<String, String> account) {
        for (String partner : PARTNERS) {
            if (account.containsKey(partner)) {
                return partner;
            }
        }
        return "";
    }

    private static String reply(String auth, String desc) throws JSONException {
        return new JSONObject().put("auth", auth).put("desc", desc).toString();
    }

    /** The SDK URL-encodes some fields itself before the form encoding: undo that. */
    private static String decode(String value) {
        return URLDecoder.decode(value, StandardCharsets.UTF_8);
    }

    private static String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
