// Stand-in for the host's MediaStore provider (authority "media"): rows kept in memory per table.
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps rows in memory only, grouped by table path, with one id counter shared by every table.
 * Unlike the platform's media provider, update changes nothing and returns 0, and getType gives
 * null. A selection is read only as one column compared with its first argument, so other SQL
 * conditions and the sort order are not applied.
 */
public class MediaStoreProvider extends ContentProvider {

    private final Map<String, Map<Long, ContentValues>> tables = new HashMap<>();
    private long nextId = 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        long id = nextId++;
        table(uri).put(id, new ContentValues(values));
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Map<Long, ContentValues> rows = table(uri);
        List<Long> ids = select(uri, selection, selectionArgs);
        String[] columns = projection;
        if (columns == null) {
            Set<String> names = new LinkedHashSet<>();
            names.add("_id");
            for (long id : ids) {
                names.addAll(rows.get(id).keySet());
            }
            columns = names.toArray(new String[0]);
        }
        MatrixCursor cursor = new MatrixCursor(columns);
        for (long id : ids) {
            ContentValues row = rows.get(id);
            Object[] cells = new Object[columns.length];
            for (int c = 0; c < columns.length; c++) {
                cells[c] = "_id".equals(columns[c]) ? Long.valueOf(id) : row.get(columns[c]);
            }
            cursor.addRow(cells);
        }
        return cursor;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        List<Long> ids = select(uri, selection, selectionArgs);
        for (long id : ids) {
            table(uri).remove(id);
        }
        return ids.size();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    // Id of a row Uri (its last segment), or -1 for a table Uri.
    private static long rowId(Uri uri) {
        try {
            return ContentUris.parseId(uri);
        } catch (RuntimeException ex) {
            return -1;
        }
    }

    private Map<Long, ContentValues> table(Uri uri) {
        String path = uri.getPath();
        if (rowId(uri) >= 0) {
            path = path.substring(0, path.lastIndexOf('/'));
        }
        Map<Long, ContentValues> rows = tables.get(path);
        if (rows == null) {
            rows = new LinkedHashMap<>();
            tables.put(path, rows);
        }
        return rows;
    }

    // Ids of the Uri's row, or of its table's rows, that match a selection of the form "column=?"
    // (none: every row).
    private List<Long> select(Uri uri, String selection, String[] selectionArgs) {
        long only = rowId(uri);
        String column = selection == null ? null : selection.replace("?", "").replace("=", "").trim();
        List<Long> ids = new ArrayList<>();
        for (Map.Entry<Long, ContentValues> row : table(uri).entrySet()) {
            if (only >= 0 && row.getKey() != only) {
                continue;
            }
            if (column != null && !String.valueOf(selectionArgs[0]).equals(row.getValue().getAsString(column))) {
                continue;
            }
            ids.add(row.getKey());
        }
        return ids;
    }
}
