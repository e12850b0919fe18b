/*
 * Tests the cloud storage page of one bound camera against the local cloud server: the listed plan
 * prices, the one-time free trial, and payments through BillingStandIn that either stay unpaid or
 * are marked paid. deviceDetail creates the account, device and binding over HTTP and walks the
 * app to the device's settings page. The tests then click through popups found with popup, and
 * check the outcome both in toasts and in the plan end_time the server returns through plans.
 */
package pellarel.com.hdbitvision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenlenia.lsplat.hdbv.R;
import com.fenlenia.lsplat.third.pay.BillingStandIn;
import com.pellarel.lsapc.lsacore.sapi.sharedPreferences.StringCache;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import pellarel.com.hdbitvision.ui.activity.LoadingActivity;
import pellarel.com.hdbitvision.ui.activity.MainActivity;

/** The plans of a camera's cloud storage, the free trial once, a payment through the billing stand-in. */
public class CloudStorageTest extends AppTestCase {

    @Test
    public void plansListed_trialClaimedOnce_paymentStaysUnpaid() throws Exception {
        MainActivity main = deviceDetail("cs1@example.com", "1000000003501", "Porch");
        // Opens the service page of the camera's settings, whose plans must include the $3 and $25
        // prices.
        main.findViewById(R.id.service_privilege).performClick();
        settle();
        String shown = shownText(main);
        assertTrue(shown, shown.contains("$3") && shown.contains("$25"));

        // Claiming the trial first asks for confirmation in a popup titled gift_tips.
        clickText(main, main.getString(R.string.ui2_free_trial));
        assertEquals(main.getString(R.string.gift_tips),
                ((TextView) popup().getContentView().findViewById(R.id.pop_title)).getText().toString());
        popup().getContentView().findViewById(R.id.sure).performClick();
        settle();
        assertEquals(main.getString(R.string.get_the_success), ShadowToast.getTextOfLatestToast());
        // end_time is in seconds, so the days left are (end - now) / 86400, rounded; a 30-day
        // trial granted a few seconds earlier gives about 29.9999, which rounds to 30.
        long end = Long.parseLong(plans("cs1@example.com", "1000000003501").getString("end_time"));
        assertEquals(30, Math.round((end - System.currentTimeMillis() / 1000) / 86400.0));
        assertTrue(shownText(main).contains("Valid until"));
        assertTrue(!shownText(main).contains(main.getString(R.string.ui2_free_trial)));

        buy(main, "$3");
        popup().getContentView().findViewById(R.id.wechat_pay).performClick();   // WeChat: the plan's CNY price
        settle();
        assertEquals("\uffe515", ((TextView) popup().getContentView().findViewById(R.id.price_text)).getText().toString());
        popup().getContentView().findViewById(R.id.confirm).performClick();
        settle();
        // Without setNextPaymentPaidForTest the test expects an unpaid result: the app shows
        // payment_cancle and end_time stays the one the trial set.
        assertEquals(main.getString(R.string.payment_cancle), ShadowToast.getTextOfLatestToast());
        assertEquals(String.valueOf(end), plans("cs1@example.com", "1000000003501").getString("end_time"));
    }

    @Test
    public void confirmedPayment_extendsTheService() throws Exception {
        MainActivity main = deviceDetail("cs2@example.com", "1000000003502", "Yard");
        main.findViewById(R.id.service_privilege).performClick();
        settle();
        buy(main, "$25");
        // Set after the payment popup opens and before confirm, so the confirm click's payment is
        // the one reported as paid.
        BillingStandIn.setNextPaymentPaidForTest(true);
        popup().getContentView().findViewById(R.id.confirm).performClick();
        settle();
        assertEquals(main.getString(R.string.pay_success), ShadowToast.getTextOfLatestToast());
        long end = Long.parseLong(plans("cs2@example.com", "1000000003502").getString("end_time"));
        // The $25 plan must add about 365 days; rounding absorbs the seconds the test itself
        // takes.
        assertEquals(365, Math.round((end - System.currentTimeMillis() / 1000) / 86400.0));
    }

    @Test
    public void trialOfAnotherPhone_isRefusedTheSecondTime() throws Exception {
        MainActivity main = deviceDetail("cs3@example.com", "1000000003503", "Gate");
        main.findViewById(R.id.service_privilege).performClick();
        settle();
        // the same account claims the trial elsewhere while this page still offers it
        cloudCall("/cloud/trial", new JSONObject().put("device_id", "1000000003503").put("channel", "1")
                .put("pfe_id", "21"), token("cs3@example.com"));
        // The page still offers the trial, but the server refuses this second claim and the app
        // shows the server's message as a toast.
        clickText(main, main.getString(R.string.ui2_free_trial));
        popup().getContentView().findViewById(R.id.sure).performClick();
        settle();
        assertEquals("The free trial of this channel has been used", ShadowToast.getTextOfLatestToast());
    }

    // ------------------------------------------------------------------ helpers

    /** A logged-in user's camera, announced by the device and bound, with its settings page open. */
    private MainActivity deviceDetail(String email, String serial, String name) throws Exception {
        // The device announces itself with /device/register before the owner binds it; then the
        // login is kept as the app would keep it.
        registerAccount(email, "Secret123");
        cloudCall("/device/register", new JSONObject().put("serial", serial).put("type", "IPC_1").put("channels", 1), null);
        bindDevice(email, "Secret123", serial, name);
        loginAndKeep(email, "Secret123");
        // Marks all three agreement keys accepted, so the start goes straight to MainActivity
        // without an agreement page.
        for (String key : new String[]{"key_agree_start_app", "key_other_agree_start_app0", "key_other_agree_start_app1"}) {
            StringCache.getInstance().addCache(key, "agree_start_sure");
        }
        MainActivity main = next(launch(LoadingActivity.class), MainActivity.class);
        main.findViewById(R.id.rb_device).performClick();
        settle();
        clickText(main, "My devices");
        assertTrue(shownText(main).contains(name));
        main.findViewById(R.id.device_info).performClick();
        settle();
        return main;
    }

    /** Taps the button of the plan row that shows this price (the payment popup opens). */
    private void buy(MainActivity main, String price) {
        // Each touchable under the plan pager is tried; a row matches when it is the shown pay
        // button and its parent holds a price text equal to price.
        for (View row : main.getWindow().getDecorView().findViewById(R.id.cloud_viewpager).getTouchables()) {
            View name = ((View) row.getParent()).findViewById(R.id.ui2_service_price);
            if (row.getId() == R.id.ui2_service_pay && row.isShown() && name != null
                    && price.contentEquals(((TextView) name).getText())) {
                row.performClick();
                settle();
                return;
            }
        }
        // With no matching row the error carries the page's shown text, so the listed prices can
        // be seen.
        throw new AssertionError("no plan at " + price + " in\n" + shownText(main));
    }

    private static String token(String email) throws Exception {
        // Logs in afresh with the password deviceDetail uses, so it yields a token only for
        // accounts created there.
        return cloudCall("/account/login", new JSONObject().put("account", email).put("password", "Secret123"), null)
                .getJSONObject("data").getString("token");
    }

    private static JSONObject plans(String email, String serial) throws Exception {
        // Returns the data object of channel 1's plans, read as the account that owns the camera.
        return cloudCall("/cloud/plans", new JSONObject().put("device_id", serial).put("channel", "1"), token(email))
                .getJSONObject("data");
    }

    private static PopupWindow popup() {
        // The latest popup shown anywhere in the application, so call it right after the click
        // that opened the expected popup.
        PopupWindow popup = shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup", popup);
        return popup;
    }
}
