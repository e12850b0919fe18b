/*
 * Checks that a snapshot and a recording taken on a live cell are written to the media
 * directories, listed on the local media tab, opened in ImageBrowseActivity and deleted there.
 * File counts in FileManager.getMediaImgDir(1) and getMediaVideoDir(1), taken before anything is
 * captured, serve as the baseline. Because every expected number is relative to that baseline,
 * files left over from earlier tests do not break the test. The listing is found by walking the
 * tab's view tree, because the tab may show more than one grid.
 */
package pellarel.com.hdbitvision.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.fenlenia.lsplat.hdbv.R;
import com.fenlenia.lsplat.work.file.FileManager;
import com.player.action.Player;
import com.player.view.ScrollPagePlayerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pellarel.com.hdbitvision.ui.activity.ImageBrowseActivity;
import pellarel.com.hdbitvision.ui.activity.MainActivity;
import pellarel.com.hdbitvision.ui.fragment.ImageFragment;
import pellarel.com.hdbitvision.ui.fragment.RealFragment;

/** Snapshot and recording while watching, then the local media tab. */
public class LocalMediaTest extends VideoTestCase {

    /**
     * Collects every shown GridView under the view, depth first, including grids nested inside
     * other views.
     */
    private static void grids(View view, List<GridView> out) {
        if (view instanceof GridView && view.isShown()) out.add((GridView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) grids(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /**
     * listFiles returns null when the directory is missing or cannot be listed; an empty array
     * then counts as zero files.
     */
    private static File[] files(String dir) {
        File[] files = new File(dir).listFiles();
        return files == null ? new File[0] : files;
    }

    @Test
    public void snapshotAndRecording_areListed_openedAndDeleted() throws Exception {
        register("media1@example.com");
        String ipc = newDevice("IPC", 1);
        bind("media1@example.com", "Video1234", ipc, "Garden cam_2", "admin123");
        MainActivity main = startLoggedIn("media1@example.com");
        int images = files(FileManager.getMediaImgDir(1)).length;
        int videos = files(FileManager.getMediaVideoDir(1)).length;
        main.findViewById(R.id.image_real).performClick();   // nothing plays yet: no picture
        settle();
        assertEquals(images, files(FileManager.getMediaImgDir(1)).length);

        ScrollPagePlayerView view = fragment(main, RealFragment.class).getScrollPagePlayView();
        tap(view.getChoosePlayer());
        choose(main, "Garden cam_2");
        Player cell = view.getChoosePlayer();
        waitFor("playing", cell::isPlaying);
        main.findViewById(R.id.image_real).performClick();
        settle();
        // The same button starts and stops recording, with about half a second of video in
        // between.
        main.findViewById(R.id.video_real).performClick();
        settle();
        assertTrue(cell.isRecording());
        Thread.sleep(500);
        settle();
        main.findViewById(R.id.video_real).performClick();
        settle();
        assertFalse(cell.isRecording());
        // Exactly one picture and one video more than the baseline.
        assertEquals(images + 1, files(FileManager.getMediaImgDir(1)).length);
        assertEquals(videos + 1, files(FileManager.getMediaVideoDir(1)).length);

        main.findViewById(R.id.rb_image).performClick();
        settle();
        View tab = fragment(main, ImageFragment.class).getView();
        List<GridView> grids = new ArrayList<>();
        // the page hands the scan result to the main thread from a thread of its own
        waitFor("the media listed", () -> {
            // Clears the list on each poll so that a retry does not count the same grids twice.
            grids.clear();
            grids(tab, grids);
            return !grids.isEmpty();
        });
        // Counts every entry across all grids and remembers the first laid-out item whose
        // play_view is not visible as the picture to open. getChildAt returns null for items
        // without a view, so those are counted but cannot be picked.
        int listed = 0;
        GridView grid = null;
        int picture = -1;
        for (GridView g : grids) {
            for (int i = 0; i < g.getCount(); i++) {
                listed++;
                View item = g.getChildAt(i);
                if (item != null && item.findViewById(R.id.play_view).getVisibility() != View.VISIBLE && picture < 0) {
                    grid = g;
                    picture = i;
                }
            }
        }
        // images + videos + 2: every earlier file plus the new snapshot and recording; for
        // example, 3 pictures and 1 video before gives 6.
        assertEquals(images + videos + 2, listed);
        assertFalse("the Select all / Delete bar shows only in edit mode", main.findViewById(R.id.delete_btn).isShown());
        assertTrue(shownText(main), shownText(main).contains("Garden cam_2"));

        // Passes the item's view, its position and an id equal to the position, the way a real tap
        // on the grid would.
        grid.performItemClick(grid.getChildAt(picture), picture, picture);
        settle();
        ImageBrowseActivity browse = next(main, ImageBrowseActivity.class);
        String hint = ((TextView) browse.findViewById(R.id.hint)).getText().toString();
        // The hint ends with a slash and the picture count, images + 1; with 3 older pictures it
        // ends in /4.
        assertTrue(hint, hint.endsWith("/" + (images + 1)));

        // The local browser opens without "canSave": a long press offers no saving (the picture is on the phone).
        ((ViewGroup) browse.findViewById(R.id.viewPager)).getChildAt(0).performLongClick();
        settle();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() == null
                || !shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        // Deleting in the browser brings the picture directory back to its baseline count.
        browse.findViewById(R.id.delete).performClick();
        settle();
        assertEquals(images, files(FileManager.getMediaImgDir(1)).length);
    }
}
