/*
 * Turns the five model types into rows of the events, actionButtons, tagTemplates, projects and
 * tagCategories tables, and reads those rows back as cursors; each call takes the SQLiteOpenHelper
 * the caller owns. Writes use getWritableDatabase and ContentValues built column by column from
 * model getters. Reads use getReadableDatabase with a fixed projection, an optional WHERE on an id
 * and a sort, and return the open Cursor for the caller to read and close. Rows link by id: events
 * to a project, buttons to a tag category, and categories and projects to a tag template. Tag
 * templates are hidden by a deleted flag, while every other delete removes rows outright.
 */
package com.pi.focusx2.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pi.focusx2.models.ActionButton;
import com.pi.focusx2.models.Event;
import com.pi.focusx2.models.Project;
import com.pi.focusx2.models.TagCategory;
import com.pi.focusx2.models.TagTemplate;

public final class DatabaseContract {

    // use static helper methods to access database tables, use cursors for adapters

    // EVENTS

    // only get event items for events table

    public static Cursor getEventDbCursorForProject(SQLiteOpenHelper mDbHelper, long projectId) {

        // The database is not closed here because the returned cursor still reads from it; the
        // caller closes the cursor when done, and the same holds for every cursor method below.
        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        String[] projection = {
                EventEntry.COLUMN_NAME_ID,
                EventEntry.COLUMN_NAME_TITLE,
                EventEntry.COLUMN_NAME_TIME,
                EventEntry.COLUMN_NAME_NOTE,
                EventEntry.COLUMN_NAME_PRE,
                EventEntry.COLUMN_NAME_POST,
                EventEntry.COLUMN_NAME_PAIRS,
                EventEntry.COLUMN_NAME_PROJECT_ID
        };

        // projectId is a long, so concatenating it yields a plain numeric literal and no bound
        // argument is needed, which is why selectionArgs stays null.
        String selection = EventEntry.COLUMN_NAME_PROJECT_ID + " = " + projectId;
        String[] selectionArgs = null;

        // Newest first: event times 10, 30 and 20 come back as 30, 20, 10. An unknown project id
        // gives an empty cursor rather than null.
        String sortOrder =
                EventEntry.COLUMN_NAME_TIME + " DESC";

        Cursor cursor = db.query(
                EventEntry.TABLE_NAME,      // The table to query
                projection,                 // The columns to return
                selection,                  // The columns for the WHERE clause
                selectionArgs,              // The values for the WHERE clause
                null,   // don't group the rows
                null,       // don't filter by row groups
                sortOrder                   // The sort order
        );

        return cursor;
    }

    /**
     * Inserts all seven event fields and returns the new row id from insert, which is -1 when the
     * insert fails; the id is not written back into the Event.
     */
    public static long createEventRow(SQLiteOpenHelper mDbHelper, Event event) {

        SQLiteDatabase db = mDbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(EventEntry.COLUMN_NAME_TITLE, event.getTitle());
        values.put(EventEntry.COLUMN_NAME_TIME, event.getTime());
        values.put(EventEntry.COLUMN_NAME_NOTE, event.getNote());
        values.put(EventEntry.COLUMN_NAME_PRE, event.getPre());
        values.put(EventEntry.COLUMN_NAME_POST, event.getPost());
        // The pairs column holds whatever string getCategoryBtnString builds; this class stores it
        // and returns it unchanged and never parses it.
        values.put(EventEntry.COLUMN_NAME_PAIRS, event.getCategoryBtnString());
        values.put(EventEntry.COLUMN_NAME_PROJECT_ID, event.getProjectId());

        return db.insert(EventEntry.TABLE_NAME, null, values);

    }

    /**
     * Removes the event row outright. A non-matching id deletes nothing and raises no error, and
     * the deleted-row count from delete is discarded.
     */
    public static void deleteEventRow(SQLiteOpenHelper mDbHelper, long eventId) {

        SQLiteDatabase db = mDbHelper.getWritableDatabase();

        String selection = EventEntry.COLUMN_NAME_ID + "=" + eventId;
        String[] selectionArgs = null;

        db.delete(EventEntry.TABLE_NAME, selection, selectionArgs);
    }

