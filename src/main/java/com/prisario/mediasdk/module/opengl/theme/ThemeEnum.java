/*
 * Fixes the list of slideshow themes, each with a short string that the constructor sets once and
 * getName returns as is; for example, BABY_ONE gives "baby1".
 */
package com.prisario.mediasdk.module.opengl.theme;

/** The slideshow themes; getName is the theme's file name (cover/cover_<name>.webp). */
public enum ThemeEnum {
    BIRTHDAY_ONE("birthday1"), BIRTHDAY_TWO("birthday2"), VALENTINE_ONE("valentine1"),
    VALENTINE_FOUR("valentine4"), WEDDING_ONE("wedding1"), BABY_ONE("baby1"), HOLIDAY_ONE("holiday1"),
    GREETING_ONE("greeting1"), CELEBRATION_ONE("celebration1"), LOVE_ONE("love1"), TRAVEL_ONE("travel1");

    private final String name;

    ThemeEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
