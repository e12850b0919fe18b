/*
 * Stand-in for the vendor's native P2P and video decoder library (a JNI library that cannot be had): a plain Java
 * replacement that simulates the cameras and NVRs (see the class comment).
 */
package com.xc.p2pVideo;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * STAND-IN for the vendor's native P2P + video decoder library (a JNI library that cannot be had).
 * Plain Java, all static, in memory: it keeps simulated cameras (IPC) and NVRs with their device
 * account, online state, parameters (the JSON that cmd_get_param / cmd_set_param read and set),
 * firmware, SD card / disks and records, and serves device sessions, streams of plain frames
 * (small Bitmaps whose colour depends on device, channel and time), snapshots and record files,
 * PTZ, talk, face boxes, the P2P platform login, LAN search and the Wi-Fi link.
 *
 * Codes: 0 ok, 10015 device offline, 10016 wrong device account/password, 401 no device
 * session, -1 other failure (unknown device, bad argument, closed handle). Calls that return a
 * stream handle return the negative of the code instead.
 *
 * Built-in devices (see the static block): 1001000000001 (IPC, admin/admin123, online, on the
 * LAN, face library), 1001000000002 (IPC, admin/admin123, offline), 2001000000001 (NVR, 4
 * channels, admin/admin123, online, on the LAN), 1001000000003 (IPC, admin/"" , joins the LAN
 * when the Wi-Fi link sends), 1001000000004 (IPC, admin/admin, in AP mode: hotspot
 * "HSIPC-1000000004" at 127.0.0.2:34567, seen by a LAN search only while the phone is on that
 * hotspot (JniSetLocalNetwork); once sent Wi-Fi credentials it joins the LAN at 127.0.0.1:34571
 * or the next free port), and the demo cameras "Demo camera" and "Demo panorama" (online, empty
 * account), played by the names the cloud stand-in's demo list gives.
 * IPCs have a firmware update V1.0.0 -> V1.1.0, the NVR V2.0.0 -> V2.1.0, NVR channels V1.0.n -> V1.1.0.
 * Tests may add devices with addDevice(...), read a device's enrolled faces with
 * getDevice(id).enrolledFaces(), and start over with reset().
 */
public class NativeMediaPlayer {

    public static final int OK = 0;
    public static final int ERR_FAILED = -1;
    public static final int ERR_NO_SESSION = 401;
    public static final int ERR_OFFLINE = 10015;
    public static final int ERR_ACCOUNT = 10016;

    /** Pixel size of the frames of the stream opened last (face boxes use these coordinates). */
    public static float width = 320;
    public static float height = 180;

    /** An unwatched 8 x 8 motion-detection area, in the app's format {"row":R,"col":C,"area":"0101..."}. */
    private static final String EMPTY_AREA = "{\"row\":8,\"col\":8,\"area\":\"" + new String(new char[64]).replace('\0', '0') + "\"}";
    private static final long HOUR = 3600_000L;
    private static final long DAY = 24 * HOUR;

    private static final Map<String, SimDevice> DEVICES = new LinkedHashMap<>();
    private static final Map<Integer, SimStream> STREAMS = new HashMap<>();
    private static final Set<String> SESSIONS = new HashSet<>();
    private static final Set<String> LOCAL_FOUND = new HashSet<>();
    private static int sNextHandle = 1;
    private static boolean sSsl;
    private static boolean sPlatformOnline;
    private static String sWifiLinkSsid;
    private static String sLocalNetwork;

    static {
        reset();
    }

    /** One simulated device. */
    public static class SimDevice {
        public final String id;
        public final String type;
        public final int channels;
        public String user;
        public String pwd;
        public boolean online;
        /** Seen by a LAN search. */
        public boolean onLan;
        /** Joins the LAN (and goes online) when the Wi-Fi link sends credentials. */
        public boolean joinsByWifiLink;
        /** In AP mode: reachable only through its own hotspot until it gets Wi-Fi credentials. */
        public boolean apMode;
        public String ip;
        public int port;
        public String wifiSsid;
        JSONObject params;
        JSONObject[] channelParams;
        final int[][] ptz;
        final List<JSONObject> faces = new ArrayList<>();
        /** Records before this time are gone (SD card / disk formatted). */
        long formattedAt;
        boolean restartPending;

        SimDevice(String id, String type, int channels, String user, String pwd, boolean online,
                  boolean onLan, String ip, int port) {
            this.id = id;
            this.type = type;
            this.channels = Math.max(1, channels);
            this.user = user;
            this.pwd = pwd;
            this.online = online;
            this.onLan = onLan;
            this.ip = ip;
            this.port = port;
            this.ptz = new int[this.channels][3];
            defaults();
        }

        boolean isNvr() {
            return "NVR".equals(type);
        }

        /** The faces enrolled so far (for tests): {name, library, w, h, phone, idcard} each. */
        public List<JSONObject> enrolledFaces() {
            synchronized (NativeMediaPlayer.class) {
                return new ArrayList<>(faces);
            }
        }

        void defaults() {
            params = isNvr() ? nvrParams(this) : ipcParams(this);
            channelParams = new JSONObject[channels];
            for (int i = 0; i < channels; i++) {
                channelParams[i] = channelParams(i);
            }
        }
    }

    /** One open stream (live or playback). */
    private static class SimStream {
        final String deviceId;
        final int channel;
        final int stream;
        final boolean playback;
        long baseMillis;
        long openedAt;
        int speed = 1;
        boolean mute = true;
        long lastFrameTime;
        Bitmap lastFrame;
        DataOutputStream record;
        File recordFile;

        SimStream(String deviceId, int channel, int stream, boolean playback, long baseMillis) {
            this.deviceId = deviceId;
            this.channel = channel;
            this.stream = stream;
            this.playback = playback;
            this.baseMillis = baseMillis;
            this.openedAt = System.currentTimeMillis();
        }

        long now() {
            long elapsed = System.currentTimeMillis() - openedAt;
            return playback ? baseMillis + elapsed * speed : System.currentTimeMillis();
        }
    }

