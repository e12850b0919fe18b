/*
 * Drives adding a device by QR code, fed from a picked picture or a camera preview frame. Native
 * graphics lets bitmaps encode and decode, and the Gallery shadow makes the media store decode the
 * picked bytes. openQr reaches the scanner, pickPicture answers the gallery request, and right
 * follows the device tab's right pane from scan to bind form to settings. The first test binds a
 * device and then tries a share code; the second refuses a blank picture and then decodes a
 * synthetic NV21 frame.
 */
package pellarel.com.hdbitvision.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.net.Uri;
import android.os.Looper;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenlenia.lsplat.hdbv.R;
import com.google.android.material.textfield.TextInputLayout;
import com.pellarel.lsapc.lsacore.sapi.sharedPreferences.StringCache;
import com.xc.p2pVideo.NativeMediaPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;

import pellarel.com.hdbitvision.AppTestCase;
import pellarel.com.hdbitvision.tools.CreatQRCode;
import pellarel.com.hdbitvision.tools.scanner.CameraManager;
import pellarel.com.hdbitvision.ui.activity.LoadingActivity;
import pellarel.com.hdbitvision.ui.activity.MainActivity;
import pellarel.com.hdbitvision.ui.fragment.AddDeviceSettingFragment;
import pellarel.com.hdbitvision.ui.fragment.DeviceFragment;
import pellarel.com.hdbitvision.ui.fragment.QRFragment;
import pellarel.com.hdbitvision.ui.fragment.SerialBindDeviceFragment;

