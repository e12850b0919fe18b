package com.pellarel.player;

import com.pellarel.lsapc.lsacore.BitdogInterface;
import com.pellarel.lsapc.lsacore.mode.Result;
import com.pellarel.lsapc.lsacore.sapi.sharedPreferences.StringCache;
import com.xc.p2pVideo.NativeMediaPlayer;

import org.greenrobot.eventbus.EventBus;

/**
 * The P2P platform connection: whether it runs over SSL. The choice is kept in StringCache and
 * given to the native library; changing it logs in to the platform again, which ends in a posted
 * Result with cmd 1003.
 */
public class PlatformManager {

    /** StringCache key of the SSL choice ("true" / "false"). */
    public static final String KEY_SSL = "platform_ssl_enable";

    private static PlatformManager sInstance;

    public static synchronized PlatformManager getInstance() {
        if (sInstance == null) {
            sInstance = new PlatformManager();
        }
        return sInstance;
    }

    private PlatformManager() {
        NativeMediaPlayer.JniSetSsl("true".equals(StringCache.getInstance().queryCache(KEY_SSL, "false")));
    }

    /** Whether the platform connection uses SSL now. */
    public boolean isSupportSSL() {
        return NativeMediaPlayer.JniIsSsl();
    }

    /**
     * Switches SSL and logs in to the platform again as email ("" = anonymous) on the command
     * queue; the result arrives as Result(1003). Returns true when the change was started.
     */
    public boolean setSslEnable(final boolean enable, final String email) {
        StringCache.getInstance().addCache(KEY_SSL, String.valueOf(enable));
        NativeMediaPlayer.JniSetSsl(enable);
        BitdogInterface.getInstance().post(() -> {
            int code = NativeMediaPlayer.JniPlatformLogin(email == null ? "" : email);
            EventBus.getDefault().post(new Result(code, 1003, null));
        }, 1);
        return true;
    }
}
