/*
 * Answers numbered commands for device groups, binding, sharing, favourites, alarms, cloud
 * storage, feedback and the app version by calling the cloud through CloudApi, and keeps direct
 * devices, SN-local devices and login records in the SQLite tables of mDb. exec parses the request
 * JSON once and routes each command to a handler, or to reply for cloud calls whose answer carries
 * no payload. Most handlers build a typed event, hand it to post and return it inside a Result
 * carrying the reply code. Device lists are not returned directly: they are stored in
 * BitdogInterface under a key per command, and only that key travels in the DataKey event. The
 * local snapshots and recordings are found by scanning the media folders of FileManager.
 */
package com.fenlenia.lsplat.work;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenlenia.lsplat.hdbv.R;
import com.fenlenia.lsplat.work.db.SQLiteHelper;
import com.fenlenia.lsplat.work.file.FileManager;
import com.fenlenia.lsplat.work.mode.AlarmDeviceInfo;
import com.fenlenia.lsplat.work.mode.ChannelInfoEntity;
import com.fenlenia.lsplat.work.mode.CloudDeviceBean;
import com.fenlenia.lsplat.work.mode.CloudVideoBean;
import com.fenlenia.lsplat.work.mode.DemoInfo;
import com.fenlenia.lsplat.work.mode.EqupInfo;
import com.fenlenia.lsplat.work.mode.EventMsg;
import com.fenlenia.lsplat.work.mode.Group;
import com.fenlenia.lsplat.work.mode.ImageInfo;
import com.fenlenia.lsplat.work.mode.SerialLoginRecord;
import com.fenlenia.lsplat.work.mode.VersionBean;
import com.fenlenia.lsplat.work.mode.event.AlarmDeviceList;
import com.fenlenia.lsplat.work.mode.event.CloudDeviceEvent;
import com.fenlenia.lsplat.work.mode.event.CloudVideoEvent;
import com.fenlenia.lsplat.work.mode.event.DataKey;
import com.fenlenia.lsplat.work.mode.event.DemoDeviceList;
import com.fenlenia.lsplat.work.mode.event.EventMsgEvent;
import com.fenlenia.lsplat.work.mode.event.GroupList;
import com.fenlenia.lsplat.work.mode.event.JpushSingleEventMsg;
import com.fenlenia.lsplat.work.mode.event.SerialLoginRecordEvent;
import com.fenlenia.lsplat.work.net.CloudApi;
import com.pellarel.lsapc.lsacore.BitdogInterface;
import com.pellarel.lsapc.lsacore.mode.Result;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The general worker: the account's groups and grouped device lists (2013-2016, 3023, 2052 and
 * the group and order edits), binding and sharing flows, favourites, demo devices, alarm events,
 * cloud-storage devices and videos, feedback, unbind applications and the app version (all over
 * the cloud), plus the local records (direct and SN-local devices, SN login records, saved LAN
 * logins) and the local snapshots and recordings.
 */
public class Work extends BaseWork {

    /** The reply of 2052 when there is no local device to list. */
    public static final int NO_LOCAL_DEVICE = 20003;
    /** Group id of the locally stored (direct and SN-local) devices. */
    public static final String LOCAL_GROUP_ID = "-3";
    /**
     * Prefix of the BitdogInterface key that holds a device list; the command number is appended,
     * so 2015 reads "group_device_data_work2015" and each list command keeps its own slot.
     */
    private static final String KEY_DATA_PREFIX = "group_device_data_work";
    /** Device type of the panorama cameras that VR mode lists. */
    private static final String VR_TYPE = "IPC_5";
    /** Media folders that LocalImageFragment does not show: AI captures (images) and cloud downloads (videos). */
    private static final int AI_IMG_MODE = 5;
    /**
     * Both numbers are compared with the numeric names of the subfolders of img and video in
     * scanFolder.
     */
    private static final int CLOUD_VIDEO_MODE = 4;

    @Override
    public int[] commands() {
        // Each number here has a case in exec; a number added here without a case gets the -1
        // "Unknown command" failure from the default branch.
        return new int[]{2013, 2014, 2015, 2016, 3023, 2052, 2018, 2019, 2020, 2034, 2035, 2037, 3015, 2040, 2043,
                2044, 2045, 2051, 2066, 2067, 2047, 2049, 2073, 2058, 2059, 2064, 2065, 2060, 2061, 3001, 3002,
                3008, 4005, 3003, 3004, 3005, 2050, 4002, 4001};
    }

