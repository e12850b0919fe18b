/*
 * Exercises personal-centre services against the local cloud server: feedback, an unbind
 * application for another account's camera, and the update and announcement popups. Each test logs
 * an account in or seeds StringCache, launches MainActivity directly, and reaches the service
 * through the avatar menu with openPersonal. Pictures come from answer, which writes four bytes
 * where the app asked and returns RESULT_OK to the activity started for a result. The server's
 * recorded feedbacks, unbind applications and version data then show what the app sent.
 */
package pellarel.com.hdbitvision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.fenlenia.lsplat.hdbv.R;
import com.pellarel.lsapc.lsacore.sapi.sharedPreferences.StringCache;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import pellarel.com.hdbitvision.ui.activity.MainActivity;
import pellarel.com.hdbitvision.ui.fragment.FeedBackFragment;
import pellarel.com.hdbitvision.ui.fragment.QRFragment;
import pellarel.com.hdbitvision.ui.fragment.UnbindApplyFragment;

/** Services of the personal centre: feedback, unbind application, app update and announcement. */
public class ServiceTest extends AppTestCase {

    @Test
    public void feedback_withTextMailPhoneAndPicture_reachesTheCloud() throws Exception {
        MainActivity main = loggedInMain("fb@example.com");
        openPersonal(main, R.id.suggestion_ll);
        type(main, R.id.suggest_edit, "Night view is dark");
        type(main, R.id.phone_edit, "555123");
        // A malformed mail must stop the submission with mail_error before anything reaches the
        // server.
        type(main, R.id.address_edit, "not-a-mail");
        clickText(main, main.getString(R.string.submit));
        assertEquals(main.getString(R.string.mail_error), ShadowToast.getTextOfLatestToast());
        // The static cloud server keeps feedbacks across tests, so this check accepts earlier
        // entries as long as the last one does not carry this phone.
        assertTrue(cloud.feedbacks().isEmpty() || !"555123".equals(last(cloud.feedbacks()).optString("phone")));

        type(main, R.id.address_edit, "fb@example.com");
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.findViewById(R.id.add_img).performClick();
        settle();
        pickPicture(main, fragment(main, FeedBackFragment.class));
        clickText(main, main.getString(R.string.submit));

        JSONObject sent = last(cloud.feedbacks());
        assertEquals("Night view is dark", sent.getString("message"));
        assertEquals("fb@example.com", sent.getString("email"));
        assertEquals("555123", sent.getString("phone"));
        // pic_bytes must be 4 because answer wrote the four bytes 1, 2, 3, 4, and the test expects
        // them uploaded unchanged.
        assertEquals(4, sent.getInt("pic_bytes"));
        assertEquals(main.getString(R.string.submit_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unbindApply_forADeviceOfAnotherAccount_sendsSerialMailAndPhoto() throws Exception {
        // The camera is bound to a different account from the one logged in below.
        registerAccount("owner41@example.com", "Owner1234");
        cloudCall("/device/register", new JSONObject().put("serial", "1000000004101").put("type", "IPC_1")
                .put("channels", 1), null);
        bindDevice("owner41@example.com", "Owner1234", "1000000004101", "Shop");
        MainActivity main = loggedInMain("buyer41@example.com");
        grant(Manifest.permission.CAMERA);
        // Gives every media source empty info, so the beep played on a decode can be prepared
        // under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());  // the scan beep
        openPersonal(main, R.id.unbind_ll);
        main.findViewById(R.id.unbind_apply).performClick();
        settle();
        main.findViewById(R.id.scan_img).performClick();
        settle();
        // Hands the serial to the scanner fragment as a decoded CODE_128 barcode, without any
        // camera preview.
        fragment(main, QRFragment.class).handleDecode(
                new com.google.zxing.Result("1000000004101", null, null, com.google.zxing.BarcodeFormat.CODE_128));
        settle();
        View form = fragment(main, UnbindApplyFragment.class).getView();
        assertEquals("1000000004101", ((TextView) form.findViewById(R.id.serial_number_text)).getText().toString());
        ((EditText) form.findViewById(R.id.email)).setText("buyer41@example.com");
        ((EditText) form.findViewById(R.id.name)).setText("Bo");
        // Ticks the agreement; submitting without a photo must then fail with img_null.
        form.findViewById(R.id.agree_layout).performClick();
        settle();
        form.findViewById(R.id.unbind_apply).performClick();
        settle();
        assertEquals(main.getString(R.string.img_null), ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.upload_img).performClick();
        settle();
        // Peeking leaves the camera intent in place for answer to take; the photo is written to
        // the EXTRA_OUTPUT URI the app chose, and the result carries no data.
        Intent camera = shadowOf(main).peekNextStartedActivityForResult().intent;
        answer(main, camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT), null);
        form.findViewById(R.id.unbind_apply).performClick();
        settle();

        JSONObject sent = last(cloud.unbindApplies());
        assertEquals("1000000004101", sent.getString("device_id"));
        assertEquals("buyer41@example.com", sent.getString("email"));
        assertTrue(sent.getInt("pic_bytes") > 0);
    }

    @Test
    public void newerVersion_offersTheUpdateAtStart_downloadsIt_thenShowsTheAnnouncement() throws Exception {
        // Puts a newer version with update_strategy "1" and an announcement on the shared server;
        // the finally block empties it again so it does not reach later tests.
        cloud.setVersionForTest(new JSONObject().put("version_code", 2).put("version_name", "2.0.0")
                .put("update_log", "Faster replay").put("update_strategy", "1")
                .put("announcement_version", 7).put("announcement_content", "Server upkeep on Sunday"));
        try {
            StringCache.getInstance().addCache("key_agree_start_app", "agree_start_sure");
            grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // MainActivity is launched directly and must show the update popup at once, with no
            // cancel button under this strategy.
            MainActivity main = launch(MainActivity.class);
            View update = popup().getContentView();
            assertEquals("Faster replay", ((TextView) update.findViewById(R.id.ui_setting_content)).getText().toString());
            assertEquals(View.GONE, update.findViewById(R.id.ui_setting_cancel).getVisibility());
            update.findViewById(R.id.ui_setting_sure).performClick();
            settle();
            DownloadManager dm = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
            // The download request must point at the server's /files/app.apk, and that link must
            // answer 200.
            String link = shadowOf(shadowOf(dm).getRequest(0)).getUri().toString();
            assertEquals("http://127.0.0.1:" + cloud.getPort() + "/files/app.apk", link);
            assertEquals(200, ((HttpURLConnection) new URL(link).openConnection()).getResponseCode());
            // Once the update is accepted, the next popup carries the announcement content.
            assertEquals("Server upkeep on Sunday",
                    ((TextView) popup().getContentView().findViewById(R.id.ui_setting_content)).getText().toString());

            // The manual check in the personal centre must show the same update log again.
            openPersonal(main, R.id.version_ll);
            main.findViewById(R.id.check_version).performClick();
            settle();
            assertEquals("Faster replay",
                    ((TextView) popup().getContentView().findViewById(R.id.ui_setting_content)).getText().toString());
        } finally {
            cloud.setVersionForTest(new JSONObject());
        }
    }

    @Test
    public void sameVersion_checkSaysTheAppIsCurrent() throws Exception {
        MainActivity main = loggedInMain("ver@example.com");
        openPersonal(main, R.id.version_ll);
        main.findViewById(R.id.check_version).performClick();
        settle();
        // The server reports nothing newer here, so the check must end in the nowLastVersion
        // toast.
        assertEquals(main.getString(R.string.nowLastVersion), ShadowToast.getTextOfLatestToast());
    }

    // ------------------------------------------------------------------ helpers

    private MainActivity loggedInMain(String email) throws Exception {
        // Registers, keeps the login and accepts two agreement keys, then launches MainActivity
        // without going through LoadingActivity.
        registerAccount(email, "Secret123");
        loginAndKeep(email, "Secret123");
        StringCache.getInstance().addCache("key_agree_start_app", "agree_start_sure");
        StringCache.getInstance().addCache("key_other_agree_start_app1", "agree_start_sure");
        return launch(MainActivity.class);
    }

    private void openPersonal(MainActivity main, int item) {
        // Opens the personal centre from the avatar, then taps the given item; settle after each
        // click lets the fragment change finish.
        main.findViewById(R.id.menu_avatar).performClick();
        settle();
        main.findViewById(item).performClick();
        settle();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void grant(String permission) {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(permission);
    }

    private static PopupWindow popup() {
        // Latest popup in the whole application, so call it right after the click that opens the
        // expected one.
        PopupWindow popup = shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup", popup);
        return popup;
    }

    private static JSONObject last(List<JSONObject> list) {
        // Fails with a message on an empty list instead of an index error, and returns the newest
        // entry.
        assertTrue("nothing received", !list.isEmpty());
        return list.get(list.size() - 1);
    }

    /** Picks a small picture in the gallery the fragment opened through its album button. */
    private void pickPicture(FragmentActivity activity, Fragment fragment) throws Exception {
        popup().getContentView().findViewById(R.id.ui_pic_album).performClick();
        settle();
        // The chosen file lives in the app's cache directory and is also returned as the result's
        // data URI.
        Uri picture = Uri.fromFile(new File(activity.getCacheDir(), "pick.jpg"));
        answer(activity, picture, picture);
    }

    /** Writes a small picture to `picture` and returns RESULT_OK with `data` to the activity started for a result. */
    private void answer(FragmentActivity activity, Uri picture, Uri data) throws Exception {
        // A file URI may point into a missing directory, so its parents are created; other schemes
        // are left to the content resolver.
        if ("file".equals(picture.getScheme())) {
            new File(picture.getPath()).getParentFile().mkdirs();
        }
        try (OutputStream out = activity.getContentResolver().openOutputStream(picture)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        // Consumes the last activity started for a result and delivers RESULT_OK to it; a null
        // data gives a null result intent, as for the camera that wrote to EXTRA_OUTPUT.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, data == null ? null : new Intent().setData(data));
        settle();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // Searches the activity's fragments and, depth first, their child fragments, and asserts
        // that a match was found.
        T found = find(activity.getSupportFragmentManager(), type);
        assertNotNull("no " + type.getSimpleName(), found);
        return found;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
            // Each fragment is checked before its children, and the first match in that order
            // wins; null when no fragment of the type exists.
            T inner = find(f.getChildFragmentManager(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }
}
