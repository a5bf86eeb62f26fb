package com.dortefen.bangbang.uicomponents.sortlist;

/**
 * The letter of a name for the letter-sort lists: its first character upper-cased when it is a Latin letter, "#"
 * otherwise.
 */
public class CharacterParser {

    public static String getSortLetter(String name) {
        if (name == null || name.isEmpty()) {
            return "#";
        }
        char c = Character.toUpperCase(name.charAt(0));
        // Only A-Z after upper-casing count: "bob" gives "B", "42" gives "#".
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }
}
