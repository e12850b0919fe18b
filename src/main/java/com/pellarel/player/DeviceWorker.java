/*
 * The player's worker: exec parses the request JSON and sends each command number to a handler
 * that calls the native player library, then posts the Result before returning it, except 1003 and
 * 2039, which post on their own terms, and unknown commands, which only return a failure. The
 * parameter commands read the device's JSON reply and turn it into DeviceNativeInfo or
 * NvrChannelInfo through the parsing helpers at the end; the set commands write first and then
 * read the state back. The account commands first prove the login on the device, then write the
 * local SQLite tables through mDb and give the account to Player. Command 3018 reads image files
 * from disk instead of asking a device.
 */
package com.pellarel.player;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.fenlenia.lsplat.work.BaseWork;
import com.fenlenia.lsplat.work.db.SQLiteHelper;
import com.fenlenia.lsplat.work.file.FileManager;
import com.fenlenia.lsplat.work.mode.DeviceNativeInfo;
import com.fenlenia.lsplat.work.mode.DeviceStream;
import com.fenlenia.lsplat.work.mode.Diskinfo;
import com.fenlenia.lsplat.work.mode.EqupInfo;
import com.fenlenia.lsplat.work.mode.FaceAttrInfo;
import com.fenlenia.lsplat.work.mode.FrameRate;
import com.fenlenia.lsplat.work.mode.Group;
import com.fenlenia.lsplat.work.mode.Motdata;
import com.fenlenia.lsplat.work.mode.NvrChannelInfo;
import com.fenlenia.lsplat.work.mode.Smartdata;
import com.fenlenia.lsplat.work.mode.StreamEnable;
import com.fenlenia.lsplat.work.mode.event.GroupList;
import com.fenlenia.lsplat.work.mode.event.SerialNumberDeviceInfoEvent;
import com.fenlenia.lsplat.work.net.CloudApi;
import com.pellarel.lsapc.lsacore.BitdogInterface;
import com.pellarel.lsapc.lsacore.mode.Result;
import com.player.action.Player;
import com.xc.p2pVideo.NativeMediaPlayer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The player's worker: the P2P platform login (1003) and the device pass-through commands over the
 * native library: device parameters (1001/1002), NVR channel parameters (4003/4004), face upload
 * (3021), device credentials (2036, 2048), serial-number login and lookup (2054, 2039) and the AI
 * capture gallery (3018). Each posts the Result (or event) its screen waits for.
 */
public class DeviceWorker extends BaseWork {

    /** Code the detail screens answer with the device-account popup. */
    public static final int CODE_ACCOUNT = 402;
    /** Code the detail screens answer with "request device info failed". */
    public static final int CODE_FAILED = -1;

    /**
     * These numbers are what BitdogInterface.registeredWorker maps to this worker, so a number
     * missing here never reaches exec and the bus answers NO_WORKER; if another worker lists the
     * same number, the later registration owns it.
     */
    @Override
    public int[] commands() {
        return new int[]{1001, 1002, 1003, 4003, 4004, 2036, 2039, 2048, 2054, 3018, 3021};
    }

    /**
     * Runs on the bus's background thread for mode 1 or on the caller's thread for mode 2; in is
     * the parsed request that every handler reads its fields from.
     */
    @Override
    public Result exec(int cmd, String data) {
        JSONObject in = CloudApi.parse(data);
        Result result;
        switch (cmd) {
            // 1003 and 2039 return directly because their handlers decide for themselves what to
            // post; the default branch returns a CODE_FAILED Result and posts nothing.
            case 1003:
                return platformLogin(in);
            case 1001:
                result = getDeviceParam(in);
                break;
            case 1002:
                result = setDeviceParam(in);
                break;
            case 4003:
                result = getChannelParam(in);
                break;
            case 4004:
                result = setChannelParam(in);
                break;
            case 3021:
                // The whole request is passed to the native upload as JSON text, and the native
                // return value becomes execResult, with no payload.
                result = new Result(NativeMediaPlayer.JniUploadFace(in.toString()), cmd, null);
                break;
            case 2036:
                result = setLocalAccount(in);
                break;
            case 2048:
                result = updateDirectDevice(in);
                break;
            case 2054:
                result = serialLogin(in);
                break;
            case 2039:
                return serialLookup(in);
            case 3018:
                // 3018 ignores the request body; the payload is the list built from the capture
                // files.
                result = ok(cmd, faceCaptures());
                break;
            default:
                return fail(cmd, CODE_FAILED, null);
        }
        // Failures are posted as well as successes, so the waiting screen hears every outcome of
        // these commands.
        post(result);
        return result;
    }

