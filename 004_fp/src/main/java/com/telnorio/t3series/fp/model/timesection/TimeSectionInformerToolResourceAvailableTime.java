/*
 * Narrows a job's candidate start times to the windows in which the tool resources of a resource
 * set are available, and supplies a simulation informer that hands out those windows one at a
 * time. getMoreWorkTimeSections intersects the incoming time sections with the set's tool
 * availability, then passes the result through modifyTimeSections at the MORE_WORKABLE step.
 * makeSimulationInformer builds the nested informer over the holder, which must be a ResourceSet.
 * That informer must be prepared, either explicitly or on its first nextWorkTimeSection call,
 * before it yields windows, and clean resets it for reuse.
 */
package com.telnorio.t3series.fp.model.timesection;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.ResourceInterface;
import com.telnorio.t3series.fp.model.ResourceSet;
import com.telnorio.t3series.fp.model.ebp.SelectData;
import com.telnorio.t3series.fp.model.ebp.SimulationInformer;
import com.telnorio.t3series.fp.model.ebp.SimulationInformerAbstract;
import com.telnorio.t3series.fp.model.ebp.SimulationInformerHolder;
import com.telnorio.t3series.fp.model.ebp.SimulationInformerProvider;
import com.telnorio.t3series.fp.time.TimeInterval;
import com.telnorio.t3series.fp.time.TimeSection;
import com.telnorio.t3series.fp.time.TimeSectionLists;

import java.time.LocalDateTime;
import java.util.Iterator;
import java.util.Set;

/**
 * {@link ToolResource}의 가용시간을 기반으로 일감의 시작일시로서 어느 시간대가 가능한 지 TimeSection의 형태로 제공하는 객체
 * 
 *
 */
public class TimeSectionInformerToolResourceAvailableTime extends TimeSectionInformerAbstract implements SimulationInformerProvider {
	private static final long serialVersionUID = 7310344434384799932L;

	/* (non-Javadoc)
	 * @see com.telnorio.t3series.fp.model.timesection.TimeSectionInformer#getMoreWorkTimeSections(com.telnorio.t3series.fp.time.TimeSectionLists, com.telnorio.t3series.fp.model.timesection.TimeSectionDecisionParameter)
	 */
	@Override
	public TimeSectionLists getMoreWorkTimeSections(TimeSectionLists timeSections, TimeSectionDecisionParameter timeSectionDecisionParameter) {
		// All three parameters must be present and the process time must be non-zero, or the
		// sections come back unchanged; the route is only checked for presence.
		final Object resourceInterfaceObject = timeSectionDecisionParameter.getParameter("PARAMETER_RESOURCE_INTERFACE");
		final Object routeObject = timeSectionDecisionParameter.getParameter("PARAMETER_ROUTE");
		final Object processTimeObject = timeSectionDecisionParameter.getParameter("PARAMETER_PROCESS_TIME");
		if (routeObject==null || resourceInterfaceObject==null || processTimeObject==null) return timeSections;
		final ResourceInterface resourceInterface = (ResourceInterface)resourceInterfaceObject;
		final long processTime = ((TimeInterval)processTimeObject).getMillis();
		if (processTime==0) return timeSections;		
		// Past this check the resource interface is cast to ResourceSet, so any interface that
		// passes isBorSet must be one.
		if (!resourceInterface.isBorSet()) return timeSections;
		
		final TimeSectionLists toolTimeSections = ((ResourceSet)resourceInterface).getToolResourceAvailableTimeSections();
			
		// The intersection call's own result is not used; timeSections is what goes on to the
		// modify step.
		timeSections.intersection(toolTimeSections);
		
		timeSections = modifyTimeSections(timeSections, timeSectionDecisionParameter, TimeSectionInformer.TimeSectionInformerStep.MORE_WORKABLE);
		return timeSections;
	}
	
	/**
	 * Walks the tool-available sections of one resource set as a sequence of start and end pairs,
	 * keeping its position between calls until clean is called.
	 */
	static class SimulationInformerToolResourceAvailableTime extends SimulationInformerAbstract{

