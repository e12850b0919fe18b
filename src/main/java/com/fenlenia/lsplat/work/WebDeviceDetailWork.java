/*
 * Forwards the device-detail commands to the cloud. Every case reads device_id from the command's
 * JSON and sends a single CloudApi post for it. Plain updates return Work.reply's Result. members
 * and shareToken build their own answer, post it on EventBus and return it.
 */
package com.fenlenia.lsplat.work;

import com.fenlenia.lsplat.work.mode.Member;
import com.fenlenia.lsplat.work.mode.event.MemberList;
import com.fenlenia.lsplat.work.net.CloudApi;
import com.pellarel.lsapc.lsacore.mode.Result;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The cloud side of the device detail pages: rename (2030), unbind (2031), move to a group (2032),
 * share members, removal and share token (2033, 2038, 3014), NVR channel names (2046) and the
 * replay settings (4007 data rate, 4008 video type).
 */
public class WebDeviceDetailWork extends BaseWork {

    @Override
    public int[] commands() {
        // Each number here has a case in exec; any other command gets code -1.
        return new int[]{2030, 2031, 2032, 2033, 2038, 2046, 3014, 4007, 4008};
    }

    @Override
    public Result exec(int cmd, String data) {
        JSONObject in = CloudApi.parse(data);
        // device_id is read once for every case and is "" when absent.
        String id = in.optString("device_id");
        switch (cmd) {
            case 2030:
                return Work.reply(cmd, CloudApi.post("device/rename", CloudApi.json("device_id", id,
                        "device_name", in.optString("device_name"))));
            case 2031:
                return Work.reply(cmd, CloudApi.post("device/unbind", CloudApi.json("device_id", id)));
            case 2032:
                return Work.reply(cmd, CloudApi.post("device/move", CloudApi.json("device_id", id,
                        "cate_id", in.optString("cate_id"))));
            case 2033:
                // The member list and the bought channels come back from a single request.
                return members(id);
            case 2038:
                return removeMembers(id, in.optString("user_ids"));
            case 2046:
                return Work.reply(cmd, CloudApi.post("device/channel_name", CloudApi.json("device_id", id,
                        "channel", in.optString("channel"), "channel_name", in.optString("channel_name"))));
            case 3014:
                return shareToken(id);
            case 4007:
                // 4007 and 4008 both post to device/replay and differ only in the field they send:
                // data_rate (0 when absent) or video_type (1 when absent); channel defaults to
                // "1".
                return Work.reply(cmd, CloudApi.post("device/replay", CloudApi.json("device_id", id,
                        "channel", in.optString("channel", "1"), "data_rate", in.optInt("data_rate"))));
            case 4008:
                return Work.reply(cmd, CloudApi.post("device/replay", CloudApi.json("device_id", id,
                        "channel", in.optString("channel", "1"), "video_type", in.optInt("video_type", 1))));
            default:
                return fail(cmd, -1, "Unknown command " + cmd);
        }
    }

    private Result members(String id) {
        CloudApi.Reply r = CloudApi.post("share/members", CloudApi.json("device_id", id));
        MemberList list;
        if (r.isOk()) {
            JSONObject d = r.object();
            List<Member> members = new ArrayList<>();
            JSONArray arr = d.optJSONArray("members");
            for (int i = 0; arr != null && i < arr.length(); i++) {
                JSONObject o = arr.optJSONObject(i);
                Member m = new Member();
                m.setUserId(o.optString("user_id"));
                m.setNickName(o.optString("nick_name"));
                m.setRealName(o.optString("real_name"));
                m.setUserImg(o.optString("user_img"));
                members.add(m);
            }
            List<Integer> bought = new ArrayList<>();
            JSONArray b = d.optJSONArray("channels_were_bought");
            // optInt gives 0 for an entry that is not a number.
            for (int i = 0; b != null && i < b.length(); i++) {
                bought.add(b.optInt(i));
            }
            MemberList.ChannelInfo info = new MemberList.ChannelInfo();
            info.setChannels_were_bought(bought);
            // Code 0 marks success; the bought channels go along with the member list.
            list = new MemberList(2033, 0, members);
            list.setChannelInfo(info);
        } else {
            list = MemberList.error(2033, r.code, r.msg);
        }
        post(list);
        // The Result code is the cloud's, and the object is the MemberList even on failure.
        return new Result(r.code, 2033, list);
    }

    /** 2038: user ids joined by "#". */
    private Result removeMembers(String id, String userIds) {
        JSONArray ids = new JSONArray();
        // Empty and blank pieces are dropped, e.g. "a# b##c" sends ["a","b","c"]; an empty userIds
        // still sends an empty array.
        for (String s : userIds.split("#")) {
            if (!s.trim().isEmpty()) {
                ids.put(s.trim());
            }
        }
        return Work.reply(2038, CloudApi.post("share/remove", CloudApi.json("device_id", id, "user_ids", ids)));
    }

    /** 3014: obj is {"data":{"token":..,"device_id":..}}, the QR content other phones scan. */
    private Result shareToken(String id) {
        CloudApi.Reply r = CloudApi.post("share/token", CloudApi.json("device_id", id));
        // The reply object is wrapped as {"code":0,"data":...} before it is posted.
        Result result = r.isOk() ? ok(3014, CloudApi.json("code", 0, "data", r.object())) : fail(3014, r.code, r.msg);
        post(result);
        return result;
    }
}