/** Adding a device by its QR code, from a gallery picture or the camera. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = QrAddTest.Gallery.class)
public class QrAddTest extends AppTestCase {

    /** The phone's media store decodes the picked picture (Robolectric's own answers a blank one). */
    @Implements(MediaStore.Images.Media.class)
    public static class Gallery {
        /**
         * Reads the URI through the resolver, where pickPicture registered the PNG bytes, and
         * decodes them; BitmapFactory returns null for bytes it cannot decode.
         */
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    @Test
    public void galleryPictureOfTheCode_bindsTheDeviceUnderTheGivenName() throws Exception {
        String serial = "1002000000020";
        // The device is registered both with the player layer, under admin and pw2020, and on the
        // cloud. This gives the bind form credentials to check against.
        NativeMediaPlayer.addDevice(serial, "IPC", 1, "admin", "pw2020", true, true, "127.0.0.1", 34600);
        cloudCall("/device/register", new JSONObject().put("serial", serial).put("type", "IPC").put("channels", 1), null);
        MainActivity main = openQr("qr1@example.com");

        pickPicture(main, CreatQRCode.creatQRCode(serial, 400, 400));
        SerialBindDeviceFragment bind = (SerialBindDeviceFragment) right(main);
        assertEquals(serial, field(bind, R.id.sn_serial_input).getText().toString());
        field(bind, R.id.sn_account_input).setText("admin");
        field(bind, R.id.sn_pwd_input).setText("wrong");
        click(bind.getView().findViewById(R.id.submit));
        // A wrong password is refused with a toast, and the same form takes the retry.
        assertEquals(main.getString(R.string.device_account_password_error), ShadowToast.getTextOfLatestToast());

        field(bind, R.id.sn_pwd_input).setText("pw2020");
        click(bind.getView().findViewById(R.id.submit));
        AddDeviceSettingFragment setting = (AddDeviceSettingFragment) right(main);
        click(setting.getView().findViewById(R.id.set_device_name_layout));
        popupInput("Porch");
        click(setting.getView().findViewById(R.id.choose_group_layout));
        // the group picker: the account's default group, confirmed
        Fragment groups = right(main);
        clickText(groups.getView(), "My devices");
        clickText(groups.getView(), main.getString(R.string.sure));
        clickText(right(main).getView(), main.getString(R.string.finish));
        clickText(main, "My devices");
        assertTrue(shownText(main), shownText(main).contains("Porch"));

        // a picture of a share code opens the share page when the scanner's countdown ends
        click(main.findViewById(R.id.add_device));
        click(main.findViewById(R.id.qr_scan_ll));
        // A share code carries serial;account;password. Here the password is wrong, so finishing
        // is expected to fail with the toast below.
        pickPicture(main, CreatQRCode.creatQRCode(serial + ";admin;wrong", 400, 400));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        setting = (AddDeviceSettingFragment) right(main);
        click(setting.getView().findViewById(R.id.set_device_name_layout));
        popupInput("Their porch");
        clickText(right(main).getView(), main.getString(R.string.finish));
        assertEquals("The device account or password is wrong", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cameraFrameWithTheCode_opensTheSerialForm_aBlankPictureIsRefused() throws Exception {
        MainActivity main = openQr("qr2@example.com");
        // A plain 200x200 bitmap holds no code, so recognition fails and the scanner page stays.
        pickPicture(main, Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        assertEquals(main.getString(R.string.image_recognition_failed), ShadowToast.getTextOfLatestToast());

        // the system creates the preview surface; the scanner opens the camera on it
        QRFragment qr = (QRFragment) right(main);
        SurfaceView preview = qr.getView().findViewById(R.id.capture_preview);
        // The fake holder does not call surfaceCreated on its own; calling each callback stands in
        // for the system creating the surface.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // Reads the camera from the CameraManager singleton's mCamera field by reflection, to
        // check that its preview is running.
        Camera camera = ReflectionHelpers.getField(CameraManager.get(), "mCamera");
        assertTrue(shadowOf(camera).isPreviewing());
        click(qr.getView().findViewById(R.id.qr_flash));

        // one preview frame (NV21, landscape) showing the code inside the scan box
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(frame(CreatQRCode.creatQRCode("1002000000021", 300, 300),
                qr, size.width, size.height));
        // Up to 50 rounds of 20 ms, about 1 s, waiting for the right pane to leave the scanner.
        for (int i = 0; i < 50 && right(main) instanceof QRFragment; i++) {
            Thread.sleep(20);
            settle();
        }
        SerialBindDeviceFragment bind = (SerialBindDeviceFragment) right(main);
        assertEquals("1002000000021", field(bind, R.id.sn_serial_input).getText().toString());
    }

    /** An NV21 frame of the camera (landscape) whose portrait view shows code at the scanner's box. */
    private static byte[] frame(Bitmap code, QRFragment qr, int width, int height) {
        // NV21 is a full-size luma plane followed by half as many chroma bytes; for example,
        // 640x480 gives 460800. Filling with 0xff makes the background white, and only the luma
        // plane is drawn on below.
        byte[] data = new byte[width * height * 3 / 2];
        java.util.Arrays.fill(data, (byte) 0xff);
        // The code is drawn square at the smallest of its width and the scan box's two sides; for
        // example, a 300 code with a 250x260 box draws at 250.
        int side = Math.min(code.getWidth(), Math.min(qr.getCropWidth(), qr.getCropHeight()));
        Bitmap scaled = Bitmap.createScaledBitmap(code, side, side, false);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // The frame is landscape and the view portrait, so frame point (x, y) becomes
                // portrait point (height-1-y, x), shifted by the box origin. For example, with
                // height 480, y = 0 lands at portrait column 479 before the shift.
                int px = height - 1 - y - qr.getX();
                int py = x - qr.getY();
                if (px >= 0 && py >= 0 && px < side && py < side) {
                    // The low 8 bits of the ARGB pixel are its blue value, which for a
                    // black-and-white code is its grey level.
                    data[x + y * width] = (byte) (scaled.getPixel(px, py) & 0xff);
                }
            }
        }
        return data;
    }

    /**
     * Registers and logs in, then makes ShadowMediaPlayer accept any sound source by giving each
     * one default media info. It grants the camera permission before launch, then goes to the
     * device tab, add device and QR scan. It fails unless the scanner is in the right pane.
     */
    private MainActivity openQr(String email) throws Exception {
        StringCache.getInstance().addCache("key_agree_start_app", "agree_start_sure");
        // the phone plays the beep sound file
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo());
        registerAccount(email, "Qr123456");
        loginAndKeep(email, "Qr123456");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = next(launch(LoadingActivity.class), MainActivity.class);
        click(main.findViewById(R.id.rb_device));
        click(main.findViewById(R.id.add_device));
        click(main.findViewById(R.id.qr_scan_ll));
        assertTrue(right(main) instanceof QRFragment);
        return main;
    }

    /**
     * Taps the picture button and checks that an ACTION_PICK request went out. It answers with the
     * bitmap as PNG bytes behind a content URI registered on the shadow resolver, which the
     * Gallery shadow reads back.
     */
    private void pickPicture(Activity main, Bitmap picture) throws Exception {
        click(main.findViewById(R.id.qr_picture));
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        shadowOf(main.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        settle();
    }

    /**
     * Returns the child fragment in fragment_right under the DeviceFragment, or fails when no
     * device tab exists.
     */
    private static Fragment right(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DeviceFragment) {
                return f.getChildFragmentManager().findFragmentById(R.id.fragment_right);
            }
        }
        throw new AssertionError("no device tab");
    }

    /**
     * These ids name TextInputLayouts; the text lives in each one's inner EditText.
     */
    private static android.widget.EditText field(Fragment f, int id) {
        return ((TextInputLayout) f.getView().findViewById(id)).getEditText();
    }

    private void popupInput(String text) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((TextView) popup.getContentView().findViewById(R.id.ui_edit_input)).setText(text);
        click(popup.getContentView().findViewById(R.id.ui_edit_sure));
    }



    private void click(View view) {
        view.performClick();
        settle();
    }
}
