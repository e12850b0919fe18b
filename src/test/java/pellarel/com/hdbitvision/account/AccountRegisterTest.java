/*
 * Robolectric tests go through the register and find-password pages of LoginOrRegisterActivity and
 * check the toast after each step. The codes are read from the test cloud with cloud.lastCode, and
 * each test ends by logging in through logIn. The login, register and find-password fragments
 * share view ids, so the helpers look views up inside the view of one shown fragment, found by
 * page, rather than in the whole activity. Each test starts logged out.
 */
package pellarel.com.hdbitvision.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fenlenia.lsplat.hdbv.R;
import com.pellarel.lsapc.lsacore.BitdogInterface;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import pellarel.com.hdbitvision.AppTestCase;
import pellarel.com.hdbitvision.ui.activity.LoginOrRegisterActivity;
import pellarel.com.hdbitvision.ui.activity.MainActivity;
import pellarel.com.hdbitvision.ui.fragment.FindPswFragment;
import pellarel.com.hdbitvision.ui.fragment.LoginFragment;
import pellarel.com.hdbitvision.ui.fragment.RegisterFragment;

/** Register an account with the code mailed to it; reset a forgotten password. Both end in a login. */
public class AccountRegisterTest extends AppTestCase {

    @Before
    public void loggedOut() {
        BitdogInterface.getInstance().putData("islogin", null);
        BitdogInterface.getInstance().putData("userInfo", null);
    }

    @Test
    public void register_withMailedCode_afterAgreeingToTerms_thenLogIn() throws Exception {
        LoginOrRegisterActivity screen = launch(LoginOrRegisterActivity.class);
        // register_ll on the login page switches the shown page to RegisterFragment.
        click(page(screen, LoginFragment.class), R.id.register_ll);
        View register = page(screen, RegisterFragment.class);
        type(register, R.id.username_et, "new.user@example.com");
        click(register, R.id.send_email_tv);
        assertEquals("The verification code was sent to your e-mail", ShadowToast.getTextOfLatestToast());
        type(register, R.id.verification_et, cloud.lastCode("new.user@example.com"));
        type(register, R.id.pwd_et, "NewUser123");
        type(register, R.id.pwd_again_et, "NewUser123");

        // The first tap, before agreeing, must be refused; the second, after agree_img, must
        // succeed, so the agreement gate is checked in order.
        click(register, R.id.register_tv);
        assertEquals("Please agree to the User Agreement first", ShadowToast.getTextOfLatestToast());
        click(register, R.id.agree_img);
        click(register, R.id.register_tv);
        assertEquals("Registered, please log in", ShadowToast.getTextOfLatestToast());

        logIn(screen, "new.user@example.com", "NewUser123");
    }

    @Test
    public void register_shortPassword_isRefusedBeforeAnyCode() throws Exception {
        LoginOrRegisterActivity screen = launch(LoginOrRegisterActivity.class);
        click(page(screen, LoginFragment.class), R.id.register_ll);
        View register = page(screen, RegisterFragment.class);
        type(register, R.id.username_et, "short@example.com");
        // A made-up code is enough, because the password must be refused first: "Short12" has 7
        // characters, one fewer than the required 8.
        type(register, R.id.verification_et, "123456");
        type(register, R.id.pwd_et, "Short12");
        type(register, R.id.pwd_again_et, "Short12");
        click(register, R.id.agree_img);
        click(register, R.id.register_tv);
        assertEquals("The password must have at least 8 characters", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forgottenPassword_resetWithMailedCode_thenLogInWithTheNewOne() throws Exception {
        registerAccount("forgot@example.com", "Forgot123");
        LoginOrRegisterActivity screen = launch(LoginOrRegisterActivity.class);
        click(page(screen, LoginFragment.class), R.id.forget_pwd_tv);
        View find = page(screen, FindPswFragment.class);
        type(find, R.id.ui2_find_email, "forgot@example.com");
        click(find, R.id.ui2_find_send);
        type(find, R.id.ui2_find_pwd, "Remember99");
        type(find, R.id.ui2_find_pwd_again, "Remember99");

        // Picks a code sure to differ from the mailed one: "111111" if the mailed code is
        // "000000", otherwise "000000".
        type(find, R.id.ui2_find_code, "000000".equals(cloud.lastCode("forgot@example.com")) ? "111111" : "000000");
        click(find, R.id.ui2_find_submit);
        assertEquals("The verification code is wrong or has expired", ShadowToast.getTextOfLatestToast());

        // The mailed code must still be accepted after the wrong attempt above.
        type(find, R.id.ui2_find_code, cloud.lastCode("forgot@example.com"));
        click(find, R.id.ui2_find_submit);
        assertEquals("Password reset, please log in", ShadowToast.getTextOfLatestToast());
        logIn(screen, "forgot@example.com", "Remember99");
    }

    /** On the login page that the app shows again: type the account and password, log in. */
    private void logIn(LoginOrRegisterActivity screen, String account, String password) {
        View login = page(screen, LoginFragment.class);
        type(login, R.id.username_et, account);
        type(login, R.id.pwd_et, password);
        click(login, R.id.login_tv);
        // Arriving in MainActivity, together with the flag check below, shows the login succeeded.
        next(screen, MainActivity.class);
        assertEquals("true", BitdogInterface.getInstance().getData("islogin"));
    }

    /** The view of the shown page of that class (the pages share view ids). */
    private static View page(Activity activity, Class<? extends Fragment> type) {
        // Only the first fragment of the requested class is examined, and if it is hidden the test
        // fails instead of searching further.
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                assertTrue(type.getSimpleName() + " is hidden", f.isVisible());
                return f.getView();
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    private static void type(View page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    /**
     * Settling after the tap lets toasts and page switches happen before the caller checks them.
     */
    private void click(View page, int id) {
        page.findViewById(id).performClick();
        settle();
    }
}