    @Override
    public Result exec(int cmd, String data) {
        // Parsed once for every command; deleteMedia (2061) is handed the raw string instead,
        // because its data may be a JSON array rather than an object.
        JSONObject in = CloudApi.parse(data);
        switch (cmd) {
            case 2013:
                return groups();
            case 2014:
            case 2015:
            case 2016:
            case 3023:
                return deviceList(cmd, in);
            case 2052:
                return localDeviceList(in);
            case 2018:
                return reply(cmd, CloudApi.post("group/rename", CloudApi.json("cate_id", in.optString("cate_id"),
                        "cate_name", in.optString("cate_name"))));
            case 2019:
                return reply(cmd, CloudApi.post("group/delete", CloudApi.json("cate_id", in.optString("cate_id"))));
            case 2020:
                return reply(cmd, CloudApi.post("group/create", CloudApi.json("cate_name", in.optString("cat_name"))));
            case 2034:
                return reply(cmd, CloudApi.post("device/bind", CloudApi.json("device_id", in.optString("device_id"),
                        "local_user", in.optString("local_user"), "local_pwd", in.optString("local_pwd"),
                        "verify", in.optString("verify"))));
            case 2035:
                return reply(cmd, CloudApi.post("device/set_group", CloudApi.json("device_id",
                        in.optString("device_id"), "cate_id", in.optString("cate_id"),
                        "device_name", in.optString("device_name"))));
            case 2037:
                return reply(cmd, CloudApi.post("share/accept", CloudApi.json("token", in.optString("token"),
                        "device_name", in.optString("device_name"))));
            case 3015:
                return reply(cmd, CloudApi.post("share/add", CloudApi.json("device_id", in.optString("device_id"),
                        "local_user", in.optString("local_user"), "local_pwd", in.optString("local_pwd"))));
            case 2040:
                return demo();
            case 2043:
                return reply(cmd, CloudApi.post("group/order", CloudApi.json("cate_id", in.optString("cate_id"),
                        "new_order", in.optString("new_order"))));
            case 2044:
                return reply(cmd, CloudApi.post("device/order", CloudApi.json("device_id", in.optString("device_id"),
                        "cate_id", in.optString("cate_id"), "order_num", in.optString("order_num"))));
            case 2045:
                return reply(cmd, CloudApi.post("device/channel_order", CloudApi.json("device_id",
                        in.optString("device_id"), "channel", in.optString("channel"),
                        "order_num", in.optString("order_num"))));
            case 2051:
                return checkSerial(in);
            case 2066: {
                // names a favourite; the player's "keep" sends it with "add" for a channel that is none yet
                JSONObject favorite = CloudApi.json("device_id", in.optString("device_id"),
                        "channel_id", in.optString("channel_id"), "name", in.optString("name"));
                CloudApi.Reply r = CloudApi.post("favorite/rename", favorite);
                // The same body goes to favorite/add only when the rename answers 40401 and the
                // request carries add=1; in every other case the rename's reply is the one
                // reported.
                if (r.code == 40401 && in.optInt("add") == 1) {
                    r = CloudApi.post("favorite/add", favorite);
                }
                return reply(cmd, r);
            }
            case 2067:
                return reply(cmd, CloudApi.post("favorite/delete", CloudApi.json("device_id", in.optString("device_id"),
                        "channel_id", in.optString("channel_id"))));
            case 2047:
                return addDirect(in);
            case 2049:
                return deleteDirect(in);
            case 2073:
                // Succeeds whether or not a row matched, and unlike the cloud commands it posts no
                // event.
                wdb().delete(SQLiteHelper.TABLE_SN_DEVICE, SQLiteHelper.SN_DEVICE_ID + "=?",
                        new String[]{in.optString("device_id")});
                return ok(cmd, null);
            case 2058:
                return serialRecords();
            case 2059:
                // As with 2073, the result does not depend on a row being found, and nothing is
                // posted.
                wdb().delete(SQLiteHelper.TABLE_SERIAL_LOGIN, SQLiteHelper.SL_DEVICE_ID + "=?",
                        new String[]{in.optString("device_id")});
                return ok(cmd, null);
            case 2064:
                return saveLanLogin(in);
            case 2065:
                return lanLogin(in);
            case 2060:
                return scanMedia();
            case 2061:
                return deleteMedia(data);
            case 3001:
                return alarmDevices();
            case 3002:
                return alarmList(in);
            case 3008:
                // When the request has no am_ids, an empty array is sent rather than leaving the
                // key out of the body.
                return reply(cmd, CloudApi.post("alarm/delete", CloudApi.json("am_ids",
                        in.optJSONArray("am_ids") != null ? in.optJSONArray("am_ids") : new JSONArray())));
            case 4005:
                return alarm(in);
            case 3003:
                return cloudDevices();
            case 3004:
                // The channel defaults to "1" and vl_id to "0"; 3005 below shares cloudVideos and
                // differs only in its path and its time field.
                return cloudVideos(3004, "cloud/videos", CloudApi.json("device_id", in.optString("device_id"),
                        "channel", in.optString("channel", "1"), "vl_id", in.optString("vl_id", "0")));
            case 3005:
                return cloudVideos(3005, "cloud/videos_at", CloudApi.json("device_id", in.optString("device_id"),
                        "channel", in.optString("channel", "1"), "time", in.optString("time", "0")));
            case 2050:
                return reply(cmd, CloudApi.post("feedback", CloudApi.json("message", in.optString("message"),
                        "email", in.optString("email"), "phone", in.optString("phone"),
                        "pic", CloudApi.fileBase64(in.optString("pic")))));
            case 4002:
                return reply(cmd, CloudApi.post("device/unbind_apply", CloudApi.json("device_id",
                        in.optString("device_id"), "email", in.optString("email"),
                        "pic", CloudApi.fileBase64(in.optString("pic")))));
            case 4001:
                return version();
            default:
                // Fails with code -1 for any command not handled above.
                return fail(cmd, -1, "Unknown command " + cmd);
        }
    }

