/*
 * Lists the three time zone choices that label log timestamps.
 */
package com.wellato.logger.Constants;

public enum TimeZonePreferences {
    UTC,
    LocalTime,
    CustomTimeZone
}
