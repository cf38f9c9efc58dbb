/*
 * Wraps SQLite access to two tables in the file managed by ThemeDatabaseHelper: ThemeData, which
 * holds colors and a font style per package name, and appentry, which holds package names. open
 * must run first. It builds the helper and keeps one writable connection in database, which the
 * appentry methods, addtheme, getPackName and isColumnExists use. The other theme readers and
 * deleters open their own connection through the helper and close it before returning. deleteTable
 * removes the database directory, and recreateDb builds a new helper, which creates the tables
 * again once the directory is gone.
 */
package com.seltetra.theme_keyboard.fallove.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

public class ThemeDBAdapter {

    /**
     * These names must stay equal to the column names ThemeDatabaseHelper uses when it creates the
     * table.
     */
    public static final String KEY_ID = "id";
    public static final String KEY_NAME = "pkg_name";
    public static final String KEY_TEXT_COLOR = "text_color";
    public static final String KEY_HINT_COLOR = "hint_color";
    public static final String KEY_FONT_STYLE = "font_style";
    public static final String TABLE_THEMES = "ThemeData";
    private ThemeDatabaseHelper themeDatabaseHelper;
    private SQLiteDatabase database;

    /**
     * openDatabase throws if the database file does not exist yet, and that exception passes to
     * the caller.
     */
    public ThemeDBAdapter open() throws Exception {

        themeDatabaseHelper = new ThemeDatabaseHelper();

        database = themeDatabaseHelper.getWritableDatabase();
        return this;
    }

    /**
     * The name is bound as a parameter. Any failure is printed and returned as false rather than
     * thrown.
     */
    public boolean insertPkgIntoTable(String pname) {
        try {
            String query = "insert into " + "appentry" + " (" + KEY_NAME + ") values(?);";

            database.execSQL(query, new Object[]{pname});
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Deletes every appentry row with that name, including duplicates, and returns true even when
     * no row matched.
     */
    public boolean deletePkgFromTable(String pname) {
        try {
            String query = "delete FROM appentry where pkg_name = ?;";
            database.execSQL(query, new Object[]{pname});
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * The caller must close the returned cursor; _id is the column name CursorAdapter requires.
     */
    public Cursor getData() {
        return database.rawQuery("select _id,pkg_name from appentry;", null);
    }

    public void close() throws Exception {
        if (database != null) {
            database.close();
        }

    }

    /**
     * Nothing makes pkg_name unique, so adding a package twice gives two rows, and the getters
     * return the first row that comes back.
     */
    public void addtheme(String packName, String textColor, String hintColor, String fontStyle) {
        ContentValues values = new ContentValues();
        values.put(KEY_NAME, packName);
        values.put(KEY_TEXT_COLOR, textColor);
        values.put(KEY_HINT_COLOR, hintColor);
        values.put(KEY_FONT_STYLE, fontStyle);

        // Inserting Row
        database.insert(TABLE_THEMES, null, values);

    }

    /**
     * Reads text_color (column 1) from the first row matching the package, or null with no match.
     * The read connection is closed before returning.
     */
    public String getTextColor(String mPackName) {

        SQLiteDatabase db = themeDatabaseHelper.getReadableDatabase();

        Cursor cursor = db.query(TABLE_THEMES, new String[]{KEY_ID, KEY_TEXT_COLOR}, KEY_NAME + "=?",
                new String[]{mPackName}, null, null, null, null);

        String textColor = null;
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            textColor = cursor.getString(1);
        }
        cursor.close();
        db.close();
        return textColor;
    }

    /**
     * True when at least one ThemeData row has this package name. It uses its own read-only
     * connection and closes it.
     */
    public boolean hasTheme(String mPackName) {
        SQLiteDatabase db = themeDatabaseHelper.getReadableDatabase();

        Cursor cursor = db.query(TABLE_THEMES, new String[]{KEY_ID, KEY_HINT_COLOR}, KEY_NAME + "=?",
                new String[]{mPackName}, null, null, null, null);

        boolean found = cursor != null && cursor.getCount() > 0;
        cursor.close();
        db.close();
        return found;
    }

    /**
     * Reads hint_color (column 1), or null with no matching row.
     */
    public String getHintColor(String mPackName) {
        SQLiteDatabase db = themeDatabaseHelper.getReadableDatabase();

        Cursor cursor = db.query(TABLE_THEMES, new String[]{KEY_ID, KEY_HINT_COLOR}, KEY_NAME + "=?",
                new String[]{mPackName}, null, null, null, null);

        String hintColor = null;
        if (cursor != null && cursor.moveToFirst()) {
            hintColor = cursor.getString(1);
        }
        cursor.close();
        db.close();
        return hintColor;
    }

    /**
     * Returns pkg_name from the first ThemeData row, or "" when the table is empty. It uses the
     * connection from open, which stays open.
     */
    public String getPackName() {


        String packName = "";
        Cursor cursor = database.query(TABLE_THEMES, new String[]{KEY_ID, KEY_NAME}, null,
                null, null, null, null);

        if (cursor != null) {
            cursor.moveToFirst();
        }

        if (cursor.getCount() > 0) {
            packName = cursor.getString(1);

        }
        cursor.close();
        return packName;
    }

    /**
     * The id string is bound against the integer id column; matching rows are deleted on a
     * separate writable connection.
     */
    public void deleteColor(String id) {
        SQLiteDatabase db = themeDatabaseHelper.getWritableDatabase();
        db.delete(TABLE_THEMES, KEY_ID + " = ?", new String[]{String.valueOf(id)});
        db.close(); // Closing database connection
    }

    //delete all rows of the ThemeData table
    public boolean deletetheme() {
        try {
            SQLiteDatabase db = themeDatabaseHelper.getWritableDatabase();

            // Removes all rows but keeps the table, so later inserts need no schema work.
            db.execSQL("delete from " + TABLE_THEMES);
            db.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * True when the ThemeData table has no row.
     */
    public boolean chkDB() {
        SQLiteDatabase db = themeDatabaseHelper.getWritableDatabase();

        boolean isEmpty = false;
        Cursor cursor = db.rawQuery("SELECT * FROM ThemeData", null);
        if (cursor != null && cursor.moveToFirst()) {
            cursor.getInt(0);
        } else {
            isEmpty = true;
        }
        cursor.close();
        db.close();

        return isEmpty;
    }

    public boolean isColumnExists(String columnName) {
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("PRAGMA table_info(ThemeData)", null);
            int nameColumnIndex = cursor.getColumnIndexOrThrow("name");
            while (cursor.moveToNext()) {
                String name = cursor.getString(nameColumnIndex);
                if (name.equals(columnName)) {
                    return true;
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }


    /**
     * The helper closes its last connection and deletes the directory. The adapter's own
     * connection is closed in every case, so open must run again before that connection is used.
     */
    public boolean deleteTable() {
        Log.w("msg", "deleteTable");

        try {
            themeDatabaseHelper.deleteDB();
        } catch (SQLiteException sqLiteException) {
            return false;
        } finally {
            if (database != null) {
                database.close();
            }
        }
        return true;
    }

    /**
     * The new helper creates the file and tables only if the directory is missing. The adapter's
     * connection is closed here, so open must follow before methods that use it.
     */
    public boolean recreateDb() {
        Log.w("msg", "deleteTable");

        try {
            themeDatabaseHelper = new ThemeDatabaseHelper();
        } catch (SQLiteException sqLiteException) {
            return false;
        } finally {
            if (database != null) {
                database.close();
            }
        }
        return true;
    }

}
