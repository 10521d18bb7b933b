/*
 * Robolectric tests that drive the tag template screen through its own views. They add, rename and
 * soft-delete templates, build categories of action buttons in a dialog, and export a template to
 * XML and import it back. Each test starts a fresh activity with start() and acts through clicks.
 * It runs idle() after each step so that posted work, dialogs and toasts appear. Results are
 * checked against toasts, list contents and rows read back through the cursor helpers. After each
 * test the shared DbHelper instance is reset, so the next test's application opens its own.
 */
package com.pi.focusx2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.pi.focusx2.database.DatabaseContract;
import com.pi.focusx2.database.DbHelper;
import com.pi.focusx2.helper.ColourHelper;
import com.pi.focusx2.helper.CursorHelper;
import com.pi.focusx2.helper.ExportHelper;
import com.pi.focusx2.models.ActionButton;
import com.pi.focusx2.models.TagCategory;
import com.pi.focusx2.models.TagTemplate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class TagTemplatesActivityTest {

    private TagTemplatesActivity activity;

    /**
     * Runs every task queued on the main looper; without it, list refreshes, dialogs and toasts
     * posted by a click would not yet exist when the next line checks them.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The helper is fetched with the application context, so reads here see the rows the activity
     * wrote.
     */
    private static DbHelper db() {
        return DbHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Closes and clears DbHelper's static instance so the next test, which gets a new application,
     * does not reuse a helper tied to this one.
     */
    @After
    public void closeDb() throws Exception {
        TestDb.reset();
    }

    /**
     * setup() takes the activity through its start-up callbacks; the idle afterwards runs anything
     * it posted, and the field is set so str() and list() can use it.
     */
    private TagTemplatesActivity start() {
        activity = Robolectric.buildActivity(TagTemplatesActivity.class).setup().get();
        idle();
        return activity;
    }

    private String str(int id) {
        return activity.getString(id);
    }

    /**
     * Assumes the most recent dialog is a MaterialDialog; anything else fails with a
     * ClassCastException.
     */
    private MaterialDialog dialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Only presses Save; whether the dialog closes depends on the activity's checks, which the
     * tests verify with isShowing().
     */
    private void save(MaterialDialog d) {
        d.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
    }

    private ListView list(int id) {
        return (ListView) activity.findViewById(id);
    }

    /**
     * Linear scan by exact title; -1 when no row matches, which is how the tests prove a template
     * has left the list.
     */
    private int rowOf(ListView list, String title) {
        for (int i = 0; i < list.getCount(); i++)
            if (((TagTemplate) list.getItemAtPosition(i)).getTitle().equals(title)) return i;
        return -1;
    }

    /**
     * Serves both the create dialog and the rename dialog, since both show the same title field.
     */
    private void templateDialog(String title) {
        ((EditText) dialog().getCustomView().findViewById(R.id.tag_template_title_et)).setText(title);
        save(dialog());
    }

    /**
     * Clicking the anchor opens its popup menu; the shadow's stored listener is then called
     * directly with the chosen item, as a tap on that entry would do.
     */
    private void popup(View anchor, int itemId) {
        anchor.performClick();
        idle();
        PopupMenu p = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(p).getOnMenuItemClickListener().onMenuItemClick(p.getMenu().findItem(itemId));
        idle();
    }

    /**
     * Reads the categories stored for a template straight from the database, closing the cursor
     * before returning.
     */
    private ArrayList<TagCategory> categories(long templateId) {
        Cursor c = DatabaseContract.getTagCategoryDbCursorForTagTemplate(db(), templateId);
        ArrayList<TagCategory> list = CursorHelper.getAllTagCategories(c);
        c.close();
        return list;
    }

    private ArrayList<ActionButton> buttons(long categoryId) {
        Cursor c = DatabaseContract.getActionButtonDbCursorForTagCategory(db(), categoryId);
        ArrayList<ActionButton> list = CursorHelper.getAllActionButtons(c);
        c.close();
        return list;
    }

    private View row(RecyclerView r, int pos) {
        return r.findViewHolderForAdapterPosition(pos).itemView;
    }

    /**
     * Pre and post seconds are typed as text so that invalid input such as "3" or "" can be tried;
     * the colour is picked by its spinner position from ColourHelper.
     */
    private void fillRow(View row, String name, String colour, String pre, String post) {
        ((EditText) row.findViewById(R.id.button_name_et)).setText(name);
        ((Spinner) row.findViewById(R.id.button_colour_spinner)).setSelection(ColourHelper.getPositionOfColor(colour));
        ((EditText) row.findViewById(R.id.pre_seconds_et)).setText(pre);
        ((EditText) row.findViewById(R.id.post_seconds_et)).setText(post);
        idle();
    }

    /**
     * Depth-first search of the view tree for a TextView whose whole text equals the given string;
     * an EditText is a TextView, so typed text matches too.
     */
    private static boolean hasText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (hasText(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    /** A template "Aaa Export" (listed first) with category Shots: Goal (Red, -3, 4) and Miss (Blue, -2, 2). */
    private long seedTemplate() {
        TagTemplate t = new TagTemplate("Aaa Export");
        long id = DatabaseContract.createTagTemplateRow(db(), t);
        long catId = DatabaseContract.createTagCategoryRow(db(), new TagCategory("Shots", id));
        DatabaseContract.createActionButtonRow(db(), new ActionButton("Goal", "Red", -3, 4, catId));
        DatabaseContract.createActionButtonRow(db(), new ActionButton("Miss", "Blue", -2, 2, catId));
        return id;
    }

    // Job 11
    @Test
    public void createRenameAndDeleteTemplate() {
        start();
        ListView templates = list(R.id.tag_template_list);
        // Needs at least one template already listed; its title is reused below to trigger the
        // uniqueness check.
        String existing = ((TagTemplate) templates.getItemAtPosition(0)).getTitle();

        activity.findViewById(R.id.add_tag_template_btn).performClick();
        idle();
        MaterialDialog d = dialog();
        // Saving with an empty title is refused with a toast.
        save(d);
        assertEquals(str(R.string.tag_template_title_not_empty), ShadowToast.getTextOfLatestToast());
        templateDialog(existing);
        assertEquals(str(R.string.tag_template_not_unique), ShadowToast.getTextOfLatestToast());
        // A refused save keeps the same dialog open, so d is still the live dialog for the next
        // attempt.
        assertTrue(d.isShowing());
        templateDialog("Alpha");
        assertEquals(str(R.string.tag_template_created), ShadowToast.getTextOfLatestToast());
        assertFalse(d.isShowing());
        int pos = rowOf(templates, "Alpha");
        // "Alpha" is expected at position 0, ahead of the template that was already listed.
        assertEquals(0, pos);
        long id = ((TagTemplate) templates.getItemAtPosition(pos)).getId();

        popup(templates.getChildAt(pos).findViewById(R.id.edit_btn), R.id.action_edit_template);
        templateDialog("Beta");
        assertEquals(str(R.string.tag_template_updated), ShadowToast.getTextOfLatestToast());
        assertEquals(-1, rowOf(templates, "Alpha"));
        pos = rowOf(templates, "Beta");
        // The same id under the new title shows the rename changed the existing row rather than
        // adding another.
        assertEquals(id, ((TagTemplate) templates.getItemAtPosition(pos)).getId());

        popup(templates.getChildAt(pos).findViewById(R.id.edit_btn), R.id.action_delete_template);
        save(dialog());
        assertEquals(str(R.string.tag_template_deleted), ShadowToast.getTextOfLatestToast());
        assertEquals(-1, rowOf(templates, "Beta"));
        // Soft delete: the row stays, flagged, and is no longer listed.
        Cursor c = db().getReadableDatabase().rawQuery("SELECT title, deleted FROM tagTemplates WHERE _id=?", new String[]{String.valueOf(id)});
        assertTrue(c.moveToFirst());
        assertEquals("Beta", c.getString(0));
        assertEquals(TagTemplate.DELETED.TRUE.getValue(), c.getInt(1));
        c.close();
        c = DatabaseContract.getTagTemplateDbCursor(db());
        for (TagTemplate t : CursorHelper.getAllTagTemplates(c)) assertFalse(t.getTitle().equals("Beta"));
        c.close();
    }

    // Job 12
    @Test
    public void createEditAndDeleteCategoryWithButtons() {
        start();
        activity.findViewById(R.id.add_tag_template_btn).performClick();
        idle();
        templateDialog("Alpha");
        ListView templates = list(R.id.tag_template_list);
        int pos = rowOf(templates, "Alpha");
        // Selecting the template makes it the one the add-category button works on.
        templates.performItemClick(templates.getChildAt(pos), pos, 0);
        idle();
        long templateId = ((TagTemplate) templates.getItemAtPosition(pos)).getId();

        activity.findViewById(R.id.add_category_btn).performClick();
        idle();
        MaterialDialog d = dialog();
        // An empty name leaves Save disabled.
        assertFalse(d.getActionButton(DialogAction.POSITIVE).isEnabled());
        ((EditText) d.getCustomView().findViewById(R.id.tag_category_name_et)).setText("Shots");
        assertTrue(d.getActionButton(DialogAction.POSITIVE).isEnabled());

        RecyclerView recycler = (RecyclerView) d.findViewById(R.id.actions_recycler);
        // The dialog starts with one blank button row: two adds make 3, and removing the row at
        // index 2 leaves 2.
        assertEquals(1, recycler.getAdapter().getItemCount());
        View add = d.findViewById(R.id.add_button_btn);
        add.performClick();
        idle();
        add.performClick();
        idle();
        assertEquals(3, recycler.getAdapter().getItemCount());
        row(recycler, 2).findViewById(R.id.remove_button_btn).performClick();
        idle();
        assertEquals(2, recycler.getAdapter().getItemCount());
        // Scrolls back to the top so rows 0 and 1 have view holders for fillRow.
        recycler.scrollToPosition(0);
        idle();
        fillRow(row(recycler, 0), "Goal", "Red", "3", "4");
        fillRow(row(recycler, 1), "Miss", "Blue", "-2", "2");

        save(d);
        assertEquals(str(R.string.invalid_pre_post), ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        assertEquals(0, categories(templateId).size());
        ((EditText) row(recycler, 0).findViewById(R.id.pre_seconds_et)).setText("");
        save(d); // a cleared field is refused the same way
        assertEquals(str(R.string.invalid_pre_post), ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        assertEquals(0, categories(templateId).size());
        ((EditText) row(recycler, 0).findViewById(R.id.pre_seconds_et)).setText("-3");
        save(d);
        assertEquals(str(R.string.tag_category_saved), ShadowToast.getTextOfLatestToast());
        assertFalse(d.isShowing());

        ArrayList<TagCategory> cats = categories(templateId);
        assertEquals(1, cats.size());
        assertEquals("Shots", cats.get(0).getName());
        ArrayList<ActionButton> btns = buttons(cats.get(0).getId());
        assertEquals(2, btns.size());
        // Buttons read back in the order their rows had in the dialog.
        assertButton(btns.get(0), "Goal", "Red", -3, 4);
        assertButton(btns.get(1), "Miss", "Blue", -2, 2);

        // Edit: rename, drop Goal, change Miss's post.
        ListView catList = list(R.id.tag_categories_list);
        assertEquals(1, catList.getCount());
        // Clicking a category row opens the same dialog, filled with the stored name and buttons.
        catList.getChildAt(0).performClick();
        idle();
        d = dialog();
        EditText name = (EditText) d.getCustomView().findViewById(R.id.tag_category_name_et);
        assertEquals("Shots", name.getText().toString());
        name.setText("Shots 2");
        recycler = (RecyclerView) d.findViewById(R.id.actions_recycler);
        assertEquals("Goal", ((EditText) row(recycler, 0).findViewById(R.id.button_name_et)).getText().toString());
        // Removing Goal shifts Miss up to row 0, so the next line edits Miss's post seconds.
        row(recycler, 0).findViewById(R.id.remove_button_btn).performClick();
        idle();
        ((EditText) row(recycler, 0).findViewById(R.id.post_seconds_et)).setText("6");
        save(d);
        assertEquals(str(R.string.tag_category_saved), ShadowToast.getTextOfLatestToast());
        cats = categories(templateId);
        assertEquals("Shots 2", cats.get(0).getName());
        assertEquals("Shots 2", ((TagCategory) catList.getItemAtPosition(0)).getName());
        btns = buttons(cats.get(0).getId());
        assertEquals(1, btns.size());
        assertButton(btns.get(0), "Miss", "Blue", -2, 6);

        popup(catList.getChildAt(0).findViewById(R.id.arrow_btn), R.id.action_delete_category);
        save(dialog());
        assertEquals(str(R.string.tag_category_deleted), ShadowToast.getTextOfLatestToast());
        assertEquals(0, catList.getCount());
        assertEquals(0, categories(templateId).size());
        // Queried by the old category id, no buttons remain, so deleting the category also removed
        // its buttons.
        assertEquals(0, buttons(cats.get(0).getId()).size());
    }

    @Test
    public void saveChecksButtonsScrolledOutOfView() {
        // The seeded template sorts first, so the item click at position 0 selects it.
        long templateId = seedTemplate();
        start();
        ListView templates = list(R.id.tag_template_list);
        templates.performItemClick(templates.getChildAt(0), 0, 0);
        idle();
        activity.findViewById(R.id.add_category_btn).performClick();
        idle();
        MaterialDialog d = dialog();
        ((EditText) d.getCustomView().findViewById(R.id.tag_category_name_et)).setText("Passes");
        RecyclerView recycler = (RecyclerView) d.findViewById(R.id.actions_recycler);
        // Row 0 gets an invalid pre of "7".
        fillRow(row(recycler, 0), "Long", "Red", "7", "2");
        for (int i = 0; i < 8; i++) {
            d.findViewById(R.id.add_button_btn).performClick();
            idle();
        }
        assertEquals(null, recycler.findViewHolderForAdapterPosition(0));
        // The save must still catch row 0's bad value although that row has no view, so validation
        // cannot rely only on the visible views.
        save(d);
        assertEquals(str(R.string.invalid_pre_post), ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        // One category means only the seeded Shots; Passes was not written.
        assertEquals(1, categories(templateId).size());
    }

    private static void assertButton(ActionButton b, String name, String colour, int pre, int post) {
        assertEquals(name, b.getName());
        assertEquals(colour, b.getColor());
        assertEquals(pre, b.getPreSeconds());
        assertEquals(post, b.getPostSeconds());
    }

    /**
     * Expects exactly one file in the export directory after the menu click; tests that export
     * twice delete the first file in between.
     */
    private File export() {
        shadowOf(activity).clickMenuItem(R.id.action_export_tag_template);
        idle();
        File[] files = ExportHelper.getExportDir(ExportHelper.ExportType.TAG_TEMPLATE).listFiles();
        assertEquals(1, files.length);
        return files[0];
    }

    // Job 13
    @Test
    public void exportSelectedTemplate() {
        seedTemplate();
        start();
        File file = export();
        // The file name starts with "Template - " and the title, followed by a space and a suffix.
        assertTrue(file.getName().startsWith("Template - Aaa Export "));
        // The confirmation is found as text in the window's view tree, not as a toast.
        assertTrue(hasText(activity.getWindow().getDecorView(), str(R.string.tag_template_exported)));
        String xml = ExportHelper.getStringFromFile(file.getPath());
        assertTrue(xml.contains("Title=\"Shots\""));
        assertTrue(xml.contains("Name=\"Goal\" Colour=\"Red\" PreSeconds=\"-3\" PostSeconds=\"4\""));
        assertTrue(xml.contains("Name=\"Miss\" Colour=\"Blue\" PreSeconds=\"-2\" PostSeconds=\"2\""));

        // after the template is deleted, the one highlighted next is exported with its own categories
        file.delete();
        ListView templates = list(R.id.tag_template_list);
        popup(templates.getChildAt(0).findViewById(R.id.edit_btn), R.id.action_delete_template);
        save(dialog());
        // After the delete, the template now at position 0 is taken to be the one highlighted
        // next.
        TagTemplate next = (TagTemplate) templates.getItemAtPosition(0);
        file = export();
        assertTrue(file.getName().startsWith("Template - " + next.getTitle() + " "));
        xml = ExportHelper.getStringFromFile(file.getPath());
        assertFalse(xml.contains("Title=\"Shots\""));
        // Makes sure the loop below checks at least one category rather than passing on an empty
        // list.
        assertFalse(categories(next.getId()).isEmpty());
        for (TagCategory c : categories(next.getId())) assertTrue(xml.contains("Title=\"" + c.getName() + "\""));
    }

    /**
     * The import menu item must start an ACTION_OPEN_DOCUMENT request; the test answers it with
     * RESULT_OK and a file URI, as if that file had been picked.
     */
    private void choose(File file) {
        shadowOf(activity).clickMenuItem(R.id.action_import_tag_template);
        idle();
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, chooser.getAction());
        Intent result = new Intent().setData(Uri.fromFile(file)).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, result);
        idle();
    }

    // Job 14
    @Test
    public void importExportedTemplateAndRefuseOtherFiles() throws Exception {
        seedTemplate();
        start();
        File file = export();
        ListView templates = list(R.id.tag_template_list);
        int count = templates.getCount();

        choose(file);
        // Strips the "Template - " prefix and the 4-character extension, so "Template - Name
        // 1.xml" gives "Name 1".
        String title = file.getName().substring("Template - ".length(), file.getName().length() - 4);
        assertEquals(title + " " + str(R.string.tag_template_imported_successfully), ShadowToast.getTextOfLatestToast());
        // The import adds one template, which holds the same category and buttons as the seeded
        // one.
        assertEquals(count + 1, templates.getCount());
        int pos = rowOf(templates, title);
        templates.performItemClick(templates.getChildAt(pos), pos, 0);
        idle();
        ListView catList = list(R.id.tag_categories_list);
        assertEquals(1, catList.getCount());
        TagCategory cat = (TagCategory) catList.getItemAtPosition(0);
        assertEquals("Shots", cat.getName());
        // The category row shows its button names as text.
        assertTrue(hasText(catList.getChildAt(0), "Goal"));
        ArrayList<ActionButton> btns = buttons(cat.getId());
        assertEquals(2, btns.size());
        assertButton(btns.get(0), "Goal", "Red", -3, 4);
        assertButton(btns.get(1), "Miss", "Blue", -2, 2);

        // A non-XML file is refused with the format toast, and the template count stays the same.
        File txt = new File(file.getParentFile(), "notes.txt");
        FileWriter w = new FileWriter(txt);
        w.write("<Focus/>");
        w.close();
        choose(txt);
        assertEquals(str(R.string.format_not_supported), ShadowToast.getTextOfLatestToast());
        assertEquals(count + 1, templates.getCount());

        // other XML, and the export re-indented by an editor, are refused and write nothing
        String exported = ExportHelper.getStringFromFile(file.getPath());
        // Two inputs that must fail: XML with a foreign root element, and the export with a
        // newline and indent between every pair of tags.
        String[] unreadable = {"<note><to>Coach</to></note>", exported.replace("><", ">\n  <")};
        for (String xml : unreadable) {
            File other = new File(file.getParentFile(), "Other.xml");
            Files.write(other.toPath(), xml.getBytes("UTF-8"));
            choose(other);
            assertEquals(str(R.string.tag_template_import_error), ShadowToast.getTextOfLatestToast());
            assertEquals(count + 1, templates.getCount());
            // The file is named Other.xml, so no template titled "Other" may exist after either
            // attempt.
            Cursor c = db().getReadableDatabase().rawQuery("SELECT COUNT(*) FROM tagTemplates WHERE title=?", new String[]{"Other"});
            assertTrue(c.moveToFirst());
            assertEquals(0, c.getInt(0));
            c.close();
        }
    }
}
