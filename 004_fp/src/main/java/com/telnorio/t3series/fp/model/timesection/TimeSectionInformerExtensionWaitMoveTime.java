/*
 * In the LPST direction, pulls the end of a time section earlier so the root activity leaves room
 * for its move time and wait time. Move time is searched backward over the resource interface's
 * non-stop time sections, and wait time is then taken off as plain clock time. A section with no
 * room left becomes null. Other directions, or zero wait and move times, return the section
 * unchanged.
 */
package com.telnorio.t3series.fp.model.timesection;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.PlanPolicy;
import com.telnorio.t3series.fp.model.ResourceInterface;
import com.telnorio.t3series.fp.time.DivideType;
import com.telnorio.t3series.fp.time.TimeInterval;
import com.telnorio.t3series.fp.time.TimeSection;
import com.telnorio.t3series.fp.time.TimeSectionLists;
import com.telnorio.t3series.fp.util.DateTimes;

import java.time.LocalDateTime;

public class TimeSectionInformerExtensionWaitMoveTime extends TimeSectionInformerExtensionAbstract {

    public TimeSectionInformerExtensionWaitMoveTime() {
    }

    @Override
    public TimeSection modifyTimeSection(TimeSection timeSection, TimeSectionDecisionParameter timeSectionDecisionParameter, boolean isWorkingTimeSection) {

        Activity rootActivity = (Activity) timeSectionDecisionParameter.getParameter("PARAMETER_ROOT_ACTIVITY");
        PlanPolicy direction = (PlanPolicy) timeSectionDecisionParameter.getParameter("PARAMETER_SCHEDULE_DIRECTION");

        if (rootActivity == null || direction == null) {
            return timeSection;
        }

        LocalDateTime startDateTime = timeSection.getStartDateTime();
        LocalDateTime endDateTime = timeSection.getEndDateTime();

        ResourceInterface resourceInterface = rootActivity.getResourceInterface();

        if (direction.equals(PlanPolicy.LPST)) {

            TimeInterval maxWaitTimeInterval = rootActivity.getWaitTime();
            TimeInterval maxMoveTimeInterval = rootActivity.getMoveTime();

            if (maxWaitTimeInterval.getMillis() > 0 || maxMoveTimeInterval.getMillis() > 0) {

                long minTime = timeSection.getEndMillis();
                TimeSectionLists nonStopTimeSections = resourceInterface.getNonStopTimeSections();

                if (maxMoveTimeInterval.getMillis() > 0) {
                    // Searches backward from the section end for move-time milliseconds of
                    // non-stop time, with the section start passed as the limit; a null result
                    // drops the section.
                    LocalDateTime findDate = nonStopTimeSections.backwardDateTime(endDateTime, maxMoveTimeInterval.getMillis(), startDateTime, true, DivideType.Y);
                    if (findDate == null) {
                        return null;
                    }
                    minTime = DateTimes.asMillis(findDate);
                }

                if (maxWaitTimeInterval.getMillis() > 0) {
                    // For example, with no move time, a section ending at 17:00 and a two-hour
                    // wait time, the new end is 15:00; a section that started at 16:00 would then
                    // be dropped.
                    minTime -= maxWaitTimeInterval.getMillis();
                }

                if (minTime < DateTimes.asMillis(startDateTime)) {
                    return null;
                }

                return new TimeSection(startDateTime, DateTimes.asLocalDateTime(minTime));
            }

        }

        return timeSection;
    }

    @Override
    public String getKey() {
        return getClass().getSimpleName();
    }

}
