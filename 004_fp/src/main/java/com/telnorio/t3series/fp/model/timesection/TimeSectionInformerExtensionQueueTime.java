/*
 * Delays the usable part of time sections by the root activity's queue time. The single-section
 * hook does this only in the EPST direction. modifyTimeSections applies the delay to every section
 * whatever the direction and drops the sections that no longer fit. Both return their input
 * unchanged when the queue time is zero.
 */
package com.telnorio.t3series.fp.model.timesection;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.PlanPolicy;
import com.telnorio.t3series.fp.time.TimeInterval;
import com.telnorio.t3series.fp.time.TimeSection;
import com.telnorio.t3series.fp.time.TimeSectionLists;

import java.time.LocalDateTime;

public class TimeSectionInformerExtensionQueueTime extends TimeSectionInformerExtensionAbstract {

    private static final long serialVersionUID = -7049974525168503990L;

    public TimeSectionInformerExtensionQueueTime() {
    }

    @Override
    public TimeSection modifyTimeSection(TimeSection timeSection, TimeSectionDecisionParameter timeSectionDecisionParameter, boolean isWorkingTimeSection) {

        Activity rootActivity = (Activity) timeSectionDecisionParameter.getParameter("PARAMETER_ROOT_ACTIVITY");
        PlanPolicy direction = (PlanPolicy) timeSectionDecisionParameter.getParameter("PARAMETER_SCHEDULE_DIRECTION");

        if (rootActivity == null || direction == null) {
            return timeSection;
        }

        long queueTime = rootActivity.getQueueTime().getMillis();
        if (queueTime == 0) {
            return timeSection;
        }

        if (direction.equals(PlanPolicy.EPST)) {
            timeSection = modify(timeSection, queueTime, rootActivity);
        }

        return timeSection;
    }

    /**
     * Moves the start to one queue time after the later of the section start and the plan start,
     * and keeps the end. With a section from 08:00 to 12:00, a plan start of 09:00 and a 30-minute
     * queue time, the result runs from 09:30 to 12:00. A five-hour queue time gives 14:00, which
     * is past the end, so null is returned.
     */
    private TimeSection modify(TimeSection timeSection, long queueTime, Activity rootActivity) {

        if (queueTime > 0) {

            LocalDateTime planStartDateTime = rootActivity.getModelManager().getPlanStartDateTime();

            LocalDateTime startDateTime = timeSection.getStartDateTime();
            if (startDateTime.isBefore(planStartDateTime)) {
                startDateTime = planStartDateTime;
            }

            LocalDateTime operationStartDateTime = TimeInterval.millis(queueTime).afterDateTime(startDateTime);

            LocalDateTime endDateTime = timeSection.getEndDateTime();
            // A shifted start equal to the end is kept as a zero-length section.
            if (operationStartDateTime.isAfter(endDateTime)) {
                return null;
            }

            return new TimeSection(operationStartDateTime, endDateTime);

        } else {
            // Negative queue times fall through here unchanged.
            return timeSection;
        }

    }

    @Override
    public TimeSectionLists modifyTimeSections(TimeSectionLists timeSectionLists, TimeSectionDecisionParameter timeSectionDecisionParameter) {

        Activity rootActivity = (Activity) timeSectionDecisionParameter.getParameter("PARAMETER_ROOT_ACTIVITY");
        if (rootActivity == null) {
            return timeSectionLists;
        }

        long time = rootActivity.getQueueTime().getMillis();
        if (time == 0) {
            return timeSectionLists;
        }

        // Built as a new list, so the caller's list is left as it was.
        TimeSectionLists temp = new TimeSectionLists();
        for (TimeSection timeSection : timeSectionLists.getTimeSections()) {
            TimeSection timeSection2 = modify(timeSection, time, rootActivity);

            if (timeSection2 != null) {
                temp.addTimeSectionAbsolutely(timeSection2);
            }
        }

        return temp;
    }

    @Override
    public String getKey() {
        return getClass().getSimpleName();
    }

}
