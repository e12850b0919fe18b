/*
 * Checks three settings reached from the personal page, without any login: language,
 * daylight-saving offset and the double-back exit. The language and offset tests check both the
 * shown text and the value kept in StringCache. The exit test swaps in a SecurityManager so the
 * process exit becomes a catchable exception, and it restores the old manager whatever happens.
 */
package pellarel.com.hdbitvision.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.widget.TextView;

import com.fenlenia.lsplat.hdbv.R;
import com.pellarel.lsapc.lsacore.sapi.sharedPreferences.StringCache;
import com.xc.p2pVideo.NativeMediaPlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.Locale;

import pellarel.com.hdbitvision.AppTestCase;
import pellarel.com.hdbitvision.ui.activity.MainActivity;

/** Language, daylight-saving offset, leaving the app: from the personal page. */
public class SettingsTest extends AppTestCase {



    /**
     * Caches the agreement value before startApp, then opens the personal page through the avatar
     * menu.
     */
    private MainActivity openPersonal() {
        StringCache.getInstance().addCache("key_agree_start_app", "agree_start_sure");
        MainActivity main = startApp();
        main.findViewById(R.id.menu_avatar).performClick();
        settle();
        return main;
    }

    /**
     * Picking 简体中文 must store "2" under language_key, switch the resources' locale and retranslate
     * texts already on screen, such as the real-time tab. Choosing Auto afterwards gives back
     * Locale.US, the locale the tests run under.
     */
    @Test
    public void choosingALanguage_changesTheTexts_andAppliesItsLocale() {
        MainActivity main = openPersonal();
        TextView shown = main.findViewById(R.id.language_tx);
        assertEquals("Auto", shown.getText().toString());

        main.findViewById(R.id.language_ll).performClick();
        settle();
        clickText(main, "简体中文");

        assertEquals("简体中文", shown.getText().toString());
        assertEquals("2", StringCache.getInstance().queryCache("language_key", ""));
        assertEquals(Locale.SIMPLIFIED_CHINESE, main.getResources().getConfiguration().locale);
        assertFalse("the language list closes", shownText(main).contains("English"));
        // the texts change: the main tabs and the personal page
        assertEquals("实时", ((TextView) main.findViewById(R.id.rb_real)).getText().toString());
        assertTrue(shownText(main), shownText(main).contains("修改密码"));

        // "Auto" goes back to the phone's own language.
        main.findViewById(R.id.language_ll).performClick();
        settle();
        clickText(main, "Auto");
        assertEquals("Auto", shown.getText().toString());
        assertEquals(Locale.US, main.getResources().getConfiguration().locale);
        assertEquals("Live", ((TextView) main.findViewById(R.id.rb_real)).getText().toString());
    }

    /**
     * Choosing ninety and then Finish stores and shows "+90". Reopening the picker, choosing zone
     * and leaving with back must keep it.
     */
    @Test
    public void daylightOffset_chosenAndFinished_isShownAndKept() {
        MainActivity main = openPersonal();
        TextView offset = main.findViewById(R.id.daylight_tv);
        assertEquals("0", offset.getText().toString());

        main.findViewById(R.id.daylight_rel).performClick();
        settle();
        main.findViewById(R.id.ninety).performClick();
        settle();
        clickText(main, "Finish");

        assertEquals("+90", offset.getText().toString());
        assertEquals("+90", StringCache.getInstance().queryCache("itemPosition", ""));

        // Opening it again starts from the kept offset; going back without finishing keeps it.
        main.findViewById(R.id.daylight_rel).performClick();
        settle();
        main.findViewById(R.id.zone).performClick();
        settle();
        clickText(main, main.getString(R.string.ui2_title_back));
        assertEquals("+90", offset.getText().toString());
    }

    @Test
    public void firstBack_onlyWarns_secondWithinTwoSecondsExits() {
        MainActivity main = openPersonal();
        main.onBackPressed();
        settle();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // The platform is still online after the first back, which shows the first press only
        // warned.
        assertTrue(NativeMediaPlayer.JniIsPlatformOnline());

        // The second back within 2 s shuts the player down and ends the process with status 0;
        // the exit is trapped so the test JVM survives.
        SecurityManager before = System.getSecurityManager();
        // checkPermission is left empty so every other check passes; only checkExit throws,
        // carrying the exit status out to the catch below.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitTrapped(status);
            }
        });
        try {
            main.onBackPressed();
            // Reached only if onBackPressed returns without calling exit.
            fail("no exit");
        } catch (ExitTrapped exit) {
            assertEquals(0, exit.status);
        } finally {
            // Restored in finally, so later tests run with the previous manager even when an
            // assertion here fails.
            System.setSecurityManager(before);
        }
        assertTrue(main.isFinishing());
        assertFalse(NativeMediaPlayer.JniIsPlatformOnline());
    }

    /**
     * Subclasses SecurityException, the type checkExit may throw, so it can leave System.exit and
     * be caught by its own type.
     */
    private static class ExitTrapped extends SecurityException {
        final int status;

        ExitTrapped(int status) {
            this.status = status;
        }
    }
}
