package pellarel.com.hdbitvision.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlenia.lsplat.hdbv.R;
import com.pellarel.lsapc.lsacore.sapi.sharedPreferences.StringCache;
import com.xc.p2pVideo.NativeMediaPlayer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import pellarel.com.hdbitvision.AppTestCase;
import pellarel.com.hdbitvision.ui.activity.LoadingActivity;
import pellarel.com.hdbitvision.ui.activity.MainActivity;
import pellarel.com.hdbitvision.ui.fragment.DeviceFragment;
import pellarel.com.hdbitvision.ui.fragment.DeviceListFragment;

/** J12: the device tree with online counts, reordered by drag (a tablet screen, so the whole tree shows). */
@Config(qualifiers = "w1280dp-h800dp-land")
public class DeviceListTest extends AppTestCase {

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

    static void announce(String serial, String type, int channels) throws Exception {
        NativeMediaPlayer.addDevice(serial, type, channels, "admin", "admin123", true, false, "127.0.0.1", 34600);
        cloudCall("/device/register", new JSONObject().put("serial", serial)
                .put("type", type + "_1").put("channels", channels), null);
    }

    private MainActivity openDevices(String email, String pwd) throws Exception {
        StringCache.getInstance().addCache("key_agree_start_app", "agree_start_sure");
        loginAndKeep(email, pwd);
        MainActivity main = next(launch(LoadingActivity.class), MainActivity.class);
        main.findViewById(R.id.rb_device).performClick();
        settle();
        return main;
    }

    private static JSONArray ownDevices(String email, String pwd) throws Exception {
        String token = cloudCall("/account/login", new JSONObject().put("account", email).put("password", pwd), null)
                .getJSONObject("data").getString("token");
        JSONArray groups = cloudCall("/device/list", new JSONObject(), token).getJSONArray("data");
        for (int i = 0; i < groups.length(); i++) {
            if (groups.getJSONObject(i).getString("cate_name").equals("My devices")) {
                return groups.getJSONObject(i).getJSONArray("devices");
            }
        }
        throw new AssertionError(groups.toString());
    }

    /** A long press on one row, a move over another row, then the finger lifts. */
    private void drag(MainActivity main, String dragged, String target) throws Exception {
        RecyclerView list = main.findViewById(R.id.device_list);
        RecyclerView.ViewHolder from = row(list, dragged);
        RecyclerView.ViewHolder to = row(list, target);
        ItemTouchHelper.Callback callback = touchCallback(main);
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

    private static ItemTouchHelper.Callback touchCallback(MainActivity main) throws Exception {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DeviceFragment) {
                for (Fragment child : f.getChildFragmentManager().getFragments()) {
                    if (child instanceof DeviceListFragment) {
                        Field field = DeviceListFragment.class.getDeclaredField("mSimpleItemTouchCallback");
                        field.setAccessible(true);
                        return (ItemTouchHelper.Callback) field.get(child);
                    }
                }
            }
        }
        throw new AssertionError("no device list");
    }
}
