/*
 * Robolectric tests drive the login page and the personal center through taps and typed text, then
 * check the "islogin" flag in the shared BitdogInterface, the latest toast and which activity is
 * started next. Each test starts logged out, and accounts are created with registerAccount before
 * the UI is touched. The local type, text and click helpers look views up by id across the whole
 * activity, and click settles after each tap so the next assertion sees its effects. openHistory
 * opens the account drop-down and lays out its list so its rows can be read as children.
 */
package pellarel.com.hdbitvision.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlenia.lsplat.hdbv.R;
import com.pellarel.lsapc.lsacore.BitdogInterface;
import com.pellarel.lsapc.lsacore.sapi.sharedPreferences.StringCache;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import pellarel.com.hdbitvision.AppTestCase;
import pellarel.com.hdbitvision.ui.activity.LoginOrRegisterActivity;
import pellarel.com.hdbitvision.ui.activity.MainActivity;

/** Log in with account and password on LoginOrRegisterActivity > LoginFragment; log out. */
public class AccountLoginTest extends AppTestCase {

    /**
     * Clearing both keys before each test makes every test start logged out, whatever an earlier
     * test left in the shared singleton.
     */
    @Before
    public void loggedOut() {
        BitdogInterface.getInstance().putData("islogin", null);
        BitdogInterface.getInstance().putData("userInfo", null);
    }

    @Test
    public void fromPersonalCenter_rightPassword_opensMain_loggedIn() throws Exception {
        registerAccount("login1@example.com", "Login1234");
        // Storing this consent value skips the first-start agreement, so MainActivity opens
        // directly.
        StringCache.getInstance().addCache("key_agree_start_app", "agree_start_sure");
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.menu_avatar);
        clickText(main, "Please log in");
        LoginOrRegisterActivity login = next(main, LoginOrRegisterActivity.class);
        type(login, R.id.username_et, "login1@example.com");
        type(login, R.id.pwd_et, "Login1234");
        click(login, R.id.login_tv);
        // Arriving back in MainActivity after the tap, together with the flag check below, shows
        // the login went through.
        next(login, MainActivity.class);
        assertEquals("true", BitdogInterface.getInstance().getData("islogin"));
    }

    @Test
    public void logout_fromPersonalCenter_endsTheLogin() throws Exception {
        StringCache.getInstance().addCache("key_agree_start_app", "agree_start_sure");
        registerAccount("logout@example.com", "Logout123");
        loginAndKeep("logout@example.com", "Logout123");
        MainActivity main = startApp();
        click(main, R.id.menu_avatar);
        // The message argument prints the whole shown text if the assertion fails.
        assertTrue(shownText(main), shownText(main).contains("logout@example.com"));

        click(main, R.id.logout_ll);
        // Logging out takes two taps: the logout entry, then the confirming sure_signout.
        click(main, R.id.sure_signout);
        assertTrue(shownText(main), shownText(main).contains("Please log in"));
        assertFalse(shownText(main).contains("logout@example.com"));
        assertEquals("false", BitdogInterface.getInstance().getData("islogin"));
        // the next start does not log in again
        startApp();
        // A fresh start must not bring back the kept login once the user has logged out.
        assertNotEquals("true", BitdogInterface.getInstance().getData("islogin"));
    }

    @Test
    public void wrongPassword_isRefusedWithTheCloudsMessage() throws Exception {
        registerAccount("login2@example.com", "Login1234");
        LoginOrRegisterActivity login = launch(LoginOrRegisterActivity.class);
        type(login, R.id.username_et, "login2@example.com");
        type(login, R.id.pwd_et, "Wrong1234");
        click(login, R.id.login_tv);
        assertEquals("Wrong account or password", ShadowToast.getTextOfLatestToast());
        assertTrue(!login.isFinishing());
        assertNotEquals("true", BitdogInterface.getInstance().getData("islogin"));
    }

    @Test
    public void cloudUnreachable_showsNetworkUnavailable_andStaysOnLogin() throws Exception {
        registerAccount("offline@example.com", "Login1234");
        // Pointing the cloud at port 1 on the loopback address makes the login request fail to
        // connect, which gives the unreachable case.
        StringCache.getInstance().addCache("cloud_base_url", "http://127.0.0.1:1/");
        LoginOrRegisterActivity login = launch(LoginOrRegisterActivity.class);
        type(login, R.id.username_et, "offline@example.com");
        type(login, R.id.pwd_et, "Login1234");
        click(login, R.id.login_tv);
        assertEquals("Network unavailable", ShadowToast.getTextOfLatestToast());
        // No activity was started, so the user stays on the login page.
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void rememberPassword_oneTap_keepsThePasswordForNextTime() throws Exception {
        registerAccount("login3@example.com", "Login1234");
        LoginOrRegisterActivity login = launch(LoginOrRegisterActivity.class);
        type(login, R.id.username_et, "login3@example.com");
        type(login, R.id.pwd_et, "Login1234");
        // One tap on save_psw before logging in turns remembering on, so the second launch must
        // show both fields filled.
        click(login, R.id.save_psw);
        click(login, R.id.login_tv);
        next(login, MainActivity.class);

        LoginOrRegisterActivity again = launch(LoginOrRegisterActivity.class);
        assertEquals("login3@example.com", text(again, R.id.username_et));
        assertEquals("Login1234", text(again, R.id.pwd_et));
    }

    @Test
    public void history_pickOneFillsItsOwnPassword_deleteOneForgetsIt() throws Exception {
        registerAccount("hist@example.com", "Hist11111");
        // This address is the first one without its last letter, so it is a prefix of it; each
        // history entry must still fill its own password.
        registerAccount("hist@example.co", "Hist22222");
        loginAndKeep("hist@example.com", "Hist11111");
        loginAndKeep("hist@example.co", "Hist22222");
        LoginOrRegisterActivity login = launch(LoginOrRegisterActivity.class);
        // The account logged in last is the one prefilled.
        assertEquals("hist@example.co", text(login, R.id.username_et));

        openHistory(login).getChildAt(1).findViewById(R.id.ui2_history_account).performClick();
        settle();
        assertEquals("hist@example.com", text(login, R.id.username_et));
        assertEquals("Hist11111", text(login, R.id.pwd_et));
        // an account that begins another gets its own password
        openHistory(login).getChildAt(0).findViewById(R.id.ui2_history_account).performClick();
        settle();
        assertEquals("Hist22222", text(login, R.id.pwd_et));

        openHistory(login).getChildAt(0).findViewById(R.id.ui2_history_delete).performClick();
        settle();
        LoginOrRegisterActivity again = launch(LoginOrRegisterActivity.class);
        assertEquals("hist@example.com", text(again, R.id.username_et));
    }

    /** Taps the history arrow once; the drop-down list it shows, laid out. */
    private RecyclerView openHistory(LoginOrRegisterActivity login) {
        click(login, R.id.arrow_history_iv);
        // The drop-down is a PopupWindow outside the activity's view tree, so it is fetched
        // through the application's shadow as the latest one shown.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("history list not shown", pop != null && pop.isShowing());
        RecyclerView list = pop.getContentView().findViewById(R.id.history_recycle);
        // A RecyclerView only creates its row views during layout, so measuring and laying it out
        // here, in a 600 by 400 pixel area, lets getChildAt find the rows.
        list.measure(0, 0);
        list.layout(0, 0, 600, 400);
        return list;
    }


    private String text(android.app.Activity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    private void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Settling after every tap lets the click's work and any activity it starts finish before the
     * caller checks the result.
     */
    private void click(android.app.Activity a, int id) {
        a.findViewById(id).performClick();
        settle();
    }
}
