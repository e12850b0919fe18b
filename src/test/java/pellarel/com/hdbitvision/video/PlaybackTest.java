/*
 * Plays back a simulated device's records by date on the replay tab. It checks dragging and
 * pinch-zooming the time bar, 2x speed, switching between one and two cells, and a day with no
 * records. Drags and pinches are built as MotionEvents with VideoTestCase.event, with one shared
 * down time per gesture. How far a drag moved the time is measured by parsing current_time_tv with
 * the format field.
 */
package pellarel.com.hdbitvision.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.fenlenia.lsplat.hdbv.R;
import com.player.action.Player;
import com.player.view.ScrollPagePlayerView;
import com.xc.p2pVideo.NativeMediaPlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import pellarel.com.hdbitvision.ui.activity.MainActivity;
import pellarel.com.hdbitvision.ui.fragment.ReplayFragment;

/** Playback by date on the time bar. */
public class PlaybackTest extends VideoTestCase {

    /**
     * The pattern must match the text the time label shows. SimpleDateFormat is not thread-safe,
     * but it is used here only on the test thread.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Opens the date picker from date_show_tx, sets the given day (Calendar months are 0-based, as
     * DatePickerDialog expects) and confirms with the positive button.
     */
    private void pickDate(View page, Calendar day) {
        page.findViewById(R.id.date_show_tx).performClick();
        settle();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Drags the bar by 100 px twice in one touch; returns the time the second step added. */
    private long drag(View bar, TextView time) throws Exception {
        long down = SystemClock.uptimeMillis();
        // Touches down at x 300 and moves to 200, then to 100. The time read after the first move
        // is the baseline, so any jump from the touch-down or the first move is left out of the
        // result.
        bar.dispatchTouchEvent(event(down, MotionEvent.ACTION_DOWN, 300));
        bar.dispatchTouchEvent(event(down, MotionEvent.ACTION_MOVE, 200));
        long a = format.parse(time.getText().toString()).getTime();
        bar.dispatchTouchEvent(event(down, MotionEvent.ACTION_MOVE, 100));
        long b = format.parse(time.getText().toString()).getTime();
        bar.dispatchTouchEvent(event(down, MotionEvent.ACTION_UP, 100));
        return b - a;
    }

    /**
     * Two fingers start at x 200 and 500 and move 15 px apart per step for ten steps, ending at 50
     * and 650, which widens the gap from 300 to 600 px.
     */
    private static void pinchOut(View bar) {
        long down = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(event(down, MotionEvent.ACTION_DOWN, 200));
        // The pointer index shifted into the action marks pointer 1, the second finger, as the one
        // going down.
        bar.dispatchTouchEvent(event(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200, 500));
        for (int step = 1; step <= 10; step++) {
            bar.dispatchTouchEvent(event(down, MotionEvent.ACTION_MOVE, 200 - step * 15, 500 + step * 15));
        }
        bar.dispatchTouchEvent(event(down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50, 650));
        bar.dispatchTouchEvent(event(down, MotionEvent.ACTION_UP, 50));
    }

    @Test
    public void yesterdaysRecords_dragZoomSpeedAndSplit_thenADayWithout() throws Exception {
        register("replay1@example.com");
        String ipc = newDevice("IPC", 1);
        bind("replay1@example.com", "Video1234", ipc, "Shed", "admin123");
        MainActivity main = startLoggedIn("replay1@example.com");
        main.findViewById(R.id.rb_replay).performClick();
        settle();
        View page = fragment(main, ReplayFragment.class).getView();
        ScrollPagePlayerView view = page.findViewById(R.id.play_view_page);
        tap(view.getChoosePlayer());
        choose(main, "Shed");

        Calendar yesterday = Calendar.getInstance();
        // Subtracting a day from the 1st rolls the month, and the year if needed, back.
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        pickDate(page, yesterday);
        Player cell = view.getChoosePlayer();
        waitFor("playback", cell::isPlaying);
        assertEquals(24, cell.getRecords().size());   // a 40-minute record each hour of that day
        Calendar frame = Calendar.getInstance();
        // The frame time is in epoch milliseconds, and its day must be the chosen day.
        frame.setTimeInMillis(NativeMediaPlayer.JniGetFrameTime(cell.getHandle()));
        assertEquals(yesterday.get(Calendar.DAY_OF_YEAR), frame.get(Calendar.DAY_OF_YEAR));

        View bar = page.findViewById(R.id.scalePanel);
        TextView time = page.findViewById(R.id.current_time_tv);
        long step = drag(bar, time);
        // Before zooming, a 100 px step must move the time by more than one minute.
        assertTrue("100 px of a 2 h bar: " + step, step > 60_000);
        pinchOut(bar);
        long zoomed = drag(bar, time);
        // After pinching out, the same 100 px must add less than three quarters of the earlier
        // amount; 600 000 ms before allows under 450 000 ms.
        assertTrue(step + " then " + zoomed, zoomed < step * 3 / 4);
        // The time left on the bar after the zoomed drag is the seek target, and playback must
        // land less than a minute after it.
        long target = format.parse(time.getText().toString()).getTime();
        waitFor("playback at " + format.format(target), () -> {   // the cell seeks on its IO thread
            long frameTime = NativeMediaPlayer.JniGetFrameTime(cell.getHandle());
            return frameTime >= target && frameTime < target + 60_000;
        });

        page.findViewById(R.id.multiple_real).performClick();
        settle();
        popupView(R.id.two_multiple).performClick();
        settle();
        // nanoTime gives a monotonic clock for the real time that passes. Over about 2 s the frame
        // time must advance 1.6 to 2.4 times as fast; for example, 4000 ms of frames in 2000 ms
        // gives 2.0.
        long r1 = System.nanoTime() / 1_000_000;
        long t1 = NativeMediaPlayer.JniGetFrameTime(cell.getHandle());
        Thread.sleep(2000);
        settle();
        long r2 = System.nanoTime() / 1_000_000;
        long t2 = NativeMediaPlayer.JniGetFrameTime(cell.getHandle());
        double rate = (t2 - t1) / (double) (r2 - r1);
        assertTrue("2x: " + rate, rate > 1.6 && rate < 2.4);

        // Switching to one cell must carry the seek position over to the new chosen cell.
        page.findViewById(R.id.switch_real).performClick();
        settle();
        assertEquals(1, view.getSpanSize());
        waitFor("playback in one cell", () -> view.getChoosePlayer().isPlaying());
        long at = NativeMediaPlayer.JniGetFrameTime(view.getChoosePlayer().getHandle());
        assertTrue(format.format(at) + " after seeking to " + format.format(target), at >= target && at < target + 60_000);
        SystemClock.sleep(1100);
        page.findViewById(R.id.switch_real).performClick();
        settle();
        assertEquals(2, view.getSpanSize());

        // A day ten days back is expected to have no records, which ends in STATUS_NO_RECORD and
        // the "No recording on this day" message.
        Calendar old = Calendar.getInstance();
        old.add(Calendar.DAY_OF_MONTH, -10);
        pickDate(page, old);
        waitFor("no record", () -> view.getChoosePlayer().getStatus() == Player.STATUS_NO_RECORD);
        assertTrue(shownText(main), shownText(main).contains("No recording on this day"));
    }
}
