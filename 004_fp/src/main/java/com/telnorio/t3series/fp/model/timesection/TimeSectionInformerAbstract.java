package com.telnorio.t3series.fp.model.timesection;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.planner.alloc.AvailableDateTime;
import com.telnorio.t3series.fp.time.TimeSection;
import com.telnorio.t3series.fp.time.TimeSectionLists;

import java.util.LinkedHashSet;
import java.util.NavigableSet;
import java.util.Set;

/**
 * Pass-through base class. Every hook returns its input instance unchanged, the checks return
 * true, and starting and ending sections come from the plan's initial sections. A subclass
 * overrides only the steps it narrows.
 */
public abstract class TimeSectionInformerAbstract implements TimeSectionInformer
{
	private static final long serialVersionUID = -4653045075524941355L;

	@Override
	public boolean equals(Object obj)
	{
		if (obj == null)
		{
			return false;
		}
		if (obj instanceof TimeSectionInformer == false)
		{
			return false;
		}
		// Equality ignores instance state and package. Any two informers whose keys match compare
		// equal.
		return this.getKey().equals(((TimeSectionInformer) obj).getKey());
	}

	@Override
	public int hashCode()
	{
		return this.getKey().hashCode();
	}

	@Override
	public String getKey()
	{
		// The key is the simple class name. Renaming a subclass changes its key, so extensions
		// registered under the old name stop being found.
		return this.getClass().getSimpleName();
	}

	@Override
	public TimeSectionLists getValidTimeSections(TimeSectionLists timeSections, TimeSectionDecisionParameter timeSectionDecisionParameter)
	{
		return timeSections;
	}

	@Override
	public TimeSectionLists getMoreValidTimeSections(TimeSectionLists timeSections, TimeSectionDecisionParameter timeSectionDecisionParameter)
	{
		return timeSections;
	}

	@Override
	public TimeSectionLists getWorkTimeSections(TimeSectionLists timeSections, TimeSectionDecisionParameter timeSectionDecisionParameter)
	{
		return timeSections;
	}

	@Override
	public TimeSectionLists getMoreWorkTimeSections(TimeSectionLists timeSections, TimeSectionDecisionParameter timeSectionDecisionParameter)
	{
		return timeSections;
	}

	@Override
	public TimeSectionLists getAdjustedTimeSections(TimeSectionLists timeSections, TimeSectionDecisionParameter timeSectionDecisionParameter)
	{
		return timeSections;
	}

	@Override
	public TimeSection getTailoredTimeSection(TimeSection timeSection, TimeSectionDecisionParameter timeSectionDecisionParameter)
	{
		return timeSection;
	}

	@Override
	public TimeSectionLists getStartingTimeSections(TimeSectionDecisionParameter timeSectionDecisionParameter, TimeSectionLists appliedTimeSections)
	{
		// There is no null check here. PARAMETER_ROOT_ACTIVITY must be set, because the next line
		// dereferences it. appliedTimeSections is not used.
		Object rootActivityObject = timeSectionDecisionParameter.getParameter("PARAMETER_ROOT_ACTIVITY");
		return ((Activity) rootActivityObject).getModelManager().makeInitialTimeSections();
	}

	@Override
	public TimeSectionLists getEndingTimeSections(TimeSectionDecisionParameter timeSectionDecisionParameter, TimeSectionLists appliedTimeSections)
	{
		// Same precondition as the starting case: PARAMETER_ROOT_ACTIVITY must be present.
		Object rootActivityObject = timeSectionDecisionParameter.getParameter("PARAMETER_ROOT_ACTIVITY");
		return ((Activity) rootActivityObject).getModelManager().makeInitialTimeSections();
	}

	@Override
	public boolean isAcceptable(TimeSection timeSection, TimeSectionDecisionParameter timeSectionDecisionParameter)
	{
		return true;
	}

	@Override
	public boolean isCapable(TimeSection timeSection, TimeSectionDecisionParameter timeSectionDecisionParameter, TimeSectionLists startTimeSections, TimeSectionLists endTimeSections, Set<AvailableDateTime> startingDateTimes, Set<AvailableDateTime> endaingDateTimes)
	{
		return true;
	}

	@Override
	public LinkedHashSet<TimeSection> makeDerivedTimeSections(LinkedHashSet<TimeSection> derivedTimeSections, TimeSectionDecisionParameter timeSectionDecisionParameter)
	{
		return derivedTimeSections;
	}

	/**
	 * modify a time section using extensions applied to this informer.
	 * This is meant to be used for modifying content of a time section just before it returns.
	 * For example, a time section can be reduced.
	 *
	 * @param timeSection
	 * @param timeSectionDecisionParameter
	 * @param level
	 * @param isWorkingTimeSection
	 * @return the modified time section
	 */
	public TimeSection modifyTimeSection(TimeSection timeSection, TimeSectionDecisionParameter timeSectionDecisionParameter, TimeSectionInformerStep level, boolean isWorkingTimeSection)
	{
		// Extensions run in the set's iteration order, and each one receives the previous one's
		// result. The loop does not stop when a result is null, so later extensions must accept
		// null.
		Set<TimeSectionInformerExtension> periodExtensionInformers = timeSectionDecisionParameter.getTimeSectionInformerExtension(this.getKey(), level);
		for (TimeSectionInformerExtension periodExtensionInformer : periodExtensionInformers)
		{
			timeSection = periodExtensionInformer.modifyTimeSection(timeSection, timeSectionDecisionParameter, isWorkingTimeSection);
		}
		return timeSection;
	}

	/**
	 * modify time sections using extensions applied to this informer.
	 * This is meant to be used for modifying content of time sections just before they return.
	 * For example, time sections can be reduced.
	 *
	 * @param timeSectionLists
	 * @param timeSectionDecisionParameter
	 * @param level
	 * @return the modified time sections
	 */
	public TimeSectionLists modifyTimeSections(TimeSectionLists timeSectionLists, TimeSectionDecisionParameter timeSectionDecisionParameter, TimeSectionInformerStep level)
	{
		// As above, extensions chain in order, and each one sees the lists returned by the one
		// before it.
		Set<TimeSectionInformerExtension> periodExtensionInformers = timeSectionDecisionParameter.getTimeSectionInformerExtension(this.getKey(), level);
		for (TimeSectionInformerExtension periodExtensionInformer : periodExtensionInformers)
		{
			timeSectionLists = periodExtensionInformer.modifyTimeSections(timeSectionLists, timeSectionDecisionParameter);
		}
		return timeSectionLists;
	}

	/**
	 * intersects each derived period with each target period.
	 *
	 * @param derivedPeriods
	 * @param targetPeriods
	 * @return the non-null intersections
	 */
	protected static LinkedHashSet<TimeSection> intersectDerivedPeriods(LinkedHashSet<TimeSection> derivedPeriods, NavigableSet<TimeSection> targetPeriods)
	{
		// The result keeps insertion order, derived period first and then target period. An equal
		// intersection is kept only once. For example, derived [8,12] with targets [9,10] and
		// [11,14] gives [9,10] and [11,12].
		LinkedHashSet<TimeSection> periodList = new LinkedHashSet<>();
		for (TimeSection derivedPeriod : derivedPeriods)
		{
			for (TimeSection targetPeriod : targetPeriods)
			{
				TimeSection intersection = derivedPeriod.getIntersection(targetPeriod);
				// A null result means the two periods do not overlap.
				if (intersection != null)
				{
					periodList.add(intersection);
				}
			}
		}
		return periodList;
	}
}
