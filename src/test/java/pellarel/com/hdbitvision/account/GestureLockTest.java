/*
 * Robolectric tests cover the gesture lock, kept in StringCache as "gesture_lock" ("true" or
 * "false") and "gesture_lock_passward", a string of the digits 1 to 9. GestureLockActivity is
 * shown to set, check or cancel the pattern. startApp registers and keeps a login, optionally
 * stores a pattern, and starts from LoadingActivity as a user would, drawing "1478" to unlock when
 * a pattern is given. draw turns a digit string into one touch stroke on the 3-by-3 pad.
 * mainController holds the MainActivity built when there is no lock, so a test can pause and
 * restart it, and closeMain shuts it down after each test.
 */
package pellarel.com.hdbitvision.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.fenlenia.lsplat.hdbv.R;
import com.pellarel.lsapc.lsacore.BitdogInterface;
import com.pellarel.lsapc.lsacore.sapi.sharedPreferences.StringCache;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import pellarel.com.hdbitvision.AppTestCase;
import pellarel.com.hdbitvision.ui.activity.GestureLockActivity;
import pellarel.com.hdbitvision.ui.activity.LoadingActivity;
import pellarel.com.hdbitvision.ui.activity.LoginOrRegisterActivity;
import pellarel.com.hdbitvision.ui.activity.MainActivity;
import pellarel.com.hdbitvision.widget.gestureLock.GestureLockView;

/** Gesture lock: set from the personal page, unlock on start and on return, cancel, forget. */
public class GestureLockTest extends AppTestCase {

    /**
     * Set only by startApp when no pattern is given; otherwise it stays null.
     */
    private ActivityController<MainActivity> mainController;

    @After
    public void closeMain() {
        if (mainController != null) {
            // Takes MainActivity through the rest of its lifecycle so it does not outlive the
            // test.
            mainController.pause().stop().destroy();
        }
    }

    /** Logged in (and, if given, with a pattern set), the app started as the user starts it. */
    private MainActivity startApp(String email, String pattern) throws Exception {
        StringCache.getInstance().addCache("key_agree_start_app", "agree_start_sure");
        registerAccount(email, "Gesture123");
        loginAndKeep(email, "Gesture123");
        if (pattern != null) {
            StringCache.getInstance().addCache("gesture_lock", "true");
            StringCache.getInstance().addCache("gesture_lock_passward", pattern);
        }
        // setup() creates, starts and resumes the splash.
        ActivityController<LoadingActivity> splash = Robolectric.buildActivity(LoadingActivity.class).setup();
        settle();
        if (pattern != null) {
            // With a pattern stored, the splash opens the lock first; the splash is destroyed only
            // after the lock activity has been found.
            GestureLockActivity lock = next(splash.get(), GestureLockActivity.class);
            splash.pause().stop().destroy();
            // The fixed "1478" is drawn whatever pattern was passed, so unlocking only succeeds
            // when the pattern is "1478", as it is for the one caller that passes a pattern.
            draw(lock, "1478");
            return next(lock, MainActivity.class);
        }
        // MainActivity is built from the intent the splash started, so it gets the same extras,
        // and it is kept in mainController for later pause and restart.
        mainController = Robolectric.buildActivity(MainActivity.class,
                shadowOf(splash.get()).getNextStartedActivity()).setup();
        splash.pause().stop().destroy();
        settle();
        return mainController.get();
    }

