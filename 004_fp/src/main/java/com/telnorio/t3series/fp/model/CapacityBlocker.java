/*
 * An Activity that holds a span of time on a resource without acting as a real operation. The
 * constructor passes a fixed id, no work order or route, a zero-minute process time and zero
 * quantity, then sets the activity start and end directly. Each overridden predicate returns false
 * except isCapacityBlocker, which returns true. The stock, descendant, date-arrangement and import
 * hooks are empty, so a blocker never takes part in allocation or rescheduling.
 */
package com.telnorio.t3series.fp.model;

import com.telnorio.t3series.fp.time.TimeInterval;

import java.time.LocalDateTime;

public class CapacityBlocker extends Activity {
    public CapacityBlocker(ResourceInterface resourceInterface, LocalDateTime startDateTime,
            LocalDateTime endDateTime) {
        // The id is Integer.MAX_VALUE - 1L (2147483646, as a long). The end date is not passed to
        // super; only the start and a zero interval are.
        super(Integer.MAX_VALUE - 1L, null, null, resourceInterface, startDateTime, TimeInterval.minutes(0L), 0);

        // The start and end are set explicitly because the super call gets only the start and a
        // zero-length process time, so the blocker's real span comes from these two setters.
        setActivityStartDateTime(startDateTime);
        setActivityEndDateTime(endDateTime);
    }

    @Override
    void reallocateStock(boolean forward, boolean isEventBased) {}

    /**
     * Reports itself as inactive.
     */
    @Override
    public boolean active() {
        return false;
    }

    /**
     * An empty detach means a blocker keeps its place when other code detaches activities.
     */
    @Override
    public void detach() {}

    @Override
    public boolean isShort() {
        return false;
    }

    @Override
    public boolean isFixedActivity() {
        return false;
    }

    @Override
    public void activateDescendant(ItemConsumer consumer) {}

    @Override
    public void disableDescendant(ItemConsumer consumer) {}

    @Override
    public void arrangeEndDateTime() {}

    /**
     * Date arrangement does nothing, so the span set in the constructor never shifts.
     */
    @Override
    public void arrangeStartDateTime() {}

    @Override
    public void removeDescendant(ModelManager mm) {}

    @Override
    protected void importActivity(Activity refAct) {}

    @Override
    public boolean isComposedActivity() {
        return false;
    }

    @Override
    public boolean isComposingActivity() {
        return false;
    }

    @Override
    public boolean isConsiderable() {
        return false;
    }

    @Override
    public boolean isExecutedActivity() {
        return false;
    }

    @Override
    public boolean isResourceFixed() {
        return false;
    }

    @Override
    public boolean isExistProducingItemAttribute(String itemCode) {
        return false;
    }

    @Override
    public boolean isExistRequiredItemAttribute(String itemCode) {
        return false;
    }

    @Override
    public boolean isFixRoutePossibleStartTime() {
        return false;
    }

    @Override
    public boolean isFixRoutePossibleStartTime(Route currentRoute) {
        return false;
    }
    @Override
    public boolean isRouteFixed() {
        return false;
    }

    @Override
    public boolean isAllFixed() {
        return false;
    }

    /**
     * This is the only predicate here that returns true.
     */
    @Override
    public boolean isCapacityBlocker() {
        return true;
    }
}
