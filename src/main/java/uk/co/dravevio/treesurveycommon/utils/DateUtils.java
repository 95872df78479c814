/*
 * Provides a fixed set of date patterns with null-tolerant helpers for formatting, parsing and
 * comparing dates. Each DateFormat constant holds a prototype SimpleDateFormat and hands out a
 * per-thread clone, because SimpleDateFormat instances are not thread-safe. compareDates truncates
 * both dates to whole units in local time, and dateTodayOrGreater uses it at day granularity.
 */
package uk.co.dravevio.treesurveycommon.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * A ready, limited choice of common date formats.
 */
public class DateUtils {

   public enum DateFormat {
      DDMMYY(new SimpleDateFormat("dd/MM/yy")),
      DDMMYYYY(new SimpleDateFormat("dd/MM/yyyy")),
      MMDDYYYY(new SimpleDateFormat("MM/dd/yyyy")),
      DDMMYYYYHHMM(new SimpleDateFormat("dd/MM/yyyy HH:mm")),
      YYYY(new SimpleDateFormat("yyyy")),
      YYYYMMDD(new SimpleDateFormat("yyyy-MM-dd")),
      YYYYMMDD2(new SimpleDateFormat("yyyyMMdd")),
      YYYYMMDDHHMM(new SimpleDateFormat("yyyy-MM-dd HH:mm")),
      HHMM(new SimpleDateFormat("HH:mm")),
      HHMMSS(new SimpleDateFormat("HH:mm:ss")),
      HHMMSS2(new SimpleDateFormat("HHmmss")),
      /**
       * The US locale makes month abbreviations such as "Jan" format and parse in English whatever
       * the default locale is.
       */
      DDMONYY(new SimpleDateFormat("dd-MMM-yy", us_Locale)),
      DDMONYYYY(new SimpleDateFormat("dd-MMM-yyyy", us_Locale)),
      DDMONYYYYHHMM(new SimpleDateFormat("dd-MMM-yyyy HH:mm", us_Locale)),
      DDMONYYHHMM(new SimpleDateFormat("dd-MMM-yy HH:mm", us_Locale)),
      POSTGRESQL(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));

      private SimpleDateFormat sdf;
      private ThreadLocal<SimpleDateFormat> local;
      /**
       * The prototype is cloned on each thread's first call to getDateFormat, so threads never
       * share a parser's mutable state.
       */
      private DateFormat(final SimpleDateFormat sdf) {
         this.sdf = sdf;
         this.local = new ThreadLocal<SimpleDateFormat>() {
            @Override
            protected SimpleDateFormat initialValue() {
               return (SimpleDateFormat) sdf.clone();
            }
         };
      }
      public SimpleDateFormat getDateFormat() {
         return local.get();
      }
   }

   private static final boolean DEBUG = false;
   private static Locale us_Locale = new Locale("en", "US");

   private DateUtils() {
   }

   public static String formatDate(DateFormat format, Date date) {
      return (date != null && format != null ? format.getDateFormat().format(date) : null) ;
   }

   /**
    * Returns null for blank text, a null format, or text the pattern cannot parse, instead of
    * throwing.
    */
   public static Date parseDate(DateFormat format, String dateString) {
      Date date = null;
      if (!StringUtils.isBlank(dateString) && format != null) {
         try {
            date = format.getDateFormat().parse(dateString);
         } catch (ParseException pe) {
            // Leave as null...
         }
      }
      return date;
   }
   
   /**
    * Checks hours, minutes and seconds in the default time zone, so exactly local midnight counts
    * as having no time.
    */
   public static boolean hasTime(Date date) {
      if (date == null) {
         return false;
      }
      return (date.getHours() != 0 || date.getMinutes() != 0 || date.getSeconds() != 0);
   }

   /**
    * Returns false if either date is null instead of throwing.
    */
   public static boolean isSameDay(Date d1, Date d2) {
      if (d1 != null && d2 != null) {
         return org.apache.commons.lang3.time.DateUtils.isSameDay(d1, d2);
      } else {
         return false;
      }
   }
   
   /**
    * A comparison at or below 0 means d's local calendar day is today or later. A date earlier
    * today still passes.
    */
   public static boolean dateTodayOrGreater(Date d) {
      if (d == null) {
         return true; // unspecified date is treated as "today or greater"...
      }
      return (DateUtils.compareDates(new Date(), d, DateUtils.Ignore.HOURS) <= 0 ? true: false);
   }

   /**
    * Each constant is the length of the unit that remains after dropping the named field: SECONDS
    * compares whole minutes (60000 ms) and HOURS compares whole days (86400000 ms).
    */
   public enum Ignore {
      SECONDS(1000 * 60), MINUTES(1000 * 60 * 60), HOURS(1000 * 60 * 60 * 24);

      private long ignoreMilliSeconds;
      private Ignore(final long ignoreMilliSeconds) {
         this.ignoreMilliSeconds = ignoreMilliSeconds;
      }
      public long getIgnoreMilliSeconds() {
         return ignoreMilliSeconds;
      }
   }

   /**
    * Compares two dates in whole units of the given granularity, after adding each date's
    * local timezone offset.
    * 
    * @returns int Returns 0 (zero) if both dates fall in the same unit, >0 if the left date is
    *          later than the right-hand date, <0 if the left date is earlier than the right-hand date.
    */
   public static int compareDates(Date date1, Date date2, Ignore ignore) {
      // Both dates must be non-null. Adding each zone offset moves the UTC millis onto local
      // wall-clock time, so unit boundaries fall on local midnights. For example, in a zone one
      // hour ahead of UTC, 23:30 and 00:10 the next day differ by 1 with HOURS.
      Calendar c1 = new GregorianCalendar();
      c1.setTime(date1);
      long lt1= c1.getTimeZone().getOffset(c1.getTimeInMillis());
      Calendar c2 = new GregorianCalendar();
      c2.setTime(date2);
      long lt2= c2.getTimeZone().getOffset(c2.getTimeInMillis());
      long dif1= c1.getTimeInMillis()+lt1;
      long dif2= c2.getTimeInMillis()+lt2;
      return (int) (dif1/ignore.getIgnoreMilliSeconds()-dif2/ignore.getIgnoreMilliSeconds());
   }

}
