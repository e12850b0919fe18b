package pellarel.com.hdbitvision.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.fenlenia.lsplat.hdbv.R;
import com.google.android.material.textfield.TextInputLayout;
import com.pellarel.lsapc.lsacore.sapi.sharedPreferences.StringCache;
import com.pellarel.player.DemoPlayView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import pellarel.com.hdbitvision.AppTestCase;
import pellarel.com.hdbitvision.ui.activity.DemoPlayActivity;
import pellarel.com.hdbitvision.ui.activity.MainActivity;
import pellarel.com.hdbitvision.ui.activity.SNPlayActivity;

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
        for (int i = 0; i < 50 && !view.isPlayer(); i++) {
            Thread.sleep(100);
            settle();
        }
        assertTrue(view.isPlayer());
    }

    @Test
    public void snLogin_withTheDeviceAccount_opensItsLiveView() throws Exception {
        MainActivity main = openSnLogin();
        type(main, R.id.sn_serial_input, "1001000000001");
        type(main, R.id.sn_account_input, "admin");
        type(main, R.id.sn_pwd_input, "admin123");
        main.findViewById(R.id.login).performClick();
        settle();
        SNPlayActivity play = next(main, SNPlayActivity.class);
        assertTrue(shownText(play), shownText(play).contains("1001000000001"));
    }

    @Test
    public void snLogin_withAWrongPassword_saysSo() throws Exception {
        MainActivity main = openSnLogin();
        type(main, R.id.sn_serial_input, "1001000000001");
        type(main, R.id.sn_account_input, "admin");
        type(main, R.id.sn_pwd_input, "no\"pe\\");   // a quote and a backslash are sent as typed
        main.findViewById(R.id.login).performClick();
        settle();
        assertEquals(main.getString(R.string.device_account_password_error), ShadowToast.getTextOfLatestToast());
    }

    private MainActivity start() {
        StringCache.getInstance().addCache("key_agree_start_app", "agree_start_sure");
        return launch(MainActivity.class);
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
        EditText edit = ((TextInputLayout) main.findViewById(inputLayout)).getEditText();
        edit.setText(text);
    }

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
