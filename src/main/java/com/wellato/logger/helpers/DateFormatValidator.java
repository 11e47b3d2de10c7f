/*
 * Checks a date pattern by trying to build a US-locale SimpleDateFormat from it, and logs and
 * returns false when that fails.
 */
package com.wellato.logger.helpers;

import com.wellato.logger.error.FormatException;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class DateFormatValidator {

    public static Boolean isValidDateFormat(String dateFormat) {

        try {
            // The object is thrown away; only whether the constructor throws matters, e.g. for an
            // undefined pattern letter such as q.
            new SimpleDateFormat(dateFormat, Locale.US);
        }
        catch (Exception e) {
            LogUtils.logException(new FormatException(212,
                                                       "Invalid time format" + dateFormat, e, false));
            return false;
        }
        return true;
    }

}
