/*
 * Robolectric tests of a bound device's detail page. Each setup adds the device to
 * NativeMediaPlayer, registers and binds it in the cloud, logs in, and opens the detail from the
 * My devices list. Outcomes are read back in two ways: from the cloud through /device/list, or
 * from the device through NativeMediaPlayer.JniGetParam with a channel index. The token field
 * links the steps: bindNew sets it to the owner's login token, and cloudDevice, member and the
 * share assertions reuse it, so bindNew must run before any of them. popup() and latestPopup()
 * both read the most recent popup window the application has shown.
 */
package pellarel.com.hdbitvision.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import org.robolectric.shadows.ShadowToast;

import pellarel.com.hdbitvision.AppTestCase;
import pellarel.com.hdbitvision.ui.activity.LoadingActivity;
import pellarel.com.hdbitvision.ui.activity.MainActivity;

/** A bound device's detail page, opened from the device list. */
public class DeviceDetailTest extends AppTestCase {

    /**
     * The owner's cloud login token, replaced on each bindNew call. Calls made with it act as the
     * owner.
     */
    private String token;

    @Test
    public void ipcDetail_showsTheDevice_renamesIt_andSwitchesMotionAlarm() throws Exception {
        MainActivity main = openDetail("ipc1@example.com", "1002800000001", "IPC", 1, "Porch", "admin123");
        String shown = shownText(main);
        // The detail shows the serial, the resolution and the firmware version that the device
        // reports.
        assertTrue(shown, shown.contains("1002800000001") && shown.contains("1920x1080") && shown.contains("V1.0.0"));
        assertEquals("Continuous recording", ((TextView) main.findViewById(R.id.playback_type_choose_tv)).getText().toString());

        main.findViewById(R.id.device_name_relay).performClick();
        settle();
        View edit = popup();
        ((EditText) edit.findViewById(R.id.ui_edit_input)).setText("Back porch");
        edit.findViewById(R.id.ui_edit_sure).performClick();
        settle();
        assertEquals("Back porch", ((TextView) main.findViewById(R.id.device_name)).getText().toString());
        assertEquals("Back porch", cloudDevice("1002800000001").getString("device_name"));

        // Reads motDetOn over the device-wide channel index -1 before the switch, then expects the
        // opposite value after the switch.
        boolean before = param("1002800000001", "admin123").getBoolean("motDetOn");
        main.findViewById(R.id.alarm_switch).performClick();
        settle();
        assertEquals(!before, param("1002800000001", "admin123").getBoolean("motDetOn"));
    }

    @Test
    public void ipcRename_emptyName_isRefusedAndKeepsTheOldName() throws Exception {
        MainActivity main = openDetail("ipc2@example.com", "1002800000002", "IPC", 1, "Shed", "admin123");
        main.findViewById(R.id.device_name_relay).performClick();
        settle();
        View edit = popup();
        ((EditText) edit.findViewById(R.id.ui_edit_input)).setText("");
        edit.findViewById(R.id.ui_edit_sure).performClick();
        settle();
        // An empty name keeps the rename popup open, and the cloud name stays Shed.
        assertTrue(latestPopup().isShowing());
        assertEquals("Shed", cloudDevice("1002800000002").getString("device_name"));
    }

    @Test
    public void ipcWithWrongStoredPassword_asksForTheAccount_andKeepsTheCorrectOne() throws Exception {
        // The cloud holds wrong as the local password while the device was added with admin123, so
        // opening the detail brings up the account popup.
        MainActivity main = openDetail("ipc3@example.com", "1002800000003", "IPC", 1, "Gate", "wrong");
        View account = popup();
        assertNotNull(account.findViewById(R.id.account));
        ((EditText) account.findViewById(R.id.account)).setText("admin");
        ((EditText) account.findViewById(R.id.password)).setText("admin123");
        account.findViewById(R.id.sure).performClick();
        settle();

        // The corrected password must reach both the cloud's local_pwd and Player.accountOf.
        // Element 1 of accountOf is compared with the password.
        assertEquals("admin123", cloudDevice("1002800000003").getString("local_pwd"));
        EqupInfo device = new EqupInfo();
        device.setEqupId("1002800000003");
        assertEquals("admin123", Player.accountOf(device)[1]);
        // Opening the same row again must not bring up the account popup, which shows the
        // corrected password was kept.
        findRow(main.getWindow().getDecorView(), "Gate").findViewById(R.id.device_info).performClick();
        settle();
        assertFalse("the account is asked again", latestPopup().isShowing());
    }


