/*
 * Keeps a limit value for each of a set of date-time spans and keeps the map keys free of
 * overlaps. It does this by splitting existing keys whenever a new span or a change crosses them.
 * Setting a value replaces the covered part of older spans, while the one-argument add and remove
 * move only the covered part's value down or up by one. getDateTimePeriods works from the spans
 * whose value is still above zero.
 */
package com.telnorio.t3series.fp.time;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Generic Limit 생성 및 조회할 수 있는 Wrapper Class.
 */
public class DateTimePeriodsLimit implements Serializable {

    private static final long serialVersionUID = 2644902639372726472L;

    private final String limitCode;
    private final Map<DateTimePeriod, Integer> dateTimePeriodLimitMap;

    public DateTimePeriodsLimit(String limitCode) {
        this.limitCode = limitCode;
        this.dateTimePeriodLimitMap = new HashMap<>();
    }

    public void addLimitValue(DateTimePeriod dateTimePeriod, int limitValue) {
        // The overlapping keys are copied into a list first, because the loop below removes and
        // puts map entries while it walks them.
        final List<DateTimePeriod> overlaps = dateTimePeriodLimitMap.keySet().stream()
                .filter(d -> d.isOverlap(dateTimePeriod)).collect(Collectors.toList());
        if (overlaps.isEmpty()) {
            dateTimePeriodLimitMap.put(dateTimePeriod, limitValue);
            return;
        }
        for (DateTimePeriod overlap : overlaps) {
            final int limit = dateTimePeriodLimitMap.get(overlap);
            dateTimePeriodLimitMap.remove(overlap);

            // Each old span keeps its value only on the pieces outside the new span. For example,
            // [08:00, 12:00)=3 set with [10:00, 11:00)=1 leaves [08:00, 10:00)=3, [10:00, 11:00)=1
            // and [11:00, 12:00)=3.
            final List<DateTimePeriod> remains = overlap.minus(dateTimePeriod);
            remains.forEach(r -> dateTimePeriodLimitMap.put(r, limit));
        }
        dateTimePeriodLimitMap.put(dateTimePeriod, limitValue);
    }

    public DateTimePeriods getDateTimePeriods(LocalDateTime start, LocalDateTime end) {
        final List<DateTimePeriod> dateTimePeriods = dateTimePeriodLimitMap.entrySet().stream()
                .filter(x -> x.getValue() > 0).map(Map.Entry::getKey).collect(Collectors.toList());

        final DateTimePeriods workableDateTimePeriods = new DateTimePeriods();
        dateTimePeriods.forEach(workableDateTimePeriods::add);

        // Starts from the requested start-to-end span and calls minus with the spans whose value
        // is above zero.
        final DateTimePeriods resultDateTimePeriods = new DateTimePeriods(new DateTimePeriod(start, end));
        resultDateTimePeriods.minus(workableDateTimePeriods);
        return resultDateTimePeriods;
    }

    public void addLimitValue(DateTimePeriod dateTimePeriod) {
        // Lowers the value by one on the covered part of each overlapping span; removeLimitValue
        // raises it by one the same way.
        this.changeLimitValue(dateTimePeriod, -1);
    }

    public void removeLimitValue(DateTimePeriod dateTimePeriod) {
        this.changeLimitValue(dateTimePeriod, 1);
    }

    protected void changeLimitValue(DateTimePeriod dateTimePeriod, int changedValue) {
        final List<DateTimePeriod> overlaps = dateTimePeriodLimitMap.keySet().stream()
                .filter(d -> d.isOverlap(dateTimePeriod)).collect(Collectors.toList());
        overlaps.forEach(overlap -> {
            final int limitValue = dateTimePeriodLimitMap.get(overlap);
            // An exact key match changes its value in place, without splitting.
            if (overlap.equals(dateTimePeriod)) {
                dateTimePeriodLimitMap.put(dateTimePeriod, limitValue + changedValue);
                return;
            }
            // The old key is removed before the intersection is put, because intersect returns the
            // old key itself when the requested span covers it.
            dateTimePeriodLimitMap.remove(overlap);
            final DateTimePeriod target = overlap.intersect(dateTimePeriod);
            // Only covered parts change: [08:00, 12:00)=2 with addLimitValue([10:00, 11:00))
            // becomes [10:00, 11:00)=1, and both outer pieces stay at 2. Parts of the requested
            // span not under any key are not added.
            dateTimePeriodLimitMap.put(target, limitValue + changedValue);
            overlap.minus(dateTimePeriod).forEach(remain -> dateTimePeriodLimitMap.put(remain, limitValue));
        });
    }

    @Override
    public String toString() {
        return this.limitCode;
    }

    public String getLimitCode() {
        return limitCode;
    }
}