    // ------------------------------------------------------------------ 1003

    /** Logs in to the P2P platform; answers on EventBus only for need_return 0. */
    private Result platformLogin(JSONObject in) {
        // Only user_name is read, and a missing one is sent as an empty string.
        int code = NativeMediaPlayer.JniPlatformLogin(in.optString("user_name", ""));
        Result result = new Result(code, 1003, null);
        // A missing need_return counts as 0, so by default the Result is posted; a caller that
        // sends a non-zero value gets it only from the return value.
        if (in.optInt("need_return", 0) == 0) {
            post(result);
        }
        return result;
    }

    // ------------------------------------------------------------------ 1001 / 1002

    private Result getDeviceParam(JSONObject in) {
        // Passes -1 as the channel, where the channel commands 4003 and 4004 pass the request's
        // channel, which defaults to 0.
        String reply = NativeMediaPlayer.JniGetParam(in.optString("device_id"), in.optString("dev_username"),
                in.optString("dev_passwd"), -1);
        JSONObject p = CloudApi.parse(reply);
        // A reply without "result" counts as a failure; ERR_ACCOUNT becomes CODE_ACCOUNT (402) so
        // the screen shows the account popup, and any other non-zero code collapses to CODE_FAILED
        // (-1).
        int code = p.optInt("result", CODE_FAILED);
        if (code != 0) {
            return fail(1001, code == NativeMediaPlayer.ERR_ACCOUNT ? CODE_ACCOUNT : CODE_FAILED, null);
        }
        return ok(1001, toNativeInfo(p));
    }

    private Result setDeviceParam(JSONObject in) {
        // The write failure code is returned as the library gave it, unlike 1001, which maps
        // codes; on success the parameters are read back so the screen shows what the device now
        // holds.
        int code = NativeMediaPlayer.JniSetParam(in.toString());
        if (code != 0) {
            return fail(1002, code, null);
        }
        JSONObject p = CloudApi.parse(NativeMediaPlayer.JniGetParam(in.optString("device_id"),
                in.optString("dev_username"), in.optString("dev_passwd"), -1));
        code = p.optInt("result", CODE_FAILED);
        if (code != 0) {
            return fail(1002, code, null);
        }
        return ok(1002, toNativeInfo(p));
    }

    // ------------------------------------------------------------------ 4003 / 4004

    private Result getChannelParam(JSONObject in) {
        JSONObject p = CloudApi.parse(NativeMediaPlayer.JniGetParam(in.optString("device_id"),
                in.optString("dev_username"), in.optString("dev_passwd"), in.optInt("channel", 0)));
        int code = p.optInt("result", CODE_FAILED);
        if (code != 0) {
            // Unlike 1001, an account error keeps the raw ERR_ACCOUNT code instead of
            // CODE_ACCOUNT; any other failure becomes CODE_FAILED.
            return fail(4003, code == NativeMediaPlayer.ERR_ACCOUNT ? code : CODE_FAILED, null);
        }
        return ok(4003, toChannelInfo(p));
    }

