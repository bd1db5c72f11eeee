/*
 * Splits a date range into calendar buckets and names each bucket with a formatted header. init
 * stores the range, computes baseDate, then builds the ordered header list and a
 * header-to-date-range map, so the range getters need init to have run first. getHeader chooses
 * day, week or month formatting by constant, and the variable kinds switch granularity at
 * baseDate. Each enum constant is a single instance, so calling init on a constant replaces the
 * state that every user of that constant sees.
 */
package com.telnorio.t3series.util;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.Builder;
import lombok.Data;

/**
 * Bucket(Day, Week, Month)별로 제공되는 기능들
 */
public enum Bucket {
    /** Day Bucket */
    BUCKET_DAY,
    /** Week Bucket */
    BUCKET_WEEK,
    /** Month Bucket */
    BUCKET_MONTH,
    /** Variable Day Bucket */
    BUCKET_VARIABLE_DAY,
    /** Variable Week Bucket */
    BUCKET_VARIABLE_WEEK,
    NULL;

    private final static String PATTERN_DAY            = "yyyy-MM-dd";
    private final static String PATTERN_WEEK           = "yyyy-MM-dd\n'W'ww";
    private final static String PATTERN_MONTH          = "yyyy-MM-01\n'M'MM";

    private List<String> headers;
    private LocalDate startDate;
    private LocalDate endDate;
    private LocalDate baseDate;
    private DayOfWeek dayOfWeek;

    private Map<String, HeaderDate> headerDates;

    Bucket() {
        dayOfWeek = DayOfWeek.MONDAY;
    }

    /**
     * Matches the exact constant name, case-sensitively; any other string, including null, yields
     * NULL.
     */
    public static Bucket getBucket(String type) {
        for(Bucket bucket : Bucket.values()) {
            if(bucket.toString().equals(type)) {
                return bucket;
            }
        }
        return NULL;
    }



    public void init(LocalDate sDate, LocalDate eDate) {
        startDate = sDate;
        endDate = eDate;
        // baseDate must be set before setHeaders, because getHeader consults it for the variable
        // kinds.
        setBaseDate();
        setHeaders();
    }

    private void setBaseDate() {
        // For BUCKET_DAY, BUCKET_WEEK and BUCKET_MONTH, baseDate simply stays endDate.
        baseDate = endDate;
        if( equals(BUCKET_VARIABLE_DAY) ) {
            // For a Wednesday start, start+16 is a Friday, and moving to the Monday of that week
            // gives start+12: days before it get daily headers and later days get weekly headers.
            baseDate = startDate.plusDays(16).with(dayOfWeek);
        } else if ( equals(BUCKET_VARIABLE_WEEK) ) {
            // Start plus six weeks, then the first day of the following month: weeks before it,
            // months from it.
            LocalDate weekDay = startDate.plusWeeks(6);
            baseDate = LocalDate.of(weekDay.plusMonths(1).getYear(), weekDay.plusMonths(1).getMonth(), 1);
        }

        if ( baseDate.isAfter(endDate) ) baseDate = endDate;
    }

    private void setHeaders() {
        Set<String> mergeHeaders = new LinkedHashSet<>();
        String beforHeaderString ="";
        LocalDate fromDate = null, toDate = null;

        headerDates = new HashMap<>();

        // endDate is exclusive, and runs of consecutive days sharing a header become one from/to
        // range. If startDate is not before endDate, the loop never runs and only an entry for the
        // empty header, with a null fromDate, is stored.
        for(LocalDate date = startDate; date.isBefore(endDate); date = date.plusDays(1)) {
            if(date.equals(startDate))
                fromDate = date;

            String headerString = getHeader(date);

            if(!headerString.equals(beforHeaderString)) {
                // On the first day toDate stays null, so nothing is stored; each later header
                // change closes the previous run at the day before.
                if(!date.equals(startDate))
                    toDate = date.minusDays(1);

                if(toDate != null) {
                    headerDates.put(beforHeaderString, HeaderDate.builder().fromDate(fromDate).toDate(toDate).build());
                    fromDate = date;
                }

                beforHeaderString = headerString;
            }

            mergeHeaders.add(getHeader(date));
        }

        // The final run is closed at the last day inside the range.
        toDate = endDate.minusDays(1);
        headerDates.put(beforHeaderString, HeaderDate.builder().fromDate(fromDate).toDate(toDate).build());

        headers = new ArrayList<>(mergeHeaders);
    }

    public String getPatternDay() {
        return PATTERN_DAY;
    }

    public String getPatternWeek() {
        return PATTERN_WEEK;
    }

    public String getPatternMonth() {
        return PATTERN_MONTH;
    }

    public LocalDate getStartDate() {
        return startDate;
    }

    public LocalDate getEndDate() {
        return endDate;
    }

    public LocalDate getBaseDate() {
        return baseDate;
    }

    public List<String> getHeaders() {
        return headers;
    }

    public int getHeaderIndex(String header) {
        return headers.indexOf(header);
    }

    public LocalDate getFromDate(String header) {
        return headerDates.get(header) == null ? null : headerDates.get(header).getFromDate();
    }

    public LocalDate getToDate(String header) {
        return headerDates.get(header) == null ? null : headerDates.get(header).getToDate();
    }

    public String getHeader(LocalDate localDate) {
        switch ( this ) {
            case BUCKET_WEEK:
                // Week headers show the Monday of the date's week plus a week number that follows
                // the default locale's week rules.
                localDate = localDate.with(dayOfWeek);
                return localDate.format(DateTimeFormatter.ofPattern(PATTERN_WEEK));
            case BUCKET_MONTH:
                // The "-01" in the month pattern is literal text, so every date of a month gives
                // the same header.
                return localDate.format(DateTimeFormatter.ofPattern(PATTERN_MONTH));
            case BUCKET_VARIABLE_DAY :
                if( localDate.isBefore(baseDate) ) {
                    return localDate.format(DateTimeFormatter.ofPattern(PATTERN_DAY));
                } else {
                    localDate = localDate.with(dayOfWeek);
                    return localDate.format(DateTimeFormatter.ofPattern(PATTERN_WEEK));
                }
            case BUCKET_VARIABLE_WEEK :
                if( localDate.isBefore(baseDate) ) {
                    localDate = localDate.with(dayOfWeek);
                    return localDate.format(DateTimeFormatter.ofPattern(PATTERN_WEEK));
                } else {
                    return localDate.format(DateTimeFormatter.ofPattern(PATTERN_MONTH));
                }
            case BUCKET_DAY:
            default:
                return localDate.format(DateTimeFormatter.ofPattern(PATTERN_DAY));
        }
    }

    public Map<String, Integer> getHeaderGroups() {
        Map<String, Integer> result = new HashMap<>();
        for(int i = 0; i < headers.size(); i++) {
            result.put(headers.get(i), i);
        }
        return result;
    }

    public Map<String, Integer> getHeaderGroups(int bucketSize) {
        Map<String, Integer> result = new HashMap<>();
        int group=0;
        for(int i = 0; i < headers.size(); i++) {
            // Groups are 1-based: with bucketSize 3, indices 0-2 map to 1 and indices 3-5 map to
            // 2. A bucketSize of 0 throws ArithmeticException once a second header exists.
            if ( i == 0 || i % bucketSize == 0 ) {
                group++;
            }
            result.put(headers.get(i), group);
        }
        return result;
    }

    @Data
    @Builder
    private static class HeaderDate {
        LocalDate fromDate, toDate;

    }
}