    /**
     * Overwrites all seven columns with the model's values, so the Event must be fully populated,
     * not just its changed fields; getId only picks the row and is never written.
     */
    public static void updateEventRow(SQLiteOpenHelper mDbHelper, Event updatedEvent) {

        SQLiteDatabase db = mDbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(EventEntry.COLUMN_NAME_TITLE, updatedEvent.getTitle());
        values.put(EventEntry.COLUMN_NAME_TIME, updatedEvent.getTime());
        values.put(EventEntry.COLUMN_NAME_NOTE, updatedEvent.getNote());
        values.put(EventEntry.COLUMN_NAME_PRE, updatedEvent.getPre());
        values.put(EventEntry.COLUMN_NAME_POST, updatedEvent.getPost());
        values.put(EventEntry.COLUMN_NAME_PAIRS, updatedEvent.getCategoryBtnString());
        values.put(EventEntry.COLUMN_NAME_PROJECT_ID, updatedEvent.getProjectId());

        // Which row to update, based on the ID
        String selection = EventEntry.COLUMN_NAME_ID + "=" + updatedEvent.getId();
        String[] selectionArgs = null;

        db.update(EventEntry.TABLE_NAME, values, selection, selectionArgs);
    }

    // ACTION BUTTONS

    public static long createActionButtonRow(SQLiteOpenHelper mDbHelper, ActionButton newActionButton) {

        // Returns insert's row id, or -1 on failure. The created value stored here later drives
        // the ASC sort of both button cursors, so it sets where the button appears in lists.
        SQLiteDatabase db = mDbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(ActionButtonEntry.COLUMN_NAME_TITLE, newActionButton.getName());
        values.put(ActionButtonEntry.COLUMN_NAME_COLOUR, newActionButton.getColor());
        values.put(ActionButtonEntry.COLUMN_NAME_PRE_SECONDS, newActionButton.getPreSeconds());
        values.put(ActionButtonEntry.COLUMN_NAME_POST_SECONDS, newActionButton.getPostSeconds());
        values.put(ActionButtonEntry.COLUMN_NAME_TAG_CATEGORY_ID, newActionButton.getCategoryId());
        values.put(ActionButtonEntry.COLUMN_NAME_CREATED, newActionButton.getCreated());

        return db.insert(ActionButtonEntry.TABLE_NAME, null, values);

    }

    /**
     * Rewrites the same six columns as the insert, including created and tagCategoryId. Changing
     * created moves the button in list order, and changing the category moves it into another
     * category's cursor.
     */
    public static void updateActionButtonRow(SQLiteOpenHelper mDbHelper, ActionButton updatedBtn) {

        SQLiteDatabase db = mDbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(ActionButtonEntry.COLUMN_NAME_TITLE, updatedBtn.getName());
        values.put(ActionButtonEntry.COLUMN_NAME_COLOUR, updatedBtn.getColor());
        values.put(ActionButtonEntry.COLUMN_NAME_PRE_SECONDS, updatedBtn.getPreSeconds());
        values.put(ActionButtonEntry.COLUMN_NAME_POST_SECONDS, updatedBtn.getPostSeconds());
        values.put(ActionButtonEntry.COLUMN_NAME_TAG_CATEGORY_ID, updatedBtn.getCategoryId());
        values.put(ActionButtonEntry.COLUMN_NAME_CREATED, updatedBtn.getCreated());

        // Which row to update, based on the ID
        String selection = ActionButtonEntry.COLUMN_NAME_ID + "=" + updatedBtn.getId();
        String[] selectionArgs = null;

        db.update(ActionButtonEntry.TABLE_NAME, values, selection, selectionArgs);
    }

    /**
     * Buttons of one category, oldest created first: created values 300, 100 and 200 come back as
     * 100, 200, 300.
     */
    public static Cursor getActionButtonDbCursorForTagCategory(SQLiteOpenHelper mDbHelper, long tagCategoryId) {

        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        String[] projection = {
                ActionButtonEntry.COLUMN_NAME_ID,
                ActionButtonEntry.COLUMN_NAME_TITLE,
                ActionButtonEntry.COLUMN_NAME_COLOUR,
                ActionButtonEntry.COLUMN_NAME_PRE_SECONDS,
                ActionButtonEntry.COLUMN_NAME_POST_SECONDS,
                ActionButtonEntry.COLUMN_NAME_TAG_CATEGORY_ID,
                ActionButtonEntry.COLUMN_NAME_CREATED
        };

        String selection = ActionButtonEntry.COLUMN_NAME_TAG_CATEGORY_ID + " = " + tagCategoryId;
        String[] selectionArgs = null;

        String sortOrder = ActionButtonEntry.COLUMN_NAME_CREATED + " ASC";

        Cursor cursor = db.query(
                ActionButtonEntry.TABLE_NAME,      // The table to query
                projection,                 // The columns to return
                selection,                  // The columns for the WHERE clause
                selectionArgs,              // The values for the WHERE clause
                null,   // don't group the rows
                null,       // don't filter by row groups
                sortOrder                   // The sort order
        );

        return cursor;
    }

