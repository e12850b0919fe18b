/*
 * Robolectric tests that drive the add-device flows through MainActivity's views and then check
 * the result in the latest toast, in the screen text, or by reading the cloud back through the
 * same helpers. Each test first seeds the cloud and the accounts with announce, cloudCall,
 * registerAccount and bindDevice, and only then opens the devices screen. It then clicks through
 * the screens in order. Each fragment's view is fetched only after the click that brings it up,
 * and settle() is called between steps. The private helpers at the end hold the repeated
 * sequences: opening the address form, filling it, feeding the scanner a code, and naming then
 * finishing.
 */
package pellarel.com.hdbitvision.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.media.AudioManager;
import android.view.View;
import android.widget.TextView;

import com.fenlenia.lsplat.hdbv.R;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import pellarel.com.hdbitvision.ui.activity.MainActivity;
import pellarel.com.hdbitvision.ui.fragment.AddDeviceSettingFragment;
import pellarel.com.hdbitvision.ui.fragment.AddDirectDeviceFragment;
import pellarel.com.hdbitvision.ui.fragment.DeviceGroupEditFragment;
import pellarel.com.hdbitvision.ui.fragment.QRFragment;
import pellarel.com.hdbitvision.ui.fragment.SerialBindDeviceFragment;

/** Adding devices by serial number, by address, and from a share. */
public class AddDeviceTest extends DeviceTestCase {

    @Test
    public void bySerial_withAccountPasswordAndCode_namedIntoAGroup() throws Exception {
        // The device is announced and registered with the verify code K7Q2 before the account
        // exists. The code typed later into sn_code_input must match it.
        announce("1002000000031", "IPC", 1);
        cloudCall("/device/register", new JSONObject().put("serial", "1002000000031").put("verify", "K7Q2"), null);
        registerAccount("serial@example.com", "Serial123");
        cloudCall("/group/create", new JSONObject().put("cate_name", "Yard"), token("serial@example.com", "Serial123"));
        MainActivity main = openDevices("serial@example.com", "Serial123");

        clickText(main, "Add device");
        // The serial option is looked up across the whole window. Later steps look only inside the
        // fragment that was just shown.
        click(main.getWindow().getDecorView(), R.id.sn_login_ll);
        type(popup(), R.id.ui_edit_input, "1002000000031");
        click(popup(), R.id.ui_edit_sure);
        View bind = fragment(main, SerialBindDeviceFragment.class).getView();
        // Checks that the verify-code field is visible for this device, which was registered with
        // a verify code above.
        assertTrue(bind.findViewById(R.id.sn_code_input).isShown());
        type(bind, R.id.sn_account_input, "admin");
        type(bind, R.id.sn_pwd_input, "admin999");
        type(bind, R.id.sn_code_input, "K7Q2");
        click(bind, R.id.submit);
        // The password admin999 is refused. The other fields keep their text, so only the password
        // is retyped before the second submit.
        assertEquals("Device account or password is wrong", ShadowToast.getTextOfLatestToast());

        type(bind, R.id.sn_pwd_input, "admin");
        click(bind, R.id.submit);
        View setting = fragment(main, AddDeviceSettingFragment.class).getView();
        click(setting, R.id.set_device_name_layout);
        type(popup(), R.id.ui_edit_input, "Front door");
        click(popup(), R.id.ui_edit_sure);
        click(setting, R.id.choose_group_layout);
        View groups = fragment(main, DeviceGroupEditFragment.class).getView();
        // Pressing OK before any group is picked only raises a toast, and the group list stays
        // open so the Yard row can still be clicked.
        clickText(main, "OK");
        assertEquals("Please select a group first", ShadowToast.getTextOfLatestToast());
        shownView(groups, "Yard").performClick();
        settle();
        clickText(main, "OK");
        clickText(main, "Finish");

        // Reads the first device in the cloud's Yard group. Joining serial, name and local
        // password with spaces lets a single assert check all three.
        JSONObject device = cloudGroup("serial@example.com", "Serial123", "Yard").getJSONArray("devices").getJSONObject(0);
        assertEquals("1002000000031 Front door admin", device.getString("device_id") + " "
                + device.getString("device_name") + " " + device.getString("local_pwd"));
        // shownText is passed as the failure message, so a failing check prints the whole screen.
        // The group title and 1/1 appear on consecutive lines.
        assertTrue(shownText(main), shownText(main).contains("Yard\n1/1"));
    }

