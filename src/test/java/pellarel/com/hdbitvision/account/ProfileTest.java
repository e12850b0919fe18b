/*
 * Drives the profile screens end to end under Robolectric, with native graphics so bitmaps really
 * encode and decode. Each test registers and logs in its own account and opens the user-info page
 * through openUserInfo. It then acts on views and popups and checks the result twice: on screen,
 * and on the server through a fresh login in cloudProfile. The avatar test also answers the
 * gallery and crop activities itself, then polls the server until the upload lands.
 */
package pellarel.com.hdbitvision.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenlenia.lsplat.hdbv.R;
import com.fenlenia.lsplat.work.mode.UserInfo;
import com.pellarel.lsapc.lsacore.BitdogInterface;
import com.pellarel.lsapc.lsacore.sapi.sharedPreferences.StringCache;
import com.yalantis.ucrop.UCropActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import pellarel.com.hdbitvision.AppTestCase;
import pellarel.com.hdbitvision.ui.activity.LoginOrRegisterActivity;
import pellarel.com.hdbitvision.ui.activity.MainActivity;

/** Edit the profile: nickname and real name (EditPopup), avatar (album, crop, compress, upload). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest extends AppTestCase {



    /**
     * Every test starts from here. The agreement value is cached before startApp reads it, and the
     * account exists and is logged in before the app starts. The avatar menu and then the user
     * image are tapped, with settle after each tap so the next view is in place when it is used.
     */
    private MainActivity openUserInfo(String email, String pwd) throws Exception {
        StringCache.getInstance().addCache("key_agree_start_app", "agree_start_sure");
        registerAccount(email, pwd);
        loginAndKeep(email, pwd);
        MainActivity main = startApp();
        main.findViewById(R.id.menu_avatar).performClick();
        settle();
        main.findViewById(R.id.user_image).performClick();
        settle();
        return main;
    }

    /**
     * Reads the account as the server holds it, apart from the app's views. A login call returns
     * the profile in its data object, where the tests read nick_name, real_name and avatar.
     */
    private JSONObject cloudProfile(String email, String pwd) throws Exception {
        return cloudCall("/account/login", new JSONObject().put("account", email).put("password", pwd), null)
                .getJSONObject("data");
    }

    /**
     * Robolectric's shadow application remembers the most recently shown PopupWindow; this returns
     * it.
     */
    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Types into the shown EditPopup and presses OK. */
    private void editInPopup(String text) {
        PopupWindow popup = latestPopup();
        // Makes sure the remembered popup is still open, so text is never typed into one already
        // dismissed.
        assertTrue(popup.isShowing());
        ((EditText) popup.getContentView().findViewById(R.id.ui_edit_input)).setText(text);
        popup.getContentView().findViewById(R.id.ui_edit_sure).performClick();
        settle();
    }

    /**
     * Spaces around the nickname are trimmed, so "  Kestrel  " shows as "Kestrel". A blank real
     * name is refused with a toast. Both saved values must reach the server and the personal page.
     */
    @Test
    public void nicknameAndRealName_typedInThePopup_areSavedAndShown() throws Exception {
        MainActivity main = openUserInfo("nick@example.com", "Profile123");

        main.findViewById(R.id.nickname_rel).performClick();
        settle();
        editInPopup("  Kestrel  ");
        assertEquals("Kestrel", ((TextView) main.findViewById(R.id.name_nick)).getText().toString());

        main.findViewById(R.id.realname_rel).performClick();
        settle();
        // Three spaces count as empty, so nothing is saved and the same popup takes the next
        // editInPopup.
        editInPopup("   ");
        assertEquals("Content cannot be empty", ShadowToast.getTextOfLatestToast());
        assertTrue("the popup stays open", latestPopup().isShowing());
        editInPopup("Ada Lovelace");
        assertEquals("Ada Lovelace", ((TextView) main.findViewById(R.id.name_real)).getText().toString());

        JSONObject profile = cloudProfile("nick@example.com", "Profile123");
        assertEquals("Kestrel", profile.getString("nick_name"));
        assertEquals("Ada Lovelace", profile.getString("real_name"));
        // The personal page names the user by the new nickname.
        assertEquals("Kestrel", ((TextView) main.findViewById(R.id.username_tv)).getText().toString());
    }

    /**
     * The strength label updates while the new password is typed. On submit the checks fire in
     * this order: under 8 characters ("Short1" has 6), mismatch, same as old, wrong old password.
     * Only a valid set logs the user out and leads to the login screen, where the old password
     * must fail and the new one succeed.
     */
    @Test
    public void passwordChange_checksTheRules_thenTheNewPasswordLogsIn() throws Exception {
        MainActivity main = openUserInfo("pwd@example.com", "OldPass123");
        main.findViewById(R.id.change_pwd_ll).performClick();
        settle();
        ((EditText) main.findViewById(R.id.input_new_psw)).setText("Sixteen#Chars123");   // all four kinds
        assertEquals("Strong", ((TextView) latestPopup().getContentView().findViewById(R.id.password_strong_text))
                .getText().toString());

        typePasswords(main, "OldPass123", "Short1", "Short1");
        assertEquals("The password must have at least 8 characters", ShadowToast.getTextOfLatestToast());
        typePasswords(main, "OldPass123", "NewPass456", "NewPass465");
        assertEquals("The two passwords do not match", ShadowToast.getTextOfLatestToast());
        typePasswords(main, "OldPass123", "OldPass123", "OldPass123");
        assertEquals("The new password is the same as the old one", ShadowToast.getTextOfLatestToast());
        typePasswords(main, "WrongOld99", "NewPass456", "NewPass456");
        assertEquals("The old password is wrong", ShadowToast.getTextOfLatestToast());
        // A refused change, even one with a wrong old password, leaves the session logged in.
        assertEquals("true", BitdogInterface.getInstance().getData("islogin"));

        typePasswords(main, "OldPass123", "NewPass456", "NewPass456");
        assertEquals("Password changed", ShadowToast.getTextOfLatestToast());
        assertEquals("false", BitdogInterface.getInstance().getData("islogin"));

        LoginOrRegisterActivity login = next(main, LoginOrRegisterActivity.class);
        ((EditText) login.findViewById(R.id.username_et)).setText("pwd@example.com");
        ((EditText) login.findViewById(R.id.pwd_et)).setText("OldPass123");
        login.findViewById(R.id.login_tv).performClick();
        settle();
        assertEquals("Wrong account or password", ShadowToast.getTextOfLatestToast());
        assertEquals("false", BitdogInterface.getInstance().getData("islogin"));
        ((EditText) login.findViewById(R.id.pwd_et)).setText("NewPass456");
        login.findViewById(R.id.login_tv).performClick();
        settle();
        assertEquals("true", BitdogInterface.getInstance().getData("islogin"));
        assertEquals("pwd@example.com", ((UserInfo) BitdogInterface.getInstance().getData("userInfo")).getEmail());
        next(login, MainActivity.class);
    }

    /**
     * Overwrites all three fields on every call so no value from an earlier case carries over,
     * then presses the button whose text is OK.
     */
    private void typePasswords(MainActivity main, String old, String fresh, String again) {
        ((EditText) main.findViewById(R.id.input_before_psw)).setText(old);
        ((EditText) main.findViewById(R.id.input_new_psw)).setText(fresh);
        ((EditText) main.findViewById(R.id.input_sure_psw)).setText(again);
        clickText(main, "OK");
    }

    /**
     * The test plays the gallery by answering the ACTION_PICK request with a 400x300 red PNG file.
     * It then builds the crop activity from the exact intent the app started and passes that
     * activity's result back. The expected upload is 300x300, the largest square inside 400x300.
     */
    @Test
    public void avatarPickedFromTheAlbum_isCroppedSquare_andUploaded() throws Exception {
        MainActivity main = openUserInfo("face@example.com", "Profile123");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.findViewById(R.id.head_img).performClick();
        settle();
        latestPopup().getContentView()
                .findViewById(R.id.ui_pic_album).performClick();
        settle();

        // The gallery answers with a 400x300 picture the user picked.
        ShadowActivity shadow = shadowOf(main);
        // The returned record keeps the request intent, which receiveResult uses to route the
        // answer to the matching request.
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picture = new File(main.getFilesDir(), "picked.png");
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        settle();

        // The crop screen runs and hands its result back.
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        // setup() takes the crop activity through create, start and resume; its shadow's result
        // code and intent are then handed back to the main activity.
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        shadow.receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // Baseline for the loop: it waits until the server reports a different avatar URL.
        String before = cloudProfile("face@example.com", "Profile123").getString("avatar");
        String avatar = before;
        // Up to 50 rounds of 100 ms, about 5 s in all. If the URL never changes, the startsWith
        // check fails and prints the unchanged value.
        for (int i = 0; i < 50 && avatar.equals(before); i++) {
            Thread.sleep(100); // the compressor runs on its own thread
            settle();
            avatar = cloudProfile("face@example.com", "Profile123").getString("avatar");
        }

        // The new URL must point at the local test server, and the file behind it must decode to
        // the 300x300 square.
        assertTrue(avatar, avatar.startsWith("http://127.0.0.1:"));
        try (InputStream in = new URL(avatar).openStream()) {
            Bitmap uploaded = BitmapFactory.decodeStream(in);
            assertNotNull(uploaded);
            assertEquals(300, uploaded.getWidth());
            assertEquals(300, uploaded.getHeight());
        }
        // The app's user info must also point at a local icon file that exists.
        String iconPath = ((UserInfo) BitdogInterface.getInstance().getData("userInfo")).getUserIconPath();
        assertTrue(iconPath, new File(iconPath).isFile());
    }
}
