package pellarel.com.hdbitvision.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlenia.lsplat.hdbv.R;

import org.json.JSONArray;
import org.junit.Test;

import java.lang.reflect.Field;

import pellarel.com.hdbitvision.ui.activity.MainActivity;
import pellarel.com.hdbitvision.ui.fragment.DeviceListFragment;

/** J12: the device tree with online counts, reordered by drag. */
public class DeviceListTest extends DeviceTestCase {

    @Test
    public void treeShowsGroupsDevicesChannels_andDragReordersDevicesAndChannels() throws Exception {
        announce("IPC2000000011", "IPC", 1);
        announce("NVR2000000011", "NVR", 4);
        registerAccount("list@example.com", "List12345");
        bindDevice("list@example.com", "List12345", "IPC2000000011", "Porch");
        bindDevice("list@example.com", "List12345", "NVR2000000011", "Hall");
        MainActivity main = openDevices("list@example.com", "List12345");

        assertTrue(shownText(main), shownText(main).contains("My devices\n2/2"));
        clickText(main, "My devices");
        clickText(main, "Hall");
        String shown = shownText(main);
        assertTrue(shown, shown.indexOf("Porch") < shown.indexOf("Hall") && shown.contains("CH4"));

        drag(main, "Hall", "Porch");
        shown = shownText(main);
        assertTrue(shown, shown.indexOf("Hall") < shown.indexOf("Porch"));
        assertEquals("NVR2000000011", ownDevices("list@example.com", "List12345").getJSONObject(0).getString("device_id"));

        drag(main, "CH3", "CH1");
        JSONArray channels = ownDevices("list@example.com", "List12345").getJSONObject(0).getJSONArray("channel_list");
        assertEquals(3, channels.getJSONObject(0).getInt("channel"));
    }

    private static JSONArray ownDevices(String email, String pwd) throws Exception {
        return cloudGroup(email, pwd, "My devices").getJSONArray("devices");
    }

    /** A long press on one row, a move over another row, then the finger lifts. */
    private void drag(MainActivity main, String dragged, String target) throws Exception {
        RecyclerView list = main.findViewById(R.id.device_list);
        RecyclerView.ViewHolder from = row(list, dragged);
        RecyclerView.ViewHolder to = row(list, target);
        Field field = DeviceListFragment.class.getDeclaredField("mSimpleItemTouchCallback");
        field.setAccessible(true);
        ItemTouchHelper.Callback callback = (ItemTouchHelper.Callback) field.get(fragment(main, DeviceListFragment.class));
        from.itemView.performLongClick();
        assertTrue(callback.onMove(list, from, to));
        callback.clearView(list, from);
        settle();
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (shows(child, text)) {
                return list.getChildViewHolder(child);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    private static boolean shows(View view, String text) {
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
