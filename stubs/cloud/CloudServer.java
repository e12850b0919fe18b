/*
 * Stand-in for the vendor's cloud server: a small working replacement, in memory, on this machine (see the class
 * comment for its API).
 */
package cloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.xc.p2pVideo.NativeMediaPlayer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the vendor's cloud server (accounts, device binding, sharing, alarm events,
 * cloud storage, feedback, app version): a small working replacement that keeps everything in
 * memory and listens on this machine only (127.0.0.1).
 *
 * <h3>API</h3>
 * Every call is an HTTP POST of a JSON object to the path below; every answer is
 * {"code":int,"msg":String,"data":...}, code 0 = success. Calls marked (T) need the session token
 * from /account/login in the request header "X-Token" (else code 40101).
 * <pre>
 * /account/send_code      {email, type:"register"|"reset"}           mails a 6-digit code (see lastCode)
 * /account/register       {email, password, code}
 * /account/reset_password {email, password, code}
 * /account/login          {account, password}                         data {token, user_id, email, nick_name, real_name, avatar}
 * /account/logout (T)     {}
 * /account/info (T)       {}                                          data as login, without token
 * /account/change_password (T) {old_pwd, new_pwd}                     ends every session of the account
 * /account/nickname (T)   {nick_name}       /account/realname (T) {real_name}
 * /account/avatar (T)     {file_name, data:base64}                    data {url}
 * /group/list (T)         {}                data [{cate_id, cate_name, order}] ("1" = shared with me, first)
 * /group/create (T)       {cate_name}       data {cate_id}
 * /group/rename (T)       {cate_id, cate_name}    /group/delete (T) {cate_id} (its devices go to the default group)
 * /group/order (T)        {cate_id, new_order}               new_order from 1 among the own groups
 * /device/list (T)        {}                data [{cate_id, cate_name, order, devices:[device]}], groups in order,
 *                                           devices by order_num; group "-2" holds the favourites
 *     device = {device_id, device_name, type, type_name, channels, online:"1"|"0", order_num, cate_id, cate_name,
 *               local_user, local_pwd, can_use_cloud, use_cloud, channel_list:[{channel, channel_name, order_num,
 *               replay_data_rate, replay_video_type, use_cloud}]}  (favourite devices also carry channel_id, name)
 *     online: the state the device reports, here the device stand-in's (a device it does not simulate is offline)
 * /device/check (T)       {device_id}       data {need_verify:bool}; 40901 if bound to another account
 * /device/bind (T)        {device_id, local_user, local_pwd, verify}
 * /device/set_group (T)   {device_id, cate_id, device_name}          ("null"/"" cate_id = default group)
 * /device/rename (T)      {device_id, device_name}     /device/unbind (T) {device_id}
 * /device/local_account (T) {device_id, local_user, local_pwd}      the device account the app corrected
 * /device/move (T)        {device_id, cate_id}         /device/order (T) {device_id, cate_id, order_num}
 * /device/channel_order (T) {device_id, channel, order_num}
 * /device/channel_name (T)  {device_id, channel, channel_name}
 * /device/replay (T)      {device_id, channel, data_rate?, video_type?}
 * /device/demo            {}                data [{device_id, device_name, vr}]  (the device stand-in serves
 *                                           each demo by its device_name, with an empty account)
 * /share/token (T)        {device_id}       data {token, device_id}  (owner only)
 * /share/accept (T)       {token, device_name}
 * /share/add (T)          {device_id, local_user, local_pwd}          shared device from its own credentials
 * /share/members (T)      {device_id}       data {members:[{user_id, nick_name, real_name, user_img}], channels_were_bought:[int]}
 * /share/remove (T)       {device_id, user_ids:[String]}
 * /favorite/add (T)       {device_id, channel_id, name}   /favorite/rename (T) same   /favorite/delete (T) {device_id, channel_id}
 * /alarm/devices (T)      {}                data [{device_id, device_name, last_time, limit_days, pic}]
 * /alarm/list (T)         {device_id, timeStamp, am_id}   one day from timeStamp (s), 20 a page, am_id below the given one
 * /alarm/get (T)          {am_id}           data event = {am_id, device_id, device_name, channel, type, create_time, pic}
 * /alarm/delete (T)       {am_ids:[int]}
 * /cloud/devices (T)      {}                data [{device_id, device_name, device_model, channels:[{channel, channel_name, use_cloud, end_time}]}]
 * /cloud/videos (T)       {device_id, channel, vl_id}     20 a page, vl_id below the given one ("0" = newest)
 * /cloud/videos_at (T)    {device_id, channel, time}      the videos of that day from time on
 * /cloud/plans (T)        {device_id, channel}  data {end_time, is_active:"0" (trial free) | "1", items:[{type, cny:[plan], usd:[plan]}]}
 *     plan = {pfsp_id, pfe_id, price, currency, days, can_be_gift}
 * /cloud/trial (T)        {device_id, channel, pfe_id}   once per device and channel; data {end_time}
 * /cloud/order (T)        {device_id, channel, pfsp_id, currency}   data {order_id, amount, currency} (unpaid)
 * /cloud/order_paid (T)   {order_id}        the billing confirmed payment; data {end_time, use_cloud:"1"}
 * /feedback (T)           {message, email, phone, pic:base64|""}
 * /device/unbind_apply (T) {device_id, email, pic:base64|""}
 * /app/version            {}                data {version_code, version_name, update_log, update_strategy,
 *                                           download_link, announcement_version, announcement_content}
 * /app/agreement          {agree_type:0|1|2, lang:"zh"|"en"}     data {url}; GET of that url serves the page
 * /device/register        {serial, type, channels, verify?}      a device (stand-in) or a test announces a device
 * /device/alarm           {serial, channel, type, time}          a device or a test reports an alarm (time in s;
 *                                           with active cloud storage it also records a cloud video)
 * GET /files/NAME         a stored file (avatar, alarm picture, cloud video, the app package app.apk)
 * </pre>
 */
public class CloudServer {

    public static final int OK = 0;
    public static final int BAD_REQUEST = 40001;
    public static final int WRONG_CODE = 40002;
    public static final int NO_SESSION = 40101;
    public static final int WRONG_PASSWORD = 40301;
    public static final int NOT_FOUND = 40401;
    public static final int CONFLICT = 40901;

    private static final String SHARED_GROUP = "1";
    private static final String FAVORITE_GROUP = "-2";
    private static final int PAGE = 20;

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();

