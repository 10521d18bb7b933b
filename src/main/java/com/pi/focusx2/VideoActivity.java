/*
 * Base activity for a video screen where a project, loaded by the id in the launching intent, is
 * tagged with events and reviewed through two tabs, Create and Review. Button presses from the tag
 * panel come into handleButtonClicked: on the Create tab one button per category is collected, and
 * once every category has one, an event is built, stored in the database and handed to
 * CreateTabFragment; on the Review tab presses add or remove filters. The options menu switches
 * between a drawing mode, which hides the tag panel and offers colours for MyDrawingView, and the
 * normal menu, which exports the project, selected clips or events as CSV. An edit dialog changes
 * an existing event's categories, note and pre/post seconds, sharing its text fields with the
 * validation in handlePrePostChange. Subclasses can supply the event time by overriding
 * getEventTime.
 */
package com.pi.focusx2;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.pi.focusx2.adapters.ActionButtonArrayAdapter;
import com.pi.focusx2.adapters.EventArrayAdapter;
import com.pi.focusx2.adapters.TagCategoryArrayAdapter;
import com.pi.focusx2.database.DatabaseContract;
import com.pi.focusx2.database.DbHelper;
import com.pi.focusx2.fragments.CreateTabFragment;
import com.pi.focusx2.fragments.ReviewTabFragment;
import com.pi.focusx2.helper.Constants;
import com.pi.focusx2.helper.CursorHelper;
import com.pi.focusx2.helper.ExportHelper;
import com.pi.focusx2.helper.FileHelper;
import com.pi.focusx2.helper.TimeHelper;
import com.pi.focusx2.helper.VideoHelper;
import com.pi.focusx2.models.ActionButton;
import com.pi.focusx2.models.Event;
import com.pi.focusx2.models.Project;
import com.pi.focusx2.views.MyDrawingView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Abstract, so it is never instantiated directly; a subclass inherits the whole onCreate setup and
 * may override getEventTime.
 */
public abstract class VideoActivity extends AppCompatActivity{
    /**
     * Held as a field so the anonymous listeners and callbacks below can use the activity as a
     * Context without writing VideoActivity.this.
     */
    private Context context = this;
    /**
     * Read from the "projectId" intent extra in onCreate, with -1 when the extra is absent, and
     * passed on to both tabs.
     */
    protected long projectId;
    /**
     * Loaded once in onCreate from the database row for projectId; the exports, the tab setup and
     * new events all read it, so it must be set before initTabHost runs.
     */
    protected Project project;

    //views
    protected SurfaceView videoSurfaceView;
    protected TextView videoProgressTxt;
    protected SeekBar videoProgress;
    protected MyDrawingView myDrawingView;
    /**
     * Hidden while drawing mode is on and shown again when the collapse item ends it.
     */
    protected RelativeLayout tagPanel;

    /**
     * Chooses which menu onCreateOptionsMenu builds: the colour, clear and collapse items when
     * true, menu_player when false. Each change is followed by supportInvalidateOptionsMenu so the
     * menu is rebuilt.
     */
    protected boolean drawingEnabled = false;

    //current event variables
    protected LinkedHashMap<Long, ActionButton> selectedBtns = new LinkedHashMap<>();

    //event dialog
    protected EditText notesET;
    /**
     * Like notesET and postET, reassigned each time showEventDialog opens and read by
     * handlePrePostChange and the Save callback, so they refer to the fields of the last dialog
     * built.
     */
    protected EditText preET;
    protected EditText postET;