    private Result setChannelParam(JSONObject in) {
        // Same write-then-read-back order as 1002, but the read asks for the request's channel, 0
        // when absent.
        int code = NativeMediaPlayer.JniSetParam(in.toString());
        if (code != 0) {
            return fail(4004, code, null);
        }
        JSONObject p = CloudApi.parse(NativeMediaPlayer.JniGetParam(in.optString("device_id"),
                in.optString("dev_username"), in.optString("dev_passwd"), in.optInt("channel", 0)));
        code = p.optInt("result", CODE_FAILED);
        if (code != 0) {
            return fail(4004, code, null);
        }
        return ok(4004, toChannelInfo(p));
    }

    // ------------------------------------------------------------------ 2036 / 2048

    /** Checks the account on the device, then stores it for the device (cloud or SN-local). */
    private Result setLocalAccount(JSONObject in) {
        String id = in.optString("device_id");
        String user = in.optString("local_user");
        String pwd = in.optString("local_pwd");
        // The new account must log in on the device first; any non-zero code stops here, before
        // any session, row or cloud record is touched.
        int code = deviceLogin(id, user, pwd);
        if (code != 0) {
            return fail(2036, code, null);
        }
        // The native session held for this id is dropped only once the new account has proven
        // itself.
        NativeMediaPlayer.JniDeleteDevSession(id);
        // local is true only when a saved SN-local row for this id existed and got the new
        // account.
        boolean local = updateSnDevice(id, user, pwd);
        // Three cases: no local row, so the cloud must take it; a local row and a cloud session,
        // so the cloud is told as well; a local row and no session, so the cloud step is skipped.
        if (!local || CloudApi.hasSession()) {
            CloudApi.Reply reply = CloudApi.post("device/local_account",
                    CloudApi.json("device_id", id, "local_user", user, "local_pwd", pwd));
            // A cloud failure fails the command only when there is no local row to fall back on;
            // its code and message become execResult and payload.
            if (!reply.isOk() && !local) {
                return fail(2036, reply.code, reply.msg);
            }
        }
        // The players still hold the device as listed: they must play it with this account now.
        Player.putAccount(id, user, pwd);
        // and the cached lists that the detail pages and players are opened from carry it too
        for (int cmd : new int[]{2014, 2015, 2016, 3023, 2052}) {
            // The lists live in the bus's shared data under "group_device_data_work" plus the
            // command number; a missing or non-GroupList entry, and a group with null devices, are
            // skipped. The EqupInfo objects are edited in place, so whoever holds these lists sees
            // the new account.
            Object list = BitdogInterface.getInstance().getData("group_device_data_work" + cmd);
            for (Group group : list instanceof GroupList ? ((GroupList) list).getGroups() : Collections.<Group>emptyList()) {
                for (EqupInfo device : group.getDevices() != null ? group.getDevices() : Collections.<EqupInfo>emptyList()) {
                    if (id.equals(device.getEqupId())) {
                        device.setLocalUser(user);
                        device.setLocalPwd(pwd);
                    }
                }
            }
        }
        return ok(2036, null);
    }

