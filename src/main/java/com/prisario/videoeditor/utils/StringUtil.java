/*
 * Splits with String.split, so the separator is a regular expression: "a.b" split on "." gives an
 * empty array, while the regex \. gives a and b.
 */
package com.prisario.videoeditor.utils;

public class StringUtil {

  public static String[] split(String action, String regex) {
    return action.split(regex);
  }
}
