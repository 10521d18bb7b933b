/*
 * Names the tagTemplates table. The deleted column flags templates as removed instead of deleting
 * their rows, and list queries skip flagged ones.
 */
package com.pi.focusx2.database;

import android.provider.BaseColumns;

public abstract class TagTemplateEntry implements BaseColumns {

    public static final String TABLE_NAME = "tagTemplates";

    public static final String COLUMN_NAME_ID = "_id";
    public static final String COLUMN_NAME_TITLE = "title";
    public static final String COLUMN_NAME_DELETED = "deleted";

}
