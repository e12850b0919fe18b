/*
 * Checks the device tree: group rows with online and total counts, groups that expand to devices
 * and an NVR's channels, and drag-and-drop reordering that is stored in the cloud. drag plays a
 * long press, ten moves and a lift on the list, with the main looper idled between events. row and
 * shows find a list row by its visible text. touchCallback reads the list fragment's private
 * ItemTouchHelper callback by reflection, so a move between groups can be tested directly through
 * onMove.
 */
package pellarel.com.hdbitvision.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlenia.lsplat.hdbv.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.lang.reflect.Field;
import java.time.Duration;

import pellarel.com.hdbitvision.ui.activity.MainActivity;
import pellarel.com.hdbitvision.ui.fragment.DeviceListFragment;

/** The device tree with online counts, reordered by drag. */
public class DeviceListTest extends DeviceTestCase {

    @Test
    public void treeShowsGroupsDevicesChannels_andDragReordersDevicesAndChannels() throws Exception {
        announce("1002000000011", "IPC", 1);
        announce("2002000000011", "NVR", 4);
        registerAccount("list@example.com", "List12345");
        bindDevice("list@example.com", "List12345", "1002000000011", "Porch");
        bindDevice("list@example.com", "List12345", "2002000000011", "Hall");
        // The third device is bound but never announced, so only two of the three count as online
        // and the group is expected to read 2/3.
        bindDevice("list@example.com", "List12345", "1001000000002", "Loft");
        MainActivity main = openDevices("list@example.com", "List12345");

        assertTrue(shownText(main), shownText(main).contains("My devices\n2/3"));
        clickText(main, "My devices");
        // Expanding the four-channel NVR lists its channels up to CH4.
        clickText(main, "Hall");
        String shown = shownText(main);
        // Devices are expected in the order they were bound, Porch before Hall.
        assertTrue(shown, shown.indexOf("Porch") < shown.indexOf("Hall") && shown.contains("CH4"));

        drag(main, "Hall", "Porch");
        shown = shownText(main);
        assertTrue(shown, shown.indexOf("Hall") < shown.indexOf("Porch"));
        // The new order is also stored: Hall's serial is now first in the cloud's My devices list.
        assertEquals("2002000000011", ownDevices("list@example.com", "List12345").getJSONObject(0).getString("device_id"));

        // Hall is now the first device, so its channel_list is read, and CH3 dragged over CH1
        // should lead it.
        drag(main, "CH3", "CH1");
        JSONArray channels = ownDevices("list@example.com", "List12345").getJSONObject(0).getJSONArray("channel_list");
        assertEquals(3, channels.getJSONObject(0).getInt("channel"));
    }

    @Test
    public void groupDraggedOverAnother_takesItsPlace_butADeviceStaysInItsGroup() throws Exception {
        announce("1002000000012", "IPC", 1);
        announce("1002000000013", "IPC", 1);
        registerAccount("order@example.com", "Order1234");
        bindDevice("order@example.com", "Order1234", "1002000000012", "Attic");
        bindDevice("order@example.com", "Order1234", "1002000000013", "Cellar");
        String token = token("order@example.com", "Order1234");
        cloudCall("/group/create", new JSONObject().put("cate_name", "Yard"), token);
        // Cellar is moved into Yard through the cloud, so each group holds one device.
        cloudCall("/device/move", new JSONObject().put("device_id", "1002000000013").put("cate_id",
                cloudGroup("order@example.com", "Order1234", "Yard").getString("cate_id")), token);
        MainActivity main = openDevices("order@example.com", "Order1234");

        drag(main, "Yard", "My devices");
        JSONArray groups = cloudGroups("order@example.com", "Order1234");
        // After the drag Yard is expected at index 1 of the cloud's group list and above My
        // devices on screen.
        assertEquals("Yard", groups.getJSONObject(1).getString("cate_name"));
        String shown = shownText(main);
        assertTrue(shown, shown.indexOf("Yard") < shown.indexOf("My devices"));

        // Both groups are expanded so that both device rows are attached to the list.
        clickText(main, "My devices");
        clickText(main, "Yard");
        RecyclerView list = main.findViewById(R.id.device_list);
        // onMove is called directly with Cellar, from Yard, over Attic, from My devices; false
        // means the drop is refused and the device stays in its group.
        assertFalse(touchCallback(main).onMove(list, row(list, "Cellar"), row(list, "Attic")));
    }

    /**
     * Devices of the My devices group in the cloud's order; this throws a NullPointerException if
     * that group is missing.
     */
    private static JSONArray ownDevices(String email, String pwd) throws Exception {
        return cloudGroup(email, pwd, "My devices").getJSONArray("devices");
    }

    /** A finger long-presses one row, moves it up over another row and lifts. */
    private void drag(MainActivity main, String dragged, String target) {
        RecyclerView list = main.findViewById(R.id.device_list);
        View from = row(list, dragged).itemView;
        // The press starts at the vertical centre of the dragged row.
        float y = from.getY() + from.getHeight() / 2f;
        // The lift point is 2 px above the target row's top, so the dragged row ends up over that
        // row's upper edge.
        float toY = row(list, target).itemView.getY() - 2;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y, 0));
        // The main looper is idled past the long-press timeout plus 100 ms, so the held press
        // counts as a long press and the drag can start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        for (int i = 1; i <= 10; i++) {
            // Each of the ten moves covers a tenth of the way; at i = 5 the finger is halfway
            // between y and toY.
            list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 20, y + (toY - y) * i / 10, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 20, toY, 0));
        settle();
    }

    private static ItemTouchHelper.Callback touchCallback(MainActivity main) throws Exception {
        // The field is looked up by name, so renaming it in DeviceListFragment makes this throw
        // NoSuchFieldException.
        Field field = DeviceListFragment.class.getDeclaredField("mSimpleItemTouchCallback");
        field.setAccessible(true);
        return (ItemTouchHelper.Callback) field.get(fragment(main, DeviceListFragment.class));
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, String text) {
        // Only the rows currently attached are scanned, so a row scrolled out of view is not found
        // and the method throws.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (shows(child, text)) {
                return list.getChildViewHolder(child);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    private static boolean shows(View view, String text) {
        // A match must be a shown TextView whose whole text equals the given text; a row that only
        // contains the text as part of a longer one does not match.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
