/*
 * Declares an empty public class that has no fields or methods.
 */
package com.seltetra.theme_keyboard.fallove.Extra;

public class ExtraCodeCheck {
}
