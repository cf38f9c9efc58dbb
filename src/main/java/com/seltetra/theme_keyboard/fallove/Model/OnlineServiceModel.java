/*
 * Holds the string fields that describe one theme entry. They are filled through the nine-argument
 * constructor and read through getters. Only the two theme colors have setters, and screenshot is
 * also exposed as a public field. MoreTheme_Adpter reads the name, package name and screenshot
 * from it.
 */
package com.seltetra.theme_keyboard.fallove.Model;

public class OnlineServiceModel {

    String name;
    String theme_color;
    String theme_text_color;
    String fullpreivew;
    String applybutton;
    String url;
    String user_hit;
    public String screenshot;
    String is_ad;
    String pkg_name;


    /**
     * The argument order differs from the field order: url comes before user_hit, and pkg_name
     * comes before the two colors. Callers must match this signature by position, since every
     * parameter is a String and a swap would still compile.
     */
    public OnlineServiceModel(String name, String screenshot, String fullpreivew, String applybutton,String url,String user_hit, String pkg_name,String theme_color,String theme_text_color) {
        this.name = name;
        this.screenshot = screenshot;
        this.fullpreivew=fullpreivew;
        this.applybutton=applybutton;
        this.user_hit=user_hit;
        this.url=url;
        this.pkg_name=pkg_name;
        this.is_ad=is_ad;
        this.theme_color=theme_color;
        this.theme_text_color=theme_text_color;


    }

    public String getName() {
        return name;
    }
    public String getis_ad() {
        return is_ad;
    }

    public String getPackName() {
        return pkg_name;
    }

    public String getScreenshot() {
        return screenshot;
    }
    public String getFullpreivew() {
        return fullpreivew ;
    }
    public String getApplybutton() {
        return applybutton ;
    }
    public String getUrl() {
        return url;
    }

    public String getuser_hit() {
        return user_hit ;
    }

    public String getTheme_color() {
        return theme_color;
    }

    public void setTheme_color(String theme_color) {
        this.theme_color = theme_color;
    }

    public String getTheme_text_color() {
        return theme_text_color;
    }

    public void setTheme_text_color(String theme_text_color) {
        this.theme_text_color = theme_text_color;
    }
}
