/*
 * Narrows the time sections in which an activity may run or start on a resource interface to that
 * interface's non-stop calendar time. The divide type comes from a route's Bor for the resource
 * code and work order, or from a Bor parameter, and it decides whether a calendar limit applies.
 * Batch scheduling removes each member resource's stop sections. The nested simulation informer
 * must be prepared before its next-section calls, because prepare sets the no-space flag that
 * those calls read and installs the iterators they walk; clean clears that flag.
 */
package com.telnorio.t3series.fp.model.timesection;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.ActivityComposition;
import com.telnorio.t3series.fp.model.Bor;
import com.telnorio.t3series.fp.model.Model;
import com.telnorio.t3series.fp.model.Resource;
import com.telnorio.t3series.fp.model.ResourceInterface;
import com.telnorio.t3series.fp.model.Route;
import com.telnorio.t3series.fp.model.WorkOrder;
import com.telnorio.t3series.fp.model.ebp.SelectData;
import com.telnorio.t3series.fp.model.ebp.SimulationInformer;
import com.telnorio.t3series.fp.model.ebp.SimulationInformerAbstract;
import com.telnorio.t3series.fp.model.ebp.SimulationInformerHolder;
import com.telnorio.t3series.fp.model.ebp.SimulationInformerProvider;
import com.telnorio.t3series.fp.time.DivideType;
import com.telnorio.t3series.fp.time.TimeInterval;
import com.telnorio.t3series.fp.time.TimeSection;
import com.telnorio.t3series.fp.time.TimeSectionLists;

import java.time.LocalDateTime;
import java.util.Iterator;
import java.util.NavigableSet;

/**
 * 자원의 비가동시간을 고려
 */
