/*
 * Tracks a remaining quantity for each non-overlapping time section, lets callers draw it down,
 * and reports which sections still hold enough. setLimitedQuantity records each section in both
 * the live map and an initial snapshot. changeProfile subtracts from whichever section contains a
 * start time, and reset restores the snapshot. When the profile is unlimited, the section list
 * built by passing each limited section to minus on the full DateTimes.MIN to MAX span is also
 * merged into the result.
 */
package com.telnorio.t3series.fp.model;

import com.telnorio.t3series.fp.time.TimeSection;
import com.telnorio.t3series.fp.time.TimeSectionLists;
import com.telnorio.t3series.fp.util.DateTimes;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.Collections;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class LimitedProfile implements Serializable {
    private static final long serialVersionUID = -9202543428739238193L;
    /**
     * Both maps order sections by TimeSection's own ordering, and the neighbour lookups below rely
     * on that ordering.
     */
    private final SortedMap<TimeSection, Double> profile = new TreeMap<>();
    private final SortedMap<TimeSection, Double> initialLimitedProfile = new TreeMap<>();
    private final TimeSectionLists timeSectionLists = new TimeSectionLists(new TimeSection(DateTimes.MIN, DateTimes.MAX));

    private final boolean isUnlimited;

    public LimitedProfile(boolean isUnlimited) {
        this.isUnlimited = isUnlimited;
    }

    @Override
    public String toString() {
        return profile.toString();
    }

    /**
     * An overlapping section is refused with false and leaves all state unchanged.
     */
    public boolean setLimitedQuantity(TimeSection timeSection, double count) {
        if (isOverlap(timeSection)) {
            return false;
        }
        timeSectionLists.minus(timeSection);
        profile.put(timeSection, count);
        initialLimitedProfile.put(timeSection, count);
        return true;
    }

    /**
     * Checks for an exact key, the nearest lower section's end and the nearest higher section's
     * start. The comparisons are strict, so 08:00–10:00 and 10:00–12:00 only touch and do not
     * overlap.
     */
    private boolean isOverlap(TimeSection timeSection) {
        if (profile.containsKey(timeSection)) {
            return true;
        }
        SortedMap<TimeSection, Double> heads = profile.headMap(timeSection);
        if (!heads.isEmpty()) {
            TimeSection findTimeSection = heads.lastKey();
            if (findTimeSection != null) {
                if (findTimeSection.getEndDateTime().isAfter(timeSection.getStartDateTime())) {
                    return true;
                }
            }
        }
        SortedMap<TimeSection, Double> tails = profile.tailMap(timeSection);
        if (!tails.isEmpty()) {
            TimeSection findTimeSection = tails.firstKey();
            if (findTimeSection != null) {
                return findTimeSection.getStartDateTime().isBefore(timeSection.getEndDateTime());
            }
        }
        return false;
    }

    /**
     * Probes with a zero-length section at startDate: it tries the nearest section below first,
     * then the first section at or above. Whichever one contains startDate has count subtracted,
     * so 5 becomes 3 for a count of 2. No lower limit is applied, and false means no section
     * contains startDate.
     */
    public boolean changeProfile(TimeSection timeSection, double count) {
        LocalDateTime startDate = timeSection.getStartDateTime();
        SortedMap<TimeSection, Double> heads = profile.headMap(new TimeSection(startDate, startDate));
        if (heads.isEmpty()) {
            return findTimeSectionFromTailMap(startDate, count);
        } else {
            TimeSection findTimeSection = heads.lastKey();
            if (findTimeSection == null) {
                return findTimeSectionFromTailMap(startDate, count);
            }
            if (findTimeSection.contains(startDate)) {
                profile.put(findTimeSection, profile.get(findTimeSection) - count);
                return true;
            }
        }
        return findTimeSectionFromTailMap(startDate, count);
    }

    private boolean findTimeSectionFromTailMap(LocalDateTime startDate, double count) {
        SortedMap<TimeSection, Double> tails = profile.tailMap(new TimeSection(startDate, startDate));
        if (tails.isEmpty()) {
            return false;
        }
        TimeSection findTimeSection = tails.firstKey();
        if (findTimeSection == null) {
            return false;
        }
        if (findTimeSection.contains(startDate)) {
            profile.put(findTimeSection, profile.get(findTimeSection) - count);
            return true;
        }
        return false;
    }

    public TimeSectionLists getAvailableTimeSections(double count) {
        TimeSectionLists availableTimeSections = new TimeSectionLists();
        for (Map.Entry<TimeSection, Double> entry : profile.entrySet()) {
            // Remaining values are truncated to int first, so 2.9 remaining fails a request of
            // 2.5.
            int remainValue = entry.getValue().intValue();
            if (remainValue >= count) {
                availableTimeSections.addTimeSection(entry.getKey());
            }
        }
        if (isUnlimited) {
            availableTimeSections.union(timeSectionLists);
        }
        return availableTimeSections;
    }

    /**
     * Restores each section's remaining quantity from the snapshot; the unlimited section list is
     * not touched.
     */
    public void reset() {
        profile.clear();
        profile.putAll(initialLimitedProfile);
    }

    public SortedMap<TimeSection, Double> getInitialLimitedProfile() {
        return Collections.unmodifiableSortedMap(initialLimitedProfile);
    }
}