    // ------------------------------------------------------------------ simulated devices

    /** Forgets every device, session and stream and loads the built-in devices again. */
    public static synchronized void reset() {
        for (SimStream s : STREAMS.values()) {
            closeRecord(s);
        }
        STREAMS.clear();
        SESSIONS.clear();
        LOCAL_FOUND.clear();
        DEVICES.clear();
        sPlatformOnline = false;
        sWifiLinkSsid = null;
        sLocalNetwork = null;
        addDevice("1001000000001", "IPC", 1, "admin", "admin123", true, true, "127.0.0.1", 34567);
        addDevice("1001000000002", "IPC", 1, "admin", "admin123", false, false, "127.0.0.1", 34568);
        addDevice("2001000000001", "NVR", 4, "admin", "admin123", true, true, "127.0.0.1", 34569);
        SimDevice join = addDevice("1001000000003", "IPC", 1, "admin", "", false, false, "127.0.0.1", 34570);
        join.joinsByWifiLink = true;
        SimDevice ap = addDevice("1001000000004", "IPC", 1, "admin", "admin", false, false, "127.0.0.2", 34567);
        ap.apMode = true;
        // The vendor's demo cameras (the cloud stand-in's /device/demo list): DemoPlayActivity plays
        // a demo by the name the list gives, with an empty account.
        addDevice("Demo camera", "IPC", 1, "", "", true, false, "127.0.0.1", 0);
        addDevice("Demo panorama", "IPC", 1, "", "", true, false, "127.0.0.1", 0);
    }

    /** Adds (or replaces) a simulated device; type "IPC" or "NVR". */
    public static synchronized SimDevice addDevice(String id, String type, int channels, String user,
                                                   String pwd, boolean online, boolean onLan,
                                                   String ip, int port) {
        SimDevice d = new SimDevice(id, type, channels, user, pwd, online, onLan, ip, port);
        DEVICES.put(id, d);
        return d;
    }

    /** The device with this serial or with this "ip:port" address, or null. */
    public static synchronized SimDevice getDevice(String idOrAddress) {
        if (idOrAddress == null) {
            return null;
        }
        SimDevice d = DEVICES.get(idOrAddress);
        if (d != null) {
            return d;
        }
        for (SimDevice x : DEVICES.values()) {
            if (idOrAddress.equals(x.ip + ":" + x.port) && !x.apMode) {
                return x;
            }
        }
        return null;
    }

    /** 0, or 10015 offline, 10016 wrong account/password, -1 unknown device. */
    private static int check(SimDevice d, String user, String pwd) {
        if (d == null) {
            return ERR_FAILED;
        }
        if (!d.online) {
            return ERR_OFFLINE;
        }
        if (!d.user.equals(user == null ? "" : user) || !d.pwd.equals(pwd == null ? "" : pwd)) {
            return ERR_ACCOUNT;
        }
        return OK;
    }

    // ------------------------------------------------------------------ library life cycle

    public static synchronized void JniInitClassToJni() {
    }

    public static synchronized void JniEnableDebugLog(int level) {
    }

    /** Closes every stream and session, as the library does when the app exits. */
    public static synchronized void JniAppExit() {
        for (SimStream s : STREAMS.values()) {
            closeRecord(s);
        }
        STREAMS.clear();
        SESSIONS.clear();
        sPlatformOnline = false;
    }

    public static synchronized void JniAppClassExist() {
    }

    // ------------------------------------------------------------------ platform and sessions

    /** Logs in to the P2P platform; user may be "" (anonymous). 0. */
    public static synchronized int JniPlatformLogin(String user) {
        sPlatformOnline = true;
        return OK;
    }

    public static synchronized boolean JniIsPlatformOnline() {
        return sPlatformOnline;
    }

    public static synchronized void JniSetSsl(boolean ssl) {
        sSsl = ssl;
    }

    public static synchronized boolean JniIsSsl() {
        return sSsl;
    }

    /** Opens the device session: 0, 10015 offline, 10016 wrong account/password, -1 unknown. */
    public static synchronized int JniLogin(String deviceId, String user, String pwd) {
        SimDevice d = getDevice(deviceId);
        int code = check(d, user, pwd);
        if (code == OK) {
            SESSIONS.add(d.id);
        }
        return code;
    }

    /** Drops the device session and closes its streams. */
    public static synchronized void JniDeleteDevSession(String deviceId) {
        SimDevice d = getDevice(deviceId);
        String id = d == null ? deviceId : d.id;
        SESSIONS.remove(id);
        closeStreamsOf(id);
    }

    /** Drops the session of a direct (LAN) device addressed "ip:port". */
    public static synchronized void JniDeleteDevLocalSession(String address) {
        SimDevice d = getDevice(address);
        if (d != null) {
            SESSIONS.remove(d.id);
            closeStreamsOf(d.id);
        }
    }

    private static void closeStreamsOf(String id) {
        Iterator<Map.Entry<Integer, SimStream>> it = STREAMS.entrySet().iterator();
        while (it.hasNext()) {
            SimStream s = it.next().getValue();
            if (s.deviceId.equals(id)) {
                closeRecord(s);
                it.remove();
            }
        }
    }

    public static synchronized int JniGetChannelCount(String deviceId) {
        SimDevice d = getDevice(deviceId);
        return d == null ? 0 : d.channels;
    }

    /** Whether the device is online: 1 online, 0 offline, -1 unknown. */
    public static synchronized int JniGetDeviceState(String deviceId) {
        SimDevice d = getDevice(deviceId);
        return d == null ? -1 : (d.online ? 1 : 0);
    }

    // ------------------------------------------------------------------ parameters

