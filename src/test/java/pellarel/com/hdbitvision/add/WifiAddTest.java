/*
 * Drives the add-device screens end to end under Robolectric. The phone's Wi-Fi is faked through
 * ShadowWifiManager, and the cameras are added to NativeMediaPlayer before the app starts. Each
 * test prepares the device, its cloud registration and the phone's network. openAddDevice then
 * logs a new account in and opens the add page. The helpers walk the screens by tapping views and
 * reading whichever fragment sits in the device tab's right pane. The smart-link and hotspot paths
 * both reach SerialBindDeviceFragment and then nameAndFinish, and the tests check the chosen name
 * in the "My devices" list.
 */
package pellarel.com.hdbitvision.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenlenia.lsplat.hdbv.R;
import com.google.android.material.textfield.TextInputLayout;
import com.pellarel.lsapc.lsacore.sapi.sharedPreferences.StringCache;
import com.xc.p2pVideo.NativeMediaPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

import java.util.ArrayList;
import java.util.List;

import pellarel.com.hdbitvision.AppTestCase;
import pellarel.com.hdbitvision.ui.activity.LoadingActivity;
import pellarel.com.hdbitvision.ui.activity.MainActivity;
import pellarel.com.hdbitvision.ui.fragment.AddDeviceSettingFragment;
import pellarel.com.hdbitvision.ui.fragment.DeviceFragment;
import pellarel.com.hdbitvision.ui.fragment.InputWifiPwdFragment;
import pellarel.com.hdbitvision.ui.fragment.SearchLocalDeviceFragment;
import pellarel.com.hdbitvision.ui.fragment.SelectWifiFragment;
import pellarel.com.hdbitvision.ui.fragment.SerialBindDeviceFragment;
import pellarel.com.hdbitvision.ui.fragment.TipsFragment;
import pellarel.com.hdbitvision.ui.fragment.WifiDeviceListFragment;

/** Adding a camera that is not yet on the Wi-Fi, by Wi-Fi smart link or the device hotspot. */
public class WifiAddTest extends AppTestCase {

    @Before
    public void freshDevices() {
        // Runs before each test, so each scenario adds its own devices to NativeMediaPlayer.
        NativeMediaPlayer.reset();
    }

