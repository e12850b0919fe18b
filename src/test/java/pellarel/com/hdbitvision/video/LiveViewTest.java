package pellarel.com.hdbitvision.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.fenlenia.lsplat.hdbv.R;
import com.player.action.Player;
import com.player.view.ScrollPagePlayerView;
import com.xc.p2pVideo.NativeMediaPlayer;

import org.junit.Test;

import pellarel.com.hdbitvision.ui.activity.MainActivity;
import pellarel.com.hdbitvision.ui.fragment.RealFragment;

/** J14: live view of chosen devices and channels from the live tab. */
public class LiveViewTest extends VideoTestCase {

    private RealFragment real(MainActivity main) {
        return (RealFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RealFragment).findFirst().get();
    }

    private static int playing(ScrollPagePlayerView view) {
        int n = 0;
        for (int i = 0; i < view.getChildCount(); i++) {
            if (((Player) view.getChildAt(i)).isPlaying()) n++;
        }
        return n;
    }

    @Test
    public void chosenCameraAndRecorder_playInTheGrid_withSplitAndStream() throws Exception {
        register("live1@example.com");
        String ipc = newDevice("IPC", 1);
        String nvr = newDevice("NVR", 4);
        bind("live1@example.com", "Video1234", ipc, "Door", "admin123");
        bind("live1@example.com", "Video1234", nvr, "Yard", "admin123");
        MainActivity main = startLoggedIn("live1@example.com");
        ScrollPagePlayerView view = real(main).getScrollPagePlayView();

        tap(view.getChoosePlayer());
        choose(main, "Door", "Yard");
        assertEquals(5, view.getPlayerDevices().size());
        waitFor("four cells playing", () -> playing(view) == 4);
        assertTrue(shownText(main), shownText(main).contains("Close all"));

        main.findViewById(R.id.screen_real).performClick();
        settle();
        popupView(R.id.nine_tx).performClick();
        settle();
        assertEquals(3, view.getSpanSize());
        waitFor("five cells playing", () -> playing(view) == 5);
        assertEquals(main.getString(R.string.nine_s), ((android.widget.TextView) main.findViewById(R.id.screen_real)).getText().toString());

        main.findViewById(R.id.resolution_real).performClick();
        settle();
        popupView(R.id.hd_resolution).performClick();
        settle();
        waitFor("HD stream", () -> view.getChoosePlayer().isPlaying() && view.getChoosePlayer().getStream() == 0);
        assertEquals("HD", ((android.widget.TextView) main.findViewById(R.id.resolution_real)).getText().toString());
    }
}