    /**
     * Same columns and created ASC order as the per-category cursor, but with no WHERE, so buttons
     * of every category come back mixed together in creation order.
     */
    public static Cursor getActionButtonDbCursor(SQLiteOpenHelper mDbHelper) {

        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        String[] projection = {
                ActionButtonEntry.COLUMN_NAME_ID,
                ActionButtonEntry.COLUMN_NAME_TITLE,
                ActionButtonEntry.COLUMN_NAME_COLOUR,
                ActionButtonEntry.COLUMN_NAME_PRE_SECONDS,
                ActionButtonEntry.COLUMN_NAME_POST_SECONDS,
                ActionButtonEntry.COLUMN_NAME_TAG_CATEGORY_ID,
                ActionButtonEntry.COLUMN_NAME_CREATED
        };

        String selection = null;
        String[] selectionArgs = null;

        String sortOrder = ActionButtonEntry.COLUMN_NAME_CREATED + " ASC";

        Cursor cursor = db.query(
                ActionButtonEntry.TABLE_NAME,      // The table to query
                projection,                 // The columns to return
                selection,                  // The columns for the WHERE clause
                selectionArgs,              // The values for the WHERE clause
                null,   // don't group the rows
                null,       // don't filter by row groups
                sortOrder                   // The sort order
        );

        return cursor;
    }

    /**
     * Bulk delete of every button whose tagCategoryId matches. deleteTagCategoryRow does not call
     * this, so removing a category together with its buttons takes both calls.
     */
    public static void deleteActionButtonsForTagCategory(SQLiteOpenHelper mDbHelper, long tagCategoryId) {

        SQLiteDatabase db = mDbHelper.getWritableDatabase();

        String selection = ActionButtonEntry.COLUMN_NAME_TAG_CATEGORY_ID + "=" + tagCategoryId;
        String[] selectionArgs = null;

        db.delete(ActionButtonEntry.TABLE_NAME, selection, selectionArgs);
    }

    /**
     * Deletes the single button with this _id; other buttons of the same category are untouched.
     */
    public static void deleteActionButton(SQLiteOpenHelper mDbHelper, long actionButtonId) {

        SQLiteDatabase db = mDbHelper.getWritableDatabase();

        String selection = ActionButtonEntry.COLUMN_NAME_ID + "=" + actionButtonId;
        String[] selectionArgs = null;

        db.delete(ActionButtonEntry.TABLE_NAME, selection, selectionArgs);
    }

    // TAG TEMPLATES

    public static long createTagTemplateRow(SQLiteOpenHelper mDbHelper, TagTemplate newTagTemplate) {

        // Stores the title and the model's deleted flag, so a template created with a flag other
        // than the FALSE value is hidden from both template cursors from the start.
        SQLiteDatabase db = mDbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(TagTemplateEntry.COLUMN_NAME_TITLE, newTagTemplate.getTitle());
        values.put(TagTemplateEntry.COLUMN_NAME_DELETED, newTagTemplate.getIsDeleted());

        return db.insert(TagTemplateEntry.TABLE_NAME, null, values);
    }

    /**
     * Writes the deleted flag along with the title. A model whose flag is the TRUE value hides the
     * template just as deleteTagTemplateRow does, and the FALSE value makes a hidden one listed
     * again.
     */
    public static void updateTagTemplateRow(SQLiteOpenHelper mDbHelper, TagTemplate updatedTagTemplate) {

        SQLiteDatabase db = mDbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(TagTemplateEntry.COLUMN_NAME_TITLE, updatedTagTemplate.getTitle());
        values.put(TagTemplateEntry.COLUMN_NAME_DELETED, updatedTagTemplate.getIsDeleted());

        // Which row to update, based on the ID
        String selection = TagTemplateEntry.COLUMN_NAME_ID + "=" + updatedTagTemplate.getId();
        String[] selectionArgs = null;

        db.update(TagTemplateEntry.TABLE_NAME, values, selection, selectionArgs);
    }

