// Stand-in for the app's backend (AppConfig.BASE_URL) and for the lock cloud (AppConfig.BASE_LOCK_URL),
// neither of which can be had here: one program on the JDK's HTTP server that serves both on a
// loopback port, keeping all its state in memory. Written from the app's calls alone.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Backend under /api/public (accounts with md5 passwords, bearer and refresh tokens, password
 * recovery, categories, notices), lock cloud under /v3/ (its own tokens for the same accounts,
 * whose cloud username is "elnefen_" + email; locks, keys, passcodes, cards, fingerprints,
 * records, gateways). Both read form bodies and query strings and answer JSON. Every request is
 * handled under the server's lock.
 */
public class StubServer {

    private static final String PREFIX = "elnefen_";
    private static final String RECEIVED = "110401";
    private static final String FROZEN = "110405";
    /** recordType of an unlock through a gateway. */
    private static final int GATEWAY_UNLOCK = 12;
    /** The newest firmware the cloud offers; upgradeCheck compares a lock's revision with it. */
    private static final String NEWEST_FIRMWARE = "1.1.0";
    /** The fields of a lock's LockData that every key of the lock carries, under the same names. */
    private static final String[] LOCK_FIELDS = {"lockMac", "lockName", "lockVersion", "lockKey", "aesKeyStr",
            "lockFlagPos", "adminPwd", "noKeyPwd", "deletePwd", "pwdInfo", "timestamp", "specialValue",
            "electricQuantity", "timezoneRawOffset"};
    /** Only the admin's key carries these. */
    private static final String[] ADMIN_FIELDS = {"adminPwd", "noKeyPwd", "deletePwd", "pwdInfo"};

    private static class Account {
        String email, md5, fullname, code, socialId, avatar = "", fcm = "";
        int uid;
        final List<Map<String, Object>> notices = new ArrayList<>();
    }

    private static class Lock {
        int lockId;
        String alias;
        Account admin;
        final Map<String, Object> data = new LinkedHashMap<>();
        final List<Map<String, Object>> passcodes = new ArrayList<>(), cards = new ArrayList<>(),
                fingerprints = new ArrayList<>(), records = new ArrayList<>();
    }

    private static class Key {
        int keyId;
        Lock lock;
        Account owner, sender;
        boolean admin;
        long startDate, endDate;
        String status = RECEIVED;
    }

    private static class Gateway {
        int gatewayId;
        String mac;
        Account owner;
    }

