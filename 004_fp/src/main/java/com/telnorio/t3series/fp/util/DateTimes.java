/*
 * Converts between LocalDateTime and epoch milliseconds in the system default zone, formats and
 * parses date-time text, and offers helpers for day ranges and a null-tolerant min and max.
 * parse(String) accepts loosely separated input: it strips the separators and chooses a pattern
 * from the number of digits left. parseWithOperator builds on it to add or subtract whole days,
 * with the keyword YYYYMMDD meaning the current moment. The only state is the static constants,
 * which the static block sets once through asLocalDateTime.
 */
package com.telnorio.t3series.fp.util;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.temporal.ChronoField;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

public abstract class DateTimes {
    public static final LocalDateTime MIN;
    public static final LocalDateTime MAX;
    public static final LocalDateTime LATE;

    public static final long SECOND_MILLIS = 1000L;
    public static final long MINUTE_MILLIS = SECOND_MILLIS * 60;
    public static final long HOUR_MILLIS = MINUTE_MILLIS * 60;
    public static final long DAY_MILLIS = HOUR_MILLIS * 24;

    static {
        final Calendar calendar = Calendar.getInstance();
        calendar.set(-1900, Calendar.JANUARY, 1);
        MIN = asLocalDateTime(calendar.getTimeInMillis());
        MAX = asLocalDateTime(Long.MAX_VALUE);
        LATE = asLocalDateTime(9223372036854775707L);
    }