    private final Map<String, Account> accounts = new LinkedHashMap<>();      // by e-mail
    private final Map<String, Account> sessions = new HashMap<>();            // token -> account
    private final Map<String, String> codes = new HashMap<>();                // type:email -> code
    private final Map<String, String> outbox = new HashMap<>();               // email -> last code
    private final Map<String, Device> devices = new LinkedHashMap<>();        // by serial
    private final Map<String, String> shareTokens = new HashMap<>();          // token -> serial
    private final List<Alarm> alarms = new ArrayList<>();
    private final List<Video> videos = new ArrayList<>();
    private final Map<String, Order> orders = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<JSONObject> feedbacks = new ArrayList<>();
    private final List<JSONObject> unbindApplies = new ArrayList<>();
    private JSONObject releasedVersion = new JSONObject();   // fields a test set over the defaults
    private int nextUserId = 10001;
    private int nextGroupId = 100;
    private int nextAlarmId = 1;
    private int nextVideoId = 1;
    private int nextOrderId = 1;

    static class Account {
        String userId, email, password, nick = "", realName = "", avatar = "";
        List<Group> groups = new ArrayList<>();
        List<Favorite> favorites = new ArrayList<>();
    }

    static class Group {
        String id, name;
        List<String> devices = new ArrayList<>();   // serials in order
    }

    static class Favorite {
        String serial, name;
        int channel;
    }

    static class Device {
        String serial, type = "IPC_1", verify = "", owner, name, localUser = "admin", localPwd = "";
        int channels = 1;
        Map<String, String> memberNames = new LinkedHashMap<>();  // shared user id -> their device name
        List<Integer> channelOrder = new ArrayList<>();
        Map<Integer, String> channelNames = new HashMap<>();
        Map<Integer, Integer> dataRate = new HashMap<>(), videoType = new HashMap<>();
        Map<Integer, Long> cloudEnd = new HashMap<>();     // channel -> end of cloud storage (s)
        Set<Integer> trialUsed = new HashSet<>();
    }

    static class Alarm {
        int id, channel;
        String serial, type, pic;
        long time;
    }

    static class Video {
        int id, channel;
        String serial, url;
        long time;
    }

    static class Order {
        String id, serial, pfspId, currency, amount;
        int channel, days;
        boolean paid;
    }

    /** A plan on sale: id, type ("1" all day, "2" motion only), days, CNY and USD prices. */
    private static final String[][] PLANS = {
            {"11", "1", "30", "30", "5"}, {"12", "1", "365", "300", "45"},
            {"21", "2", "30", "15", "3"}, {"22", "2", "365", "150", "25"}};
    private static final String TRIAL_PLAN = "21";

