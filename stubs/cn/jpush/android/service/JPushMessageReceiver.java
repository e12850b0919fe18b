/*
 * Stand-in for the JPush Android client (cn.jpush.android.service.JPushMessageReceiver), which no
 * registry serves and whose push service cannot be had. Own code written from the app's callers.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushMessage;

/**
 * Base of the app's receiver for operation results (declared in the manifest with the action
 * cn.jpush.android.intent.RECEIVE_MESSAGE). JPushInterface creates it and calls the callbacks on
 * the main thread; subclasses override the ones they need.
 */
public abstract class JPushMessageReceiver extends BroadcastReceiver {

    /** Results are handed to the callbacks directly, so a broadcast carries nothing here. */
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    /** Result of setTags, cleanTags and getAllTags. */
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    /** Result of checkTagBindState. */
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
    }
}
