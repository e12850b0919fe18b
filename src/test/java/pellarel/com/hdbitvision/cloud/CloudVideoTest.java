/*
 * Tests cloud recordings and downloaded videos against the cloud server reached through cloudCall.
 * cloudDevice registers and binds a device and gives one channel a cloud-storage trial, and alarm
 * posts events that the app lists as recordings. start then logs in and opens the device list, and
 * the tests tap through the device page or the cloud device list and read the RecyclerView or
 * GridView adapters. Downloads are checked in the directory returned by
 * FileManager.getMediaVideoDir(4). Times are Unix seconds, and minute formats them the way the
 * tests search for them on screen.
 */
package pellarel.com.hdbitvision.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlenia.lsplat.hdbv.R;
import com.fenlenia.lsplat.work.file.FileManager;
import com.pellarel.lsapc.lsacore.sapi.sharedPreferences.StringCache;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import pellarel.com.hdbitvision.AppTestCase;
import pellarel.com.hdbitvision.ui.activity.CloudVideoPlayActivity;
import pellarel.com.hdbitvision.ui.activity.LoadingActivity;
import pellarel.com.hdbitvision.ui.activity.MainActivity;

/** Cloud recordings of a camera or an NVR channel, by date, downloaded, then managed among the downloads. */
public class CloudVideoTest extends AppTestCase {

