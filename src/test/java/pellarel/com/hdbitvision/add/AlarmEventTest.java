/*
 * Seeds the cloud with a device, an account bound to it and alarm records at chosen times, then
 * drives the app's alarm pages. One test walks a day's list: first page, pull-up paging, stepping
 * back a day, deleting in edit mode, opening the detail and its picture, and rebuilding the
 * screen. The other feeds a notification tap to the JPush receiver and opens the activity it
 * starts. Alarm times are sent in seconds, counted from local midnights.
 */
package pellarel.com.hdbitvision.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlenia.lsplat.hdbv.R;
import com.fenlenia.lsplat.third.jpush.JpushNotifyReceiver;
import com.pellarel.lsapc.lsacore.sapi.sharedPreferences.StringCache;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import pellarel.com.hdbitvision.AppTestCase;
import pellarel.com.hdbitvision.ui.activity.EventDetailActivity;
import pellarel.com.hdbitvision.ui.activity.ImageBrowseActivity;
import pellarel.com.hdbitvision.ui.activity.LoadingActivity;
import pellarel.com.hdbitvision.ui.activity.MainActivity;
import pellarel.com.hdbitvision.ui.fragment.EventDetailFragment;
import pellarel.com.hdbitvision.ui.fragment.PersonalFragment;

/** Alarm events by device and day, paged, their picture, deleting them, opening one from a push. */
public class AlarmEventTest extends AppTestCase {

    @Test
    public void eventsOfADay_pageByPullingUp_stepBackADay_openAndDelete() throws Exception {
        // Converts milliseconds to seconds, the unit the alarm call sends. With the loop below,
        // the 21 alarms fall yesterday at 01:00, 01:01 … 01:20. The extra alarm lands at 02:00 the
        // day before.
        long yesterday = midnight(-1) / 1000;   // the last alarms were yesterday
        alarmsOf("1002000000033", "alarm1@example.com", "Hall");
        for (int i = 0; i < 21; i++) {
            alarm("1002000000033", yesterday + 3600 + i * 60, "2");
        }
        alarm("1002000000033", yesterday - 86400 + 7200, "3");
        MainActivity main = personal("alarm1@example.com");

        click(main.findViewById(R.id.event_message_ll));
        clickText(main, "Hall");
        assertTrue(shownText(main).contains(day(-1)));
        RecyclerView list = main.findViewById(R.id.event_recycle);
        // The first load shows 20 of yesterday's 21 alarms; scrolling to the end and pulling up
        // fetches the 21st.
        assertEquals(20, list.getAdapter().getItemCount());
        list.scrollToPosition(19);
        settle();
        pullUp(main.findViewById(R.id.event_refreshLayout));
        assertEquals(21, list.getAdapter().getItemCount());

        click(main.findViewById(R.id.last_date));
        assertTrue(shownText(main).contains(day(-2)));
        assertEquals(1, list.getAdapter().getItemCount());
        assertFalse("the Select all / Delete bar shows only in edit mode", main.findViewById(R.id.delete_btn).isShown());
        clickText(main, main.getString(R.string.edit));
        click(main.findViewById(R.id.delete_btn));
        assertEquals(main.getString(R.string.select_msg), ShadowToast.getTextOfLatestToast());
        click(main.findViewById(R.id.selece_all));
        click(main.findViewById(R.id.delete_btn));
        // Select all and then Delete empty the day. Stepping forward again reloads yesterday
        // starting from its first page of 20.
        assertEquals(0, list.getAdapter().getItemCount());
        click(main.findViewById(R.id.nextDate));
        assertTrue(shownText(main).contains(day(-1)));
        assertEquals(20, list.getAdapter().getItemCount());

        // The alarms were sent with type "2", and the detail is expected to name that type with
        // the infrared_alarm text.
        click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.event_img));
        assertTrue(right(main) instanceof EventDetailFragment);
        assertTrue(shownText(main), shownText(main).contains(main.getString(R.string.infrared_alarm)));
        click(main.findViewById(R.id.event_img));
        assertEquals(ImageBrowseActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        String restored = shownText(recreate(main));   // the system rebuilds the screen, as after a process restore
        assertTrue(restored, restored.contains("1002000000033") && restored.contains("Hall"));
    }

    /**
     * The receiver gets the action and the EXTRA JSON that a tapped notification carries, holding
     * only the alarm's am_id. The activity it starts must show that event's device name, serial
     * and alarm type.
     */
    @Test
    public void tappedNotification_opensThatEvent() throws Exception {
        alarmsOf("1002000000034", "alarm2@example.com", "Gate");
        String amId = alarm("1002000000034", midnight(0) / 1000 + 600, "2");
        personal("alarm2@example.com");

        Intent tap = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.EXTRA", new JSONObject().put("am_id", amId).toString());
        new JpushNotifyReceiver().onReceive(RuntimeEnvironment.getApplication(), tap);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        EventDetailActivity detail = launch(EventDetailActivity.class, open);
        String shown = shownText(detail);
        assertTrue(shown, shown.contains("Gate") && shown.contains("1002000000034")
                && shown.contains(detail.getString(R.string.infrared_alarm)));
    }

    /**
     * Registers a one-channel IPC device on the cloud, then the account, then binds the device
     * under a display name. The fixed password here must match the one personal logs in with.
     */
    private void alarmsOf(String serial, String email, String name) throws Exception {
        cloudCall("/device/register", new JSONObject().put("serial", serial).put("type", "IPC").put("channels", 1), null);
        registerAccount(email, "Alarm123");
        bindDevice(email, "Alarm123", serial, name);
    }

    /**
     * Returns the am_id the cloud assigns, which the notification test puts in its push extra.
     */
    private static String alarm(String serial, long time, String type) throws Exception {
        return cloudCall("/device/alarm", new JSONObject().put("serial", serial).put("channel", 1)
                .put("type", type).put("time", time), null).getJSONObject("data").getString("am_id");
    }

    private MainActivity personal(String email) throws Exception {
        StringCache.getInstance().addCache("key_agree_start_app", "agree_start_sure");
        loginAndKeep(email, "Alarm123");
        MainActivity main = next(launch(LoadingActivity.class), MainActivity.class);
        click(main.findViewById(R.id.menu_avatar));
        return main;
    }

    /**
     * Returns local midnight shifted by a number of days. The time fields are zeroed first, then
     * add rolls across month and year ends; for example, days = -1 on 1 March gives the last day
     * of February at 00:00:00.000.
     */
    private static long midnight(int days) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DATE, days);
        return c.getTimeInMillis();
    }

    /**
     * Locale.US keeps the digits ASCII, so the text matches the date the page shows.
     */
    private static String day(int days) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(midnight(days));
    }


    /**
     * Returns whatever child fragment currently fills fragment_right of the personal page. With no
     * PersonalFragment present, the test fails with an AssertionError.
     */
    private static Fragment right(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PersonalFragment) {
                return f.getChildFragmentManager().findFragmentById(R.id.fragment_right);
            }
        }
        throw new AssertionError("no personal page");
    }

    private void click(View view) {
        view.performClick();
        settle();
    }
}
