/*
 * Reports whether a value is a String that holds at least one non-whitespace character.
 */
package com.wellato.logger.helpers;

/**
 * All String operation helpers
 */
public class StringValidator {

    public static boolean isNonBlankString(Object string) {
        if (!(string instanceof String)) {
            return false;
        }
        if (string.toString().isEmpty()) {
            return false;
        }
        // Strips all whitespace, so " \t" is rejected while " a " passes.
        if (string.toString().replaceAll("\\s", "").length() < 1) {
            return false;
        }
        return true;
    }

}
