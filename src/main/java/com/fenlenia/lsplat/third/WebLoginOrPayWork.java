/*
 * Handles the account, session, saved-login and cloud-storage commands: most cases turn the
 * command's JSON into one CloudApi post, then post a Result or event on EventBus and also return
 * it. A successful login sets the CloudApi token and mAccount, empties the cached device lists,
 * writes the account into the login-history and saved-account tables, then starts command 1003 on
 * BitdogInterface. Logout and clearCurrent each undo a different part of that state.
 * changePassword reads mAccount, so it only updates the local tables after a login in this same
 * process. Payment (3010, 3011) runs on the background queue as three steps: create the order, pay
 * it, confirm it.
 */
package com.fenlenia.lsplat.third;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenlenia.lsplat.work.BaseWork;
import com.fenlenia.lsplat.work.db.SQLiteHelper;
import com.fenlenia.lsplat.work.mode.CouldTypeBean;
import com.fenlenia.lsplat.work.mode.LoginAccountInfo;
import com.fenlenia.lsplat.work.mode.LoginRecord;
import com.fenlenia.lsplat.work.mode.OrderItem;
import com.fenlenia.lsplat.work.mode.UserInfo;
import com.fenlenia.lsplat.work.mode.event.LoginAccountInfoEvent;
import com.fenlenia.lsplat.work.mode.event.LoginHistoryEvent;
import com.fenlenia.lsplat.work.mode.event.OrderItemEvent;
import com.fenlenia.lsplat.work.mode.event.PayResultEvent;
import com.fenlenia.lsplat.work.net.CloudApi;
import com.pellarel.lsapc.lsacore.BitdogInterface;
import com.pellarel.lsapc.lsacore.mode.Result;
import com.pellarel.lsapc.lsacore.sapi.sharedPreferences.StringCache;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Account, session and payment commands: register and password reset (2001, 2002, 2010), cloud
 * login (2003, 2069) followed by the P2P platform login (1003), user info and profile (2005, 2024,
 * 2025, 2026, 2029), the current user and logout (2007, 2027, 2070), the local login history and
 * saved accounts (2028, 2063, 2068), the agreement pages (2072) and cloud-storage plans and
 * payment (3006, 3007, 3010, 3011).
 */
public class WebLoginOrPayWork extends BaseWork {

    /** Payment cancelled or not made. */
    public static final int PAY_CANCELLED = 30004;
    /** The order was refused by the cloud. */
    public static final int PAY_ORDER_INVALID = 30005;
    /** The cloud refused to record the payment; the message is shown. */
    public static final int PAY_FAILED = 30006;

    /**
     * StringCache key for the bare user id: command 2007 sets it and command 2070 sets it to "".
     */
    private static final String KEY_LOGIN_USER_ID = "login_user_id";
    /**
     * Joined with a command number, e.g. "group_device_data_work2014", to name the BitdogInterface
     * data slots that clearCachedLists empties.
     */
    private static final String KEY_DATA_PREFIX = "group_device_data_work";

    /** The account logged in now (its e-mail), or null. */
    private volatile String mAccount;

    @Override
    public int[] commands() {
        // Each number here needs a case in exec; a number listed without one reaches the default
        // branch and is answered with code -1, "Unknown command".
        return new int[]{2001, 2002, 2010, 2003, 2005, 2007, 2024, 2025, 2026, 2027, 2028, 2029, 2063, 2068,
                2069, 2070, 2072, 3006, 3007, 3010, 3011};
    }

