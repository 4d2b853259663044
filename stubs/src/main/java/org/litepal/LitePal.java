// Stand-in for LitePal (not served by any registry): opens the app's SQLite database, in which
// DataSupport keeps one table per model class.
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashSet;
import java.util.Set;

public class LitePal {

    private static SQLiteDatabase database;
    private static final Set<String> tables = new HashSet<>();

    public static synchronized void initialize(Context context) {
        if (database != null) {
            database.close();
        }
        database = context.getApplicationContext().openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
        tables.clear();
    }

    /**
     * The database, with the table of the given model made from its fields on first use.
     */
    public static synchronized SQLiteDatabase getDatabase(String table, String columns) {
        if (tables.add(table)) {
            database.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (" + columns + ")");
        }
        return database;
    }
}
