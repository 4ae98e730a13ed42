/*
 * Stand-in for the settings app's auto-start provider
 * (content://com.veldanix.settings.util.AutoRunProvider/autoruns). It answers a query alone, with
 * the rows of data/autoruns.txt in the columns asked for.
 */
package com.veldanix.stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

public class AutoRunProvider extends ContentProvider {
    public static final String AUTHORITY = "com.veldanix.settings.util.AutoRunProvider";
    private static final List<String> COLUMNS = Arrays.asList("_id", "switch", "pagename", "classname");

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        if (!"/autoruns".equals(uri.getPath())) {
            return null;
        }
        String[] columns = projection != null ? projection : COLUMNS.toArray(new String[0]);
        MatrixCursor cursor = new MatrixCursor(columns);
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                AutoRunProvider.class.getResourceAsStream("/data/autoruns.txt"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] fields = line.split(",");
                Object[] row = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    row[i] = fields[COLUMNS.indexOf(columns[i])];
                }
                cursor.addRow(row);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("query alone");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("query alone");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("query alone");
    }
}
