/*
 * Keeps a playing channel as a favourite from the live view, then renames and deletes it from the
 * Favourites details, checking the cloud's Favourites group after each step. The second half adds
 * an NVR channel favourite straight through the cloud. It checks that this favourite appears once
 * the list refreshes after a delete, and that renaming a favourite already removed in the cloud
 * does not bring it back.
 */
package pellarel.com.hdbitvision.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.fenlenia.lsplat.hdbv.R;
import com.pellarel.lsapc.lsacore.sapi.sharedPreferences.StringCache;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import pellarel.com.hdbitvision.ui.activity.LoadingActivity;
import pellarel.com.hdbitvision.ui.activity.MainActivity;
import pellarel.com.hdbitvision.ui.fragment.FavoritesDetailFragment;

/** Keep a playing channel as a favourite, rename it and delete it. */
public class FavoriteTest extends DeviceTestCase {

    @Test
    public void keepPlayingDeviceAsFavourite_renameAndDeleteIt() throws Exception {
        announce("1002000000061", "IPC", 1);
        registerAccount("fav@example.com", "Fav123456");
        bindDevice("fav@example.com", "Fav123456", "1002000000061", "Gate");
        // The test logs in itself instead of calling openDevices, which would switch to the Device
        // tab, so the app stays on the live view.
        StringCache.getInstance().addCache("key_agree_start_app", "agree_start_sure");
        loginAndKeep("fav@example.com", "Fav123456");
        MainActivity main = next(launch(LoadingActivity.class), MainActivity.class);

        // Tapping the first cell selects it before a channel is chosen for it from Gate's row.
        tap(firstCell(main));
        clickText(main, "My devices");
        click(deviceRow(main, "Gate"), R.id.nvr_choose_img);
        clickText(main, "OK");
        // "Close all" is expected on screen once the channel is playing.
        assertTrue(shownText(main), shownText(main).contains("Close all"));
        click(main.getWindow().getDecorView(), R.id.favorite_real);
        JSONArray favourites = new JSONArray();
        // The cloud is polled up to 30 times, 100 ms apart, about 3 s in all. If the list is still
        // empty after that, getJSONObject(0) below throws.
        for (int i = 0; i < 30 && favourites.length() == 0; i++) {  // the player keeps it from its own thread
            Thread.sleep(100);
            settle();
            favourites = cloudGroup("fav@example.com", "Fav123456", "Favourites").getJSONArray("devices");
        }
        assertEquals("Gate", favourites.getJSONObject(0).getString("name"));

        main.findViewById(R.id.rb_device).performClick();
        settle();
        clickText(main, "Favourites");
        clickText(main, "Details");
        View page = fragment(main, FavoritesDetailFragment.class).getView();
        click(page, R.id.device_name_relay);
        // A name of a single space is refused with a toast.
        type(popup(), R.id.ui_edit_input, " ");
        click(popup(), R.id.ui_edit_sure);
        assertEquals("Please set the device name", ShadowToast.getTextOfLatestToast());
        type(popup(), R.id.ui_edit_input, "Front gate");
        click(popup(), R.id.ui_edit_sure);
        assertEquals("Front gate", cloudGroup("fav@example.com", "Fav123456", "Favourites")
                .getJSONArray("devices").getJSONObject(0).getString("name"));
        // Reopening the details from the renamed row shows that both the list and the details page
        // carry the new name.
        click(deviceRow(main, "Front gate"), R.id.device_info);
        assertEquals("Front gate", ((TextView) fragment(main, FavoritesDetailFragment.class).getView()
                .findViewById(R.id.device_name)).getText().toString());

        // an NVR channel kept on another phone, listed when the list refreshes after the delete below
        announce("2002000000061", "NVR", 4);
        // The NVR is bound and its channel 3 is kept as a favourite through the cloud only, so the
        // app is not told.
        bindDevice("fav@example.com", "Fav123456", "2002000000061", "Yard");
        cloudCall("/favorite/add", new JSONObject().put("device_id", "2002000000061").put("channel_id", 3)
                .put("name", "Yard 3"), token("fav@example.com", "Fav123456"));
        clickText(main, "Delete");
        click(popup(), R.id.sure);
        // After Gate is deleted, the cloud is expected to hold exactly one favourite, the NVR
        // channel.
        assertEquals(1, cloudGroup("fav@example.com", "Fav123456", "Favourites").getJSONArray("devices").length());
        assertFalse(shownText(main), shownText(main).contains("Front gate"));

        clickText(main, "Yard 3");
        // The expanded favourite is expected to list only its kept channel, CH3.
        assertTrue(shownText(main), shownText(main).contains("CH3") && !shownText(main).contains("CH1"));
        // dropped on the other phone, then renamed here: it stays dropped
        click(deviceRow(main, "Yard 3"), R.id.device_info);
        assertEquals("CH3", ((TextView) fragment(main, FavoritesDetailFragment.class).getView()
                .findViewById(R.id.channel_name)).getText().toString());
        // The favourite is removed in the cloud while the app still shows it.
        cloudCall("/favorite/delete", new JSONObject().put("device_id", "2002000000061").put("channel_id", 3),
                token("fav@example.com", "Fav123456"));
        click(fragment(main, FavoritesDetailFragment.class).getView(), R.id.device_chanel_name);
        type(popup(), R.id.ui_edit_input, "Yard three");
        click(popup(), R.id.ui_edit_sure);
        // Renaming it in the app afterwards is expected to leave the cloud with no favourites.
        assertEquals(0, cloudGroup("fav@example.com", "Fav123456", "Favourites").getJSONArray("devices").length());
    }
}
