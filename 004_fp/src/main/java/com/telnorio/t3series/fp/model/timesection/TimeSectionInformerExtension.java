/*
 * Contract for pluggable adjustments that reshape one time section or a whole list for a
 * scheduling decision, identified by a key.
 */
package com.telnorio.t3series.fp.model.timesection;

import com.telnorio.t3series.fp.time.TimeSection;
import com.telnorio.t3series.fp.time.TimeSectionLists;

import java.io.Serializable;

public interface TimeSectionInformerExtension extends Serializable {

    /**
     * The queue-time and wait/move-time implementations return null when no part of the section
     * survives.
     */
    public TimeSection modifyTimeSection(TimeSection timeSection, TimeSectionDecisionParameter timeSectionDecisionParameter, boolean isWorkingTimeSection);
    
    public TimeSectionLists modifyTimeSections(TimeSectionLists timeSectionLists, TimeSectionDecisionParameter timeSectionDecisionParameter);
    
    public String getKey();

}