    /**
     * cmd_get_param. channel &lt; 0 reads the device parameters (1001), channel &gt;= 0 the parameters
     * of that channel (4003). Answers {"result":code, ...parameters}; result 0, 10015, 10016, -1.
     */
    public static synchronized String JniGetParam(String deviceId, String user, String pwd, int channel) {
        JSONObject reply = new JSONObject();
        try {
            SimDevice d = getDevice(deviceId);
            int code = check(d, user, pwd);
            if (code == OK && channel >= d.channels) {
                code = ERR_FAILED;
            }
            if (code != OK) {
                reply.put("result", code);
                return reply.toString();
            }
            SESSIONS.add(d.id);
            advanceUpgrade(d);
            JSONObject src = channel < 0 ? d.params : d.channelParams[channel];
            reply = new JSONObject(src.toString());
            if (channel < 0) {
                reply.put("reStart", d.restartPending);
                if (d.restartPending) {
                    d.restartPending = false;
                    SESSIONS.remove(d.id);
                }
            } else if (src.optBoolean("channelRestart")) {
                src.put("channelRestart", false);
            }
            reply.put("result", OK);
        } catch (JSONException e) {
            return "{\"result\":-1}";
        }
        return reply.toString();
    }

    /**
     * cmd_set_param (1002 / 4004): the JSON the screen sent (device_id, dev_username, dev_passwd,
     * channel, and the keys to change). Returns 0, 10015, 10016 or -1.
     */
    public static synchronized int JniSetParam(String json) {
        try {
            JSONObject in = new JSONObject(json);
            SimDevice d = getDevice(in.optString("device_id"));
            int code = check(d, in.optString("dev_username"), in.optString("dev_passwd"));
            if (code != OK) {
                return code;
            }
            SESSIONS.add(d.id);
            int ch = in.optInt("channel", in.optInt("channel_id", 0));
            if (ch < 0 || ch >= d.channels) {
                return ERR_FAILED;
            }
            applySet(d, ch, in);
            return OK;
        } catch (JSONException e) {
            return ERR_FAILED;
        }
    }

    private static void applySet(SimDevice d, int ch, JSONObject in) throws JSONException {
        JSONObject dev = d.params;
        // On an IPC, stream and schedule settings live in the device parameters; on an NVR in
        // the channel's.
        JSONObject target = d.isNvr() ? d.channelParams[ch] : dev;
        if (in.has("motDetOn")) {
            boolean on = in.optBoolean("motDetOn");
            dev.put("motDetOn", on);
            JSONArray list = dev.optJSONArray("motNVRDetOn");
            if (list != null) {
                for (int i = 0; i < list.length(); i++) {
                    list.put(i, on);
                }
            }
        }
        if (in.has("push_image")) {
            dev.put("pushImage", in.optBoolean("push_image"));
        }
        if (in.has("push_time_subscript")) {
            JSONArray times = dev.getJSONArray("pushTimes");
            int i = in.getInt("push_time_subscript");
            if (i >= 0 && i < times.length()) {
                dev.put("currentPushTime", times.getInt(i));
                dev.put("pushImage", times.getInt(i) != 0);
            }
        }
        if (in.has("time") && in.has("week_day")) {
            JSONArray time = in.getJSONArray("time");
            int day = in.getInt("week_day");
            boolean smart = time.length() > 0 && time.getJSONObject(0).has("smartst");
            JSONArray week = target.optJSONArray(smart ? "smartdata" : "motdata");
            if (week != null && day >= 0 && day < week.length()) {
                JSONArray copy = new JSONArray();
                for (int i = 0; i < time.length(); i++) {
                    JSONObject t = time.getJSONObject(i);
                    JSONObject c = new JSONObject();
                    String st = smart ? "smartst" : "motst";
                    String et = smart ? "smartet" : "motet";
                    c.put(st, t.optString(st));
                    c.put(et, "24:00".equals(t.optString(et)) ? "23:59" : t.optString(et));
                    copy.put(c);
                }
                week.getJSONObject(day).put("time", copy);
            }
        }
        if (in.has("areaAlarm")) {
            // the motion-detection area as the app sends it: {"row":R,"col":C,"area":"0101..."}
            target.put("areaAlarm", in.getString("areaAlarm"));
        }
        JSONObject enable = target.optJSONObject("enable");
        if (enable != null && in.has("isopen")) {
            enable.put("isopen", in.optBoolean("isopen"));
        }
        if (enable != null && in.has("now_code_type")) {
            int i = in.getInt("now_code_type");
            if (i >= 0 && i < enable.getJSONArray("exist_code_type").length()) {
                enable.put("now_code_type", i);
                target.put("code_type", i == 0 ? 7 : 8);
            }
        }
        if (in.has("stream")) {
            JSONArray streams = target.getJSONArray("stream");
            int s = in.getInt("stream");
            if (s >= 0 && s < streams.length()) {
                JSONObject st = streams.getJSONObject(s);
                if (in.has("now_resolution")) {
                    int i = in.getInt("now_resolution");
                    if (i >= 0 && i < st.getJSONArray("resolution").length()) {
                        st.put("now_resolution", i);
                    }
                }
                if (in.has("quality")) {
                    st.put("quality", Math.max(0, Math.min(5, in.getInt("quality"))));
                }
                if (in.has("now_rate")) {
                    JSONObject rate = st.getJSONObject("frame_rate");
                    rate.put("now_rate", Math.max(1, Math.min(rate.getInt("totle_rate"), in.getInt("now_rate"))));
                }
            }
        }
        if (in.has("face_mode")) {
            JSONArray modes = target.optJSONArray("faceModes");
            int i = in.getInt("face_mode");
            if (modes != null && i >= 0 && i < modes.length()) {
                target.put("currentFaceMode", i);
            }
        }
        if (in.optBoolean("factory_reset")) {
            // the parameters go back to their defaults; the device account is kept
            d.defaults();
            d.faces.clear();
            d.restartPending = true;
            closeStreamsOf(d.id);
        }
        if (in.optBoolean("restart")) {
            d.restartPending = true;
            closeStreamsOf(d.id);
        }
        if (in.optBoolean("tfCardFormat")) {
            dev.put("tfCardAvlCap", dev.optLong("tfCardTotalCap"));
            d.formattedAt = System.currentTimeMillis();
        }
        if (in.has("DiskPort")) {
            JSONArray disks = dev.optJSONArray("diskinfo");
            for (int i = 0; disks != null && i < disks.length(); i++) {
                JSONObject disk = disks.getJSONObject(i);
                if (disk.optString("diskPort").equals(in.optString("DiskPort"))) {
                    disk.put("diskAvlCap", disk.optLong("diskTotalCap"));
                    d.formattedAt = System.currentTimeMillis();
                }
            }
        }
        JSONObject chp = d.channelParams[ch];
        if (in.optBoolean("IPC_FactoryReset")) {
            d.channelParams[ch] = channelParams(ch);
            d.channelParams[ch].put("channelRestart", true);
        }
        if (in.optBoolean("IPC_Reboot")) {
            chp.put("channelRestart", true);
        }
        if (in.optBoolean("device_update") && dev.optBoolean("hasDeviceUpdate")) {
            dev.put("checkStatus", 2);
            dev.put("upgradeProgress", 0);
        }
        if (in.has("IPC_UpdateStart") && in.optBoolean("IPC_UpdateStart") && chp.optInt("checkStatus") == 1) {
            chp.put("downUpdatefileStatus", 1);
            chp.put("progressBar", 0);
        }
        if (in.optBoolean("IPC_UpdateCancel")) {
            chp.put("downUpdatefileStatus", 0);
            chp.put("progressBar", 0);
        }
        String[][] switches = {{"motswitch", "motswitch"}, {"smartswitch", "smartswitch"},
                {"IPC_AudioEnable", "ipcAudioEnable"}, {"light_open", "lightOpen"},
                {"light_alarm", "lightAlarm"}, {"left_enable", "leftEnable"}, {"right_enable", "rightEnable"}};
        for (String[] sw : switches) {
            if (in.has(sw[0])) {
                chp.put(sw[1], in.optBoolean(sw[0]));
            }
        }
        if (in.has("now_sensitity")) {
            chp.put("nowSensitity", Math.max(1, Math.min(3, in.getInt("now_sensitity"))));
        }
        if (in.has("IPC_OutputVolume")) {
            chp.put("nowVolume", Math.max(0, Math.min(chp.getInt("maxVolume"), in.getInt("IPC_OutputVolume"))));
        }
        if (in.has("light_now_during")) {
            chp.put("lightNowDuring", Math.max(10, Math.min(chp.getInt("lightMaxDuring"), in.getInt("light_now_during"))));
        }
        JSONArray libs = dev.optJSONArray("faceAttrLibrary");
        if (libs != null && in.has("add_face_attr_library")) {
            String name = in.getString("add_face_attr_library");
            if (indexOf(libs, name) < 0 && name.length() > 0) {
                libs.put(name);
            }
        }
        if (libs != null && in.has("delete_face_attr_library")) {
            int i = indexOf(libs, in.getString("delete_face_attr_library"));
            if (i >= 0) {
                libs.remove(i);
                Iterator<JSONObject> it = d.faces.iterator();
                while (it.hasNext()) {
                    if (in.getString("delete_face_attr_library").equals(it.next().optString("library"))) {
                        it.remove();
                    }
                }
            }
        }
    }

