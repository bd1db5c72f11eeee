/*
 * Models a batch resource that installs a BatchActivitySet as its activity store, reports zero job
 * change time for every activity, and holds batch wait-hour settings. Adding accepts, without
 * storing, any activity that is not composing or is short. Splitting considers only non-empty
 * compositions that start before the plan end.
 */
package com.telnorio.t3series.fp.model;

import com.telnorio.t3series.fp.time.TimeInterval;

import java.util.HashSet;
import java.util.Set;

public class BatchResource extends Resource {

    private static final long serialVersionUID = -2955609250964031581L;

    private double batchMaximumWaitHour;
    private boolean isKeepBatchMaximumWaitHour;

    public BatchResource(String code, Stage stage, String name, TimeInterval defaultJobChangeTime, String description, String color, long displayOrder) {
        super(code, stage, name, defaultJobChangeTime, description, color, displayOrder);
        // Runs after the super constructor, so the batch set replaces whatever activity store
        // Resource set up.
        this.activities = new BatchActivitySet(this);
    }

    @Override
    public boolean isBatch() {
        return true;
    }

    @Override
    public TimeInterval getJobChangeTime(Activity act) {
        return TimeInterval.millis(0L);
    }        

    public void setBatchMaximumWaitHour(double batchMaximumWaitHour) {
        this.batchMaximumWaitHour = batchMaximumWaitHour;
    }

    public void setKeepBatchMaximumWaitHour(boolean hardConstraint)
    {
        this.isKeepBatchMaximumWaitHour = hardConstraint;
    }

    public boolean isKeepBatchMaximumWaitHour() {
        return isKeepBatchMaximumWaitHour;
    }

    @Override
    public boolean addActivity(Activity activity) {

        // Non-composing activities are not stored but still count as success.
        if (!activity.isComposingActivity()) {
            return true;
        }

        // Short activities are skipped the same way and also report true.
        if (activity.isShort()) {
            return true;
        }

        // Reports false only when the set returns -1, meaning a duplicate code or an activity the
        // comparator ranks equal to one already stored.
        return this.activities.addActivity(activity) != -1;
    }

    @Override
    public void removeActivity(Activity activity) {
        // The set's boolean result is dropped, so callers cannot tell whether anything was
        // removed.
        this.activities.removeActivity(activity);
    }

    @Override
    Set<Activity> getSplitableActivities(Set<Activity> activitySet) {
        Set<Activity> splitableActivities = new HashSet<>();
        for (Activity activity : activitySet) {
            // Short-circuit || means the ActivityComposition cast is reached only after the null,
            // composing, blocker and plan-end checks have all passed.
            if (activity == null ||  !activity.isComposingActivity() || activity.isCapacityBlocker() 
            || activity.getStartDateTime().isAfter(this.getModelManager().getPlanEndDateTime()) || ((ActivityComposition)activity).getComposedActivities().isEmpty()) {
                continue;
            }
            splitableActivities.add(activity);
        }
        return splitableActivities;
    }        

    public double getBatchFullRate() {
        // A fixed value that does not depend on the wait-hour settings.
        return 0.9;
    }

    public double getBatchMaximumWaitHour() {
        return batchMaximumWaitHour;
    }

}