    /** Draws the points (digits 1..9, row by row) with one finger. */
    private void draw(GestureLockActivity lock, String points) {
        GestureLockView pad = lock.findViewById(R.id.lock_view);
        // Each point is the centre of a cell one third of the pad's shorter side; a 900 by 600
        // pixel pad gives 200-pixel cells.
        float cell = Math.min(pad.getWidth(), pad.getHeight()) / 3f;
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length(); i++) {
            // Maps '1' to 0 and '9' to 8, giving column p % 3 and row p / 3: '6' gives p = 5,
            // column 2, row 1, centre at 2.5 and 1.5 cells.
            int p = points.charAt(i) - '1';
            // The first point presses and the rest move the same finger, 50 ms apart, all sharing
            // one down time.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            pad.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 50, action,
                    cell * (p % 3) + cell / 2, cell * (p / 3) + cell / 2, 0));
        }
        // Lifting at the last point ends the stroke at points.length() * 50 ms after the press.
        int last = points.charAt(points.length() - 1) - '1';
        pad.dispatchTouchEvent(MotionEvent.obtain(down, down + points.length() * 50, MotionEvent.ACTION_UP,
                cell * (last % 3) + cell / 2, cell * (last / 3) + cell / 2, 0));
        settle();
    }

    private static String hint(GestureLockActivity lock) {
        return ((TextView) lock.findViewById(R.id.textView_desc)).getText().toString();
    }

    @Test
    public void settingAPattern_needsFourPointsAndTheSameDrawTwice() throws Exception {
        MainActivity main = startApp("set@example.com", null);
        main.findViewById(R.id.menu_avatar).performClick();
        settle();
        main.findViewById(R.id.gesture_switch).performClick();
        settle();
        GestureLockActivity lock = next(main, GestureLockActivity.class);

        // Three points are fewer than the four a pattern needs.
        draw(lock, "123");
        assertEquals("Connect at least 4 points", ShadowToast.getTextOfLatestToast());
        draw(lock, "1236");
        assertEquals("Draw the pattern again", hint(lock));
        // A second draw that differs from the first is refused, and the lock screen stays open for
        // another try.
        draw(lock, "1239");
        assertEquals("Patterns do not match, draw again", hint(lock));
        assertFalse(lock.isFinishing());
        // The same pattern drawn twice in a row sets it, and it is stored as the digit string
        // "2589".
        draw(lock, "2589");
        draw(lock, "2589");

        assertEquals("Set successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(lock.isFinishing());
        assertEquals("true", StringCache.getInstance().queryCache("gesture_lock", ""));
        assertEquals("2589", StringCache.getInstance().queryCache("gesture_lock_passward", ""));
    }

    @Test
    public void returningFromTheBackground_asksForThePattern_thenCancellingNeedsItToo() throws Exception {
        MainActivity main = startApp("use@example.com", null);
        StringCache.getInstance().addCache("gesture_lock", "true");
        StringCache.getInstance().addCache("gesture_lock_passward", "7415");
        ActivityManager manager = (ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE);
        // The shadow ActivityManager reports no running app processes before the stop and restart,
        // which is the state in which this return is expected to show the lock.
        shadowOf(manager).setProcesses(Collections.<ActivityManager.RunningAppProcessInfo>emptyList());
        mainController.pause().stop();
        mainController.restart().resume();
        settle();

        GestureLockActivity lock = next(main, GestureLockActivity.class);
        draw(lock, "7412");
        // A wrong draw leaves 3 chances, so the right pattern on the next try still unlocks.
        assertEquals("Wrong pattern, 3 chances left", hint(lock));
        draw(lock, "7415");
        assertTrue(lock.isFinishing());

        main.findViewById(R.id.menu_avatar).performClick();
        settle();
        // Tapping the switch while the lock is on opens the lock again, and drawing the right
        // pattern turns the lock off without logging out.
        main.findViewById(R.id.gesture_switch).performClick();
        settle();
        GestureLockActivity cancel = next(main, GestureLockActivity.class);
        draw(cancel, "7415");
        assertTrue(cancel.isFinishing());
        assertEquals("false", StringCache.getInstance().queryCache("gesture_lock", ""));
        assertEquals("true", BitdogInterface.getInstance().getData("islogin"));
    }

    @Test
    public void startingWithALock_unlocksIntoMain_andTooManyWrongDrawsLogOut() throws Exception {
        MainActivity main = startApp("start@example.com", "1478");
        assertEquals("true", BitdogInterface.getInstance().getData("islogin"));

        main.findViewById(R.id.menu_avatar).performClick();
        settle();
        main.findViewById(R.id.gesture_switch).performClick();
        settle();
        GestureLockActivity cancel = next(main, GestureLockActivity.class);
        // One wrong draw leaves 3 chances, so three leave 1; the fourth wrong draw logs out and
        // turns the lock off.
        for (int i = 0; i < 3; i++) {
            draw(cancel, "9632");
        }
        assertEquals("Wrong pattern, 1 chances left", hint(cancel));
        draw(cancel, "9632");
        assertEquals("false", BitdogInterface.getInstance().getData("islogin"));
        assertEquals("false", StringCache.getInstance().queryCache("gesture_lock", ""));
        next(cancel, LoginOrRegisterActivity.class);
    }

    @Test
    public void switchingAccount_withTheLockOn_waitsForThePattern() throws Exception {
        // This account is kept before startApp, so it is saved on the phone, and startApp's login
        // makes lock-me the current account.
        registerAccount("lock-other@example.com", "Gesture123");
        loginAndKeep("lock-other@example.com", "Gesture123");
        MainActivity main = startApp("lock-me@example.com", null);
        StringCache.getInstance().addCache("gesture_lock", "true");
        StringCache.getInstance().addCache("gesture_lock_passward", "3578");
        main.findViewById(R.id.menu_avatar).performClick();
        settle();
        main.findViewById(R.id.replace_user_ll).performClick();
        settle();

        clickText(main, "lock-other@example.com");
        // The switch waits for the lock: the email shown is still lock-me until the pattern is
        // drawn.
        GestureLockActivity lock = next(main, GestureLockActivity.class);
        assertEquals("lock-me@example.com", ((TextView) main.findViewById(R.id.email_tv)).getText().toString());
        draw(lock, "3578");

        assertEquals("lock-other@example.com", ((TextView) main.findViewById(R.id.email_tv)).getText().toString());
        assertEquals("true", BitdogInterface.getInstance().getData("islogin"));
    }

    @Test
    public void forgottenPattern_dropsTheLockAndTheLogin() throws Exception {
        StringCache.getInstance().addCache("key_agree_start_app", "agree_start_sure");
        registerAccount("forget@example.com", "Gesture123");
        loginAndKeep("forget@example.com", "Gesture123");
        StringCache.getInstance().addCache("gesture_lock", "true");
        StringCache.getInstance().addCache("gesture_lock_passward", "1593");
        // The pattern is stored before the start, so the splash opens the lock.
        GestureLockActivity lock = next(launch(LoadingActivity.class), GestureLockActivity.class);

        clickText(lock, "Forgot gesture?");
        assertEquals("false", BitdogInterface.getInstance().getData("islogin"));
        // With "x" as the default, an empty result cannot come from the default itself.
        assertEquals("", StringCache.getInstance().queryCache("gesture_lock_passward", "x"));
        assertEquals("false", StringCache.getInstance().queryCache("exit_login_status", ""));
        next(lock, LoginOrRegisterActivity.class);
    }
}
