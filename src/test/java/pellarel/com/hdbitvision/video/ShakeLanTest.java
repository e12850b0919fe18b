/*
 * Tests the LAN search that starts when a logged-out user shakes the phone on the add-device
 * screen. Shakes are injected as accelerometer events through Robolectric's ShadowSensorManager.
 * The found devices open in a list, and tapping one asks for a device account before
 * LocalePlayerActivity plays it. Each test starts with openShake, which registers the
 * accelerometer before launching the app so the app can find the sensor. The tests cover the shake
 * threshold, the vibration and the animation, a late result after leaving the page, and a wrong
 * password closing the player.
 */
package pellarel.com.hdbitvision.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlenia.lsplat.hdbv.R;
import com.pellarel.lsapc.lsacore.sapi.sharedPreferences.StringCache;
import com.player.view.ScrollPagePlayerView;
import com.xc.p2pVideo.NativeMediaPlayer;

import org.json.JSONObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

import pellarel.com.hdbitvision.ui.activity.LoadingActivity;
import pellarel.com.hdbitvision.ui.activity.LocalePlayerActivity;
import pellarel.com.hdbitvision.ui.activity.MainActivity;
import pellarel.com.hdbitvision.ui.fragment.SNRealFragment;

/** Devices found on the LAN by shaking the phone, watched without adding them. */
public class ShakeLanTest extends VideoTestCase {

    /**
     * Shadow of the application's SensorManager, used both to add sensors and to push events to
     * its listeners.
     */
    private ShadowSensorManager sensors() {
        return shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
    }

    /** The phone, logged out, on the add-device screen's LAN search. */
    private MainActivity openShake() {
        // Adds the sensor before the activity is launched, so that getDefaultSensor can return it
        // to the app.
        sensors().addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        StringCache.getInstance().addCache("key_agree_start_app", "agree_start_sure");
        // The loading screen is launched first and must lead to MainActivity.
        MainActivity main = next(launch(LoadingActivity.class), MainActivity.class);
        main.findViewById(R.id.rb_device).performClick();
        settle();
        main.findViewById(R.id.add_device).performClick();
        settle();
        main.findViewById(R.id.lan_mode_ll).performClick();
        settle();
        return main;
    }

    /**
     * Sends one accelerometer reading to every registered listener, then settles; the timestamp
     * comes from System.nanoTime, matching the nanosecond timestamps of sensor events.
     */
    private void shake(float x, float y, float z) {
        Sensor sensor = ((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE))
                .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensors().sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor)
                .setValues(new float[]{x, y, z}).setTimestamp(System.nanoTime()).build());
        settle();
    }

    /** Opens the found devices and taps the row of this one (the newest, at the end). */
    private void openRow(MainActivity main, String serial) {
        RecyclerView list = main.findViewById(R.id.device_search_recycle);
        // Scrolls to the last row first, because RecyclerView creates views only for visible rows
        // and clickText needs the row's view.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        settle();
        clickText(main, serial);
    }

    @Test
    public void shake_findsTheDevice_watchedWithTheAccountTyped_offeredNextTime() throws Exception {
        String ipc = newDevice("IPC", 1);
        MainActivity main = openShake();
        assertFalse(main.findViewById(R.id.find_device_layout).isShown());
        // A strong reading on y alone, with z at about gravity.
        shake(3, 25, 9.8f);
        waitFor("devices found", () -> main.findViewById(R.id.find_device_layout).isShown());
        // The count the native layer reports must appear in the "N devices found" text.
        int found = new JSONObject(NativeMediaPlayer.JniGetLocalDevices()).getJSONArray("devices").length();
        assertTrue(shownText(main), shownText(main).contains(found + " devices found"));
        main.findViewById(R.id.find_device_layout).performClick();
        settle();
        openRow(main, ipc);
        // The first visit to a device offers an empty account.
        assertEquals("", ((EditText) popupView(R.id.account)).getText().toString());
        ((EditText) popupView(R.id.account)).setText("admin");
        popupView(R.id.sure).performClick();   // no password typed
        settle();
        // An empty password shows the paw_null toast, a different string from the live tab's
        // psw_null.
        assertEquals(main.getString(R.string.paw_null), ShadowToast.getTextOfLatestToast());
        ((EditText) popupView(R.id.password)).setText("admin123");
        popupView(R.id.sure).performClick();
        settle();

        LocalePlayerActivity player = next(main, LocalePlayerActivity.class);
        ScrollPagePlayerView view = fragmentOf(player).getScrollPagePlayView();
        waitFor("playing", () -> view.getChoosePlayer() != null && view.getChoosePlayer().isPlaying());
        // The player must be playing the device whose row was tapped.
        assertEquals(ipc, view.getChoosePlayer().getDevice().getEqupId());
        player.onBackPressed();
        settle();

        // On the second visit the account typed the first time is filled in.
        openRow(main, ipc);
        assertEquals("admin", ((EditText) popupView(R.id.account)).getText().toString());
    }

    @Test
    public void onlyAHardShake_onAnyAxis_startsTheSearch() throws Exception {
        MainActivity main = openShake();
        ShadowVibrator vibrator = shadowOf((Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE));
        AnimationDrawable searching = (AnimationDrawable) ((ImageView) main.findViewById(R.id.shake_img)).getDrawable();
        shake(16, -16, 9.8f);   // a swing, not a shake
        assertFalse(searching.isRunning());
        // A reading of 0 ms means the phone has not vibrated.
        assertEquals(0, vibrator.getMilliseconds());
        // A single strong y reading, negative this time, starts the search.
        shake(0, -18, 9.8f);
        assertTrue(searching.isRunning());
        waitFor("the phone vibrates", () -> vibrator.getMilliseconds() == 200);   // from the search thread
        waitFor("devices found", () -> main.findViewById(R.id.find_device_layout).isShown());
        // The searching animation stops once the results show.
        assertFalse(searching.isRunning());
    }

    @Test
    public void leavingBeforeTheSearchEnds_theLateResultIsDropped() throws Exception {
        MainActivity main = openShake();
        shake(0, -18, 9.8f);
        // Leaves through the back text in the shake page's title while the search is still
        // running.
        clickText(main.findViewById(R.id.shake_title), main.getString(R.string.ui2_title_back));
        settle();
        Thread.sleep(3500);   // the search reports about 3.1 s after the shake
        settle();
        assertNull(main.findViewById(R.id.shake_img));   // the page is closed, and nothing failed
    }

    @Test
    public void wrongDevicePassword_closesThePlayer() throws Exception {
        String ipc = newDevice("IPC", 1);
        MainActivity main = openShake();
        // A shake on z alone, the axis that gravity also acts on.
        shake(0, 0, 30);
        waitFor("devices found", () -> main.findViewById(R.id.find_device_layout).isShown());
        main.findViewById(R.id.find_device_layout).performClick();
        settle();
        openRow(main, ipc);
        ((EditText) popupView(R.id.account)).setText("admin");
        ((EditText) popupView(R.id.password)).setText("guess");
        // The password "guess" does not match the simulated device's admin123.
        popupView(R.id.sure).performClick();
        settle();
        LocalePlayerActivity player = next(main, LocalePlayerActivity.class);
        // The player finishes itself, and the toast then reports the account or password error.
        waitFor("the player closed", player::isFinishing);
        assertEquals(main.getString(R.string.device_account_password_error), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Picks the SNRealFragment out of the player activity's fragments; get() throws if it is not
     * attached.
     */
    private static SNRealFragment fragmentOf(LocalePlayerActivity player) {
        return (SNRealFragment) player.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SNRealFragment).findFirst().get();
    }
}