    @Override
    public Result exec(int cmd, String data) {
        // The cases read their fields from this object with optString, which gives "" for a
        // missing key, so an absent email, password or code is sent to the cloud as an empty
        // string.
        JSONObject in = CloudApi.parse(data);
        switch (cmd) {
            case 2001:
                return reply(cmd, CloudApi.post("account/send_code",
                        CloudApi.json("email", in.optString("email"), "type", in.optString("type", "register"))));
            case 2002:
                return reply(cmd, CloudApi.post("account/register", CloudApi.json("email", in.optString("email"),
                        "password", in.optString("password"), "code", in.optString("code"))));
            case 2010:
                return reply(cmd, CloudApi.post("account/reset_password", CloudApi.json("email",
                        in.optString("email"), "password", in.optString("password"), "code", in.optString("code"))));
            case 2003:
            case 2069:
                return login(cmd, in);
            case 2005:
                return userInfo();
            case 2007:
                // The bare user id of the account that finished logging in.
                StringCache.getInstance().addCache(KEY_LOGIN_USER_ID, data == null ? "" : data.trim());
                return ok(cmd, null);
            case 2024:
                return reply(cmd, CloudApi.post("account/nickname", CloudApi.json("nick_name", in.optString("nick_name"))));
            case 2025:
                return reply(cmd, CloudApi.post("account/realname", CloudApi.json("real_name", in.optString("real_name"))));
            case 2026:
                return changePassword(in);
            case 2027:
                return logout();
            case 2028:
                return loginHistory();
            case 2029:
                return avatar(in);
            case 2063:
                return deleteAccount(in);
            case 2068:
                return savedAccounts();
            case 2070:
                return clearCurrent();
            case 2072:
                return agreement(in);
            case 3006:
                return plans(in);
            case 3007:
                return trial(in);
            case 3010:
            case 3011:
                return pay(cmd, in);
            default:
                return fail(cmd, -1, "Unknown command " + cmd);
        }
    }

    /** Posts and returns the Result of a cloud call whose answer carries no payload. */
    private static Result reply(int cmd, CloudApi.Reply r) {
        // Success becomes code 0 with no object; failure keeps the cloud's own code and message,
        // so the screen can show that text.
        Result result = r.isOk() ? ok(cmd, null) : fail(cmd, r.code, r.msg);
        post(result);
        return result;
    }

    private SQLiteDatabase wdb() {
        // mDb is set by init, so init must run before any command that touches the tables.
        return mDb.getWritableDatabase();
    }

    // ---------------------------------------------------------------- login and session

    private Result login(int cmd, JSONObject in) {
        // The account is trimmed but the password is not, so spaces in a password are sent as
        // typed.
        String account = in.optString("account").trim();
        String password = in.optString("password");
        CloudApi.Reply r = CloudApi.post("account/login", CloudApi.json("account", account, "password", password));
        // Returning here, before setToken, leaves the token, mAccount and both tables unchanged.
        if (!r.isOk()) {
            // A refused switch leaves the current session as it was.
            Result result = fail(cmd, r.code, r.msg);
            post(result);
            return result;
        }
        // The old session's logout is sent before setToken below replaces the token; its answer is
        // ignored, so a failed logout does not stop the switch.
        if (cmd == 2069 && CloudApi.hasSession()) {
            // Switching: the old session ends once the new account is in.
            CloudApi.post("account/logout", new JSONObject());
        }
        JSONObject u = r.object();
        // optString with a null fallback gives null when the reply has no token, which leaves
        // CloudApi without a token.
        CloudApi.setToken(u.optString("token", null));
        mAccount = account;
        // Emptied here so lists cached for the previous account are not shown for the new one.
        clearCachedLists();
        long now = System.currentTimeMillis();
        // The login history keeps the password only when the user asked for it (save 1, or no
        // save flag at all: the automatic login from the history itself).
        boolean keep = in.optInt("save", 1) == 1;
        ContentValues history = new ContentValues();
        history.put(SQLiteHelper.LH_ACCOUNT, account);
        history.put(SQLiteHelper.LH_PASSWORD, keep ? password : "");
        history.put(SQLiteHelper.LH_LOGIN_TIME, now);
        SQLiteDatabase w = wdb();
        // With CONFLICT_REPLACE, a row that clashes with a unique key of the table is replaced
        // rather than causing an error.
        w.insertWithOnConflict(SQLiteHelper.TABLE_LOGIN_HISTORY, null, history, SQLiteDatabase.CONFLICT_REPLACE);
        ContentValues none = new ContentValues();
        none.put(SQLiteHelper.LA_CURRENT, 0);
        // Every saved account is first marked not current, so after the insert below only this
        // account carries LA_CURRENT 1.
        w.update(SQLiteHelper.TABLE_LOGIN_ACCOUNT, none, null, null);
        ContentValues saved = new ContentValues();
        saved.put(SQLiteHelper.LA_ACCOUNT, account);
        // The saved-account row keeps the password whatever the save flag was.
        saved.put(SQLiteHelper.LA_PASSWORD, password);
        saved.put(SQLiteHelper.LA_USER_ID, u.optString("user_id"));
        saved.put(SQLiteHelper.LA_CURRENT, 1);
        saved.put(SQLiteHelper.LA_LOGIN_TIME, now);
        w.insertWithOnConflict(SQLiteHelper.TABLE_LOGIN_ACCOUNT, null, saved, SQLiteDatabase.CONFLICT_REPLACE);
        Result result = ok(cmd, null);
        post(result);
        // The P2P platform login follows; its worker posts Result(1003).
        BitdogInterface.getInstance().exec(1003,
                String.format("{\"user_name\":%s,\"local_ip\":\"\",\"need_return\":0}", JSONObject.quote(account)), 2);
        return result;
    }

