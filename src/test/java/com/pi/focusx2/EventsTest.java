/*
 * Drives PlayerActivity under Robolectric. Each test starts from a freshly reset database, seeded
 * with one template, two categories and a project over a copied test video. The Action category
 * holds Goal and Miss, and Side holds Left. Helpers play the video by clicking play, moving the
 * main looper clock and clicking again. They tag by clicking buttons found by their label anywhere
 * in the window. The results are read back both from the list views and from the database, to
 * check the Create and Review tabs, the edit dialog and the three export menu items.
 */
package com.pi.focusx2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.MovieHeaderBox;
import com.pi.focusx2.database.DatabaseContract;
import com.pi.focusx2.database.DbHelper;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

/** Jobs 16, 17, 18, 20, 21 and 22: events tagged, edited, filtered and exported in PlayerActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h1600dp")
public class EventsTest {
    private Application app;
    private ActivityController<PlayerActivity> controller;
    private PlayerActivity activity;
    /**
     * Row ids made in setUp. action and side are category ids, and goal, miss and left are button
     * ids, compared against the pairs of saved events.
     */
    private long templateId, projectId, action, side, goal, miss, left;

    @Before
    public void setUp() throws Exception {
        // Resetting before seeding means no rows from another test can reach these counts.
        TestDb.reset();
        app = RuntimeEnvironment.getApplication();
        File video = new File(app.getFilesDir(), "video10s.mp4");
        // Files.copy without options fails if the target already exists, so this expects no
        // video10s.mp4 in the files dir yet.
        Files.copy(getClass().getResourceAsStream("/video10s.mp4"), video.toPath());
        DbHelper db = DbHelper.getInstance(app);
        templateId = DatabaseContract.createTagTemplateRow(db, new TagTemplate("Match"));
        action = DatabaseContract.createTagCategoryRow(db, new TagCategory("Action", templateId));
        side = DatabaseContract.createTagCategoryRow(db, new TagCategory("Side", templateId));
        goal = DatabaseContract.createActionButtonRow(db, new ActionButton("Goal", null, -1, 1, action));
        miss = DatabaseContract.createActionButtonRow(db, new ActionButton("Miss", null, -2, 2, action));
        left = DatabaseContract.createActionButtonRow(db, new ActionButton("Left", null, -1, 1, side));
        // The project points at the copied video by its file URI string.
        projectId = DatabaseContract.createProjectRow(db,
                new Project("Game", Uri.fromFile(video).toString(), templateId));
        open();
    }

    @After
    public void tearDown() throws Exception {
        // The activity is wound down before the second reset so it is not left using the database.
        controller.pause().stop().destroy();
        TestDb.reset();
    }

    private void open() {
        // Any earlier activity is destroyed first, so a reopened screen shows only what reached
        // the database.
        if (controller != null) controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(PlayerActivity.class,
                new Intent(app, PlayerActivity.class).putExtra("projectId", projectId)).setup();
        activity = controller.get();
        idle();
    }

    private static void idle() {
        // Runs only the tasks already due on the main looper, without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Plays from the current time for ms milliseconds, then pauses. */
    private void play(long ms) {
        activity.findViewById(R.id.play_btn).performClick();
        // Advancing the looper clock by ms is what lets playback run, so play(6000) from the start
        // should leave the progress near 00:00:06, as the first test checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        activity.findViewById(R.id.play_btn).performClick();
        idle();
    }

    private static View find(View v, Class<?> type, String text) {
        // Depth-first search. It returns the first view of the given type whose text equals text,
        // or the first of that type when text is null. A non-TextView type with non-null text
        // fails the cast.
        if (type.isInstance(v) && (text == null || ((TextView) v).getText().toString().equals(text))) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private void tag(String... names) {
        for (String name : names) {
            // The first button in tree order with that exact label is clicked, whichever tab or
            // list it sits in.
            find(activity.getWindow().getDecorView(), Button.class, name).performClick();
            idle();
        }
    }

    private ListView events() {
        return activity.findViewById(R.id.tagged_events_list);
    }

    private void tap(ListView list, int pos) {
        // getChildAt takes a visible child index, which matches the adapter position only while
        // the list shows its top rows.
        list.performItemClick(list.getChildAt(pos), pos, pos);
        idle();
    }

    private String progress() {
        return ((TextView) activity.findViewById(R.id.video_progress_txt)).getText().toString();
    }

    private ArrayList<Event> saved() {
        // Reads the stored events straight from the database, independent of what the activity
        // lists.
        Cursor cursor = DatabaseContract.getEventDbCursorForProject(DbHelper.getInstance(app), projectId);
        ArrayList<Event> events = CursorHelper.getAllEvents(cursor);
        cursor.close();
        return events;
    }

    private void review() {
        ((FragmentTabHost) activity.findViewById(R.id.tab_host)).setCurrentTab(1);
        idle();
    }

    private void selectAll(String category) {
        View row = find(activity.findViewById(R.id.tag_categories_list), TextView.class, category);
        while (row.getParent() != activity.findViewById(R.id.tag_categories_list)) row = (View) row.getParent();
        row.findViewById(R.id.select_all_btn).performClick();
        idle();
    }

    private String newestFile(ExportHelper.ExportType type) throws Exception {
        // Asserts the export folder holds exactly one file, so each test exports each type once.
        File[] files = ExportHelper.getExportDir(type).listFiles();
        assertEquals(1, files.length);
        return files[0].getPath();
    }

    @Test
    public void tagEventOnCreateTabSavesListsAndSeeks() {
        play(6000);
        tag("Goal", "Miss", "Goal"); // a button chosen again after another of its category
        // Black text marks the chosen button of a category: Goal, chosen again after Miss, must be
        // black and Miss must not.
        int black = app.getResources().getColor(R.color.black);
        assertEquals(black, ((Button) find(activity.findViewById(R.id.tag_categories_list), Button.class, "Goal")).getCurrentTextColor());
        assertNotEquals(black, ((Button) find(activity.findViewById(R.id.tag_categories_list), Button.class, "Miss")).getCurrentTextColor());
        tag("Left");
        // The toast after Left shows the event was made once Side had a choice too; its text keeps
        // two spaces before "created".
        assertEquals("New event Goal Left  created ", ShadowToast.getTextOfLatestToast());

        assertEquals(1, events().getCount());
        View row = events().getChildAt(0);
        assertEquals("Goal Left ", ((TextView) row.findViewById(R.id.event_title_txt)).getText().toString());
        // The row shows whole seconds, while the stored time is in milliseconds and may drift by
        // up to 50.
        assertEquals("00:00:06", ((TextView) row.findViewById(R.id.event_time_txt)).getText().toString());
        Event event = saved().get(0);
        assertEquals(6000, event.getTime(), 50); // frames may move the clock a little
        assertEquals(-1, event.getPre());
        assertEquals(goal, (long) event.getCategoryBtnPairs().get(action));
        assertEquals(left, (long) event.getCategoryBtnPairs().get(side));

        tap(events(), 0);
        // The event sits near 6 s with pre -1, and tapping its row moves the progress to 00:00:05.
        assertEquals("00:00:05", progress());
    }

    @Test
    public void editAndDeleteOfEventsTaggedThisVisitAreKeptAfterReopening() {
        // Playing continues from where the last play stopped, so the two events land near 2 s and
        // 2 + 3 = 5 s.
        play(2000);
        tag("Goal", "Left");
        play(3000);
        tag("Goal", "Left");

        // rows: 5 s first, then 2 s; edit the 5 s event
        events().getChildAt(0).findViewById(R.id.event_edit_btn).performClick();
        idle();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        View save = dialog.getActionButton(DialogAction.POSITIVE);
        EditText pre = dialog.getCustomView().findViewById(R.id.pre_seconds_et);
        EditText post = dialog.getCustomView().findViewById(R.id.post_seconds_et);
        // Save stays disabled for a pre of 3, for "-x", and for a post of 301; -4 with 6 enables
        // it.
        pre.setText("3");
        assertFalse(save.isEnabled());
        pre.setText("-x");
        assertFalse(save.isEnabled());
        pre.setText("-4");
        post.setText("301");
        assertFalse(save.isEnabled());
        post.setText("6");
        assertTrue(save.isEnabled());
        ((EditText) dialog.getCustomView().findViewById(R.id.notes_et)).setText("header");
        // The first spinner belongs to Action, so selecting Miss there replaces Goal in the edited
        // event's pairs.
        Spinner actionSpinner = (Spinner) ((LinearLayout) dialog.findViewById(R.id.spinners_layout)).getChildAt(0);
        for (int i = 0; i < actionSpinner.getCount(); i++) {
            if (actionSpinner.getItemAtPosition(i).toString().equals("Miss")) actionSpinner.setSelection(i);
        }
        idle();
        save.performClick();
        idle();
        assertEquals(app.getString(R.string.changes_saved), ShadowToast.getTextOfLatestToast());

        // Row 1 is the 2 s event, so the edited 5 s event is the one left.
        events().getChildAt(1).findViewById(R.id.event_delete_btn).performClick();
        idle();
        assertEquals(app.getString(R.string.events_deleted), ShadowToast.getTextOfLatestToast());
        assertEquals(1, events().getCount());

        // Reopening reads everything back from the database, so both the edit and the delete must
        // have been stored.
        open();
        assertEquals(1, events().getCount());
        Event event = (Event) events().getItemAtPosition(0);
        assertEquals(5000, event.getTime(), 50);
        assertEquals("Miss Left ", event.getTitle()); // as tagging builds it, so Review filters find it
        assertEquals("header", event.getNote());
        assertEquals(-4, event.getPre());
        assertEquals(6, event.getPost());
        assertEquals(miss, (long) event.getCategoryBtnPairs().get(action));
    }

    @Test
    public void reviewTabFiltersEventsWithCountAndSeeks() {
        // Miss Left lands near 4 s and Goal Left near 8 s.
        play(4000);
        tag("Miss", "Left");
        play(4000);
        tag("Goal", "Left");
        review();
        TextView count = activity.findViewById(R.id.filtered_videos_txt);
        // The text reads " (shown of total)", and nothing is shown while no filter button is
        // chosen.
        assertEquals(" (0 of 2)", count.getText().toString());

        // On this tab the labels act as filters. Miss alone still shows nothing; once all of Side
        // is selected Miss Left appears, and adding Goal brings in both events.
        tag("Miss");
        assertEquals(" (0 of 2)", count.getText().toString());
        selectAll("Side");
        assertEquals(" (1 of 2)", count.getText().toString());
        tag("Goal");
        assertEquals(" (2 of 2)", count.getText().toString());
        controller.pause().stop().start().resume(); // the screen stops and comes back
        tap(events(), 0);
        assertEquals("00:00:02", progress());
        // Clicking Miss again turns it off, leaving only Goal Left.
        tag("Miss");
        assertEquals(" (1 of 2)", count.getText().toString());

        ListView filtered = events();
        assertEquals("Goal Left ", ((Event) filtered.getItemAtPosition(0)).getTitle());
        tap(filtered, 0);
        // Goal Left sits near 8 s and the seek lands at 00:00:07, as Miss Left's near 4 s landed
        // at 00:00:02.
        assertEquals("00:00:07", progress());

        // a deleted event leaves the count and does not come back with the next filter
        filtered.getChildAt(0).findViewById(R.id.event_delete_btn).performClick();
        idle();
        // The total drops to 1 and Miss is off, so nothing shows until Miss is turned back on.
        assertEquals(" (0 of 1)", count.getText().toString());
        tag("Miss");
        assertEquals(" (1 of 1)", count.getText().toString());
        assertEquals("Miss Left ", ((Event) filtered.getItemAtPosition(0)).getTitle());
    }

    @Test
    public void selectAllOfACategoryWithoutButtonsSelectsNothing() {
        // A category with no buttons; with no events at all, select-all on every category must
        // leave the count at 0 of 0.
        DatabaseContract.createTagCategoryRow(DbHelper.getInstance(app), new TagCategory("Empty", templateId));
        open();
        review();
        selectAll("Empty");
        selectAll("Action");
        selectAll("Side");
        assertEquals(" (0 of 0)", ((TextView) activity.findViewById(R.id.filtered_videos_txt)).getText().toString());
    }

    @Test
    public void exportProjectWritesXmlWithItsEvents() throws Exception {
        play(6000);
        tag("Goal", "Left");
        shadowOf(activity).clickMenuItem(R.id.action_export_project);
        idle();
        assertNotNull(find(activity.getWindow().getDecorView(), TextView.class, app.getString(R.string.project_exported)));

        // The export is read as UTF-8. The event's time is taken from the database so the check
        // does not depend on playback drift.
        String xml = new String(Files.readAllBytes(new File(newestFile(ExportHelper.ExportType.PROJECT)).toPath()), "UTF-8");
        assertTrue(xml, xml.contains("Title=\"Game\""));
        assertTrue(xml, xml.contains("Title=\"Goal Left \" Time=\"" + saved().get(0).getTime() + "\" PreSeconds=\"-1\" PostSeconds=\"1\""));
    }

    @Test
    public void exportEventsWritesCsv() throws Exception {
        play(6000);
        tag("Goal", "Left");
        play(3000);
        tag("Miss", "Left");
        shadowOf(activity).clickMenuItem(R.id.action_export_events);
        idle();
        assertNotNull(find(activity.getWindow().getDecorView(), TextView.class, app.getString(R.string.events_exported)));

        String csv = new String(Files.readAllBytes(new File(newestFile(ExportHelper.ExportType.EVENT)).toPath()), "UTF-8");
        // Rows run newest time first, times in whole seconds, one column per category in the order
        // they were created in setUp.
        assertEquals("Time, Action, Side\n00:00:09, Miss, Left\n00:00:06, Goal, Left\n", csv);
    }

    @Test
    public void exportClipsJoinsChosenClipsAndRefusesNone() throws Exception {
        play(3000);
        tag("Goal", "Left");
        play(6000);
        tag("Miss", "Left");
        review();
        selectAll("Action");
        selectAll("Side");

        shadowOf(activity).clickMenuItem(R.id.action_export_clips);
        idle();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertEquals(app.getString(R.string.no_events_chosen), ShadowToast.getTextOfLatestToast());

        shadowOf(activity).clickMenuItem(R.id.action_export_clips);
        idle();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        assertEquals(2, list.getChildCount());
        for (int i = 0; i < 2; i++) list.getChildAt(i).findViewById(R.id.event_check_box).performClick();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        MaterialDialog progressDialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Joining the clips ends later than this click, so the test polls for up to 60 s, idling
        // the looper until the progress dialog closes.
        for (long end = System.currentTimeMillis() + 60000; progressDialog.isShowing() && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            idle();
        }
        assertNotNull(find(activity.getWindow().getDecorView(), TextView.class, app.getString(R.string.clips_exported)));

        // clips 2..4 s and 7..10 s (11 s cut back to the video's end)
        MovieHeaderBox mvhd = new IsoFile(newestFile(ExportHelper.ExportType.CLIP)).getMovieBox().getMovieHeaderBox();
        // The movie header duration divided by its timescale gives seconds: 2 + 3 = 5, within 0.1.
        assertEquals(5.0, (double) mvhd.getDuration() / mvhd.getTimescale(), 0.1);
    }
}
