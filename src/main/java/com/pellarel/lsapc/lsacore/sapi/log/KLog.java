package com.pellarel.lsapc.lsacore.sapi.log;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.Arrays;
import java.util.IllegalFormatException;

/**
 * A small builder over android.util.Log:
 * {@code KLog.getInstance().d("x = %s", x).tag("T").ws(3).pIntent(intent).print();}
 * d/e set the level and the message (String.format of the arguments), tag sets the tag,
 * ws(n) appends the n stack frames above the caller, pIntent appends an Intent and its extras.
 * Nothing is logged until print().
 */
public class KLog {

    private static final String DEFAULT_TAG = "KLog";

    private int mLevel = Log.DEBUG;
    private String mTag = DEFAULT_TAG;
    private String mMessage = "";
    private int mStackDepth;
    private String mIntentText;

    /** A new builder for one log line. */
    public static KLog getInstance() {
        return new KLog();
    }

    public KLog d(String format, Object... args) {
        mLevel = Log.DEBUG;
        mMessage = format(format, args);
        return this;
    }

    public KLog e(String format, Object... args) {
        mLevel = Log.ERROR;
        mMessage = format(format, args);
        return this;
    }

    public KLog tag(String tag) {
        if (tag != null && !tag.isEmpty()) {
            mTag = tag;
        }
        return this;
    }

    /** Appends the given number of stack frames above the caller of print(). */
    public KLog ws(int depth) {
        mStackDepth = Math.max(0, depth);
        return this;
    }

    /** Appends the intent, its data and its extras. */
    public KLog pIntent(Intent intent) {
        if (intent == null) {
            mIntentText = "intent = null";
            return this;
        }
        StringBuilder sb = new StringBuilder("intent = ").append(intent);
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                sb.append("\n  ").append(key).append(" = ").append(extras.get(key));
            }
        }
        mIntentText = sb.toString();
        return this;
    }

    public void print() {
        StringBuilder sb = new StringBuilder(mMessage);
        if (mIntentText != null) {
            sb.append('\n').append(mIntentText);
        }
        if (mStackDepth > 0) {
            StackTraceElement[] stack = new Throwable().getStackTrace();
            // stack[0] is print(), stack[1] its caller
            for (int i = 1; i < stack.length && i <= mStackDepth; i++) {
                sb.append("\n  at ").append(stack[i]);
            }
        }
        Log.println(mLevel, mTag, sb.toString());
    }

    private static String format(String format, Object... args) {
        if (format == null) {
            return "null";
        }
        if (args == null || args.length == 0) {
            return format;
        }
        try {
            return String.format(format, args);
        } catch (IllegalFormatException ex) {
            return format + " " + Arrays.toString(args);
        }
    }
}