    private Result userInfo() {
        CloudApi.Reply r = CloudApi.post("account/info", new JSONObject());
        UserInfo info = new UserInfo();
        info.setCmd(2005);
        info.setExecResultCode(r.code);
        if (r.isOk()) {
            JSONObject u = r.object();
            info.setUserId(u.optString("user_id"));
            info.setEmail(u.optString("email"));
            info.setSubName(u.optString("nick_name"));
            info.setRealName(u.optString("real_name"));
            info.setUserIconPath(u.optString("avatar"));
        } else {
            info.setObj(r.msg);
        }
        post(info);
        // On success the Result carries the filled UserInfo, otherwise the cloud's message; the
        // code is the cloud's in both cases.
        return new Result(r.code, 2005, r.isOk() ? info : r.msg);
    }

    private Result changePassword(JSONObject in) {
        Result result = reply(2026, CloudApi.post("account/change_password",
                CloudApi.json("old_pwd", in.optString("old_pwd"), "new_pwd", in.optString("new_pwd"))));
        // An execResult of 0 means the cloud accepted the change. With mAccount null there was no
        // login in this process, and the local tables are left alone.
        if (result.getExecResult() == 0 && mAccount != null) {
            // The saved password of this account is the new one; the history keeps it only if it had one.
            String pwd = in.optString("new_pwd");
            ContentValues v = new ContentValues();
            v.put(SQLiteHelper.LA_PASSWORD, pwd);
            wdb().update(SQLiteHelper.TABLE_LOGIN_ACCOUNT, v, SQLiteHelper.LA_ACCOUNT + "=?", new String[]{mAccount});
            ContentValues h = new ContentValues();
            h.put(SQLiteHelper.LH_PASSWORD, pwd);
            // The <>'' condition updates only history rows that already held a password, so a row
            // saved without one stays blank.
            wdb().update(SQLiteHelper.TABLE_LOGIN_HISTORY, h, SQLiteHelper.LH_ACCOUNT + "=? AND "
                    + SQLiteHelper.LH_PASSWORD + "<>''", new String[]{mAccount});
        }
        return result;
    }