    @Test
    public void share_showsTheTokenAsQr_listsTheUsers_andRemovesTheChosenOne() throws Exception {
        bindNew("share1@example.com", "1002700000001", "IPC", 1, "Hall", "admin123");
        // Ann's user id is kept so the member list can be searched for it after the delete.
        String ann = member("ann27@example.com", "Ann", "1002700000001");
        member("bob27@example.com", "Bob", "1002700000001");
        MainActivity main = openDetail("share1@example.com", "Hall");

        main.findViewById(R.id.device_share_relay).performClick();
        settle();
        View share = popup();
        android.graphics.Bitmap qr = ((android.graphics.drawable.BitmapDrawable)
                ((android.widget.ImageView) share.findViewById(R.id.qr_code_img)).getDrawable()).getBitmap();
        // The QR bitmap is decoded back to JSON holding device_id and a share token.
        JSONObject content = new JSONObject(decode(qr));
        assertEquals("1002700000001", content.getString("device_id"));
        registerAccount("carl27@example.com", "Pass1234");
        String carl = cloudCall("/account/login", new JSONObject().put("account", "carl27@example.com")
                .put("password", "Pass1234"), null).getJSONObject("data").getString("token");
        // Carl accepts through the QR token while the share popup is already open. The list check
        // that follows looks only for Ann and Bob.
        cloudCall("/share/accept", new JSONObject().put("token", content.getString("token")).put("device_name", ""), carl);

        String listed = textIn(share);
        assertTrue(listed, listed.contains("Ann") && listed.contains("Bob"));
        // Picks Ann, then deletes. The cloud list must lose Ann's user id but keep Bob, and the
        // popup must stop showing Ann.
        clickText(share, "Ann");
        share.findViewById(R.id.delete_group_rel).performClick();
        settle();
        String members = cloudCall("/share/members", new JSONObject().put("device_id", "1002700000001"), token)
                .getJSONObject("data").getJSONArray("members").toString();
        assertFalse(members, members.contains(ann));
        assertTrue(members, members.contains("Bob"));
        assertFalse(textIn(share), textIn(share).contains("Ann"));
    }

    @Test
    public void share_deleteWithNobodyChosen_removesNobody() throws Exception {
        bindNew("share2@example.com", "1002700000002", "IPC", 1, "Loft", "admin123");
        member("dan27@example.com", "Dan", "1002700000002");
        MainActivity main = openDetail("share2@example.com", "Loft");
        main.findViewById(R.id.device_share_relay).performClick();
        settle();
        // Delete is pressed with no member picked, so Dan must remain as the single member.
        popup().findViewById(R.id.delete_group_rel).performClick();
        settle();
        assertEquals(1, cloudCall("/share/members", new JSONObject().put("device_id", "1002700000002"), token)
                .getJSONObject("data").getJSONArray("members").length());
    }

    @Test
    public void delete_unbindsTheDevice_andTheListDropsIt() throws Exception {
        MainActivity main = openDetail("del1@example.com", "1003100000001", "IPC", 1, "Attic", "admin123");
        clickText(main, "Delete");
        popup().findViewById(R.id.sure).performClick();
        settle();
        // cloudDevice returns null once the serial is in none of the account's groups.
        assertEquals(null, cloudDevice("1003100000001"));
        assertFalse(shownText(main), shownText(main).contains("Attic"));
    }


    @Test
    public void nvrDetail_picksChannelTwo_andChangesItsSensitivityAndLight() throws Exception {
        MainActivity main = openDetail("nvr1@example.com", "2002900000001", "NVR", 4, "Yard", "admin123");
        assertTrue(shownText(main), shownText(main).contains("CH1"));
        main.findViewById(R.id.channel_number_rl).performClick();
        settle();
        clickText(popup(), "2");
        // Picking 2 in the channel popup switches the page to CH2.
        assertTrue(shownText(main), shownText(main).contains("CH2"));

        main.findViewById(R.id.sensitity_rl).performClick();
        settle();
        clickText(popup(), "Low");
        // CH2 is read with JniGetParam channel index 1, so the index counts from 0: CH1 is 0 and
        // CH2 is 1.
        JSONObject ch2 = new JSONObject(NativeMediaPlayer.JniGetParam("2002900000001", "admin", "admin123", 1));
        // Choosing Low must store nowSensitity as 1 on that channel.
        assertEquals(1, ch2.getInt("nowSensitity"));
        assertTrue(shownText(main), shownText(main).contains("Low"));

        boolean light = ch2.getBoolean("lightOpen");
        main.findViewById(R.id.light_switch).performClick();
        settle();
        assertEquals(!light, new JSONObject(NativeMediaPlayer.JniGetParam("2002900000001", "admin", "admin123", 1))
                .getBoolean("lightOpen"));

        main.findViewById(R.id.h264_switch).performClick();   // H.264+ (on) is turned off
        settle();
        // H.264+ is read from enable.isopen on channel index 1.
        assertFalse(new JSONObject(NativeMediaPlayer.JniGetParam("2002900000001", "admin", "admin123", 1))
                .getJSONObject("enable").getBoolean("isopen"));
    }

