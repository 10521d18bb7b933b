/*
 * Opens each screen under Robolectric and checks that the views its code looks up by id exist,
 * have the expected class and are laid out with a non-zero size. Along with that, it checks that
 * toolbar and popup menus hold their items and that dialogs opened from buttons contain their
 * fields. shown is the core check, dialogOf clicks a view and returns the latest dialog's decor
 * view, and hasItems asserts that menu ids are present. The lists are read from the first row, so
 * the tests rely on the database already holding at least one template, category and button.
 * TestDb.reset runs after each test.
 */
package com.pi.focusx2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionButton;
import com.pi.focusx2.database.DatabaseContract;
import com.pi.focusx2.database.DbHelper;
import com.pi.focusx2.helper.CursorHelper;
import com.pi.focusx2.models.ActionButton;
import com.pi.focusx2.models.Event;
import com.pi.focusx2.models.Project;
import com.pi.focusx2.views.ExpandableHeightGridView;
import com.pi.focusx2.views.MyDrawingView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.HashMap;

/** Each screen and dialog finds, and shows, the views its code looks up. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @After
    public void closeDb() throws Exception {
        TestDb.reset();
    }

    private static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    // found, of the cast class, with a size
    private static <T extends View> T shown(View root, int id, Class<T> type) {
        View v = root.findViewById(id);
        // The id is the failure message, so a failure names the lookup that broke; isInstance is
        // false for null, so a missing view fails here as well as an unsized one.
        assertTrue("" + id, type.isInstance(v) && v.getWidth() > 0 && v.getHeight() > 0);
        return type.cast(v);
    }

    private static Menu menu(Activity a) { return ((Toolbar) a.findViewById(R.id.toolbar)).getMenu(); }

    private static void hasItems(Menu menu, int... ids) { for (int id : ids) assertNotNull(menu.findItem(id)); }

    private static View dialogOf(View clicked) {
        clicked.performClick();
        idle();
        // Only the most recently shown dialog is returned, so call this straight after the click
        // that opens it.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void mainScreenMenuAndProjectDialog() {
        Activity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        View root = a.getWindow().getDecorView();
        shown(root, R.id.grid_view, ExpandableHeightGridView.class);
        hasItems(menu(a), R.id.action_edit_tags, R.id.action_export_db, R.id.action_import_db);

        View d = dialogOf(shown(root, R.id.add_project_btn, FloatingActionButton.class));
        shown(d, R.id.project_title_et, EditText.class);
        for (int id : new int[]{R.id.none_video_btn, R.id.live_video_btn, R.id.choose_video_btn})
            shown(d, id, TextView.class);
        // The first template row inside the new-project dialog hides its edit button, while the
        // templates screen shows it.
        View row = shown(d, R.id.tag_template_list, ListView.class).getChildAt(0);
        shown(row, R.id.tag_template_title_txt, TextView.class);
        assertEquals(View.GONE, row.findViewById(R.id.edit_btn).getVisibility());
        // These two views are checked only for their class, not for a size.
        assertTrue(d.findViewById(R.id.choose_extra_file_btn) instanceof ImageButton
                && d.findViewById(R.id.files_selected_txt) instanceof TextView);
    }

    @Test
    public void templatesScreenRowsMenusAndDialogs() {
        Activity a = Robolectric.buildActivity(TagTemplatesActivity.class).setup().get();
        idle();
        View root = a.getWindow().getDecorView();
        hasItems(menu(a), R.id.action_export_tag_template, R.id.action_import_tag_template);

        View template = shown(root, R.id.tag_template_list, ListView.class).getChildAt(0);
        shown(template, R.id.edit_btn, ImageButton.class).performClick();
        hasItems(ShadowPopupMenu.getLatestPopupMenu().getMenu(), R.id.action_edit_template, R.id.action_delete_template);

        View category = shown(root, R.id.tag_categories_list, ListView.class).getChildAt(0);
        shown(category, R.id.tag_category_name_txt, TextView.class);
        assertTrue(shown(category, R.id.buttons_layout, GridLayout.class).getChildCount() > 0);
        // The category row hides its expand button on this screen but shows its arrow button; the
        // player's create tab does the opposite.
        assertEquals(View.GONE, category.findViewById(R.id.expand_btn).getVisibility());
        shown(category, R.id.arrow_btn, ImageButton.class).performClick();
        hasItems(ShadowPopupMenu.getLatestPopupMenu().getMenu(), R.id.action_edit_category, R.id.action_delete_category);

        shown(dialogOf(shown(root, R.id.add_tag_template_btn, FloatingActionButton.class)),
                R.id.tag_template_title_et, EditText.class);
        View d = dialogOf(shown(root, R.id.add_category_btn, FloatingActionButton.class));
        shown(d, R.id.tag_category_name_et, EditText.class);
        // The new-category dialog opens with exactly one row in its actions list.
        assertEquals(1, shown(d, R.id.actions_recycler, RecyclerView.class).getChildCount());
        shown(d, R.id.add_button_btn, FloatingActionButton.class);
    }

    @Test
    public void playerScreenTabsMenusAndEventDialog() {
        DbHelper db = DbHelper.getInstance(RuntimeEnvironment.getApplication());
        Project p = new Project("Match", "", 1);
        p.setId(DatabaseContract.createProjectRow(db, p));
        PlayerActivity a = Robolectric.buildActivity(PlayerActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PlayerActivity.class).putExtra("projectId", p.getId())).setup().get();
        idle();
        View root = a.getWindow().getDecorView();
        shown(root, R.id.surface_view, SurfaceView.class);
        shown(root, R.id.my_drawing_view, MyDrawingView.class);
        for (int id : new int[]{R.id.video_progress_txt, R.id.forwarding_speed_txt}) shown(root, id, TextView.class);
        for (int id : new int[]{R.id.play_btn, R.id.fast_backward_btn, R.id.slow_backward_btn, R.id.slow_forward_btn,
                R.id.fast_forward_btn, R.id.decrease_playback_speed_btn, R.id.increase_playback_speed_btn})
            shown(root, id, ImageButton.class);
        FragmentTabHost tabs = shown(root, R.id.tab_host, FragmentTabHost.class);

        // tab_content holds the current tab's view, so it is looked up again after each tab
        // switch.
        View create = shown(root, R.id.tab_content, View.class);
        shown(create, R.id.expand_btn, ImageButton.class);
        View row = shown(create, R.id.tag_categories_list, ListView.class).getChildAt(0);
        assertTrue(shown(row, R.id.buttons_layout, GridLayout.class).getChildCount() > 0);
        assertEquals(View.GONE, row.findViewById(R.id.arrow_btn).getVisibility());

        tabs.setCurrentTab(1);
        idle();
        View review = root.findViewById(R.id.tab_content);
        // The project has no events stored, so the review tab's count reads zero of zero.
        assertEquals(" (0 of 0)", shown(review, R.id.filtered_videos_txt, TextView.class).getText().toString());
        shown(((ListView) review.findViewById(R.id.tag_categories_list)).getChildAt(0), R.id.select_all_btn, ImageButton.class);

        hasItems(menu(a), R.id.action_hide_tag_panel, R.id.action_export_project,
                R.id.action_export_events, R.id.action_export_clips);
        // The selection is made through onOptionsItemSelected directly, and the idle afterwards
        // lets the menu be rebuilt.
        a.onOptionsItemSelected(menu(a).findItem(R.id.action_hide_tag_panel));
        idle();
        assertEquals(View.GONE, root.findViewById(R.id.side_layout).getVisibility());
        // Once the panel is hidden, item 0 is in the toolbar menu and has an icon.
        assertNotNull(menu(a).findItem(0).getIcon());

        HashMap<Long, ActionButton> pressed = new HashMap<>();
        // The map is keyed by category id, so a later button of the same category replaces an
        // earlier one and each category appears once.
        for (ActionButton b : CursorHelper.getAllActionButtons(DatabaseContract.getActionButtonDbCursor(db)))
            pressed.put(b.getCategoryId(), b);
        a.showEventDialog(new Event("x", 0, -1, 1, p.getId(), pressed));
        idle();
        View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        for (int id : new int[]{R.id.notes_et, R.id.pre_seconds_et, R.id.post_seconds_et})
            shown(d, id, EditText.class);
        // The dialog has one spinner for each category in the pressed map.
        assertEquals(pressed.size(), shown(d, R.id.spinners_layout, LinearLayout.class).getChildCount());
    }
}