    /**
     * Soft delete: the row stays and only its deleted column is set to the TRUE value. Ids held in
     * projects and tag categories still match a row, while getTagTemplateDbCursor and
     * getTagTemplateWithIdDbCursor skip it.
     */
    public static void deleteTagTemplateRow(SQLiteOpenHelper mDbHelper, long tagTemplateId) {

        SQLiteDatabase db = mDbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(TagTemplateEntry.COLUMN_NAME_DELETED, TagTemplate.DELETED.TRUE.getValue());

        String selection = TagTemplateEntry.COLUMN_NAME_ID + "=" + tagTemplateId;
        String[] selectionArgs = null;

        db.update(TagTemplateEntry.TABLE_NAME, values, selection, selectionArgs);
    }

    /**
     * Lists live templates alphabetically by title; rows whose deleted value is anything other
     * than the FALSE value are left out.
     */
    public static Cursor getTagTemplateDbCursor(SQLiteOpenHelper mDbHelper) {

        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        String[] projection = {
                TagTemplateEntry.COLUMN_NAME_ID,
                TagTemplateEntry.COLUMN_NAME_TITLE,
                TagTemplateEntry.COLUMN_NAME_DELETED
        };

        // don't list ones that have been deleted
        String selection = TagTemplateEntry.COLUMN_NAME_DELETED + "=?";
        // Query arguments are strings, so the flag's value is converted with String.valueOf before
        // it is bound to the placeholder.
        String[] selectionArgs = {String.valueOf(TagTemplate.DELETED.FALSE.getValue())};

        String sortOrder =
                TagTemplateEntry.COLUMN_NAME_TITLE + " ASC";

        Cursor cursor = db.query(
                TagTemplateEntry.TABLE_NAME,      // The table to query
                projection,                 // The columns to return
                selection,                  // The columns for the WHERE clause
                selectionArgs,              // The values for the WHERE clause
                null,   // don't group the rows
                null,       // don't filter by row groups
                sortOrder                   // The sort order
        );

        return cursor;
    }

    /**
     * Filters on both the id and the deleted flag, so a soft-deleted template gives an empty
     * cursor even though its row exists, exactly as an unknown id would.
     */
    public static Cursor getTagTemplateWithIdDbCursor(SQLiteOpenHelper mDbHelper, long tagTemplateId) {

        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        String[] projection = {
                TagTemplateEntry.COLUMN_NAME_ID,
                TagTemplateEntry.COLUMN_NAME_TITLE,
                TagTemplateEntry.COLUMN_NAME_DELETED
        };

        // don't list ones that have been deleted
        String selection = TagTemplateEntry.COLUMN_NAME_ID + " = " + tagTemplateId +
                " AND " + TagTemplateEntry.COLUMN_NAME_DELETED + "=?";
        String[] selectionArgs = {String.valueOf(TagTemplate.DELETED.FALSE.getValue())};

        // The title sort only has an effect when more than one row shares the id.
        String sortOrder =
                TagTemplateEntry.COLUMN_NAME_TITLE + " ASC";

        Cursor cursor = db.query(
                TagTemplateEntry.TABLE_NAME,      // The table to query
                projection,                 // The columns to return
                selection,                  // The columns for the WHERE clause
                selectionArgs,              // The values for the WHERE clause
                null,   // don't group the rows
                null,       // don't filter by row groups
                sortOrder                   // The sort order
        );

        return cursor;
    }

    // PROJECTS

    public static long createProjectRow(SQLiteOpenHelper mDbHelper, Project newProject) {

        // Inserts five project fields and returns the new row id, or -1 when the insert fails; the
        // video URI string is stored in the videoPath column.
        SQLiteDatabase db = mDbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(ProjectEntry.COLUMN_NAME_TITLE, newProject.getTitle());
        values.put(ProjectEntry.COLUMN_NAME_VIDEO_PATH, newProject.getVideoUri());
        values.put(ProjectEntry.COLUMN_NAME_CREATED, newProject.getCreated());
        values.put(ProjectEntry.COLUMN_NAME_TAG_TEMPLATE_ID, newProject.getTagTemplateId());
        values.put(ProjectEntry.COLUMN_NAME_LAST_OPENED, newProject.getLastOpened());

        long rowId = db.insert(ProjectEntry.TABLE_NAME, null, values);

        return rowId;
    }

