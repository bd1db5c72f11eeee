/*
 * Declares the contract for objects that hold a set of TimeSectionInformer instances and answer
 * time-section questions for planning. Most queries take a TimeSectionLists or a single
 * TimeSection plus a TimeSectionDecisionParameter and return a reduced or adjusted result.
 * isAcceptable and isCapable answer yes or no instead. Extension informers are attached
 * separately, keyed by a populate id and an informer step.
 */
package com.telnorio.t3series.fp.model.timesection;

import com.telnorio.t3series.fp.model.InformerHolderModelAbstract;
import com.telnorio.t3series.fp.planner.alloc.AvailableDateTime;
import com.telnorio.t3series.fp.time.TimeSection;
import com.telnorio.t3series.fp.time.TimeSectionLists;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public interface TimeSectionInformerHolder {
	public Collection<TimeSectionInformer> getTimeSectionInformers();
	public void setTimeSectionInformerList(Collection<TimeSectionInformer> timeSectionInformerList);
	public void addTimeSectionInformer(TimeSectionInformer timeSectionInformer);
	public void clearTimeSectionInformers();
	public void removeTimeSectionInformer(TimeSectionInformer timeSectionInformer);
	public boolean hasTimeSectionInformer(TimeSectionInformer timeSectionInformer);
	
	
	// activity
	public TimeSectionLists getValidTimeSections(TimeSectionLists givenValidTimeSections, TimeSectionDecisionParameter timeSectionDecisionParameter);
	/**
	 * Each get/getMore pair has the same shape: the plain variant receives the given sections and
	 * the More variant receives the current ones, both returning a TimeSectionLists.
	 */
	public TimeSectionLists getMoreValidTimeSections(TimeSectionLists currentValidTimeSections, TimeSectionDecisionParameter timeSectionDecisionParameter);
	public TimeSectionLists getWorkTimeSections(TimeSectionLists givenWorkTimeSections, TimeSectionDecisionParameter timeSectionDecisionParameter);
	public TimeSectionLists getMoreWorkTimeSections(TimeSectionLists currentWorkTimeSections, TimeSectionDecisionParameter timeSectionDecisionParameter);
	public TimeSection getTailoredTimeSection(TimeSection candidateTimeSection, TimeSectionDecisionParameter timeSectionDecisionParameter);
	public TimeSectionLists getAdjustedTimeSections(TimeSectionLists candidateTimeSections, TimeSectionDecisionParameter timeSectionDecisionParameter);
	/**
	 * Takes and returns a LinkedHashSet rather than a TimeSectionLists, so callers get sections in
	 * insertion order with duplicates removed by TimeSection equality.
	 */
	public LinkedHashSet<TimeSection> makeDerivedTimeSections(LinkedHashSet<TimeSection> resultTimeSections, TimeSectionDecisionParameter timeSectionDecisionParameter);
	/**
	 * Unlike the methods above, the decision parameter comes first here and in
	 * getEndingTimeSections.
	 */
	public TimeSectionLists getStartingTimeSections(TimeSectionDecisionParameter timeSectionDecisionParameter, TimeSectionLists appliedTimeSections);
	public TimeSectionLists getEndingTimeSections(TimeSectionDecisionParameter timeSectionDecisionParameter, TimeSectionLists appliedTimeSections);
	public boolean isAcceptable(TimeSection candidateTimeSection, TimeSectionDecisionParameter timeSectionDecisionParameter);
	
	/**
	 * Receives the starting and ending lists as arguments, of the same type that
	 * getStartingTimeSections and getEndingTimeSections return, plus the available date-times for
	 * start and end.
	 */
	public boolean isCapable(TimeSection valid, TimeSectionDecisionParameter timeSectionDecisionParameter,
			TimeSectionLists startingTimeSections, TimeSectionLists endingTimeSections, Set<AvailableDateTime> startAvailableDateTimes, Set<AvailableDateTime> endAvailableDateTimes);
	
	public void addTimeSectionExtensionInformer(TimeSectionInformerExtension timeSectionInformerExtension, String populateId, TimeSectionInformer.TimeSectionInformerStep type);
	/**
	 * Takes the same three arguments as addTimeSectionExtensionInformer: extension, populate id
	 * and step.
	 */
	public void removeTimeSectionExtensionInformer(TimeSectionInformerExtension timeSectionInformerExtension,String populateId, TimeSectionInformer.TimeSectionInformerStep type);

	public InformerHolderModelAbstract.TimeSectionInformerExtensionHolder getTimeSectionInformerExtensionHolder();

}