    /**
     * Builds one of two menus depending on drawingEnabled; the supportInvalidateOptionsMenu calls
     * in onOptionsItemSelected make Android call this again after the flag flips.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if(drawingEnabled){
            // onOptionsItemSelected handles these items by the same ids.
            menu.add(Menu.NONE, Constants.PlayerActivity.RED_MENU_ITEM_ID, Menu.NONE, "Red")
                    .setIcon(R.drawable.red_draw_btn_background).setShowAsAction(
                    MenuItem.SHOW_AS_ACTION_ALWAYS);
            menu.add(Menu.NONE, Constants.PlayerActivity.BLUE_MENU_ITEM_ID, Menu.NONE, "Blue")
                    .setIcon(R.drawable.blue_draw_btn_background).setShowAsAction(
                    MenuItem.SHOW_AS_ACTION_ALWAYS);
            menu.add(Menu.NONE, Constants.PlayerActivity.GREEN_MENU_ITEM_ID, Menu.NONE, "Green")
                    .setIcon(R.drawable.green_draw_btn_background).setShowAsAction(
                    MenuItem.SHOW_AS_ACTION_ALWAYS);
            menu.add(Menu.NONE, Constants.PlayerActivity.CLEAR_MENU_ITEM_ID, Menu.NONE, "Clear")
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            menu.add(Menu.NONE, Constants.PlayerActivity.COLLAPSE_MENU_ITEM_ID, Menu.NONE, "Show Tag Panel")
                    .setIcon(R.drawable.ic_action_collapse).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }else{
            getMenuInflater().inflate(R.menu.menu_player, menu);
        }
        // Enables the up arrow, whose android.R.id.home item is handled below like Back.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        return true;
    }

    /**
     * Returns true for every id handled here; unknown ids go to the superclass, whose answer is
     * returned instead.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean mHandled = true;

        switch (item.getItemId()) {
            case Constants.PlayerActivity.RED_MENU_ITEM_ID:
                myDrawingView.setColor(Color.RED);
                break;
            case Constants.PlayerActivity.BLUE_MENU_ITEM_ID:
                myDrawingView.setColor(Color.BLUE);
                break;
            case Constants.PlayerActivity.GREEN_MENU_ITEM_ID:
                myDrawingView.setColor(Color.GREEN);
                break;
            case Constants.PlayerActivity.CLEAR_MENU_ITEM_ID:
                myDrawingView.clear();
                break;
            case Constants.PlayerActivity.COLLAPSE_MENU_ITEM_ID:
                // Leaving drawing mode shows the tag panel again and swaps the drawing items back
                // to the menu_player items. Drawing ends until a colour is chosen again.
                drawingEnabled = false;
                myDrawingView.isColourSelected = false;
                tagPanel.setVisibility(View.VISIBLE);
                supportInvalidateOptionsMenu();
                break;
            case android.R.id.home:
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            // Entering drawing mode hides the tag panel and rebuilds the menu so the colour items
            // appear.
            case R.id.action_hide_tag_panel:
                drawingEnabled = true;
                tagPanel.setVisibility(View.GONE);
                supportInvalidateOptionsMenu();
                break;
            case R.id.action_export_project:
                // A null result from exportProject means the export failed and leads to the error
                // toast instead of the snackbar.
                final File projectFile = ExportHelper.exportProject(context, project);
                if(projectFile != null){
                    // The snackbar is indefinite, so the timer below is what removes it; its Email
                    // action sends the exported file as an attachment.
                    final Snackbar snackbar = Snackbar.make(findViewById(R.id.snackbar_position), R.string.project_exported, Snackbar.LENGTH_INDEFINITE);
                    snackbar.setAction(R.string.email, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ExportHelper.sendEmailWithAttachment(VideoActivity.this, projectFile);
                        }
                    })
                            .show();
                    // Counts down 5000 ms in 1000 ms ticks; only onFinish does anything, so an
                    // untouched snackbar disappears after five seconds.
                    new CountDownTimer(5000, 1000){
                        @Override
                        public void onTick(long millisecondsUntilDone) {
                            // not in use
                        }
                        @Override
                        public void onFinish() {
                            snackbar.dismiss();
                        }
                    }.start();
                }else{
                    Toast.makeText(context, context.getResources().getString(R.string.project_export_error), Toast.LENGTH_SHORT).show();
                    //error
                }
                break;
            case R.id.action_export_clips:
                // The choices are the Review tab's current filtered events, so the filters set
                // through handleButtonClicked decide which clips can be picked here.
                ArrayList<Event> events = ReviewTabFragment.filteredEvents;
                // The adapter tracks which rows are checked; getCheckedEvents reads them when
                // Export is pressed.
                final EventArrayAdapter eventsAdapter = new EventArrayAdapter(VideoActivity.this, events, EventArrayAdapter.Origin.EXPORT);
                MaterialDialog listDialog = new MaterialDialog.Builder(VideoActivity.this)
                        .title(R.string.select_clips_to_export)
                        .backgroundColorRes(R.color.event_item_selected_background)
                        .adapter(eventsAdapter, null)
                        .positiveText(R.string.export)
                        .negativeText(R.string.cancel)
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                super.onPositive(dialog);
                                final ArrayList<Event> eventsToExport = eventsAdapter.getCheckedEvents();
                                // With nothing checked no clips are made and only a toast is
                                // shown.
                                if(eventsToExport.size() > 0) {
                                    dialog.dismiss();
                                    final MaterialDialog progressDialog = new MaterialDialog.Builder(VideoActivity.this)
                                            .title(R.string.please_wait)
                                            .backgroundColorRes(R.color.event_item_selected_background)
                                            .content(R.string.creating_clips)
                                            .progress(true, 0)
                                            .show();
                                    // Created on the UI thread, so handleMessage runs there; any
                                    // message dismisses the progress dialog, and the UI runnable
                                    // below sends one after showing the result.
                                    final Handler handler = new Handler() {
                                        @Override
                                        public void handleMessage(Message msg) {
                                            progressDialog.dismiss();
                                        }
                                    };
                                    // Cropping runs off the UI thread; the source path comes from
                                    // the project's stored video URI, turned into a file path by
                                    // FileHelper.getPath.
                                    new Thread(new Runnable() {
                                        public void run() {
                                            final File highlightsFile = VideoHelper.cropHighlightsMovie(VideoActivity.this, eventsToExport,
                                                    FileHelper.getPath(VideoActivity.this, Uri.parse(project.getVideoUri())));
                                            // Snackbars, toasts and the timer must be used on the
                                            // UI thread, so the result is handed back through
                                            // runOnUiThread.
                                            runOnUiThread(new Runnable(){
                                                @Override
                                                public void run() {
                                                    // A null file means cropping failed and gives the
                                                    // failure toast; in both cases the progress dialog
                                                    // is closed afterwards through the handler.
                                                    if(highlightsFile != null){
                                                        final Snackbar snackbar = Snackbar.make(findViewById(R.id.snackbar_position), R.string.clips_exported, Snackbar.LENGTH_INDEFINITE);
                                                        snackbar.setAction(R.string.open, new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View view) {
                                                                Intent i = new Intent();
                                                                i.setAction(Intent.ACTION_VIEW);
                                                                // The Open action lets any app that handles
                                                                // video/mp4 play the highlights file.
                                                                i.setDataAndType(Uri.fromFile(highlightsFile),"video/mp4");
                                                                startActivity(i);
                                                            }
                                                        })
                                                                .show();
                                                        new CountDownTimer(5000, 1000){
                                                            @Override
                                                            public void onTick(long millisecondsUntilDone) {
                                                                // not in use
                                                            }
                                                            @Override
                                                            public void onFinish() {
                                                                snackbar.dismiss();
                                                            }
                                                        }.start();
                                                    }else{
                                                        Toast.makeText(context,
                                                                getResources().getString(R.string.clips_export_failure), Toast.LENGTH_LONG).show();
                                                    }
                                                    handler.sendEmptyMessage(0);
                                                }
                                            });
                                        }
                                    }).start();
                                }else{
                                    Toast.makeText(context, getResources().getString(R.string.no_events_chosen),
                                            Toast.LENGTH_LONG).show();
                                }
                            }
                        }).show();
                // The list view is read only after show(); it gets 30 px of padding on each side.
                ListView eventsList = listDialog.getListView();
                eventsList.setPadding(30, 0, 30, 0);
                break;
            case R.id.action_export_events:
                // Same pattern as the project export: a null file gives a toast, otherwise an
                // indefinite snackbar with an Email action, dismissed after five seconds.
                final File eventsFile = ExportHelper.exportEventsAsCsv(context, project);
                if(eventsFile != null) {
                    final Snackbar snackbar = Snackbar.make(findViewById(R.id.snackbar_position), R.string.events_exported, Snackbar.LENGTH_INDEFINITE);
                    snackbar.setAction(R.string.email, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ExportHelper.sendEmailWithAttachment(VideoActivity.this, eventsFile);
                        }
                    })
                            .show();
                    new CountDownTimer(5000, 1000){
                        @Override
                        public void onTick(long millisecondsUntilDone) {
                            // not in use
                        }
                        @Override
                        public void onFinish() {
                            snackbar.dismiss();
                        }
                    }.start();
                } else{
                    Toast.makeText(context, getResources().getString(R.string.events_export_failed),
                            Toast.LENGTH_LONG).show();
                }
                break;
            default:
                mHandled = super.onOptionsItemSelected(item);
                break;
        }
        return mHandled;
    }

    /**
     * Back closes the activity with the same fade transition as the up arrow instead of the
     * default animation.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Order matters: the toolbar becomes the action bar before its title is set, and the project
     * is loaded before initTabHost, which reads its tag template id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        Intent intent = getIntent();
        projectId = intent.getLongExtra("projectId", -1);
        //find Project in DB
        Cursor cursor = DatabaseContract.getProjectWithIdDbCursor(DbHelper.getInstance(this), projectId);

        // No matching project: the cursor is closed and the activity finishes, returning before
        // any view is looked up, so project and the view fields stay null.
        if(cursor.getCount() == 0){
            //project with such id doesn't exist
            Toast.makeText(this, getResources().getString(R.string.no_project_with_such_id),
                    Toast.LENGTH_SHORT).show();
            cursor.close();
            finish();
            return;
        }
        // Only the first row is read, and the cursor is closed straight after it is mapped to a
        // Project.
        cursor.moveToFirst();
        project = CursorHelper.getProjectFromCursor(cursor);
        cursor.close();

        getSupportActionBar().setTitle(project.getTitle());

        //init gesture and surface views
        myDrawingView = (MyDrawingView) findViewById(R.id.my_drawing_view);
        videoSurfaceView = (SurfaceView) findViewById(R.id.surface_view);
        videoProgressTxt = (TextView) findViewById(R.id.video_progress_txt);

        initTabHost();

        //menu init
        tagPanel = (RelativeLayout) findViewById(R.id.side_layout);
    }

    /**
     * Removes the event from the Create tab's list, from the Review tab's data and from the
     * database by its id, then confirms with a toast; selectedBtns is not touched.
     */
    public void deleteEvent(Event event) {
        CreateTabFragment.removeEvent(event);
        ReviewTabFragment.trueRemoveEvent(event);
        DatabaseContract.deleteEventRow(DbHelper.getInstance(context), event.getId());
        Toast.makeText(getApplicationContext(), getResources().getString(R.string.events_deleted),
                Toast.LENGTH_LONG).show();
    }

