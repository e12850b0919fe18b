package com.pellarel.lsapc.lsacore;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fenlenia.lsplat.work.BaseWork;
import com.fenlenia.lsplat.work.db.SQLiteHelper;
import com.pellarel.lsapc.lsacore.mode.Result;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's command bus. Workers are registered by class, then init hands them the context and
 * the local database. exec(cmd, data, mode) runs a command in the worker that owns it:
 * mode 1 queues it on the bus's own background thread and answers "accepted" at once (the reply
 * arrives on EventBus), mode 2 runs it in the caller's thread and returns its Result.
 * post(runnable, mode): 1 = the background queue, 3 = the main thread, else the caller's thread.
 */
public class BitdogInterface {

    /** execResult of a command that no registered worker owns. */
    public static final int NO_WORKER = -1;

    private static final BitdogInterface INSTANCE = new BitdogInterface();

    private final Map<Class<? extends BaseWork>, BaseWork> mWorkers = new LinkedHashMap<>();
    private final Map<Integer, BaseWork> mOwners = new HashMap<>();
    private final Map<String, Object> mData = new ConcurrentHashMap<>();
    private final ExecutorService mQueue = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "bitdog-queue");
        t.setDaemon(true);
        return t;
    });
    private Context mContext;

    public static BitdogInterface getInstance() {
        return INSTANCE;
    }

    public synchronized void registeredWorker(Class<? extends BaseWork> worker) {
        if (mWorkers.containsKey(worker)) {
            return;
        }
        try {
            BaseWork work = worker.newInstance();
            mWorkers.put(worker, work);
            for (int cmd : work.commands()) {
                mOwners.put(cmd, work);
            }
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("cannot create worker " + worker, e);
        }
    }

    public synchronized void init(Context context, SQLiteHelper db) {
        mContext = context.getApplicationContext();
        for (BaseWork work : mWorkers.values()) {
            work.init(mContext, db);
        }
    }

    public Context getApplicationContext() {
        return mContext;
    }

    public Result exec(final int cmd, final String data, int mode) {
        final BaseWork work;
        synchronized (this) {
            work = mOwners.get(cmd);
        }
        if (work == null) {
            return new Result(NO_WORKER, cmd, null);
        }
        if (mode == 1) {
            mQueue.execute(() -> work.exec(cmd, data));
            return Result.getFastResult(0, cmd);
        }
        return work.exec(cmd, data);
    }

    public void post(Runnable runnable, int mode) {
        if (mode == 1) {
            mQueue.execute(runnable);
        } else if (mode == 3) {
            new Handler(Looper.getMainLooper()).post(runnable);
        } else {
            runnable.run();
        }
    }

    public void putData(String key, Object value) {
        if (value == null) {
            mData.remove(key);
        } else {
            mData.put(key, value);
        }
    }

    public Object getData(String key) {
        return mData.get(key);
    }
}
