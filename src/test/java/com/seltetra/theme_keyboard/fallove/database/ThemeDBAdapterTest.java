package com.seltetra.theme_keyboard.fallove.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.seltetra.theme_keyboard.fallove.AppTestBase;

import org.junit.Test;

public class ThemeDBAdapterTest extends AppTestBase {

    @Test
    public void themeRowsAndAppEntriesRoundTrip() throws Exception {
        ThemeDBAdapter db = new ThemeDBAdapter().open();
        assertEquals("", db.getPackName());
        assertTrue(db.isColumnExists("font_style"));
        assertFalse(db.isColumnExists("photo"));

        db.addtheme("theme.one", "#FFFFFF", "#000000", "/fonts/one.ttf");
        assertEquals("theme.one", db.getPackName());
        assertEquals("#FFFFFF", db.getTextColor("theme.one"));
        assertEquals("#000000", db.getHintColor("theme.one"));
        assertTrue(db.getId("theme.one"));
        assertFalse(db.getId("theme.two"));
        assertTrue(db.deletetheme());
        assertFalse(db.getId("theme.one"));

        assertTrue(db.insertPkgIntoTable("app.one"));
        assertTrue(db.insertPkgIntoTable("app.two"));
        assertTrue(db.deletePkgFromTable("app.one"));
        try (Cursor entries = db.getData()) {
            assertEquals(1, entries.getCount());
            entries.moveToFirst();
            assertEquals("app.two", entries.getString(1));
        }
        db.close();
    }
}
