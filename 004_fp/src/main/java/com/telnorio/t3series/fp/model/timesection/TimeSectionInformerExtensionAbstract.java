/*
 * Default extension whose two modify methods hand their input back unchanged, so a subclass
 * overrides only the adjustment it needs and still supplies getKey itself.
 */
package com.telnorio.t3series.fp.model.timesection;

import com.telnorio.t3series.fp.time.TimeSection;
import com.telnorio.t3series.fp.time.TimeSectionLists;

public abstract class TimeSectionInformerExtensionAbstract implements TimeSectionInformerExtension {

    @Override
    public TimeSection modifyTimeSection(TimeSection timeSection, TimeSectionDecisionParameter timeSectionDecisionParameter, boolean isWorkingTimeSection) {
        return timeSection;
    }

    @Override
    public TimeSectionLists modifyTimeSections(TimeSectionLists timeSectionLists, TimeSectionDecisionParameter timeSectionDecisionParameter) {
        return timeSectionLists;
    }

}