    @Test
    public void serialEntry_refusesAShortSerial_andADeviceBoundToAnotherAccount() throws Exception {
        registerAccount("first@example.com", "First1234");
        // The first account binds 1002000000032, so the second account later meets it as already
        // taken.
        bindDevice("first@example.com", "First1234", "1002000000032", "Taken");
        registerAccount("second@example.com", "Second123");
        MainActivity main = openDevices("second@example.com", "Second123");
        clickText(main, "Add device");
        click(main.getWindow().getDecorView(), R.id.sn_login_ll);
        // IPC20000000 is refused with Invalid serial number. The same popup is then reused for the
        // second attempt.
        type(popup(), R.id.ui_edit_input, "IPC20000000");
        click(popup(), R.id.ui_edit_sure);
        assertEquals("Invalid serial number", ShadowToast.getTextOfLatestToast());
        type(popup(), R.id.ui_edit_input, "1002000000032");
        click(popup(), R.id.ui_edit_sure);
        assertEquals("This device is bound to another account", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void directDevices_addedByAddress_editedAndDeleted_loggedOut() throws Exception {
        // Null credentials open the devices screen without logging in.
        MainActivity main = openDevices(null, null);
        View form = directForm(main);
        // An empty password is passed, so the first save stops at the password check.
        fill(form, "Lobby", "34567", "");
        click(form, R.id.save_btn);
        assertEquals("Please enter the password", ShadowToast.getTextOfLatestToast());
        type(form, R.id.device_pwd, "admin123");
        click(form, R.id.save_btn);

        form = directForm(main);
        // add_xvr switches the form before it is filled. The channel count of 70 is above the 64
        // limit, so it is refused and the field reads 4 afterwards.
        click(form, R.id.add_xvr);
        fill(form, "Vault", "34569", "admin123");
        type(form, R.id.device_channel_number, "70");
        click(form, R.id.save_btn);
        assertEquals("The channel count cannot exceed 64", ShadowToast.getTextOfLatestToast());
        assertEquals("4", ((TextView) form.findViewById(R.id.device_channel_number)).getText().toString());
        // Saving again with the 4 channels the form now holds succeeds, which gives two local
        // devices.
        click(form, R.id.save_btn);
        assertTrue(shownText(main), shownText(main).contains("Local devices\n2/2"));
        clickText(main, "Local devices");

        shownView(deviceRow(main, "Lobby"), "Details").performClick();
        settle();
        form = fragment(main, AddDirectDeviceFragment.class).getView();
        type(form, R.id.device_name, "Lobby \"cam\"");   // a name may hold quotes
        click(form, R.id.save_btn);
        assertTrue(shownText(main), shownText(main).contains("Lobby \"cam\"") && shownText(main).contains("Vault"));
        // The absence of Lobby followed by a newline shows that the old row was renamed, not kept
        // beside a new one.
        assertFalse(shownText(main), shownText(main).contains("Lobby\n"));

        shownView(deviceRow(main, "Vault"), "Details").performClick();
        settle();
        click(fragment(main, AddDirectDeviceFragment.class).getView(), R.id.delete_img);
        // Deleting asks for confirmation first, and the sure button in that popup completes it.
        click(popup(), R.id.sure);
        assertFalse(shownText(main), shownText(main).contains("Vault"));
    }

    @Test
    public void directDeviceAddedWhileLoggedIn_isOfferedByTheLiveView() throws Exception {
        registerAccount("direct@example.com", "Direct123");
        MainActivity main = openDevices("direct@example.com", "Direct123");
        View form = directForm(main);
        fill(form, "Porch cam", "34567", "admin123");
        click(form, R.id.save_btn);

        // Switches to the rb_real tab and taps its first cell, where the device list is offered.
        main.findViewById(R.id.rb_real).performClick();
        settle();
        tap(firstCell(main));
        clickText(main, "Local devices");
        assertTrue(shownText(main), shownText(main).contains("Local devices\n1/1\nPorch cam"));
    }

    @Test
    public void serialLocalDevice_wrongPasswordRefused_addedThenDeleted() throws Exception {
        // An NVR with 4 channels is announced. No account is opened, so it is added as a local
        // device by serial through add_dvr.
        announce("2002000000041", "NVR", 4);
        MainActivity main = openDevices(null, null);
        View form = directForm(main);
        click(form, R.id.add_dvr);
        type(form, R.id.sn_serial_input, "2002000000041");
        type(form, R.id.sn_dev_name_input, "Barn");
        type(form, R.id.sn_account_input, "admin");
        type(form, R.id.sn_pwd_input, "nope");
        // This form submits through R.id.login, not through save_btn.
        click(form, R.id.login);
        assertEquals("Device account or password is wrong", ShadowToast.getTextOfLatestToast());
        type(form, R.id.sn_pwd_input, "admin");
        click(form, R.id.login);
        clickText(main, "Local devices");
        assertTrue(shownText(main), shownText(main).contains("Local devices\n1/1\nBarn"));

        shownView(deviceRow(main, "Barn"), "Details").performClick();
        settle();
        click(fragment(main, AddDirectDeviceFragment.class).getView(), R.id.delete_img);
        click(popup(), R.id.sure);
        assertFalse(shownText(main), shownText(main).contains("Barn"));
    }

    @Test
    public void sharedDevice_fromScannedCredentials_thenFromAToken() throws Exception {
        announce("1002000000051", "IPC", 1);
        announce("1002000000052", "IPC", 1);
        registerAccount("owner@example.com", "Owner1234");
        bindDevice("owner@example.com", "Owner1234", "1002000000051", "Dock");
        bindDevice("owner@example.com", "Owner1234", "1002000000052", "Pier");
        String token = cloudCall("/share/token", new JSONObject().put("device_id", "1002000000052"),
                token("owner@example.com", "Owner1234")).getJSONObject("data").getString("token");
        registerAccount("friend@example.com", "Friend123");
        // The camera permission is granted before the devices screen opens, so the scanner can be
        // reached.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // the phone is on silent, so the scanner does not play its beep
        RuntimeEnvironment.getApplication().getSystemService(AudioManager.class).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        MainActivity main = openDevices("friend@example.com", "Friend123");

        // Feeds the scanner three semicolon-separated fields. The group chooser is expected to
        // stay hidden for a shared device.
        View setting = scan(main, "1002000000051;admin;wrong");
        assertFalse(setting.findViewById(R.id.choose_group_layout).isShown());
        nameAndFinish(main, setting, "Their dock");
        assertEquals("The device account or password is wrong", ShadowToast.getTextOfLatestToast());
        // The refused share leaves the Shared with me group empty in the cloud.
        assertTrue(cloudGroup("friend@example.com", "Friend123", "Shared with me").getJSONArray("devices").length() == 0);

        // 0000 is not the token returned by /share/token at the start of this test, and it is
        // refused as an invalid share code.
        nameAndFinish(main, scan(main, "{\"token\":\"0000\"}"), "Their pier");
        assertEquals("The share code is invalid", ShadowToast.getTextOfLatestToast());
        // a share whose local password is empty is sent as it is
        nameAndFinish(main, scan(main, "1002000000051;admin;"), "Their dock");
        assertEquals("The device account or password is wrong", ShadowToast.getTextOfLatestToast());
        nameAndFinish(main, scan(main, "1002000000051;admin;admin"), "Their dock");
        // The real token from /share/token adds Pier, so two shares succeed in total: Their dock
        // and Their pier.
        nameAndFinish(main, scan(main, new JSONObject().put("token", token).toString()), "Their pier");
        clickText(main, "Shared with me");
        assertTrue(shownText(main), shownText(main).contains("Shared with me\n2/2\nTheir dock"));
        assertTrue(shownText(main), shownText(main).contains("Their pier"));
    }

    /** Opens the scanner from Add device and hands it this text as a decoded QR code. */
    private View scan(MainActivity main, String text) {
        clickText(main, "Add device");
        click(main.getWindow().getDecorView(), R.id.qr_scan_ll);
        // The decoded text goes straight to handleDecode in a zxing Result with no raw bytes or
        // points, so no camera frame is decoded.
        fragment(main, QRFragment.class).handleDecode(new Result(text, null, null, BarcodeFormat.QR_CODE));
        settle();
        return fragment(main, AddDeviceSettingFragment.class).getView();
    }

    /**
     * Renames on the setting view that scan returned and presses Finish without choosing a group.
     */
    private void nameAndFinish(MainActivity main, View setting, String name) {
        click(setting, R.id.set_device_name_layout);
        type(popup(), R.id.ui_edit_input, name);
        click(popup(), R.id.ui_edit_sure);
        clickText(main, "Finish");
    }

    private static void fill(View form, String name, String port, String pwd) {
        type(form, R.id.device_name, name);
        type(form, R.id.device_address, "127.0.0.1");
        type(form, R.id.device_rtsp, port);
        type(form, R.id.device_username, "admin");
        type(form, R.id.device_pwd, pwd);
    }

    /**
     * Opens the address form from Add device through the ip_mode_ll option and returns the view of
     * the AddDirectDeviceFragment it shows.
     */
    private View directForm(MainActivity main) {
        clickText(main, "Add device");
        click(main.getWindow().getDecorView(), R.id.ip_mode_ll);
        return fragment(main, AddDirectDeviceFragment.class).getView();
    }
}
