/*
 * Exercises the live-recording route: MainActivity lists a project whose video is
 * Constants.LIVE_VIDEO_PATH, and tapping the project starts RecordingActivity. The result that
 * RecordingActivity sets is then delivered back to MainActivity by hand through handBack. setUp
 * grants the camera, audio and storage permissions, stores a template with one category holding a
 * "Goal" button together with the live project, and opens MainActivity. One test checks that a tag
 * pressed while recording is stored at the elapsed real time, and that the returned file URI
 * replaces the live path so the next tap opens PlayerActivity. The other checks that backing out
 * of the recorder gives a cancelled result and leaves the project live.
 */
package com.pi.focusx2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.pi.focusx2.database.DatabaseContract;
import com.pi.focusx2.database.DbHelper;
import com.pi.focusx2.helper.Constants;
import com.pi.focusx2.helper.CursorHelper;
import com.pi.focusx2.helper.ExportHelper;
import com.pi.focusx2.models.ActionButton;
import com.pi.focusx2.models.Event;
import com.pi.focusx2.models.Project;
import com.pi.focusx2.models.TagCategory;
import com.pi.focusx2.models.TagTemplate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

/** Job 23: recording a live project from MainActivity and handing the file back. */
@RunWith(RobolectricTestRunner.class)
public class RecordingActivityTest {
    /**
     * The database handle and the live project's id are shared by the tests and by storedVideoUri.
     */
    private DbHelper db;
    private long projectId;
    private ActivityController<MainActivity> mainController;
    private MainActivity main;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // The permissions are granted up front so that permission checks return granted when the
        // activities ask.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // a live project with a one-button template, stored as MainActivity stores it
        db = DbHelper.getInstance(app);
        long templateId = DatabaseContract.createTagTemplateRow(db, new TagTemplate("Rec"));
        long categoryId = DatabaseContract.createTagCategoryRow(db, new TagCategory("Action", templateId));
        // "Goal" is the button text that findButton later looks for in the recorder's view tree.
        DatabaseContract.createActionButtonRow(db, new ActionButton("Goal", "Red", -5, 5, categoryId));
        Project live = new Project("Match", Constants.LIVE_VIDEO_PATH, templateId);
        projectId = DatabaseContract.createProjectRow(db, live);
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainController.get();
        // Lets the grid of projects load before any test taps on it.
        idle();
    }

    @After
    public void tearDown() {
        TestDb.reset();
    }

    @Test
    public void recordsLiveProjectTagsAtElapsedTimeAndHandsFileToPlayer() {
        Intent started = tapProject(RecordingActivity.class);
        ActivityController<RecordingActivity> rc =
                Robolectric.buildActivity(RecordingActivity.class, started).setup();
        RecordingActivity rec = rc.get();
        idle();

        // The start is read just before recording begins, so elapsed matches the span the recorder
        // measures.
        long start = SystemClock.elapsedRealtime();
        rec.findViewById(R.id.play_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        // 3500 ms is shown as whole seconds, so the text reads "00:00:03".
        assertEquals("00:00:03", ((TextView) rec.findViewById(R.id.video_progress_txt)).getText().toString());
        long elapsed = SystemClock.elapsedRealtime() - start;
        findButton(rec.getWindow().getDecorView(), "Goal").performClick();
        idle();
        Cursor c = DatabaseContract.getEventDbCursorForProject(db, projectId);
        ArrayList<Event> events = CursorHelper.getAllEvents(c);
        c.close();
        assertEquals(1, events.size());
        // The stored event time equals the real time since recording started, not a time taken
        // from a video position.
        assertEquals(elapsed, events.get(0).getTime());
        assertTrue(elapsed >= 3500);

        // A second press stops the recording, sets the result and finishes the activity.
        rec.findViewById(R.id.play_btn).performClick();
        assertTrue(rec.isFinishing());
        ShadowActivity shadowRec = shadowOf(rec);
        assertEquals(Activity.RESULT_OK, shadowRec.getResultCode());
        Intent result = shadowRec.getResultIntent();
        String uri = result.getStringExtra(Constants.ResultIntent.NEW_VIDEO_URI);
        String path = Uri.parse(uri).getPath();
        // The file is expected in the video export directory, named with the project title
        // followed by a space and ending in ".mp4".
        assertTrue(path, path.startsWith(ExportHelper.getExportDir(ExportHelper.ExportType.VIDEO).getPath()
                + File.separator + "Match ") && path.endsWith(".mp4"));
        rc.pause().stop().destroy();

        // Delivering the OK result makes MainActivity store the new URI in place of the live path.
        handBack(started, Activity.RESULT_OK, result);
        assertEquals(uri, storedVideoUri());
        // Now that the project has a real file, the same tap opens PlayerActivity with the
        // project's id instead of the recorder.
        Intent player = tapProject(PlayerActivity.class);
        assertEquals(projectId, player.getLongExtra("projectId", -1));
    }

    @Test
    public void leavingWhileRecordingHandsNothingBack() {
        Intent started = tapProject(RecordingActivity.class);
        ActivityController<RecordingActivity> rc =
                Robolectric.buildActivity(RecordingActivity.class, started).setup();
        RecordingActivity rec = rc.get();
        rec.findViewById(R.id.play_btn).performClick();
        // Backing out while still recording must not set any result.
        rec.onBackPressed();
        rc.pause().stop().destroy();
        ShadowActivity shadowRec = shadowOf(rec);
        assertEquals(Activity.RESULT_CANCELED, shadowRec.getResultCode());
        assertNull(shadowRec.getResultIntent());

        handBack(started, shadowRec.getResultCode(), shadowRec.getResultIntent());
        assertEquals(Constants.LIVE_VIDEO_PATH, storedVideoUri());
        // The project is still live, so the tap starts the recorder again; tapProject asserts
        // this.
        tapProject(RecordingActivity.class);
    }

    private Intent tapProject(Class<?> expected) {
        GridView grid = (GridView) main.findViewById(R.id.grid_view);
        // This clicks the first grid item, which is the only project stored.
        grid.performItemClick(grid.getChildAt(0), 0, grid.getItemIdAtPosition(0));
        idle();
        // getNextStartedActivity returns the most recent intent and removes it, so each call
        // checks a fresh tap.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(expected.getName(), started.getComponent().getClassName());
        assertEquals(projectId, started.getLongExtra("projectId", -1));
        return started;
    }

    // MainActivity is stopped while the recorder runs; the result arrives before it resumes.
    private void handBack(Intent started, int resultCode, Intent result) {
        // restart takes the stopped activity back toward started, so the result is received
        // between restart and resume.
        mainController.pause().stop().restart();
        shadowOf(main).receiveResult(started, resultCode, result);
        mainController.resume();
        idle();
    }

    private String storedVideoUri() {
        Cursor c = DatabaseContract.getProjectWithIdDbCursor(db, projectId);
        assertTrue(c.moveToFirst());
        String uri = CursorHelper.getProjectFromCursor(c).getVideoUri();
        c.close();
        return uri;
    }

    /**
     * A depth-first search from v that returns the first Button whose text equals text, or null if
     * none is found.
     */
    private static Button findButton(View v, String text) {
        if (v instanceof Button && text.equals(((Button) v).getText().toString())) return (Button) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = findButton(((ViewGroup) v).getChildAt(i), text);
                if (b != null) return b;
            }
        }
        return null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
