/*
 * Contract for a resource's load: activities are added or removed, and the resulting occupied time
 * is exposed as DateTimePeriods.
 */
package com.telnorio.t3series.fp.planner.load;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.time.DateTimePeriods;

import java.util.List;

public interface ResourceLoad {
    void addActivity(Activity activity);
    void removeActivity(Activity activity);
    List<Activity> getActivities();
    DateTimePeriods getDateTimePeriods();
}