    /**
     * Both tabs get the same arguments bundle, holding the project's tag template id and
     * projectId.
     */
    protected void initTabHost(){
        FragmentTabHost mTabHost = (FragmentTabHost)findViewById(R.id.tab_host);
        mTabHost.setup(this, getSupportFragmentManager(), R.id.tab_content);

        Bundle bundle = new Bundle();
        bundle.putLong("tagTemplateId", project.getTagTemplateId());
        bundle.putLong("projectId", projectId);

        TabHost.TabSpec tabSpecCreate = mTabHost.newTabSpec("create");
        View tabIndicator = LayoutInflater.from(this).inflate(R.layout.tabwidget_tabs, mTabHost.getTabWidget(), false);
        tabSpecCreate.setIndicator(tabIndicator);
        mTabHost.addTab(mTabHost.newTabSpec("create").setIndicator("Create", null),
                CreateTabFragment.class, bundle);
        mTabHost.addTab(mTabHost.newTabSpec("review").setIndicator("Review", null),
                ReviewTabFragment.class, bundle);
    }

    /**
     * Time stamp for a new event; in this class it returns -1, and a subclass can override it to
     * give the real time.
     */
    protected long getEventTime() {
        return -1;
    }

    // -------------------- Event handling ---------------------- //

    public void handleButtonClicked(ActionButton actionButton, boolean isButtonSelected, TagCategoryArrayAdapter.Origin origin){
        // Create tab presses are collected one per category until an event can be built; any other
        // origin treats the press as a filter toggle on the Review tab.
        if(origin == TagCategoryArrayAdapter.Origin.CREATE_TAB) {
            String title = "";
            long categoryId = actionButton.getCategoryId();
            // Number of categories in the template; an event is made only when selectedBtns holds
            // at least this many entries.
            int categoriesCount = CreateTabFragment.getTotalCategoriesCount();

            //put button to map
            selectedBtns.put(categoryId, actionButton);

            // selectedBtns is keyed by category id, so a second press in the same category
            // replaces the first button and keeps its place, and the map holds at most one button
            // per category; the sorted list orders them by creation time for the title.
            ArrayList<ActionButton> sortedActionBtns = getSortedBtnEventsByCreated();

            // Example: with 2 categories, presses in A then A leave 1 entry and nothing happens; a
            // press in B makes it 2 and the event is built.
            if(categoriesCount <= selectedBtns.size()){
                //all buttons are pressed - create new event based on this buttons
                int minPre = Integer.MAX_VALUE;
                // The loop keeps the smallest pre and the largest post of the chosen buttons, for
                // example pre 3 and 5 with post 2 and 4 give minPre 3 and maxPost 4; the title is
                // the names joined, each followed by a space.
                int maxPost = Integer.MIN_VALUE;

                for(ActionButton actionBtn : sortedActionBtns){
                    title += actionBtn.getName() + " ";
                    if(actionBtn.getPreSeconds() < minPre){
                        minPre = actionBtn.getPreSeconds();
                    }
                    if (actionBtn.getPostSeconds() > maxPost){
                        maxPost = actionBtn.getPostSeconds();
                    }
                }

                //find the event time and create Event
                long time = getEventTime();
                // The event is built from the title, the event time, minPre, maxPost, the project
                // id and the chosen buttons; its id is then set to the value createEventRow
                // returns.
                Event newEvent = new Event(title, time, minPre, maxPost, project.getId(), selectedBtns);
                //add Event to db
                newEvent.setId(DatabaseContract.createEventRow(DbHelper.getInstance(this), newEvent));

                Toast.makeText(this, "New event " + title + " created ", Toast.LENGTH_SHORT).show();

                //notify
                CreateTabFragment.addNewEvent(newEvent);

                //clear "pressed" buttons
                selectedBtns.clear();
                // Clearing both the map and the adapter's pressed states starts the next event
                // from an empty selection.
                CreateTabFragment.getTagCategoryAdapter().clearAllButtons();
            }
        }else{
            // Review tab: a selected button adds a filter by its name and category id, a
            // deselected one removes it; nothing is stored in selectedBtns here.
            if(isButtonSelected){
                ReviewTabFragment.addFilter(actionButton.getName(), actionButton.getCategoryId());
            }else{
                ReviewTabFragment.removeFilter(actionButton.getName(), actionButton.getCategoryId());
            }
        }
    }

