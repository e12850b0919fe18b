/*
 * Toggles the SSL switch in the personal center on and then off, and checks after each click that
 * the switch, the native SSL flag, the platform connection and the stored KEY_SSL value all agree.
 * The platform must be online after both clicks, so the link has to be back up once settle
 * returns.
 */
package pellarel.com.hdbitvision.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenlenia.lsplat.hdbv.R;
import com.pellarel.lsapc.lsacore.sapi.sharedPreferences.StringCache;
import com.pellarel.player.PlatformManager;
import com.xc.p2pVideo.NativeMediaPlayer;

import org.junit.Test;

import pellarel.com.hdbitvision.ui.activity.MainActivity;
import pellarel.com.hdbitvision.widget.switchbutton.SwitchButton;

/** The platform link's SSL switch in the personal center. */
public class PlatformSslTest extends VideoTestCase {

    @Test
    public void sslSwitch_turnsTheLinkOnAndOff_andLogsInAgain() throws Exception {
        register("ssl1@example.com");
        MainActivity main = startLoggedIn("ssl1@example.com");
        main.findViewById(R.id.menu_avatar).performClick();
        settle();
        SwitchButton ssl = main.findViewById(R.id.ssl_switch);
        // A freshly registered account starts with SSL off.
        assertFalse(ssl.isChecked());

        ssl.performClick();
        settle();
        assertTrue(ssl.isChecked());
        assertTrue(NativeMediaPlayer.JniIsSsl());
        assertTrue(NativeMediaPlayer.JniIsPlatformOnline());
        // The setting is stored as the string "true" or "false", not as a boolean.
        assertEquals("true", StringCache.getInstance().queryCache(PlatformManager.KEY_SSL, ""));

        ssl.performClick();
        settle();
        assertFalse(ssl.isChecked());
        assertFalse(NativeMediaPlayer.JniIsSsl());
        assertTrue(NativeMediaPlayer.JniIsPlatformOnline());
        assertEquals("false", StringCache.getInstance().queryCache(PlatformManager.KEY_SSL, ""));
    }
}