    private static class Category {
        int id;
        Account owner;
        String title, color;
        final List<Integer> keyIds = new ArrayList<>();
    }

    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Random random = new Random();
    /** One counter for every id the server hands out. */
    private int nextId = 1;
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Account> tokens = new HashMap<>(), refreshTokens = new HashMap<>(),
            lockTokens = new HashMap<>(), lockRefreshTokens = new HashMap<>();
    private final Map<String, String> recoveryCodes = new HashMap<>();
    private final Map<Integer, Lock> locks = new LinkedHashMap<>();
    private final Map<Integer, Key> keys = new LinkedHashMap<>();
    private final List<Gateway> gateways = new ArrayList<>();
    private final Map<Integer, Category> categories = new LinkedHashMap<>();

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        http.setExecutor(executor);
    }

    /**
     * Starts a server on the port (0 = any free port) with the accounts "email:password:fullname".
     */
    public static StubServer start(int port, String... accounts) throws IOException {
        StubServer server = new StubServer(port);
        for (String account : accounts) {
            String[] parts = account.split(":", 3);
            server.addAccount(parts[0], md5(parts[1]), parts[2]);
        }
        server.http.start();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The last recovery code given out for the email (the log shows it too), or null. */
    public synchronized String recoveryCode(String email) {
        return recoveryCodes.get(email);
    }

    /** Every lock-cloud access token stops working; refresh tokens still do. */
    public synchronized void expireLockTokens() {
        lockTokens.clear();
    }

    /**
     * Arguments: port, then accounts. Pieces of a full name given unquoted (without ':') are
     * joined back onto the account before them.
     */
    public static void main(String[] args) throws IOException {
        List<String> accounts = new ArrayList<>();
        for (int i = 1; i < args.length; i++) {
            if (args[i].contains(":") || accounts.isEmpty()) {
                accounts.add(args[i]);
            } else {
                accounts.set(accounts.size() - 1, accounts.get(accounts.size() - 1) + " " + args[i]);
            }
        }
        StubServer server = start(Integer.parseInt(args[0]), accounts.toArray(new String[0]));
        String root = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getPort();
        System.out.println("vn.elneFen.baseUrl=" + root + "/api/public");
        System.out.println("vn.elneFen.lockUrl=" + root + "/v3/");
    }

    private void serve(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        readForm(exchange.getRequestURI().getRawQuery(), params);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = exchange.getRequestBody().read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        readForm(body.toString("UTF-8"), params);
        String path = exchange.getRequestURI().getPath();
        Object reply;
        synchronized (this) {
            try {
                if (path.startsWith("/v3/")) {
                    reply = lockCloud(path.substring(4), params);
                } else if (path.startsWith("/api/public/")) {
                    reply = backend(exchange.getRequestMethod(), path.substring(12), params,
                            exchange.getRequestHeaders().getFirst("Authorization"));
                } else {
                    reply = null;
                }
            } catch (RuntimeException e) {
                // A missing or malformed parameter.
                reply = anyError(String.valueOf(e));
            }
        }
        byte[] answer = json(reply == null ? anyError("Not found") : reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    /** An error in the forms of both APIs. */
    private static Map<String, Object> anyError(String message) {
        return obj("errcode", -1, "errmsg", message, "error", true, "message", message);
    }

    // ---- backend

    private Object backend(String method, String op, Map<String, String> p, String authorization) {
        switch (op) {
            case "token": {
                Account account = accounts.get(p.get("user_login"));
                if (account == null || !account.md5.equals(p.get("user_password"))) {
                    return fail("Wrong email or password.");
                }
                return signIn(account);
            }
            case "refreshToken": {
                Account account = refreshTokens.remove(p.get("refresh_token"));
                return account == null ? fail("Invalid refresh token.") : signIn(account);
            }
            case "tokenBySocial": {
                // Signs the social id in, making its account the first time.
                Account account = null;
                for (Account each : accounts.values()) {
                    if (p.get("social_id").equals(each.socialId)) {
                        account = each;
                    }
                }
                if (account == null) {
                    account = addAccount(p.get("email"), "", p.get("username"));
                    account.socialId = p.get("social_id");
                    account.avatar = p.get("avatar");
                }
                account.fcm = p.get("fcm");
                return signIn(account);
            }
            case "forgotpassword": {
                String email = p.get("email");
                if (!accounts.containsKey(email)) {
                    return fail("No account has this email.");
                }
                // No mail can be sent from here: the code goes to the log.
                String code = String.format("%06d", random.nextInt(1000000));
                recoveryCodes.put(email, code);
                System.out.println("Recovery code for " + email + ": " + code);
                return obj("error", false, "message", "The recovery code has been sent.");
            }
            case "verify": {
                String email = p.get("email");
                if (p.get("code") == null || !p.get("code").equals(recoveryCodes.get(email))) {
                    return fail("Wrong recovery code.");
                }
                recoveryCodes.remove(email);
                accounts.get(email).md5 = p.get("password");
                return obj("error", false);
            }
        }
        Account me = authorization == null ? null : tokens.get(authorization.replaceFirst("^Bearer ", ""));
        if (me == null) {
            return fail("Please sign in.");
        }
        switch (op) {
            case "category": {
                Category category = int0(p.get("id")) == 0 ? null : categories.get(int0(p.get("id")));
                if (category != null && category.owner != me) {
                    category = null;
                }
                if (method.equals("DELETE")) {
                    if (category == null) {
                        return fail("No such category.");
                    }
                    categories.remove(category.id);
                    return obj("error", false);
                }
                if (category == null) {
                    // id 0 (or an unknown id) makes a new category.
                    category = new Category();
                    category.id = nextId++;
                    category.owner = me;
                    categories.put(category.id, category);
                }
                category.title = p.get("title");
                category.color = p.get("color");
                return obj("error", false, "category", categoryJson(category));
            }
            case "lockcategories": {
                List<Object> list = new ArrayList<>();
                for (Category category : categories.values()) {
                    if (category.owner == me) {
                        list.add(categoryJson(category));
                    }
                }
                return obj("error", false, "lockCategory", list);
            }
            case "lockcategory": {
                // A key is in one category at most.
                Integer keyId = int0(p.get("key_id"));
                Category target = categories.get(int0(p.get("category_id")));
                if (target == null || target.owner != me) {
                    return fail("No such category.");
                }
                for (Category category : categories.values()) {
                    category.keyIds.remove(keyId);
                }
                target.keyIds.add(keyId);
                return obj("error", false);
            }
            case "lock": {
                Integer keyId = int0(p.get("key_id"));
                for (Category category : categories.values()) {
                    category.keyIds.remove(keyId);
                }
                return obj("error", false);
            }
            case "notices": {
                List<Map<String, Object>> list = new ArrayList<>(me.notices);
                Collections.reverse(list);
                return obj("error", false, "notices", list);
            }
            case "fcm":
                me.fcm = p.get("fcm");
                return obj("error", false);
            case "noticeAdmin": {
                // The lock cloud's state tells who administers the lock.
                Lock lock = locks.get(int0(p.get("lock_id")));
                if (lock == null) {
                    return fail("No such lock.");
                }
                lock.admin.notices.add(obj("id", nextId++, "fullname", me.fullname, "title", p.get("title"),
                        "contents", p.get("message"),
                        "createdDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
                return obj("error", false);
            }
            default:
                return null;
        }
    }

    private Account addAccount(String email, String md5, String fullname) {
        Account account = new Account();
        account.email = email;
        account.md5 = md5;
        account.fullname = fullname;
        account.uid = nextId++;
        account.code = String.valueOf(100000 + account.uid);
        accounts.put(email, account);
        return account;
    }

    private Map<String, Object> signIn(Account account) {
        String token = newToken();
        String refresh = newToken();
        tokens.put(token, account);
        refreshTokens.put(refresh, account);
        return obj("error", false, "member", obj("code", account.code, "fullname", account.fullname,
                "email", account.email, "phone", "", "avatar", account.avatar, "token", token,
                "refresh_token", refresh, "expires_in", 2592000, "point", "0", "fcm", account.fcm));
    }

    /** lockIds lists the ids of the category's keys that still exist in the lock cloud. */
    private Map<String, Object> categoryJson(Category category) {
        List<Integer> live = new ArrayList<>();
        for (Integer keyId : category.keyIds) {
            if (keys.containsKey(keyId)) {
                live.add(keyId);
            }
        }
        return obj("id", category.id, "code", String.valueOf(category.id), "title", category.title,
                "color", category.color, "lockNumber", live.size(), "lockIds", live);
    }

    private static Map<String, Object> fail(String message) {
        return obj("error", true, "message", message);
    }

    // ---- lock cloud

    private Object lockCloud(String op, Map<String, String> p) {
        if (op.equals("oauth2/token")) {
            Account account;
            if ("refresh_token".equals(p.get("grant_type"))) {
                account = lockRefreshTokens.remove(p.get("refresh_token"));
            } else {
                account = cloudAccount(p.get("username"));
                if (account != null && !account.md5.equals(p.get("password"))) {
                    account = null;
                }
            }
            if (account == null) {
                // This stub gives errcode -1 to every failure except an expired access token
                // (10003). The real lock cloud gives each kind of failure its own errcode, so a
                // caller that branches on specific codes only ever sees these two here.
                return err(-1, "Invalid account, password or refresh token.");
            }
            String token = newToken();
            String refresh = newToken();
            lockTokens.put(token, account);
            lockRefreshTokens.put(refresh, account);
            return obj("access_token", token, "refresh_token", refresh, "openid", account.uid, "expires_in", 7776000);
        }
        Account me = lockTokens.get(p.get("accessToken"));
        if (me == null) {
            return err(10003, "Invalid or expired access token.");
        }
        Lock lock = null;
        if (p.containsKey("lockId")) {
            lock = locks.get(Integer.parseInt(p.get("lockId")));
            if (lock == null) {
                return err(-1, "No such lock.");
            }
        }
        Key key = null;
        if (p.containsKey("keyId")) {
            key = keys.get(Integer.parseInt(p.get("keyId")));
            if (key == null) {
                return err(-1, "No such key.");
            }
        }
        long now = System.currentTimeMillis();
        switch (op) {
            case "key/syncData": {
                List<Object> list = new ArrayList<>();
                for (Key each : keys.values()) {
                    if (each.owner == me) {
                        list.add(keyJson(each));
                    }
                }
                return obj("list", list, "lastUpdateDate", now);
            }
            case "lock/initialize": {
                // The caller becomes the admin of the lock it has just initialised.
                Map<?, ?> data = (Map<?, ?>) new JsonReader(p.get("lockData")).value();
                Lock created = new Lock();
                created.lockId = nextId++;
                created.alias = p.get("lockAlias");
                created.admin = me;
                for (String field : LOCK_FIELDS) {
                    if (data.containsKey(field)) {
                        created.data.put(field, data.get(field));
                    }
                }
                locks.put(created.lockId, created);
                return obj("lockId", created.lockId, "keyId", addKey(created, me, me, true, 0, 0).keyId);
            }
            case "key/send": {
                Account receiver = cloudAccount(p.get("receiverUsername"));
                if (receiver == null) {
                    return err(-1, "No account has this username.");
                }
                Key sent = addKey(lock, receiver, me, false, Long.parseLong(p.get("startDate")),
                        Long.parseLong(p.get("endDate")));
                return ok("keyId", sent.keyId);
            }
            case "lock/listKey": {
                List<Object> list = new ArrayList<>();
                for (Key each : keys.values()) {
                    if (each.lock == lock && !each.admin) {
                        list.add(obj("lockId", lock.lockId, "keyId", each.keyId, "username", PREFIX + each.owner.email,
                                "keyStatus", each.status, "keyRight", 0, "senderUsername", PREFIX + each.sender.email,
                                "startDate", each.startDate, "endDate", each.endDate));
                    }
                }
                return obj("list", list, "total", list.size());
            }
            case "lock/deleteAllKey":
            case "key/reset": {
                // Resetting the eKeys over Bluetooth also ends every key but the admin's.
                final Lock reset = lock;
                keys.values().removeIf(each -> each.lock == reset && !each.admin);
                if (op.equals("key/reset")) {
                    lock.data.put("lockFlagPos", Integer.parseInt(p.get("lockFlagPos")));
                }
                return ok();
            }
            case "key/delete":
                if (key.admin) {
                    // The admin's key takes the lock and all its keys with it.
                    final Lock deleted = locks.remove(key.lock.lockId);
                    keys.values().removeIf(each -> each.lock == deleted);
                } else {
                    keys.remove(key.keyId);
                }
                return ok();
            case "key/freeze":
                // By lock: freezes the lock's eKeys.
                for (Key each : keys.values()) {
                    if (each.lock == lock && !each.admin) {
                        each.status = FROZEN;
                    }
                }
                return ok();
            case "key/unfreeze":
                key.status = RECEIVED;
                return ok();
            case "key/changePeriod":
                key.startDate = Long.parseLong(p.get("startDate"));
                key.endDate = Long.parseLong(p.get("endDate"));
                return ok();
            case "keyboardPwd/get": {
                // A passcode of the requested type, made up here.
                String code = String.format("%08d", random.nextInt(100000000));
                int id = addPasscode(lock, code, Integer.parseInt(p.get("keyboardPwdType")), p);
                return obj("keyboardPwd", code, "keyboardPwdId", id);
            }
            case "keyboardPwd/add":
                // A custom passcode: period (3) when it ends, else permanent (2).
                return ok("keyboardPwdId", addPasscode(lock, p.get("keyboardPwd"),
                        Long.parseLong(p.get("endDate")) > 0 ? 3 : 2, p));
            case "keyboardPwd/list":
                return obj("list", lock.passcodes, "total", lock.passcodes.size());
            case "keyboardPwd/delete":
                return remove(lock.passcodes, "keyboardPwdId", p);
            case "keyboardPwd/change": {
                Map<String, Object> passcode = find(lock.passcodes, "keyboardPwdId", p);
                if (passcode == null) {
                    return err(-1, "No such passcode.");
                }
                passcode.put("keyboardPwd", p.get("newKeyboardPwd"));
                passcode.put("startDate", Long.parseLong(p.get("startDate")));
                passcode.put("endDate", Long.parseLong(p.get("endDate")));
                return ok();
            }
            case "keyboardPwd/reset":
                lock.passcodes.clear();
                lock.data.put("pwdInfo", p.get("pwdInfo"));
                lock.data.put("timestamp", Long.parseLong(p.get("timestamp")));
                return ok();
            case "identityCard/add": {
                int id = nextId++;
                lock.cards.add(obj("cardId", id, "lockId", lock.lockId, "cardNumber", p.get("cardNumber"),
                        "startDate", Long.parseLong(p.get("startDate")), "endDate", Long.parseLong(p.get("endDate")),
                        "createDate", now));
                return ok("cardId", id);
            }
            case "identityCard/list":
                return obj("list", lock.cards, "total", lock.cards.size());
            case "identityCard/delete":
                return remove(lock.cards, "cardId", p);
            case "fingerprint/add": {
                int id = nextId++;
                lock.fingerprints.add(obj("fingerprintId", id, "lockId", lock.lockId,
                        "fingerprintNumber", p.get("fingerprintNumber"),
                        "startDate", Long.parseLong(p.get("startDate")), "endDate", Long.parseLong(p.get("endDate")),
                        "createDate", now));
                return ok("fingerprintId", id);
            }
            case "fingerprint/list":
                return obj("list", lock.fingerprints, "total", lock.fingerprints.size());
            case "fingerprint/delete":
                return remove(lock.fingerprints, "fingerprintId", p);
            case "lockRecord/upload":
                // The lock SDK's records: [{recordType, keyboardPwd, lockDate, ...}].
                for (Object each : (List<?>) new JsonReader(p.get("records")).value()) {
                    Map<?, ?> record = (Map<?, ?>) each;
                    addRecord(lock, me, ((Number) record.get("recordType")).intValue(),
                            record.get("keyboardPwd") == null ? "" : String.valueOf(record.get("keyboardPwd")),
                            ((Number) record.get("lockDate")).longValue());
                }
                return ok();
            case "lockRecord/list": {
                long startDate = Long.parseLong(p.get("startDate"));
                long endDate = Long.parseLong(p.get("endDate"));
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> record : lock.records) {
                    long lockDate = (Long) record.get("lockDate");
                    if (lockDate >= startDate && lockDate <= endDate) {
                        list.add(0, record);
                    }
                }
                return ok("total", list.size(), "list", list);
            }
            case "gateway/list": {
                List<Object> list = new ArrayList<>();
                for (Gateway gateway : gateways) {
                    if (gateway.owner == me) {
                        // isOnline is fixed at 1 in this stub, so every gateway the caller owns
                        // reads as online. The real lock cloud reports whether each gateway is
                        // actually connected.
                        list.add(obj("gatewayId", gateway.gatewayId, "gatewayMac", gateway.mac,
                                "lockNum", gatewayKeys(gateway).size(), "isOnline", 1));
                    }
                }
                return obj("list", list);
            }
            case "gateway/add": {
                // The gateway joins the Wi-Fi network; it gets a made-up MAC.
                Gateway gateway = new Gateway();
                gateway.gatewayId = nextId++;
                gateway.mac = String.format("52:%02X:%02X:%02X:%02X:%02X", random.nextInt(256), random.nextInt(256),
                        random.nextInt(256), random.nextInt(256), random.nextInt(256));
                gateway.owner = me;
                gateways.add(gateway);
                return ok("gatewayId", gateway.gatewayId);
            }
            case "gateway/listLock":
                for (Gateway gateway : gateways) {
                    if (gateway.gatewayId == Integer.parseInt(p.get("gatewayId"))) {
                        return obj("list", gatewayKeys(gateway));
                    }
                }
                return err(-1, "No such gateway.");
            case "lock/queryDate":
                if (!reachable(lock)) {
                    return err(-1, "No gateway reaches this lock.");
                }
                // The date here is the server's own clock. The real lock cloud reads the lock's
                // clock through a gateway.
                return ok("date", now);
            case "lock/unlock":
                if (!reachable(lock)) {
                    return err(-1, "No gateway reaches this lock.");
                }
                // No lock is reached in this stub: the unlock only appends a record of type
                // GATEWAY_UNLOCK. The real lock cloud sends the command to the lock through the
                // gateway.
                addRecord(lock, me, GATEWAY_UNLOCK, "", now);
                // Success carries no errcode.
                return obj("lockId", lock.lockId, "lockDate", now);
            case "lock/rename":
                lock.alias = p.get("lockAlias");
                return ok();
            case "lock/changeAdminKeyboardPwd":
                lock.data.put("noKeyPwd", p.get("password"));
                return ok();
            case "lock/updateElectricQuantity":
                lock.data.put("electricQuantity", Integer.parseInt(p.get("electricQuantity")));
                return ok();
            case "lock/upgradeCheck": {
                String revision = p.get("firmwareRevision");
                // In this stub needUpgrade depends only on firmwareRevision against the fixed
                // NEWEST_FIRMWARE; modelNum and hardwareRevision are only echoed back. For
                // example, "1.0.9" gives 1, while "1.1.0" and "1.2" give 0.
                return ok("needUpgrade", older(revision, NEWEST_FIRMWARE) ? 1 : 0, "version", NEWEST_FIRMWARE,
                        "modelNum", p.get("modelNum"), "hardwareRevision", p.get("hardwareRevision"),
                        "firmwareRevision", revision, "specialValue", lock.data.get("specialValue"));
            }
            default:
                return null;
        }
    }

    /** The account of a lock-cloud username ("elnefen_" + email), or null. */
    private Account cloudAccount(String username) {
        return username.startsWith(PREFIX) ? accounts.get(username.substring(PREFIX.length())) : null;
    }

    private Key addKey(Lock lock, Account owner, Account sender, boolean admin, long startDate, long endDate) {
        Key key = new Key();
        key.keyId = nextId++;
        key.lock = lock;
        key.owner = owner;
        key.sender = sender;
        key.admin = admin;
        key.startDate = startDate;
        key.endDate = endDate;
        keys.put(key.keyId, key);
        return key;
    }

    /** A key as the app's Key reads it: the lock's fields plus the key's own. */
    private static Map<String, Object> keyJson(Key key) {
        Map<String, Object> json = new LinkedHashMap<>(key.lock.data);
        if (!key.admin) {
            for (String field : ADMIN_FIELDS) {
                json.remove(field);
            }
        }
        json.put("lockId", key.lock.lockId);
        json.put("keyId", key.keyId);
        json.put("lockAlias", key.lock.alias);
        json.put("startDate", key.startDate);
        json.put("endDate", key.endDate);
        json.put("keyStatus", key.status);
        json.put("admin", key.admin);
        return json;
    }

    private int addPasscode(Lock lock, String code, int type, Map<String, String> p) {
        int id = nextId++;
        lock.passcodes.add(obj("keyboardPwdId", id, "lockId", lock.lockId, "keyboardPwd", code,
                "keyboardPwdType", type, "startDate", Long.parseLong(p.get("startDate")),
                "endDate", Long.parseLong(p.get("endDate"))));
        return id;
    }

    private void addRecord(Lock lock, Account account, int recordType, String keyboardPwd, long lockDate) {
        lock.records.add(obj("recordId", nextId++, "lockId", lock.lockId, "username", PREFIX + account.email,
                "keyboardPwd", keyboardPwd, "recordType", recordType, "lockDate", lockDate,
                "serverDate", System.currentTimeMillis()));
    }

    /** A gateway reaches the locks its owner administers: their admin keys. */
    private List<Object> gatewayKeys(Gateway gateway) {
        List<Object> list = new ArrayList<>();
        for (Key key : keys.values()) {
            if (key.admin && key.owner == gateway.owner) {
                list.add(keyJson(key));
            }
        }
        return list;
    }

    private boolean reachable(Lock lock) {
        for (Gateway gateway : gateways) {
            // Any gateway owned by the lock's admin counts as reaching the lock here, with no
            // binding or range check. In the real lock cloud a gateway reaches only the locks
            // bound to it.
            if (gateway.owner == lock.admin) {
                return true;
            }
        }
        return false;
    }

    private static Map<String, Object> find(List<Map<String, Object>> items, String idName, Map<String, String> p) {
        for (Map<String, Object> item : items) {
            if (item.get(idName).equals(Integer.parseInt(p.get(idName)))) {
                return item;
            }
        }
        return null;
    }

    private static Map<String, Object> remove(List<Map<String, Object>> items, String idName, Map<String, String> p) {
        Map<String, Object> item = find(items, idName, p);
        if (item == null) {
            return err(-1, "No such " + idName + ".");
        }
        items.remove(item);
        return ok();
    }

    /** Whether dotted version a is older than b, comparing the numbers part by part. */
    private static boolean older(String a, String b) {
        String[] x = a == null ? new String[0] : a.split("\\D+");
        String[] y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long u = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
            long v = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (u != v) {
                return u < v;
            }
        }
        return false;
    }

    private static Map<String, Object> ok(Object... keysAndValues) {
        Map<String, Object> reply = obj("errcode", 0, "errmsg", "success");
        reply.putAll(obj(keysAndValues));
        return reply;
    }

    private static Map<String, Object> err(int errcode, String errmsg) {
        return obj("errcode", errcode, "errmsg", errmsg);
    }

    // ---- small helpers

    private static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** A number parameter, 0 when absent. */
    private static int int0(String value) {
        return value == null ? 0 : Integer.parseInt(value);
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Adds the pairs of a query string or form body. */
    private static void readForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    /** Writes maps, collections, strings, numbers, booleans and null as JSON. */
    private static String json(Object value) {
        StringBuilder out = new StringBuilder();
        write(out, value);
        return out.toString();
    }

    private static void write(StringBuilder out, Object value) {
        if (value instanceof Map) {
            out.append('{');
            String separator = "";
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                out.append(separator);
                write(out, String.valueOf(entry.getKey()));
                out.append(':');
                write(out, entry.getValue());
                separator = ",";
            }
            out.append('}');
        } else if (value instanceof Collection) {
            out.append('[');
            String separator = "";
            for (Object item : (Collection<?>) value) {
                out.append(separator);
                write(out, item);
                separator = ",";
            }
            out.append(']');
        } else if (value instanceof String) {
            out.append('"');
            for (char c : ((String) value).toCharArray()) {
                if (c == '"' || c == '\\') {
                    out.append('\\').append(c);
                } else if (c < 0x20) {
                    out.append(String.format("\\u%04x", (int) c));
                } else {
                    out.append(c);
                }
            }
            out.append('"');
        } else {
            out.append(value);
        }
    }

    /** Reads JSON: objects become maps, arrays lists, numbers Long (or Double with a fraction). */
    private static final class JsonReader {
        private final String text;
        private int at;

        JsonReader(String text) {
            this.text = text;
        }

        Object value() {
            space();
            char c = text.charAt(at);
            if (c == '{') {
                Map<String, Object> map = new LinkedHashMap<>();
                at++;
                space();
                if (text.charAt(at) == '}') {
                    at++;
                    return map;
                }
                do {
                    String name = (String) value();
                    space();
                    at++; // ':'
                    map.put(name, value());
                    space();
                } while (text.charAt(at++) == ',');
                return map;
            }
            if (c == '[') {
                List<Object> list = new ArrayList<>();
                at++;
                space();
                if (text.charAt(at) == ']') {
                    at++;
                    return list;
                }
                do {
                    list.add(value());
                    space();
                } while (text.charAt(at++) == ',');
                return list;
            }
            if (c == '"') {
                StringBuilder string = new StringBuilder();
                at++;
                while ((c = text.charAt(at++)) != '"') {
                    if (c == '\\') {
                        c = text.charAt(at++);
                        if (c == 'u') {
                            c = (char) Integer.parseInt(text.substring(at, at + 4), 16);
                            at += 4;
                        } else if ("bfnrt".indexOf(c) >= 0) {
                            c = "\b\f\n\r\t".charAt("bfnrt".indexOf(c));
                        }
                    }
                    string.append(c);
                }
                return string.toString();
            }
            int start = at;
            while (at < text.length() && ",}] \t\r\n".indexOf(text.charAt(at)) < 0) {
                at++;
            }
            String word = text.substring(start, at);
            switch (word) {
                case "true":
                    return true;
                case "false":
                    return false;
                case "null":
                    return null;
                default:
                    return word.matches("-?\\d+") ? (Object) Long.parseLong(word) : (Object) Double.parseDouble(word);
            }
        }

        private void space() {
            while (at < text.length() && Character.isWhitespace(text.charAt(at))) {
                at++;
            }
        }
    }
}