    private static int indexOf(JSONArray array, String value) {
        for (int i = 0; i < array.length(); i++) {
            if (value.equals(array.optString(i))) {
                return i;
            }
        }
        return -1;
    }

    /** Each read during an upgrade moves it on by 25%; at 100% the new firmware runs. */
    private static void advanceUpgrade(SimDevice d) throws JSONException {
        JSONObject dev = d.params;
        if (dev.optInt("checkStatus") == 2) {
            int p = dev.optInt("upgradeProgress") + 25;
            dev.put("upgradeProgress", Math.min(100, p));
            if (p >= 100) {
                dev.put("currentVersion", dev.optString("newVersion"));
                dev.put("newVersion", "");
                dev.put("hasDeviceUpdate", false);
                dev.put("checkStatus", 0);
                dev.remove("upgradeProgress");
            }
        }
        for (JSONObject chp : d.channelParams) {
            if (chp.optInt("downUpdatefileStatus") != 1) {
                continue;
            }
            if (chp.optInt("progressBar") >= 100) {
                // the finished upgrade was reported once: back to idle
                chp.put("downUpdatefileStatus", 0);
                chp.put("progressBar", 0);
                continue;
            }
            int p = Math.min(100, chp.optInt("progressBar") + 25);
            chp.put("progressBar", p);
            if (p >= 100) {
                chp.put("curVersion", chp.optString("onlineVersion"));
                chp.put("checkStatus", 0);
            }
        }
    }

    /** cmd_upload_face_lib (3021): enrols a face (name, library, picture size). 0/10015/10016/-1. */
    public static synchronized int JniUploadFace(String json) {
        try {
            JSONObject in = new JSONObject(json);
            SimDevice d = getDevice(in.optString("device_id"));
            int code = check(d, in.optString("dev_username"), in.optString("dev_passwd"));
            if (code != OK) {
                return code;
            }
            JSONObject info = in.getJSONObject("face_lib_info");
            String name = info.optString("face_lib_name");
            String data = info.optString("face_lib_data");
            if (name.length() == 0 || data.length() == 0) {
                return ERR_FAILED;
            }
            String library = in.optString("face_attr_library", "");
            JSONArray libs = d.params.optJSONArray("faceAttrLibrary");
            if (library.length() > 0 && (libs == null || indexOf(libs, library) < 0)) {
                return ERR_FAILED;
            }
            JSONObject face = new JSONObject();
            face.put("name", name);
            face.put("library", library);
            face.put("w", info.optInt("face_lib_pic_width"));
            face.put("h", info.optInt("face_lib_pic_height"));
            face.put("phone", info.optString("face_lib_pic_phone"));
            face.put("idcard", info.optString("face_lib_pic_IDcard"));
            d.faces.add(face);
            return OK;
        } catch (JSONException e) {
            return ERR_FAILED;
        }
    }