    @Test
    public void nvrPlaybackStream_setForTheChannel_isKeptByTheCloud() throws Exception {
        MainActivity main = openDetail("nvr4@example.com", "2002900000004", "NVR", 4, "Gate", "admin123");
        main.findViewById(R.id.playback_coding_linear).performClick();
        settle();
        clickText(popup(), "Sub stream");
        assertTrue(shownText(main), shownText(main).contains("Sub stream"));
        JSONArray channels = cloudDevice("2002900000004").getJSONArray("channel_list");
        // After Sub stream is chosen, the first entry of channel_list in the cloud holds
        // replay_data_rate 1.
        assertEquals(1, channels.getJSONObject(0).getInt("replay_data_rate"));
    }

    @Test
    public void nvrRestart_withAWrongDevicePassword_isRefused() throws Exception {
        MainActivity main = openDetail("nvr2@example.com", "2002900000002", "NVR", 4, "Dock", "admin123");
        // Restart asks for the device account first. The password guess is refused with a toast,
        // and the account popup stays showing.
        main.findViewById(R.id.restart_device).performClick();
        settle();
        View account = popup();
        ((EditText) account.findViewById(R.id.account)).setText("admin");
        ((EditText) account.findViewById(R.id.password)).setText("guess");
        account.findViewById(R.id.sure).performClick();
        settle();
        assertEquals(main.getString(R.string.device_account_password_error), ShadowToast.getTextOfLatestToast());
        assertTrue(latestPopup().isShowing());
    }

    @Test
    public void channelUpgrade_showsItsProgress_andRunsTheNewFirmware() throws Exception {
        MainActivity main = openDetail("nvr3@example.com", "2003000000001", "NVR", 4, "Barn", "admin123");
        main.findViewById(R.id.update_channel).performClick();
        settle();
        View download = popup();
        // The download popup's title gives the new version, V1.1.0.
        assertEquals("V1.1.0", ((TextView) download.findViewById(R.id.ui_download_title)).getText().toString());
        download.findViewById(R.id.ui_download_sure).performClick();
        settle();
        assertEquals(main.getString(R.string.version_update), ShadowToast.getTextOfLatestToast());
        // After the download is confirmed, the progress bar reads 100 and the device reports
        // V1.1.0 as curVersion on channel 0.
        assertEquals(100, ((android.widget.ProgressBar) download.findViewById(R.id.ui_download_progress)).getProgress());
        assertEquals("V1.1.0", new JSONObject(NativeMediaPlayer.JniGetParam("2003000000001", "admin", "admin123", 0))
                .getString("curVersion"));
    }

    @Test
    public void alarmArea_drawnCellsAreSavedOnTheCamera_andShownAgain() throws Exception {
        MainActivity main = openDetail("area1@example.com", "1003200000001", "IPC", 1, "Drive", "admin123");
        main.findViewById(R.id.alarm_area_ll).performClick();
        settle();
        View grid = ((ViewGroup) main.findViewById(R.id.ui2_alarm_area_container)).getChildAt(0);
        // The stroke runs at y = h/16 from x = w/16 to x = 5w/16. The grid has 8 columns of w/8
        // each, so it crosses the centres of columns 0, 1 and 2, which gives 111 followed by 61
        // zeros across the 64 cells.
        stroke(grid, grid.getWidth() / 16f, grid.getHeight() / 16f, grid.getWidth() * 5 / 16f);
        clickText(main, main.getString(R.string.sure));
        JSONObject area = new JSONObject(param("1003200000001", "admin123").getString("areaAlarm"));
        assertEquals(8, area.getInt("row"));
        assertEquals("11100000" + "00000000000000000000000000000000000000000000000000000000", area.getString("area"));

        main.findViewById(R.id.alarm_area_ll).performClick();
        settle();
        grid = ((ViewGroup) main.findViewById(R.id.ui2_alarm_area_container)).getChildAt(0);
        // Starting and ending at x = w/16 touches only column 0. Because column 0 was already set,
        // its bit turns to 0, which gives 01100000.
        stroke(grid, grid.getWidth() / 16f, grid.getHeight() / 16f, grid.getWidth() / 16f);
        clickText(main, main.getString(R.string.sure));
        assertEquals("01100000", new JSONObject(param("1003200000001", "admin123").getString("areaAlarm"))
                .getString("area").substring(0, 8));
    }

    // ------------------------------------------------------------------ helpers

