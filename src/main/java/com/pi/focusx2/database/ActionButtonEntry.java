/*
 * Names the action button table and its columns for DatabaseContract; each button row links to a
 * tag category through tagCategoryId, and button lists are sorted by created in ascending order.
 */
package com.pi.focusx2.database;

public abstract class ActionButtonEntry {

    public static final String TABLE_NAME = "actionButtons";

    public static final String COLUMN_NAME_ID = "_id";
    public static final String COLUMN_NAME_CREATED = "created";
    public static final String COLUMN_NAME_TAG_CATEGORY_ID = "tagCategoryId";
    public static final String COLUMN_NAME_TITLE = "title";
    public static final String COLUMN_NAME_COLOUR = "colour";
    public static final String COLUMN_NAME_PRE_SECONDS = "preSeconds";
    public static final String COLUMN_NAME_POST_SECONDS = "postSeconds";
}