    @Test
    public void smartLink_cameraJoinsThePhonesWifiAndIsBound_aShortWifiPasswordIsRefused() throws Exception {
        String serial = "1002000000022";
        // joinsByWifiLink is set on the device that addDevice returns. The serial is registered
        // with the cloud here because binding it comes later in the test.
        NativeMediaPlayer.addDevice(serial, "IPC", 1, "admin", "wl2022", false, false, "127.0.0.1", 34622)
                .joinsByWifiLink = true;
        cloudCall("/device/register", new JSONObject().put("serial", serial).put("type", "IPC").put("channels", 1), null);
        // a Wi-Fi name and password may hold quotes and backslashes
        phoneOn("Cafe \"Blue\"");
        MainActivity main = openAddDevice("wifi22@example.com");

        // "home1" is five characters long. The test expects err_request_failed, the tips page
        // still in the right pane and the camera still offline.
        sendWifi(main, "Cafe \"Blue\"", "home1");
        assertEquals(main.getString(R.string.err_request_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(right(main) instanceof TipsFragment);
        assertFalse(NativeMediaPlayer.getDevice(serial).online);
        // Back returns to the add page, so the second sendWifi starts again from the Wi-Fi mode
        // row.
        clickText(right(main).getView(), main.getString(R.string.ui2_title_back));

        // The password mixes a quote and a backslash, and the next assertion checks that the
        // camera got the SSID with its quotes intact.
        sendWifi(main, "Cafe \"Blue\"", "my\"home\\pw");
        assertEquals("Cafe \"Blue\"", NativeMediaPlayer.getDevice(serial).wifiSsid);
        // main is reassigned because recreate returns a new activity. The cast on the next line
        // checks that the found-devices list is back in the right pane.
        main = recreate(main);   // the system rebuilds the screen, as after a process restore
        WifiDeviceListFragment found = (WifiDeviceListFragment) right(main);
        // Tapping the serial opens the bind form with the serial already filled in. The account
        // and password typed next are the ones given to addDevice.
        clickText(found.getView(), serial);
        SerialBindDeviceFragment bind = (SerialBindDeviceFragment) right(main);
        assertEquals(serial, field(bind, R.id.sn_serial_input).getText().toString());
        field(bind, R.id.sn_account_input).setText("admin");
        field(bind, R.id.sn_pwd_input).setText("wl2022");
        click(bind.getView().findViewById(R.id.submit));
        nameAndFinish(main, "Garage");
        clickText(main, "My devices");
        assertTrue(shownText(main), shownText(main).contains("Garage"));
    }

    @Test
    public void hotspot_cameraIsToldTheHomeWifiAndIsBound_aWrongDevicePasswordIsRefused() throws Exception {
        String serial = "1002000000023";
        // a camera that joined the LAN from its hotspot before
        NativeMediaPlayer.addDevice("1002000000021", "IPC", 1, "admin", "ap2021", true, true, "127.0.0.1", 34571);
        NativeMediaPlayer.addDevice(serial, "IPC", 1, "admin", "ap2023", false, false, "127.0.0.2", 34567)
                .apMode = true;
        cloudCall("/device/register", new JSONObject().put("serial", serial).put("type", "IPC").put("channels", 1), null);
        phoneOn("HomeNet");
        // The scan holds the home network, secured with WPA2, and the camera's hotspot, whose
        // capabilities carry no security flag.
        wifi().setScanResults(scan("HomeNet", "[WPA2-PSK-CCMP][ESS]", "HSIPC-2000000023", "[ESS]"));
        MainActivity main = openAddDevice("wifi23@example.com");

        click(main.findViewById(R.id.ap_mode_ll));
        // only the device hotspots are listed; the open one is joined at once
        String listed = shownText(main);
        assertFalse(listed, listed.contains("HomeNet"));
        clickText(right(main).getView(), "HSIPC-2000000023");
        SerialBindDeviceFragment bind = (SerialBindDeviceFragment) right(main);
        assertEquals(serial, field(bind, R.id.sn_serial_input).getText().toString());
        field(bind, R.id.sn_account_input).setText("admin");
        // "admin" is not the device password "ap2023", so submitting must show
        // device_account_password_error and leave the form open for a retry.
        field(bind, R.id.sn_pwd_input).setText("admin");
        click(bind.getView().findViewById(R.id.submit));
        assertEquals(main.getString(R.string.device_account_password_error), ShadowToast.getTextOfLatestToast());

        field(bind, R.id.sn_pwd_input).setText("ap2023");
        click(bind.getView().findViewById(R.id.submit));
        SelectWifiFragment select = (SelectWifiFragment) right(main);
        // After a correct password the app asks which network the camera should join. Picking
        // HomeNet with its password sends both to the camera.
        clickText(select.getView(), "HomeNet");
        // a WPA password may hold quotes
        ((EditText) select.getView().findViewById(R.id.wifi_pwd)).setText("home\"12345");
        clickText(select.getView(), main.getString(R.string.next));
        NativeMediaPlayer.SimDevice device = NativeMediaPlayer.getDevice(serial);
        assertTrue(device.online && !device.apMode);
        assertEquals("HomeNet", device.wifiSsid);
        // After joining, the device is also found under its "ip:port" key, and it is the same
        // object as the one found by serial.
        assertEquals(device, NativeMediaPlayer.getDevice(device.ip + ":" + device.port));
        // and the phone is back on its own Wi-Fi
        WifiConfiguration home = wifi().getWifiConfiguration(wifi().getLastEnabledNetwork().first);
        // Android stores a WifiConfiguration SSID and pre-shared key inside double quotes, so the
        // expected values wrap the raw text and leave the inner quote as it is.
        assertEquals("\"HomeNet\"", home.SSID);
        assertEquals("\"home\"12345\"", home.preSharedKey);
        nameAndFinish(main, "Shed");
        clickText(main, "My devices");
        assertTrue(shownText(main), shownText(main).contains("Shed"));
    }

    @Test
    public void securedHotspot_joinedWithTheTypedPassword_opensTheDeviceForm_anEmptyPasswordIsRefused() throws Exception {
        String serial = "1002000000025";
        NativeMediaPlayer.addDevice(serial, "IPC", 1, "admin", "ap2025", false, false, "127.0.0.2", 34567)
                .apMode = true;
        phoneOn("HomeNet");
        // The only scan result is a WPA2 hotspot, so the app must ask for its password rather than
        // join it at once.
        wifi().setScanResults(scan("HSIPC-2000000025", "[WPA2-PSK-CCMP][ESS]"));
        MainActivity main = openAddDevice("wifi25@example.com");
        click(main.findViewById(R.id.ap_mode_ll));
        clickText(right(main).getView(), "HSIPC-2000000025");

        InputWifiPwdFragment input = (InputWifiPwdFragment) right(main);
        // Next with an empty password must show input_wifi_pwd and must not join.
        clickText(input.getView(), main.getString(R.string.next));
        assertEquals(main.getString(R.string.input_wifi_pwd), ShadowToast.getTextOfLatestToast());
        field(input, R.id.wifi_psd_input).setText("hs-2025-key");
        clickText(input.getView(), main.getString(R.string.next));
        // The last enabled network is the hotspot with the typed key, both stored quoted, and
        // after that the bind form opens with the serial.
        WifiConfiguration joined = wifi().getWifiConfiguration(wifi().getLastEnabledNetwork().first);
        assertEquals("\"HSIPC-2000000025\"", joined.SSID);
        assertEquals("\"hs-2025-key\"", joined.preSharedKey);
        SerialBindDeviceFragment bind = (SerialBindDeviceFragment) right(main);
        assertEquals(serial, field(bind, R.id.sn_serial_input).getText().toString());
    }

    @Test
    public void hotspotThePhoneCannotJoin_isReported_andTheListStays() throws Exception {
        NativeMediaPlayer.addDevice("1002000000026", "IPC", 1, "admin", "ap2026", false, false, "127.0.0.2", 34567)
                .apMode = true;
        phoneOn("HomeNet");
        wifi().setScanResults(scan("HSIPC-2000000026", "[ESS]"));
        // Makes addNetwork on the shadow fail, so joining the open hotspot fails. The test expects
        // err_request_failed and the hotspot list still in the right pane.
        wifi().setAddNetworkFailure();
        MainActivity main = openAddDevice("wifi26@example.com");
        click(main.findViewById(R.id.ap_mode_ll));
        clickText(right(main).getView(), "HSIPC-2000000026");
        assertEquals(main.getString(R.string.err_request_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(right(main) instanceof SearchLocalDeviceFragment);
    }

    @Test
    public void phoneWifiOff_theWifiAddPageSaysSo() throws Exception {
        // Here Wi-Fi is disabled and phoneOn is never called, so tapping the Wi-Fi mode row must
        // only show wifi_closed.
        wifi().setWifiState(WifiManager.WIFI_STATE_DISABLED);
        MainActivity main = openAddDevice("wifi27@example.com");
        click(main.findViewById(R.id.wifi_mode_ll));
        assertEquals(main.getString(R.string.wifi_closed), ShadowToast.getTextOfLatestToast());
    }

    /** From the Wi-Fi add page: the phone's Wi-Fi, its password, then the tips page's "next". */
    private void sendWifi(MainActivity main, String ssid, String password) {
        click(main.findViewById(R.id.wifi_mode_ll));
        Fragment byWifi = right(main);
        // The Wi-Fi page must already show the network set by phoneOn before anything is typed.
        assertEquals(ssid, ((TextView) byWifi.getView().findViewById(R.id.wifi_name)).getText().toString());
        clickText(byWifi.getView(), main.getString(R.string.next));
        InputWifiPwdFragment input = (InputWifiPwdFragment) right(main);
        field(input, R.id.wifi_psd_input).setText(password);
        clickText(input.getView(), main.getString(R.string.next));
        // The third "next" is the tips page's. Callers check the outcome after this returns.
        clickText(right(main).getView(), main.getString(R.string.next));
    }

    private void nameAndFinish(MainActivity main, String name) {
        // The settings page is expected in the right pane after a bind, and the cast fails if
        // anything else is there.
        AddDeviceSettingFragment setting = (AddDeviceSettingFragment) right(main);
        click(setting.getView().findViewById(R.id.set_device_name_layout));
        // The name goes into the latest popup window recorded by the application shadow, which is
        // the edit dialog opened by the tap before.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((TextView) popup.getContentView().findViewById(R.id.ui_edit_input)).setText(name);
        click(popup.getContentView().findViewById(R.id.ui_edit_sure));
        // The group picker is set to "My devices" and confirmed, then "finish" ends the flow.
        click(setting.getView().findViewById(R.id.choose_group_layout));
        Fragment groups = right(main);
        clickText(groups.getView(), "My devices");
        clickText(groups.getView(), main.getString(R.string.sure));
        clickText(right(main).getView(), main.getString(R.string.finish));
    }

    private MainActivity openAddDevice(String email) throws Exception {
        StringCache.getInstance().addCache("key_agree_start_app", "agree_start_sure");
        registerAccount(email, "Wf123456");
        loginAndKeep(email, "Wf123456");
        // Android needs a location permission before an app may read the Wi-Fi name or scan
        // results, so both are granted before launch.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // Follows LoadingActivity to MainActivity, then opens the device tab and its add page.
        MainActivity main = next(launch(LoadingActivity.class), MainActivity.class);
        click(main.findViewById(R.id.rb_device));
        click(main.findViewById(R.id.add_device));
        return main;
    }

    private static ShadowWifiManager wifi() {
        // Returns the shadow of the application's WifiManager, through which the tests set Wi-Fi
        // state, connection info, scan results and failures.
        return shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE));
    }

    /** The phone is on the Wi-Fi network ssid. */
    private static void phoneOn(String ssid) {
        // Enables Wi-Fi and installs a WifiInfo whose SSID is ssid as the current connection.
        // phoneWifiOff skips this and disables Wi-Fi instead.
        wifi().setWifiState(WifiManager.WIFI_STATE_ENABLED);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setRssi(-60);
        wifi().setConnectionInfo(info);
    }

    /** Scan results: pairs of SSID and capabilities. */
    private static List<ScanResult> scan(String... ssidAndCaps) {
        List<ScanResult> list = new ArrayList<>();
        // Steps two entries at a time, and an odd count throws ArrayIndexOutOfBoundsException at
        // the last SSID. For example, scan("A", "[ESS]", "B", "[WPA2-PSK-CCMP][ESS]") gives two
        // results, A open and B secured, both at level -50.
        for (int i = 0; i < ssidAndCaps.length; i += 2) {
            ScanResult r = new ScanResult();
            r.SSID = ssidAndCaps[i];
            r.capabilities = ssidAndCaps[i + 1];
            r.level = -50;
            list.add(r);
        }
        return list;
    }

    private static Fragment right(MainActivity main) {
        // Searches the activity's top-level fragments for DeviceFragment and returns whatever its
        // child manager holds in R.id.fragment_right, which is null if that container is empty. If
        // there is no device tab, the test fails.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DeviceFragment) {
                return f.getChildFragmentManager().findFragmentById(R.id.fragment_right);
            }
        }
        throw new AssertionError("no device tab");
    }

    private static EditText field(Fragment f, int id) {
        // The ids name TextInputLayout wrappers, so the EditText inside is returned.
        return ((TextInputLayout) f.getView().findViewById(id)).getEditText();
    }



    private void click(View view) {
        view.performClick();
        // settle() follows the click, so the next lookup sees the screen the click led to.
        settle();
    }
}
