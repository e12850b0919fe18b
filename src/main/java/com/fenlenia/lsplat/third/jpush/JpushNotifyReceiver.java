/*
 * Receives JPush SDK broadcasts and handles them by action string; most branches only log. Only
 * the opened-notification branch acts: it parses the EXTRA JSON, reads am_id and starts an
 * activity whose action string and am_id type depend on WorkContext.CONTEXT_APP. printBundle turns
 * all extras into text for the first log line. Every exception in onReceive is swallowed by the
 * outer catch, so a null bundle, which fails inside printBundle, or a failed startActivity ends
 * handling with no further logging.
 */
package com.fenlenia.lsplat.third.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.fenlenia.lsplat.work.WorkContext;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JpushNotifyReceiver extends BroadcastReceiver {

    private static final String TAG = "JPushNotifyReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            // printBundle runs before any branch, so an exception here skips all handling of the
            // intent.
            Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " +
                    printBundle(bundle));

            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 接收Registration Id : " +
                        bundle.getString("cn.jpush.android.REGISTRATION_ID"));

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: "
                        + bundle.getString("cn.jpush.android.MESSAGE"));
                processCustomMessage(context, bundle);

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
                // Read with getInt because the SDK stores this extra as an int; printBundle does
                // the same for its log.
                int notificationId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notificationId);
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
                String extra = intent.getStringExtra("cn.jpush.android.EXTRA");
                // Without EXTRA there is no am_id, so no activity is started.
                if(extra == null){
                    return;
                }
                try {
                    JSONObject json = new JSONObject(extra);
                    Intent zIntent = new Intent();
                    // When CONTEXT_APP is 2, am_id is passed as a String (optString gives "" when
                    // missing); otherwise it is passed as an int (optInt gives 0). The target
                    // activity must read the matching type.
                    if(WorkContext.CONTEXT_APP==2){
                        zIntent.putExtra("am_id", json.optString("am_id"));
                        zIntent.setAction("pellarel.com.hdbitvision.ui.activity.EventDetailActivity");
                    }else {
                        zIntent.putExtra("am_id", json.optInt("am_id"));
                        zIntent.setAction("com.xc.hdscreen.ui.activity.EventDetailActivity");
                    }
                    // NEW_TASK is required when starting an activity from a receiver's context;
                    // CLEAR_TOP closes activities above an existing instance of the target in its
                    // task.
                    zIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(zIntent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: "
                        + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Defaults to false when the extra is absent.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        }catch (Exception ignored){}

    }

    /**
     * Reads the two int and boolean extras with typed getters and reads all other keys as strings,
     * except EXTRA, which is expanded into one line per JSON key. Example: EXTRA {"am_id":"7"}
     * adds "\nkey:cn.jpush.android.EXTRA, value: [am_id - 7]".
     */
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty or missing EXTRA adds no text for that key; only an info log is
                // written.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // Invalid JSON adds nothing for EXTRA; the other keys are still printed.
                    Log.e(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    // 自定义消息目前不做处理
    private void processCustomMessage(Context context, Bundle bundle) {
    }
}
