/*
 * Names the events table and its columns. Each event row carries a projectId linking it to a
 * project, and DatabaseContract reads events back newest first by time; BaseColumns supplies an
 * _ID equal to COLUMN_NAME_ID.
 */
package com.pi.focusx2.database;

import android.provider.BaseColumns;

public abstract class EventEntry implements BaseColumns {

    public static final String TABLE_NAME = "events";

    public static final String COLUMN_NAME_ID = "_id";
    public static final String COLUMN_NAME_TITLE = "title";
    public static final String COLUMN_NAME_NOTE = "note";
    public static final String COLUMN_NAME_TIME = "time";
    public static final String COLUMN_NAME_PRE = "pre";
    public static final String COLUMN_NAME_POST = "post";
    public static final String COLUMN_NAME_PAIRS = "pairs";
    public static final String COLUMN_NAME_PROJECT_ID = "projectId";
}
