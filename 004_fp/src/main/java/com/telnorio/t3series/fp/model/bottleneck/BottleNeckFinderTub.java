/*
 * Keeps one shared registry, built eagerly, that maps fixed names to finder subclasses. The
 * finders differ only in how they value a single activity. A caller looks a finder up by name and
 * then calls findBottleNeckRoutes, which adds up those values for each route. The private
 * constructor fills the map once, and nothing in this class changes it afterwards.
 */
package com.telnorio.t3series.fp.model.bottleneck;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.WorkOrder;
import com.telnorio.t3series.fp.processor.util.BottleNeckFinder;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry of the named bottleneck finders: process time, wait before the activity (delay time),
 * both summed, and process time of the activities beginning within the order's find period from
 * its work start (no period: all activities).
 */
public class BottleNeckFinderTub {
    /**
     * Built during class initialization, so getInstance needs no locking or null check.
     */
    private static final BottleNeckFinderTub instance = new BottleNeckFinderTub();

    private final Map<String, BottleNeckFinderAbstract> entries = new HashMap<>();

    private BottleNeckFinderTub() {
        entries.put("BOTTLENECK_FINDER_PROCESS_TIME", new BottleNeckFinderAbstract() {
            @Override
            protected long getValue(WorkOrder workOrder, Activity activity) {
                return activity.getProcessTime().getMillis();
            }
        });
        entries.put("BOTTLENECK_FINDER_DELAY_TIME", new BottleNeckFinderAbstract() {
            @Override
            protected long getValue(WorkOrder workOrder, Activity activity) {
                return BottleNeckFinder.getWaitMillis(activity);
            }
        });
        entries.put("BOTTLENECK_FINDER_PROCESS_TIME_DELAY_TIME", new BottleNeckFinderAbstract() {
            @Override
            protected long getValue(WorkOrder workOrder, Activity activity) {
                return activity.getProcessTime().getMillis() + BottleNeckFinder.getWaitMillis(activity);
            }
        });
        entries.put("BOTTLENECK_FINDER_PROCESS_TIME_IN_PERIOD", new BottleNeckFinderAbstract() {
            @Override
            protected long getValue(WorkOrder workOrder, Activity activity) {
                int period = workOrder.getBottleNeckFindPeriodMins();
                // With a 60-minute period and a work start of 08:00, an activity that begins at
                // 08:59 counts its process time. One that begins at 09:00 or later scores 0, so it
                // adds nothing to its route. A zero or negative period skips this cut.
                if (period > 0 && !activity.getBeginDateTime().isBefore(workOrder.getWorkStartDateTime().plusMinutes(period)))
                    return 0;
                return activity.getProcessTime().getMillis();
            }
        });
    }

    public static BottleNeckFinderTub getInstance() {
        return instance;
    }

    /**
     * Returns null for a name that is not registered, as the map is a plain HashMap.
     */
    public BottleNeckFinderAbstract getBottleNeckFinderEntry(String name) {
        return entries.get(name);
    }
}