    /**
     * Removes the project row only. Events whose projectId points at it are not deleted here, and
     * deleteEventRow removes events one id at a time.
     */
    public static void deleteProjectRow(SQLiteOpenHelper mDbHelper, long projectId) {

        SQLiteDatabase db = mDbHelper.getWritableDatabase();

        String selection = ProjectEntry.COLUMN_NAME_ID + "=" + projectId;
        String[] selectionArgs = null;

        db.delete(ProjectEntry.TABLE_NAME, selection, selectionArgs);
    }

    /**
     * Replaces all five columns, including created and lastOpened, so a newer lastOpened in the
     * model moves the project toward the front of getProjectsDbCursor.
     */
    public static void updateProjectRow(SQLiteOpenHelper mDbHelper, Project updatedProject) {

        SQLiteDatabase db = mDbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(ProjectEntry.COLUMN_NAME_TITLE, updatedProject.getTitle());
        values.put(ProjectEntry.COLUMN_NAME_VIDEO_PATH, updatedProject.getVideoUri());
        values.put(ProjectEntry.COLUMN_NAME_CREATED, updatedProject.getCreated());
        values.put(ProjectEntry.COLUMN_NAME_TAG_TEMPLATE_ID, updatedProject.getTagTemplateId());
        values.put(ProjectEntry.COLUMN_NAME_LAST_OPENED, updatedProject.getLastOpened());

        // Which row to update, based on the ID
        String selection = ProjectEntry.COLUMN_NAME_ID + "=" + updatedProject.getId();
        String[] selectionArgs = null;

        db.update(ProjectEntry.TABLE_NAME, values, selection, selectionArgs);
    }

    public static Cursor getProjectsDbCursor(SQLiteOpenHelper mDbHelper) {

        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        String[] projection = {
                ProjectEntry.COLUMN_NAME_ID,
                ProjectEntry.COLUMN_NAME_TITLE,
                ProjectEntry.COLUMN_NAME_VIDEO_PATH,
                ProjectEntry.COLUMN_NAME_CREATED,
                ProjectEntry.COLUMN_NAME_TAG_TEMPLATE_ID,
                ProjectEntry.COLUMN_NAME_LAST_OPENED
        };

        String selection = null;
        String[] selectionArgs = null;

        // Most recently opened first: lastOpened values 5, 9 and 7 come back as 9, 7, 5. There is
        // no WHERE, so every project row is listed.
        String sortOrder =
                ProjectEntry.COLUMN_NAME_LAST_OPENED + " DESC";

        Cursor cursor = db.query(
                ProjectEntry.TABLE_NAME,      // The table to query
                projection,                 // The columns to return
                selection,                  // The columns for the WHERE clause
                selectionArgs,              // The values for the WHERE clause
                null,   // don't group the rows
                null,       // don't filter by row groups
                sortOrder                   // The sort order
        );

        return cursor;
    }

    public static Cursor getProjectWithIdDbCursor(SQLiteOpenHelper mDbHelper, long projectId) {

        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        String[] projection = {
                ProjectEntry.COLUMN_NAME_ID,
                ProjectEntry.COLUMN_NAME_TITLE,
                ProjectEntry.COLUMN_NAME_VIDEO_PATH,
                ProjectEntry.COLUMN_NAME_CREATED,
                ProjectEntry.COLUMN_NAME_TAG_TEMPLATE_ID,
                ProjectEntry.COLUMN_NAME_LAST_OPENED
        };

        // Matches on _id. The title sort below only orders rows if more than one shares that id,
        // and an unknown id gives an empty cursor.
        String selection = ProjectEntry.COLUMN_NAME_ID + " = " + projectId;
        String[] selectionArgs = null;

        String sortOrder =
                ProjectEntry.COLUMN_NAME_TITLE + " DESC";

        Cursor cursor = db.query(
                ProjectEntry.TABLE_NAME,      // The table to query
                projection,                 // The columns to return
                selection,                  // The columns for the WHERE clause
                selectionArgs,              // The values for the WHERE clause
                null,   // don't group the rows
                null,       // don't filter by row groups
                sortOrder                   // The sort order
        );

        return cursor;
    }

    // TAG CATEGORIES

