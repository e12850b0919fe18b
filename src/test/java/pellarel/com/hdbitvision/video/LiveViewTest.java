/*
 * Exercises the live tab through the real UI, with simulated devices in place of cameras. Each
 * test registers an account, creates devices with newDevice, binds them, starts the app logged in,
 * then taps the grid's chosen cell and ticks rows in the chooser to start playback. The helpers
 * must run in that order: register before bind, bind before startLoggedIn, and the tap before
 * choose, because choose works in the chooser the tap opens. Assertions read both the views and
 * the NativeMediaPlayer state (PTZ, talk, mute, stream). Every wait goes through waitFor because
 * cells connect and play off the main thread.
 */
package pellarel.com.hdbitvision.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;


import com.fenlenia.lsplat.hdbv.R;
import com.pellarel.lsapc.lsacore.BitdogInterface;
import com.pellarel.lsapc.lsacore.sapi.sharedPreferences.StringCache;
import com.player.action.Player;
import com.player.view.ScrollPagePlayerView;
import com.xc.p2pVideo.NativeMediaPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pellarel.com.hdbitvision.ui.activity.MainActivity;
import pellarel.com.hdbitvision.ui.fragment.RealFragment;

/** Live view of chosen devices and channels from the live tab. */
public class LiveViewTest extends VideoTestCase {

    /**
     * Picks the RealFragment out of the main activity's attached fragments; get() throws
     * NoSuchElementException if the live tab fragment is not attached.
     */
    private RealFragment real(MainActivity main) {
        return (RealFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RealFragment).findFirst().get();
    }

    /**
     * Counts the grid's child cells that report playing; each child is cast to Player, so a child
     * of another type would throw ClassCastException.
     */
    private static int playing(ScrollPagePlayerView view) {
        int n = 0;
        for (int i = 0; i < view.getChildCount(); i++) {
            if (((Player) view.getChildAt(i)).isPlaying()) n++;
        }
        return n;
    }

    @Test
    public void chosenCameraAndRecorder_playInTheGrid_withSplitAndStream() throws Exception {
        register("live1@example.com");
        String ipc = newDevice("IPC", 1);
        // One IPC channel plus four NVR channels gives the five player entries asserted below.
        String nvr = newDevice("NVR", 4);
        bind("live1@example.com", "Video1234", ipc, "Door", "admin123");
        bind("live1@example.com", "Video1234", nvr, "Yard", "admin123");
        MainActivity main = startLoggedIn("live1@example.com");
        ScrollPagePlayerView view = real(main).getScrollPagePlayView();

        tap(view.getChoosePlayer());
        choose(main, "Door", "Yard");
        // 1 channel from Door plus 4 from Yard = 5 chosen entries.
        assertEquals(5, view.getPlayerDevices().size());
        // The starting layout plays four of the five channels; the nine-cell split chosen below
        // makes room for the fifth.
        waitFor("four cells playing", () -> playing(view) == 4);
        assertTrue(shownText(main), shownText(main).contains("Close all"));

        main.findViewById(R.id.screen_real).performClick();
        settle();
        popupView(R.id.nine_tx).performClick();
        settle();
        // A span of 3 means a 3 by 3 grid of nine cells, enough for all five channels.
        assertEquals(3, view.getSpanSize());
        waitFor("five cells playing", () -> playing(view) == 5);
        assertEquals(main.getString(R.string.nine_s), ((android.widget.TextView) main.findViewById(R.id.screen_real)).getText().toString());

        main.findViewById(R.id.resolution_real).performClick();
        settle();
        popupView(R.id.hd_resolution).performClick();
        settle();
        // Stream 0 is the HD stream selected in the popup; the cell must also be playing again
        // after the stream change.
        waitFor("HD stream", () -> view.getChoosePlayer().isPlaying() && view.getChoosePlayer().getStream() == 0);
        assertEquals("HD", ((android.widget.TextView) main.findViewById(R.id.resolution_real)).getText().toString());
    }