    /** A direct device's new account: checked on the device at ip:port, then saved. */
    private Result updateDirectDevice(JSONObject in) {
        // old_url is the id the row was saved under; the saved id becomes ip:port, so it changes
        // whenever the address does.
        String oldUrl = in.optString("old_url");
        String ip = in.optString("ip");
        String port = in.optString("port");
        String user = in.optString("user");
        String pwd = in.optString("password");
        int code = deviceLogin(ip + ":" + port, user, pwd);
        if (code != 0) {
            return fail(2048, code, null);
        }
        // Without a database the command fails even though the login succeeded, and nothing is
        // saved.
        if (mDb == null) {
            return fail(2048, CODE_FAILED, null);
        }
        ContentValues values = new ContentValues();
        values.put(SQLiteHelper.DD_DEVICE_ID, ip + ":" + port);
        values.put(SQLiteHelper.DD_DEVICE_TYPE, in.optString("deviceType"));
        values.put(SQLiteHelper.DD_DEVICE_NAME, in.optString("deviceName"));
        values.put(SQLiteHelper.DD_IP, ip);
        values.put(SQLiteHelper.DD_PORT, port);
        values.put(SQLiteHelper.DD_USER, user);
        values.put(SQLiteHelper.DD_PASSWORD, pwd);
        values.put(SQLiteHelper.DD_CHANNEL_NUMBER, in.optInt("channelNumber", 1));
        // Matches only the row saved under old_url; when none matches, the command fails and the
        // old native session and Player account are left as they were.
        int rows = mDb.getWritableDatabase().update(SQLiteHelper.TABLE_DIRECT_DEVICE, values,
                SQLiteHelper.DD_DEVICE_ID + "=?", new String[]{oldUrl});
        if (rows == 0) {
            return fail(2048, CODE_FAILED, null);
        }
        // The old address's local session is dropped and the account registered under the new
        // address only after the row was rewritten.
        NativeMediaPlayer.JniDeleteDevLocalSession(oldUrl);
        Player.putAccount(ip + ":" + port, user, pwd);
        return ok(2048, null);
    }

    /** Opens a session: 0, 10015 offline / unreachable, 10016 wrong account. */
    private static int deviceLogin(String id, String user, String pwd) {
        int code = NativeMediaPlayer.JniLogin(id, user, pwd);
        // Only ERR_FAILED is rewritten to ERR_OFFLINE; every other code, including success 0,
        // passes through unchanged.
        return code == NativeMediaPlayer.ERR_FAILED ? NativeMediaPlayer.ERR_OFFLINE : code;
    }

    // ------------------------------------------------------------------ 2054 / 2039

    /**
     * Logs in to a device by serial (on the LAN at ip:port when locale is 1). On success answers
     * the device as an EqupInfo, saves it as an SN-local device when dev_name is given (else
     * refreshes the account of a saved one) and keeps an SN login record when the request says save.
     */
    private Result serialLogin(JSONObject in) {
        String id = in.optString("device_id");
        String user = in.optString("account");
        String pwd = in.optString("password");
        // An empty device_id fails before any native call.
        if (TextUtils.isEmpty(id)) {
            return fail(2054, CODE_FAILED, null);
        }
        int code;
        // locale 1 logs in over the LAN with ip and port; any other value, 0 when absent, goes
        // through deviceLogin, whose ERR_FAILED mapping the LAN path does not get.
        if (in.optInt("locale", 0) == 1) {
            code = NativeMediaPlayer.JniLocalLogin(id, in.optString("ip"), in.optInt("port"), user, pwd);
        } else {
            code = deviceLogin(id, user, pwd);
        }
        if (code != 0) {
            return fail(2054, code, null);
        }
        String name = in.optString("dev_name", "");
        // Saved or refreshed before Player gets the account; saveDevice decides between insert and
        // update from the name.
        saveDevice(id, name, user, pwd);
        Player.putAccount(id, user, pwd);
        // Only the presence of "save" counts: "save": false still stores a record.
        if (in.has("save")) {
            saveLoginRecord(id, user, pwd);
        }
        EqupInfo info = equpInfo(id, name, user, pwd);
        // The LAN address is put on the answer only for a locale 1 login, matching how it logged
        // in.
        if (in.optInt("locale", 0) == 1) {
            info.setLocaleDeviceIp(in.optString("ip"));
            info.setPort(in.optInt("port"));
        }
        return ok(2054, info);
    }

