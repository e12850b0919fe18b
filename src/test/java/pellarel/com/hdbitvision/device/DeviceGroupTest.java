/*
 * Drives the tablet device-edit page through its buttons and popups, and checks each outcome both
 * on screen and in the cloud's group list read through cloudGroup. One test walks a single group
 * through create, rename and delete, another checks the two refusals the page gives, and the last
 * moves a bound device into a second group from its Details page. Each test registers a separate
 * account, so no test sees another's groups.
 */
package pellarel.com.hdbitvision.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.fenlenia.lsplat.hdbv.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import pellarel.com.hdbitvision.ui.activity.MainActivity;
import pellarel.com.hdbitvision.ui.fragment.DeviceGroupEditFragment;

/** Create, rename and delete a group; move a device to another group. */
public class DeviceGroupTest extends DeviceTestCase {

    @Test
    public void createRenameDeleteGroup() throws Exception {
        registerAccount("groups@example.com", "Group1234");
        MainActivity main = openDevices("groups@example.com", "Group1234");
        clickText(main, "Edit device");
        View page = fragment(main, DeviceGroupEditFragment.class).getView();

        clickText(main, "Create");
        // A name of only spaces is refused with a toast.
        type(popup(), R.id.ui_edit_input, "  ");
        click(popup(), R.id.ui_edit_sure);
        assertEquals("Please enter a group name", ShadowToast.getTextOfLatestToast());
        // The padded name is expected back trimmed: cloudGroup compares names with equals, so it
        // finds "Garage" only if the spaces were dropped.
        type(popup(), R.id.ui_edit_input, " Garage ");
        click(popup(), R.id.ui_edit_sure);
        assertNotNull(cloudGroup("groups@example.com", "Group1234", "Garage"));
        // An empty group is expected to show its name followed by 0/0.
        assertTrue(shownText(main), shownText(main).contains("Garage\n0/0"));

        // shownView returns the nearest clickable view showing the name, and the pencil icon is
        // looked up from that view's parent.
        View row = (View) shownView(page, "Garage").getParent();
        click(row, R.id.edit_device_group_img);
        type(popup(), R.id.ui_edit_input, "Carport");
        click(popup(), R.id.ui_edit_sure);
        // The old name is gone from the cloud after the rename.
        assertNull(cloudGroup("groups@example.com", "Group1234", "Garage"));
        assertTrue(shownText(main), shownText(main).contains("Carport\n0/0"));

        // Delete acts on the selected group, so the group is clicked first; without a selection
        // the page only toasts, as the next test shows.
        shownView(page, "Carport").performClick();
        settle();
        click(page, R.id.delete_group_rel);
        click(popup(), R.id.sure);
        assertNull(cloudGroup("groups@example.com", "Group1234", "Carport"));
        assertFalse(shownText(main), shownText(main).contains("Carport"));
    }

    @Test
    public void deleteNeedsAChosenGroup_andTheSharedGroupCannotBeChosen() throws Exception {
        registerAccount("groups2@example.com", "Group1234");
        MainActivity main = openDevices("groups2@example.com", "Group1234");
        clickText(main, "Edit device");
        View page = fragment(main, DeviceGroupEditFragment.class).getView();
        // Nothing has been selected yet on this fresh page.
        click(page, R.id.delete_group_rel);
        assertEquals("Please select a group first", ShadowToast.getTextOfLatestToast());
        // The shared group cannot be selected and answers with a toast instead.
        shownView(page, "Shared with me").performClick();
        settle();
        assertEquals("Default groups cannot be edited", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moveDeviceToAnotherGroup_fromItsDetails() throws Exception {
        announce("1002000000021", "IPC", 1);
        registerAccount("move@example.com", "Move12345");
        bindDevice("move@example.com", "Move12345", "1002000000021", "Shed");
        // The group is created directly in the cloud, so the app already lists it when it opens.
        cloudCall("/group/create", new JSONObject().put("cate_name", "Yard"), token("move@example.com", "Move12345"));
        MainActivity main = openDevices("move@example.com", "Move12345");
        clickText(main, "My devices");
        clickText(main, "Details");
        // The group row on the Details page opens a popup of groups, and picking Yard moves the
        // device there.
        click(main.getWindow().getDecorView(), R.id.group_relay);
        shownView(popup(), "Yard").performClick();
        settle();

        // The moved device is expected as the first and only entry of Yard's devices.
        assertEquals("1002000000021", cloudGroup("move@example.com", "Move12345", "Yard")
                .getJSONArray("devices").getJSONObject(0).getString("device_id"));
        // Its one online device leaves My devices at 0/0 and puts Yard at 1/1.
        assertTrue(shownText(main), shownText(main).contains("My devices\n0/0") && shownText(main).contains("Yard\n1/1"));
    }
}
