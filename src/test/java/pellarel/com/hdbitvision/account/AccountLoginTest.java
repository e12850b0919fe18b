package pellarel.com.hdbitvision.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.fenlenia.lsplat.hdbv.R;
import com.pellarel.lsapc.lsacore.BitdogInterface;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import pellarel.com.hdbitvision.AppTestCase;
import pellarel.com.hdbitvision.ui.activity.LoginOrRegisterActivity;
import pellarel.com.hdbitvision.ui.activity.MainActivity;

/** J3: log in with account and password on LoginOrRegisterActivity > LoginFragment. */
public class AccountLoginTest extends AppTestCase {

    @Before
    public void loggedOut() {
        BitdogInterface.getInstance().putData("islogin", null);
        BitdogInterface.getInstance().putData("userInfo", null);
    }

    @Test
    public void rightPassword_opensMain_loggedIn() throws Exception {
        registerAccount("login1@example.com", "Login1234");
        LoginOrRegisterActivity login = launch(LoginOrRegisterActivity.class);
        type(login, R.id.username_et, "login1@example.com");
        type(login, R.id.pwd_et, "Login1234");
        click(login, R.id.login_tv);
        next(login, MainActivity.class);
        assertEquals("true", BitdogInterface.getInstance().getData("islogin"));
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
    public void rememberPassword_oneTap_keepsThePasswordForNextTime() throws Exception {
        registerAccount("login3@example.com", "Login1234");
        LoginOrRegisterActivity login = launch(LoginOrRegisterActivity.class);
        type(login, R.id.username_et, "login3@example.com");
        type(login, R.id.pwd_et, "Login1234");
        click(login, R.id.save_psw);
        click(login, R.id.login_tv);
        next(login, MainActivity.class);

        LoginOrRegisterActivity again = launch(LoginOrRegisterActivity.class);
        assertEquals("login3@example.com", text(again, R.id.username_et));
        assertEquals("Login1234", text(again, R.id.pwd_et));
    }

    private String text(android.app.Activity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    private void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private void click(android.app.Activity a, int id) {
        a.findViewById(id).performClick();
        settle();
    }
}
