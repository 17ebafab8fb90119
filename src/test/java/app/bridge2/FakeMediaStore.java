/*
 * Test stand-in for the system media provider ("media" authority): one SQLite table of files whose
 * rows the tests add, queried with the caller's selection, opened from each row's _data file, and
 * answering the delete-request call with a confirmation PendingIntent.
 */
package app.bridge2;

import android.app.PendingIntent;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Implements the media provider over one in-memory SQLite table named files. Item URIs that end in
 * a numeric id are limited to that row by where(). All query, update, delete, getType and openFile
 * calls go through it. The column defaults let rows added by tests match filters on volume,
 * pending and trashed state. insert reports a change on the new row's URI. Every call() gets back
 * a PendingIntent, which the delete test answers through onActivityResult.
 */
public final class FakeMediaStore extends ContentProvider {
    private SQLiteDatabase db;

    /** Registers the provider under the media authority. */
    public static FakeMediaStore install() {
        return Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        // A null path makes an in-memory database, so each provider instance starts with an empty
        // table.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _display_name TEXT, mime_type TEXT,"
                + " _size INTEGER, date_added INTEGER, date_modified INTEGER, datetaken INTEGER, bucket_id TEXT,"
                + " bucket_display_name TEXT, volume_name TEXT DEFAULT 'external_primary',"
                + " generation_modified INTEGER DEFAULT 0, media_type INTEGER, is_pending INTEGER DEFAULT 0,"
                + " is_trashed INTEGER DEFAULT 0, relative_path TEXT, _data TEXT)");
        return true;
    }

    private static String where(final Uri uri, final String selection) {
        final String last = uri.getLastPathSegment();
        if (last == null || !last.matches("\\d+")) return selection;
        // With an id, the caller's selection is kept in parentheses. For example, id 42 with
        // "is_pending = 0" becomes "_id = 42 AND (is_pending = 0)". A collection URI keeps the
        // selection as it is.
        return "_id = " + last + (selection == null ? "" : " AND (" + selection + ")");
    }

    @Override
    public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] args,
            final String sort) {
        return db.query("files", projection, where(uri, selection), args, null, null, sort);
    }

    @Override
    public String getType(final Uri uri) {
        try (Cursor c = query(uri, new String[]{"mime_type"}, null, null, null)) {
            // Gives the row's mime_type, or null when the URI matches no row.
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Override
    public Uri insert(final Uri uri, final ContentValues values) {
        final Uri row = ContentUris.withAppendedId(uri, db.insert("files", null, values));
        // Lets content observers, such as the manager watching the gallery, see the new image.
        getContext().getContentResolver().notifyChange(row, null);
        return row;
    }

    @Override
    public int update(final Uri uri, final ContentValues values, final String selection, final String[] args) {
        return db.update("files", values, where(uri, selection), args);
    }

    @Override
    public int delete(final Uri uri, final String selection, final String[] args) {
        return db.delete("files", where(uri, selection), args);
    }

    @Override
    public ParcelFileDescriptor openFile(final Uri uri, final String mode) throws FileNotFoundException {
        try (Cursor c = query(uri, new String[]{"_data"}, null, null, null)) {
            // A URI with no row throws FileNotFoundException. Otherwise the file named in _data is
            // opened in the requested mode.
            if (!c.moveToFirst()) throw new FileNotFoundException(uri.toString());
            return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.parseMode(mode));
        }
    }

    @Override
    public Bundle call(final String method, final String arg, final Bundle extras) {
        final Bundle reply = new Bundle();
        // Whatever the method, the reply is an immutable PendingIntent for the action "confirm."
        // plus the method name, stored under "result".
        reply.putParcelable("result", PendingIntent.getActivity(getContext(), 0,
                new Intent("confirm." + method), PendingIntent.FLAG_IMMUTABLE));
        return reply;
    }
}
