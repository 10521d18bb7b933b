/*
 * Names the projects table and its columns. DatabaseContract stores the video URI string in
 * videoPath, links a project to a tag template through tagTemplateId, and lists projects by
 * lastOpened descending.
 */
package com.pi.focusx2.database;

import android.provider.BaseColumns;

public abstract class ProjectEntry implements BaseColumns {

    public static final String TABLE_NAME = "projects";

    public static final String COLUMN_NAME_ID = "_id";
    public static final String COLUMN_NAME_TITLE = "title";
    public static final String COLUMN_NAME_VIDEO_PATH = "videoPath";
    public static final String COLUMN_NAME_CREATED = "created";
    public static final String COLUMN_NAME_TAG_TEMPLATE_ID = "tagTemplateId";
    public static final String COLUMN_NAME_LAST_OPENED = "lastOpened";

}
