/*
 * Parses yyyy-MM-dd text into a Date using a fresh lenient formatter in the default time zone.
 */
package com.talvetor.server.config;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
    public static Date parseDate(String date) throws ParseException {
        return new SimpleDateFormat("yyyy-MM-dd").parse(date);
    }
}