    /** Finds a device by serial (checking the account when one is given), as the 2039 event. */
    private Result serialLookup(JSONObject in) {
        String id = in.optString("device_id");
        SerialNumberDeviceInfoEvent event;
        // The state is read before the empty-id check; a negative state is taken as no device
        // answering, and 1 as online.
        int state = NativeMediaPlayer.JniGetDeviceState(id);
        if (TextUtils.isEmpty(id) || state < 0) {
            event = SerialNumberDeviceInfoEvent.error(2039, NativeMediaPlayer.ERR_OFFLINE, "No device with this serial number answers");
        } else if (!in.has("account")) {
            event = new SerialNumberDeviceInfoEvent(2039, 0, equpInfo(id, "", null, null));
            // Sets online from the state read above.
            event.getDeviceInfo().setIfOnLine(state == 1 ? "1" : "0");
        } else {
            String user = in.optString("account");
            String pwd = in.optString("password");
            // With an account, a failed login answers its code, and a successful one saves the
            // device as 2054 does, except that no login record is kept.
            int code = deviceLogin(id, user, pwd);
            if (code != 0) {
                event = SerialNumberDeviceInfoEvent.error(2039, code, null);
            } else {
                String name = in.optString("dev_name", "");
                saveDevice(id, name, user, pwd);
                event = new SerialNumberDeviceInfoEvent(2039, 0, equpInfo(id, name, user, pwd));
            }
        }
        // The event is posted in place of a Result; the returned Result copies its code and device
        // info.
        post(event);
        return new Result(event.getResultCode(), 2039, event.getDeviceInfo());
    }

    /**
     * Each call queries the library for type, channel count and state; an empty name falls back to
     * the id, and the detail type fills both the type and its display name.
     */
    private static EqupInfo equpInfo(String id, String name, String user, String pwd) {
        EqupInfo info = new EqupInfo();
        String type = NativeMediaPlayer.JniGetDeviceDetailType(id);
        info.setEqupId(id);
        info.setDeviceName(TextUtils.isEmpty(name) ? id : name);
        info.setDeviceDetatilType(type);
        info.setDeviceDetatilTypeName(type);
        info.setChannelSum(NativeMediaPlayer.JniGetChannelCount(id));
        info.setLocalUser(user);
        info.setLocalPwd(pwd);
        info.setIfOnLine(NativeMediaPlayer.JniGetDeviceState(id) == 1 ? "1" : "0");
        info.setSNLocaleDevice(true);
        info.setMode(1);
        return info;
    }

