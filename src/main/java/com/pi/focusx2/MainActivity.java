/*
 * Shows the saved projects in a grid, opens each one in a recording or playback screen after
 * runtime permission checks, and creates or edits projects through a dialog. The dialog's buttons
 * and file pickers write into shared fields (videoPath, selectedVideoPaths, selectedTagTemplateId
 * and the highlighted source button). onActivityResult updates those fields when a picked file
 * comes back, and on save a background thread reads them, appends several videos into one, writes
 * the database row and passes the result to onProjectEvent on the UI thread. The projects list
 * backs the grid adapter and is kept in descending lastOpened order by moving a project to the
 * front whenever it is opened or edited. The options menu exports or imports the database and
 * opens the tag template screen.
 */
package com.pi.focusx2;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.clans.fab.FloatingActionButton;
import com.pi.focusx2.adapters.GridViewAdapter;
import com.pi.focusx2.adapters.TagTemplateArrayAdapter;
import com.pi.focusx2.database.DatabaseContract;
import com.pi.focusx2.database.DbHelper;
import com.pi.focusx2.helper.Constants;
import com.pi.focusx2.helper.CursorHelper;
import com.pi.focusx2.helper.ExportHelper;
import com.pi.focusx2.helper.FileHelper;
import com.pi.focusx2.helper.VideoHelper;
import com.pi.focusx2.models.Project;
import com.pi.focusx2.models.TagTemplate;
import com.pi.focusx2.views.ExpandableHeightGridView;

