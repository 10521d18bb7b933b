package com.pi.focusx2.helper;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.widget.Toast;

import com.pi.focusx2.MainActivity;
import com.pi.focusx2.R;
import com.pi.focusx2.database.DbHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class FileHelper {

    /**
     * Turns a file URI, a content or document URI of a local file, or a plain path into a path.
     * @return the path, or null when the URI does not name a local file
     */
    public static String getPath(Context context, Uri uri) {
        // A plain path may hold a colon, which Uri.parse reads as the end of a scheme.
        if (uri.getScheme() == null || uri.toString().startsWith(File.separator)) {
            return uri.toString();
        } else if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        } else if (!"content".equals(uri.getScheme())) {
            return null;
        }
        try {
            if (DocumentsContract.isDocumentUri(context, uri)) {
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                switch (uri.getAuthority()) {
                    case "com.android.externalstorage.documents":
                        return "primary".equalsIgnoreCase(split[0])
                                ? Environment.getExternalStorageDirectory() + File.separator + split[1] : null;
                    case "com.android.providers.downloads.documents":
                        return split[0].equals("raw") ? split[1] : getDataColumn(context,
                                Uri.parse("content://downloads/public_downloads/" + split[0]), null, null);
                    case "com.android.providers.media.documents":
                        return getDataColumn(context, MediaStore.Files.getContentUri("external"),
                                MediaStore.MediaColumns._ID + "=?", new String[]{split[1]});
                    default:
                        return null;
                }
            }
            return getDataColumn(context, uri, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                selection, selectionArgs, null);
        String path = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }

    /**
     * Copies the database to a dated .db file in the app's folder on external storage.
     * @return the copy, or null on failure
     */
    public static File exportDB(Context context) {
        try {
            // Closing writes any pending log into the database file; the next use reopens it.
            DbHelper.getInstance(context).close();
            File dir = new File(Environment.getExternalStorageDirectory(), Constants.APP_NAME);
            dir.mkdirs();
            String date = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            File backup = new File(dir, "Backup " + date + ".db");
            copyFile(context.getDatabasePath(DbHelper.DATABASE_NAME), backup);
            return backup;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Replaces the database with the file at dbPath, reopens it and refreshes the projects grid.
     */
    public static void importDB(Context context, String dbPath) {
        try {
            DbHelper.getInstance(context).close();
            copyFile(new File(dbPath), context.getDatabasePath(DbHelper.DATABASE_NAME));
            DbHelper.getInstance(context).getWritableDatabase();
            ((MainActivity) context).refreshGridView();
            Toast.makeText(context, context.getResources().getString(R.string.database_restored), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, context.getResources().getString(R.string.database_restore_failed), Toast.LENGTH_LONG).show();
        }
    }

    private static void copyFile(File src, File dst) throws Exception {
        FileInputStream in = new FileInputStream(src);
        FileOutputStream out = new FileOutputStream(dst);
        in.getChannel().transferTo(0, in.getChannel().size(), out.getChannel());
        in.close();
        out.close();
    }
}
