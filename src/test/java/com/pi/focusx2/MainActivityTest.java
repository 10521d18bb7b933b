/*
 * Exercises MainActivity, the project grid. Storage, camera and audio permissions are granted
 * before each test and the database is reset after it. Rows are inserted straight through
 * DatabaseContract, and grid rows are built from the adapter. Dialogs, chooser results and popup
 * menus are driven through Robolectric shadows. The tests cover grid order and dates, creating,
 * editing and deleting projects, joining two files into one video, opening the player or recorder,
 * and backing up and restoring the database.
 */
package com.pi.focusx2;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.pi.focusx2.database.DatabaseContract;
import com.pi.focusx2.database.DbHelper;
import com.pi.focusx2.helper.CursorHelper;
import com.pi.focusx2.helper.ExportHelper;
import com.pi.focusx2.models.Project;
import com.pi.focusx2.models.TagTemplate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Application app;
    private MainActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Granted up front so permission checks don't stop the flows; the open test denies CAMERA
        // itself for one step.
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, CAMERA, RECORD_AUDIO);
    }

    @After
    public void tearDown() throws Exception {
        TestDb.reset();
    }

    private static DbHelper db() {
        return DbHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private long addProject(String title, String video, long templateId, long lastOpened) {
        // Each helper row takes 1000 as its fourth value; the id passed is -1 and the returned row
        // id is what callers use.
        return DatabaseContract.createProjectRow(db(), new Project(-1, title, video, 1000, templateId, lastOpened));
    }

    private static ArrayList<Project> projects(Cursor cursor) {
        // Closes the cursor after reading, so callers can pass a fresh query inline.
        ArrayList<Project> projects = CursorHelper.getAllProjects(cursor);
        cursor.close();
        return projects;
    }

    private ArrayList<Project> dbProjects() {
        return projects(DatabaseContract.getProjectsDbCursor(db()));
    }

    private ArrayList<TagTemplate> templates() {
        Cursor cursor = DatabaseContract.getTagTemplateDbCursor(db());
        ArrayList<TagTemplate> templates = CursorHelper.getAllTagTemplates(cursor);
        cursor.close();
        return templates;
    }

    private void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    private GridView grid() {
        return (GridView) activity.findViewById(R.id.grid_view);
    }

    private View row(int position) {
        // Asks the adapter for a new row view instead of a laid-out child, so any position can be
        // read without layout or scrolling.
        return grid().getAdapter().getView(position, null, grid());
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private List<String> gridTitles() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid().getAdapter().getCount(); i++) {
            titles.add(text(row(i), R.id.grid_project_title_txt));
        }
        return titles;
    }

    private MaterialDialog dialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private void click(View view) {
        view.performClick();
        idle();
    }

    private void positive() {
        click(dialog().getActionButton(DialogAction.POSITIVE));
    }

    private void assertToast(int res) {
        assertEquals(activity.getString(res), ShadowToast.getTextOfLatestToast());
    }

    /** Saving runs on a worker thread that reports through the main looper. */
    private void waitForToast(int res) throws InterruptedException {
        // Up to 1500 rounds of 20 ms, about 30 s, idling the looper each round. The assert after
        // the loop then reports whatever toast came last.
        for (int i = 0; i < 1500 && !activity.getString(res).equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(20);
            idle();
        }
        assertToast(res);
    }

    private void newProjectDialog(String title) {
        click(activity.findViewById(R.id.add_project_btn));
        ((EditText) dialog().findViewById(R.id.project_title_et)).setText(title);
    }

    /** A file in external storage, copied from a test resource, or plain text when none. */
    private File file(String name, String resource) throws Exception {
        // Placed in external storage and handed back as a file URI by the chooser helpers.
        File file = new File(Environment.getExternalStorageDirectory(), name);
        if (resource == null) {
            // Plain text, which the MP4 and database checks in these tests must reject.
            Files.write(file.toPath(), "not a video".getBytes());
        } else {
            Files.copy(getClass().getResourceAsStream("/" + resource), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file;
    }

    /** Presses a button that opens a chooser and returns the file from it. */
    private void choose(View button, File file) {
        click(button);
        // Takes the intent the button started and answers it with RESULT_OK and the file's URI, as
        // a picker would.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
    }

    private void chooseFromMenu(int menuId, File file) {
        shadowOf(activity).clickMenuItem(menuId);
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
    }

    private void projectMenu(int position, int item) {
        click(row(position).findViewById(R.id.grid_project_overflow_btn));
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Items are picked by index; these tests use 0 to edit and 1 to delete.
        menu.getMenu().performIdentifierAction(menu.getMenu().getItem(item).getItemId(), 0);
        idle();
    }

    private File backup() {
        shadowOf(activity).clickMenuItem(R.id.action_export_db);
        idle();
        // The backup must be the only file in that folder on external storage, and it must end in
        // .db.
        File[] files = new File(Environment.getExternalStorageDirectory(), "FocusX2").listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith(".db"));
        return files[0];
    }

    @Test
    public void gridListsProjectsMostRecentlyOpenedFirstWithTheirDates() {
        // Inserted out of order, so the grid must sort by the last value, newest first: New, Mid,
        // Old.
        addProject("Old", "", 1, 1000);
        addProject("New", "", 1, 300000000);
        addProject("Mid", "", 1, 200000);
        start();

        assertEquals(List.of("New", "Mid", "Old"), gridTitles());
        // An unsaved Project with the same values yields the expected date strings, so the check
        // does not depend on format or time zone.
        Project mid = new Project(-1, "Mid", "", 1000, 1, 200000);
        assertEquals(activity.getString(R.string.grid_created, mid.getCreatedDateTimeString()),
                text(row(1), R.id.grid_project_created_txt));
        assertEquals(activity.getString(R.string.grid_last_opened, mid.getLastOpenedDateTimeString()),
                text(row(1), R.id.grid_project_last_opened_txt));
    }

    @Test
    public void createProjectWithFileAndTemplateRefusingBadInput() throws Exception {
        addProject("Taken", "", 1, 1000);
        start();
        // Refusals come in order: empty title, then a title already used, then a chooser file that
        // is not MP4, which also leaves the files text empty.
        click(activity.findViewById(R.id.add_project_btn));
        positive();
        assertToast(R.string.project_title_not_empty);

        ((EditText) dialog().findViewById(R.id.project_title_et)).setText("Taken");
        positive();
        assertToast(R.string.project_not_unique);

        TextView files = (TextView) dialog().findViewById(R.id.files_selected_txt);
        choose(dialog().findViewById(R.id.choose_video_btn), file("notes.txt", null));
        assertToast(R.string.video_file_not_mp4);
        assertEquals("", files.getText().toString());

        File video = file("clip.mp4", "video4s.mp4");
        choose(dialog().findViewById(R.id.choose_video_btn), video);
        assertEquals("clip.mp4\n", files.getText().toString());
        ListView list = (ListView) dialog().findViewById(R.id.tag_template_list);
        // Clicks the template at position 2; the project's template must then be the third stored
        // template.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        ((EditText) dialog().findViewById(R.id.project_title_et)).setText("Match");
        positive();
        waitForToast(R.string.project_created);

        // The new project comes first, ahead of Taken.
        assertEquals(List.of("Match", "Taken"), gridTitles());
        Project created = dbProjects().get(0);
        assertEquals("Match", created.getTitle());
        assertEquals(Uri.fromFile(video).toString(), created.getVideoUri());
        assertEquals(templates().get(2).getId(), created.getTagTemplateId());
    }

    @Test
    public void createProjectIsRefusedWithoutTemplate() {
        // With every template deleted, the dialog has nothing to choose.
        for (TagTemplate template : templates()) {
            DatabaseContract.deleteTagTemplateRow(db(), template.getId());
        }
        start();
        newProjectDialog("Lonely");
        positive();

        assertToast(R.string.choose_tag_template);
        assertTrue(dbProjects().isEmpty());
    }

    @Test
    public void severalFilesAreJoinedIntoTheProjectsVideo() throws Exception {
        start();
        newProjectDialog("Cup final 2:1"); // a colon, which a URI would read as a scheme
        choose(dialog().findViewById(R.id.choose_video_btn), file("a.mp4", "video10s.mp4"));
        choose(dialog().findViewById(R.id.choose_extra_file_btn), file("b.mp4", "video4s.mp4"));
        // Each chosen file adds its name on its own line, the extra file after the main video.
        assertEquals("a.mp4\nb.mp4\n", text(dialog().getCustomView(), R.id.files_selected_txt));
        positive();
        waitForToast(R.string.project_created);

        File joined = new File(ExportHelper.getExportDir(ExportHelper.ExportType.VIDEO), "Cup final 2:1.mp4");
        // The stored video is the joined file's plain path, not a file URI.
        assertEquals(joined.getPath(), dbProjects().get(0).getVideoUri());
        for (Track track : MovieCreator.build(joined.getPath()).getTracks()) {
            // Every track must last the two inputs added together, 14 s within 0.1.
            assertEquals(14.0, (double) track.getDuration() / track.getTrackMetaData().getTimescale(), 0.1);
        }
        // Opening the project and building PlayerActivity from the started intent checks the
        // joined path can be played.
        grid().performItemClick(row(0), 0, 0);
        ActivityController<PlayerActivity> player = Robolectric.buildActivity(PlayerActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        idle();
        assertToast(R.string.project_created); // not "Error creating player!"
        player.pause().stop().destroy();
    }

    @Test
    public void editProjectKeepsTemplateAndVideo() throws Exception {
        long templateId = templates().get(3).getId();
        long id = addProject("Clip", "file:///sdcard/clip.mp4", templateId, 1000);
        start();
        // Files chosen in a cancelled dialog must not reach the edited project.
        newProjectDialog("Other");
        choose(dialog().findViewById(R.id.choose_video_btn), file("other.mp4", "video4s.mp4"));
        choose(dialog().findViewById(R.id.choose_extra_file_btn), file("other2.mp4", "video4s.mp4"));
        // Cancelling must drop both chosen files; the edit below proves it by the unchanged video
        // URI.
        dialog().cancel();
        idle();

        projectMenu(0, 0);
        EditText title = (EditText) dialog().findViewById(R.id.project_title_et);
        assertEquals("Clip", title.getText().toString());
        ListView list = (ListView) dialog().findViewById(R.id.tag_template_list);
        int selected = activity.getResources().getColor(R.color.selected_tag_template_text);
        // The project's own template row shows the selected colour and another row does not.
        assertEquals(selected, ((TextView) list.getAdapter().getView(3, null, list)
                .findViewById(R.id.tag_template_title_txt)).getCurrentTextColor());
        assertNotEquals(selected, ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.tag_template_title_txt)).getCurrentTextColor());
        title.setText("Renamed");
        positive();
        waitForToast(R.string.project_updated);

        Project edited = dbProjects().get(0);
        assertEquals(id, edited.getId());
        assertEquals("Renamed", edited.getTitle());
        assertEquals("file:///sdcard/clip.mp4", edited.getVideoUri());
        assertEquals(templateId, edited.getTagTemplateId());
        assertEquals(List.of("Renamed"), gridTitles());
    }

    @Test
    public void deleteProjectFromItsMenuAfterConfirming() {
        addProject("Stay", "", 1, 1000);
        addProject("Gone", "", 1, 2000);
        start();
        // The delete waits for confirmation; the grid keeps both titles until positive is pressed.
        projectMenu(0, 1);
        assertEquals(List.of("Gone", "Stay"), gridTitles());
        positive();

        assertEquals("Project Gone deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("Stay"), gridTitles());
        assertEquals(1, dbProjects().size());
    }

    @Test
    public void openingFileProjectStartsPlayerAndLiveProjectStartsRecorder() {
        long fileId = addProject("File", "file:///sdcard/clip.mp4", 1, 2000);
        long liveId = addProject("Live", "live", 1, 1000);
        start();
        grid().performItemClick(row(0), 0, 0);
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(fileId, player.getLongExtra("projectId", -1));

        // With CAMERA denied, opening the live project starts nothing; once it is granted, the
        // same click starts RecordingActivity.
        shadowOf(app).denyPermissions(CAMERA);
        grid().performItemClick(row(1), 1, 1);
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(app).grantPermissions(CAMERA);
        grid().performItemClick(row(1), 1, 1);
        Intent recorder = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecordingActivity.class.getName(), recorder.getComponent().getClassName());
        assertEquals(liveId, recorder.getLongExtra("projectId", -1));
    }

    @Test
    public void backupWritesDatabaseCopyAndOffersEmail() {
        addProject("Saved", "", 1, 1000);
        start();
        File backup = backup();

        // Opens the copy read-only and reads its projects table, to prove the file is a real
        // database holding the data.
        SQLiteDatabase copy = SQLiteDatabase.openDatabase(backup.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        assertEquals("Saved", projects(copy.query("projects", null, null, null, null, null, null)).get(0).getTitle());
        copy.close();
        // The snackbar's action shares the backup through ACTION_SEND.
        click(activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_action));
        assertEquals(Intent.ACTION_SEND, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void restoreReplacesDataAfterConfirmingAndRefusesNonDb() throws Exception {
        addProject("Backed up", "", 1, 1000);
        start();
        File backup = backup();
        // Added after the backup, so the restore must drop it.
        addProject("Later", "", 1, 2000);

        chooseFromMenu(R.id.action_import_db, file("notes.txt", null));
        assertToast(R.string.file_not_db);

        chooseFromMenu(R.id.action_import_db, backup);
        // Choosing the backup changes nothing until the restore is confirmed.
        assertEquals(2, dbProjects().size());
        positive();

        assertToast(R.string.database_restored);
        assertEquals(List.of("Backed up"), gridTitles());
        assertEquals(1, dbProjects().size());
    }
}