import java.io.File;
import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {

    /**
     * Activity request codes passed to startActivityForResult and matched in onActivityResult.
     * They are checked separately from the REQUEST_CODE_* permission codes, so overlapping numbers
     * between the two groups do not clash.
     */
    private final int CHOOSE_VIDEO_FILE = 1;
    private final int RECORDING_ACTIVITY = 2;
    private final int CHOOSE_DATABASE_FILE = 3;
    /**
     * Shown only after the first video has been picked, so more files can be added for appending.
     */
    private ImageButton chooseExtraFileBtn;
    private TextView selectedFilesTxt;
    private Button chooseVideoBtn;
    /**
     * The source button currently highlighted in the dialog. changeBackground resets its colour
     * before highlighting another button.
     */
    private View selectedVideoSrc;
    /**
     * Id of the tag template chosen in the dialog, or -1 when no templates exist. The save handler
     * refuses to continue while it is -1.
     */
    private long selectedTagTemplateId;
    private ExpandableHeightGridView projectsGridView;
    /**
     * Backs projectsAdapter, so every change to it must be followed by notifyDataSetChanged or a
     * new adapter.
     */
    private ArrayList<Project> projects;
    /**
     * URIs of all accepted picked videos for the dialog in progress. When there is more than one,
     * the save thread appends them into a single file.
     */
    private ArrayList<String> selectedVideoPaths = new ArrayList<>();
    /**
     * Video source the save thread stores on the project: a picked URI, Constants.LIVE_VIDEO_PATH,
     * null for none, or the combined path after appending.
     */
    private String videoPath;
    private EditText projectTitleET;
    private GridViewAdapter projectsAdapter;
    /**
     * Set by a grid tap. onActivityResult reads it when a recording returns, and onResume then
     * consumes it and clears it.
     */
    private Project selectedProject;
    /**
     * Permission request codes, matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_CAMERA_MIC_WRITE = 0;
    private static final int REQUEST_CODE_READ_EXTERNAL_STORAGE_OPEN_PROJECT = 1;
    private static final int REQUEST_CODE_READ_EXTERNAL_STORAGE_CREATE_PROJECT = 2;
    private static final int REQUEST_CODE_RECORD_AUDIO = 3;
    private static final int REQUEST_CODE_WRITE_EXTERNAL_STORAGE = 4;
    private ListView childScroll;
    private RelativeLayout parentScroll;
    /**
     * Runtime permissions exist only from API 23. Below that they are granted at install, so every
     * check guarded by this flag is skipped.
     */
    private final boolean isMarshmallow = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;

    @Override
    protected void onResume() {
        super.onResume();
        // onActivityResult runs before onResume, so a returning recording still sees
        // selectedProject before it is cleared here. Clearing it prevents a later resume from
        // bumping the same project again.
        if (selectedProject != null) {
            updateLastOpened(selectedProject);
            selectedProject = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        // Loads every project row into memory once. Later changes are applied to this list
        // directly rather than re-queried, except in refreshGridView.
        Cursor cursor = DatabaseContract.getProjectsDbCursor(DbHelper.getInstance(this));
        projects = CursorHelper.getAllProjects(cursor);

        projectsGridView = (ExpandableHeightGridView) findViewById(R.id.grid_view);
        projectsGridView.setExpanded(true);
        projectsAdapter = new GridViewAdapter(this, projects);
        projectsGridView.setAdapter(projectsAdapter);
        projectsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // The grid position maps one to one onto the projects list because that list is
                // the adapter's data.
                selectedProject = projects.get(position);
                handleProjectSelectedEvent();
            }
        });

        FloatingActionButton addProjectBtn = (FloatingActionButton) findViewById(R.id.add_project_btn);
        addProjectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing false means the dialog creates a new row rather than updating this blank
                // project.
                showProjectDialog(new Project(), false);
            }
        });
    }

    /**
     * Live projects need camera, microphone and storage write access, while file-based projects
     * need read access. The checks run in order, and the first missing permission triggers a
     * request and returns without opening anything. When a rationale is not expected, an
     * explanatory OK/Cancel dialog is shown first and the request is sent only on OK. Otherwise
     * the request is sent directly. The permission callback only shows a toast, so the user must
     * tap the project again once access is granted.
     */
    private void handleProjectSelectedEvent() {
        if (selectedProject.getVideoUri().equals(Constants.LIVE_VIDEO_PATH)) {
            if (isMarshmallow) {
                int hasCameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
                if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                        showMessageOKCancel(getResources().getString(R.string.permission_required_camera_audio_write),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Asks for all three together. onRequestPermissionsResult
                                        // expects three results in this order.
                                        ActivityCompat.requestPermissions(MainActivity.this,
                                                new String[]{Manifest.permission.CAMERA,
                                                        Manifest.permission.RECORD_AUDIO,
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                REQUEST_CODE_CAMERA_MIC_WRITE);
                                    }
                                }, null);
                        return;
                    }
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.CAMERA,
                                    Manifest.permission.RECORD_AUDIO,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            REQUEST_CODE_CAMERA_MIC_WRITE);
                    return;
                }
                int hasRecordAudioPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
                if (hasRecordAudioPermission != PackageManager.PERMISSION_GRANTED) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                        showMessageOKCancel(getResources().getString(R.string.permission_required_record_audio),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        ActivityCompat.requestPermissions(MainActivity.this,
                                                new String[]{Manifest.permission.RECORD_AUDIO},
                                                REQUEST_CODE_RECORD_AUDIO);
                                    }
                                }, null);
                        return;
                    }
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_CODE_RECORD_AUDIO);
                    return;
                }
                int hasWriteExternalStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (hasWriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        showMessageOKCancel(getResources().getString(R.string.permission_required_write_external_storage),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        ActivityCompat.requestPermissions(MainActivity.this,
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                REQUEST_CODE_WRITE_EXTERNAL_STORAGE);
                                    }
                                }, null);
                        return;
                    }
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_WRITE_EXTERNAL_STORAGE);
                    return;
                }
            }
            // Reached only when every needed permission is held, or on API levels below 23.
            startRecordingActivity(selectedProject.getId());
        } else {
            if (isMarshmallow) {
                int hasReadExternalStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
                if (hasReadExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        showMessageOKCancel(getResources().getString(R.string.permission_required_access_video),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        ActivityCompat.requestPermissions(MainActivity.this,
                                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                                REQUEST_CODE_READ_EXTERNAL_STORAGE_OPEN_PROJECT);
                                    }
                                }, null);
                        return;
                    }
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE_READ_EXTERNAL_STORAGE_OPEN_PROJECT);
                    return;
                }
            }
            // Opened with plain startActivity, so no result comes back for file-based projects.
            startPlayerActivity(selectedProject.getId());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_CAMERA_MIC_WRITE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 2
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED
                        && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this,
                            getResources().getString(R.string.permission_granted_successfully),
                            Toast.LENGTH_SHORT).show();
                } else {
                    // The camera was granted but the microphone or storage was not.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this,
                                getResources().getString(R.string.need_more_permissions),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this,
                                getResources().getString(R.string.permission_denied_cannot_proceed),
                                Toast.LENGTH_LONG).show();
                    }
                }
                break;
            }
            // Both read-storage codes get the same handling. Neither one retries the action that
            // asked for the permission.
            case REQUEST_CODE_READ_EXTERNAL_STORAGE_OPEN_PROJECT:
            case REQUEST_CODE_READ_EXTERNAL_STORAGE_CREATE_PROJECT: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, getResources().getString(R.string.permission_granted_successfully), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, getResources().getString(R.string.permission_denied_cannot_proceed), Toast.LENGTH_LONG).show();
                }
                break;
            }
            case REQUEST_CODE_RECORD_AUDIO: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, getResources().getString(R.string.permission_granted_successfully), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, getResources().getString(R.string.permission_denied_cannot_proceed), Toast.LENGTH_LONG).show();
                }
                break;
            }
            case REQUEST_CODE_WRITE_EXTERNAL_STORAGE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, getResources().getString(R.string.permission_granted_successfully), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, getResources().getString(R.string.permission_denied_cannot_proceed), Toast.LENGTH_LONG).show();
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * A null cancelListener simply closes the dialog with no further action.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        new AlertDialog.Builder(MainActivity.this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", cancelListener)
                .create()
                .show();
    }

    /**
     * Stamps the project with the current time, saves that to the database and moves it to the
     * front of the list, which keeps the newest-first order. List.remove(Object) finds the entry
     * through Project.equals, so the passed object must match an element for the old entry to be
     * removed.
     */
    private void updateLastOpened(Project project) {
        project.setLastOpened(System.currentTimeMillis());
        DatabaseContract.updateProjectRow(DbHelper.getInstance(this), project);
        projects.remove(project);
        projects.add(0, project);
        projectsAdapter.notifyDataSetChanged();
    }

    /**
     * The result comes back to onActivityResult under RECORDING_ACTIVITY and carries
     * NEW_VIDEO_URI.
     */
    private void startRecordingActivity(long projectId) {
        Intent intent = new Intent(this, RecordingActivity.class);
        // RecordingActivity looks the project up by this id.
        intent.putExtra("projectId", projectId);
        startActivityForResult(intent, RECORDING_ACTIVITY);
        // Applies the fade animation to this transition only, replacing the default one.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_edit_tags:
                Intent editTagCategoriesIntent = new Intent(this, TagTemplatesActivity.class);
                startActivity(editTagCategoriesIntent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                return true;
            case R.id.action_export_db:
                // Returns the written backup file, or null when the export failed.
                final File backupFile = FileHelper.exportDB(this);
                if (backupFile != null) {
                    Snackbar.make(findViewById(R.id.snackbar_position), R.string.backup_created_successfully, Snackbar.LENGTH_SHORT)
                            .setAction(R.string.email, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The Snackbar action sends the backup file that was just
                                    // created, captured here as a final local.
                                    ExportHelper.sendEmailWithAttachment(MainActivity.this, backupFile);
                                }
                            }).show();
                } else {
                    Toast.makeText(this, getResources().getString(R.string.backup_export_error), Toast.LENGTH_LONG).show();
                }
                return true;
            case R.id.action_import_db:
                // The rest of the import continues in onActivityResult under CHOOSE_DATABASE_FILE.
                startDatabaseFileChooser();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Called on the UI thread by the save thread. updated=true means an existing project was
     * edited: its title is copied onto the list entry with the same id, and updateLastOpened then
     * saves it and moves it to the front. updated=false means a new project, which is inserted in
     * order below.
     */
    public void onProjectEvent(Project project, boolean updated) {
        if (updated) {
            for (Project p : projects) {
                // Matches by id, so the copy reaches the list entry even when the edited object is
                // a different instance.
                if (p.getId() == project.getId()) {
                    p.setTitle(project.getTitle());
                    break;
                }
            }
            updateLastOpened(project);
        } else {
            // This inserts the project before the first one whose lastOpened is not greater, which
            // keeps the list in descending order. Example: with [900, 500, 100] and a new value of
            // 600, insertPos becomes 1 and the list becomes [900, 600, 500, 100]. A new value equal
            // to an existing one goes before it.
            int insertPos = 0;
            while (insertPos < projects.size() && projects.get(insertPos).getLastOpened() > project.getLastOpened()) {
                insertPos++;
            }
            projects.add(insertPos, project);
            projectsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Changes only the in-memory list and the grid. deleteProject removes the database row
     * separately.
     */
    private void removeProject(Project project) {
        projects.remove(project);
        projectsAdapter.notifyDataSetChanged();
    }

    private void startPlayerActivity(long projectId) {
        Intent playerIntent = new Intent(this, PlayerActivity.class);
        // PlayerActivity looks the project up by this id.
        playerIntent.putExtra("projectId", projectId);
        startActivity(playerIntent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Three results are handled here: a picked video for the open dialog, a finished recording
        // for selectedProject, and a picked database file to import.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == CHOOSE_VIDEO_FILE && resultCode == RESULT_OK) {
            // The returned content URI, kept as a string. It is what ends up in
            // selectedVideoPaths, while the resolved file path below is used only for the checks
            // and the displayed name.
            videoPath = String.valueOf(data.getData());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                int takeFlags = data.getFlags();
                // Keeps only the read-grant bit from the returned flags.
                // takePersistableUriPermission then keeps read access to the URI across restarts.
                takeFlags &= Intent.FLAG_GRANT_READ_URI_PERMISSION;
                getContentResolver().takePersistableUriPermission(Uri.parse(videoPath), takeFlags);
            }
            // Resolves the content URI to a file system path. A null result means it could not be
            // resolved, and the pick is then ignored.
            String path = FileHelper.getPath(this, Uri.parse(videoPath));
            if (path == null) {
                Toast.makeText(this, getResources().getString(R.string.file_accessing_failure), Toast.LENGTH_SHORT).show();
            } else {
                File selectedFile = new File(path);
                // Checks the last three characters, ignoring case. For example, ".../clip.MP4"
                // gives "MP4", which lowercases to "mp4" and is accepted, while ".../clip.mkv"
                // gives "mkv" and is rejected.
                if (!path.substring(path.length() - 3).toLowerCase().equals("mp4")) {
                    Toast.makeText(this, getString(R.string.video_file_not_mp4), Toast.LENGTH_LONG).show();
                    // A rejected pick falls back to the first accepted video, or to null if none
                    // has been accepted, so videoPath never points at the rejected file.
                    if (selectedVideoPaths.size() > 0) {
                        videoPath = selectedVideoPaths.get(0);
                    } else {
                        videoPath = null;
                    }
                } else {
                    // Adds the file name to the visible list and highlights the choose-video
                    // button as the source.
                    selectedFilesTxt.append(selectedFile.getName() + "\n");
                    selectedVideoPaths.add(videoPath);
                    changeBackground(chooseVideoBtn);
                    selectedVideoSrc = chooseVideoBtn;
                }
            }
        } else if (requestCode == RECORDING_ACTIVITY && resultCode == RESULT_OK) {
            // RecordingActivity returns the new video's URI under this key. Only the in-memory
            // project and the grid are updated here.
            String newVideoUri = data.getStringExtra(Constants.ResultIntent.NEW_VIDEO_URI);
            selectedProject.setVideoUri(newVideoUri);
            projectsAdapter.notifyDataSetChanged();
        } else if (requestCode == CHOOSE_DATABASE_FILE && resultCode == RESULT_OK) {
            String dbPath = String.valueOf(data.getData());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                int takeFlags = data.getFlags();
                takeFlags &= Intent.FLAG_GRANT_READ_URI_PERMISSION;
                getContentResolver().takePersistableUriPermission(Uri.parse(dbPath), takeFlags);
            }
            final String finalDBPath = FileHelper.getPath(this, Uri.parse(dbPath));
            if (finalDBPath == null) {
                Toast.makeText(this, getResources().getString(R.string.file_accessing_failure), Toast.LENGTH_SHORT).show();
            } else if (!finalDBPath.substring(finalDBPath.length() - 3).equals(".db")) {
                Toast.makeText(this, getResources().getString(R.string.file_not_db), Toast.LENGTH_SHORT).show();
            } else {
                // Asks for confirmation first. The import runs only on the positive button, using
                // the resolved path captured in finalDBPath.
                new MaterialDialog.Builder(this)
                        .title(R.string.import_database)
                        .backgroundColorRes(R.color.event_item_selected_background)
                        .content(R.string.are_you_sure_to_import_db)
                        .positiveText(R.string.import_db)
                        .negativeText(R.string.cancel)
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                FileHelper.importDB(MainActivity.this, finalDBPath);
                            }
                        })
                        .show();
            }
        }
    }

    public void deleteProject(Project projectToDelete) {
        try {
            // Removes the project from the grid before deleting the row. Any exception from either
            // step is printed and its message is shown as a toast.
            removeProject(projectToDelete);
            DatabaseContract.deleteProjectRow(DbHelper.getInstance(this), projectToDelete.getId());
            Toast.makeText(this, "Project " + projectToDelete.getTitle() + " deleted",
                    Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the create/edit dialog and resets the shared selection fields for it. Nothing is
     * saved until the positive button passes its checks, after which a worker thread does the
     * appending and database work while a progress dialog is shown.
     */
    public void showProjectDialog(final Project currentProject, final boolean update) {

        final MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title(R.string.project)
                .backgroundColorRes(R.color.event_item_selected_background)
                .dividerColor(Color.WHITE)
                .customView(R.layout.fragment_dialog_create_project, true)
                .positiveText(R.string.save)
                .negativeText(android.R.string.cancel)
                .build();
        // A listener set directly on the action button replaces the library's default handling, so
        // the dialog stays open when validation fails and is dismissed only by the explicit
        // dismiss call below.
        final View positiveAction = dialog.getActionButton(DialogAction.POSITIVE);
        positiveAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String projectTitle = projectTitleET.getText().toString();
                // Rejects an empty title, then a missing tag template, then a title already used
                // by another project. Each failure shows a toast and leaves the dialog open.
                if (projectTitle.isEmpty()) {
                    Toast.makeText(MainActivity.this,
                            getResources().getString(R.string.project_title_not_empty),
                            Toast.LENGTH_SHORT).show();
                } else if (selectedTagTemplateId == -1) {
                    Toast.makeText(MainActivity.this,
                            getResources().getString(R.string.choose_tag_template),
                            Toast.LENGTH_SHORT).show();
                } else {
                    // Passing the project's own id lets an edit keep its unchanged title.
                    if (isProjectTitleUnique(projectTitle, currentProject.getId())) {
                        dialog.dismiss();
                        final MaterialDialog progressDialog = new MaterialDialog.Builder(MainActivity.this)
                                .title(R.string.please_wait)
                                .backgroundColorRes(R.color.event_item_selected_background)
                                .content(R.string.creating_project)
                                .progress(true, 0)
                                .show();

                        // Created on the UI thread inside the click handler, so it is bound to the
                        // main looper and can dismiss the progress dialog when the worker posts a
                        // message.
                        final Handler handler = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                progressDialog.dismiss();
                            }
                        };

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Appending happens only for two or more videos. With exactly one,
                                // videoPath already holds its URI from onActivityResult.
                                if (selectedVideoPaths.size() > 1) {
                                    String combinedFilePath = VideoHelper.appendFiles(MainActivity.this, projectTitle, selectedVideoPaths);
                                    // A null combined path means appending failed. The progress
                                    // dialog is closed and nothing is written to the database.
                                    if (combinedFilePath == null) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(MainActivity.this,
                                                        getResources().getString(R.string.append_failure), Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                        handler.sendEmptyMessage(0);
                                        return;
                                    }
                                    videoPath = combinedFilePath;
                                }
                                // Cleared only after videoPath has been settled, so the next
                                // dialog starts with no queued files.
                                selectedVideoPaths.clear();
                                if (!update) {
                                    final Project newProject = new Project(projectTitle, videoPath, selectedTagTemplateId);
                                    // The new row's id is copied into the object before it is
                                    // handed to the UI thread, so later edits and deletes can
                                    // match it by id.
                                    long projectId = DatabaseContract.createProjectRow(
                                            DbHelper.getInstance(MainActivity.this), newProject);
                                    newProject.setId(projectId);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            onProjectEvent(newProject, false);
                                            Toast.makeText(MainActivity.this,
                                                    getResources().getString(R.string.project_created),
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                } else {
                                    // Only the title and video source change on edit. The tag
                                    // template list is disabled in update mode, so the template
                                    // stays as it was.
                                    currentProject.setTitle(projectTitle);
                                    currentProject.setVideoUri(videoPath);
                                    DatabaseContract.updateProjectRow(DbHelper.getInstance(MainActivity.this), currentProject);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            onProjectEvent(currentProject, true);
                                            Toast.makeText(MainActivity.this,
                                                    getResources().getString(R.string.project_updated),
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                                // Sent on both the create and update paths so the progress dialog
                                // is always closed when the worker finishes normally.
                                handler.sendEmptyMessage(0);
                            }
                        }).start();
                    } else {
                        Toast.makeText(MainActivity.this,
                                getResources().getString(R.string.project_not_unique),
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        chooseVideoBtn = (Button) dialog.findViewById(R.id.choose_video_btn);
        chooseVideoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The same permission check as opening a project. The picker launches only when
                // read access is already held or not needed.
                if (isMarshmallow) {
                    int hasReadExternalStoragePermission = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
                    if (hasReadExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            showMessageOKCancel("You need to allow access to External Storage to proceed",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            ActivityCompat.requestPermissions(MainActivity.this,
                                                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                                    REQUEST_CODE_READ_EXTERNAL_STORAGE_CREATE_PROJECT);
                                        }
                                    }, null);
                            return;
                        }
                        ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE_READ_EXTERNAL_STORAGE_OPEN_PROJECT);
                        return;
                    }
                }
                // Reveals the add-more button once the first pick starts, so further videos can be
                // queued for appending.
                chooseExtraFileBtn.setVisibility(View.VISIBLE);
                startVideoFileChooser(CHOOSE_VIDEO_FILE);
            }
        });
        final Button liveVideoBtn = (Button) dialog.findViewById(R.id.live_video_btn);
        liveVideoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing live recording discards any picked files and sets the marker value that
                // handleProjectSelectedEvent later compares against.
                chooseExtraFileBtn.setVisibility(View.GONE);
                selectedFilesTxt.setText("");
                selectedVideoPaths.clear();
                changeBackground(v);
                videoPath = Constants.LIVE_VIDEO_PATH;
            }
        });
        final Button noneVideoBtn = (Button) dialog.findViewById(R.id.none_video_btn);
        noneVideoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing no video clears picked files and stores null as the project's source.
                chooseExtraFileBtn.setVisibility(View.GONE);
                selectedFilesTxt.setText("");
                selectedVideoPaths.clear();
                videoPath = null;
                changeBackground(v);
            }
        });

        Cursor cursor = DatabaseContract.getTagTemplateDbCursor(DbHelper.getInstance(MainActivity.this));
        final ArrayList<TagTemplate> tagTemplates = CursorHelper.getAllTagTemplates(cursor);
        final ListView tagTemplateList = (ListView) dialog.findViewById(R.id.tag_template_list);
        // In update mode every row reports itself disabled, so the tag template of an existing
        // project cannot be changed.
        final TagTemplateArrayAdapter adapter = new TagTemplateArrayAdapter(MainActivity.this, tagTemplates, false) {
            @Override
            public boolean isEnabled(int position) {
                return update ? false : super.isEnabled(position);
            }
        };
        tagTemplateList.setAdapter(adapter);
        tagTemplateList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        tagTemplateList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's own selection drives the highlight, and the template id is stored
                // for the save handler.
                adapter.setSelectAtPosition(position);
                adapter.notifyDataSetChanged();
                selectedTagTemplateId = tagTemplates.get(position).getId();
            }
        });
        parentScroll = (RelativeLayout) dialog.findViewById(R.id.create_project_dialog);
        childScroll = tagTemplateList;
        // The tag list scrolls inside the dialog's scrolling container. A touch on the list tells
        // its parent not to intercept, so the list scrolls itself, and a touch elsewhere on the
        // dialog allows interception again. Both return false so normal touch handling continues.
        parentScroll.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                childScroll.getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
        });
        childScroll.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        projectTitleET = (EditText) dialog.getCustomView().findViewById(R.id.project_title_et);
        projectTitleET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the save button disabled while the title is empty. The save handler checks
                // again because the button starts enabled before any text is typed.
                positiveAction.setEnabled(!projectTitleET.getText().toString().isEmpty());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        selectedFilesTxt = (TextView) dialog.findViewById(R.id.files_selected_txt);
        chooseExtraFileBtn = (ImageButton) dialog.findViewById(R.id.choose_extra_file_btn);
        chooseExtraFileBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startVideoFileChooser(CHOOSE_VIDEO_FILE);
            }
        });
        // Every dialog opens with "none" highlighted. In update mode the switch below moves the
        // highlight to the project's actual source.
        changeBackground(noneVideoBtn);
        selectedVideoSrc = noneVideoBtn;
        // Starts from the project's stored source, so an edit that touches no source button keeps
        // the existing video.
        videoPath = currentProject.getVideoUri();
        selectedVideoPaths.clear();
        // Defaults to the first template, or to -1 when there are none, which blocks saving.
        selectedTagTemplateId = tagTemplates.size() == 0 ? -1 : tagTemplates.get(0).getId();
        if (update) {
            projectTitleET.setText(currentProject.getTitle());
            // Puts the cursor after the prefilled title.
            projectTitleET.setSelection(currentProject.getTitle().length());
            int tagTemplatePosition = getTagTemplatePosition(currentProject.getTagTemplateId(), tagTemplates);
            adapter.setSelectAtPosition(tagTemplatePosition);
            Project.VideoSrc src = currentProject.getVideoSrc();
            switch (src) {
                case NONE:
                    changeBackground(noneVideoBtn);
                    break;
                case LIVE:
                    changeBackground(liveVideoBtn);
                    break;
                case SELECTED:
                    changeBackground(chooseVideoBtn);
                    break;
            }
        }
        dialog.show();
    }

    /**
     * ACTION_OPEN_DOCUMENT from API 19 supports the persistable permission that onActivityResult
     * takes. Older versions use ACTION_GET_CONTENT. Any MIME type is accepted, and the .db ending
     * is checked after the pick.
     */
    private void startDatabaseFileChooser() {
        Intent fileChooser;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            fileChooser = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            fileChooser.addCategory(Intent.CATEGORY_OPENABLE);
            fileChooser.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        } else {
            fileChooser = new Intent(Intent.ACTION_GET_CONTENT);
        }
        fileChooser.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        fileChooser.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        fileChooser.setType("*/*");
        startActivityForResult(fileChooser, CHOOSE_DATABASE_FILE);
    }

    /**
     * Uses the document picker from API 19 and the media store video picker before that. Results
     * arrive in onActivityResult under the given request code.
     */
    private void startVideoFileChooser(int requestCode) {
        Intent fileChooser;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            fileChooser = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            fileChooser.addCategory(Intent.CATEGORY_OPENABLE);
            fileChooser.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        } else {
            fileChooser = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        }
        fileChooser.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        fileChooser.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        fileChooser.setType("video/*");
        startActivityForResult(fileChooser, requestCode);
    }

    /**
     * Linear scan of the in-memory list with an exact, case-sensitive match. The project whose id
     * equals projectId is skipped, so it does not conflict with itself.
     */
    private boolean isProjectTitleUnique(String projectTitle, long projectId) {
        for (Project project : projects) {
            if (project.getTitle().equals(projectTitle)
                    && project.getId() != projectId) {
                return false;
            }
        }
        return true;
    }

    /**
     * Resets the previously highlighted button to aqua and marks the new one beige, keeping
     * selectedVideoSrc on the highlighted button.
     */
    private void changeBackground(View v) {
        if (selectedVideoSrc != null) {
            selectedVideoSrc.setBackgroundColor(getResources().getColor(R.color.aqua));
        }
        selectedVideoSrc = v;
        v.setBackgroundColor(getResources().getColor(R.color.beige));
    }

    /**
     * Returns the list index of the template with this id, or 0 when none matches. For example,
     * with ids [4, 7, 9], id 7 gives 1 and id 5 gives 0.
     */
    private int getTagTemplatePosition(long id, ArrayList<TagTemplate> tagTemplates) {
        int position = 0;
        for (TagTemplate tagTemplate : tagTemplates) {
            if (tagTemplate.getId() == id) {
                return position;
            }
            position++;
        }
        return 0;
    }

    /**
     * Re-reads every project from the database and installs a new adapter, replacing the in-memory
     * list rather than patching it.
     */
    public void refreshGridView() {
        Cursor cursor = DatabaseContract.getProjectsDbCursor(DbHelper.getInstance(this));
        projects = CursorHelper.getAllProjects(cursor);
        projectsAdapter = new GridViewAdapter(this, projects);
        projectsGridView.setAdapter(projectsAdapter);
    }
}
