/*
 * Drives the app's VR and AI tabs end to end under Robolectric, against simulated devices that
 * NativeMediaPlayer plays and the cloud lists. Each test registers an account, binds one or more
 * devices through the cloud, starts MainActivity logged in, and then works the tab by clicking
 * views and waiting on Player state. Dewarp modes are checked by reading the private mode field of
 * the cell's picture view, and face boxes by rendering the overlay into a bitmap and scanning it
 * for red rows. Every UI action is followed by settle() or waitFor() so that posted work runs
 * before the assertions.
 */
package pellarel.com.hdbitvision.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlenia.lsplat.hdbv.R;
import com.pellarel.lsapc.lsacore.BitdogInterface;
import com.player.action.Player;
import com.player.view.VRView;
import com.pellarel.lsapc.lsacore.sapi.sharedPreferences.StringCache;
import com.xc.p2pVideo.NativeMediaPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import pellarel.com.hdbitvision.ui.activity.LoadingActivity;
import pellarel.com.hdbitvision.ui.activity.LoginOrRegisterActivity;
import pellarel.com.hdbitvision.ui.activity.MainActivity;
import pellarel.com.hdbitvision.ui.fragment.AiPlayerFragment;
import pellarel.com.hdbitvision.ui.fragment.VRFragment;
import pellarel.com.hdbitvision.ui.view.DrawFacesView;

