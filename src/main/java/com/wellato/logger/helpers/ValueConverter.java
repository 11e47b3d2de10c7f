/*
 * Converts and tests loosely typed values by their exact runtime class; none of these methods
 * accepts null.
 */
package com.wellato.logger.helpers;

/**
 * All converter helper logic
 */
public class ValueConverter {

    public static Integer toInteger(Object o) {
        if (o.getClass() == Double.class) {
            // intValue truncates toward zero, so 3.9 gives 3; any other class, Long included,
            // gives null.
            return ((Double) o).intValue();
        }
        else if (o.getClass() == Integer.class) {
            return (Integer)o;
        }
        return null;
    }

    public static Boolean isBoolean(Object o) {
        if (o.getClass() == Boolean.class) {
            return true;
        }
        else {
            return false;
        }
    }

    public static boolean unboxBoolean(Object o) {
        return (boolean)o;
    }

}
