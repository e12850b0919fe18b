package com.pellarel.lsapc.lsacore.sapi.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.pellarel.lsapc.lsacore.BitdogInterface;

/**
 * String settings kept in the app's SharedPreferences (file "string_cache").
 */
public class StringCache {

    private static final String PREFS_NAME = "string_cache";
    private static final StringCache INSTANCE = new StringCache();

    public static StringCache getInstance() {
        return INSTANCE;
    }

    /** The stored value, or def when there is none (or no context yet). */
    public String queryCache(String key, String def) {
        SharedPreferences prefs = prefs();
        if (prefs == null || key == null) {
            return def;
        }
        return prefs.getString(key, def);
    }

    /** Stores the value (null removes the key); false when there is no context yet. */
    public boolean addCache(String key, String value) {
        SharedPreferences prefs = prefs();
        if (prefs == null || key == null) {
            return false;
        }
        if (value == null) {
            prefs.edit().remove(key).commit();
        } else {
            prefs.edit().putString(key, value).commit();
        }
        return true;
    }

    private SharedPreferences prefs() {
        Context context = BitdogInterface.getInstance().getApplicationContext();
        return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