    // ------------------------------------------------------------------ default parameters

    private static JSONArray week(String st, String et, String from, String to) throws JSONException {
        JSONArray week = new JSONArray();
        for (int i = 0; i < 7; i++) {
            JSONObject t = new JSONObject();
            t.put(st, from);
            t.put(et, to);
            JSONObject day = new JSONObject();
            day.put("time", new JSONArray().put(t));
            week.put(day);
        }
        return week;
    }

    private static JSONArray streams() throws JSONException {
        JSONArray streams = new JSONArray();
        String[][] res = {{"1920x1080", "1280x720"}, {"640x360", "352x288"}};
        for (int s = 0; s < 2; s++) {
            JSONObject st = new JSONObject();
            st.put("resolution", new JSONArray().put(res[s][0]).put(res[s][1]));
            st.put("now_resolution", 0);
            st.put("quality", 2);
            JSONObject rate = new JSONObject();
            rate.put("totle_rate", 25);
            rate.put("now_rate", s == 0 ? 25 : 15);
            st.put("frame_rate", rate);
            streams.put(st);
        }
        return streams;
    }

    private static JSONObject enable() throws JSONException {
        JSONObject e = new JSONObject();
        e.put("issupport", true);
        e.put("isopen", true);
        e.put("now_code_type", 0);
        e.put("exist_code_type", new JSONArray().put("H.264").put("H.265"));
        return e;
    }