    /** A device of the stand-in announced to the cloud, bound to a new account, its detail opened from the list. */
    private MainActivity openDetail(String email, String serial, String type, int channels, String name,
                                    String storedPwd) throws Exception {
        bindNew(email, serial, type, channels, name, storedPwd);
        return openDetail(email, name);
    }

    private void bindNew(String email, String serial, String type, int channels, String name,
                         String storedPwd) throws Exception {
        // The device always gets admin123. The storedPwd passed here reaches only the cloud's
        // local_pwd, which is how a mismatch can be set up.
        NativeMediaPlayer.addDevice(serial, type, channels, "admin", "admin123", true, false, "127.0.0.1", 0);
        // The device type is registered with _1 appended.
        cloudCall("/device/register", new JSONObject().put("serial", serial).put("type", type + "_1")
                .put("channels", channels), null);
        registerAccount(email, "Pass1234");
        token = cloudCall("/account/login", new JSONObject().put("account", email).put("password", "Pass1234"), null)
                .getJSONObject("data").getString("token");
        // Binds with an empty verify code, then names the device with an empty cate_id.
        cloudCall("/device/bind", new JSONObject().put("device_id", serial).put("local_user", "admin")
                .put("local_pwd", storedPwd).put("verify", ""), token);
        cloudCall("/device/set_group", new JSONObject().put("device_id", serial).put("cate_id", "")
                .put("device_name", name), token);
    }

    private MainActivity openDetail(String email, String name) throws Exception {
        StringCache.getInstance().addCache("key_agree_start_app", "agree_start_sure");
        // Logs in and keeps the session, then follows LoadingActivity to MainActivity.
        loginAndKeep(email, "Pass1234");
        MainActivity main = next(launch(LoadingActivity.class), MainActivity.class);
        main.findViewById(R.id.rb_device).performClick();
        settle();
        clickText(main, "My devices");
        findRow(main.getWindow().getDecorView(), name).findViewById(R.id.device_info).performClick();
        settle();
        return main;
    }


    /** Another phone's account that accepted a share of the device; answers its user id. */
    private String member(String email, String nick, String serial) throws Exception {
        // Registers and logs in the other account and sets its nickname. The owner's token then
        // creates a share token, which the other account accepts.
        registerAccount(email, "Pass1234");
        JSONObject login = cloudCall("/account/login", new JSONObject().put("account", email).put("password", "Pass1234"), null)
                .getJSONObject("data");
        String other = login.getString("token");
        cloudCall("/account/nickname", new JSONObject().put("nick_name", nick), other);
        String shareToken = cloudCall("/share/token", new JSONObject().put("device_id", serial), token)
                .getJSONObject("data").getString("token");
        cloudCall("/share/accept", new JSONObject().put("token", shareToken).put("device_name", ""), other);
        return login.getString("user_id");
    }

    /** A finger stroke from (x, y) to (toX, y) across a view. */
    private void stroke(View view, float x, float y, float toX) {
        // Sends one down, four moves and one up. The moves step by quarters, so for x = 10 and toX
        // = 50 they land at 20, 30, 40 and 50.
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i, android.view.MotionEvent.ACTION_MOVE,
                    x + (toX - x) * i / 4, y, 0));
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, toX, y, 0));
        settle();
    }

    private static String decode(android.graphics.Bitmap bitmap) throws Exception {
        // Copies the ARGB pixels into a luminance source and reads them with zxing's QRCodeReader.
        // It throws if no QR code is found.
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        com.google.zxing.LuminanceSource source = new com.google.zxing.RGBLuminanceSource(w, h, pixels);
        return new com.google.zxing.qrcode.QRCodeReader().decode(new com.google.zxing.BinaryBitmap(
                new com.google.zxing.common.HybridBinarizer(source))).getText();
    }

    private static String textIn(View v) {
        // Collects each TextView's text depth-first, one per line. EditTexts and Buttons count
        // too, since they are TextViews.
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "\n";
        }
        StringBuilder out = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.append(textIn(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out.toString();
    }



    private JSONObject cloudDevice(String serial) throws Exception {
        // Searches every group the owner's token lists. It returns the first device whose
        // device_id matches, or null when none does.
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
        // Channel -1 reads the device-wide parameters with account admin.
        return new JSONObject(NativeMediaPlayer.JniGetParam(serial, "admin", pwd, -1));
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static View popup() {
        PopupWindow window = latestPopup();
        // Fails the test when no popup exists or when the latest one has already closed.
        assertTrue("no popup showing", window != null && window.isShowing());
        return window.getContentView();
    }

    private static View findRow(View v, String name) {
        // Matches the first TextView whose text equals name. It then climbs the parents until one
        // holds R.id.device_info, so the whole row is returned.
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
