package com.fenlenia.lsplat.work;

import android.content.Context;

import com.fenlenia.lsplat.work.db.SQLiteHelper;
import com.pellarel.lsapc.lsacore.mode.Result;

import org.greenrobot.eventbus.EventBus;

/**
 * The base of the workers that BitdogInterface registers: each owns a set of commands and runs them.
 * exec runs in BitdogInterface's background queue (mode 1) or in the caller's thread (mode 2);
 * the replies the screens wait for are posted on EventBus by the worker itself.
 */
public abstract class BaseWork {

    protected Context mContext;
    protected SQLiteHelper mDb;

    public void init(Context context, SQLiteHelper db) {
        mContext = context;
        mDb = db;
    }

    /** The commands this worker owns. */
    public abstract int[] commands();

    /** Runs one command and returns its answer (for mode 2 callers). */
    public abstract Result exec(int cmd, String data);

    protected static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    protected static Result ok(int cmd, Object obj) {
        return new Result(0, cmd, obj);
    }

    protected static Result fail(int cmd, int code, Object obj) {
        return new Result(code, cmd, obj);
    }
}
