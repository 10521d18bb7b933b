package com.pi.focusx2;

import com.pi.focusx2.database.DbHelper;

import org.robolectric.util.ReflectionHelpers;

/** DbHelper keeps one static instance; each test has a new application, so it needs a new one. */
final class TestDb {
    static void reset() {
        DbHelper db = ReflectionHelpers.getStaticField(DbHelper.class, "instance");
        if (db != null) db.close();
        ReflectionHelpers.setStaticField(DbHelper.class, "instance", null);
    }
}
