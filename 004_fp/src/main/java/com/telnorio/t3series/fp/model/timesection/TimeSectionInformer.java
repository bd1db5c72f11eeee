package com.telnorio.t3series.fp.model.timesection;

import com.telnorio.t3series.fp.planner.alloc.AvailableDateTime;
import com.telnorio.t3series.fp.time.TimeSection;
import com.telnorio.t3series.fp.time.TimeSectionLists;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Contract for one link in a chain of time-section filters. Each hook receives the sections
 * produced so far and returns the sections to pass on. Implementations must be Serializable.
 */
public interface TimeSectionInformer extends Serializable
{
	/**
	 * Step in the chain. TimeSectionInformerAbstract uses it together with getKey() to look up the
	 * extensions to run at that step.
	 */
	public static enum TimeSectionInformerStep
	{
		VALID, MORE_VALID, WORKABLE, MORE_WORKABLE, STARTING, ENDING, TAILORED, DERIVED
	}

	/**
	 * it is called to get valid time sections
	 *
	 * @param timeSections   offered time sections
	 * @param timeSectionDecisionParameter
	 * @return valid time sections
	 */
	public TimeSectionLists getValidTimeSections(TimeSectionLists timeSections, TimeSectionDecisionParameter timeSectionDecisionParameter);
	/**
	 * this is called to further modify valid time sections 
	 *
	 * @param timeSections
	 * @param timeSectionDecisionParameter
	 * @return returns the modified list of time sections
	 */
	public TimeSectionLists getMoreValidTimeSections(TimeSectionLists timeSections, TimeSectionDecisionParameter timeSectionDecisionParameter);
	/**
	 * it is called to get workable time sections
	 *
	 * @param timeSections
	 * @param timeSectionDecisionParameter
	 * @return returns the modified list of time sections
	 */
	public TimeSectionLists getWorkTimeSections(TimeSectionLists timeSections, TimeSectionDecisionParameter timeSectionDecisionParameter);
	/**
	 * it is called to further modify workable list of time sections
	 *
	 * @param timeSections
	 * @param timeSectionDecisionParameter
	 * @return returns the modified list of time sections
	 */
	public TimeSectionLists getMoreWorkTimeSections(TimeSectionLists timeSections, TimeSectionDecisionParameter timeSectionDecisionParameter);
	/**
	 * it changes time sections by adding/removing candidate time sections.
	 *
	 * @param offeredTimeSections
	 * @param timeSectionDecisionParameter
	 */
	public TimeSectionLists getAdjustedTimeSections(TimeSectionLists offeredTimeSections, TimeSectionDecisionParameter timeSectionDecisionParameter);
	/**
	 * it is called to get a tailored time section 
	 *
	 * @param timeSection candidate time section
	 * @param timeSectionDecisionParameter
	 * @return tailored time section
	 */
	public TimeSection getTailoredTimeSection(TimeSection timeSection, TimeSectionDecisionParameter timeSectionDecisionParameter);
	/**
	 * Returns the set of derived sections. The default in TimeSectionInformerAbstract hands back
	 * the offered set as it is.
	 */
	public LinkedHashSet<TimeSection> makeDerivedTimeSections(LinkedHashSet<TimeSection> offeredSet, TimeSectionDecisionParameter timeSectionDecisionParameter);
	/**
	 * it is called to modify starting time sections
	 *
	 * @param timeSectionDecisionParameter
	 * @param appliedTimeSections
	 * @return modified starting time sections
	 */
	public TimeSectionLists getStartingTimeSections(TimeSectionDecisionParameter timeSectionDecisionParameter, TimeSectionLists appliedTimeSections);
	/**
	 * it is called to modify ending time sections
	 *
	 * @param timeSectionDecisionParameter
	 * @param appliedTimeSections
	 * @return modified ending time sections
	 */
	public TimeSectionLists getEndingTimeSections(TimeSectionDecisionParameter timeSectionDecisionParameter, TimeSectionLists appliedTimeSections);

	/**
	 * The TimeSectionInformerAbstract default accepts every section.
	 */
	public boolean isAcceptable(TimeSection timeSection, TimeSectionDecisionParameter timeSectionDecisionParameter);
	/**
	 * The TimeSectionInformerAbstract default reports every section as capable, whatever the
	 * starting and ending limits are.
	 */
	public boolean isCapable(TimeSection timeSection, TimeSectionDecisionParameter timeSectionDecisionParameter, TimeSectionLists startingTimeSections, TimeSectionLists endingTimeSections, Set<AvailableDateTime> additionalStartingTime, Set<AvailableDateTime> additionalEndingTime);

	/**
	 * Two TimeSectionInformerAbstract instances are equal when their keys are equal. The key also
	 * selects which extensions apply.
	 */
	public String getKey();
}
