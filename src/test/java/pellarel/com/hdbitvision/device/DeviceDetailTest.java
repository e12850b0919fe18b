package pellarel.com.hdbitvision.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenlenia.lsplat.hdbv.R;
import com.pellarel.lsapc.lsacore.sapi.sharedPreferences.StringCache;
import com.player.action.Player;
import com.fenlenia.lsplat.work.mode.EqupInfo;
import com.xc.p2pVideo.NativeMediaPlayer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import pellarel.com.hdbitvision.AppTestCase;
import pellarel.com.hdbitvision.ui.activity.LoadingActivity;
import pellarel.com.hdbitvision.ui.activity.MainActivity;

/** J28, J29, J30, J31: a bound device's detail page, opened from the device list. */
public class DeviceDetailTest extends AppTestCase {

    private String token;

    @Test
    public void ipcDetail_showsTheDevice_renamesIt_andSwitchesMotionAlarm() throws Exception {
        MainActivity main = openDetail("ipc1@example.com", "IPC2800000001", "IPC", 1, "Porch", "admin123");
        String shown = shownText(main);
        assertTrue(shown, shown.contains("IPC2800000001") && shown.contains("1920x1080") && shown.contains("V1.0.0"));

        main.findViewById(R.id.device_name_relay).performClick();
        settle();
        View edit = popup();
        ((EditText) edit.findViewById(R.id.ui_edit_input)).setText("Back porch");
        edit.findViewById(R.id.ui_edit_sure).performClick();
        settle();
        assertEquals("Back porch", ((TextView) main.findViewById(R.id.device_name)).getText().toString());
        assertEquals("Back porch", cloudDevice("IPC2800000001").getString("device_name"));

        boolean before = param("IPC2800000001", "admin123").getBoolean("motDetOn");
        main.findViewById(R.id.alarm_switch).performClick();
        settle();
        assertEquals(!before, param("IPC2800000001", "admin123").getBoolean("motDetOn"));
    }

    @Test
    public void ipcRename_emptyName_isRefusedAndKeepsTheOldName() throws Exception {
        MainActivity main = openDetail("ipc2@example.com", "IPC2800000002", "IPC", 1, "Shed", "admin123");
        main.findViewById(R.id.device_name_relay).performClick();
        settle();
        View edit = popup();
        ((EditText) edit.findViewById(R.id.ui_edit_input)).setText("");
        edit.findViewById(R.id.ui_edit_sure).performClick();
        settle();
        assertTrue(latestPopup().isShowing());
        assertEquals("Shed", cloudDevice("IPC2800000002").getString("device_name"));
    }

    @Test
    public void ipcWithWrongStoredPassword_asksForTheAccount_andKeepsTheCorrectOne() throws Exception {
        MainActivity main = openDetail("ipc3@example.com", "IPC2800000003", "IPC", 1, "Gate", "wrong");
        View account = popup();
        assertNotNull(account.findViewById(R.id.account));
        ((EditText) account.findViewById(R.id.account)).setText("admin");
        ((EditText) account.findViewById(R.id.password)).setText("admin123");
        account.findViewById(R.id.sure).performClick();
        settle();

        assertEquals("admin123", cloudDevice("IPC2800000003").getString("local_pwd"));
        EqupInfo device = new EqupInfo();
        device.setEqupId("IPC2800000003");
        assertEquals("admin123", Player.accountOf(device)[1]);
    }

    // ------------------------------------------------------------------ helpers

    /** A device of the stand-in announced to the cloud, bound to a new account, its detail opened from the list. */
    private MainActivity openDetail(String email, String serial, String type, int channels, String name,
                                    String storedPwd) throws Exception {
        NativeMediaPlayer.addDevice(serial, type, channels, "admin", "admin123", true, false, "127.0.0.1", 0);
        cloudCall("/device/register", new JSONObject().put("serial", serial).put("type", type + "_1")
                .put("channels", channels), null);
        registerAccount(email, "Pass1234");
        token = cloudCall("/account/login", new JSONObject().put("account", email).put("password", "Pass1234"), null)
                .getJSONObject("data").getString("token");
        cloudCall("/device/bind", new JSONObject().put("device_id", serial).put("local_user", "admin")
                .put("local_pwd", storedPwd).put("verify", ""), token);
        cloudCall("/device/set_group", new JSONObject().put("device_id", serial).put("cate_id", "")
                .put("device_name", name), token);
        StringCache.getInstance().addCache("key_agree_start_app", "agree_start_sure");
        loginAndKeep(email, "Pass1234");
        MainActivity main = next(launch(LoadingActivity.class), MainActivity.class);
        main.findViewById(R.id.rb_device).performClick();
        settle();
        clickText(main, "My devices");
        findRow(main.getWindow().getDecorView(), name).findViewById(R.id.device_info).performClick();
        settle();
        return main;
    }

    private JSONObject cloudDevice(String serial) throws Exception {
        JSONArray groups = cloudCall("/device/list", new JSONObject(), token).getJSONArray("data");
        for (int g = 0; g < groups.length(); g++) {
            JSONArray devices = groups.getJSONObject(g).getJSONArray("devices");
            for (int i = 0; i < devices.length(); i++) {
                if (serial.equals(devices.getJSONObject(i).getString("device_id"))) {
                    return devices.getJSONObject(i);
                }
            }
        }
        return null;
    }

    private static JSONObject param(String serial, String pwd) throws Exception {
        return new JSONObject(NativeMediaPlayer.JniGetParam(serial, "admin", pwd, -1));
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static View popup() {
        PopupWindow window = latestPopup();
        assertTrue("no popup showing", window != null && window.isShowing());
        return window.getContentView();
    }

    private static View findRow(View v, String name) {
        if (v instanceof TextView && name.contentEquals(((TextView) v).getText())) {
            View p = v;
            while (p.findViewById(R.id.device_info) == null) {
                p = (View) p.getParent();
            }
            return p;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = findRow(g.getChildAt(i), name);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
