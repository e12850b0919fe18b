/*
 * Robolectric tests of the demo cameras and of watching a device by serial number and password
 * without binding it. Every test enters through start(), which stores the agreement cache value
 * before launching MainActivity. The serial tests go through the avatar menu to the serial login,
 * type into TextInputLayout fields, and then follow into SNPlayActivity with next(). recreate()
 * rebuilds that activity to check which fragment holds the play_view container afterwards. Devices
 * beyond 1001000000001 are added to NativeMediaPlayer with addDevice before logging in.
 */
package pellarel.com.hdbitvision.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlenia.lsplat.hdbv.R;
import com.google.android.material.textfield.TextInputLayout;
import com.pellarel.lsapc.lsacore.sapi.sharedPreferences.StringCache;
import com.pellarel.player.DemoPlayView;
import com.xc.p2pVideo.NativeMediaPlayer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import pellarel.com.hdbitvision.AppTestCase;
import pellarel.com.hdbitvision.ui.activity.DemoPlayActivity;
import pellarel.com.hdbitvision.ui.activity.MainActivity;
import pellarel.com.hdbitvision.ui.activity.SNPlayActivity;
import pellarel.com.hdbitvision.ui.fragment.SNReplayFragment;
import pellarel.com.hdbitvision.ui.fragment.SNVRFragment;

/** The demo cameras, watching a device by serial number without adding it. */
public class DemoAndSnTest extends AppTestCase {

    @Test
    public void demoList_fromTheCloud_playsTheChosenDemo() throws Exception {
        MainActivity main = start();
        main.findViewById(R.id.rb_device).performClick();
        settle();
        main.findViewById(R.id.demo_device).performClick();
        settle();
        clickText(main, "Demo camera");
        DemoPlayActivity demo = next(main, DemoPlayActivity.class);
        DemoPlayView view = findPlayer(demo.getWindow().getDecorView());
        // Polls up to 50 times, 100 ms apart, which is about 5 seconds in all. It stops as soon as
        // the player reports isPlayer, and calls settle() between polls.
        for (int i = 0; i < 50 && !view.isPlayer(); i++) {
            Thread.sleep(100);
            settle();
        }
        assertTrue(view.isPlayer());
    }

    @Test
    public void snLogin_withTheDeviceAccount_opensItsLiveViewAndPlayback_alsoWhenTheSystemRebuildsThem() throws Exception {
        MainActivity main = snLogin("1001000000001", "admin123");
        SNPlayActivity play = next(main, SNPlayActivity.class);
        // The live view must show the serial before the activity is rebuilt.
        assertTrue(shownText(play), shownText(play).contains("1001000000001"));
        play = recreate(play);   // the system rebuilds the screen, as after a process restore
        assertTrue(shownText(play), shownText(play).contains("1001000000001"));
        ((ViewGroup) play.findViewById(R.id.sn_login_title)).getChildAt(3).performClick();   // the switch to playback
        settle();
        // After the switch, the play_view container must hold the playback fragment.
        assertTrue(play.getSupportFragmentManager().findFragmentById(R.id.play_view) instanceof SNReplayFragment);
        play = recreate(play);   // back to the live view, as on every start
        assertTrue(shownText(play), shownText(play).contains("1001000000001"));
    }

    @Test
    public void snLogin_toAFisheye_opensItsVrView_alsoWhenTheSystemRebuildsIt() throws Exception {
        // Adds 1005000000002 with account admin and password admin123, so the login below uses a
        // known password.
        NativeMediaPlayer.addDevice("1005000000002", "IPC", 5, "admin", "admin123", true, false, "127.0.0.1", 0);
        MainActivity main = snLogin("1005000000002", "admin123");
        // The activity is rebuilt at once, so the VR fragment has to come back after the rebuild.
        SNPlayActivity play = recreate(next(main, SNPlayActivity.class));
        assertTrue(play.getSupportFragmentManager().findFragmentById(R.id.play_view) instanceof SNVRFragment);
    }

    @Test
    public void snLogin_withAWrongPassword_saysSo() throws Exception {
        MainActivity main = snLogin("1001000000001", "no\"pe\\");   // a quote and a backslash are sent as typed
        assertEquals(main.getString(R.string.device_account_password_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void snHistory_aSerialWithAQuote_isForgottenWhenDeleted() throws Exception {
        // The serial itself holds a double quote, and it is stored in the login history.
        NativeMediaPlayer.addDevice("1001\"07", "IPC", 1, "admin", "admin123", true, false, "127.0.0.1", 0);
        MainActivity main = snLogin("1001\"07", "admin123");
        // Finishing SNPlayActivity returns to MainActivity, where the serial login is reopened
        // with its history.
        next(main, SNPlayActivity.class).finish();
        reopenSnLogin(main);
        history(main).getChildAt(0).findViewById(R.id.ui2_history_delete).performClick();
        settle();
        reopenSnLogin(main);
        // The history is filtered by the same prefix, 1001, as before the delete. No rows means
        // the quoted serial was removed.
        assertEquals(0, history(main).getChildCount());
    }

    private void reopenSnLogin(MainActivity main) {
        // Leaves the serial login through the title's back text, then opens it again from
        // sn_login_ll.
        clickText(main.findViewById(R.id.sn_login_title), main.getString(R.string.ui2_title_back));
        main.findViewById(R.id.sn_login_ll).performClick();
        settle();
    }

    /** The saved serials offered for what the serial field holds, laid out. */
    private RecyclerView history(MainActivity main) {
        // Typing 1001 into the focused serial field shows the history popup. The popup is read as
        // the latest popup window.
        EditText serial = ((TextInputLayout) main.findViewById(R.id.sn_serial_input)).getEditText();
        serial.requestFocus();
        serial.setText("1001");
        settle();
        RecyclerView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.history_recycle);
        // The list is measured and laid out at 600 by 400 by hand. A RecyclerView creates its row
        // views during layout, so without this getChildCount would be 0.
        list.measure(0, 0);
        list.layout(0, 0, 600, 400);
        return list;
    }

    private MainActivity start() {
        // Stores the key_agree_start_app cache value before MainActivity launches.
        // DeviceDetailTest.openDetail does the same before its launch.
        StringCache.getInstance().addCache("key_agree_start_app", "agree_start_sure");
        return launch(MainActivity.class);
    }

    /** The serial-number login, with the account admin and this password. */
    private MainActivity snLogin(String serial, String password) {
        // Fills the serial, account and password fields, then presses login.
        MainActivity main = openSnLogin();
        type(main, R.id.sn_serial_input, serial);
        type(main, R.id.sn_account_input, "admin");
        type(main, R.id.sn_pwd_input, password);
        main.findViewById(R.id.login).performClick();
        settle();
        return main;
    }

    private MainActivity openSnLogin() {
        MainActivity main = start();
        main.findViewById(R.id.menu_avatar).performClick();
        settle();
        main.findViewById(R.id.sn_login_ll).performClick();
        settle();
        return main;
    }

    private static void type(MainActivity main, int inputLayout, String text) {
        // The ids are TextInputLayouts, so the text goes into each one's inner EditText.
        EditText edit = ((TextInputLayout) main.findViewById(inputLayout)).getEditText();
        edit.setText(text);
    }

    /**
     * Searches depth-first and returns the first DemoPlayView found. It returns null when the tree
     * holds none.
     */
    private static DemoPlayView findPlayer(android.view.View v) {
        if (v instanceof DemoPlayView) {
            return (DemoPlayView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                DemoPlayView f = findPlayer(((android.view.ViewGroup) v).getChildAt(i));
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
