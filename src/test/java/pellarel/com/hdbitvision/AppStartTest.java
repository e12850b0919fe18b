/*
 * Drives the app's start from LoadingActivity to the screens it opens next, under Robolectric with
 * native graphics, for four stored states: nothing stored, the agreement accepted, a kept login,
 * and a kept login with the gesture lock on. Each test seeds StringCache and the local cloud
 * server before launching. It then follows the started intents with next, asserts where they lead,
 * and draws the reached window to a PNG through save.
 */
package pellarel.com.hdbitvision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.webkit.WebView;

import com.fenlenia.lsplat.hdbv.R;
import com.pellarel.lsapc.lsacore.BitdogInterface;
import com.pellarel.lsapc.lsacore.sapi.sharedPreferences.StringCache;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import pellarel.com.hdbitvision.ui.activity.FirstAgreeActivity;
import pellarel.com.hdbitvision.ui.activity.GestureLockActivity;
import pellarel.com.hdbitvision.ui.activity.LoadingActivity;
import pellarel.com.hdbitvision.ui.activity.MainActivity;
import pellarel.com.hdbitvision.ui.fragment.RealFragment;

/**
 * The start: the host launches LoadingActivity with the manifest's Application, and the app runs
 * to the screen it reaches. Each screen reached is saved as a PNG under target/screens
 * (README: `mvn -B test -Dtest=AppStartTest`).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends AppTestCase {

    @Test
    public void firstStart_showsAgreementPage_thenAgreeingOpensLiveView() throws Exception {
        LoadingActivity loading = launch(LoadingActivity.class);
        FirstAgreeActivity agree = next(loading, FirstAgreeActivity.class);
        WebView page = agree.findViewById(R.id.web_first);
        String url = shadowOf(page).getLastLoadedUrl();
        // The agreement page comes from the local cloud server, whose address pointAppAtCloud
        // stored as cloud_base_url before the test.
        assertTrue(url, url.startsWith("http://127.0.0.1:" + cloud.getPort() + "/agreement/"));
        save(agree, "1-first-start-agreement");

        // Agreeing must open MainActivity with RealFragment as its first fragment.
        agree.findViewById(R.id.sure_agree).performClick();
        MainActivity main = next(agree, MainActivity.class);
        assertTrue(main.getSupportFragmentManager().getFragments().get(0) instanceof RealFragment);
        save(main, "1-first-start-main");
    }

    @Test
    public void laterStart_goesStraightToMain() throws Exception {
        // This stored value counts as the accepted agreement, so LoadingActivity skips
        // FirstAgreeActivity.
        StringCache.getInstance().addCache("key_agree_start_app", "agree_start_sure");
        MainActivity main = next(launch(LoadingActivity.class), MainActivity.class);
        save(main, "2-later-start-main");
    }

    @Test
    public void savedLogin_logsInAgain_andListsTheAccountsDevices() throws Exception {
        StringCache.getInstance().addCache("key_agree_start_app", "agree_start_sure");
        registerAccount("start@example.com", "Start1234");
        bindDevice("start@example.com", "Start1234", "1000000000001", "Garden");
        loginAndKeep("start@example.com", "Start1234");

        LoadingActivity loading = launch(LoadingActivity.class);
        // Takes the started intents one at a time: the first must name MainActivity and a second
        // must not exist, so the main screen is started exactly once.
        Intent toMain = shadowOf(loading).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        assertNull("the main screen opened twice", shadowOf(loading).getNextStartedActivity());
        MainActivity main = launch(MainActivity.class, toMain);
        // islogin must read "true", and the device list must show the camera bound to the account
        // through the cloud server.
        assertEquals("true", BitdogInterface.getInstance().getData("islogin"));
        main.findViewById(R.id.rb_device).performClick();
        settle();
        clickText(main, "My devices");
        assertTrue(shownText(main), shownText(main).contains("Garden"));
        save(main, "3-saved-login-devices");
    }

    @Test
    public void gestureLockSet_opensTheLockFirst() throws Exception {
        StringCache.getInstance().addCache("key_agree_start_app", "agree_start_sure");
        registerAccount("lock@example.com", "Lock12345");
        loginAndKeep("lock@example.com", "Lock12345");
        // With a kept login and this flag, the start must lead to GestureLockActivity instead of
        // MainActivity.
        StringCache.getInstance().addCache("gesture_lock", "true");

        GestureLockActivity lock = next(launch(LoadingActivity.class), GestureLockActivity.class);
        save(lock, "4-gesture-lock");
    }

    /**
     * Draws the decor view into an ARGB bitmap and writes it as target/screens/<name>.png,
     * replacing an earlier file of that name.
     */
    private static void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Math.max keeps each side at least 1, because createBitmap rejects a width or height of 0
        // when the view has not been laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // compress returns false when it cannot write the PNG, and that fails the test.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
    }
}
