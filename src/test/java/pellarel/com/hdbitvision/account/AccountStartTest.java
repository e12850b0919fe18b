/*
 * Robolectric tests start the app, mostly through LoadingActivity, and check where it leads: the
 * first-start agreement, MainActivity when the agreement page or a kept password fails, and the
 * web pages opened from About. Consent is the "key_agree_start_app" value in StringCache, and an
 * empty query result means no consent was stored. page builds the URL each agreement page is
 * expected to load from the local test cloud.
 */
package pellarel.com.hdbitvision.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.fenlenia.lsplat.hdbv.R;
import com.pellarel.lsapc.lsacore.BitdogInterface;
import com.pellarel.lsapc.lsacore.sapi.sharedPreferences.StringCache;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import pellarel.com.hdbitvision.AppTestCase;
import pellarel.com.hdbitvision.ui.activity.FirstAgreeActivity;
import pellarel.com.hdbitvision.ui.activity.LoadingActivity;
import pellarel.com.hdbitvision.ui.activity.MainActivity;
import pellarel.com.hdbitvision.ui.activity.WebActivity;

/** Refusing the agreement, a saved login the cloud now refuses, the agreement pages in About. */
public class AccountStartTest extends AppTestCase {

    @Before
    public void loggedOut() {
        BitdogInterface.getInstance().putData("islogin", null);
        BitdogInterface.getInstance().putData("userInfo", null);
    }

    @Test
    public void firstStart_cancelAgreement_opensMainWithoutStoringConsent_andAsksAgainNextTime() throws Exception {
        // With no consent stored, the splash leads to FirstAgreeActivity.
        FirstAgreeActivity agree = next(launch(LoadingActivity.class), FirstAgreeActivity.class);
        clickText(agree, "Cancel");
        next(agree, MainActivity.class);
        assertTrue(agree.isFinishing());
        // An empty string, which is also the default, shows that cancelling wrote no consent.
        assertEquals("", StringCache.getInstance().queryCache("key_agree_start_app", ""));
        // A second start asks again, because nothing was stored.
        next(launch(LoadingActivity.class), FirstAgreeActivity.class);
    }

    @Test
    public void firstStart_agreementPageUnavailable_goesOnToMain() throws Exception {
        // The loopback address with port 1 makes the agreement page fail to load, and the start
        // must still end in MainActivity with no consent stored.
        StringCache.getInstance().addCache("cloud_base_url", "http://127.0.0.1:1/");
        next(launch(LoadingActivity.class), MainActivity.class);
        assertEquals("", StringCache.getInstance().queryCache("key_agree_start_app", ""));
    }

    @Test
    public void savedPasswordRefusedNow_startsLoggedOut_inMain() throws Exception {
        StringCache.getInstance().addCache("key_agree_start_app", "agree_start_sure");
        registerAccount("stale@example.com", "Stale1234");
        loginAndKeep("stale@example.com", "Stale1234");
        // the password is changed on another phone
        cloudCall("/account/send_code", new JSONObject().put("email", "stale@example.com").put("type", "reset"), null);
        cloudCall("/account/reset_password", new JSONObject().put("email", "stale@example.com")
                .put("password", "Other1234").put("code", cloud.lastCode("stale@example.com")), null);
        // Clearing the flag makes the next start rely only on the kept account and the cloud's
        // answer.
        BitdogInterface.getInstance().putData("islogin", null);

        MainActivity main = next(launch(LoadingActivity.class), MainActivity.class);
        assertNotEquals("true", BitdogInterface.getInstance().getData("islogin"));
        main.findViewById(R.id.menu_avatar).performClick();
        settle();
        assertTrue(shownText(main), shownText(main).contains("Please log in"));
    }

    @Test
    public void about_userAgreementAndPrivacyPolicy_loadTheCloudsPages() throws Exception {
        StringCache.getInstance().addCache("key_agree_start_app", "agree_start_sure");
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.menu_avatar).performClick();
        settle();
        main.findViewById(R.id.about_ll).performClick();
        settle();
        main.findViewById(R.id.agree_user).performClick();
        settle();
        WebActivity user = next(main, WebActivity.class);
        assertTrue(shownText(user), shownText(user).contains("User Agreement"));
        // The WebView shadow reports the last URL it was given, which must be the cloud page built
        // by page.
        assertEquals(page("serviceAgreementEn"), shadowOf((WebView) user.findViewById(R.id.web_view)).getLastLoadedUrl());

        main.findViewById(R.id.agree_private).performClick();
        settle();
        WebActivity privacy = next(main, WebActivity.class);
        assertTrue(shownText(privacy), shownText(privacy).contains("Privacy Policy"));
        assertEquals(page("privacyPolicyEn"), shadowOf((WebView) privacy.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    private static String page(String name) {
        return "http://127.0.0.1:" + cloud.getPort() + "/agreement/" + name;
    }

}