    private CloudServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        files.put("app.apk", "app package".getBytes(StandardCharsets.UTF_8));   // the download /app/version links
    }

    /** Starts a server on 127.0.0.1:port (0 = any free port). */
    public static CloudServer start(int port) {
        try {
            CloudServer s = new CloudServer(port);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the cloud stand-in on port " + port, e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The last verification code mailed to this address, or null. */
    public synchronized String lastCode(String email) {
        return outbox.get(email == null ? null : email.trim().toLowerCase());
    }

    /** The feedback messages received so far (for tests). */
    public synchronized List<JSONObject> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    /** The unbind applications received so far (for tests). */
    public synchronized List<JSONObject> unbindApplies() {
        return new ArrayList<>(unbindApplies);
    }

    /** Publishes an app version (fields of /app/version; the rest keep their defaults), for tests. */
    public synchronized void setVersionForTest(JSONObject fields) {
        releasedVersion = fields;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18600;
        CloudServer s = start(port);
        System.out.println("cloud stand-in listening on http://127.0.0.1:" + s.getPort() + "/");
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] out;
        String type = "application/json; charset=utf-8";
        int status = 200;
        try {
            if ("GET".equals(ex.getRequestMethod())) {
                if (path.startsWith("/agreement/")) {
                    type = "text/html; charset=utf-8";
                    String name = path.substring("/agreement/".length());
                    out = ("<html><body><h1>" + name + "</h1><p>Agreement text.</p></body></html>")
                            .getBytes(StandardCharsets.UTF_8);
                } else {
                    synchronized (this) {
                        out = path.startsWith("/files/") ? files.get(path.substring(7)) : null;
                    }
                    type = "application/octet-stream";
                    if (out == null) {
                        status = 404;
                        out = new byte[0];
                    }
                }
            } else {
                JSONObject in;
                String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
                try {
                    in = body.isEmpty() ? new JSONObject() : new JSONObject(body);
                } catch (JSONException e) {
                    in = null;
                }
                JSONObject reply;
                if (in == null) {
                    reply = error(BAD_REQUEST, "The request is not JSON");
                } else {
                    synchronized (this) {
                        reply = dispatch(path, in, ex.getRequestHeaders().getFirst("X-Token"));
                    }
                }
                out = reply.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException | JSONException e) {
            out = error(BAD_REQUEST, "Bad request: " + e.getMessage()).toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        if (out.length > 0) {
            OutputStream os = ex.getResponseBody();
            os.write(out);
            os.close();
        }
        ex.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    private static JSONObject error(int code, String msg) {
        JSONObject o = new JSONObject();
        try {
            o.put("code", code);
            o.put("msg", msg);
        } catch (JSONException ignored) {
        }
        return o;
    }

    private static JSONObject ok(Object data) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("code", OK);
        o.put("msg", "ok");
        if (data != null) {
            o.put("data", data);
        }
        return o;
    }

    /** Reply for a refused request, thrown from anywhere in a handler. */
    static class Refused extends RuntimeException {
        final int code;

        Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private JSONObject dispatch(String path, JSONObject in, String token) throws JSONException {
        try {
            switch (path) {
                case "/account/send_code": return sendCode(in);
                case "/account/register": return register(in);
                case "/account/reset_password": return resetPassword(in);
                case "/account/login": return login(in);
                case "/app/version": return version();
                case "/app/agreement": return agreement(in);
                case "/device/demo": return demo();
                case "/device/register": return registerDevice(in);
                case "/device/alarm": return deviceAlarm(in);
                default: break;
            }
            Account a = token == null ? null : sessions.get(token);
            if (a == null) {
                return error(NO_SESSION, "Not logged in or the session has expired");
            }
            switch (path) {
                case "/account/logout": sessions.remove(token); return ok(null);
                case "/account/info": return ok(userJson(a));
                case "/account/change_password": return changePassword(a, in);
                case "/account/nickname": a.nick = in.optString("nick_name"); return ok(null);
                case "/account/realname": a.realName = in.optString("real_name"); return ok(null);
                case "/account/avatar": return avatar(a, in);
                case "/group/list": return ok(groupList(a));
                case "/group/create": return groupCreate(a, in);
                case "/group/rename": return groupRename(a, in);
                case "/group/delete": return groupDelete(a, in);
                case "/group/order": return groupOrder(a, in);
                case "/device/list": return ok(deviceList(a));
                case "/device/check": return deviceCheck(a, in);
                case "/device/bind": return deviceBind(a, in);
                case "/device/set_group": return deviceSetGroup(a, in);
                case "/device/rename": return deviceRename(a, in);
                case "/device/local_account": return deviceLocalAccount(a, in);
                case "/device/unbind": return deviceUnbind(a, in);
                case "/device/move": return deviceMove(a, in);
                case "/device/order": return deviceOrder(a, in);
                case "/device/channel_order": return channelOrder(a, in);
                case "/device/channel_name": return channelName(a, in);
                case "/device/replay": return replay(a, in);
                case "/share/token": return shareToken(a, in);
                case "/share/accept": return shareAccept(a, in);
                case "/share/add": return shareAdd(a, in);
                case "/share/members": return shareMembers(a, in);
                case "/share/remove": return shareRemove(a, in);
                case "/favorite/add": return favoriteAdd(a, in);
                case "/favorite/rename": return favoriteRename(a, in);
                case "/favorite/delete": return favoriteDelete(a, in);
                case "/alarm/devices": return alarmDevices(a);
                case "/alarm/list": return alarmList(a, in);
                case "/alarm/get": return alarmGet(a, in);
                case "/alarm/delete": return alarmDelete(a, in);
                case "/cloud/devices": return cloudDevices(a);
                case "/cloud/videos": return cloudVideos(a, in);
                case "/cloud/videos_at": return cloudVideosAt(a, in);
                case "/cloud/plans": return cloudPlans(a, in);
                case "/cloud/trial": return cloudTrial(a, in);
                case "/cloud/order": return cloudOrder(a, in);
                case "/cloud/order_paid": return cloudOrderPaid(a, in);
                case "/feedback": return feedback(a, in);
                case "/device/unbind_apply": return unbindApply(a, in);
                default: return error(NOT_FOUND, "Unknown request " + path);
            }
        } catch (Refused r) {
            return error(r.code, r.getMessage());
        }
    }

    // ---------------------------------------------------------------- accounts

    private static String email(JSONObject in, String key) {
        String e = in.optString(key).trim().toLowerCase();
        if (!e.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new Refused(BAD_REQUEST, "Invalid e-mail address");
        }
        return e;
    }

    private static String password(JSONObject in, String key) {
        String p = in.optString(key);
        if (p.length() < 6) {
            throw new Refused(BAD_REQUEST, "The password must have at least 6 characters");
        }
        return p;
    }

    private JSONObject sendCode(JSONObject in) throws JSONException {
        String email = email(in, "email");
        String type = in.optString("type", "register");
        if ("register".equals(type)) {
            if (accounts.containsKey(email)) {
                throw new Refused(CONFLICT, "This e-mail address is already registered");
            }
        } else if ("reset".equals(type)) {
            if (!accounts.containsKey(email)) {
                throw new Refused(NOT_FOUND, "No account uses this e-mail address");
            }
        } else {
            throw new Refused(BAD_REQUEST, "Unknown code type " + type);
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(type + ":" + email, code);
        outbox.put(email, code);
        System.out.println("[cloud mail] to " + email + ": your " + type + " verification code is " + code);
        return ok(null);
    }

    private void useCode(String type, String email, String code) {
        String want = codes.get(type + ":" + email);
        if (want == null || !want.equals(code.trim())) {
            throw new Refused(WRONG_CODE, "The verification code is wrong or has expired");
        }
        codes.remove(type + ":" + email);
    }

    private JSONObject register(JSONObject in) throws JSONException {
        String email = email(in, "email");
        String pwd = password(in, "password");
        if (accounts.containsKey(email)) {
            throw new Refused(CONFLICT, "This e-mail address is already registered");
        }
        useCode("register", email, in.optString("code"));
        Account a = new Account();
        a.userId = String.valueOf(nextUserId++);
        a.email = email;
        a.password = pwd;
        a.nick = email.substring(0, email.indexOf('@'));
        Group g = new Group();
        g.id = String.valueOf(nextGroupId++);
        g.name = "My devices";
        a.groups.add(g);
        accounts.put(email, a);
        return ok(null);
    }

    private JSONObject resetPassword(JSONObject in) throws JSONException {
        String email = email(in, "email");
        String pwd = password(in, "password");
        Account a = accounts.get(email);
        if (a == null) {
            throw new Refused(NOT_FOUND, "No account uses this e-mail address");
        }
        useCode("reset", email, in.optString("code"));
        a.password = pwd;
        endSessions(a);
        return ok(null);
    }

    private JSONObject login(JSONObject in) throws JSONException {
        String email = in.optString("account").trim().toLowerCase();
        Account a = accounts.get(email);
        if (a == null) {
            throw new Refused(NOT_FOUND, "This account does not exist");
        }
        if (!a.password.equals(in.optString("password"))) {
            throw new Refused(WRONG_PASSWORD, "Wrong account or password");
        }
        String token = UUID.randomUUID().toString();
        sessions.put(token, a);
        JSONObject u = userJson(a);
        u.put("token", token);
        return ok(u);
    }

    private JSONObject userJson(Account a) throws JSONException {
        JSONObject u = new JSONObject();
        u.put("user_id", a.userId);
        u.put("email", a.email);
        u.put("nick_name", a.nick);
        u.put("real_name", a.realName);
        u.put("avatar", url(a.avatar));
        return u;
    }

    private void endSessions(Account a) {
        sessions.values().removeIf(x -> x == a);
    }

    private JSONObject changePassword(Account a, JSONObject in) throws JSONException {
        if (!a.password.equals(in.optString("old_pwd"))) {
            throw new Refused(WRONG_PASSWORD, "The old password is wrong");
        }
        a.password = password(in, "new_pwd");
        endSessions(a);
        return ok(null);
    }

    private JSONObject avatar(Account a, JSONObject in) throws JSONException {
        byte[] data = decode(in.optString("data"));
        if (data.length == 0) {
            throw new Refused(BAD_REQUEST, "The picture is empty");
        }
        String name = "avatar_" + a.userId + "_" + (nextAlarmId++) + ".jpg";
        files.put(name, data);
        a.avatar = "/files/" + name;
        JSONObject d = new JSONObject();
        d.put("url", url(a.avatar));
        return ok(d);
    }

    /** The absolute address of a stored file path ("" stays ""). */
    private String url(String path) {
        return path == null || path.isEmpty() ? "" : "http://127.0.0.1:" + getPort() + path;
    }

    private static byte[] decode(String b64) {
        if (b64 == null || b64.isEmpty()) {
            return new byte[0];
        }
        try {
            return Base64.getDecoder().decode(b64);
        } catch (IllegalArgumentException e) {
            throw new Refused(BAD_REQUEST, "The file data is not base64");
        }
    }

    // ---------------------------------------------------------------- groups

    private Group group(Account a, String id) {
        for (Group g : a.groups) {
            if (g.id.equals(id)) {
                return g;
            }
        }
        throw new Refused(NOT_FOUND, "The group does not exist");
    }

    private Group groupOf(Account a, String serial) {
        for (Group g : a.groups) {
            if (g.devices.contains(serial)) {
                return g;
            }
        }
        return null;
    }

    private List<String> sharedWith(Account a) {
        List<String> list = new ArrayList<>();
        for (Device d : devices.values()) {
            if (d.memberNames.containsKey(a.userId)) {
                list.add(d.serial);
            }
        }
        return list;
    }

    private JSONArray groupList(Account a) throws JSONException {
        JSONArray arr = new JSONArray();
        JSONObject shared = new JSONObject();
        shared.put("cate_id", SHARED_GROUP);
        shared.put("cate_name", "Shared with me");
        shared.put("order", 0);
        arr.put(shared);
        for (int i = 0; i < a.groups.size(); i++) {
            Group g = a.groups.get(i);
            JSONObject o = new JSONObject();
            o.put("cate_id", g.id);
            o.put("cate_name", g.name);
            o.put("order", i + 1);
            arr.put(o);
        }
        return arr;
    }

    private JSONObject groupCreate(Account a, JSONObject in) throws JSONException {
        String name = in.optString("cate_name").trim();
        if (name.isEmpty()) {
            throw new Refused(BAD_REQUEST, "The group name is empty");
        }
        for (Group g : a.groups) {
            if (g.name.equals(name)) {
                throw new Refused(CONFLICT, "A group with this name exists");
            }
        }
        Group g = new Group();
        g.id = String.valueOf(nextGroupId++);
        g.name = name;
        a.groups.add(g);
        JSONObject d = new JSONObject();
        d.put("cate_id", g.id);
        return ok(d);
    }

    private JSONObject groupRename(Account a, JSONObject in) throws JSONException {
        Group g = group(a, in.optString("cate_id"));
        String name = in.optString("cate_name").trim();
        if (name.isEmpty()) {
            throw new Refused(BAD_REQUEST, "The group name is empty");
        }
        g.name = name;
        return ok(null);
    }

    private JSONObject groupDelete(Account a, JSONObject in) throws JSONException {
        Group g = group(a, in.optString("cate_id"));
        if (a.groups.indexOf(g) == 0) {
            throw new Refused(BAD_REQUEST, "The default group cannot be deleted");
        }
        a.groups.remove(g);
        a.groups.get(0).devices.addAll(g.devices);
        return ok(null);
    }

    private JSONObject groupOrder(Account a, JSONObject in) throws JSONException {
        Group g = group(a, in.optString("cate_id"));
        int pos = parseInt(in.optString("new_order"), -1);
        if (pos < 1) {
            throw new Refused(BAD_REQUEST, "Invalid position");
        }
        a.groups.remove(g);
        a.groups.add(Math.min(pos - 1, a.groups.size()), g);
        return ok(null);
    }

    private static int parseInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    // ---------------------------------------------------------------- devices

    private static String typeName(Device d) {
        return d.type.startsWith("IPC") ? "IPC" : (d.type.contains("XVR") ? "XVR" : "NVR");
    }

    private Device device(String serial) {
        Device d = devices.get(serial == null ? "" : serial.trim());
        if (d == null) {
            throw new Refused(NOT_FOUND, "The device does not exist");
        }
        return d;
    }

    /** A device the account owns. */
    private Device owned(Account a, String serial) {
        Device d = devices.get(serial == null ? "" : serial.trim());
        if (d == null || !a.userId.equals(d.owner)) {
            throw new Refused(NOT_FOUND, "This device is not bound to your account");
        }
        return d;
    }

    /** A device the account owns or that is shared with it. */
    private Device visible(Account a, String serial) {
        Device d = devices.get(serial == null ? "" : serial.trim());
        if (d == null || !(a.userId.equals(d.owner) || d.memberNames.containsKey(a.userId))) {
            throw new Refused(NOT_FOUND, "This device is not bound to your account");
        }
        return d;
    }

    private Device known(String serial) {
        String s = serial == null ? "" : serial.trim();
        if (s.isEmpty()) {
            throw new Refused(BAD_REQUEST, "The serial number is empty");
        }
        Device d = devices.get(s);
        if (d == null) {
            // A device no stand-in announced: a one-channel camera.
            d = new Device();
            d.serial = s;
            devices.put(s, d);
        }
        return d;
    }

    private static List<Integer> channelsInOrder(Device d) {
        List<Integer> list = new ArrayList<>(d.channelOrder);
        for (int c = 1; c <= d.channels; c++) {
            if (!list.contains(c)) {
                list.add(c);
            }
        }
        return list;
    }

    private JSONObject deviceJson(Account a, Device d, String cateId, String cateName, int order) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("device_id", d.serial);
        o.put("device_name", a.userId.equals(d.owner) ? d.name : d.memberNames.get(a.userId));
        o.put("type", d.type);
        o.put("type_name", typeName(d));
        o.put("channels", d.channels);
        o.put("online", NativeMediaPlayer.JniGetDeviceState(d.serial) == 1 ? "1" : "0");
        o.put("order_num", String.valueOf(order));
        o.put("cate_id", cateId);
        o.put("cate_name", cateName);
        o.put("local_user", d.localUser);
        o.put("local_pwd", d.localPwd);
        o.put("can_use_cloud", "1");
        long now = System.currentTimeMillis() / 1000;
        boolean any = false;
        JSONArray chs = new JSONArray();
        List<Integer> order2 = channelsInOrder(d);
        for (int i = 0; i < order2.size(); i++) {
            int c = order2.get(i);
            JSONObject ch = new JSONObject();
            ch.put("channel", c);
            String cn = d.channelNames.get(c);
            ch.put("channel_name", cn != null ? cn : (d.channels == 1 ? d.name : "CH" + c));
            ch.put("order_num", i + 1);
            ch.put("replay_data_rate", d.dataRate.containsKey(c) ? d.dataRate.get(c) : 0);
            ch.put("replay_video_type", d.videoType.containsKey(c) ? d.videoType.get(c) : 1);
            boolean use = d.cloudEnd.containsKey(c) && d.cloudEnd.get(c) > now;
            any |= use;
            ch.put("use_cloud", use ? "1" : "0");
            chs.put(ch);
        }
        o.put("use_cloud", any ? "1" : "0");
        o.put("channel_list", chs);
        return o;
    }

    private JSONArray deviceList(Account a) throws JSONException {
        JSONArray arr = new JSONArray();
        JSONObject shared = new JSONObject();
        shared.put("cate_id", SHARED_GROUP);
        shared.put("cate_name", "Shared with me");
        shared.put("order", 0);
        JSONArray sd = new JSONArray();
        int n = 1;
        for (String s : sharedWith(a)) {
            sd.put(deviceJson(a, devices.get(s), SHARED_GROUP, "Shared with me", n++));
        }
        shared.put("devices", sd);
        arr.put(shared);
        for (int i = 0; i < a.groups.size(); i++) {
            Group g = a.groups.get(i);
            JSONObject o = new JSONObject();
            o.put("cate_id", g.id);
            o.put("cate_name", g.name);
            o.put("order", i + 1);
            JSONArray ds = new JSONArray();
            for (int k = 0; k < g.devices.size(); k++) {
                ds.put(deviceJson(a, devices.get(g.devices.get(k)), g.id, g.name, k + 1));
            }
            o.put("devices", ds);
            arr.put(o);
        }
        JSONObject fav = new JSONObject();
        fav.put("cate_id", FAVORITE_GROUP);
        fav.put("cate_name", "Favourites");
        fav.put("order", a.groups.size() + 1);
        JSONArray fs = new JSONArray();
        int k = 1;
        for (Favorite f : a.favorites) {
            Device d = devices.get(f.serial);
            if (d == null) {
                continue;
            }
            JSONObject o = deviceJson(a, d, FAVORITE_GROUP, "Favourites", k++);
            o.put("channel_id", f.channel);
            o.put("name", f.name);
            fs.put(o);
        }
        fav.put("devices", fs);
        arr.put(fav);
        return arr;
    }

    private JSONObject deviceCheck(Account a, JSONObject in) throws JSONException {
        Device d = known(in.optString("device_id"));
        if (d.owner != null && !a.userId.equals(d.owner)) {
            throw new Refused(CONFLICT, "This device is bound to another account");
        }
        JSONObject o = new JSONObject();
        o.put("need_verify", !d.verify.isEmpty());
        return ok(o);
    }

    private JSONObject deviceBind(Account a, JSONObject in) throws JSONException {
        Device d = known(in.optString("device_id"));
        if (d.owner != null) {
            throw new Refused(CONFLICT, a.userId.equals(d.owner) ? "This device is already bound to your account"
                    : "This device is bound to another account");
        }
        if (!d.verify.isEmpty() && !d.verify.equals(in.optString("verify").trim())) {
            throw new Refused(WRONG_CODE, "The device verification code is wrong");
        }
        d.owner = a.userId;
        d.name = d.serial;
        d.localUser = in.optString("local_user", d.localUser);
        d.localPwd = in.optString("local_pwd", d.localPwd);
        a.groups.get(0).devices.add(d.serial);
        return ok(null);
    }

    private JSONObject deviceSetGroup(Account a, JSONObject in) throws JSONException {
        Device d = visible(a, in.optString("device_id"));
        String name = in.optString("device_name").trim();
        if (a.userId.equals(d.owner)) {
            if (!name.isEmpty() && !"null".equals(name)) {
                d.name = name;
            }
            String cate = in.optString("cate_id");
            if (!cate.isEmpty() && !"null".equals(cate) && !SHARED_GROUP.equals(cate)) {
                Group to = group(a, cate);
                groupOf(a, d.serial).devices.remove(d.serial);
                to.devices.add(d.serial);
            }
        } else if (!name.isEmpty() && !"null".equals(name)) {
            d.memberNames.put(a.userId, name);
        }
        return ok(null);
    }

    private JSONObject deviceLocalAccount(Account a, JSONObject in) throws JSONException {
        Device d = visible(a, in.optString("device_id"));
        d.localUser = in.optString("local_user", d.localUser);
        d.localPwd = in.optString("local_pwd", d.localPwd);
        return ok(null);
    }

    private JSONObject deviceRename(Account a, JSONObject in) throws JSONException {
        Device d = visible(a, in.optString("device_id"));
        String name = in.optString("device_name").trim();
        if (name.isEmpty()) {
            throw new Refused(BAD_REQUEST, "The device name is empty");
        }
        if (a.userId.equals(d.owner)) {
            d.name = name;
        } else {
            d.memberNames.put(a.userId, name);
        }
        return ok(null);
    }

    private JSONObject deviceUnbind(Account a, JSONObject in) throws JSONException {
        Device d = visible(a, in.optString("device_id"));
        if (a.userId.equals(d.owner)) {
            groupOf(a, d.serial).devices.remove(d.serial);
            d.owner = null;
            d.memberNames.clear();
            d.cloudEnd.clear();
            for (Account o : accounts.values()) {
                o.favorites.removeIf(f -> f.serial.equals(d.serial));
            }
            shareTokens.values().removeIf(s -> s.equals(d.serial));
        } else {
            d.memberNames.remove(a.userId);
            a.favorites.removeIf(f -> f.serial.equals(d.serial));
        }
        return ok(null);
    }

    private JSONObject deviceMove(Account a, JSONObject in) throws JSONException {
        Device d = owned(a, in.optString("device_id"));
        String cate = in.optString("cate_id");
        if (SHARED_GROUP.equals(cate)) {
            throw new Refused(BAD_REQUEST, "Devices cannot be moved to this group");
        }
        Group to = group(a, cate);
        Group from = groupOf(a, d.serial);
        if (from != to) {
            from.devices.remove(d.serial);
            to.devices.add(d.serial);
        }
        return ok(null);
    }

    private JSONObject deviceOrder(Account a, JSONObject in) throws JSONException {
        Device d = owned(a, in.optString("device_id"));
        Group g = groupOf(a, d.serial);
        int pos = parseInt(in.optString("order_num"), -1);
        if (pos < 1) {
            throw new Refused(BAD_REQUEST, "Invalid position");
        }
        g.devices.remove(d.serial);
        g.devices.add(Math.min(pos - 1, g.devices.size()), d.serial);
        return ok(null);
    }

    private JSONObject channelOrder(Account a, JSONObject in) throws JSONException {
        Device d = owned(a, in.optString("device_id"));
        int ch = parseInt(in.optString("channel"), -1);
        int pos = parseInt(in.optString("order_num"), -1);
        if (ch < 1 || ch > d.channels || pos < 1) {
            throw new Refused(BAD_REQUEST, "Invalid channel or position");
        }
        List<Integer> list = channelsInOrder(d);
        list.remove(Integer.valueOf(ch));
        list.add(Math.min(pos - 1, list.size()), ch);
        d.channelOrder = list;
        return ok(null);
    }

    private JSONObject channelName(Account a, JSONObject in) throws JSONException {
        Device d = owned(a, in.optString("device_id"));
        int ch = parseInt(in.optString("channel"), -1);
        String name = in.optString("channel_name").trim();
        if (ch < 1 || ch > d.channels) {
            throw new Refused(NOT_FOUND, "The channel does not exist");
        }
        if (name.isEmpty()) {
            throw new Refused(BAD_REQUEST, "The channel name is empty");
        }
        d.channelNames.put(ch, name);
        return ok(null);
    }

    private JSONObject replay(Account a, JSONObject in) throws JSONException {
        Device d = owned(a, in.optString("device_id"));
        int ch = parseInt(in.optString("channel"), -1);
        if (ch < 1 || ch > d.channels) {
            throw new Refused(NOT_FOUND, "The channel does not exist");
        }
        if (in.has("data_rate")) {
            d.dataRate.put(ch, in.optInt("data_rate"));
        }
        if (in.has("video_type")) {
            d.videoType.put(ch, in.optInt("video_type"));
        }
        return ok(null);
    }

    private JSONObject demo() throws JSONException {
        JSONArray arr = new JSONArray();
        String[][] demos = {{"DEMO00000001", "Demo camera", "false"}, {"DEMO00000002", "Demo panorama", "true"}};
        for (String[] s : demos) {
            JSONObject o = new JSONObject();
            o.put("device_id", s[0]);
            o.put("device_name", s[1]);
            o.put("vr", Boolean.parseBoolean(s[2]));
            arr.put(o);
        }
        return ok(arr);
    }

    private JSONObject registerDevice(JSONObject in) throws JSONException {
        Device d = known(in.optString("serial"));
        d.type = in.optString("type", d.type);
        d.channels = Math.max(1, in.optInt("channels", d.channels));
        d.verify = in.optString("verify", d.verify);
        return ok(null);
    }

    // ---------------------------------------------------------------- sharing and favourites

    private JSONObject shareToken(Account a, JSONObject in) throws JSONException {
        Device d = owned(a, in.optString("device_id"));
        String token = UUID.randomUUID().toString().replace("-", "");
        shareTokens.put(token, d.serial);
        JSONObject o = new JSONObject();
        o.put("token", token);
        o.put("device_id", d.serial);
        return ok(o);
    }

    private void addMember(Account a, Device d, String name) {
        if (a.userId.equals(d.owner)) {
            throw new Refused(CONFLICT, "This device is already bound to your account");
        }
        d.memberNames.put(a.userId, name == null || name.trim().isEmpty() || "null".equals(name) ? d.name : name.trim());
    }

    private JSONObject shareAccept(Account a, JSONObject in) throws JSONException {
        String serial = shareTokens.get(in.optString("token"));
        if (serial == null || devices.get(serial) == null || devices.get(serial).owner == null) {
            throw new Refused(NOT_FOUND, "The share code is invalid");
        }
        addMember(a, devices.get(serial), in.optString("device_name"));
        return ok(null);
    }

    private JSONObject shareAdd(Account a, JSONObject in) throws JSONException {
        Device d = device(in.optString("device_id"));
        if (d.owner == null) {
            throw new Refused(NOT_FOUND, "This device is not bound to any account");
        }
        if (!d.localUser.equals(in.optString("local_user")) || !d.localPwd.equals(in.optString("local_pwd"))) {
            throw new Refused(WRONG_PASSWORD, "The device account or password is wrong");
        }
        addMember(a, d, null);
        return ok(null);
    }

    private JSONObject shareMembers(Account a, JSONObject in) throws JSONException {
        Device d = visible(a, in.optString("device_id"));
        JSONArray members = new JSONArray();
        for (String uid : d.memberNames.keySet()) {
            for (Account m : accounts.values()) {
                if (m.userId.equals(uid)) {
                    JSONObject o = new JSONObject();
                    o.put("user_id", m.userId);
                    o.put("nick_name", m.nick);
                    o.put("real_name", m.realName);
                    o.put("user_img", url(m.avatar));
                    members.put(o);
                }
            }
        }
        JSONArray bought = new JSONArray();
        long now = System.currentTimeMillis() / 1000;
        for (Map.Entry<Integer, Long> e : d.cloudEnd.entrySet()) {
            if (e.getValue() > now) {
                bought.put(e.getKey());
            }
        }
        JSONObject o = new JSONObject();
        o.put("members", members);
        o.put("channels_were_bought", bought);
        return ok(o);
    }

    private JSONObject shareRemove(Account a, JSONObject in) throws JSONException {
        Device d = owned(a, in.optString("device_id"));
        JSONArray ids = in.optJSONArray("user_ids");
        if (ids == null || ids.length() == 0) {
            throw new Refused(BAD_REQUEST, "No user chosen");
        }
        for (int i = 0; i < ids.length(); i++) {
            String uid = ids.optString(i);
            if (d.memberNames.remove(uid) == null) {
                throw new Refused(NOT_FOUND, "User " + uid + " does not share this device");
            }
        }
        return ok(null);
    }

    private Favorite favorite(Account a, JSONObject in) {
        String serial = in.optString("device_id");
        int ch = parseInt(in.optString("channel_id"), -1);
        for (Favorite f : a.favorites) {
            if (f.serial.equals(serial) && f.channel == ch) {
                return f;
            }
        }
        throw new Refused(NOT_FOUND, "The favourite does not exist");
    }

    private JSONObject favoriteAdd(Account a, JSONObject in) throws JSONException {
        Device d = visible(a, in.optString("device_id"));
        int ch = parseInt(in.optString("channel_id"), -1);
        for (Favorite f : a.favorites) {
            if (f.serial.equals(d.serial) && f.channel == ch) {
                throw new Refused(CONFLICT, "Already in the favourites");
            }
        }
        Favorite f = new Favorite();
        f.serial = d.serial;
        f.channel = ch;
        f.name = in.optString("name", d.name);
        a.favorites.add(f);
        return ok(null);
    }

    private JSONObject favoriteRename(Account a, JSONObject in) throws JSONException {
        Favorite f = favorite(a, in);
        String name = in.optString("name").trim();
        if (name.isEmpty()) {
            throw new Refused(BAD_REQUEST, "The name is empty");
        }
        f.name = name;
        return ok(null);
    }

    private JSONObject favoriteDelete(Account a, JSONObject in) throws JSONException {
        a.favorites.remove(favorite(a, in));
        return ok(null);
    }

    // ---------------------------------------------------------------- alarms

    private JSONObject deviceAlarm(JSONObject in) throws JSONException {
        Device d = device(in.optString("serial"));
        Alarm al = new Alarm();
        al.id = nextAlarmId++;
        al.serial = d.serial;
        al.channel = Math.max(1, in.optInt("channel", 1));
        al.type = in.optString("type", "1");
        al.time = in.optLong("time", System.currentTimeMillis() / 1000);
        al.pic = "/files/alarm_" + al.id + ".jpg";
        files.put("alarm_" + al.id + ".jpg", ("alarm " + al.id + " of " + d.serial).getBytes(StandardCharsets.UTF_8));
        alarms.add(al);
        Long end = d.cloudEnd.get(al.channel);
        if (end != null && end > al.time) {
            Video v = new Video();
            v.id = nextVideoId++;
            v.serial = d.serial;
            v.channel = al.channel;
            v.time = al.time;
            v.url = "/files/video_" + v.id + ".mp4";
            files.put("video_" + v.id + ".mp4", ("video " + v.id).getBytes(StandardCharsets.UTF_8));
            videos.add(v);
        }
        JSONObject o = new JSONObject();
        o.put("am_id", al.id);
        return ok(o);
    }

    private boolean sees(Account a, String serial) {
        Device d = devices.get(serial);
        return d != null && (a.userId.equals(d.owner) || d.memberNames.containsKey(a.userId));
    }

    private JSONObject alarmJson(Account a, Alarm al) throws JSONException {
        Device d = devices.get(al.serial);
        JSONObject o = new JSONObject();
        o.put("am_id", String.valueOf(al.id));
        o.put("device_id", al.serial);
        o.put("device_name", a.userId.equals(d.owner) ? d.name : d.memberNames.get(a.userId));
        o.put("channel", al.channel);
        o.put("type", al.type);
        o.put("create_time", String.valueOf(al.time));
        o.put("pic", url(al.pic));
        return o;
    }

    private JSONObject alarmDevices(Account a) throws JSONException {
        Map<String, Alarm> last = new LinkedHashMap<>();
        for (Alarm al : alarms) {
            if (sees(a, al.serial) && (!last.containsKey(al.serial) || last.get(al.serial).time <= al.time)) {
                last.put(al.serial, al);
            }
        }
        JSONArray arr = new JSONArray();
        for (Alarm al : last.values()) {
            JSONObject o = alarmJson(a, al);
            JSONObject r = new JSONObject();
            r.put("device_id", o.get("device_id"));
            r.put("device_name", o.get("device_name"));
            r.put("last_time", String.valueOf(al.time));
            r.put("limit_days", "7");
            r.put("pic", url(al.pic));
            arr.put(r);
        }
        return ok(arr);
    }

    private JSONObject alarmList(Account a, JSONObject in) throws JSONException {
        String serial = visible(a, in.optString("device_id")).serial;
        long from = parseLong(in.optString("timeStamp"), 0);
        int below = parseInt(in.optString("am_id"), 0);
        List<Alarm> list = new ArrayList<>();
        for (Alarm al : alarms) {
            if (al.serial.equals(serial) && al.time >= from && al.time < from + 86400 && (below <= 0 || al.id < below)) {
                list.add(al);
            }
        }
        list.sort((x, y) -> y.id - x.id);
        JSONArray arr = new JSONArray();
        for (int i = 0; i < list.size() && i < PAGE; i++) {
            arr.put(alarmJson(a, list.get(i)));
        }
        return ok(arr);
    }

    private static long parseLong(String s, long def) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private Alarm alarm(Account a, int id) {
        for (Alarm al : alarms) {
            if (al.id == id && sees(a, al.serial)) {
                return al;
            }
        }
        throw new Refused(NOT_FOUND, "The alarm event does not exist");
    }

    private JSONObject alarmGet(Account a, JSONObject in) throws JSONException {
        return ok(alarmJson(a, alarm(a, parseInt(in.optString("am_id"), -1))));
    }

    private JSONObject alarmDelete(Account a, JSONObject in) throws JSONException {
        JSONArray ids = in.optJSONArray("am_ids");
        if (ids == null || ids.length() == 0) {
            throw new Refused(BAD_REQUEST, "No event chosen");
        }
        List<Alarm> gone = new ArrayList<>();
        for (int i = 0; i < ids.length(); i++) {
            gone.add(alarm(a, parseInt(ids.optString(i), -1)));
        }
        alarms.removeAll(gone);
        return ok(null);
    }

    // ---------------------------------------------------------------- cloud storage

    private JSONObject cloudDevices(Account a) throws JSONException {
        JSONArray arr = new JSONArray();
        long now = System.currentTimeMillis() / 1000;
        for (Group g : a.groups) {
            for (String s : g.devices) {
                Device d = devices.get(s);
                JSONObject o = new JSONObject();
                o.put("device_id", d.serial);
                o.put("device_name", d.name);
                o.put("device_model", d.type);
                JSONArray chs = new JSONArray();
                for (int c : channelsInOrder(d)) {
                    JSONObject ch = new JSONObject();
                    ch.put("channel", c);
                    String cn = d.channelNames.get(c);
                    ch.put("channel_name", cn != null ? cn : "CH" + c);
                    Long end = d.cloudEnd.get(c);
                    ch.put("use_cloud", end != null && end > now ? "1" : "0");
                    ch.put("end_time", end == null ? "" : String.valueOf(end));
                    chs.put(ch);
                }
                o.put("channels", chs);
                arr.put(o);
            }
        }
        return ok(arr);
    }

    private int channel(Device d, JSONObject in) {
        int ch = parseInt(in.optString("channel"), 1);
        if (ch < 1 || ch > d.channels) {
            throw new Refused(NOT_FOUND, "The channel does not exist");
        }
        return ch;
    }

    private JSONObject videoJson(Video v) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("vl_id", String.valueOf(v.id));
        o.put("device_id", v.serial);
        o.put("channel", v.channel);
        o.put("create_time", String.valueOf(v.time));
        o.put("video_url", url(v.url));
        return o;
    }

    private JSONObject cloudVideos(Account a, JSONObject in) throws JSONException {
        Device d = visible(a, in.optString("device_id"));
        int ch = channel(d, in);
        int below = parseInt(in.optString("vl_id"), 0);
        List<Video> list = new ArrayList<>();
        for (Video v : videos) {
            if (v.serial.equals(d.serial) && v.channel == ch && (below <= 0 || v.id < below)) {
                list.add(v);
            }
        }
        list.sort((x, y) -> y.id - x.id);
        JSONArray arr = new JSONArray();
        for (int i = 0; i < list.size() && i < PAGE; i++) {
            arr.put(videoJson(list.get(i)));
        }
        return ok(arr);
    }

    private JSONObject cloudVideosAt(Account a, JSONObject in) throws JSONException {
        Device d = visible(a, in.optString("device_id"));
        int ch = channel(d, in);
        long t = parseLong(in.optString("time"), 0);
        long dayEnd = t - Math.floorMod(t, 86400L) + 86400;
        List<Video> list = new ArrayList<>();
        for (Video v : videos) {
            if (v.serial.equals(d.serial) && v.channel == ch && v.time >= t && v.time < dayEnd) {
                list.add(v);
            }
        }
        list.sort((x, y) -> Long.compare(x.time, y.time));
        JSONArray arr = new JSONArray();
        for (Video v : list) {
            arr.put(videoJson(v));
        }
        return ok(arr);
    }

    private static JSONObject planJson(String[] p, boolean cny) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("pfsp_id", p[0] + (cny ? "C" : "U"));
        o.put("pfe_id", p[0]);
        o.put("price", cny ? p[3] : p[4]);
        o.put("currency", cny ? "CNY" : "USD");
        o.put("days", Integer.parseInt(p[2]));
        o.put("can_be_gift", TRIAL_PLAN.equals(p[0]) ? "1" : "0");
        return o;
    }

    private static String[] plan(String pfspOrPfe) {
        for (String[] p : PLANS) {
            if (pfspOrPfe.equals(p[0]) || pfspOrPfe.equals(p[0] + "C") || pfspOrPfe.equals(p[0] + "U")) {
                return p;
            }
        }
        throw new Refused(NOT_FOUND, "The plan does not exist");
    }

    private JSONObject cloudPlans(Account a, JSONObject in) throws JSONException {
        Device d = owned(a, in.optString("device_id"));
        int ch = channel(d, in);
        JSONArray items = new JSONArray();
        for (String type : new String[]{"1", "2"}) {
            JSONArray cny = new JSONArray(), usd = new JSONArray();
            for (String[] p : PLANS) {
                if (p[1].equals(type)) {
                    cny.put(planJson(p, true));
                    usd.put(planJson(p, false));
                }
            }
            JSONObject it = new JSONObject();
            it.put("type", type);
            it.put("cny", cny);
            it.put("usd", usd);
            items.put(it);
        }
        Long end = d.cloudEnd.get(ch);
        JSONObject o = new JSONObject();
        o.put("end_time", end == null ? "" : String.valueOf(end));
        o.put("is_active", d.trialUsed.contains(ch) ? "1" : "0");
        o.put("items", items);
        return ok(o);
    }

    private long extend(Device d, int ch, int days) {
        long now = System.currentTimeMillis() / 1000;
        Long end = d.cloudEnd.get(ch);
        long from = end != null && end > now ? end : now;
        long newEnd = from + days * 86400L;
        d.cloudEnd.put(ch, newEnd);
        return newEnd;
    }

    private JSONObject cloudTrial(Account a, JSONObject in) throws JSONException {
        Device d = owned(a, in.optString("device_id"));
        int ch = channel(d, in);
        String[] p = plan(in.optString("pfe_id", TRIAL_PLAN));
        if (!TRIAL_PLAN.equals(p[0])) {
            throw new Refused(BAD_REQUEST, "This plan has no free trial");
        }
        if (d.trialUsed.contains(ch)) {
            throw new Refused(CONFLICT, "The free trial of this channel has been used");
        }
        d.trialUsed.add(ch);
        JSONObject o = new JSONObject();
        o.put("end_time", String.valueOf(extend(d, ch, Integer.parseInt(p[2]))));
        o.put("use_cloud", "1");
        return ok(o);
    }

    private JSONObject cloudOrder(Account a, JSONObject in) throws JSONException {
        Device d = owned(a, in.optString("device_id"));
        int ch = channel(d, in);
        String[] p = plan(in.optString("pfsp_id"));
        Order o = new Order();
        o.id = "OD" + (nextOrderId++);
        o.serial = d.serial;
        o.channel = ch;
        o.pfspId = in.optString("pfsp_id");
        o.currency = "CNY".equals(in.optString("currency")) ? "CNY" : "USD";
        o.amount = "CNY".equals(o.currency) ? p[3] : p[4];
        o.days = Integer.parseInt(p[2]);
        orders.put(o.id, o);
        JSONObject r = new JSONObject();
        r.put("order_id", o.id);
        r.put("amount", o.amount);
        r.put("currency", o.currency);
        return ok(r);
    }

    private JSONObject cloudOrderPaid(Account a, JSONObject in) throws JSONException {
        Order o = orders.get(in.optString("order_id"));
        if (o == null) {
            throw new Refused(NOT_FOUND, "The order does not exist");
        }
        if (o.paid) {
            throw new Refused(CONFLICT, "The order has been paid already");
        }
        Device d = owned(a, o.serial);
        o.paid = true;
        JSONObject r = new JSONObject();
        r.put("end_time", String.valueOf(extend(d, o.channel, o.days)));
        r.put("use_cloud", "1");
        return ok(r);
    }

    // ---------------------------------------------------------------- feedback, unbind, version, agreement

    private JSONObject feedback(Account a, JSONObject in) throws JSONException {
        if (in.optString("message").trim().isEmpty()) {
            throw new Refused(BAD_REQUEST, "The message is empty");
        }
        JSONObject f = new JSONObject();
        f.put("user_id", a.userId);
        f.put("message", in.optString("message"));
        f.put("email", in.optString("email"));
        f.put("phone", in.optString("phone"));
        f.put("pic_bytes", decode(in.optString("pic")).length);
        feedbacks.add(f);
        return ok(null);
    }

    private JSONObject unbindApply(Account a, JSONObject in) throws JSONException {
        Device d = device(in.optString("device_id"));
        String email = email(in, "email");
        if (d.owner == null) {
            throw new Refused(BAD_REQUEST, "This device is not bound to any account");
        }
        if (a.userId.equals(d.owner)) {
            throw new Refused(BAD_REQUEST, "This device is bound to your own account");
        }
        JSONObject f = new JSONObject();
        f.put("user_id", a.userId);
        f.put("device_id", d.serial);
        f.put("email", email);
        f.put("pic_bytes", decode(in.optString("pic")).length);
        unbindApplies.add(f);
        return ok(null);
    }

    private JSONObject version() throws JSONException {
        JSONObject o = new JSONObject();
        o.put("version_code", 1);
        o.put("version_name", "1.0.0");
        o.put("update_log", "");
        o.put("update_strategy", "0");
        o.put("download_link", "http://127.0.0.1:" + getPort() + "/files/app.apk");
        o.put("announcement_version", 0);
        o.put("announcement_content", "");
        for (java.util.Iterator<String> it = releasedVersion.keys(); it.hasNext(); ) {
            String k = it.next();
            o.put(k, releasedVersion.get(k));
        }
        return ok(o);
    }

    private JSONObject agreement(JSONObject in) throws JSONException {
        String[] cn = {"cloudStorageAgreementInChinese", "privacyPolicyCn", "serviceAgreementCn"};
        String[] en = {"cloudStorageAgreementInEnglish", "privacyPolicyEn", "serviceAgreementEn"};
        int t = in.optInt("agree_type", 2);
        if (t < 0 || t > 2) {
            throw new Refused(BAD_REQUEST, "Unknown agreement type");
        }
        String name = "zh".equals(in.optString("lang")) ? cn[t] : en[t];
        JSONObject o = new JSONObject();
        o.put("url", "http://127.0.0.1:" + getPort() + "/agreement/" + name);
        return ok(o);
    }
}