		private final ResourceSet resourceSet;
		private Activity rootActivity;
		/**
		 * Cursor over the tool-available sections; it is null when prepare has not run or has
		 * failed.
		 */
		private Iterator<TimeSection> iterator;
		/**
		 * Once set, later nextWorkTimeSection calls do not prepare again, even if the earlier
		 * prepare failed, until clean clears it.
		 */
		private boolean prepareDone;

		public SimulationInformerToolResourceAvailableTime(final SimulationInformerHolder holder) {
			// The holder is cast to ResourceSet, so this informer only works for holders that are
			// resource sets.
			this.resourceSet = (ResourceSet)holder;
		}
		
		/**
		 * Every exit marks preparation done, so a failed prepare is not retried. It returns true
		 * only when the root activity, a non-zero process time, a set-type resource interface and
		 * a non-null section set are all present.
		 */
		@Override
		public boolean prepare(SelectData selectData,TimeSectionDecisionParameter timeSectionDecisionParameter) {
			final Object resourceInterfaceObject = timeSectionDecisionParameter.getParameter("PARAMETER_RESOURCE_INTERFACE");
			final Object processTimeObject = timeSectionDecisionParameter.getParameter("PARAMETER_PROCESS_TIME");
			final Object rootActivityObject = timeSectionDecisionParameter.getParameter("PARAMETER_ROOT_ACTIVITY");
			if (rootActivityObject==null || processTimeObject==null || resourceInterfaceObject==null) {
				prepareDone = true;
				return false;
			}

			this.rootActivity = (Activity) rootActivityObject;
			
			long processTime = ((TimeInterval)processTimeObject).getMillis();
			if (processTime==0){
				prepareDone = true;
				return false;
			}
			
			ResourceInterface resourceInterface = (ResourceInterface)resourceInterfaceObject;
			if (!resourceInterface.isBorSet()){
				prepareDone = true;
				return false;
			}
	
			TimeSectionLists toolTimeSections = resourceSet.getToolResourceAvailableTimeSections();
			if (toolTimeSections == null){
				prepareDone = true;
				return false;
			}
			Set<TimeSection> timeSections = toolTimeSections.getTimeSections();
			if (timeSections == null){
				prepareDone = true;
				return false;
			}
			// The iteration order is whatever the returned set provides.
			this.iterator = timeSections.iterator();
			
			prepareDone = true;
			return true;
		}
		/**
		 * An empty array means preparation failed or left no iterator. Null means the sections are
		 * used up, an entry is null, or the next start is rejected. Otherwise the result is a
		 * two-element array of start and end.
		 */
		@Override
		public LocalDateTime[] nextWorkTimeSection(SelectData selectData,TimeSectionDecisionParameter timeSectionDecisionParameter) {
			if (!prepareDone){
				final boolean prepare =  prepare(selectData, timeSectionDecisionParameter);
				if (!prepare) return new LocalDateTime[0];
			}
			if (iterator == null) return new LocalDateTime[0];
			if (!iterator.hasNext()) return null; 
			TimeSection next = iterator.next();
			if (next==null) return null; 
			
			LocalDateTime startDateTime = next.getStartDateTime();
			// A rejected start ends the sequence at this point with null; it does not skip ahead
			// to the next section.
			if (!selectData.isAcceptable(startDateTime, rootActivity)) return null;
			
			return new LocalDateTime[]{startDateTime, next.getEndDateTime()};
		}
		
		/**
		 * After reset, the next nextWorkTimeSection call prepares again against the same resource
		 * set.
		 */
		@Override
		public void clean() {
			this.iterator = null;
			this.rootActivity = null;
			this.prepareDone = false;
		}

	}

	@Override
	public SimulationInformer makeSimulationInformer(
			SimulationInformerHolder holder) {
		return new SimulationInformerToolResourceAvailableTime(holder);
	}
}
