/*
 * Wraps the JPush SDK to start push, check, set and clear this device's tags, and keeps an
 * open/closed notification preference in StringCache. Tag calls are asynchronous: setTags,
 * cleanTags and getAllTags go out with the fixed sequence numbers below, and
 * MyJPushMessageReceiver matches each reply by that number and posts a Result on EventBus. When a
 * precondition fails, such as push being stopped, no registration ID or an empty tag, a Result is
 * posted at once and no SDK tag call is made. The static isAction flag keeps startJPush calls from
 * overlapping until a reply or an early exit clears it.
 */
package com.fenlenia.lsplat.third.jpush;

import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.pellarel.lsapc.lsacore.BitdogInterface;
import com.pellarel.lsapc.lsacore.mode.Result;
import com.pellarel.lsapc.lsacore.sapi.log.KLog;
import com.pellarel.lsapc.lsacore.sapi.sharedPreferences.StringCache;

import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class JPushAction {

    private final static String TAG = "JPushAction";
    /**
     * Set by startJPush and cleared either on its early exits or by MyJPushMessageReceiver when a
     * set-tag or clean-tag reply arrives; while it is true, startJPush returns without posting
     * anything.
     */
    public static boolean isAction = false;
    /**
     * The SDK echoes these numbers back in JPushMessage.getSequence(), which is how the receiver
     * tells the three operations apart, so they must stay distinct.
     */
    public static final int SET_TAG_SEQUENCE = 340;
    public static final int CLEAN_TAG_SEQUENCE = 341;
    public static final int QUERY_TAG_SEQUENCE = 342;
    private static final String JPUSH_STATUS_KEY = "JPush_status_key_v";
    private static final String OPEN = "open_status";
    private static final String CLOSE = "close_status";
    /**
     * Per instance: startJPush calls JPushInterface.init only if neither init() nor an earlier
     * startJPush on this object has run.
     */
    private boolean isInit = false;

    public void init() {
        isInit = true;
        JPushInterface.init(BitdogInterface.getInstance().getApplicationContext());
    }

    /**
     * 查看通知是否开启
     *
     * @return 查看通知是否开启
     */
    public static boolean isOpen() {
        // A missing entry defaults to OPEN, so a fresh install reports open; a stored value that
        // is neither constant makes both isOpen and isClose false.
        String status = StringCache.getInstance().queryCache(JPUSH_STATUS_KEY, OPEN);
        return OPEN.equals(status);
    }

    /**
     * 查看通知是否关闭
     *
     * @return 查看通知是否关闭
     */
    public static boolean isClose() {
        String status = StringCache.getInstance().queryCache(JPUSH_STATUS_KEY, OPEN);
        return CLOSE.equals(status);
    }

    /**
     * 设置打开/关闭通知
     *
     * @param isOpen 是否打开
     */
    public static void openClose(boolean isOpen) {
        if (isOpen) {
            StringCache.getInstance().addCache(JPUSH_STATUS_KEY, OPEN);
        } else {
            StringCache.getInstance().addCache(JPUSH_STATUS_KEY, CLOSE);
        }
    }

    /**
     * Has no direct success path: success arrives later through the getAllTags reply, then
     * checkTagBindState, then onCheckTagOperatorResult, all posting with 2006.
     */
    public void checkJpushTag() {

        if (JPushInterface.isPushStopped(BitdogInterface.getInstance().getApplicationContext())) {
            EventBus.getDefault().post(Result.getFastResult(10001, 2006));
            return;
        }
        String registrationID = JPushInterface.getRegistrationID(BitdogInterface.getInstance().getApplicationContext());
        if (TextUtils.isEmpty(registrationID)) {
            EventBus.getDefault().post(Result.getFastResult(20004, 2006));
            return;
        }
        JPushInterface.getAllTags(BitdogInterface.getInstance().getApplicationContext(), QUERY_TAG_SEQUENCE);
    }

    /**
     * Every early return below resets isAction, otherwise later calls would be blocked for good;
     * e.g. startJPush("") sets it true, resets it, and posts (10004, 2008).
     */
    public void startJPush(String tag) {
        if (isAction) {
            return;
        }
        isAction = true;
        if (TextUtils.isEmpty(tag)) {
            isAction = false;
            EventBus.getDefault().post(Result.getFastResult(10004, 2008));
            return;
        }

        // Push is resumed and the SDK initialized before the registration ID is read, since this
        // is the path that turns push back on.
        if (JPushInterface.isPushStopped(BitdogInterface.getInstance().getApplicationContext())) {
            JPushInterface.resumePush(BitdogInterface.getInstance().getApplicationContext());
        }
        if (!isInit) {
            isInit = true;
            JPushInterface.init(BitdogInterface.getInstance().getApplicationContext());
        }
        String registrationID = JPushInterface.getRegistrationID(BitdogInterface.getInstance().getApplicationContext());
        if (TextUtils.isEmpty(registrationID)) {
            isAction = false;
            EventBus.getDefault().post(Result.getFastResult(20004, 2008));
            return;
        }
        boolean connectState = JPushInterface.getConnectionState(BitdogInterface.getInstance().getApplicationContext());
        KLog.getInstance()
                .d("startJPush set tag = %s , connectState = %s , RegistrationID = %s", tag, connectState, registrationID)
                .tag(TAG)
                .print();
        // Sends a one-element set; the retry in MyJPushMessageReceiver relies on this by taking
        // element 0 of the returned tags.
        Set<String> tags = new HashSet<>();
        tags.add(tag);
        JPushInterface.setTags(BitdogInterface.getInstance().getApplicationContext(), SET_TAG_SEQUENCE, tags);
    }

    /**
     * Unlike startJPush, this does not resume push or touch isAction; a stopped push or missing
     * registration ID ends with an immediate 2009 Result.
     */
    public void stopJPush() {
        if (JPushInterface.isPushStopped(BitdogInterface.getInstance().getApplicationContext())) {
            EventBus.getDefault().post(Result.getFastResult(10001, 2009));
            return;
        }
        String registrationID = JPushInterface.getRegistrationID(BitdogInterface.getInstance().getApplicationContext());
        if (TextUtils.isEmpty(registrationID)) {
            EventBus.getDefault().post(Result.getFastResult(20004, 2009));
            return;
        }

        JPushInterface.cleanTags(BitdogInterface.getInstance().getApplicationContext(), CLEAN_TAG_SEQUENCE);
    }
}