    //sort by created timestamp
    private ArrayList<ActionButton> getSortedBtnEventsByCreated() {
        // Copies the map's buttons into an array in insertion order, then insertion-sorts them by
        // getCreated, smallest first.
        Set<Long> keySet = selectedBtns.keySet();
        ActionButton[] actionBtns = new ActionButton[keySet.size()];

        int k = 0;
        for (Long key:keySet){
            actionBtns[k] = selectedBtns.get(key);
            k ++;
        }
        int i, j;
        ActionButton curr;

        for(i = 1; i < actionBtns.length; i++){
            curr = actionBtns[i];
            j = i - 1;
            // Strict > keeps equal timestamps in map order. Example: created 30, 10, 20 becomes
            // 10, 30, 20 after i=1 and 10, 20, 30 after i=2.
            while((j >= 0) && (actionBtns[j].getCreated() > (curr.getCreated()))){
                actionBtns[j + 1] = actionBtns[j];
                j--;
            }
            actionBtns[j + 1] = curr;
        }
        return new ArrayList<>(Arrays.asList(actionBtns));
    }

    /**
     * Opens an edit dialog for an existing event with one spinner per category plus note, pre and
     * post fields. Spinner changes go into currentEvent at once, Save validates and writes the
     * row, Cancel restores the saved pairs and title.
     */
    public void showEventDialog(final Event currentEvent) {
        // kept for Cancel, as the spinners change the event at once
        final TreeMap<Long, Long> savedPairs = new TreeMap<>(currentEvent.getCategoryBtnPairs());
        final String savedTitle = currentEvent.getTitle();
        MaterialDialog dialog = new MaterialDialog.Builder(VideoActivity.this)
                .title(R.string.event)
                .backgroundColorRes(R.color.event_item_selected_background)
                .customView(R.layout.fragment_dialog_edit_event, true)
                .positiveText(R.string.save)
                .negativeText(android.R.string.cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @SuppressWarnings("ConstantConditions")
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // The note is set on the event before validation, so it stays on the
                        // object even when pre/post are rejected and the row is not updated.
                        String note = notesET.getText().toString();
                        currentEvent.setNote(note);
                        // If the text does not parse as an integer, pre stays 1, and likewise post
                        // stays -1; TimeHelper.isPrePostValid then decides whether the pair is
                        // accepted.
                        int pre = 1;

                        try{
                            pre = Integer.valueOf(preET.getText().toString());
                        }catch (NumberFormatException e){
                            // Don't do anything
                        }

                        int post = -1;
                        try{
                            post = Integer.valueOf(postET.getText().toString());
                        }catch (NumberFormatException e){
                            // Don't do anything
                        }

                        // Only an accepted pair leads to the title rebuild, the field updates and
                        // the database write; otherwise a toast is shown and the row is left as it
                        // was.
                        if(TimeHelper.isPrePostValid(pre, post)){
                            String title = "";
                            LinearLayout spinnersLayout = (LinearLayout) dialog.findViewById(R.id.spinners_layout);
                            // The title is rebuilt from the spinners, one per category, each name
                            // followed by a space as a new event's title, for example "Goal Left ".
                            int count = spinnersLayout.getChildCount();

                            for(int i = 0; i < count; i++){
                                Spinner selected = (Spinner) spinnersLayout.getChildAt(i);
                                title += selected.getSelectedItem().toString();
                                title += " ";
                            }

                            currentEvent.setTitle(title);
                            currentEvent.setPre(pre);
                            currentEvent.setPost(post);
                            // Writes the new title, note, pre and post along with whatever
                            // category pairs the spinners set.
                            DatabaseContract.updateEventRow(DbHelper.getInstance(context), currentEvent);

                            //notify
                            CreateTabFragment.notifyEventsAdapterChange();

                            Toast.makeText(context, getResources().getString(R.string.changes_saved), Toast.LENGTH_LONG).show();
                        }else{
                            Toast.makeText(context, context.getResources().getString(R.string.invalid_pre_post), Toast.LENGTH_LONG).show();
                        }
                    }
                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        // Overwrites each category's button id with the copy taken when the dialog
                        // opened and restores the old title, undoing what the spinners wrote.
                        currentEvent.getCategoryBtnPairs().putAll(savedPairs);
                        currentEvent.setTitle(savedTitle);
                    }
                }).build();

        // The Save button view, enabled or disabled by handlePrePostChange as the pre and post
        // fields are edited.
        final View positiveAction = dialog.getActionButton(DialogAction.POSITIVE);

        //now that the dialog is inflated, we can access its views.
        notesET = (EditText) dialog.getCustomView().findViewById(R.id.notes_et);
        preET = (EditText) dialog.getCustomView().findViewById(R.id.pre_seconds_et);
        postET = (EditText) dialog.getCustomView().findViewById(R.id.post_seconds_et);

        //put values from Event
        if(currentEvent != null){
            notesET.setText(currentEvent.getNote());
            if(currentEvent.getNote() != null) {
                //put cursor into text EditText
                notesET.setSelection(currentEvent.getNote().length());
            }
            // The fields are filled before the watchers are added, so handlePrePostChange does not
            // run for this initial text.
            preET.setText(String.valueOf(currentEvent.getPre()));
            postET.setText(String.valueOf(currentEvent.getPost()));
        }

        // Both watchers re-check the pair on every change to either field, using the shared preET
        // and postET.
        preET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                handlePrePostChange(positiveAction);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        postET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                handlePrePostChange(positiveAction);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //spinners
        LinearLayout spinnersLayout = (LinearLayout) dialog.findViewById(R.id.spinners_layout);

        // Every spinner gets the same fixed width from button_list_item_width and wraps its
        // height.
        final LinearLayout.LayoutParams params  = new LinearLayout.LayoutParams((int)getResources()
                .getDimension(R.dimen.button_list_item_width), LinearLayout.LayoutParams.WRAP_CONTENT);

        SortedMap<Long, Long> categoryBtnPairs = currentEvent.getCategoryBtnPairs();
        // One spinner per category, in ascending category id order since the pairs are a
        // SortedMap; the Save callback reads them back in this child order to build the title.
        for(Long categoryId: categoryBtnPairs.keySet()){
            Spinner spinner = new Spinner(this);
            spinner.setLayoutParams(params);

            long actionBtnId = categoryBtnPairs.get(categoryId);

            //put values to spinner
            Cursor actionBtnsCursor = DatabaseContract.getActionButtonDbCursorForTagCategory(
                    DbHelper.getInstance(this), categoryId);
            // All buttons of this category become the spinner's choices.
            final ArrayList<ActionButton> actionBtns = CursorHelper.getAllActionButtons(actionBtnsCursor);
            int selectedPosition = 0;

            // selectedPosition ends as the index of the button whose id is the one stored for this
            // category, for example 2 when the third button matches.
            for(ActionButton actionBtn: actionBtns){
                if(actionBtn.getId() == actionBtnId){
                    break;
                }
                selectedPosition ++;
            }
            spinner.setAdapter(new ActionButtonArrayAdapter(context, actionBtns));
            spinner.setSelection(selectedPosition);
            spinnersLayout.addView(spinner);
            // A selection change is written into currentEvent and its title at once, not on Save.
            // Only the database update waits for Save; Cancel puts the old values back.
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                    // pos indexes the same actionBtns list the adapter was built from.
                    ActionButton selectedActionBtn = actionBtns.get(pos);
                    currentEvent.putCategoryBtn(selectedActionBtn.getCategoryId(), selectedActionBtn.getId());
                    //generate new title to match dialog
                    currentEvent.generateTitle(VideoActivity.this);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                    // Child shouldn't be removed - do nothing
                }
            });
        }

        // Shown last, after every category's spinner has been added with its current choice.
        dialog.show();
    }

    @SuppressWarnings("ConstantConditions")
    protected void handlePrePostChange(View positiveAction) {
        try{
            String preIntStr = preET.getText().toString();
            String postIntStr = postET.getText().toString();
            if(isInteger(preIntStr) && isInteger(postIntStr)){
                int pre = Integer.valueOf(preIntStr);
                int post = Integer.valueOf(postIntStr);
                positiveAction.setEnabled(TimeHelper.isPrePostValid(pre, post));
            }else{
                positiveAction.setEnabled(false);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * True only when parseInt succeeds, for example "12" or "-3"; "", "1.5" and numbers beyond the
     * int range give false.
     */
    private boolean isInteger(String integerStr) {
        boolean isInteger = false;
        try{
            Integer.parseInt(integerStr);
            isInteger = true;
        }catch (NumberFormatException | NullPointerException e){
            // it's not integer - do nothing
        }

        return isInteger;
    }

}