    /** Posts and returns the Result of a cloud call whose answer carries no payload. */
    static Result reply(int cmd, CloudApi.Reply r) {
        // Any reply that is not ok becomes a failure carrying the server's code and message; the
        // same Result is posted and returned, so event listeners and callers that use the return
        // value both receive it.
        Result result = r.isOk() ? ok(cmd, null) : fail(cmd, r.code, r.msg);
        post(result);
        return result;
    }

    /**
     * Every write below goes through this; reads use mDb.getReadableDatabase() directly.
     */
    private SQLiteDatabase wdb() {
        return mDb.getWritableDatabase();
    }

    // ---------------------------------------------------------------- groups and device lists

    private Result groups() {
        // Fills each group with an empty device list; the devices themselves come from device/list
        // through deviceList. The returned Result carries r.code on success and on failure alike.
        CloudApi.Reply r = CloudApi.post("group/list", new JSONObject());
        GroupList list;
        if (r.isOk()) {
            List<Group> groups = new ArrayList<>();
            JSONArray arr = r.array();
            for (int i = 0; i < arr.length(); i++) {
                JSONObject g = arr.optJSONObject(i);
                groups.add(group(g.optString("cate_id"), g.optString("cate_name"), g.optString("order"),
                        new ArrayList<EqupInfo>()));
            }
            list = new GroupList(2013, 0, groups);
        } else {
            list = GroupList.error(2013, r.code, r.msg);
        }
        post(list);
        return new Result(r.code, 2013, list);
    }

    /**
     * position is stored as given, which is the server's "order" string or, for the local group, a
     * count turned into text.
     */
    private static Group group(String id, String name, String position, List<EqupInfo> devices) {
        Group g = new Group();
        g.setGroupId(id);
        g.setGroupName(name);
        g.setGroupPosition(position);
        g.setDevices(devices);
        return g;
    }

    /** One device of the cloud list (see CloudServer's device object). */
    static EqupInfo cloudDevice(JSONObject d) {
        // Absent fields fall back to defaults: channels to 1, online, can_use_cloud and use_cloud
        // to "0". A device whose channel_list is missing ends up with an empty channel list.
        EqupInfo e = new EqupInfo();
        String id = d.optString("device_id");
        e.setEqupId(id);
        e.setDeviceName(d.optString("device_name"));
        e.setCateId(d.optString("cate_id"));
        e.setCateName(d.optString("cate_name"));
        e.setDeviceDetatilType(d.optString("type"));
        e.setDeviceDetatilTypeName(d.optString("type_name"));
        e.setChannelSum(d.optInt("channels", 1));
        e.setOrder_num(d.optString("order_num"));
        e.setLocalUser(d.optString("local_user"));
        e.setLocalPwd(d.optString("local_pwd"));
        e.setIfOnLine(d.optString("online", "0"));
        e.setCanUseCloudStorage(d.optString("can_use_cloud", "0"));
        e.setUseCloudStorage(d.optString("use_cloud", "0"));
        List<ChannelInfoEntity> channels = new ArrayList<>();
        JSONArray arr = d.optJSONArray("channel_list");
        for (int i = 0; arr != null && i < arr.length(); i++) {
            JSONObject c = arr.optJSONObject(i);
            ChannelInfoEntity ch = new ChannelInfoEntity();
            ch.setDevice_id(id);
            // A channel entry without "channel" is numbered by its position, so the third entry
            // becomes channel 3.
            ch.setChannel(c.optInt("channel", i + 1));
            if (d.has("channel_id") && ch.getChannel() != d.optInt("channel_id")) {
                continue;  // a favourite holds only the channel that was kept
            }
            ch.setChannel_name(c.optString("channel_name"));
            ch.setOrder_num(c.optInt("order_num", i + 1));
            ch.setReplay_data_rate(c.optInt("replay_data_rate"));
            ch.setReplay_video_type(c.optInt("replay_video_type", 1));
            channels.add(ch);
            // The device-level replay rate and video type come from channel 1 only; when no entry
            // is channel 1, they stay unset on the device.
            if (ch.getChannel() == 1) {
                e.setReplay_data_rate(ch.getReplay_data_rate());
                e.setReplay_video_type(ch.getReplay_video_type());
            }
        }
        e.setInfoEntitys(channels);
        // For a favourite, mode holds the kept channel number and the device name is replaced by
        // the favourite's own "name" field.
        if (d.has("channel_id")) {
            // A favourite: one channel of the device under its own name.
            e.setMode(d.optInt("channel_id", 1));
            e.setDeviceName(d.optString("name"));
            e.setLocaleSaveDevice(true);
        }
        return e;
    }