    private static JSONObject ipcParams(SimDevice d) {
        try {
            JSONObject p = new JSONObject();
            p.put("serialNum", d.id);
            p.put("currentVersion", "V1.0.0");
            p.put("newVersion", "V1.1.0");
            p.put("hasDeviceUpdate", true);
            p.put("checkStatus", 1);
            p.put("supportMotDetOn", true);
            p.put("motDetOn", false);
            p.put("areaAlarm", EMPTY_AREA);
            p.put("motdata", week("motst", "motet", "00:00", "23:59"));
            p.put("tfCardTotalCap", 32768L);
            p.put("tfCardAvlCap", 20480L);
            p.put("stream", streams());
            p.put("enable", enable());
            p.put("supportPushImage", 1);
            p.put("pushImage", false);
            p.put("currentPushTime", 0);
            p.put("pushTimes", new JSONArray().put(0).put(1).put(5).put(10).put(30));
            p.put("faceModes", new JSONArray().put(0).put(1).put(2).put(3));
            p.put("currentFaceMode", 0);
            p.put("smartDeviceType", 2);
            p.put("faceAttrLibrary", new JSONArray());
            return p;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject nvrParams(SimDevice d) {
        try {
            JSONObject p = new JSONObject();
            p.put("serialNum", d.id);
            p.put("currentVersion", "V2.0.0");
            p.put("newVersion", "V2.1.0");
            p.put("hasDeviceUpdate", true);
            p.put("checkStatus", 1);
            p.put("supportMotDetOn", true);
            p.put("motDetOn", false);
            JSONArray det = new JSONArray();
            for (int i = 0; i <= d.channels; i++) {
                det.put(false);
            }
            p.put("motNVRDetOn", det);
            p.put("issmart", true);
            p.put("supportPushImage", 0);
            p.put("pushImage", false);
            p.put("currentPushTime", 0);
            p.put("pushTimes", new JSONArray().put(0).put(1).put(5).put(10).put(30));
            p.put("faceAttrLibrary", new JSONArray().put("default"));
            JSONArray disks = new JSONArray();
            JSONObject disk = new JSONObject();
            disk.put("diskPort", "1");
            disk.put("diskTotalCap", 1024000L);
            disk.put("diskAvlCap", 512000L);
            disks.put(disk);
            p.put("diskinfo", disks);
            return p;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject channelParams(int ch) {
        try {
            JSONObject c = new JSONObject();
            c.put("channel", ch);
            c.put("channelLinkStatus", 1);
            c.put("channel_type", 0);
            c.put("code_type", 7);
            c.put("areaAlarm", EMPTY_AREA);
            c.put("stream", streams());
            c.put("enable", enable());
            c.put("motdata", week("motst", "motet", "00:00", "23:59"));
            c.put("smartdata", week("smartst", "smartet", "00:00", "23:59"));
            c.put("motswitch", false);
            c.put("smartswitch", false);
            c.put("faceModes", new JSONArray().put(0).put(1).put(2).put(3));
            c.put("currentFaceMode", 0);
            c.put("hasIPCAudioCfg", true);
            c.put("ipcAudioEnable", true);
            c.put("nowVolume", 50);
            c.put("maxVolume", 100);
            c.put("hasPirControl", true);
            c.put("lightOpen", false);
            c.put("lightAlarm", false);
            c.put("leftEnable", true);
            c.put("rightEnable", true);
            c.put("nowSensitity", 2);
            c.put("lightNowDuring", 30);
            c.put("lightMaxDuring", 120);
            c.put("hasOnliveUpdate", true);
            c.put("channelRestart", false);
            c.put("downUpdatefileStatus", 0);
            c.put("progressBar", 0);
            c.put("curVersion", "V1.0." + ch);
            c.put("onlineVersion", "V1.1.0");
            c.put("versionLog", "Stability fixes");
            c.put("checkStatus", 1);
            return c;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ records

    /**
     * Records of one channel that overlap [start, end]: a JSON array [{"start":ms,"end":ms,"type":n}].
     * Each hour of the last 7 days holds a 40-minute record (type 1 at even hours, 2 = alarm at odd
     * hours), none before the SD card/disk was formatted nor in the future. "[]" when there are none
     * or the device is unknown/offline.
     */
    public static synchronized String JniGetRecordList(String deviceId, int channel, long startMillis, long endMillis) {
        JSONArray out = new JSONArray();
        SimDevice d = getDevice(deviceId);
        if (d == null || !d.online || channel < 0 || channel >= d.channels) {
            return out.toString();
        }
        try {
            for (long[] r : records(d, startMillis, endMillis)) {
                JSONObject o = new JSONObject();
                o.put("start", r[0]);
                o.put("end", r[1]);
                o.put("type", r[2]);
                out.put(o);
            }
        } catch (JSONException ignored) {
        }
        return out.toString();
    }

    private static List<long[]> records(SimDevice d, long start, long end) {
        List<long[]> list = new ArrayList<>();
        long now = System.currentTimeMillis();
        long oldest = Math.max(now - 7 * DAY, d.formattedAt);
        long from = Math.max(start, oldest);
        long to = Math.min(end, now);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(from);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        for (long h = c.getTimeInMillis(); h <= to; h += HOUR) {
            long rs = Math.max(h, oldest);
            long re = Math.min(h + 40 * 60_000L, now);
            if (re > rs && re >= from && rs <= to) {
                int hour = (int) (((h - c.getTimeInMillis()) / HOUR + c.get(Calendar.HOUR_OF_DAY)) % 24);
                list.add(new long[]{rs, re, hour % 2 == 0 ? 1 : 2});
            }
        }
        return list;
    }

    // ------------------------------------------------------------------ streams

    /** Opens a live stream (stream 0 HD, 1 SD, 2 fluent): a handle &gt; 0 or -10015 / -10016 / -1. */
    public static synchronized int JniOpenRealStream(String deviceId, String user, String pwd, int channel, int stream) {
        SimDevice d = getDevice(deviceId);
        int code = check(d, user, pwd);
        if (code != OK) {
            return -code;
        }
        if (channel < 0 || channel >= d.channels || stream < 0 || stream > 2) {
            return ERR_FAILED;
        }
        if (d.isNvr() && d.channelParams[channel].optInt("channelLinkStatus") != 1) {
            return -ERR_OFFLINE;
        }
        SESSIONS.add(d.id);
        return open(new SimStream(d.id, channel, stream, false, 0));
    }

    /**
     * Opens playback at startMillis (or at the first record after it, the same day): a handle or
     * -10015 / -10016, or -1 when there is no record.
     */
    public static synchronized int JniOpenPlayback(String deviceId, String user, String pwd, int channel, long startMillis) {
        SimDevice d = getDevice(deviceId);
        int code = check(d, user, pwd);
        if (code != OK) {
            return -code;
        }
        if (channel < 0 || channel >= d.channels) {
            return ERR_FAILED;
        }
        List<long[]> recs = records(d, startMillis, startMillis + DAY);
        if (recs.isEmpty()) {
            return ERR_FAILED;
        }
        SESSIONS.add(d.id);
        return open(new SimStream(d.id, channel, 1, true, Math.max(startMillis, recs.get(0)[0])));
    }

    private static int open(SimStream s) {
        int handle = sNextHandle++;
        STREAMS.put(handle, s);
        int[] size = frameSize(s.stream);
        width = size[0];
        height = size[1];
        return handle;
    }

    private static int[] frameSize(int stream) {
        return stream == 0 ? new int[]{320, 180} : stream == 1 ? new int[]{160, 90} : new int[]{96, 54};
    }

    /** Moves a playback stream to millis. 0, or -1 (closed handle, live stream). */
    public static synchronized int JniPlaybackSeek(int handle, long millis) {
        SimStream s = STREAMS.get(handle);
        if (s == null || !s.playback) {
            return ERR_FAILED;
        }
        s.baseMillis = millis;
        s.openedAt = System.currentTimeMillis();
        return OK;
    }

    /** Playback speed multiple 1, 2, 4, 8 or 16. 0, or -1. */
    public static synchronized int JniSetPlaybackSpeed(int handle, int multiple) {
        SimStream s = STREAMS.get(handle);
        if (s == null || !s.playback || multiple < 1 || multiple > 16) {
            return ERR_FAILED;
        }
        s.baseMillis = s.now();
        s.openedAt = System.currentTimeMillis();
        s.speed = multiple;
        return OK;
    }

    /** The next frame of a stream, or null if the handle is closed. */
    public static synchronized Bitmap JniGetFrame(int handle) {
        SimStream s = STREAMS.get(handle);
        if (s == null) {
            return null;
        }
        long t = s.now();
        int[] size = frameSize(s.stream);
        Bitmap b = Bitmap.createBitmap(size[0], size[1], Bitmap.Config.ARGB_8888);
        b.eraseColor(frameColor(s, t));
        s.lastFrame = b;
        s.lastFrameTime = t;
        if (s.record != null) {
            writeFrame(s, b, t);
        }
        return b;
    }

    /** The time (ms) of the last frame returned, or -1 if the handle is closed. */
    public static synchronized long JniGetFrameTime(int handle) {
        SimStream s = STREAMS.get(handle);
        return s == null ? -1 : s.lastFrameTime;
    }

    private static int frameColor(SimStream s, long t) {
        SimDevice d = DEVICES.get(s.deviceId);
        int[] p = d == null ? new int[3] : d.ptz[s.channel];
        float hue = ((s.deviceId.hashCode() & 0x7fffffff) % 360 + s.channel * 45 + p[0] * 5) % 360;
        float value = 0.5f + ((t / 1000) % 10) / 20f;
        float sat = Math.max(0.2f, Math.min(1f, 0.8f + p[2] * 0.02f));
        return Color.HSVToColor(new float[]{hue, sat, value});
    }

    public static synchronized int JniCloseStream(int handle) {
        SimStream s = STREAMS.remove(handle);
        if (s == null) {
            return ERR_FAILED;
        }
        closeRecord(s);
        return OK;
    }

    public static synchronized int JniSetMute(int handle, boolean mute) {
        SimStream s = STREAMS.get(handle);
        if (s == null) {
            return ERR_FAILED;
        }
        s.mute = mute;
        return OK;
    }

    public static synchronized boolean JniIsMute(int handle) {
        SimStream s = STREAMS.get(handle);
        return s == null || s.mute;
    }

    // ------------------------------------------------------------------ talk, PTZ

    private static final Set<String> TALKS = new HashSet<>();

    /** 0, 10015 offline, 401 without a device session, -1 unknown. */
    public static synchronized int JniStartTalk(String deviceId, int channel) {
        SimDevice d = getDevice(deviceId);
        int code = sessionCheck(d, channel);
        if (code == OK) {
            TALKS.add(d.id + "/" + channel);
        }
        return code;
    }

    public static synchronized int JniStopTalk(String deviceId, int channel) {
        SimDevice d = getDevice(deviceId);
        return d != null && TALKS.remove(d.id + "/" + channel) ? OK : ERR_FAILED;
    }

    public static synchronized boolean JniIsTalking(String deviceId, int channel) {
        SimDevice d = getDevice(deviceId);
        return d != null && TALKS.contains(d.id + "/" + channel);
    }

    private static int sessionCheck(SimDevice d, int channel) {
        if (d == null || channel < 0 || channel >= d.channels) {
            return ERR_FAILED;
        }
        if (!d.online) {
            return ERR_OFFLINE;
        }
        return SESSIONS.contains(d.id) ? OK : ERR_NO_SESSION;
    }

    /**
     * PTZ: 0 stop, 1 up, 2 down, 3 left, 4 right, 5 zoom in, 6 zoom out. Pan -180..180,
     * tilt -90..90, zoom 0..10. 0, 10015, 401 or -1.
     */
    public static synchronized int JniPtzControl(String deviceId, int channel, int action) {
        SimDevice d = getDevice(deviceId);
        int code = sessionCheck(d, channel);
        if (code != OK) {
            return code;
        }
        int[] p = d.ptz[channel];
        switch (action) {
            case 0:
                break;
            case 1:
                p[1] = Math.min(90, p[1] + 5);
                break;
            case 2:
                p[1] = Math.max(-90, p[1] - 5);
                break;
            case 3:
                p[0] = Math.max(-180, p[0] - 5);
                break;
            case 4:
                p[0] = Math.min(180, p[0] + 5);
                break;
            case 5:
                p[2] = Math.min(10, p[2] + 1);
                break;
            case 6:
                p[2] = Math.max(0, p[2] - 1);
                break;
            default:
                return ERR_FAILED;
        }
        return OK;
    }

    /** {pan, tilt, zoom} of a channel, or null. */
    public static synchronized int[] JniGetPtz(String deviceId, int channel) {
        SimDevice d = getDevice(deviceId);
        return d == null || channel < 0 || channel >= d.channels ? null : d.ptz[channel].clone();
    }

    // ------------------------------------------------------------------ snapshot, record

    /** Writes a JPEG of the current frame. 0, or -1. */
    public static synchronized int JniSnapshot(int handle, String filePath) {
        SimStream s = STREAMS.get(handle);
        if (s == null || filePath == null) {
            return ERR_FAILED;
        }
        Bitmap frame = s.lastFrame != null ? s.lastFrame : JniGetFrame(handle);
        File f = new File(filePath);
        if (f.getParentFile() != null) {
            f.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(jpeg(frame));
            return OK;
        } catch (IOException e) {
            return ERR_FAILED;
        }
    }

    private static byte[] jpeg(Bitmap b) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        return bytes.toByteArray();
    }

    /**
     * Starts writing the stream's frames to filePath: "SIMV" then, per frame, the time (long),
     * the JPEG length (int) and the JPEG. 0, or -1.
     */
    public static synchronized int JniStartRecord(int handle, String filePath) {
        SimStream s = STREAMS.get(handle);
        if (s == null || s.record != null || filePath == null) {
            return ERR_FAILED;
        }
        File f = new File(filePath);
        if (f.getParentFile() != null) {
            f.getParentFile().mkdirs();
        }
        try {
            s.record = new DataOutputStream(new FileOutputStream(f));
            s.record.writeBytes("SIMV");
            s.recordFile = f;
        } catch (IOException e) {
            s.record = null;
            return ERR_FAILED;
        }
        if (s.lastFrame != null) {
            writeFrame(s, s.lastFrame, s.lastFrameTime);
        }
        return OK;
    }

    /** Stops recording; 0 when a file with at least one frame was written, else -1. */
    public static synchronized int JniStopRecord(int handle) {
        SimStream s = STREAMS.get(handle);
        if (s == null || s.record == null) {
            return ERR_FAILED;
        }
        if (s.recordFile.length() <= 4) {
            JniGetFrame(handle);
        }
        closeRecord(s);
        return OK;
    }

    private static void writeFrame(SimStream s, Bitmap b, long t) {
        try {
            byte[] jpg = jpeg(b);
            s.record.writeLong(t);
            s.record.writeInt(jpg.length);
            s.record.write(jpg);
            s.record.flush();
        } catch (IOException e) {
            closeRecord(s);
        }
    }

    private static void closeRecord(SimStream s) {
        if (s.record != null) {
            try {
                s.record.close();
            } catch (IOException ignored) {
            }
            s.record = null;
        }
    }

    // ------------------------------------------------------------------ AI faces

    /**
     * Face boxes in the current frame of a stream, in frame pixels (width x height): one per face
     * enrolled on the device, moving slowly with time. "[]" if none; null if the handle is closed.
     */
    public static synchronized String JniGetFaces(int handle) {
        SimStream s = STREAMS.get(handle);
        if (s == null) {
            return null;
        }
        SimDevice d = DEVICES.get(s.deviceId);
        JSONArray out = new JSONArray();
        int[] size = frameSize(s.stream);
        long t = s.lastFrameTime != 0 ? s.lastFrameTime : s.now();
        try {
            for (int i = 0; d != null && i < d.faces.size(); i++) {
                int w = size[0] / 6;
                int h = size[1] / 4;
                int x = (int) ((i * w * 3 / 2 + (t / 1000) % (size[0] / 2)) % (size[0] - w));
                int y = (size[1] - h) / 2;
                JSONObject box = new JSONObject();
                box.put("x", x);
                box.put("y", y);
                box.put("w", w);
                box.put("h", h);
                box.put("name", d.faces.get(i).optString("name"));
                out.put(box);
            }
        } catch (JSONException ignored) {
        }
        return out.toString();
    }

    // ------------------------------------------------------------------ LAN search, Wi-Fi link

    /**
     * The devices a LAN search sees: {"devices":[{"device_id","ip","port","device_type"
     * ("IPC_1", "NVR_4"),"channel_number"}]}. On a device's own hotspot (see JniSetLocalNetwork)
     * that device only; otherwise the online devices on the LAN.
     */
    public static synchronized String JniGetLocalDevices() {
        JSONArray list = new JSONArray();
        try {
            SimDevice hotspot = null;
            for (SimDevice d : DEVICES.values()) {
                if (d.apMode && hotspotName(d).equals(sLocalNetwork)) {
                    hotspot = d;
                }
            }
            for (SimDevice d : DEVICES.values()) {
                boolean seen = hotspot != null ? d == hotspot : d.online && d.onLan && !d.apMode;
                if (seen) {
                    LOCAL_FOUND.add(d.id);
                    JSONObject o = new JSONObject();
                    o.put("device_id", d.id);
                    o.put("ip", d.ip);
                    o.put("port", d.port);
                    o.put("device_type", detailType(d));
                    o.put("channel_number", d.channels);
                    list.put(o);
                }
            }
            return new JSONObject().put("devices", list).toString();
        } catch (JSONException e) {
            return "{\"devices\":[]}";
        }
    }

    private static String detailType(SimDevice d) {
        return d.type + "_" + d.channels;
    }

    /** The detail type ("IPC_1", "NVR_4") of a device, or null if unknown. */
    public static synchronized String JniGetDeviceDetailType(String deviceId) {
        SimDevice d = getDevice(deviceId);
        return d == null ? null : detailType(d);
    }

    /** Tells the library which Wi-Fi network (SSID) the phone is on now, for the LAN search. */
    public static synchronized void JniSetLocalNetwork(String ssid) {
        sLocalNetwork = ssid;
    }

    /**
     * Logs in to a device on the local network at ip:port (also a device in AP mode, reached on its
     * hotspot). 0, 10015 nothing answers there, 10016 wrong account/password.
     */
    public static synchronized int JniLocalLogin(String deviceId, String ip, int port, String user, String pwd) {
        for (SimDevice d : DEVICES.values()) {
            if (d.id.equals(deviceId) && d.ip.equals(ip) && d.port == port) {
                boolean reachable = d.apMode ? hotspotName(d).equals(sLocalNetwork) : d.online && d.onLan;
                if (!reachable) {
                    return ERR_OFFLINE;
                }
                if (!d.user.equals(user == null ? "" : user) || !d.pwd.equals(pwd == null ? "" : pwd)) {
                    return ERR_ACCOUNT;
                }
                return OK;
            }
        }
        return ERR_OFFLINE;
    }

    /** Forgets the devices found on the LAN and their local sessions. */
    public static synchronized void JniDeleteAllLocalDevices() {
        for (String id : LOCAL_FOUND) {
            SESSIONS.remove(id);
        }
        LOCAL_FOUND.clear();
    }

    /**
     * Starts sending the Wi-Fi credentials (smart link). Devices waiting for it join that network:
     * they go online and appear on the LAN. 0, or -1 for an empty SSID.
     */
    public static synchronized int JniWifiLinkSendStart(String ssid, String pwd) {
        if (ssid == null || ssid.length() == 0) {
            return ERR_FAILED;
        }
        sWifiLinkSsid = ssid;
        for (SimDevice d : DEVICES.values()) {
            if (d.joinsByWifiLink) {
                d.wifiSsid = ssid;
                d.online = true;
                d.onLan = true;
            }
        }
        return OK;
    }

    public static synchronized void JniWifiLinkSendStop() {
    }

    public static synchronized void JniWifiLinkSendClose() {
        sWifiLinkSsid = null;
    }

    /** The devices that joined the network the Wi-Fi link is sending (their serials). */
    public static synchronized List<String> JniWifiLinkGetJoined() {
        List<String> ids = new ArrayList<>();
        for (SimDevice d : DEVICES.values()) {
            if (d.joinsByWifiLink && sWifiLinkSsid != null && sWifiLinkSsid.equals(d.wifiSsid)) {
                ids.add(d.id);
            }
        }
        return ids;
    }

    private static String hotspotName(SimDevice d) {
        return "HS" + d.type + "-" + d.id.substring(Math.max(0, d.id.length() - 10));
    }

    /**
     * AP mode: sends Wi-Fi credentials to the device at ip:port (its hotspot address). The device
     * leaves AP mode, joins that network, goes online and appears on the LAN.
     * 0, 10016 wrong device account, 10015 no such device at that address, -1 bad SSID.
     */
    public static synchronized int JniApSetWifi(String deviceId, String ip, int port, String devUser,
                                                String devPwd, String ssid, String wifiPwd) {
        if (ssid == null || ssid.length() == 0) {
            return ERR_FAILED;
        }
        SimDevice d = DEVICES.get(deviceId);
        if (d == null || !d.apMode || !d.ip.equals(ip) || d.port != port
                || !hotspotName(d).equals(sLocalNetwork)) {
            return ERR_OFFLINE;
        }
        if (!d.user.equals(devUser == null ? "" : devUser) || !d.pwd.equals(devPwd == null ? "" : devPwd)) {
            return ERR_ACCOUNT;
        }
        d.apMode = false;
        d.wifiSsid = ssid;
        d.online = true;
        d.onLan = true;
        int lanPort = 34571;
        while (getDevice("127.0.0.1:" + lanPort) != null) {
            lanPort++;   // an address of its own on the LAN
        }
        d.ip = "127.0.0.1";
        d.port = lanPort;
        return OK;
    }
}
