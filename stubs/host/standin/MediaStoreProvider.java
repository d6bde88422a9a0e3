/*
 * One table named files serves every MediaStore URI, so the audio, video and download collections
 * share rows and ids here, unlike the platform, which keeps its collections apart.
 */
package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the system's MediaStore provider (authority "media"), which Robolectric does not have.
 * The tests and the start runner register it for the host's part. It keeps real rows in SQLite, with a
 * column for every name it is given, and real files under the external storage directory at
 * relative_path/_display_name, so the app's MediaStore calls (through SimpleStorage) create, write,
 * find, measure and delete media as on a device.
 */
public class MediaStoreProvider extends ContentProvider {
    private SQLiteDatabase db;
    private final Set<String> columns = new HashSet<>();

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT)");
        columns.add("_id");
        for (String column : new String[] {"_display_name", "mime_type", "relative_path", "_data", "_size",
                "owner_package_name", "date_added", "date_modified", "is_pending", "title", "volume_name"}) {
            ensureColumn(column);
        }
        return true;
    }

    private synchronized void ensureColumn(String column) {
        if (column != null && column.matches("[A-Za-z_][A-Za-z0-9_]*") && columns.add(column)) {
            db.execSQL("ALTER TABLE files ADD COLUMN " + column);
        }
    }

    private static Long idOf(Uri uri) {
        String last = uri.getLastPathSegment();
        return last != null && last.matches("\\d+") ? Long.valueOf(last) : null;
    }

    private static String withId(Uri uri, String selection) {
        Long id = idOf(uri);
        if (id == null) {
            return selection;
        }
        return "_id = " + id + (selection == null || selection.isEmpty() ? "" : " AND (" + selection + ")");
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        for (String key : row.keySet()) {
            ensureColumn(key);
        }
        if (!row.containsKey("_data")) {
            String relative = row.getAsString("relative_path");
            String name = row.getAsString("_display_name");
            File dir = new File(Environment.getExternalStorageDirectory(), relative != null ? relative : "Music");
            row.put("_data", new File(dir, name != null ? name : "media-" + System.nanoTime()).getAbsolutePath());
        }
        File file = new File(row.getAsString("_data"));
        file.getParentFile().mkdirs();
        try {
            file.createNewFile();
        } catch (IOException e) {
            return null;
        }
        row.put("_size", file.length());
        long id = db.insert("files", null, row);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (projection != null) {
            for (String column : projection) {
                ensureColumn(column);
            }
        }
        refreshSizes();
        return db.query("files", projection, withId(uri, selection), selectionArgs, null, null, sortOrder);
    }

    private void refreshSizes() {
        try (Cursor c = db.query("files", new String[] {"_id", "_data"}, null, null, null, null, null)) {
            while (c.moveToNext()) {
                ContentValues size = new ContentValues();
                size.put("_size", new File(c.getString(1)).length());
                db.update("files", size, "_id = " + c.getLong(0), null);
            }
        }
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        for (String key : values.keySet()) {
            ensureColumn(key);
        }
        return db.update("files", values, withId(uri, selection), selectionArgs);
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        String where = withId(uri, selection);
        try (Cursor c = db.query("files", new String[] {"_data"}, where, selectionArgs, null, null, null)) {
            while (c.moveToNext()) {
                new File(c.getString(0)).delete();
            }
        }
        return db.delete("files", where, selectionArgs);
    }

    @Override
    public synchronized String getType(Uri uri) {
        try (Cursor c = db.query("files", new String[] {"mime_type"}, withId(uri, null), null, null, null, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /**
     * Any row id resolves to its file with no ownership or permission check, unlike the platform's
     * MediaStore, which enforces both.
     */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String path;
        synchronized (this) {
            try (Cursor c = db.query("files", new String[] {"_data"}, withId(uri, null), null, null, null, null)) {
                if (idOf(uri) == null || !c.moveToFirst()) {
                    throw new FileNotFoundException(uri.toString());
                }
                path = c.getString(0);
            }
        }
        return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.parseMode(mode));
    }
}
