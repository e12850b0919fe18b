package pellarel.com.hdbitvision.device;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.fenlenia.lsplat.hdbv.R;
import com.player.action.Player;
import com.google.android.material.textfield.TextInputLayout;
import com.pellarel.lsapc.lsacore.BitdogInterface;
import com.pellarel.lsapc.lsacore.sapi.sharedPreferences.StringCache;
import com.xc.p2pVideo.NativeMediaPlayer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import pellarel.com.hdbitvision.AppTestCase;
import pellarel.com.hdbitvision.ui.activity.LoadingActivity;
import pellarel.com.hdbitvision.ui.activity.MainActivity;

/** The device screens' tests: a tablet screen, so the whole two-pane page shows. */
@Config(qualifiers = "w1280dp-h800dp-land")
abstract class DeviceTestCase extends AppTestCase {

    /** A device of the device stand-in (admin/admin as bindDevice binds it, online), announced to the cloud. */
    static void announce(String serial, String type, int channels) throws Exception {
        NativeMediaPlayer.addDevice(serial, type, channels, "admin", "admin", true, false, "127.0.0.1", 34600);
        cloudCall("/device/register", new JSONObject().put("serial", serial)
                .put("type", type + "_1").put("channels", channels), null);
    }

    /** Starts the app (logged in when email is given) and opens the Device tab. */
    MainActivity openDevices(String email, String pwd) throws Exception {
        StringCache.getInstance().addCache("key_agree_start_app", "agree_start_sure");
        if (email != null) {
            loginAndKeep(email, pwd);
        } else {
            // a fresh process: the bus's memory of an earlier test's login is gone
            BitdogInterface.getInstance().putData("islogin", "false");
        }
        MainActivity main = next(launch(LoadingActivity.class), MainActivity.class);
        main.findViewById(R.id.rb_device).performClick();
        settle();
        return main;
    }

    static String token(String email, String pwd) throws Exception {
        return cloudCall("/account/login", new JSONObject().put("account", email).put("password", pwd), null)
                .getJSONObject("data").getString("token");
    }

    /** The account's groups as the cloud lists them, with their devices. */
    static JSONArray cloudGroups(String email, String pwd) throws Exception {
        return cloudCall("/device/list", new JSONObject(), token(email, pwd)).getJSONArray("data");
    }

    static JSONObject cloudGroup(String email, String pwd, String name) throws Exception {
        JSONArray groups = cloudGroups(email, pwd);
        for (int i = 0; i < groups.length(); i++) {
            if (groups.getJSONObject(i).getString("cate_name").equals(name)) {
                return groups.getJSONObject(i);
            }
        }
        return null;
    }

    /** The content of the popup shown last. */
    static View popup() {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup", window);
        return window.getContentView();
    }

    void click(View root, int id) {
        View view = root.findViewById(id);
        assertNotNull("no view " + id, view);
        view.performClick();
        settle();
    }

    /** Types into an EditText or the EditText of a TextInputLayout. */
    static void type(View root, int id, String text) {
        View view = root.findViewById(id);
        EditText edit = view instanceof TextInputLayout ? ((TextInputLayout) view).getEditText() : (EditText) view;
        edit.setText(text);
    }

    /** The shown view under root that displays text, or its nearest clickable parent. */
    static View shownView(View root, String text) {
        View found = find(root, text);
        assertNotNull("nothing shows " + text, found);
        while (!found.isClickable() && found.getParent() instanceof View) {
            found = (View) found.getParent();
        }
        return found;
    }

    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row of the shown device list that shows this name. */
    static View deviceRow(MainActivity main, String name) {
        View view = shownView(main.getWindow().getDecorView(), name);
        while (((View) view.getParent()).getId() != R.id.device_list) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The shown fragment of this class anywhere in the activity. */
    static <T extends Fragment> T fragment(Activity activity, Class<T> type) {
        T found = fragment(((MainActivity) activity).getSupportFragmentManager(), type);
        assertNotNull("no " + type.getSimpleName(), found);
        return found;
    }

    private static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f) && f.isVisible()) {
                return type.cast(f);
            }
            T child = fragment(f.getChildFragmentManager(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** The first cell of the live view. */
    static Player firstCell(MainActivity main) {
        View page = main.findViewById(R.id.play_view_page);
        return find(page);
    }

    private static Player find(View view) {
        if (view instanceof Player) {
            return (Player) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                Player p = find(((android.view.ViewGroup) view).getChildAt(i));
                if (p != null) {
                    return p;
                }
            }
        }
        return null;
    }

    /** A finger taps the view once. */
    void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        settle();
    }
}
