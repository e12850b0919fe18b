package pellarel.com.hdbitvision.video;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenlenia.lsplat.hdbv.R;
import com.pellarel.lsapc.lsacore.sapi.sharedPreferences.StringCache;
import com.xc.p2pVideo.NativeMediaPlayer;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import pellarel.com.hdbitvision.AppTestCase;
import pellarel.com.hdbitvision.ui.activity.LoadingActivity;
import pellarel.com.hdbitvision.ui.activity.MainActivity;

/** Helpers of the video tests: devices bound to a fresh account, touches, waits, popups. */
abstract class VideoTestCase extends AppTestCase {

    private static int sSerial;

    /** A new simulated device (admin/admin123, online, on the LAN) announced to the cloud. */
    protected static String newDevice(String type, int channels) throws Exception {
        String serial = String.format("%s9%07d", "NVR".equals(type) ? "200" : "100", ++sSerial + (int) (System.nanoTime() % 1000) * 1000);
        NativeMediaPlayer.addDevice(serial, type, channels, "admin", "admin123", true, true, "127.0.0.1", 35000 + sSerial);
        cloudCall("/device/register", new JSONObject().put("serial", serial).put("type", type).put("channels", channels), null);
        return serial;
    }

    /** Binds the device to the account with this device password, named. */
    protected static void bind(String email, String pwd, String serial, String name, String devicePwd) throws Exception {
        String token = cloudCall("/account/login", new JSONObject().put("account", email).put("password", pwd), null)
                .getJSONObject("data").getString("token");
        cloudCall("/device/bind", new JSONObject().put("device_id", serial).put("local_user", "admin")
                .put("local_pwd", devicePwd).put("verify", ""), token);
        cloudCall("/device/set_group", new JSONObject().put("device_id", serial).put("cate_id", "")
                .put("device_name", name), token);
    }

    /** The app started by a user who logged in before with this new account. */
    protected MainActivity startLoggedIn(String email) throws Exception {
        StringCache.getInstance().addCache("key_agree_start_app", "agree_start_sure");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        loginAndKeep(email, "Video1234");
        return next(launch(LoadingActivity.class), MainActivity.class);
    }

    protected static void register(String email) throws Exception {
        registerAccount(email, "Video1234");
    }

    /** In the device chooser: opens "My devices", ticks the rows showing these names, confirms. */
    protected void choose(Activity activity, String... names) {
        chooseIn(activity, "My devices", names);
    }

    /** The same in another group of the chooser. */
    protected void chooseIn(Activity activity, String group, String... names) {
        clickText(activity, group);
        for (String name : names) {
            View row = findText(activity.getWindow().getDecorView(), name);
            assertNotNull("no row " + name + " in\n" + shownText(activity), row);
            View tick = null;
            while (tick == null || !tick.isShown()) {
                row = (View) row.getParent();
                tick = row.findViewById(R.id.nvr_choose_img);
            }
            tick.performClick();
            settle();
        }
        clickText(activity, activity.getString(R.string.sure));
    }

    /** A finger tap (down, up) on the view, then the double-tap wait. */
    protected void tap(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        settle();
    }

    protected static void touch(View view, int action) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 5, 5, 0));
    }

    /** Lets the player's device thread and the main looper run until the condition holds (10 s at most). */
    protected void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            settle();
        }
    }

    /** A view of the popup window shown last. */
    @SuppressWarnings("unchecked")
    protected static <T extends View> T popupView(int id) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup shown", popup);
        assertTrue("popup not showing", popup.isShowing());
        return (T) popup.getContentView().findViewById(id);
    }


    /** The shown fragment of this type in the main screen. */
    @SuppressWarnings("unchecked")
    protected static <T> T fragment(MainActivity main, Class<T> type) {
        return (T) main.getSupportFragmentManager().getFragments().stream()
                .filter(type::isInstance).findFirst().get();
    }

    /** A one- or two-finger touch event at these x positions (y 10). */
    protected static MotionEvent event(long down, int action, float... xs) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 10;
        }
        return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, xs.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
