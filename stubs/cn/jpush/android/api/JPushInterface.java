/*
 * Stand-in for the JPush Android client (cn.jpush.android.api.JPushInterface), which no registry
 * serves and whose push service cannot be had: a plain in-memory stand-in, no server. Own code
 * written from the app's callers.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;

import cn.jpush.android.service.JPushMessageReceiver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Keeps per app (package name) the registration id (made by init) and the bound
 * tags. Each tag operation answers with a JPushMessage carrying the caller's sequence number, handed
 * on the main thread to the app's JPushMessageReceiver subclass (the manifest receiver for
 * ACTION_RECEIVE_MESSAGE). An operation before init answers ERROR_NOT_READY. Nothing stops push here.
 */
public class JPushInterface {

    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    /** Error code of a tag operation before init (this stand-in's value). */
    public static final int ERROR_NOT_READY = 6001;

    private static final Map<String, AppState> sApps = new HashMap<>();
    private static final SecureRandom sRandom = new SecureRandom();

    private static class AppState {
        String registrationId = "";
        final Set<String> tags = new LinkedHashSet<>();
    }

    private static AppState state(Context context) {
        String key = context.getPackageName();
        AppState state = sApps.get(key);
        if (state == null) {
            state = new AppState();
            sApps.put(key, state);
        }
        return state;
    }

    /** Registers the app: from now on it has a registration id. */
    public static synchronized void init(Context context) {
        AppState state = state(context);
        if (state.registrationId.isEmpty()) {
            state.registrationId = String.format(Locale.US, "%016x", sRandom.nextLong());
        }
    }

    public static synchronized void resumePush(Context context) {
        // push is never stopped here
    }

    public static synchronized boolean isPushStopped(Context context) {
        return false;
    }

    /** The id made by init, or "" before init. */
    public static synchronized String getRegistrationID(Context context) {
        return state(context).registrationId;
    }

    /** Connected once registered (there is no server to lose). */
    public static synchronized boolean getConnectionState(Context context) {
        return !state(context).registrationId.isEmpty();
    }

    /** Replaces the bound tags; answers with the new tags. */
    public static void setTags(Context context, int sequence, Set<String> tags) {
        Set<String> result;
        int code;
        synchronized (JPushInterface.class) {
            AppState state = state(context);
            code = errorCode(state);
            if (code == 0) {
                state.tags.clear();
                if (tags != null) {
                    state.tags.addAll(tags);
                }
            }
            result = copy(code == 0 ? state.tags : tags);
        }
        deliver(context, new JPushMessage(sequence, code, result, null, false), false);
    }

    /** Removes every bound tag; answers with the now empty set. */
    public static void cleanTags(Context context, int sequence) {
        Set<String> result;
        int code;
        synchronized (JPushInterface.class) {
            AppState state = state(context);
            code = errorCode(state);
            if (code == 0) {
                state.tags.clear();
            }
            result = copy(state.tags);
        }
        deliver(context, new JPushMessage(sequence, code, result, null, false), false);
    }

    /** Answers with the bound tags. */
    public static void getAllTags(Context context, int sequence) {
        Set<String> result;
        int code;
        synchronized (JPushInterface.class) {
            AppState state = state(context);
            code = errorCode(state);
            result = copy(state.tags);
        }
        deliver(context, new JPushMessage(sequence, code, result, null, false), false);
    }

    /** Answers onCheckTagOperatorResult with whether tag is bound. */
    public static void checkTagBindState(Context context, int sequence, String tag) {
        boolean bound;
        int code;
        Set<String> result;
        synchronized (JPushInterface.class) {
            AppState state = state(context);
            code = errorCode(state);
            bound = code == 0 && state.tags.contains(tag);
            result = copy(state.tags);
        }
        deliver(context, new JPushMessage(sequence, code, result, tag, bound), true);
    }

    private static int errorCode(AppState state) {
        return state.registrationId.isEmpty() ? ERROR_NOT_READY : 0;
    }

    private static Set<String> copy(Set<String> tags) {
        return tags == null ? Collections.<String>emptySet() : new LinkedHashSet<>(tags);
    }

    /** Hands the message to a new instance of each of the app's receivers, on the main thread. */
    private static void deliver(Context context, final JPushMessage message, final boolean check) {
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        final List<JPushMessageReceiver> receivers = findReceivers(app);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (JPushMessageReceiver receiver : receivers) {
                    if (check) {
                        receiver.onCheckTagOperatorResult(app, message);
                    } else {
                        receiver.onTagOperatorResult(app, message);
                    }
                }
            }
        });
    }

    /**
     * The receivers registered for ACTION_RECEIVE_MESSAGE in this package; when the package manager
     * resolves none, the manifest's receivers that extend JPushMessageReceiver.
     */
    private static List<JPushMessageReceiver> findReceivers(Context context) {
        List<String> names = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(ACTION_RECEIVE_MESSAGE);
        intent.setPackage(context.getPackageName());
        List<ResolveInfo> resolved = pm.queryBroadcastReceivers(intent, 0);
        if (resolved != null) {
            for (ResolveInfo info : resolved) {
                if (info.activityInfo != null) {
                    names.add(info.activityInfo.name);
                }
            }
        }
        if (names.isEmpty()) {
            try {
                PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_RECEIVERS);
                if (info.receivers != null) {
                    for (ActivityInfo receiver : info.receivers) {
                        names.add(receiver.name);
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                // No package information: nobody to tell.
            }
        }
        List<JPushMessageReceiver> receivers = new ArrayList<>();
        for (String name : names) {
            try {
                Class<?> cls = Class.forName(name, true, context.getClassLoader());
                if (JPushMessageReceiver.class.isAssignableFrom(cls) && !contains(receivers, cls)) {
                    receivers.add((JPushMessageReceiver) cls.newInstance());
                }
            } catch (Exception e) {
                // Not a loadable receiver class: skipped.
            }
        }
        return receivers;
    }

    private static boolean contains(List<JPushMessageReceiver> receivers, Class<?> cls) {
        for (JPushMessageReceiver receiver : receivers) {
            if (receiver.getClass() == cls) {
                return true;
            }
        }
        return false;
    }
}
