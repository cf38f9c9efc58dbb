/*
 * Opens the SQLite file ThemeDataManager inside the directory given by AdLoaded.databasefile_path,
 * with no SQLiteOpenHelper involved. The constructor creates the ThemeData and appentry tables
 * only when it has just created that directory, then closes its connection. getReadableDatabase
 * and getWritableDatabase each open a new connection, store it in database and return it. close
 * and deleteDB act on whichever connection was opened last.
 */
package com.seltetra.theme_keyboard.fallove.database;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.seltetra.theme_keyboard.fallove.PreFixAdload.AdLoaded;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class ThemeDatabaseHelper {

    private static final String TAG = "ThemeDatabaseHelper";

    // Directory holding the database file
    public static final String DATABASE_FILE_PATH = AdLoaded.databasefile_path;

    // Database Name
    public static final String DATABASE_NAME = "ThemeDataManager";

    // Theme table name
    public static final String TABLE_THEMES = "ThemeData";

    // Theme table column names
    public static final String KEY_ID = "id";
    public static final String KEY_NAME = "pkg_name";
    public static final String KEY_TEXT_COLOR = "text_color";
    public static final String KEY_HINT_COLOR = "hint_color";
    public static final String KEY_FONT_STYLE = "font_style";

    private SQLiteDatabase database;

    /**
     * id is INTEGER PRIMARY KEY, so SQLite assigns it when an insert leaves it out, as addtheme
     * does.
     */
    String THEME_TABLE_CREATE =
            "CREATE TABLE " + TABLE_THEMES + " (" +
                    KEY_ID + " INTEGER PRIMARY KEY, " +
                    KEY_NAME + " TEXT, " +
                    KEY_TEXT_COLOR + " TEXT, " +
                    KEY_HINT_COLOR + " TEXT, " +
                    KEY_FONT_STYLE + " TEXT)";

    // Package entries read and written by ThemeDBAdapter's insertPkgIntoTable, getData and
    // deletePkgFromTable.
    String APPENTRY_TABLE_CREATE =
            "CREATE TABLE appentry (_id INTEGER PRIMARY KEY, " + KEY_NAME + " TEXT)";


    public ThemeDatabaseHelper() {
        try {
            File databaseFileDirectory = new File(DATABASE_FILE_PATH);
            // mkdirs returns false when the directory already exists, so an existing database is
            // neither opened nor changed here.
            if (databaseFileDirectory.mkdirs()) {
                database = SQLiteDatabase.openOrCreateDatabase(DATABASE_FILE_PATH + File.separator + DATABASE_NAME,
                        null);
                createTables();
            }
        } catch (SQLiteException e) {
            Log.e(TAG, "error -- " + e.getMessage(), e);
        } finally {
            // The connection used for creation is closed at once; callers reopen the file through
            // the getters.
            if (database != null)
                database.close();

        }


    }


    /**
     * If the first statement fails, for example because the table already exists, the error is
     * printed and the second statement is skipped.
     */
    public void createTables() {
        try {
            database.execSQL(THEME_TABLE_CREATE);
            database.execSQL(APPENTRY_TABLE_CREATE);
        } catch (SQLException e) {
            e.printStackTrace();

        }

    }

    /**
     * Closes the last opened connection, then deletes the whole directory, including the database
     * file.
     */
    public void deleteDB() {
        try {
            database.close();
            File dir = new File(AdLoaded.databasefile_path + "/");
            try {
                FileUtils.deleteDirectory(dir);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    public void close() {
        if (database != null) {
            database.close();
        }
    }

    /**
     * Opened read-only, so any write through the returned object fails.
     */
    public SQLiteDatabase getReadableDatabase() {
        database = SQLiteDatabase.openDatabase(DATABASE_FILE_PATH + File.separator + DATABASE_NAME,
                null, SQLiteDatabase.OPEN_READONLY);
        return database;
    }

    public SQLiteDatabase getWritableDatabase() {
        database = SQLiteDatabase.openDatabase(DATABASE_FILE_PATH + File.separator + DATABASE_NAME,
                null, SQLiteDatabase.OPEN_READWRITE);

        return database;

    }


}
