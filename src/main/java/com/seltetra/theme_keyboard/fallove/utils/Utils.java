/*
 * Holds shared, mostly reassignable static strings naming a preferences store and classes or
 * packages.
 */
package com.seltetra.theme_keyboard.fallove.utils;

public class Utils {
    public static String mainPack = "THEME_PREFS";
    /**
     * These four start as null, so readers must handle that until something assigns them.
     */
    public static String mainActclassPackage;
    public static String selectedTheme;
    public static String masterAppPackage;
    public static String themeclassPackage;
    public static String mainactivityclass = "mainclass";
    public static String themeclass = "themeclass";
    public static String THEME_PREFS = "THEME_PREFS";
    public static final String THEME_AD_PREFS = "THEME_PREFS";
}
