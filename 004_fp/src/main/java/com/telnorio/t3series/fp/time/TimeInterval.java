/*
 * Represents a non-negative length of time in milliseconds. It is built from larger units by
 * chained factories, from the gap between two times, or by parsing text. Every factory path ends
 * in millis, which returns the shared ZERO for zero and otherwise makes a new instance whose
 * constructor rejects negative values. The field is final and arithmetic returns new instances.
 * toString and parse share one text form: an optional day count followed by hh:mm:ss.mmm.
 */
package com.telnorio.t3series.fp.time;

import com.telnorio.t3series.fp.util.DateTimes;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TimeInterval implements Comparable<TimeInterval>, Serializable {
    private static final Logger log = LoggerFactory.getLogger(TimeInterval.class);
    public final static TimeInterval ZERO = new TimeInterval(0);

    private final long millis;

    TimeInterval(long millis) {
        // Any negative amount stops here, including one produced by multiply with a negative
        // factor.
        if (millis < 0)
            throw new IllegalArgumentException("Time interval must be more than zero. but get " + millis);
        this.millis = millis;
    }

    public static TimeInterval millis(long millis) {
        // Zero always maps to the shared ZERO instance.
        return (millis == 0) ? ZERO : new TimeInterval(millis);
    }

    public static TimeInterval seconds(long second) {
        // Each unit multiplies up one step and delegates down: days(1) becomes hours(24), then
        // minutes(1440), then seconds(86400), then 86400000 ms.
        return millis(second * 1000);
    }

    public static TimeInterval minutes(long minute) {
        return seconds(minute * 60);
    }

    public static TimeInterval hours(long hour) {
        return minutes(hour * 60);
    }

    public static TimeInterval days(long day) {
        return hours(day * 24);
    }

    public static TimeInterval diff(LocalDateTime firstDate, LocalDateTime secondDate) {
        return millis(DateTimes.diffMillis(firstDate, secondDate));
    }

    public static TimeInterval diff(long firstTime, long secondTime) {
        // The difference is made positive, so diff(5000, 2000) and diff(2000, 5000) both give 3000
        // ms.
        long millis = secondTime - firstTime;
        if (millis < 0) {
            millis *= -1;
        }

        return millis(millis);
    }

    public LocalDateTime afterDateTime(LocalDateTime date) {
        return date.plus(millis, ChronoUnit.MILLIS);
    }

    public LocalDateTime beforeDateTime(LocalDateTime date) {
        return date.minus(millis, ChronoUnit.MILLIS);
    }

    public TimeInterval multiply(double multiply) {
        // The product is truncated toward zero, so 1001 ms times 0.5 gives 500 ms.
        return millis((long) (millis * multiply));
    }

    public TimeInterval add(TimeInterval timeInterval) {
        return millis(millis + timeInterval.millis);
    }

    public double divide(TimeInterval timeInterval) {
        return millis((long) ((double) millis / timeInterval.millis)).millis;
    }

    public long getSeconds() {
        // Whole seconds only, with the remainder dropped: 1999 ms gives 1, and 59999 ms gives 0
        // from getMinutes.
        return millis / 1000;
    }

    public long getMinutes() {
        return millis / 60_000;
    }

    public double getAsMinutes() {
        return ((double) millis) / 60_000;
    }

    public int getDays() {
        // 86400000 is the number of milliseconds in a day; partial days are dropped.
        return (int) (millis / 86400000);
    }

    public static TimeInterval parse(String text) {
        try {
            long days = 0;
            long milliSecs = 0;

            // Text before a "d" is the day count, so "1d02:03:04.005" yields days 1 and leaves
            // "02:03:04.005".
            String[] splitted = text.split("d");
            if (splitted.length < 1) {
                return millis(0);
            } else if (splitted.length == 2) {
                String dayStr = splitted[0];
                days = Long.parseLong(dayStr);
                text = splitted[1];
            } else {
                text = splitted[0];
            }

            // The part after the dot is read as a plain number of milliseconds, so ".5" adds 5 ms,
            // not 500.
            splitted = text.split("\\.");
            if (splitted.length < 1) {
                return millis(0);
            } else {
                text = splitted[0];
                if (splitted.length == 2) {
                    String millisStr = splitted[1];
                    milliSecs = Long.parseLong(millisStr);
                }
            }

            splitted = text.split(":");
            // Fewer than three colon-separated fields give zero rather than an error.
            if (splitted.length < 3) {
                return millis(0);
            }

            text = splitted[0];
            long hours = Long.parseLong(text);
            text = splitted[1];
            long minutes = Long.parseLong(text);
            text = splitted[2];
            long seconds = Long.parseLong(text);

            // For "1d02:03:04.005" this sums 86400000 + 7200000 + 180000 + 4000 + 5 = 93784005 ms.
            return millis((days * 1000 * 60 * 60 * 24) + (hours * 1000 * 60 * 60) + (minutes * 1000 * 60) + (seconds * 1000) + milliSecs);
        } catch (Exception e) {
            log.error(e.getMessage());
        }

        return millis(0);
    }

    @Override
    public int compareTo(TimeInterval timeInterval) {
        return Long.compare(millis, timeInterval.millis);
    }

    @Override
    public boolean equals(Object obj) {
        if (super.equals(obj)) return true;
        else if (obj instanceof TimeInterval) {
            return millis == (((TimeInterval) obj).millis);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return Long.hashCode(millis);
    }

    @Override
    public String toString() {
        // Breaks the total down unit by unit with division and remainder. 93784005 ms prints as
        // "1d02:03:04.005", and the day part is left out when it is zero.
        long milliSecs = millis % 1000;
        long seconds = millis / 1000;
        long minutes = seconds / 60;
        seconds = seconds % 60;
        long hours = minutes / 60;
        minutes = minutes % 60;
        long days = hours / 24;
        hours = hours % 24;

        StringBuffer sb = new StringBuffer();

        if (days != 0) {
            sb.append(days);
            sb.append("d");
        }

        DecimalFormat simpleFormat = new DecimalFormat("00");
        DecimalFormat simpleMillisFormat = new DecimalFormat("000");

        // Hours are already reduced modulo 24 and the day count carries the rest, which lets parse
        // read the text back.
        simpleFormat.format(hours, sb, new FieldPosition(0));
        sb.append(":");
        simpleFormat.format(minutes, sb, new FieldPosition(0));
        sb.append(":");
        simpleFormat.format(seconds, sb, new FieldPosition(0));
        sb.append(".");
        simpleMillisFormat.format(milliSecs, sb, new FieldPosition(0));

        return sb.toString();
    }

    private boolean isNegative() {
        return this.getMillis() < ZERO.getMillis();
    }

    public boolean isValid() {
        return !isNegative();
    }

    public boolean isZero() {
        return millis == 0;
    }

    public long getMillis() {
        return millis;
    }
}
