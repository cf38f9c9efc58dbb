/*
 * Exercises ThemeDBAdapter on the fresh database the base class leaves. An empty theme table
 * answers with an empty package name and null colours. One stored theme is found by its package
 * and then deleted. The app-entry table keeps only the packages not deleted. After close, no
 * connection to the database file stays open.
 */
package com.seltetra.theme_keyboard.fallove.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDebug;

import com.seltetra.theme_keyboard.fallove.AppTestBase;

import org.junit.Test;

public class ThemeDBAdapterTest extends AppTestBase {

    @Test
    public void themeRowsAndAppEntriesRoundTrip() throws Exception {
        ThemeDBAdapter db = new ThemeDBAdapter().open();
        // An empty table gives an empty string, not null, for the package name.
        assertEquals("", db.getPackName());
        // A new database already has font_style, and isColumnExists is false for a column that was
        // never created.
        assertTrue(db.isColumnExists("font_style"));
        assertFalse(db.isColumnExists("photo"));

        db.addtheme("theme.one", "#FFFFFF", "#000000", "/fonts/one.ttf");
        assertEquals("theme.one", db.getPackName());
        assertEquals("#FFFFFF", db.getTextColor("theme.one"));
        assertEquals("#000000", db.getHintColor("theme.one"));
        assertTrue(db.hasTheme("theme.one"));
        assertFalse(db.hasTheme("theme.two"));
        assertTrue(db.deletetheme());
        // After deletetheme the package is no longer found.
        assertFalse(db.hasTheme("theme.one"));

        assertTrue(db.insertPkgIntoTable("app.one"));
        assertTrue(db.insertPkgIntoTable("app.two"));
        assertTrue(db.deletePkgFromTable("app.one"));
        try (Cursor entries = db.getData()) {
            assertEquals(1, entries.getCount());
            entries.moveToFirst();
            // Column 1 holds the package.
            assertEquals("app.two", entries.getString(1));
        }
        db.close();
    }

    @Test
    public void emptyTableAndMissingRowsAreAnsweredAndEveryConnectionCloses() throws Exception {
        ThemeDBAdapter db = new ThemeDBAdapter().open();
        // chkDB is true on the empty table and false once a theme is stored.
        assertTrue(db.chkDB());
        assertNull(db.getTextColor("theme.one"));
        assertNull(db.getHintColor("theme.one"));

        db.addtheme("theme.one", "#FFFFFF", "#000000", "/fonts/one.ttf");
        assertFalse(db.chkDB());
        assertTrue(db.hasTheme("theme.one"));
        assertTrue(db.deletetheme());
        db.close();
        // Zero matching connections after close means none was left open.
        assertEquals(0, openConnections());
    }

    private static int openConnections() {
        int open = 0;
        for (SQLiteDebug.DbStats stats : SQLiteDebug.getDatabaseInfo().dbStats) {
            // Matched by substring, so any connection whose name contains the database name
            // counts.
            if (stats.dbName.contains(ThemeDatabaseHelper.DATABASE_NAME)) {
                open++;
            }
        }
        return open;
    }
}