    /** With a name: adds or replaces the SN-local device; without: refreshes a saved one's account. */
    private void saveDevice(String id, String name, String user, String pwd) {
        // With no database the save is skipped silently; the caller's login still counts as a
        // success.
        if (mDb == null) {
            return;
        }
        // An empty name only refreshes the account of an existing row, so a device that was never
        // saved stays unsaved.
        if (TextUtils.isEmpty(name)) {
            updateSnDevice(id, user, pwd);
            return;
        }
        ContentValues values = new ContentValues();
        values.put(SQLiteHelper.SN_DEVICE_ID, id);
        values.put(SQLiteHelper.SN_DEVICE_NAME, name);
        values.put(SQLiteHelper.SN_DEVICE_TYPE, NativeMediaPlayer.JniGetDeviceDetailType(id));
        values.put(SQLiteHelper.SN_ACCOUNT, user);
        values.put(SQLiteHelper.SN_PASSWORD, pwd);
        values.put(SQLiteHelper.SN_CHANNEL_SUM, NativeMediaPlayer.JniGetChannelCount(id));
        values.put(SQLiteHelper.SN_ADD_TIME, System.currentTimeMillis());
        // CONFLICT_REPLACE replaces a row that clashes on the table's constraints instead of
        // failing, so saving the same device again overwrites it with a new add time.
        mDb.getWritableDatabase().insertWithOnConflict(SQLiteHelper.TABLE_SN_DEVICE, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Updates the account of a saved SN-local device; false when there is none. */
    private boolean updateSnDevice(String id, String user, String pwd) {
        if (mDb == null) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put(SQLiteHelper.SN_ACCOUNT, user);
        values.put(SQLiteHelper.SN_PASSWORD, pwd);
        // True when at least one row has this id.
        return mDb.getWritableDatabase().update(SQLiteHelper.TABLE_SN_DEVICE, values,
                SQLiteHelper.SN_DEVICE_ID + "=?", new String[]{id}) > 0;
    }

    private void saveLoginRecord(String id, String user, String pwd) {
        if (mDb == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(SQLiteHelper.SL_DEVICE_ID, id);
        values.put(SQLiteHelper.SL_ACCOUNT, user);
        values.put(SQLiteHelper.SL_PASSWORD, pwd);
        values.put(SQLiteHelper.SL_LOGIN_TIME, System.currentTimeMillis());
        // Same replace-on-conflict rule, so a repeated login can refresh the record's time instead
        // of failing.
        mDb.getWritableDatabase().insertWithOnConflict(SQLiteHelper.TABLE_SERIAL_LOGIN, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    // ------------------------------------------------------------------ 3018

    /** The AI face captures saved in the capture folder, newest first. */
    private static List<FaceAttrInfo> faceCaptures() {
        List<FaceAttrInfo> list = new ArrayList<>();
        List<File> files = FileManager.getLinkedFiles(FileManager.getMediaImgDir(5));
        // Sorted newest first; Long.compare avoids overflow of a subtraction, e.g. times 2000 and
        // 1000 put the 2000 file first.
        Collections.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        for (File f : files) {
            // Lower-casing makes the check case-insensitive, so "A.JPG" passes while "a.mp4" is
            // skipped.
            String name = f.getName().toLowerCase();
            if (!name.endsWith(".jpg") && !name.endsWith(".jpeg") && !name.endsWith(".png")) {
                continue;
            }
            FaceAttrInfo info = new FaceAttrInfo();
            info.setType("face_capture_attr");
            info.setCapturePicName(f.getName());
            info.setTime(f.lastModified());
            // A capture file carries no attributes: shown as unknown.
            info.setSex(3);
            info.setEyeocc(5);
            info.setHeadwear(6);
            list.add(info);
        }
        return list;
    }

    // ------------------------------------------------------------------ parsing the device's JSON

    private static DeviceNativeInfo toNativeInfo(JSONObject p) {
        // Absent keys take the optX defaults (0, false, ""), except supportPushImage, which
        // defaults to -1, and areaAlarm and the TF card fields, which stay null when absent so
        // that absent differs from empty.
        DeviceNativeInfo info = new DeviceNativeInfo();
        info.setSerialNum(p.optString("serialNum"));
        info.setHasDeviceUpdate(p.optBoolean("hasDeviceUpdate"));
        info.setCurrentVersion(p.optString("currentVersion"));
        info.setNewVersion(p.optString("newVersion"));
        info.setCheckStatus(p.optInt("checkStatus"));
        info.setReStart(p.optBoolean("reStart"));
        info.setSupportMotDetOn(p.optBoolean("supportMotDetOn"));
        info.setMotDetOn(p.optBoolean("motDetOn"));
        info.setAreaAlarm(p.has("areaAlarm") ? p.optString("areaAlarm") : null);
        info.setTfCardTotalCap(p.has("tfCardTotalCap") ? p.optString("tfCardTotalCap") : null);
        info.setTfCardAvlCap(p.has("tfCardAvlCap") ? p.optString("tfCardAvlCap") : null);
        info.setSupportPushImage(p.optInt("supportPushImage", -1));
        info.setPushImage(p.optBoolean("pushImage"));
        info.setPushTimes(ints(p.optJSONArray("pushTimes")));
        info.setCurrentPushTime(p.optInt("currentPushTime"));
        info.setFaceModes(ints(p.optJSONArray("faceModes")));
        info.setCurrentFaceMode(p.optInt("currentFaceMode"));
        info.setSmartDeviceType(p.optInt("smartDeviceType"));
        info.setIssmart(p.optBoolean("issmart"));
        info.setMotdata(motdata(p.optJSONArray("motdata")));
        info.setStream(streams(p.optJSONArray("stream")));
        info.setEnable(enable(p.optJSONObject("enable")));
        // When motNVRDetOn, faceAttrLibrary or diskinfo is absent, that field is left unset rather
        // than given an empty list.
        JSONArray det = p.optJSONArray("motNVRDetOn");
        if (det != null) {
            List<Boolean> list = new ArrayList<>();
            for (int i = 0; i < det.length(); i++) {
                list.add(det.optBoolean(i));
            }
            info.setMotNVRDetOn(list);
        }
        JSONArray libs = p.optJSONArray("faceAttrLibrary");
        if (libs != null) {
            List<String> list = new ArrayList<>();
            for (int i = 0; i < libs.length(); i++) {
                list.add(libs.optString(i));
            }
            info.setFaceAttrLibrary(list);
        }
        JSONArray disks = p.optJSONArray("diskinfo");
        if (disks != null) {
            List<Diskinfo> list = new ArrayList<>();
            for (int i = 0; i < disks.length(); i++) {
                // Each disk entry is read as an object with its port and two capacities, a missing
                // number reading as 0.
                JSONObject o = disks.optJSONObject(i);
                Diskinfo disk = new Diskinfo();
                disk.setDiskPort(o.optInt("diskPort"));
                disk.setDiskTotalCap(o.optLong("diskTotalCap"));
                disk.setDiskAvlCap(o.optLong("diskAvlCap"));
                list.add(disk);
            }
            info.setDiskinfo(list);
        }
        return info;
    }

    /**
     * Same rules as toNativeInfo; the device's "channelRestart" key fills setmChannelRestart.
     */
    private static NvrChannelInfo toChannelInfo(JSONObject p) {
        NvrChannelInfo info = new NvrChannelInfo();
        info.setChannel(p.optInt("channel"));
        info.setChannelLinkStatus(p.optInt("channelLinkStatus"));
        info.setChannel_type(p.optInt("channel_type"));
        info.setCode_type(p.optInt("code_type"));
        info.setAreaAlarm(p.has("areaAlarm") ? p.optString("areaAlarm") : null);
        info.setEnable(enable(p.optJSONObject("enable")));
        info.setStream(streams(p.optJSONArray("stream")));
        info.setMotswitch(p.optBoolean("motswitch"));
        info.setMotdata(motdata(p.optJSONArray("motdata")));
        info.setSmartswitch(p.optBoolean("smartswitch"));
        info.setSmartdata(smartdata(p.optJSONArray("smartdata")));
        info.setFaceModes(ints(p.optJSONArray("faceModes")));
        info.setCurrentFaceMode(p.optInt("currentFaceMode"));
        info.setHasIPCAudioCfg(p.optBoolean("hasIPCAudioCfg"));
        info.setIpcAudioEnable(p.optBoolean("ipcAudioEnable"));
        info.setMaxVolume(p.optInt("maxVolume"));
        info.setNowVolume(p.optInt("nowVolume"));
        info.setHasPirControl(p.optBoolean("hasPirControl"));
        info.setLightOpen(p.optBoolean("lightOpen"));
        info.setLightAlarm(p.optBoolean("lightAlarm"));
        info.setLeftEnable(p.optBoolean("leftEnable"));
        info.setRightEnable(p.optBoolean("rightEnable"));
        info.setNowSensitity(p.optInt("nowSensitity"));
        info.setLightMaxDuring(p.optInt("lightMaxDuring"));
        info.setLightNowDuring(p.optInt("lightNowDuring"));
        info.setHasOnliveUpdate(p.optBoolean("hasOnliveUpdate"));
        info.setCheckStatus(p.optInt("checkStatus"));
        info.setCurVersion(p.optString("curVersion"));
        info.setOnlineVersion(p.optString("onlineVersion"));
        info.setVersionLog(p.optString("versionLog"));
        info.setDownUpdatefileStatus(p.optInt("downUpdatefileStatus"));
        info.setProgressBar(p.optInt("progressBar"));
        info.setmChannelRestart(p.optBoolean("channelRestart"));
        return info;
    }

    /**
     * A null array gives null, so an absent key stays distinct from an empty list; elements that
     * do not read as numbers become 0, e.g. [1, "x"] gives [1, 0].
     */
    private static List<Integer> ints(JSONArray array) {
        if (array == null) {
            return null;
        }
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optInt(i));
        }
        return list;
    }

    /**
     * An entry's position becomes its week value, and an entry without "time" gets an empty span
     * list; e.g. [{"time":[{"motst":"08:00","motet":"09:00"}]}, {}] gives week 0 with one span and
     * week 1 with none.
     */
    private static List<Motdata> motdata(JSONArray week) {
        if (week == null) {
            return null;
        }
        List<Motdata> list = new ArrayList<>();
        for (int day = 0; day < week.length(); day++) {
            JSONArray times = week.optJSONObject(day).optJSONArray("time");
            List<Motdata.AlarmTime> spans = new ArrayList<>();
            for (int i = 0; times != null && i < times.length(); i++) {
                Motdata.AlarmTime t = new Motdata.AlarmTime();
                t.setMotst(times.optJSONObject(i).optString("motst"));
                t.setMotet(times.optJSONObject(i).optString("motet"));
                spans.add(t);
            }
            Motdata m = new Motdata();
            m.setWeek(day);
            m.setTime(spans);
            list.add(m);
        }
        return list;
    }

    /**
     * The same position-as-week parsing as motdata, with the smartst and smartet keys.
     */
    private static List<Smartdata> smartdata(JSONArray week) {
        if (week == null) {
            return null;
        }
        List<Smartdata> list = new ArrayList<>();
        for (int day = 0; day < week.length(); day++) {
            JSONArray times = week.optJSONObject(day).optJSONArray("time");
            List<Smartdata.SmartTime> spans = new ArrayList<>();
            for (int i = 0; times != null && i < times.length(); i++) {
                Smartdata.SmartTime t = new Smartdata.SmartTime();
                t.setSmartst(times.optJSONObject(i).optString("smartst"));
                t.setSmartet(times.optJSONObject(i).optString("smartet"));
                spans.add(t);
            }
            Smartdata s = new Smartdata();
            s.setWeek(day);
            s.setTime(spans);
            list.add(s);
        }
        return list;
    }

    /**
     * A stream without "resolution" gets an empty list, and one without "frame_rate" leaves that
     * field unset.
     */
    private static List<DeviceStream> streams(JSONArray array) {
        if (array == null) {
            return null;
        }
        List<DeviceStream> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            DeviceStream s = new DeviceStream();
            JSONArray res = o.optJSONArray("resolution");
            List<String> names = new ArrayList<>();
            for (int r = 0; res != null && r < res.length(); r++) {
                names.add(res.optString(r));
            }
            s.setResolution(names);
            s.setNow_resolution(o.optInt("now_resolution"));
            s.setQuality(o.optInt("quality"));
            JSONObject rate = o.optJSONObject("frame_rate");
            if (rate != null) {
                FrameRate f = new FrameRate();
                f.setTotle_rate(rate.optInt("totle_rate"));
                f.setNow_rate(rate.optInt("now_rate"));
                s.setFrame_rate(f);
            }
            list.add(s);
        }
        return list;
    }

    /**
     * Once the object is present, exist_code_type is always a list, empty when the key is missing.
     */
    private static StreamEnable enable(JSONObject o) {
        if (o == null) {
            return null;
        }
        StreamEnable e = new StreamEnable();
        e.setIssupport(o.optBoolean("issupport"));
        e.setIsopen(o.optBoolean("isopen"));
        e.setNow_code_type(o.optInt("now_code_type"));
        JSONArray types = o.optJSONArray("exist_code_type");
        List<String> list = new ArrayList<>();
        for (int i = 0; types != null && i < types.length(); i++) {
            list.add(types.optString(i));
        }
        e.setExist_code_type(list);
        return e;
    }
}
