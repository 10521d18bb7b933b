/*
 * Drives PlayerActivity under Robolectric against a ten-second clip copied from the test
 * resources. The choreographer is paused, so media time moves only when a test advances the main
 * looper's clock with idleFor. setUp stores a project row that points at the copied file and
 * starts the activity with that row's id. The tests press the on-screen controls, swipe across the
 * drawing view and pick toolbar menu items, then read back the event time, the progress text, the
 * seek bar and the strokes the drawing view paints. tearDown takes the activity through pause,
 * stop and destroy before TestDb.reset runs.
 */
package com.pi.focusx2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pi.focusx2.database.DatabaseContract;
import com.pi.focusx2.database.DbHelper;
import com.pi.focusx2.models.Project;
import com.pi.focusx2.views.MyDrawingView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    /**
     * Kept so tearDown can take the same activity instance down through its lifecycle.
     */
    private ActivityController<PlayerActivity> controller;
    private PlayerActivity activity;

    @Before
    public void setUp() throws Exception {
        // frames run only when the test moves the clock, so idle() keeps the media time still
        ShadowChoreographer.setPaused(true);
        Context app = RuntimeEnvironment.getApplication();
        // The clip is copied into the app's files directory so that a file URI can point at it;
        // REPLACE_EXISTING lets every setUp overwrite the copy left by an earlier test.
        File video = new File(app.getFilesDir(), "video10s.mp4");
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("video10s.mp4")) {
            Files.copy(in, video.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // as MainActivity creates a project: seeded template 1, the file's URI as the video
        Project project = new Project("Match", Uri.fromFile(video).toString(), 1);
        // The row id returned by createProjectRow is set on the project and then sent as the
        // "projectId" extra, which is how the activity finds the row.
        project.setId(DatabaseContract.createProjectRow(DbHelper.getInstance(app), project));
        Intent intent = new Intent(app, PlayerActivity.class).putExtra("projectId", project.getId());
        // setup() takes the activity through create, start and resume, so its views and player
        // exist before any test body runs.
        controller = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() throws Exception {
        // The activity is destroyed first, so it is already gone when TestDb.reset runs.
        controller.pause().stop().destroy();
        TestDb.reset();
    }

    @Test
    public void playStepSwipeSpeedAndSeekBar() throws Exception {
        View play = view(R.id.play_btn);
        // The step buttons stay disabled until playback has been started once.
        assertFalse(view(R.id.fast_forward_btn).isEnabled());
        play.performClick();
        // The play button's tag tracks the state: it reads "Pause" while playing and "Play" while
        // paused.
        assertEquals("Pause", play.getTag());
        assertTrue(view(R.id.fast_forward_btn).isEnabled());
        idleFor(2000);
        // Because frames run only when the clock is moved, 2000 ms of looper time gives exactly
        // 2000 ms of media time.
        assertEquals(2000, activity.getEventTime());
        SeekBar bar = (SeekBar) view(R.id.video_progress);
        // This polls for up to 5 s of wall time and idles the looper on each round so the poller's
        // posts get run; the progress is a percentage of the length, so 2000 of 10000 ms gives 20.
        for (long end = System.currentTimeMillis() + 5000;
             bar.getProgress() != 20 && System.currentTimeMillis() < end; idle()) {
            Thread.sleep(20); // the seek bar poller posts from its own thread
        }
        assertEquals(20, bar.getProgress());
        assertEquals("00:00:02", text(R.id.video_progress_txt));
        play.performClick();
        assertEquals("Play", play.getTag());
        idleFor(1000);
        // While paused, a further 1000 ms on the clock leaves the time at 2000.
        assertEquals(2000, activity.getEventTime());

        view(R.id.fast_forward_btn).performClick();
        // A fast step adds 5000 ms, so 2000 becomes 7000, and the bar shows 70 (7000 of 10000).
        assertEquals(7000, activity.getEventTime());
        assertEquals("00:00:07", text(R.id.video_progress_txt)); // shown while paused
        assertEquals(70, bar.getProgress());
        assertEquals("+ 0:05", text(R.id.video_change_txt));
        assertEquals(View.VISIBLE, view(R.id.video_change_txt).getVisibility());
        view(R.id.fast_forward_btn).performClick();
        // 7000 + 5000 = 12000 is clamped to the 10000 ms length.
        assertEquals(10000, activity.getEventTime()); // kept to the length
        view(R.id.slow_backward_btn).performClick();
        // A slow step moves by 1000 ms: 10000 - 1000 = 9000, and the change label then shows "-
        // 0:01".
        assertEquals(9000, activity.getEventTime());
        assertEquals("- 0:01", text(R.id.video_change_txt));
        view(R.id.slow_forward_btn).performClick();
        view(R.id.slow_forward_btn).performClick();
        // 9000 + 1000 + 1000 = 11000 is clamped back to 10000.
        assertEquals(10000, activity.getEventTime());
        view(R.id.fast_backward_btn).performClick();
        assertEquals(5000, activity.getEventTime());
        view(R.id.fast_backward_btn).performClick();
        view(R.id.slow_backward_btn).performClick();
        // 10000 - 5000 = 5000, minus 5000 = 0, and the slow step back from 0 is clamped at 0.
        assertEquals(0, activity.getEventTime());
        idleFor(2000);
        // Within 2000 ms of the last step, the change label has been hidden again.
        assertEquals(View.INVISIBLE, view(R.id.video_change_txt).getVisibility());

        View drawing = view(R.id.my_drawing_view);
        // A 250 px swipe to the right moves the time from 0 to 5000; with no drawing colour
        // picked, the swipe seeks instead of drawing.
        swipe(drawing, 50, 300);
        assertEquals(5000, activity.getEventTime());
        assertEquals("00:00:05", text(R.id.video_progress_txt));
        assertEquals(50, bar.getProgress());
        swipe(drawing, 300, 50);
        swipe(drawing, 300, 50);
        // Two left swipes take 5000 to 0 and then hold at 0, because the time is clamped at the
        // start.
        assertEquals(0, activity.getEventTime());

        // The listener is called directly with fromUser set to true, as a drag would call it; 80
        // of 100 maps to 8000 ms.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 80, true);
        assertEquals(8000, activity.getEventTime());
        assertEquals("00:00:08", text(R.id.video_progress_txt));

        View faster = view(R.id.increase_playback_speed_btn);
        View slower = view(R.id.decrease_playback_speed_btn);
        for (int i = 0; i < 5; i++) faster.performClick();
        // The speed starts at 1.0 and moves in steps of 0.2, so five increases reach 2.0, the top
        // speed, and the increase button is disabled.
        assertEquals("2.0", text(R.id.forwarding_speed_txt));
        assertFalse(faster.isEnabled());
        for (int i = 0; i < 8; i++) slower.performClick();
        // Eight decreases go from 2.0 down to 0.4 (2.0 - 8 × 0.2), the lowest speed, which
        // disables the decrease button and enables the increase button again.
        assertEquals("0.4", text(R.id.forwarding_speed_txt));
        assertFalse(slower.isEnabled());
        assertTrue(faster.isEnabled());
        play.performClick();
        idleFor(1000);
        // At 0.4× speed, 1000 ms on the clock plays 400 ms of media: 8000 + 400 = 8400.
        assertEquals(8400, activity.getEventTime());

        // at the end the player is built anew, paused at the start with the steps disabled
        idleFor(4000);
        assertEquals("Play", play.getTag());
        assertEquals(0, activity.getEventTime());
        assertFalse(view(R.id.fast_forward_btn).isEnabled());
    }

    @Test
    public void speedButtonsWorkWhereTheDecimalSeparatorIsAComma() {
        // The old default locale is saved so that the finally block can restore it, and later
        // tests are not affected.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            view(R.id.decrease_playback_speed_btn).performClick();
            // Under the German locale the speed text is shown with a comma, and one decrease
            // followed by one increase must still step 1,0 → 0,8 → 1,0.
            assertEquals("0,8", text(R.id.forwarding_speed_txt));
            view(R.id.increase_playback_speed_btn).performClick();
            assertEquals("1,0", text(R.id.forwarding_speed_txt));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void drawInThreeColoursClearAndShowTagPanel() {
        // Once the tag panel is hidden, the toolbar offers the drawing items with ids 0 to 4.
        menu(R.id.action_hide_tag_panel);
        assertEquals(View.GONE, view(R.id.side_layout).getVisibility());
        MyDrawingView drawing = (MyDrawingView) view(R.id.my_drawing_view);
        for (int i = 0; i < 3; i++) {
            menu(i); // Red, Blue, Green
            // Each stroke ends at a different x (300, 250, 200), so the three strokes are separate
            // paths.
            swipe(drawing, 50, 300 - 50 * i);
        }
        assertEquals(0, activity.getEventTime()); // strokes while drawing do not seek
        // The colours come back in stroke order as ARGB ints: opaque red, blue and green.
        assertEquals(List.of(0xFFFF0000, 0xFF0000FF, 0xFF00FF00), strokeColours(drawing));

        menu(3); // Clear
        assertTrue(strokeColours(drawing).isEmpty());
        menu(4); // Show Tag Panel
        assertEquals(View.VISIBLE, view(R.id.side_layout).getVisibility());
        // With the panel shown again, swipes go back to seeking, so 0 becomes 5000.
        swipe(drawing, 50, 300); // seeks again and draws nothing
        assertEquals(5000, activity.getEventTime());
        assertTrue(strokeColours(drawing).isEmpty());
        Toolbar toolbar = (Toolbar) view(R.id.toolbar);
        assertNotNull(toolbar.getMenu().findItem(R.id.action_hide_tag_panel));
        // Item 0 is gone from the toolbar again, which shows that the drawing items are removed
        // when the panel returns.
        assertNull(toolbar.getMenu().findItem(0));
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    // picks the item from the toolbar's menu as a tap on it would; the menu is built a frame later
    private void menu(int id) {
        // This first waits for the menu to be built, and the wait after the action lets the item's
        // effects run before the caller asserts.
        idleFor(100);
        Toolbar toolbar = (Toolbar) view(R.id.toolbar);
        assertNotNull(toolbar.getMenu().findItem(id));
        toolbar.getMenu().performIdentifierAction(id, 0);
        idleFor(100);
    }

    /**
     * The events are stamped with uptime but do not advance the looper; all three are at y = 100,
     * with the move at the midpoint and 10 ms between steps.
     */
    private static void swipe(View v, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    // colours of the non-empty strokes the view draws
    private static List<Integer> strokeColours(View v) {
        // The view is drawn into a throwaway 400×400 bitmap canvas, whose shadow records each path
        // drawn together with its paint.
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
        v.draw(canvas);
        ShadowCanvas shadow = shadowOf(canvas);
        List<Integer> colours = new ArrayList<>();
        for (int i = 0; i < shadow.getPathPaintHistoryCount(); i++) {
            // Empty paths are skipped, so a cleared view reports an empty list even if it still
            // draws path objects.
            if (!shadow.getDrawnPath(i).isEmpty()) colours.add(shadow.getDrawnPathPaint(i).getColor());
        }
        return colours;
    }

    private static void idle() {
        // Runs only the tasks that are already due and does not move the clock, unlike idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
