package com.fenlenia.lsplat.work.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local database: login history, saved accounts, serial-number login records,
 * direct (IP) devices, SN-local devices and saved LAN device logins.
 * Workers write their SQL against the table and column constants below; values always go in as
 * selectionArgs / ContentValues. Times are System.currentTimeMillis(); lists are read newest first.
 */
public class SQLiteHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "lsplat.db";
    public static final int DB_VERSION = 1;

    /** Login history of cloud accounts. 2003/2069 add or refresh, 2028 reads (newest first), 2063 deletes by account. */
    public static final String TABLE_LOGIN_HISTORY = "login_history";
    public static final String LH_ACCOUNT = "account";
    public static final String LH_PASSWORD = "password";
    public static final String LH_LOGIN_TIME = "login_time";

    /** Saved accounts for switching. 2003/2069 add or refresh, 2068 reads, 2063 deletes by account, 2070 clears the current mark. */
    public static final String TABLE_LOGIN_ACCOUNT = "login_account";
    public static final String LA_ACCOUNT = "account";
    public static final String LA_PASSWORD = "password";
    public static final String LA_USER_ID = "user_id";
    /** 1 for the account logged in now, else 0. */
    public static final String LA_CURRENT = "is_current";
    public static final String LA_LOGIN_TIME = "login_time";

    /** Serial-number login records. 2054 (save=1) adds or refreshes, 2058 reads, 2059 deletes by device_id. */
    public static final String TABLE_SERIAL_LOGIN = "serial_login_record";
    public static final String SL_DEVICE_ID = "device_id";
    public static final String SL_ACCOUNT = "account";
    public static final String SL_PASSWORD = "password";
    public static final String SL_LOGIN_TIME = "login_time";

    /** Direct (IP) devices. 2047 adds, 2048 updates (by old_url = device_id), 2049 deletes by ip+port, 2052 and need_direct read. */
    public static final String TABLE_DIRECT_DEVICE = "direct_device";
    /** "ip:port", the device's connect address and id. */
    public static final String DD_DEVICE_ID = "device_id";
    /** "IPC", "NVR", ... */
    public static final String DD_DEVICE_TYPE = "device_type";
    public static final String DD_DEVICE_NAME = "device_name";
    public static final String DD_IP = "ip";
    public static final String DD_PORT = "port";
    public static final String DD_USER = "user";
    public static final String DD_PASSWORD = "password";
    public static final String DD_CHANNEL_NUMBER = "channel_number";
    public static final String DD_ADD_TIME = "add_time";

    /** Devices added by serial number without a cloud account. 2039/2054 with dev_name add, 2073 deletes by device_id, 2052 reads. */
    public static final String TABLE_SN_DEVICE = "sn_local_device";
    public static final String SN_DEVICE_ID = "device_id";
    public static final String SN_DEVICE_NAME = "device_name";
    /** The detail type, e.g. "IPC_5" or an NVR/XVR type. */
    public static final String SN_DEVICE_TYPE = "device_type";
    public static final String SN_ACCOUNT = "account";
    public static final String SN_PASSWORD = "password";
    public static final String SN_CHANNEL_SUM = "channel_sum";
    public static final String SN_ADD_TIME = "add_time";

    /** Saved LAN device logins. 2064 adds or refreshes, 2065 reads the account by device_id. */
    public static final String TABLE_LAN_LOGIN = "lan_login";
    public static final String LL_DEVICE_ID = "device_id";
    public static final String LL_ACCOUNT = "account";
    public static final String LL_PASSWORD = "password";
    public static final String LL_SAVE_TIME = "save_time";

    public SQLiteHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_LOGIN_HISTORY + " (" + LH_ACCOUNT + " TEXT PRIMARY KEY, "
                + LH_PASSWORD + " TEXT, " + LH_LOGIN_TIME + " INTEGER)");
        db.execSQL("CREATE TABLE " + TABLE_LOGIN_ACCOUNT + " (" + LA_ACCOUNT + " TEXT PRIMARY KEY, "
                + LA_PASSWORD + " TEXT, " + LA_USER_ID + " TEXT, " + LA_CURRENT + " INTEGER DEFAULT 0, "
                + LA_LOGIN_TIME + " INTEGER)");
        db.execSQL("CREATE TABLE " + TABLE_SERIAL_LOGIN + " (" + SL_DEVICE_ID + " TEXT PRIMARY KEY, "
                + SL_ACCOUNT + " TEXT, " + SL_PASSWORD + " TEXT, " + SL_LOGIN_TIME + " INTEGER)");
        db.execSQL("CREATE TABLE " + TABLE_DIRECT_DEVICE + " (" + DD_DEVICE_ID + " TEXT PRIMARY KEY, "
                + DD_DEVICE_TYPE + " TEXT, " + DD_DEVICE_NAME + " TEXT, " + DD_IP + " TEXT, " + DD_PORT + " INTEGER, "
                + DD_USER + " TEXT, " + DD_PASSWORD + " TEXT, " + DD_CHANNEL_NUMBER + " INTEGER, "
                + DD_ADD_TIME + " INTEGER)");
        db.execSQL("CREATE TABLE " + TABLE_SN_DEVICE + " (" + SN_DEVICE_ID + " TEXT PRIMARY KEY, "
                + SN_DEVICE_NAME + " TEXT, " + SN_DEVICE_TYPE + " TEXT, " + SN_ACCOUNT + " TEXT, "
                + SN_PASSWORD + " TEXT, " + SN_CHANNEL_SUM + " INTEGER, " + SN_ADD_TIME + " INTEGER)");
        db.execSQL("CREATE TABLE " + TABLE_LAN_LOGIN + " (" + LL_DEVICE_ID + " TEXT PRIMARY KEY, "
                + LL_ACCOUNT + " TEXT, " + LL_PASSWORD + " TEXT, " + LL_SAVE_TIME + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LOGIN_HISTORY);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LOGIN_ACCOUNT);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SERIAL_LOGIN);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DIRECT_DEVICE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SN_DEVICE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LAN_LOGIN);
        onCreate(db);
    }
}
