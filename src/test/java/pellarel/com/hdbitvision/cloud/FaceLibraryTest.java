/*
 * Tests enrolling faces through a device's face library page, checking the faces NativeMediaPlayer
 * records for that device. faceLibraryOf adds the device, registers and binds it in the cloud,
 * logs in and opens the page. The tests then fill the form and get a picture either from an album
 * pick, finished by ShadowActivity results and a real UCropActivity, or from the AI capture
 * gallery. waitForPicture must run after a picture is chosen and before submit. Native graphics
 * mode makes bitmaps really draw, compress and decode.
 */
package pellarel.com.hdbitvision.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlenia.lsplat.hdbv.R;
import com.fenlenia.lsplat.work.file.FileManager;
import com.pellarel.lsapc.lsacore.sapi.sharedPreferences.StringCache;
import com.xc.p2pVideo.NativeMediaPlayer;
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
import java.util.List;

import pellarel.com.hdbitvision.AppTestCase;
import pellarel.com.hdbitvision.ui.activity.AiFaceGalleryActivity;
import pellarel.com.hdbitvision.ui.activity.LoadingActivity;
import pellarel.com.hdbitvision.ui.activity.MainActivity;

/** A face enrolled in a camera's face library (album or AI captures) or in an NVR's libraries. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceLibraryTest extends AppTestCase {

    @Test
    public void faceFromTheAlbum_croppedAndEnrolledInTheCamera() throws Exception {
        MainActivity main = faceLibraryOf("face1@example.com", "1000000003801", "IPC", "Door");
        type(main, R.id.face_credentials_number, "ID-4711");
        type(main, R.id.face_phone_number, "5550100");
        clickText(main, main.getString(R.string.submit));
        // Submit with no name shows user_null, and with a name but no picture it shows img_null.
        // Neither enrolls a face.
        assertEquals(main.getString(R.string.user_null), ShadowToast.getTextOfLatestToast());
        type(main, R.id.face_username, "Ada Lovelace");
        clickText(main, main.getString(R.string.submit));
        assertEquals(main.getString(R.string.img_null), ShadowToast.getTextOfLatestToast());
        assertTrue(faces("1000000003801").isEmpty());

        // face_img_add opens a popup, and ui_pic_album there starts ACTION_PICK for a result.
        main.findViewById(R.id.face_img_add).performClick();
        settle();
        popup().findViewById(R.id.ui_pic_album).performClick();
        settle();
        ShadowActivity shadow = shadowOf(main);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The album result is the file URI of a 400 by 300 PNG, after which the app starts
        // UCropActivity for a result.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(main, 400, 300))));
        settle();
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        // The crop screen is built from the app's own intent, and its result code and intent are
        // passed back to main.
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        shadow.receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        waitForPicture(main);

        clickText(main, main.getString(R.string.submit));
        assertEquals(main.getString(R.string.action_success), ShadowToast.getTextOfLatestToast());
        List<JSONObject> faces = faces("1000000003801");
        assertEquals(1, faces.size());
        JSONObject face = faces.get(0);
        assertEquals("Ada Lovelace", face.getString("name"));
        assertEquals("ID-4711", face.getString("idcard"));
        assertEquals("5550100", face.getString("phone"));
        // From a 400 by 300 picture the test expects 300 by 300, a square as wide as the shorter
        // side.
        assertEquals(300, face.getInt("w"));
        assertEquals(300, face.getInt("h"));
        assertTrue(main.findViewById(R.id.face_username) == null);   // back on the device page
    }

    @Test
    public void faceFromTheAiCaptures_enrolledInTheCamera() throws Exception {
        File dir = new File(FileManager.getMediaImgDir(5));
        // Empties the capture directory, so the gallery shows only the one JPEG written here.
        for (File old : dir.listFiles()) old.delete();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "capture_1.jpg"))) {
            bitmap(120, 160).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        MainActivity main = faceLibraryOf("face2@example.com", "1000000003802", "IPC", "Gate");
        main.findViewById(R.id.face_img_add).performClick();
        settle();
        popup().findViewById(R.id.ui_pic_aiface).performClick();
        settle();
        AiFaceGalleryActivity gallery = next(main, AiFaceGalleryActivity.class);
        RecyclerView grid = gallery.findViewById(R.id.aiface_gallery_recy);
        // Exactly one capture is listed. Once it is selected, completing must finish the gallery.
        assertEquals(1, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        settle();
        clickText(gallery, gallery.getString(R.string.aiface_check_complete));
        assertTrue(gallery.isFinishing() || gallery.isDestroyed());
        waitForPicture(main);
        type(main, R.id.face_username, "Grace");
        clickText(main, main.getString(R.string.submit));
        List<JSONObject> faces = faces("1000000003802");
        assertEquals(1, faces.size());
        assertEquals("Grace", faces.get(0).getString("name"));
        // The capture is enrolled at its own 120 by 160 size, with no crop step.
        assertEquals(120, faces.get(0).getInt("w"));
        assertEquals(160, faces.get(0).getInt("h"));
    }

    @Test
    public void nvrLibraryAdded_faceEnrolledInIt_libraryDeleted() throws Exception {
        MainActivity main = faceLibraryOf("face3@example.com", "2000000003803", "NVR", "Shop");
        RecyclerView libraries = main.findViewById(R.id.ai_face_recycler);
        assertEquals(1, libraries.getAdapter().getItemCount());   // "default"
        NativeMediaPlayer.getDevice("2000000003803").pwd = "changed";   // on the NVR itself meanwhile
        addLibrary(main, "Guests");
        // With the device password changed, adding a library fails with
        // device_account_password_error and the list keeps one entry. Setting it back to admin, as
        // given to addDevice, lets "Staff" be added.
        assertEquals(main.getString(R.string.device_account_password_error), ShadowToast.getTextOfLatestToast());
        assertEquals(1, libraries.getAdapter().getItemCount());
        NativeMediaPlayer.getDevice("2000000003803").pwd = "admin";
        addLibrary(main, "Staff");
        assertEquals(2, libraries.getAdapter().getItemCount());
        assertTrue(shownText(main), shownText(main).contains("Staff"));
        // Selecting the second library makes it the target of the next enrollment, which the
        // face's library field confirms.
        libraries.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.nvr_aiface_content).performClick();
        settle();

        main.findViewById(R.id.face_img_add).performClick();
        settle();
        popup().findViewById(R.id.ui_pic_album).performClick();
        settle();
        ShadowActivity shadow = shadowOf(main);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(main, 201, 201))));
        settle();
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        shadow.receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        waitForPicture(main);
        type(main, R.id.face_username, "Linus");
        clickText(main, main.getString(R.string.submit));
        assertEquals(main.getString(R.string.action_success), ShadowToast.getTextOfLatestToast());
        List<JSONObject> faces = faces("2000000003803");
        assertEquals(1, faces.size());
        assertEquals("Staff", faces.get(0).getString("library"));
        assertEquals(200, faces.get(0).getInt("w"));   // an odd size is cut to an even one

        // Reopens the face library page and looks up the RecyclerView again, which still lists
        // both libraries.
        main.findViewById(R.id.ai_face_attr_to_device_ll).performClick();
        settle();
        libraries = main.findViewById(R.id.ai_face_recycler);
        assertEquals(2, libraries.getAdapter().getItemCount());
        libraries.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.nvr_aiface_delete).performClick();
        settle();
        // Deleting "Staff" leaves one library and no enrolled faces on the NVR.
        assertEquals(1, libraries.getAdapter().getItemCount());
        assertTrue(faces("2000000003803").isEmpty());
    }

    // ------------------------------------------------------------------ helpers

    /** A logged-in user's device (of the device stand-in, bound), its face library page open. */
    private MainActivity faceLibraryOf(String email, String serial, String type, String name) throws Exception {
        // NVRs get 4 channels and anything else 1, with admin as both user and password. The cloud
        // type gets "_1" appended, so "NVR" is registered as "NVR_1".
        NativeMediaPlayer.addDevice(serial, type, type.equals("NVR") ? 4 : 1, "admin", "admin", true, false, "127.0.0.1", 34680);
        registerAccount(email, "Secret123");
        cloudCall("/device/register", new JSONObject().put("serial", serial).put("type", type + "_1")
                .put("channels", type.equals("NVR") ? 4 : 1), null);
        bindDevice(email, "Secret123", serial, name);
        loginAndKeep(email, "Secret123");
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StringCache.getInstance().addCache("key_agree_start_app", "agree_start_sure");
        MainActivity main = next(launch(LoadingActivity.class), MainActivity.class);
        main.findViewById(R.id.rb_device).performClick();
        settle();
        clickText(main, "My devices");
        main.findViewById(R.id.device_info).performClick();
        settle();
        main.findViewById(R.id.ai_face_attr_to_device_ll).performClick();
        settle();
        // The page must show the face_storage text before this returns.
        assertTrue(shownText(main), shownText(main).contains(main.getString(R.string.face_storage)));
        return main;
    }

    private void addLibrary(MainActivity main, String name) {
        main.findViewById(R.id.ai_face_add).performClick();
        settle();
        ((EditText) popup().findViewById(R.id.ui_edit_input)).setText(name);
        popup().findViewById(R.id.ui_edit_sure).performClick();
        settle();
    }

    private static List<JSONObject> faces(String serial) {
        // Returns JSON objects, and the tests read their name, idcard, phone, library, w and h
        // keys.
        return NativeMediaPlayer.getDevice(serial).enrolledFaces();
    }

    private static Bitmap bitmap(int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        return bitmap;
    }

    /** A picture in the phone's gallery. */
    private static File picture(Activity activity, int w, int h) throws Exception {
        // The file is named by width only, such as picked_400.png in the app's files directory, so
        // a second picture of the same width overwrites the first.
        File file = new File(activity.getFilesDir(), "picked_" + w + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap(w, h).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Waits for the compressor's thread: the picked picture replaces the "add" icon. */
    private void waitForPicture(MainActivity main) throws InterruptedException {
        // Polls up to 50 times 100 ms apart and stops as soon as the add icon is hidden. The
        // assertion after the loop fails if it still shows.
        for (int i = 0; i < 50 && main.findViewById(R.id.face_img_add).isShown(); i++) {
            Thread.sleep(100);
            settle();
        }
        assertFalse("the picture was not taken", main.findViewById(R.id.face_img_add).isShown());
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static View popup() {
        PopupWindow popup = shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Fails with "no popup" when no popup window has been shown yet.
        assertNotNull("no popup", popup);
        return popup.getContentView();
    }
}
