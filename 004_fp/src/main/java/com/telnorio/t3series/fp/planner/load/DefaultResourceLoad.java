/*
 * Tracks a resource's occupied time as DateTimePeriods. The resource's stop-time sections are
 * registered once at construction, and activities are then added or removed as periods spanning
 * their start and end date-times.
 */
package com.telnorio.t3series.fp.planner.load;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.Resource;
import com.telnorio.t3series.fp.time.DateTimePeriod;
import com.telnorio.t3series.fp.time.DateTimePeriods;

import java.time.LocalDateTime;
import java.util.Collections;
import java.util.List;

public class DefaultResourceLoad implements ResourceLoad {
    private final DateTimePeriods dateTimePeriods;

    public DefaultResourceLoad(LocalDateTime start, LocalDateTime end, Resource resource) {
        dateTimePeriods = new DateTimePeriods();
        // Each stop-time section goes in through addImmutability rather than add, so it is
        // registered by a different call than the activity periods added later.
        resource.getStopTimeSections()
                .getTimeSections().forEach(t -> dateTimePeriods.addImmutability(new DateTimePeriod(t.getStartDateTime(), t.getEndDateTime())));
    }

    @Override
    public void addActivity(Activity activity) {
        dateTimePeriods.add(new DateTimePeriod(activity.getStartDateTime(), activity.getEndDateTime()));
    }

    @Override
    public void removeActivity(Activity activity) {
        // A fresh period is built from the activity's times, so what gets removed depends on how
        // DateTimePeriods matches an equal period.
        dateTimePeriods.remove(new DateTimePeriod(activity.getStartDateTime(), activity.getEndDateTime()));
    }

    @Override
    public List<Activity> getActivities() {
        return Collections.emptyList();
    }

    @Override
    public DateTimePeriods getDateTimePeriods() {
        return dateTimePeriods;
    }
}