    /** 2014 general/playback, 2015 VR, 2016 preview, 3023 AI: the account's grouped devices. */
    private Result deviceList(int cmd, JSONObject in) {
        // The list is always rebuilt from device/list; in is read only for need_direct.
        String key = KEY_DATA_PREFIX + cmd;
        CloudApi.Reply r = CloudApi.post("device/list", new JSONObject());
        // On failure nothing is written under the key, and the error DataKey carries the server's
        // code and message.
        if (!r.isOk()) {
            DataKey error = DataKey.error(cmd, r.code, r.msg);
            post(error);
            return new Result(r.code, cmd, error);
        }
        List<Group> groups = new ArrayList<>();
        JSONArray arr = r.array();
        for (int i = 0; i < arr.length(); i++) {
            JSONObject g = arr.optJSONObject(i);
            List<EqupInfo> devices = new ArrayList<>();
            JSONArray ds = g.optJSONArray("devices");
            for (int k = 0; ds != null && k < ds.length(); k++) {
                EqupInfo e = cloudDevice(ds.optJSONObject(k));
                // For 2015 only VR_TYPE devices are kept; a group left with no devices is still
                // added, with an empty list.
                if (cmd != 2015 || VR_TYPE.equals(e.getDeviceDetatilType())) {
                    devices.add(e);
                }
            }
            groups.add(group(g.optString("cate_id"), g.optString("cate_name"), g.optString("order"), devices));
        }
        // the preview list (2016) always asks for them; its first request, with nothing cached, has no parameters
        if ("1".equals(in.optString("need_direct", cmd == 2016 ? "1" : "0"))) {
            List<EqupInfo> direct = directDevices();
            if (!direct.isEmpty()) {
                groups.add(group(LOCAL_GROUP_ID, localGroupName(), String.valueOf(groups.size()), direct));
            }
        }
        // The whole GroupList goes into BitdogInterface, while the posted DataKey carries only the
        // key, so listeners must read the list back through that key.
        BitdogInterface.getInstance().putData(key, new GroupList(cmd, 0, groups));
        DataKey done = new DataKey(cmd, 0, key);
        post(done);
        return new Result(0, cmd, done);
    }

    private String localGroupName() {
        // Without a context the English name is used, so the local group still has a label.
        return mContext != null ? mContext.getString(R.string.cloud_local_devices) : "Local devices";
    }

    /** 2052 (logged out): the direct and SN-local devices of this phone, or 20003 when there are none. */
    private Result localDeviceList(JSONObject in) {
        // Direct devices come first, in the order they were added, followed by the SN-local ones.
        String key = KEY_DATA_PREFIX + 2052;
        List<EqupInfo> devices = directDevices();
        devices.addAll(snDevices());
        // With vr=1 only VR_TYPE devices stay, so a phone that has only other types answers 20003.
        if (in.optInt("vr", 0) == 1) {
            List<EqupInfo> vr = new ArrayList<>();
            for (EqupInfo e : devices) {
                if (VR_TYPE.equals(e.getDeviceDetatilType())) {
                    vr.add(e);
                }
            }
            devices = vr;
        }
        if (devices.isEmpty()) {
            // Null is stored under the key in place of a list, then code 20003 is posted and
            // returned.
            BitdogInterface.getInstance().putData(key, null);
            DataKey none = DataKey.error(2052, NO_LOCAL_DEVICE, "No local device");
            post(none);
            return new Result(NO_LOCAL_DEVICE, 2052, none);
        }
        List<Group> groups = new ArrayList<>();
        // Here the local group is the only group, always at position "1".
        groups.add(group(LOCAL_GROUP_ID, localGroupName(), "1", devices));
        BitdogInterface.getInstance().putData(key, new GroupList(2052, 0, groups));
        DataKey done = new DataKey(2052, 0, key);
        post(done);
        return new Result(0, 2052, done);
    }

    private List<EqupInfo> directDevices() {
        List<EqupInfo> list = new ArrayList<>();
        // Rows come back oldest first, and order_num counts up from 1 in that order.
        Cursor c = mDb.getReadableDatabase().query(SQLiteHelper.TABLE_DIRECT_DEVICE, new String[]{
                        SQLiteHelper.DD_DEVICE_ID, SQLiteHelper.DD_DEVICE_TYPE, SQLiteHelper.DD_DEVICE_NAME,
                        SQLiteHelper.DD_IP, SQLiteHelper.DD_PORT, SQLiteHelper.DD_USER, SQLiteHelper.DD_PASSWORD,
                        SQLiteHelper.DD_CHANNEL_NUMBER}, null, null, null, null,
                SQLiteHelper.DD_ADD_TIME + " ASC");
        try {
            int n = 1;
            while (c.moveToNext()) {
                EqupInfo e = new EqupInfo();
                e.setEqupId(c.getString(0));
                // The id, which addDirect builds as ip:port, also serves as the connect server.
                e.setDeviceConnectServer(c.getString(0));
                e.setDeviceDetatilType(c.getString(1));
                e.setDeviceDetatilTypeName(c.getString(1));
                e.setDeviceName(c.getString(2));
                e.setLocaleDeviceIp(c.getString(3));
                // The port is stored as text; text that does not parse gives 0.
                e.setPort(parseInt(c.getString(4), 0));
                e.setLocalUser(c.getString(5));
                e.setLocalPwd(c.getString(6));
                // A stored channel count of 0 or less becomes 1.
                e.setChannelSum(Math.max(1, c.getInt(7)));
                e.setDirect(true);
                // Every stored device is marked online; no connection is tried here.
                e.setIfOnLine("1");
                e.setCateId(LOCAL_GROUP_ID);
                e.setCateName(localGroupName());
                e.setOrder_num(String.valueOf(n++));
                list.add(e);
            }
        } finally {
            // Closed in finally so the cursor is released even when a getter throws.
            c.close();
        }
        return list;
    }

