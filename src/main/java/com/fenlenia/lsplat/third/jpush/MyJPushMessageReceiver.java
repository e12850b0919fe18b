/*
 * Receives the SDK's asynchronous replies to tag calls made by JPushAction and turns them into
 * EventBus Results, matching each reply by its sequence number. A set-tag reply with code 6002
 * schedules a retry; any other set or clean reply clears JPushAction.isAction and posts 0 on
 * success or 10001 on failure, with 2008 or 2009. A successful query reply starts a bind-state
 * check on one tag, whose answer arrives in onCheckTagOperatorResult and is posted with 2006.
 * Alias and mobile-number replies are only logged.
 */
package com.fenlenia.lsplat.third.jpush;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.pellarel.lsapc.lsacore.BitdogInterface;
import com.pellarel.lsapc.lsacore.mode.Result;
import com.pellarel.lsapc.lsacore.sapi.log.KLog;

import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * 自定义接收器，处理标签操作的结果
 */
public class MyJPushMessageReceiver extends JPushMessageReceiver {

    private final static String TAG = "MyJPushMessageReceiver";

    @Override
    public void onTagOperatorResult(Context context, final JPushMessage jPushMessage) {
        super.onTagOperatorResult(context, jPushMessage);
        KLog.getInstance().d("onTagOperatorResult jPushMessage = %s", jPushMessage).tag(TAG).print();
        // A null message posts nothing, so anyone waiting on a 2006, 2008 or 2009 Result gets no
        // reply and isAction stays set.
        if (jPushMessage != null) {
            if (jPushMessage.getSequence() == JPushAction.SET_TAG_SEQUENCE) {
                if (jPushMessage.getErrorCode() == 6002) {
                    // 设置超时，稍后重试
                    BitdogInterface.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Waits one second on whatever thread BitdogInterface.post runs
                                // the task on before trying again.
                                Thread.sleep(1000);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Cleared before exec; otherwise a startJPush reached from there would
                            // return at once on its guard.
                            JPushAction.isAction = false;
                            // startJPush sends a one-tag set, so element 0 is that tag.
                            BitdogInterface.getInstance().exec(2008, jPushMessage.getTags().toArray(new String[0])[0], 2);
                        }
                    }, 1);
                    return;
                }
                JPushAction.isAction = false;
                if (jPushMessage.getErrorCode() == 0) {
                    EventBus.getDefault().post(Result.getFastResult(0, 2008));
                } else {
                    EventBus.getDefault().post(Result.getFastResult(10001, 2008));
                }

            } else if (jPushMessage.getSequence() == JPushAction.CLEAN_TAG_SEQUENCE) {
                JPushAction.isAction = false;
                if (jPushMessage.getErrorCode() == 0) {
                    EventBus.getDefault().post(Result.getFastResult(0, 2009));
                } else {
                    EventBus.getDefault().post(Result.getFastResult(10001, 2009));
                }
            } else if (jPushMessage.getSequence() == JPushAction.QUERY_TAG_SEQUENCE) {
                // Code 0 with a non-empty tag leads to a bind check; any other outcome, including
                // an empty or all-blank tag set, falls through to (10001, 2006).
                if (jPushMessage.getErrorCode() == 0) {
                    Set<String> list = jPushMessage.getTags();
                    if (list != null && list.size() > 0) {
                        for (String tag : list) {
                            if (!TextUtils.isEmpty(tag)) {
                                JPushInterface.checkTagBindState(BitdogInterface.getInstance().getApplicationContext(), JPushAction.QUERY_TAG_SEQUENCE, tag);
                                // Only the first non-empty tag in the set's iteration order is
                                // checked; e.g. {"", "abc"} checks "abc" and posts nothing here.
                                return;
                            }
                        }
                    }
                }
                EventBus.getDefault().post(Result.getFastResult(10001, 2006));
            }
        }
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage);
        KLog.getInstance().d("onCheckTagOperatorResult jPushMessage = %s", jPushMessage).tag(TAG).print();
        // Posts 0 only when all three hold: the reply comes from JPushAction's query sequence, its
        // code is 0, and the tag is bound. Any other check reply, including one from a different
        // sequence, posts (10001, 2006).
        if (jPushMessage != null && JPushAction.QUERY_TAG_SEQUENCE == jPushMessage.getSequence()
                && jPushMessage.getErrorCode() == 0 && jPushMessage.getTagCheckStateResult()) {
            EventBus.getDefault().post(Result.getFastResult(0, 2006));
            return;
        }
        EventBus.getDefault().post(Result.getFastResult(10001, 2006));
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
        KLog.getInstance().d("onAliasOperatorResult jPushMessage = %s", jPushMessage).tag(TAG).print();
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onMobileNumberOperatorResult(context, jPushMessage);
        KLog.getInstance().d("onMobileNumberOperatorResult jPushMessage = %s", jPushMessage).tag(TAG).print();
    }
}
