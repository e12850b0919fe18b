package pellarel.com.hdbitvision.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.fenlenia.lsplat.hdbv.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import pellarel.com.hdbitvision.ui.activity.MainActivity;
import pellarel.com.hdbitvision.ui.fragment.AddDeviceSettingFragment;
import pellarel.com.hdbitvision.ui.fragment.DeviceGroupEditFragment;
import pellarel.com.hdbitvision.ui.fragment.SerialBindDeviceFragment;

/** J21, J25, J26: adding devices by serial number, by address, and from a share. */
public class AddDeviceTest extends DeviceTestCase {

    @Test
    public void bySerial_withAccountPasswordAndCode_namedIntoAGroup() throws Exception {
        announce("IPC2000000031", "IPC", 1);
        cloudCall("/device/register", new JSONObject().put("serial", "IPC2000000031").put("verify", "K7Q2"), null);
        registerAccount("serial@example.com", "Serial123");
        cloudCall("/group/create", new JSONObject().put("cate_name", "Yard"), token("serial@example.com", "Serial123"));
        MainActivity main = openDevices("serial@example.com", "Serial123");

        clickText(main, "Add device");
        click(main.getWindow().getDecorView(), R.id.sn_login_ll);
        type(popup(), R.id.ui_edit_input, "IPC2000000031");
        click(popup(), R.id.ui_edit_sure);
        View bind = fragment(main, SerialBindDeviceFragment.class).getView();
        assertTrue(bind.findViewById(R.id.sn_code_input).isShown());
        type(bind, R.id.sn_account_input, "admin");
        type(bind, R.id.sn_pwd_input, "admin999");
        type(bind, R.id.sn_code_input, "K7Q2");
        click(bind, R.id.submit);
        assertEquals("Device account or password is wrong", ShadowToast.getTextOfLatestToast());

        type(bind, R.id.sn_pwd_input, "admin123");
        click(bind, R.id.submit);
        View setting = fragment(main, AddDeviceSettingFragment.class).getView();
        click(setting, R.id.set_device_name_layout);
        type(popup(), R.id.ui_edit_input, "Front door");
        click(popup(), R.id.ui_edit_sure);
        click(setting, R.id.choose_group_layout);
        View groups = fragment(main, DeviceGroupEditFragment.class).getView();
        shownView(groups, "Yard").performClick();
        settle();
        clickText(main, "OK");
        clickText(main, "Finish");

        JSONObject device = cloudGroup("serial@example.com", "Serial123", "Yard").getJSONArray("devices").getJSONObject(0);
        assertEquals("IPC2000000031 Front door admin123", device.getString("device_id") + " "
                + device.getString("device_name") + " " + device.getString("local_pwd"));
        assertTrue(shownText(main), shownText(main).contains("Yard\n1/1"));
    }
}