    public static void updateTagCategoryRow(SQLiteOpenHelper mDbHelper, TagCategory updatedCategory) {

        // Writes only title and created. The tagTemplateId given at creation is left untouched, so
        // an update cannot move a category to another template.
        SQLiteDatabase db = mDbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(TagCategoryEntry.COLUMN_NAME_TITLE, updatedCategory.getName());
        values.put(TagCategoryEntry.COLUMN_NAME_CREATED, updatedCategory.getCreated());

        // Which row to update, based on the ID
        String selection = TagCategoryEntry.COLUMN_NAME_ID + "=" + updatedCategory.getId();
        String[] selectionArgs = null;

        db.update(TagCategoryEntry.TABLE_NAME, values, selection, selectionArgs);
    }

    /**
     * Returns the new category's row id, or -1 on failure; this is the value the button methods
     * filter on through tagCategoryId.
     */
    public static long createTagCategoryRow(SQLiteOpenHelper mDbHelper, TagCategory newTagCategory) {

        SQLiteDatabase db = mDbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(TagCategoryEntry.COLUMN_NAME_TITLE, newTagCategory.getName());
        values.put(TagCategoryEntry.COLUMN_NAME_TAG_TEMPLATE_ID, newTagCategory.getTagTemplateId());
        values.put(TagCategoryEntry.COLUMN_NAME_CREATED, newTagCategory.getCreated());

        long rowId = db.insert(TagCategoryEntry.TABLE_NAME, null, values);

        return rowId;
    }

    /**
     * Categories of one template in creation order, oldest first, which is the same created ASC
     * order used for their buttons.
     */
    public static Cursor getTagCategoryDbCursorForTagTemplate(SQLiteOpenHelper mDbHelper, long tagTemplateId) {

        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        String[] projection = {
                TagCategoryEntry.COLUMN_NAME_ID,
                TagCategoryEntry.COLUMN_NAME_TITLE,
                TagCategoryEntry.COLUMN_NAME_TAG_TEMPLATE_ID,
                TagCategoryEntry.COLUMN_NAME_CREATED
        };

        String selection = TagCategoryEntry.COLUMN_NAME_TAG_TEMPLATE_ID + " = " + tagTemplateId;
        String[] selectionArgs = null;

        String sortOrder =
                TagCategoryEntry.COLUMN_NAME_CREATED + " ASC";

        Cursor cursor = db.query(
                TagCategoryEntry.TABLE_NAME,      // The table to query
                projection,                 // The columns to return
                selection,                  // The columns for the WHERE clause
                selectionArgs,              // The values for the WHERE clause
                null,   // don't group the rows
                null,       // don't filter by row groups
                sortOrder                   // The sort order
        );

        return cursor;
    }

    /**
     * Looks up one category by _id with no deleted filter, because categories are removed outright
     * rather than flagged.
     */
    public static Cursor getTagCategoryWithIdDbCursor(SQLiteOpenHelper mDbHelper, long categoryId) {

        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        String[] projection = {
                TagCategoryEntry.COLUMN_NAME_ID,
                TagCategoryEntry.COLUMN_NAME_TITLE,
                TagCategoryEntry.COLUMN_NAME_TAG_TEMPLATE_ID,
                TagCategoryEntry.COLUMN_NAME_CREATED
        };

        String selection = TagCategoryEntry.COLUMN_NAME_ID + " = " + categoryId;
        String[] selectionArgs = null;

        String sortOrder =
                TagCategoryEntry.COLUMN_NAME_CREATED + " ASC";

        Cursor cursor = db.query(
                TagCategoryEntry.TABLE_NAME,      // The table to query
                projection,                 // The columns to return
                selection,                  // The columns for the WHERE clause
                selectionArgs,              // The values for the WHERE clause
                null,   // don't group the rows
                null,       // don't filter by row groups
                sortOrder                   // The sort order
        );

        return cursor;
    }

    /**
     * Hard delete of the category row alone; action buttons carrying its id stay until
     * deleteActionButtonsForTagCategory is called with the same id.
     */
    public static void deleteTagCategoryRow(SQLiteOpenHelper mDbHelper, long tagCategoryId) {

        SQLiteDatabase db = mDbHelper.getWritableDatabase();

        String selection = TagCategoryEntry.COLUMN_NAME_ID + "=" + tagCategoryId;
        String[] selectionArgs = null;

        db.delete(TagCategoryEntry.TABLE_NAME, selection, selectionArgs);
    }

}