    @Test
    public void chosenCell_ptzTalkMuteAndClose() throws Exception {
        register("live2@example.com");
        String ipc = newDevice("IPC", 1);
        bind("live2@example.com", "Video1234", ipc, "Porch", "admin123");
        MainActivity main = startLoggedIn("live2@example.com");
        ScrollPagePlayerView view = real(main).getScrollPagePlayView();
        tap(view.getChoosePlayer());
        choose(main, "Porch");
        Player cell = view.getChoosePlayer();
        waitFor("playing", cell::isPlaying);

        main.findViewById(R.id.ptz_real).performClick();
        settle();
        // Up is pressed and released while zoom-in is only pressed. The wait ends when the third
        // PTZ value of channel 0 reads 1, and the whole state must then equal {0, 5, 1}.
        touch(main.findViewById(R.id.utc_up_img_land), MotionEvent.ACTION_DOWN);
        touch(main.findViewById(R.id.utc_up_img_land), MotionEvent.ACTION_UP);
        touch(main.findViewById(R.id.utc_add_land), MotionEvent.ACTION_DOWN);
        waitFor("tilt up and zoom in", () -> NativeMediaPlayer.JniGetPtz(ipc, 0)[2] == 1);
        assertArrayEquals(new int[]{0, 5, 1}, NativeMediaPlayer.JniGetPtz(ipc, 0));

        // Talk is push-to-talk: held down it opens, released it closes, and both the cell and the
        // native layer must agree.
        touch(main.findViewById(R.id.talk_real), MotionEvent.ACTION_DOWN);
        waitFor("talking", cell::isTalking);
        assertTrue(NativeMediaPlayer.JniIsTalking(ipc, 0));
        touch(main.findViewById(R.id.talk_real), MotionEvent.ACTION_UP);
        waitFor("talk ended", () -> !NativeMediaPlayer.JniIsTalking(ipc, 0));
        Thread.sleep(1100);   // a short press, released before the device answers, leaves no talk open
        touch(main.findViewById(R.id.talk_real), MotionEvent.ACTION_DOWN);
        touch(main.findViewById(R.id.talk_real), MotionEvent.ACTION_UP);
        // Polls three times, 150 ms apart, so a talk opened late by the short press would have
        // time to show before asserting that none did.
        for (int i = 0; i < 3; i++) {
            Thread.sleep(150);
            settle();
        }
        assertFalse(NativeMediaPlayer.JniIsTalking(ipc, 0));

        // A live cell starts muted, and one click on mute turns sound on.
        assertTrue(NativeMediaPlayer.JniIsMute(cell.getHandle()));
        main.findViewById(R.id.mute_real).performClick();
        settle();
        assertFalse(NativeMediaPlayer.JniIsMute(cell.getHandle()));

        // Closing the chosen cell sets STATUS_CLOSED, and the bottom button then reads "Reconnect
        // all"; clicking that same button (close_all_real) reconnects, after which it reads "Close
        // all" again.
        main.findViewById(R.id.close_real).performClick();
        settle();
        assertEquals(Player.STATUS_CLOSED, cell.getStatus());
        assertTrue(shownText(main), shownText(main).contains("Reconnect all"));
        main.findViewById(R.id.close_all_real).performClick();
        waitFor("reconnected", cell::isPlaying);
        assertTrue(shownText(main), shownText(main).contains("Close all"));
    }

    @Test
    public void wrongDevicePassword_asksForIt_thenPlaysWithTheNewOne() throws Exception {
        register("live3@example.com");
        String ipc = newDevice("IPC", 1);
        // The account stores old-pwd while the simulated device keeps admin123 from newDevice, so
        // the first connect fails with an account error.
        bind("live3@example.com", "Video1234", ipc, "Gate", "old-pwd");
        MainActivity main = startLoggedIn("live3@example.com");
        RealFragment real = real(main);
        ScrollPagePlayerView view = real.getScrollPagePlayView();
        tap(view.getChoosePlayer());
        choose(main, "Gate");
        Player cell = view.getChoosePlayer();
        // The popup is read from the fragment's mAccountPopup field; it is null until the first
        // account error.
        waitFor("account popup", () -> real.mAccountPopup != null && real.mAccountPopup.isShowing());
        assertEquals(Player.STATUS_ACCOUNT_ERROR, cell.getStatus());
        assertEquals(ipc, ((TextView) popupView(R.id.serial_number)).getText().toString());

        popupView(R.id.sure).performClick();   // no password typed
        settle();
        // An empty password only shows the psw_null toast, and the cell stays in the account error
        // state.
        assertEquals(main.getString(R.string.psw_null), ShadowToast.getTextOfLatestToast());
        assertEquals(Player.STATUS_ACCOUNT_ERROR, cell.getStatus());

        main.findViewById(R.id.close_real).performClick();   // "Reconnect" asks again
        waitFor("account popup again", () -> real.mAccountPopup.isShowing());
        ((EditText) popupView(R.id.password)).setText("admin123");
        popupView(R.id.sure).performClick();
        waitFor("playing with the new password", cell::isPlaying);
        // Index 1 of the pair Player.accountOf returns must now hold the password typed in the
        // popup.
        assertEquals("admin123", Player.accountOf(cell.getDevice())[1]);
    }
    @Test
    public void serialDevice_withAChangedPassword_playsAgainWithTheNewOne() throws Exception {
        String ipc = newDevice("IPC", 1);
        // Stores the same start-agreement answer that startLoggedIn stores, but no account logs
        // in.
        StringCache.getInstance().addCache("key_agree_start_app", "agree_start_sure");
        MainActivity main = launch(MainActivity.class);
        // Sends code 2054 with the device id, account, password and name; Barn is then looked up
        // under "Local devices".
        BitdogInterface.getInstance().exec(2054, new JSONObject().put("device_id", ipc).put("account", "admin")
                .put("password", "admin123").put("dev_name", "Barn").toString(), 2);
        // Changes the simulated device's password after the app saved admin123, so the saved
        // password no longer connects.
        NativeMediaPlayer.getDevice(ipc).pwd = "new-pwd";
        RealFragment real = real(main);
        ScrollPagePlayerView view = real.getScrollPagePlayView();
        tap(view.getChoosePlayer());
        chooseIn(main, "Local devices", "Barn");
        Player cell = view.getChoosePlayer();
        waitFor("account popup", () -> real.mAccountPopup != null && real.mAccountPopup.isShowing());
        ((EditText) popupView(R.id.password)).setText("new-pwd");
        popupView(R.id.sure).performClick();
        waitFor("playing with the new password", cell::isPlaying);
        // Once playback starts, the last dialog shown must be closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