    @Test
    public void recordingOfAnAlarm_listedOnTheCameraPage_andDownloaded() throws Exception {
        // An alarm two minutes ago, so the list must show exactly one recording with that minute.
        long at = System.currentTimeMillis() / 1000 - 120;
        account("cv1@example.com");
        cloudDevice("cv1@example.com", "1000000003601", "IPC_1", 1, "Porch", 1, at);
        MainActivity main = start("cv1@example.com");
        main.findViewById(R.id.device_info).performClick();
        settle();
        main.findViewById(R.id.cloud_video).performClick();
        settle();
        RecyclerView list = main.findViewById(R.id.cloud_video_recycle);
        assertEquals(shownText(main), 1, list.getAdapter().getItemCount());
        assertTrue(shownText(main), shownText(main).contains(minute(at)));
        TextView download = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ui2_cloud_video_download);
        assertEquals(main.getString(R.string.ui2_download), download.getText().toString());
        download.performClick();
        // The saved name begins with the serial and "&", and waitForFile polls for it.
        File file = waitForFile(FileManager.getMediaVideoDir(4), "1000000003601&");
        assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).startsWith("video "));
        settle();
        // The row's button is fetched again after settle rather than reused. It must now read
        // "downloaded" and be disabled.
        download = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ui2_cloud_video_download);
        assertEquals(main.getString(R.string.ui2_downloaded), download.getText().toString());
        assertFalse(download.isEnabled());

        // a tap on the recording plays it from the cloud
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        settle();
        CloudVideoPlayActivity play = next(main, CloudVideoPlayActivity.class);
        String played = String.valueOf(shadowOf((VideoView) play.findViewById(R.id.videoView)).getVideoURIString());
        assertTrue(played, played.startsWith("http://127.0.0.1:" + cloud.getPort() + "/"));
    }

    @Test
    public void cameraWithoutCloudStorage_hasNoCloudVideoRow() throws Exception {
        account("cv2@example.com");
        // The device is registered and bound, but /cloud/trial is never called, so it has no cloud
        // storage and the cloud video row must be hidden.
        cloudCall("/device/register", new JSONObject().put("serial", "1000000003602").put("type", "IPC_1").put("channels", 1), null);
        bindDevice("cv2@example.com", "Secret123", "1000000003602", "Shed");
        MainActivity main = start("cv2@example.com");
        main.findViewById(R.id.device_info).performClick();
        settle();
        assertFalse(main.findViewById(R.id.cloud_video).isShown());
    }

    @Test
    public void nvrChannelFromCloudDevices_recordingsByDate_emptyDateKeepsTheList() throws Exception {
        // Yesterday at 10:05 local time, that is midnight(-1) plus 36000 + 300 seconds.
        long yesterday = midnight(-1) + 10 * 3600 + 5 * 60;
        account("cv3@example.com");
        cloudDevice("cv3@example.com", "2000000003603", "NVR_1", 4, "Store", 2, yesterday);
        // Channel 2 holds the trial alarm from yesterday plus this one five minutes ago, so CH2
        // lists 2. The channel 1 alarm must not appear.
        alarm("2000000003603", 2, System.currentTimeMillis() / 1000 - 300);
        alarm("2000000003603", 1, System.currentTimeMillis() / 1000 - 200);   // channel 1 has no cloud storage
        MainActivity main = start("cv3@example.com");
        main.findViewById(R.id.cloud_device).performClick();
        settle();
        // Reached through the cloud device list: first the NVR row by its name, then its channel
        // row.
        tapRow(main, R.id.cloud_service_recycle, "Store");
        tapRow(main, R.id.cloud_service_recycle, "CH2");
        RecyclerView list = main.findViewById(R.id.cloud_video_recycle);
        assertEquals(shownText(main), 2, list.getAdapter().getItemCount());

        // Five days back has no recording, so the app shows no_record and keeps the two rows
        // already listed.
        pickDate(main, -5);
        assertEquals(main.getString(R.string.no_record), ShadowToast.getTextOfLatestToast());
        assertEquals(2, list.getAdapter().getItemCount());

        // Picking yesterday leaves only the 10:05 recording.
        pickDate(main, -1);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(shownText(main), shownText(main).contains(minute(yesterday)));
    }

    @Test
    public void moreThanAPage_pullingUpLoadsTheOlderOnes_untilNoneAreLeft() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        account("cv5@example.com");
        // The trial alarm at now - 3000 is the oldest. The loop adds 20 more at one-minute steps
        // after it, now - 2940 up to now - 1800, so there are 21 in all.
        cloudDevice("cv5@example.com", "1000000003605", "IPC_1", 1, "Lane", 1, now - 3000);
        for (int i = 1; i <= 20; i++) {
            alarm("1000000003605", 1, now - 3000 + i * 60);
        }
        MainActivity main = start("cv5@example.com");
        main.findViewById(R.id.device_info).performClick();
        settle();
        main.findViewById(R.id.cloud_video).performClick();
        settle();
        RecyclerView list = main.findViewById(R.id.cloud_video_recycle);
        assertEquals(20, list.getAdapter().getItemCount());
        assertFalse(shownText(main).contains(minute(now - 3000)));   // the oldest is on the next page
        // Scrolls to the last row before each pull.
        list.scrollToPosition(19);
        settle();
        pullUp(main.findViewById(R.id.refreshLayout));
        assertEquals(21, list.getAdapter().getItemCount());
        list.scrollToPosition(20);
        settle();
        pullUp(main.findViewById(R.id.refreshLayout));
        // A second pull finds nothing older, so the count stays at 21.
        assertEquals(21, list.getAdapter().getItemCount());
    }

    @Test
    public void downloads_playedSelectedAndDeleted() throws Exception {
        // Files are written straight into the download directory before login, named
        // serial&index&time.mp4. For i = 2 that is "1000000003704&2&" then at + 120 and ".mp4",
        // with the modified time set to the same moment in milliseconds.
        String dir = FileManager.getMediaVideoDir(4);
        long at = midnight(0) + 8 * 3600;
        for (int i = 1; i <= 2; i++) {   // two earlier downloads, the second the newer
            File file = new File(dir, "1000000003704&" + i + "&" + (at + i * 60) + ".mp4");
            Files.write(file.toPath(), ("video " + i).getBytes(StandardCharsets.UTF_8));
            file.setLastModified(at * 1000 + i * 60000);
        }
        account("cv4@example.com");
        MainActivity main = start("cv4@example.com");
        main.findViewById(R.id.menu_avatar).performClick();
        settle();
        main.findViewById(R.id.download_ll).performClick();
        settle();
        GridView grid = grid(main);
        assertEquals(2, grid.getAdapter().getCount());
        // The newer file's minute, 08:02 today, and the serial must both be on screen.
        assertTrue(shownText(main), shownText(main).contains(minute(at + 120)) && shownText(main).contains("1000000003704"));

        grid.getChildAt(0).findViewById(R.id.video_rel).performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/*", play.getType());

        assertFalse("the Select all / Delete bar shows only in edit mode", main.findViewById(R.id.delete_btn).isShown());
        clickText(main, main.getString(R.string.edit));
        // Delete with nothing selected must show select_videos and remove no file.
        main.findViewById(R.id.delete_btn).performClick();
        settle();
        assertEquals(main.getString(R.string.select_videos), ShadowToast.getTextOfLatestToast());
        assertEquals(2, new File(dir).listFiles().length);
        grid.getChildAt(0).findViewById(R.id.video_rel).performClick();   // the newest
        settle();
        main.findViewById(R.id.delete_btn).performClick();
        // The deletion gets 700 ms before settle. Afterwards the grid and the directory each hold
        // only the first file, and the edit label shows again.
        Thread.sleep(700);
        settle();
        assertEquals(1, grid.getAdapter().getCount());
        String[] left = new File(dir).list();
        assertEquals(1, left.length);
        assertTrue(left[0], left[0].startsWith("1000000003704&1&"));
        assertTrue(shownText(main).contains(main.getString(R.string.edit)));
    }

    // ------------------------------------------------------------------ helpers

    private static void account(String email) throws Exception {
        registerAccount(email, "Secret123");
    }

    /** A device announced and bound, cloud storage (the free trial) on `channel`, an alarm there at `alarmAt`. */
    private static void cloudDevice(String email, String serial, String type, int channels, String name, int channel,
                                    long alarmAt) throws Exception {
        // Registers with the cloud and binds to the account. It then logs in for a token and
        // requests the trial on channel with pfe_id "21" under that token. The alarm is posted
        // last.
        cloudCall("/device/register", new JSONObject().put("serial", serial).put("type", type).put("channels", channels), null);
        bindDevice(email, "Secret123", serial, name);
        String token = cloudCall("/account/login", new JSONObject().put("account", email).put("password", "Secret123"), null)
                .getJSONObject("data").getString("token");
        cloudCall("/cloud/trial", new JSONObject().put("device_id", serial).put("channel", String.valueOf(channel))
                .put("pfe_id", "21"), token);
        alarm(serial, channel, alarmAt);
    }

    private static void alarm(String serial, int channel, long at) throws Exception {
        // Alarms are posted without a token, with type "1" in every call here.
        cloudCall("/device/alarm", new JSONObject().put("serial", serial).put("channel", channel).put("type", "1")
                .put("time", at), null);
    }

    /** The app started logged in, storage permission granted earlier, on the device list. */
    private MainActivity start(String email) throws Exception {
        loginAndKeep(email, "Secret123");
        // Grants external-storage write access and sets three cached keys to agree_start_sure
        // before launch. It then follows LoadingActivity to MainActivity and opens the device
        // tab's "My devices" group.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        for (String key : new String[]{"key_agree_start_app", "key_other_agree_start_app0", "key_other_agree_start_app1"}) {
            StringCache.getInstance().addCache(key, "agree_start_sure");
        }
        MainActivity main = next(launch(LoadingActivity.class), MainActivity.class);
        main.findViewById(R.id.rb_device).performClick();
        settle();
        clickText(main, "My devices");
        return main;
    }

    /** Opens the title's date picker and picks 00:00 of the day `days` from today. */
    private void pickDate(MainActivity main, int days) {
        ViewGroup title = main.findViewById(R.id.cloud_video_title);
        // The title's last child is taken as the calendar icon, and it must be shown.
        View dateButton = title.getChildAt(title.getChildCount() - 1);   // the title's calendar icon
        assertTrue(dateButton.isShown());
        dateButton.performClick();
        settle();
        PopupWindow popup = shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        List<NumberPicker> wheels = new ArrayList<>();
        collect(popup.getContentView(), wheels);
        // The wheels are read in view-tree order as year, month, day, hour and minute.
        // Calendar.MONTH counts from 0, hence the + 1. For example, days = -5 from March 3 gives
        // February 26, because Calendar.add carries into the month and year.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        wheels.get(0).setValue(c.get(Calendar.YEAR));
        wheels.get(1).setValue(c.get(Calendar.MONTH) + 1);
        wheels.get(2).setValue(c.get(Calendar.DAY_OF_MONTH));
        wheels.get(3).setValue(0);
        wheels.get(4).setValue(0);
        View sure = findText(popup.getContentView(), main.getString(R.string.sure));
        sure.performClick();
        settle();
    }

    private static void collect(View view, List<NumberPicker> out) {
        // Depth-first, with a parent before its children and children in index order, so the
        // wheels come out in layout order.
        if (view instanceof NumberPicker) {
            out.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }



    /** Taps the row of a list that shows `text`. */
    private void tapRow(MainActivity main, int listId, String text) {
        View row = findText(main.findViewById(listId), text);
        while (!row.isClickable()) row = (View) row.getParent();
        row.performClick();
        settle();
    }

    private static GridView grid(MainActivity main) {
        return main.findViewById(R.id.grid_image);
    }

    /** The downloaded file whose name begins with `prefix`, waiting for the download thread. */
    private File waitForFile(String dir, String prefix) throws InterruptedException {
        // Up to 50 tries 100 ms apart, about five seconds. Exactly one matching .mp4 is required,
        // so a second file with the same prefix keeps it waiting until it fails.
        for (int i = 0; i < 50; i++) {
            settle();
            File[] files = new File(dir).listFiles((d, n) -> n.startsWith(prefix) && n.endsWith(".mp4"));
            if (files != null && files.length == 1) return files[0];
            Thread.sleep(100);
        }
        throw new AssertionError("nothing downloaded into " + dir);
    }

    /**
     * Local midnight `days` from today, in seconds. For example, midnight(0) + 8 * 3600 is 08:00
     * today.
     */
    private static long midnight(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis() / 1000;
    }

    private static String minute(long seconds) {
        // Seconds become milliseconds, then the time is formatted in the default time zone and
        // locale. For example, midnight(-1) + 36300 prints yesterday's date with 10:05.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(seconds * 1000);
    }
}