public class TimeSectionInformerResourceCalendar extends TimeSectionInformerAbstract
		implements BatchTimeSectionInformer, BatchTimeSectionInformer.BatchTimeSectionInformerTypeEpstOnStarting,
		SimulationInformerProvider {

	private static final long serialVersionUID = -2485333128971658831L;

	@Override
	public TimeSectionLists getMoreWorkTimeSections(TimeSectionLists sections,
			TimeSectionDecisionParameter timeSectionDecisionParameter) {

		Object myResInterfaceObj = timeSectionDecisionParameter
				.getParameter("PARAMETER_RESOURCE_INTERFACE");
		Object routeObj = timeSectionDecisionParameter.getParameter("PARAMETER_ROUTE");
		Object woObj = timeSectionDecisionParameter.getParameter("PARAMETER_WORK_ORDER");

		// All three parameters are needed to find the Bor, so if any is missing the calendar is
		// not applied and the sections come back unchanged.
		if (myResInterfaceObj == null || routeObj == null || woObj == null) {
			return sections;
		}

		ResourceInterface resourceInterface = (ResourceInterface) myResInterfaceObj;

		Route route = (Route) routeObj;
		WorkOrder wo = (WorkOrder) woObj;

		DivideType divideType = route.getBor(resourceInterface.getCode(), wo).getDivideType();

		if (divideType == DivideType.I || divideType == DivideType.Y) {
			return sections;
		}

		// The result of intersection is not assigned, so sections is narrowed by the call itself
		// before modifyTimeSections runs the MORE_WORKABLE step on it.
		TimeSectionLists nonStopTimeSections = ((ResourceInterface) myResInterfaceObj).getNonStopTimeSections();// 해당
																													// resInterface에
																													// 소속된
																													// 자원을
																													// Union...
		sections.intersection(nonStopTimeSections);

		sections = modifyTimeSections(sections, timeSectionDecisionParameter,
				TimeSectionInformer.TimeSectionInformerStep.MORE_WORKABLE);

		return sections;
	}

	@Override
	public TimeSectionLists getStartingTimeSections(TimeSectionDecisionParameter timeSectionDecisionParameter,
			TimeSectionLists appliedTimeSections) {

		ResourceInterface resourceInterface = (ResourceInterface) timeSectionDecisionParameter
				.getParameter("PARAMETER_RESOURCE_INTERFACE");
		Object routeObj = timeSectionDecisionParameter.getParameter("PARAMETER_ROUTE");
		Object woObj = timeSectionDecisionParameter.getParameter("PARAMETER_WORK_ORDER");

		// Only the resource interface is null-checked here; without it the universal set is
		// returned, which places no limit on starting times.
		if (resourceInterface == null) {
			return TimeSectionLists.makeUniversalSet();
		}

		Route route = (Route) routeObj;
		WorkOrder wo = (WorkOrder) woObj;

		DivideType divideType = route.getBor(resourceInterface.getCode(), wo).getDivideType();
		// Divide type N puts no limit on starting times.
		if (divideType == DivideType.N) {
			return TimeSectionLists.makeUniversalSet();
		}

		// The two flags are passed by index 0 and 1 into getNonStopTimeSections and decide how the
		// non-stop sections are built for this divide type.
		boolean[] nonstopInclusiveInfo = DivideType.getNonstopInclusiveInfo(divideType);

		// 해당 resInterface에 소속된 자원을 Union...
		TimeSectionLists nonStopTimeSections = resourceInterface
				.getNonStopTimeSections(nonstopInclusiveInfo[0], nonstopInclusiveInfo[1]);

		nonStopTimeSections = modifyTimeSections(nonStopTimeSections, timeSectionDecisionParameter,
				TimeSectionInformer.TimeSectionInformerStep.STARTING);
		return nonStopTimeSections;
	}

	/**
	 * Batch starting sections get no calendar limit; the calendar is applied only through
	 * getBatchAvailableTimeSections.
	 */
	@Override
	public TimeSectionLists getBatchStartingTimeSections(TimeSectionLists sections, Activity rootActivity,
			ResourceInterface resourceInterface, TimeInterval processTime, ActivityComposition composingActivity) {
		return sections;
	}

	@Override
	public TimeSectionLists getBatchAvailableTimeSections(TimeSectionLists sections, Activity rootActivity,
			ResourceInterface resourceInterface, TimeInterval processTime, ActivityComposition composingActivity) {
		// Each member resource's stop sections are subtracted in turn, so time stopped on any one
		// resource becomes unavailable; an interface with no resources leaves sections unchanged.
		for (Resource res : resourceInterface.getResources()) {
			sections.minus(res.getStopTimeSections());
		}
		return sections;
	}

	@Override
	public SimulationInformer makeSimulationInformer(SimulationInformerHolder simulationInformerHolder) {
		return new SimulationInformerResourceCalendar(simulationInformerHolder);
	}

	/**
	 * Built for one resource interface, which is the holder it was made from, and it answers only
	 * for that interface.
	 */
	static class SimulationInformerResourceCalendar extends SimulationInformerAbstract {

		private final ResourceInterface resourceInterface;
		/**
		 * Set by prepare when no non-stop time falls inside the plan window; it makes both
		 * next-section calls return null until clean.
		 */
		private boolean isNoSpace = false;
		/**
		 * Created in the constructor when the holder is a Model, otherwise on the first prepare
		 * that reaches the comparison.
		 */
		private TimeSectionLists universalSet;

		public SimulationInformerResourceCalendar(SimulationInformerHolder simulationInformerHolder) {
			this.resourceInterface = (ResourceInterface) simulationInformerHolder;
			if (resourceInterface instanceof Model) {
				universalSet = TimeSectionLists.makeUniversalSet();
			}
		}

		@Override
		public boolean prepare(SelectData selectData, TimeSectionDecisionParameter timeSectionDecisionParameter) {

			// The prepare-done flag is set even on the paths that return false.
			super.setPrepareDone(true);

			Object borObj = timeSectionDecisionParameter.getParameter("PARAMETER_BOR");
			Object resourceInterfaceObj = timeSectionDecisionParameter
					.getParameter("PARAMETER_RESOURCE_INTERFACE");
			Object rootActivityObj = timeSectionDecisionParameter
					.getParameter("PARAMETER_ROOT_ACTIVITY");

			if (rootActivityObj == null) {
				return false;
			}

			Activity rootActivity = (Activity) rootActivityObj;

			if (borObj != null && resourceInterfaceObj != null) {

				ResourceInterface resourceInterface = (ResourceInterface) resourceInterfaceObj;
				// This is a reference comparison, so an equal but different interface object is
				// still rejected.
				if (resourceInterface != this.resourceInterface) {
					return false;
				}

				Bor bor = (Bor) borObj;
				DivideType divideType = bor.getDivideType();
				boolean[] nonstopInclusiveInfo = DivideType.getNonstopInclusiveInfo(divideType);
				TimeSectionLists nonStopTimeSections = resourceInterface.getNonStopTimeSections(
						nonstopInclusiveInfo[0], nonstopInclusiveInfo[1]);

				if (universalSet == null) {
					universalSet = TimeSectionLists.makeUniversalSet();
				}

				// If the non-stop sections are the whole timeline, the calendar limits nothing, so
				// no iterator is installed and prepare reports false.
				if (nonStopTimeSections.equals(universalSet)) {
					return false;
				}

				NavigableSet<TimeSection> timeSections = nonStopTimeSections.getTimeSections();
				if (hasNoSpace(timeSections, rootActivity)) {
					isNoSpace = true;
					return true;
				}

				// The iterator walks the non-stop sections for the main resource of the Bor's
				// interface, beginning from the plan start.
				Iterator<TimeSection> makeIterator = makeIterator(selectData,
						bor.getResourceInterface().getMainResource(), timeSections,
						rootActivity.getModelManager().getPlanStartDateTime());

				// Type N installs the iterator as the workable one; every other type installs it
				// as the startable one.
				if (divideType == DivideType.N) {
					setWorkableIterator(rootActivity, makeIterator);
				} else {
					setStartableIterator(rootActivity, makeIterator);
				}

				return true;
			}

			return false;
		}

		/**
		 * True only for exactly two sections where the first ends at the plan start and the last
		 * starts at the plan end. For example, with a plan from S to E, the sections (…, S] and
		 * [E, …) give true, because all non-stop time lies outside the plan.
		 */
		private boolean hasNoSpace(NavigableSet<TimeSection> timeSections, Activity rootActivity) {
			return (timeSections.size() == 2) && timeSections.first().getEndDateTime()
					.equals(rootActivity.getModelManager().getPlanStartDateTime())
					&& timeSections.last().getStartDateTime()
							.equals(rootActivity.getModelManager().getPlanEndDateTime());
		}

		@Override
		public LocalDateTime[] nextWorkTimeSection(SelectData selectData,
				TimeSectionDecisionParameter timeSectionDecisionParameter) {
			// Returns null instead of consulting the iterators when prepare found no space.
			if (isNoSpace) {
				return null;
			}
			return super.nextWorkTimeSection(selectData, timeSectionDecisionParameter);
		}

		@Override
		public LocalDateTime[] nextStartingTimeSection(SelectData selectData,
				TimeSectionDecisionParameter timeSectionDecisionParameter) {
			if (isNoSpace) {
				return null;
			}
			return super.nextStartingTimeSection(selectData, timeSectionDecisionParameter);
		}

		@Override
		public void clean() {
			// Reset before the base clean so a later prepare starts with no stale no-space result.
			isNoSpace = false;
			super.clean();
		}

	}
}
