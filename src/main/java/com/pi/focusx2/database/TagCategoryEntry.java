/*
 * Names the tagCategories table. Each category row is tied to a tag template through
 * tagTemplateId, and categories are listed by created in ascending order.
 */
package com.pi.focusx2.database;

import android.provider.BaseColumns;

public abstract class TagCategoryEntry implements BaseColumns {

    public static final String TABLE_NAME = "tagCategories";

    public static final String COLUMN_NAME_ID = "_id";
    public static final String COLUMN_NAME_TITLE = "title";
    public static final String COLUMN_NAME_CREATED = "created";
    public static final String COLUMN_NAME_TAG_TEMPLATE_ID = "tagTemplateId";

}
