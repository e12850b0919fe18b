package pellarel.com.hdbitvision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlenia.lsplat.work.net.CloudApi;
import com.pellarel.lsapc.lsacore.BitdogInterface;
import com.pellarel.lsapc.lsacore.sapi.sharedPreferences.StringCache;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import org.json.JSONObject;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import cloud.CloudServer;
import pellarel.com.hdbitvision.ui.activity.LoadingActivity;
import pellarel.com.hdbitvision.ui.activity.MainActivity;
import pellarel.com.hdbitvision.utils.ButtonUtils;

/**
 * Runs the app as its host would: the cloud stand-in on this machine with the app's setting
 * pointed at it, activities built from the manifest's Application, the command bus's background
 * queue and the main looper run until the app is idle.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected static CloudServer cloud;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void pointAppAtCloud() {
        if (cloud == null) {
            cloud = CloudServer.start(0);
        }
        // a new process: nothing in memory from an earlier run
        BitdogInterface.getInstance().putData("islogin", null);
        BitdogInterface.getInstance().putData("userInfo", null);
        CloudApi.setToken(null);
        // the fast-click guard's last taps (each test's clock starts again)
        for (String name : new String[]{"sLastTime", "sLongLastTime"}) {
            try {
                Field field = ButtonUtils.class.getDeclaredField(name);
                field.setAccessible(true);
                field.setLong(null, 0L);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        StringCache.getInstance().addCache("cloud_base_url", "http://127.0.0.1:" + cloud.getPort() + "/");
    }

    @After
    public void closeActivities() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            if (!controllers.get(i).get().isDestroyed()) {
                controllers.get(i).pause().stop().destroy();
            }
        }
        // ButterKnife's click debounce is re-enabled by a posted runnable
        ShadowLooper.idleMainLooper();
    }

    protected <T extends Activity> T launch(Class<T> type) {
        return launch(type, null);
    }

    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        controllers.add(controller);
        controller.setup();
        settle();
        return controller.get();
    }

    /** The activity as the system builds it again from its saved state, as after a process restore. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T recreate(T activity) {
        for (ActivityController<?> controller : controllers) {
            if (controller.get() == activity) {
                controller.recreate();
                settle();
                return (T) controller.get();
            }
        }
        throw new IllegalArgumentException("not launched here: " + activity);
    }

    /** The start as the user makes it: the launcher runs to the main screen. */
    protected MainActivity startApp() {
        return next(launch(LoadingActivity.class), MainActivity.class);
    }

    /** The activity that `from` started last, launched in its turn. */
    protected <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started by " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return launch(expected, intent);
    }

    /**
     * Runs the bus queue and the main looper (with its delayed posts) until both are idle, and
     * destroys the activities that have finished, as the host does.
     */
    protected void settle() {
        for (int i = 0; i < 12; i++) {
            drainQueue();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        for (ActivityController<?> controller : controllers) {
            Activity activity = controller.get();
            if (activity.isFinishing() && !activity.isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }

    /** The texts of the shown TextViews of an activity's window, one a line. */
    protected static String shownText(Activity activity) {
        StringBuilder out = new StringBuilder();
        collectText(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collectText(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectText(group.getChildAt(i), out);
            }
        }
    }

    /** Clicks the shown view that displays `text` (or its nearest clickable parent), as a finger would. */
    protected void clickText(Activity activity, String text) {
        clickText(activity.getWindow().getDecorView(), text);
    }

    /** The same, among the views under root (a fragment's or a popup's). */
    protected void clickText(View root, String text) {
        View view = findText(root, text);
        assertNotNull("nothing under " + root + " shows " + text, view);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle();
    }

    /** The shown TextView under view that displays text, or null. */
    protected static View findText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger drags the list up well past the footer and lets go. */
    protected void pullUp(View layout) {
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        float y = layout.getHeight() - 10f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 60, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - 600, 0));
        settle();
    }

    /** Calls the cloud stand-in directly (what another phone or the device would do). */
    protected static JSONObject cloudCall(String path, JSONObject body, String token) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + cloud.getPort() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        if (token != null) {
            connection.setRequestProperty("X-Token", token);
        }
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            JSONObject answer = new JSONObject(in.next());
            assertEquals(answer.toString(), 0, answer.getInt("code"));
            return answer;
        }
    }

    /** Registers an account with the code the stand-in mailed. */
    protected static void registerAccount(String email, String password) throws Exception {
        cloudCall("/account/send_code", new JSONObject().put("email", email).put("type", "register"), null);
        cloudCall("/account/register", new JSONObject().put("email", email).put("password", password)
                .put("code", cloud.lastCode(email)), null);
    }

    /** Binds a device to an account, named, in the account's default group. */
    protected static void bindDevice(String email, String password, String serial, String name) throws Exception {
        String token = cloudCall("/account/login", new JSONObject().put("account", email).put("password", password), null)
                .getJSONObject("data").getString("token");
        cloudCall("/device/bind", new JSONObject().put("device_id", serial).put("local_user", "admin")
                .put("local_pwd", "admin").put("verify", ""), token);
        cloudCall("/device/set_group", new JSONObject().put("device_id", serial).put("cate_id", "")
                .put("device_name", name), token);
    }

    /** A successful earlier login with the password kept, as LoginFragment leaves it. */
    protected void loginAndKeep(String account, String password) throws Exception {
        BitdogInterface.getInstance().exec(2003, new JSONObject().put("account", account).put("password", password)
                .put("local_ip", "").put("save", 1).toString(), 1);
        settle();
        StringCache.getInstance().addCache("exit_login_status", "true");
    }

    private static void drainQueue() {
        CountDownLatch done = new CountDownLatch(1);
        BitdogInterface.getInstance().post(done::countDown, 1);
        try {
            done.await(20, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