    /** Ends the session at once; the cloud is told on the background queue (this runs on the UI thread). */
    private Result logout() {
        // The token is read before it is cleared so the queued logout can still send it.
        final String token = CloudApi.getToken();
        CloudApi.setToken(null);
        mAccount = null;
        clearCachedLists();
        if (token != null) {
            // Mode 1 hands the task to the background queue; logout returns without waiting for
            // the cloud's answer.
            BitdogInterface.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    CloudApi.post("account/logout", new JSONObject(), token);
                }
            }, 1);
        }
        return ok(2027, null);
    }

    private static void clearCachedLists() {
        // The command numbers whose cached lists are dropped on login and logout.
        for (int cmd : new int[]{2014, 2015, 2016, 3023, 2052}) {
            BitdogInterface.getInstance().putData(KEY_DATA_PREFIX + cmd, null);
        }
    }

    private Result clearCurrent() {
        ContentValues none = new ContentValues();
        none.put(SQLiteHelper.LA_CURRENT, 0);
        // Unlike logout, only the current flag and the stored user id are cleared; the token and
        // mAccount stay as they were.
        wdb().update(SQLiteHelper.TABLE_LOGIN_ACCOUNT, none, null, null);
        StringCache.getInstance().addCache(KEY_LOGIN_USER_ID, "");
        return ok(2070, null);
    }

    // ---------------------------------------------------------------- local records

    private Result loginHistory() {
        List<LoginRecord> list = new ArrayList<>();
        // Newest login first, ordered by login time.
        Cursor c = mDb.getReadableDatabase().query(SQLiteHelper.TABLE_LOGIN_HISTORY,
                new String[]{SQLiteHelper.LH_ACCOUNT, SQLiteHelper.LH_PASSWORD}, null, null, null, null,
                SQLiteHelper.LH_LOGIN_TIME + " DESC");
        try {
            while (c.moveToNext()) {
                LoginRecord r = new LoginRecord();
                r.setAccount(c.getString(0));
                // A null password becomes "", so the screen always receives a string.
                r.setPassword(c.getString(1) == null ? "" : c.getString(1));
                list.add(r);
            }
        } finally {
            c.close();
        }
        post(new LoginHistoryEvent(2028, 0, list));
        return ok(2028, list);
    }

    private Result deleteAccount(JSONObject in) {
        String account = in.optString("account").trim();
        SQLiteDatabase w = wdb();
        // The account is removed from both tables; the session is not touched, even when this is
        // the current account, and no event is posted.
        w.delete(SQLiteHelper.TABLE_LOGIN_HISTORY, SQLiteHelper.LH_ACCOUNT + "=?", new String[]{account});
        w.delete(SQLiteHelper.TABLE_LOGIN_ACCOUNT, SQLiteHelper.LA_ACCOUNT + "=?", new String[]{account});
        return ok(2063, null);
    }

    private Result savedAccounts() {
        List<LoginAccountInfo> list = new ArrayList<>();
        Cursor c = mDb.getReadableDatabase().query(SQLiteHelper.TABLE_LOGIN_ACCOUNT,
                new String[]{SQLiteHelper.LA_ACCOUNT, SQLiteHelper.LA_PASSWORD, SQLiteHelper.LA_USER_ID}, null, null,
                null, null, SQLiteHelper.LA_CURRENT + " DESC, " + SQLiteHelper.LA_LOGIN_TIME + " DESC");
        try {
            while (c.moveToNext()) {
                LoginAccountInfo info = new LoginAccountInfo();
                info.setAccount(c.getString(0));
                // The password is passed on as stored, which can be null, unlike the history list.
                info.setPassword(c.getString(1));
                info.setUserId(c.getString(2));
                list.add(info);
            }
        } finally {
            c.close();
        }
        post(new LoginAccountInfoEvent(2068, 0, list));
        return ok(2068, list);
    }

    // ---------------------------------------------------------------- profile and pages

    private Result avatar(JSONObject in) {
        String path = in.optString("file_path");
        String data = CloudApi.fileBase64(path);
        // An empty string from fileBase64 is taken to mean the picture could not be read; the
        // cloud is not called then.
        if (data.isEmpty()) {
            Result result = fail(2029, -1, "Cannot read the picture " + path);
            post(result);
            return result;
        }
        // Only the file name is sent, never the full path.
        return reply(2029, CloudApi.post("account/avatar", CloudApi.json("file_name", new File(path).getName(),
                "data", data)));
    }

    private Result agreement(JSONObject in) {
        Locale locale = mContext != null ? mContext.getResources().getConfiguration().locale : Locale.getDefault();
        // Any Chinese locale asks for "zh" and every other locale for "en"; agree_type defaults to
        // 2 when absent.
        String lang = "zh".equals(locale.getLanguage()) ? "zh" : "en";
        CloudApi.Reply r = CloudApi.post("app/agreement", CloudApi.json("agree_type", in.optInt("agree_type", 2),
                "lang", lang));
        // On success the object is the page's url from the reply.
        Result result = r.isOk() ? ok(2072, r.object().optString("url")) : fail(2072, r.code, r.msg);
        post(result);
        return result;
    }

    // ---------------------------------------------------------------- cloud storage and payment

    private Result plans(JSONObject in) {
        CloudApi.Reply r = CloudApi.post("cloud/plans", CloudApi.json("device_id", in.optString("device_id"),
                "channel", in.optString("channel", "1")));
        OrderItemEvent event;
        if (r.isOk()) {
            JSONObject d = r.object();
            List<OrderItem> items = new ArrayList<>();
            JSONArray arr = d.optJSONArray("items");
            // A missing items array skips the loop and gives an empty plan list with code 0.
            for (int i = 0; arr != null && i < arr.length(); i++) {
                JSONObject it = arr.optJSONObject(i);
                OrderItem item = new OrderItem();
                item.setType(it.optString("type"));
                // Each plan type carries two price lists, one for CNY and one for USD.
                item.setCouldTypeCNYList(planList(it.optJSONArray("cny")));
                item.setCouldTypeUSDList(planList(it.optJSONArray("usd")));
                items.add(item);
            }
            event = new OrderItemEvent(3006, 0, items);
            event.setmTimeInfo(d.optString("end_time"));
            // end_time is kept as text, and is_active defaults to "1" when the reply leaves it
            // out.
            event.setmIsActive(d.optString("is_active", "1"));
        } else {
            event = OrderItemEvent.error(3006, r.code, r.msg);
        }
        post(event);
        // The Result code is the cloud's, and the object is the event even on failure.
        return new Result(r.code, 3006, event);
    }

    private static List<CouldTypeBean> planList(JSONArray arr) {
        List<CouldTypeBean> list = new ArrayList<>();
        for (int i = 0; arr != null && i < arr.length(); i++) {
            JSONObject p = arr.optJSONObject(i);
            CouldTypeBean b = new CouldTypeBean();
            b.setPfspId(p.optString("pfsp_id"));
            b.setPfeId(p.optString("pfe_id"));
            // The plan name is its day count as text, so a missing days field gives "0".
            b.setName(p.optInt("days") + "");
            b.setPrice(p.optString("price"));
            b.setCurrency(p.optString("currency"));
            b.setCanBeGift(p.optString("can_be_gift"));
            list.add(b);
        }
        return list;
    }

    private Result trial(JSONObject in) {
        CloudApi.Reply r = CloudApi.post("cloud/trial", CloudApi.json("device_id", in.optString("device_id"),
                "channel", in.optString("channel", "1"), "pfe_id", in.optString("pfe_id")));
        PayResultEvent event;
        if (r.isOk()) {
            event = new PayResultEvent(3007, 0, r.object().optString("end_time"));
            // use_cloud defaults to "1" when the reply leaves it out.
            event.setmUseCloud(r.object().optString("use_cloud", "1"));
        } else {
            event = PayResultEvent.error(3007, r.code, r.msg);
        }
        post(event);
        return new Result(r.code, 3007, event);
    }

    /** 3010 PayPal / 3011 WeChat Pay: runs on the background queue (the caller is the UI thread). */
    private Result pay(final int cmd, final JSONObject in) {
        // payNow's event is posted from the queue; the ok returned below only means the payment
        // was queued.
        BitdogInterface.getInstance().post(new Runnable() {
            @Override
            public void run() {
                post(payNow(cmd, in));
            }
        }, 1);
        return ok(cmd, null);
    }

    private PayResultEvent payNow(int cmd, JSONObject in) {
        // could_type_bean may come as a nested object or as a JSON string; the string form is
        // parsed here.
        JSONObject bean = in.optJSONObject("could_type_bean");
        if (bean == null) {
            bean = CloudApi.parse(in.optString("could_type_bean"));
        }
        // channelID, when present, wins over channel, which itself defaults to "1".
        String channel = in.has("channelID") ? in.optString("channelID") : in.optString("channel", "1");
        CloudApi.Reply order = CloudApi.post("cloud/order", CloudApi.json("device_id", in.optString("device_id"),
                "channel", channel, "pfsp_id", bean.optString("pfspId"), "currency", bean.optString("currency")));
        if (!order.isOk()) {
            // A refused order stops the flow before any payment channel is opened.
            return PayResultEvent.error(cmd, PAY_ORDER_INVALID, order.msg);
        }
        JSONObject o = order.object();
        // 3011 pays through WeChat Pay and every other command, i.e. 3010, through PayPal, using
        // the order id, amount and currency the cloud returned.
        boolean paid = ShareSDKHandle.pay(cmd == 3011 ? ShareSDKHandle.CHANNEL_WECHAT : ShareSDKHandle.CHANNEL_PAYPAL,
                o.optString("order_id"), o.optString("amount"), o.optString("currency"));
        if (!paid) {
            // Any answer other than PAID is reported as a cancelled payment.
            return PayResultEvent.error(cmd, PAY_CANCELLED, "Payment cancelled");
        }
        // The payment is confirmed with the cloud by order id; the new end_time comes from this
        // answer.
        CloudApi.Reply done = CloudApi.post("cloud/order_paid", CloudApi.json("order_id", o.optString("order_id")));
        if (!done.isOk()) {
            return PayResultEvent.error(cmd, PAY_FAILED, done.msg);
        }
        // Code 0 with the new end time; use_cloud defaults to "1".
        PayResultEvent event = new PayResultEvent(cmd, 0, done.object().optString("end_time"));
        event.setmUseCloud(done.object().optString("use_cloud", "1"));
        return event;
    }
}