    /**
     * Reads the count as an instant and shows it as wall-clock time in the system default zone;
     * asMillis converts the other way.
     */
    public static LocalDateTime asLocalDateTime(final long millis) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault());
    }

    /**
     * atZone shifts a local time that falls inside a daylight-saving gap, so a round trip through
     * asLocalDateTime can return a different wall-clock value.
     */
    public static long asMillis(final LocalDateTime dateTime) {
        return dateTime.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /**
     * Compares local wall-clock fields, not zone-aware instants, and drops the sign, so going from
     * 10:00:01 to 10:00:00 gives 1000.
     */
    public static long diffMillis(LocalDateTime from, LocalDateTime to) {
        final long millis = ChronoUnit.MILLIS.between(from, to);
        return ((millis < 0) ? -millis : millis);
    }

    public static String format(final LocalDateTime dateTime) {
        return dateTime.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    public static String format(final LocalDateTime dateTime, final String pattern) {
        return dateTime.format(DateTimeFormatter.ofPattern(pattern));
    }
    public static String format(final LocalDateTime dateTime, final DateTimeFormatter formatter) {
        return dateTime.format(formatter);
    }

    public static LocalDateTime parse(final String dateTimeStr) {
        // Removing every separator reduces dashed, slashed, spaced, ISO T/Z and colon forms to
        // bare digits, and the dot before milliseconds goes too; a value written as yyyy-MM-dd
        // HH:mm thus becomes 12 digits.
        String newDateTimeStr = dateTimeStr.replace("/", "").replace("-", "").replace(" ", "").replace("T", "").replace("Z", "").replace(":", "").replace(".", "");
        DateTimeFormatter formatter;
        // The digit count picks the pattern: 8 is a date, 10 adds hours, 12 adds minutes, 17 adds
        // seconds and milliseconds, and any other count is read as yyyyMMddHHmmss.
        switch(newDateTimeStr.length()) {
            case 8:
                // LocalDateTime.parse needs a full time, so the fields the input lacks default to
                // zero; a date-only input gives midnight.
                formatter = new DateTimeFormatterBuilder()
                        .append(DateTimeFormatter.ofPattern("yyyyMMdd"))
                        .parseDefaulting(ChronoField.HOUR_OF_DAY, 0)
                        .parseDefaulting(ChronoField.MINUTE_OF_HOUR, 0)
                        .parseDefaulting(ChronoField.SECOND_OF_MINUTE, 0)
                        .toFormatter();
                break;
            case 10:
                formatter = new DateTimeFormatterBuilder()
                    .append(DateTimeFormatter.ofPattern("yyyyMMddHH"))
                    .parseDefaulting(ChronoField.MINUTE_OF_HOUR, 0)
                    .parseDefaulting(ChronoField.SECOND_OF_MINUTE, 0)
                    .toFormatter();
                break;
            case 12:
                formatter = new DateTimeFormatterBuilder()
                        .append(DateTimeFormatter.ofPattern("yyyyMMddHHmm"))
                        .parseDefaulting(ChronoField.SECOND_OF_MINUTE, 0)
                        .toFormatter();
                break;
            case 17:
                formatter = DateTimeFormatter.ofPattern("yyyyMMddHHmmssSSS");
                break;
            default:
                formatter = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
                break;
        }

        return LocalDateTime.parse(newDateTimeStr, formatter);
    }

    public static LocalDateTime parse(final String dateTimeStr, final String pattern) {
        return LocalDateTime.parse(dateTimeStr, DateTimeFormatter.ofPattern(pattern));
    }

    public static LocalDateTime parse(final String dateTimeStr, final DateTimeFormatter formatter) {
        return LocalDateTime.parse(dateTimeStr, formatter);
    }

    /**
     * Searches an upper-cased copy so the keywords match in any letter case, then splices the
     * current date into the text at the first match of each keyword. YYYYMMDD becomes today as
     * yyyyMMdd, and YYYYWW becomes the week-based year and week in the default locale. The copy is
     * rebuilt after each splice so the next index lines up with the changed text.
     */
    public static String replaceDateKeyword(String dateTimeStr) {
        final StringBuilder buffer = new StringBuilder();
        String upperDateTimeStr = dateTimeStr.toUpperCase();
        String result = dateTimeStr;

        // YYYYMMDD Type 대치
        Map<String, String> patternMap = new HashMap<>();
        patternMap.put("YYYYMMDD", "yyyyMMdd");
        patternMap.put("YYYYWW", "YYYYww");
        for (Map.Entry<String, String> entry : patternMap.entrySet()) {
            int index = upperDateTimeStr.indexOf(entry.getKey());
            if (index != -1) {
                buffer.setLength(0);
                buffer.append(result, 0, index).append(LocalDateTime.now().format(DateTimeFormatter.ofPattern(entry.getValue()))).append(result.substring(index + entry.getKey().length()));
                result = buffer.toString();
                upperDateTimeStr = result.toUpperCase();
            }
        }

        return buffer.toString();
    }

    /**
     * The last '+' is tried before the last '-', and the text after the chosen sign must be a
     * whole number of days. The part before the sign is either YYYYMMDD, meaning now, or input for
     * parse(String). For example, YYYYMMDD-3 returns now minus three days, and text without a sign
     * gets no offset.
     */
    public static LocalDateTime parseWithOperator(String dateTimeStrWithOperator) {
        dateTimeStrWithOperator = dateTimeStrWithOperator.toUpperCase();
        int operatorIdx = dateTimeStrWithOperator.lastIndexOf('+');
        if (operatorIdx != (-1)) {
            final String dateTimeStr = dateTimeStrWithOperator.substring(0, operatorIdx);
            long days = Long.parseLong(dateTimeStrWithOperator.substring(operatorIdx + 1));

            if (dateTimeStr.equals("YYYYMMDD")) {
                return LocalDateTime.now().plusDays(days);
            } else {
                return parse(dateTimeStr).plusDays(days);
            }
        } else {
            operatorIdx = dateTimeStrWithOperator.lastIndexOf('-');
            if (operatorIdx != (-1)) {
                final String dateTimeStr = dateTimeStrWithOperator.substring(0, operatorIdx);
                long days = Long.parseLong(dateTimeStrWithOperator.substring(operatorIdx + 1));

                if (dateTimeStr.equals("YYYYMMDD")) {
                    return LocalDateTime.now().minusDays(days);
                } else {
                    return parse(dateTimeStr).minusDays(days);
                }
            } else {
                if (dateTimeStrWithOperator.equals("YYYYMMDD")) {
                    return LocalDateTime.now();
                } else {
                    return parse(dateTimeStrWithOperator);
                }
            }
        }
    }

    public static LocalTime parseTime(String timeStr) {
        // Colons are stripped and six digits are required, so 08:15:00 parses and 08:15 does not.
        return LocalTime.parse(timeStr.replace(":", ""), DateTimeFormatter.ofPattern("HHmmss"));
    }

    public static LocalTime parseTime(String timeStr, DateTimeFormatter formatter) {
        return LocalTime.parse(timeStr, formatter);
    }

    public static LocalDateTime truncatedToSeconds(final LocalDateTime dateTime) {
        if (dateTime == null) {
            return null;
        } else {
            return dateTime.truncatedTo(ChronoUnit.SECONDS);
        }
    }

    /**
     * Both dates become midnight, so the to date adds only its start.
     */
    public static SortedSet<LocalDateTime> splitDays(final LocalDate from, final LocalDate to, final long days) {
        return splitDays(from.atStartOfDay(), to.atStartOfDay(), days);
    }

    /**
     * Returns the sorted boundaries of steps of the given number of days, with the last step
     * clipped at to: from day 0 to day 5 in steps of 2 yields 0, 2, 4 and 5. The set drops the
     * repeats that come from adding each step's start and end. It is empty when from is not before
     * to.
     */
    public static SortedSet<LocalDateTime> splitDays(LocalDateTime from, final LocalDateTime to, final long days) {
        final SortedSet<LocalDateTime> dateTimes = new TreeSet<>();

        while (from.isBefore(to)) {
            LocalDateTime next = from.plusDays(days);
            if (next.isAfter(to)) {
                next = to;
            }

            dateTimes.add(from);
            dateTimes.add(next);
            from = next;
        }

        return dateTimes;
    }

    /**
     * Skips nulls and returns null when none remain; on a tie the first value stays, because
     * isAfter is strict.
     */
    public static LocalDateTime min(final LocalDateTime... times) {
        LocalDateTime minValue = null;

        for (final LocalDateTime each : times) {
            if (each != null && (minValue == null || minValue.isAfter(each))) {
                minValue = each;
            }
        }

        return minValue;
    }

    public static LocalDateTime max(final LocalDateTime... times) {
        LocalDateTime maxValue = null;

        for (final LocalDateTime each : times) {
            if (each != null && (maxValue == null || maxValue.isBefore(each))) {
                maxValue = each;
            }
        }

        return maxValue;
    }
}
