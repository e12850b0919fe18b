/*
 * Robolectric tests use the account switch list and the add-account form in MainActivity's
 * personal center. startWithSaved registers two accounts and keeps a login for each, so both are
 * saved and the second is current; it then starts the app and opens the switch list. The tests tap
 * rows or fill the form, then check the shown email, the "userInfo" and "islogin" values in
 * BitdogInterface, and the toasts. row finds a list row by its account name, and text reads any
 * TextView by id.
 */
package pellarel.com.hdbitvision.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlenia.lsplat.hdbv.R;
import com.fenlenia.lsplat.work.mode.UserInfo;
import com.pellarel.lsapc.lsacore.BitdogInterface;
import com.pellarel.lsapc.lsacore.sapi.sharedPreferences.StringCache;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import pellarel.com.hdbitvision.AppTestCase;
import pellarel.com.hdbitvision.ui.activity.LoginOrRegisterActivity;
import pellarel.com.hdbitvision.ui.activity.MainActivity;
import pellarel.com.hdbitvision.ui.fragment.RegisterFragment;

/** Switch to / delete a saved account, add another account while logged in. */
public class AccountSwitchTest extends AppTestCase {



    /** Both accounts saved on this phone, the app started logged in as the second. */
    private MainActivity startWithSaved(String first, String second, String pwd) throws Exception {
        // Storing consent skips the first-start agreement.
        StringCache.getInstance().addCache("key_agree_start_app", "agree_start_sure");
        registerAccount(first, pwd);
        registerAccount(second, pwd);
        loginAndKeep(first, pwd);
        // The second account is kept last, so the app starts logged in as it.
        loginAndKeep(second, pwd);
        MainActivity main = startApp();
        main.findViewById(R.id.menu_avatar).performClick();
        settle();
        // replace_user_ll opens the switch list, where the saved rows and "Add account" are found.
        main.findViewById(R.id.replace_user_ll).performClick();
        settle();
        return main;
    }

    @Test
    public void pickingAnotherSavedAccount_switchesTheSession() throws Exception {
        MainActivity main = startWithSaved("sw-a@example.com", "sw-b@example.com", "Switch123");
        // The device is bound to the first account only, so finding "Porch" in My devices after
        // the switch shows the device list follows the new session.
        bindDevice("sw-a@example.com", "Switch123", "1000000000002", "Porch");
        assertEquals("sw-b@example.com", text(main, R.id.email_tv));
        assertTrue(shownText(main).contains("sw-a@example.com"));

        clickText(main, "sw-a@example.com");

        assertEquals("Account switched", ShadowToast.getTextOfLatestToast());
        assertEquals("sw-a@example.com", text(main, R.id.email_tv));
        assertEquals("sw-a@example.com", ((UserInfo) BitdogInterface.getInstance().getData("userInfo")).getEmail());
        assertEquals("true", BitdogInterface.getInstance().getData("islogin"));
        // The list counts as closed when it is either gone from the layout or not shown.
        assertFalse("the list closes", main.findViewById(R.id.account_switch_recycle) != null
                && main.findViewById(R.id.account_switch_recycle).isShown());
        main.findViewById(R.id.rb_device).performClick();
        settle();
        clickText(main, "My devices");
        assertTrue(shownText(main), shownText(main).contains("Porch"));
    }

    @Test
    public void deletingSavedAccounts_otherOneLeavesTheList_currentOneLogsOut() throws Exception {
        MainActivity main = startWithSaved("del-a@example.com", "del-b@example.com", "Delete123");

        // Deleting an account that is not the current one keeps the session, so islogin stays
        // "true".
        row(main, "del-a@example.com").findViewById(R.id.ui2_account_delete).performClick();
        settle();
        assertFalse(shownText(main).contains("del-a@example.com"));
        assertEquals("true", BitdogInterface.getInstance().getData("islogin"));

        // Deleting the current account ends the login, stores "false" under exit_login_status and
        // opens the login screen.
        row(main, "del-b@example.com").findViewById(R.id.ui2_account_delete).performClick();
        settle();
        assertEquals("false", BitdogInterface.getInstance().getData("islogin"));
        assertEquals("false", StringCache.getInstance().queryCache("exit_login_status", ""));
        next(main, LoginOrRegisterActivity.class);
    }

    @Test
    public void addingAnAccount_logsItIn_afterAnEmptyPasswordIsRefused() throws Exception {
        MainActivity main = startWithSaved("add-a@example.com", "add-b@example.com", "Adding123");
        // add-c exists in the cloud but has never been kept on this phone, so logging in through
        // the form is what adds it.
        registerAccount("add-c@example.com", "Adding456");
        clickText(main, "Add account");
        // The register button opens RegisterFragment in a new LoginOrRegisterActivity; finishing
        // it returns to the form in MainActivity.
        main.findViewById(R.id.register).performClick();
        settle();
        LoginOrRegisterActivity page = next(main, LoginOrRegisterActivity.class);
        assertTrue("the register page opens", page.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof RegisterFragment && f.isVisible()));
        page.finish();
        settle();

        ((EditText) main.findViewById(R.id.name_edit)).setText("add-c@example.com");
        // A name with no password is refused with a toast.
        main.findViewById(R.id.login_btn).performClick();
        settle();
        assertEquals("Please enter the password", ShadowToast.getTextOfLatestToast());

        ((EditText) main.findViewById(R.id.psw_edit)).setText("Wrong4567");
        main.findViewById(R.id.login_btn).performClick();
        settle();
        assertEquals("Wrong account or password", ShadowToast.getTextOfLatestToast());

        ((EditText) main.findViewById(R.id.psw_edit)).setText("Adding456");
        main.findViewById(R.id.login_btn).performClick();
        settle();
        assertEquals("add-c@example.com", text(main, R.id.email_tv));
        assertEquals("true", BitdogInterface.getInstance().getData("islogin"));

        // The new account is now one of the saved ones.
        main.findViewById(R.id.replace_user_ll).performClick();
        settle();
        assertNotNull(row(main, "add-c@example.com"));
    }

    @Test
    public void wrongPasswordForAnotherAccount_keepsTheCurrentSessionWorking() throws Exception {
        MainActivity main = startWithSaved("keep-a@example.com", "keep-b@example.com", "Keeping123");
        clickText(main, "Add account");
        ((EditText) main.findViewById(R.id.name_edit)).setText("keep-a@example.com");
        ((EditText) main.findViewById(R.id.psw_edit)).setText("NotThePassword");
        // A failed login for keep-a, the saved account that is not current.
        main.findViewById(R.id.login_btn).performClick();
        settle();

        // Still logged in as keep-b: a change of nickname goes through.
        main.findViewById(R.id.user_image).performClick();
        settle();
        main.findViewById(R.id.nickname_rel).performClick();
        settle();
        // The edit dialog is a PopupWindow, fetched through the application's shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.ui_edit_input)).setText("Still B");
        popup.getContentView().findViewById(R.id.ui_edit_sure).performClick();
        settle();
        assertEquals("Still B", text(main, R.id.name_nick));
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Only rows laid out as children are searched, and the test fails if none matches;
     * contentEquals compares directly with the TextView's CharSequence.
     */
    private static View row(MainActivity main, String account) {
        RecyclerView list = main.findViewById(R.id.account_switch_recycle);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.ui2_account_name);
            if (name != null && account.contentEquals(name.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row for " + account);
    }
}