/** VR (fisheye) view with its dewarp modes and talk; AI view with face boxes and results. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VrAiTest extends VideoTestCase {

    /**
     * Port for the next simulated device; it is bumped before each use, so the first one gets
     * 36001. Being static, the count goes on across all tests of the class, so no two devices
     * share a port.
     */
    private static int sPort = 36000;

    /** A fisheye camera (admin/admin123, online): the cloud knows it as type IPC_5. */
    private static String fisheye(String serial) throws Exception {
        NativeMediaPlayer.addDevice(serial, "IPC", 1, "admin", "admin123", true, true, "127.0.0.1", ++sPort);
        cloudCall("/device/register", new JSONObject().put("serial", serial).put("type", "IPC_5").put("channels", 1), null);
        return serial;
    }

    /** The dewarp mode the cell's picture is drawn in. */
    private static int drawnMode(Player cell) throws Exception {
        // Returns the mode of the first Player.FrameView child. It reads the private field by
        // reflection, so renaming mVrMode breaks this helper, and a cell without a picture fails
        // the test.
        for (int i = 0; i < cell.getChildCount(); i++) {
            View child = cell.getChildAt(i);
            if (child instanceof Player.FrameView) {
                Field mode = Player.FrameView.class.getDeclaredField("mVrMode");
                mode.setAccessible(true);
                return mode.getInt(child);
            }
        }
        throw new AssertionError("no picture in the cell");
    }

    private static int icon(MainActivity main, int id) {
        // Reads, through the Robolectric shadow, the drawable resource the ImageView was built
        // from, so a test can tell the highlighted icon from the plain one.
        return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private void click(MainActivity main, int id) {
        // settle() after the click lets the work the click posted run before the caller asserts.
        main.findViewById(id).performClick();
        settle();
    }

    @Test
    public void vrTab_listsOnlyFisheyes_switchesDewarpModes_andTalksAfterTheAgreement() throws Exception {
        register("vr1@example.com");
        // A serial that changes on every run: "1005" plus at most eight digits of the clock, so a
        // new run is unlikely to meet a device the cloud already bound.
        String fish = fisheye("1005" + System.nanoTime() % 100000000);
        String plain = newDevice("IPC", 1);
        bind("vr1@example.com", "Video1234", fish, "Ceiling", "admin123");
        bind("vr1@example.com", "Video1234", plain, "Hall", "admin123");
        MainActivity main = startLoggedIn("vr1@example.com");
        // Sets the cached talk agreement to the value the loop below expects to see unchanged
        // until the agreement is confirmed.
        StringCache.getInstance().addCache("key_other_agree_start_app1", "");
        click(main, R.id.rb_vr);
        VRView view = fragment(main, VRFragment.class).getView().findViewById(R.id.play_view_page);
        tap(view.getChoosePlayer());
        clickText(main, "My devices");
        // The VR chooser lists the group with one device of one, the fisheye; the plain IPC bound
        // to the same account must not appear at all (next line).
        assertTrue(shownText(main), shownText(main).contains("My devices\n1/1\nCeiling"));
        assertNull(findText(main.getWindow().getDecorView(), "Hall"));
        clickText(main, "My devices");
        choose(main, "Ceiling");
        Player cell = view.getChoosePlayer();
        waitFor("fisheye playing", cell::isPlaying);
        assertEquals(fish, cell.getDevice().getEqupId());

        // Each dewarp button sets its own mode number on the picture: thang4 gives 4, wall_hung
        // gives 9, shang2 gives 8. The pressed button takes its "hov" icon while the others keep
        // the plain one.
        click(main, R.id.thang4);
        assertEquals(4, drawnMode(cell));
        assertEquals(R.drawable.icon_4_hov3x, icon(main, R.id.thang4));
        assertEquals(R.drawable.icon_23x, icon(main, R.id.thang2));
        click(main, R.id.wall_hung);
        assertEquals(9, drawnMode(cell));
        assertEquals(R.drawable.icon_side_hov3x, icon(main, R.id.wall_hung));
        click(main, R.id.shang2);
        assertEquals(8, drawnMode(cell));

        View talk = main.findViewById(R.id.vr_talk);
        // Two presses of talk. Each first opens the agreement popup, and the asserts check that
        // neither talk nor the stored agreement changed before the popup button is clicked. Cancel
        // leaves the agreement unset, so the second press shows the popup again, and only sure
        // stores the value checked below.
        for (int id : new int[]{R.id.ui_setting_cancel, R.id.ui_setting_sure}) {   // the agreement first
            touch(talk, MotionEvent.ACTION_DOWN);
            settle();
            touch(talk, MotionEvent.ACTION_UP);
            settle();
            assertFalse(NativeMediaPlayer.JniIsTalking(fish, 0));
            assertEquals("", StringCache.getInstance().queryCache("key_other_agree_start_app1", ""));
            popupView(id).performClick();
            settle();
        }
        assertEquals("agree_start_sure", StringCache.getInstance().queryCache("key_other_agree_start_app1", ""));

        // Talk runs while the button is held: the device reports talking after ACTION_DOWN and
        // stops after ACTION_UP.
        touch(talk, MotionEvent.ACTION_DOWN);
        waitFor("talking", () -> NativeMediaPlayer.JniIsTalking(fish, 0));
        assertTrue(cell.isTalking());
        touch(talk, MotionEvent.ACTION_UP);
        waitFor("talk ended", () -> !NativeMediaPlayer.JniIsTalking(fish, 0));
        main.finish();   // the app closes while the VR tab plays (its last reports reach a detached page)
        settle();
    }

    @Test
    public void dewarpMode_keptWhenTheVrTabIsShownAgain_butNotUsedByTheAiView() throws Exception {
        register("vr2@example.com");
        String fish = fisheye("1005" + System.nanoTime() % 100000000);
        bind("vr2@example.com", "Video1234", fish, "Lobby", "admin123");
        MainActivity main = startLoggedIn("vr2@example.com");
        click(main, R.id.rb_vr);
        VRView view = fragment(main, VRFragment.class).getView().findViewById(R.id.play_view_page);
        tap(view.getChoosePlayer());
        choose(main, "Lobby");
        waitFor("playing", () -> view.getChoosePlayer().isPlaying());
        // Mode 5 is chosen here and checked after leaving the tab and coming back.
        click(main, R.id.thang5);

        click(main, R.id.rb_real);
        // Leaving for the real-time tab stops the VR cell, so on return it must start playing
        // again and still draw mode 5 with its highlighted icon.
        assertFalse(view.getChoosePlayer().isBusy());
        click(main, R.id.rb_vr);
        waitFor("playing again", () -> view.getChoosePlayer().isPlaying());
        assertEquals(5, drawnMode(view.getChoosePlayer()));
        assertEquals(R.drawable.icon_5_hov3x, icon(main, R.id.thang5));

        click(main, R.id.rb_ai);
        VRView ai = fragment(main, AiPlayerFragment.class).getView().findViewById(R.id.play_view_page);
        tap(ai.getChoosePlayer());
        choose(main, "Lobby");
        waitFor("AI playing", () -> ai.getChoosePlayer().isPlaying());
        // The AI view plays the same fisheye without dewarping: its picture draws mode 0.
        assertEquals(0, drawnMode(ai.getChoosePlayer()));
        main.finish();   // the app closes while the AI tab plays
        settle();
    }

    @Test
    public void vrTab_loggedOut_leadsToTheLogin() throws Exception {
        // No account logs in here, so the tap on the empty VR cell has no session and must open
        // the login screen.
        StringCache.getInstance().addCache("key_agree_start_app", "agree_start_sure");
        MainActivity main = next(launch(LoadingActivity.class), MainActivity.class);
        click(main, R.id.rb_vr);
        tap(((VRView) fragment(main, VRFragment.class).getView().findViewById(R.id.play_view_page)).getChoosePlayer());
        assertEquals(LoginOrRegisterActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aiTab_boxesTheEnrolledFace_andNamesItInTheStrip() throws Exception {
        register("ai1@example.com");
        String ipc = newDevice("IPC", 1);
        bind("ai1@example.com", "Video1234", ipc, "Shop", "admin123");
        // Enrols a named face for the camera through the core interface, so that the AI view can
        // box it and name it.
        BitdogInterface.getInstance().exec(3021, new JSONObject().put("cmd", "cmd_upload_face_lib").put("device_id", ipc)
                .put("dev_username", "admin").put("dev_passwd", "admin123").put("face_lib_info", new JSONObject()
                        .put("face_lib_name", "Alice").put("face_lib_data", "/9j/AA==")).toString(), 1);
        MainActivity main = startLoggedIn("ai1@example.com");
        click(main, R.id.rb_ai);
        View page = fragment(main, AiPlayerFragment.class).getView();
        VRView view = page.findViewById(R.id.play_view_page);
        tap(view.getChoosePlayer());
        choose(main, "Shop");
        waitFor("playing", () -> view.getChoosePlayer().isPlaying());
        DrawFacesView faces = page.findViewById(R.id.camera_overlay);
        waitFor("a face box", () -> faces.getVisibility() == View.VISIBLE);
        int[] rows = redRows(faces);
        // The box must span from 3/8 to 5/8 of the overlay's height, give or take 2 pixels; for an
        // 800-pixel overlay that is rows 300 and 500.
        assertEquals(faces.getHeight() * 3 / 8, rows[0], 2);
        assertEquals(faces.getHeight() * 5 / 8, rows[1], 2);
        waitFor("the name in the strip", () -> shownText(main).contains("Alice"));

        page.findViewById(R.id.close_real).performClick();   // closing clears the boxes and the strip
        settle();
        assertFalse(view.getChoosePlayer().isBusy());
        // Closing the cell stops it, hides the overlay and removes the enrolled name from the
        // strip.
        assertEquals(View.INVISIBLE, faces.getVisibility());
        assertFalse(shownText(main), shownText(main).contains("Alice"));
    }

    @Test
    public void aiTab_wrongDevicePassword_asksForIt_andTakesOneWithAQuote() throws Exception {
        register("ai2@example.com");
        String ipc = newDevice("IPC", 1);
        // Gives the same serial a device password with a double quote and a new port, while the
        // next line binds it with a different password, so playing fails with an account error.
        NativeMediaPlayer.addDevice(ipc, "IPC", 1, "admin", "se\"cret", true, true, "127.0.0.1", ++sPort);
        bind("ai2@example.com", "Video1234", ipc, "Till", "old");
        MainActivity main = startLoggedIn("ai2@example.com");
        click(main, R.id.rb_ai);
        View page = fragment(main, AiPlayerFragment.class).getView();
        VRView view = page.findViewById(R.id.play_view_page);
        tap(view.getChoosePlayer());
        choose(main, "Till");
        Player cell = view.getChoosePlayer();
        waitFor("account popup", () -> cell.getStatus() == Player.STATUS_ACCOUNT_ERROR);
        assertEquals(ipc, ((TextView) popupView(R.id.serial_number)).getText().toString());
        // Sure with an empty password field is refused with the psw_null toast and does not play.
        popupView(R.id.sure).performClick();   // no password typed
        settle();
        assertEquals(main.getString(R.string.psw_null), ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.close_real).performClick();   // "Reconnect" asks again
        waitFor("account popup again", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        ((EditText) popupView(R.id.password)).setText("se\"cret");
        popupView(R.id.sure).performClick();
        waitFor("playing with the new password", cell::isPlaying);
        // The quote survives the whole path: the player plays and its account keeps the password
        // unchanged as its second element.
        assertEquals("se\"cret", Player.accountOf(cell.getDevice())[1]);
    }

    /** The first and last rows of the overlay where a box is drawn. */
    private static int[] redRows(View overlay) {
        // The test class runs in native graphics mode, so draw() fills the bitmap with real pixels
        // to scan.
        Bitmap bitmap = Bitmap.createBitmap(overlay.getWidth(), overlay.getHeight(), Bitmap.Config.ARGB_8888);
        overlay.draw(new Canvas(bitmap));
        int first = -1;
        int last = -1;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // A pixel counts as box colour when red is above 128 and green below 64. first is
                // set only at the first hit and last at each hit, so the method returns the top
                // and bottom rows of the box, or -1 and -1 when nothing red is drawn.
                if (Color.red(bitmap.getPixel(x, y)) > 128 && Color.green(bitmap.getPixel(x, y)) < 64) {
                    first = first < 0 ? y : first;
                    last = y;
                }
            }
        }
        return new int[]{first, last};
    }
}