    private List<EqupInfo> snDevices() {
        List<EqupInfo> list = new ArrayList<>();
        // Oldest first, like directDevices; these rows carry no IP or port, only the account used
        // to reach the device by its serial number.
        Cursor c = mDb.getReadableDatabase().query(SQLiteHelper.TABLE_SN_DEVICE, new String[]{
                        SQLiteHelper.SN_DEVICE_ID, SQLiteHelper.SN_DEVICE_NAME, SQLiteHelper.SN_DEVICE_TYPE,
                        SQLiteHelper.SN_ACCOUNT, SQLiteHelper.SN_PASSWORD, SQLiteHelper.SN_CHANNEL_SUM}, null, null,
                null, null, SQLiteHelper.SN_ADD_TIME + " ASC");
        try {
            while (c.moveToNext()) {
                EqupInfo e = new EqupInfo();
                e.setEqupId(c.getString(0));
                e.setDeviceName(c.getString(1));
                e.setDeviceDetatilType(c.getString(2));
                e.setDeviceDetatilTypeName(c.getString(2));
                e.setLocalUser(c.getString(3));
                e.setLocalPwd(c.getString(4));
                e.setChannelSum(Math.max(1, c.getInt(5)));
                e.setSNLocaleDevice(true);
                e.setIfOnLine("1");
                e.setCateId(LOCAL_GROUP_ID);
                e.setCateName(localGroupName());
                // Numbered from 1 by the current list size, which matches the counter used in
                // directDevices.
                e.setOrder_num(String.valueOf(list.size() + 1));
                list.add(e);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * Catching RuntimeException covers a null string (NullPointerException from trim) and
     * non-numeric text alike: " 8000 " gives 8000, while "abc" or null gives def.
     */
    private static int parseInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private Result checkSerial(JSONObject in) {
        // The reply's need_verify flag is passed on wrapped as {"data": flag}; when the field is
        // missing, optBoolean gives false.
        CloudApi.Reply r = CloudApi.post("device/check", CloudApi.json("device_id", in.optString("device_id")));
        Result result;
        if (r.isOk()) {
            result = ok(2051, CloudApi.json("data", r.object().optBoolean("need_verify")));
        } else {
            result = fail(2051, r.code, r.msg);
        }
        post(result);
        return result;
    }

    private Result demo() {
        // Each entry keeps only its id, name and vr flag; any other fields of the reply are
        // dropped.
        CloudApi.Reply r = CloudApi.post("device/demo", new JSONObject());
        DemoDeviceList list;
        if (r.isOk()) {
            List<DemoInfo> demos = new ArrayList<>();
            JSONArray arr = r.array();
            for (int i = 0; i < arr.length(); i++) {
                JSONObject o = arr.optJSONObject(i);
                DemoInfo d = new DemoInfo();
                d.setDevice_id(o.optString("device_id"));
                d.setDevice_name(o.optString("device_name"));
                d.setVr(o.optBoolean("vr"));
                demos.add(d);
            }
            list = new DemoDeviceList(2040, 0, demos);
        } else {
            list = DemoDeviceList.error(2040, r.code, r.msg);
        }
        post(list);
        return new Result(r.code, 2040, list);
    }

    // ---------------------------------------------------------------- local records

    private Result addDirect(JSONObject in) {
        // A missing ip or port reads as an empty string, which the check below rejects.
        String ip = in.optString("ip").trim();
        String port = in.optString("port").trim();
        Result result;
        // The port must parse to a positive integer: "0", "-5", "x" and an empty port all fail
        // with -1, and nothing is written.
        if (ip.isEmpty() || parseInt(port, -1) <= 0) {
            result = fail(2047, -1, "Invalid address or port");
        } else {
            // The id joins host and port text, so ip h with port 8000 gives h:8000; deleteDirect
            // later matches on the same trimmed ip and port strings.
            String id = ip + ":" + port;
            ContentValues v = new ContentValues();
            v.put(SQLiteHelper.DD_DEVICE_ID, id);
            v.put(SQLiteHelper.DD_DEVICE_TYPE, in.optString("deviceType", "IPC"));
            // Without deviceType the type is "IPC"; without deviceName the id serves as the name.
            v.put(SQLiteHelper.DD_DEVICE_NAME, in.optString("deviceName", id));
            v.put(SQLiteHelper.DD_IP, ip);
            v.put(SQLiteHelper.DD_PORT, port);
            v.put(SQLiteHelper.DD_USER, in.optString("user"));
            v.put(SQLiteHelper.DD_PASSWORD, in.optString("password"));
            // An unparseable channelNumber becomes 1, and so does any value below 1.
            v.put(SQLiteHelper.DD_CHANNEL_NUMBER, Math.max(1, parseInt(in.optString("channelNumber"), 1)));
            v.put(SQLiteHelper.DD_ADD_TIME, System.currentTimeMillis());
            // With CONFLICT_IGNORE a row that breaks a table constraint is not inserted, and -1 is
            // returned instead of an exception being thrown; the code reports that case as an
            // existing device.
            long row = wdb().insertWithOnConflict(SQLiteHelper.TABLE_DIRECT_DEVICE, null, v,
                    SQLiteDatabase.CONFLICT_IGNORE);
            result = row == -1 ? fail(2047, -1, "A device with this address exists already") : ok(2047, null);
        }
        post(result);
        return result;
    }

    private Result deleteDirect(JSONObject in) {
        // Matching compares text, so port "08000" saved by addDirect is not found by a request
        // with port "8000".
        int n = wdb().delete(SQLiteHelper.TABLE_DIRECT_DEVICE, SQLiteHelper.DD_IP + "=? AND " + SQLiteHelper.DD_PORT
                + "=?", new String[]{in.optString("ip").trim(), in.optString("port").trim()});
        Result result = n > 0 ? ok(2049, null) : fail(2049, -1, "The device does not exist");
        post(result);
        return result;
    }

    private Result serialRecords() {
        List<SerialLoginRecord> list = new ArrayList<>();
        // Newest login first, ordered by login time.
        Cursor c = mDb.getReadableDatabase().query(SQLiteHelper.TABLE_SERIAL_LOGIN, new String[]{
                SQLiteHelper.SL_DEVICE_ID, SQLiteHelper.SL_ACCOUNT, SQLiteHelper.SL_PASSWORD}, null, null, null, null,
                SQLiteHelper.SL_LOGIN_TIME + " DESC");
        try {
            while (c.moveToNext()) {
                SerialLoginRecord r = new SerialLoginRecord();
                r.setDeviceId(c.getString(0));
                r.setAccount(c.getString(1));
                r.setPassword(c.getString(2));
                list.add(r);
            }
        } finally {
            c.close();
        }
        // The posted event and the returned Result both carry the same list, with no cloud call
        // involved.
        post(new SerialLoginRecordEvent(2058, 0, list));
        return ok(2058, list);
    }

    private Result saveLanLogin(JSONObject in) {
        // An empty or missing id fails at once, without writing anything or posting an event.
        String id = in.optString("device_id").trim();
        if (id.isEmpty()) {
            return fail(2064, -1, "No device id");
        }
        ContentValues v = new ContentValues();
        v.put(SQLiteHelper.LL_DEVICE_ID, id);
        v.put(SQLiteHelper.LL_ACCOUNT, in.optString("account"));
        v.put(SQLiteHelper.LL_PASSWORD, in.optString("password"));
        v.put(SQLiteHelper.LL_SAVE_TIME, System.currentTimeMillis());
        // CONFLICT_REPLACE replaces a row that breaks a table constraint instead of failing; no
        // event is posted either way.
        wdb().insertWithOnConflict(SQLiteHelper.TABLE_LAN_LOGIN, null, v, SQLiteDatabase.CONFLICT_REPLACE);
        return ok(2064, null);
    }

    /** 2065, synchronous: the saved account of a LAN device, as a String. */
    private Result lanLogin(JSONObject in) {
        // Only the account column is read; the saved password is not returned here.
        Cursor c = mDb.getReadableDatabase().query(SQLiteHelper.TABLE_LAN_LOGIN, new String[]{SQLiteHelper.LL_ACCOUNT},
                SQLiteHelper.LL_DEVICE_ID + "=?", new String[]{in.optString("device_id").trim()}, null, null, null);
        try {
            if (c.moveToFirst()) {
                // The finally block still closes the cursor after this return.
                return ok(2065, c.getString(0));
            }
        } finally {
            c.close();
        }
        // When nothing is saved for the device, the failure has code -1 and a null message.
        return fail(2065, -1, null);
    }

    // ---------------------------------------------------------------- local media

    /** 2060: the snapshots (tag 1) and recordings (tag 2) under FileManager's media folders, newest first. */
    private Result scanMedia() {
        List<ImageInfo> list = new ArrayList<>();
        // Images and videos live in parallel folder trees, root/mode/file; the boolean tells
        // scanFolder which extensions to accept and which mode folder to skip.
        scanFolder(new File(FileManager.getMediaDir(), "img"), false, list);
        scanFolder(new File(FileManager.getMediaDir(), "video"), true, list);
        // Sorted by last-modified time, largest first; the two folders are merged before sorting,
        // so images and videos are interleaved.
        Collections.sort(list, (a, b) -> Long.compare(b.getTime(), a.getTime()));
        Result result = ok(2060, list);
        post(result);
        return result;
    }

    private static void scanFolder(File root, boolean video, List<ImageInfo> out) {
        // A missing or unreadable root gives null, and the folder then adds nothing.
        File[] modes = root.listFiles();
        if (modes == null) {
            return;
        }
        for (File modeDir : modes) {
            // Subfolder names must be numbers, since that number becomes the play mode; a name
            // such as "tmp" parses to -1 and is skipped.
            int mode = parseInt(modeDir.getName(), -1);
            if (!modeDir.isDirectory() || mode < 0 || (!video && mode == AI_IMG_MODE)
                    || (video && mode == CLOUD_VIDEO_MODE)) {
                continue;
            }
            for (File f : FileManager.getLinkedFiles(modeDir.getAbsolutePath())) {
                String name = f.getName();
                String lower = name.toLowerCase();
                // Extensions are compared in lower case, so ".MP4" counts as a video.
                boolean isVideo = lower.endsWith(".mp4") || lower.endsWith(".avi") || lower.endsWith(".h264");
                boolean isImage = lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png");
                // A video folder accepts only video files, so the .jpg thumbnails stored beside
                // recordings are not listed again as images.
                if (video ? !isVideo : !isImage) {
                    continue;
                }
                // Safe to cut at the last dot, because an accepted name always ends in one of the
                // extensions above.
                String base = name.substring(0, name.lastIndexOf('.'));
                ImageInfo info = new ImageInfo();
                info.setPath(modeDir.getAbsolutePath() + "/");
                info.setFileName(name);
                info.setPlayMode(mode);
                info.setTime(f.lastModified());
                int cut = base.lastIndexOf('_');
                // The name runs up to the last underscore, so front_door_12.jpg gives front_door;
                // with no underscore, or only one at the start, the whole base name is used.
                info.setDName(cut > 0 ? base.substring(0, cut) : base);
                if (video) {
                    info.setTag(2);
                    info.setMp4Path(f.getAbsolutePath());
                    File thumb = new File(modeDir, base + ".jpg");
                    // A recording's picture is the .jpg of the same base name in its folder; when
                    // that is missing, the video path itself is given.
                    info.setImgPath(thumb.isFile() ? thumb.getAbsolutePath() : f.getAbsolutePath());
                } else {
                    info.setTag(1);
                    info.setImgPath(f.getAbsolutePath());
                }
                out.add(info);
            }
        }
    }

    /** 2061: deletes one {path, file_name, playMode} or an array of them, only inside the media folder. */
    private Result deleteMedia(String data) {
        // Items are collected first, so a parse error anywhere leaves the list empty and nothing
        // is deleted.
        List<JSONObject> items = new ArrayList<>();
        try {
            // Null data becomes an empty string, which new JSONObject rejects, so it ends in the
            // "Nothing to delete" failure.
            String text = data == null ? "" : data.trim();
            if (text.startsWith("[")) {
                JSONArray arr = new JSONArray(text);
                for (int i = 0; i < arr.length(); i++) {
                    items.add(arr.getJSONObject(i));
                }
            } else {
                items.add(new JSONObject(text));
            }
        } catch (JSONException e) {
            // Cleared so that items an array parse added before the bad entry are not deleted.
            items.clear();
        }
        Result result;
        if (items.isEmpty()) {
            result = fail(2061, -1, "Nothing to delete");
        } else {
            int failed = 0;
            // Deletion goes on past a failure; with three items and one failure, the message reads
            // "1 file(s) could not be deleted".
            for (JSONObject o : items) {
                if (!deleteMediaFile(new File(o.optString("path"), o.optString("file_name")))) {
                    failed++;
                }
            }
            result = failed == 0 ? ok(2061, null) : fail(2061, -1, failed + " file(s) could not be deleted");
        }
        post(result);
        return result;
    }

    private static boolean deleteMediaFile(File f) {
        try {
            // Both paths are made canonical, which resolves ".." parts. The separator is added so
            // that a sibling folder whose name only begins with the media folder's name does not
            // pass the prefix test.
            String media = new File(FileManager.getMediaDir()).getCanonicalPath() + File.separator;
            if (!f.getCanonicalPath().startsWith(media) || !f.isFile()) {
                return false;
            }
        } catch (IOException e) {
            return false;
        }
        String name = f.getName();
        // Only for .mp4 is the same-named .jpg thumbnail removed as well. Its result is ignored,
        // and only the video's own delete decides the outcome.
        if (name.toLowerCase().endsWith(".mp4")) {
            File thumb = new File(f.getParentFile(), name.substring(0, name.lastIndexOf('.')) + ".jpg");
            thumb.delete();
        }
        return f.delete();
    }

    // ---------------------------------------------------------------- alarms

    static EventMsg eventMsg(JSONObject o) {
        // Shared by the list in alarmList and the single alarm in alarm; a missing channel becomes
        // 1.
        EventMsg m = new EventMsg();
        m.setAm_id(o.optString("am_id"));
        m.setDevice_id(o.optString("device_id"));
        m.setDevice_name(o.optString("device_name"));
        m.setChannel(o.optInt("channel", 1));
        m.setPic(o.optString("pic"));
        m.setCreate_time(o.optString("create_time"));
        m.setType(o.optString("type"));
        return m;
    }

    private Result alarmDevices() {
        // Each entry keeps the device's last alarm time, limit_days and picture as the strings the
        // server sent.
        CloudApi.Reply r = CloudApi.post("alarm/devices", new JSONObject());
        AlarmDeviceList list;
        if (r.isOk()) {
            List<AlarmDeviceInfo> infos = new ArrayList<>();
            JSONArray arr = r.array();
            for (int i = 0; i < arr.length(); i++) {
                JSONObject o = arr.optJSONObject(i);
                AlarmDeviceInfo a = new AlarmDeviceInfo();
                a.setDevice_id(o.optString("device_id"));
                a.setDevice_name(o.optString("device_name"));
                a.setLast_time(o.optString("last_time"));
                a.setLimit_days(o.optString("limit_days"));
                a.setPic(o.optString("pic"));
                infos.add(a);
            }
            list = new AlarmDeviceList(3001, 0, infos);
        } else {
            list = AlarmDeviceList.error(3001, r.code, r.msg);
        }
        post(list);
        return new Result(r.code, 3001, list);
    }

    private Result alarmList(JSONObject in) {
        // am_id defaults to "0" and timeStamp is passed on as text; both go to alarm/list
        // unchanged.
        CloudApi.Reply r = CloudApi.post("alarm/list", CloudApi.json("device_id", in.optString("device_id"),
                "timeStamp", in.optString("timeStamp"), "am_id", in.optString("am_id", "0")));
        EventMsgEvent event;
        if (r.isOk()) {
            List<EventMsg> msgs = new ArrayList<>();
            JSONArray arr = r.array();
            for (int i = 0; i < arr.length(); i++) {
                msgs.add(eventMsg(arr.optJSONObject(i)));
            }
            event = new EventMsgEvent(3002, 0, msgs);
        } else {
            event = EventMsgEvent.error(3002, r.code, r.msg);
        }
        post(event);
        return new Result(r.code, 3002, event);
    }

    private Result alarm(JSONObject in) {
        // A single alarm is fetched by am_id; on success its object is read with the same eventMsg
        // used for lists.
        CloudApi.Reply r = CloudApi.post("alarm/get", CloudApi.json("am_id", in.optString("am_id")));
        JpushSingleEventMsg event = r.isOk() ? new JpushSingleEventMsg(4005, 0, eventMsg(r.object()))
                : JpushSingleEventMsg.error(4005, r.code, r.msg);
        post(event);
        return new Result(r.code, 4005, event);
    }

    // ---------------------------------------------------------------- cloud storage

    private Result cloudDevices() {
        // Each device's channels are copied with the device's id, and a channel entry without a
        // number gets its position plus one.
        CloudApi.Reply r = CloudApi.post("cloud/devices", new JSONObject());
        CloudDeviceEvent event;
        if (r.isOk()) {
            List<CloudDeviceBean> beans = new ArrayList<>();
            JSONArray arr = r.array();
            for (int i = 0; i < arr.length(); i++) {
                JSONObject o = arr.optJSONObject(i);
                CloudDeviceBean b = new CloudDeviceBean();
                b.setDevice_id(o.optString("device_id"));
                b.setDevice_name(o.optString("device_name"));
                b.setDevice_model(o.optString("device_model"));
                List<CloudDeviceBean.CloudChannelBean> chs = new ArrayList<>();
                JSONArray ca = o.optJSONArray("channels");
                for (int k = 0; ca != null && k < ca.length(); k++) {
                    JSONObject c = ca.optJSONObject(k);
                    CloudDeviceBean.CloudChannelBean ch = new CloudDeviceBean.CloudChannelBean();
                    ch.setDevice_id(b.getDevice_id());
                    ch.setChannel(c.optInt("channel", k + 1));
                    ch.setChannel_name(c.optString("channel_name"));
                    chs.add(ch);
                }
                b.setCloudChannelList(chs);
                beans.add(b);
            }
            event = new CloudDeviceEvent(3003, 0, beans);
        } else {
            event = CloudDeviceEvent.error(3003, r.code, r.msg);
        }
        post(event);
        return new Result(r.code, 3003, event);
    }

    /**
     * The events of 3004 and 3005 differ only in the cmd stamped on them, so listeners tell the
     * two apart by that number.
     */
    private Result cloudVideos(int cmd, String path, JSONObject body) {
        CloudApi.Reply r = CloudApi.post(path, body);
        CloudVideoEvent event;
        if (r.isOk()) {
            List<CloudVideoBean> beans = new ArrayList<>();
            JSONArray arr = r.array();
            for (int i = 0; i < arr.length(); i++) {
                JSONObject o = arr.optJSONObject(i);
                CloudVideoBean b = new CloudVideoBean();
                b.setVl_id(o.optString("vl_id"));
                b.setDevice_id(o.optString("device_id"));
                b.setChannel(o.optInt("channel", 1));
                b.setCreate_time(o.optString("create_time"));
                b.setVideo_url(o.optString("video_url"));
                beans.add(b);
            }
            event = new CloudVideoEvent(cmd, 0, beans);
        } else {
            event = CloudVideoEvent.error(cmd, r.code, r.msg);
        }
        post(event);
        return new Result(r.code, cmd, event);
    }

    // ---------------------------------------------------------------- version

    private Result version() {
        // The bean is posted on failure as well; it then carries only the cmd, the code and the
        // error message.
        CloudApi.Reply r = CloudApi.post("app/version", new JSONObject());
        VersionBean v = new VersionBean();
        v.setCmd(4001);
        v.setResultCode(r.code);
        if (r.isOk()) {
            JSONObject o = r.object();
            v.setVersionCode(o.optInt("version_code"));
            v.setVersionName(o.optString("version_name"));
            v.setUpdateLog(o.optString("update_log"));
            // A missing update_strategy defaults to "0"; the version and announcement numbers
            // default to 0 through optInt.
            v.setUpdateStrategy(o.optString("update_strategy", "0"));
            v.setDownloadLink(o.optString("download_link"));
            v.setAnnouncementVersion(o.optInt("announcement_version"));
            v.setAnnouncementContent(o.optString("announcement_content"));
        } else {
            v.setErrMsg(r.msg);
        }
        post(v);
        return new Result(r.code, 4001, v);
    }
}
