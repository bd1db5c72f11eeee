/*
 * Limits when an activity may start or end on a resource to the starting and ending time sections
 * held by the Bor that the route gives for the resource's code and the work order. Both getters
 * read the resource interface, route and work order from the decision parameter. They return an
 * unrestricted universal set when any of these is missing or the Bor defines no such sections.
 * Otherwise the STARTING or ENDING extensions registered under this informer's key reshape the
 * Bor's sections, and a clone of the result is returned. As a SimulationInformerProvider it also
 * creates a simulation informer whose prepare step turns the Bor's starting sections into a
 * startable iterator for the root activity.
 */
package com.telnorio.t3series.fp.model.timesection;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.Bor;
import com.telnorio.t3series.fp.model.ResourceInterface;
import com.telnorio.t3series.fp.model.Route;
import com.telnorio.t3series.fp.model.WorkOrder;
import com.telnorio.t3series.fp.model.ebp.SelectData;
import com.telnorio.t3series.fp.model.ebp.SimulationInformer;
import com.telnorio.t3series.fp.model.ebp.SimulationInformerAbstract;
import com.telnorio.t3series.fp.model.ebp.SimulationInformerHolder;
import com.telnorio.t3series.fp.model.ebp.SimulationInformerProvider;
import com.telnorio.t3series.fp.time.TimeSection;
import com.telnorio.t3series.fp.time.TimeSectionLists;

import java.util.Iterator;
import java.util.NavigableSet;

public class TimeSectionInformerBorStartingTimes
	extends
		TimeSectionInformerAbstract
	implements
		SimulationInformerProvider
{
	private static final long serialVersionUID = 5034571050813458735L;

	@Override
	public TimeSectionLists getStartingTimeSections(TimeSectionDecisionParameter timeSectionDecisionParameter, TimeSectionLists appliedTimeSections)
	{
		Object resourceInterfaceObject = timeSectionDecisionParameter.getParameter("PARAMETER_RESOURCE_INTERFACE");
		Object routeObject = timeSectionDecisionParameter.getParameter("PARAMETER_ROUTE");
		Object workOrderObject = timeSectionDecisionParameter.getParameter("PARAMETER_WORK_ORDER");
		// Missing context imposes no limit, so a universal set is returned rather than an empty
		// one, which would forbid every start.
		if (resourceInterfaceObject == null || routeObject == null || workOrderObject == null)
		{
			return TimeSectionLists.makeUniversalSet();
		}

		ResourceInterface resourceInterface = (ResourceInterface) resourceInterfaceObject;
		Route route = (Route) routeObject;
		WorkOrder workOrder = (WorkOrder) workOrderObject;

		Bor bor = route.getBor(resourceInterface.getCode(), workOrder);
		// A Bor without starting sections leaves starts unrestricted as well.
		if (bor.hasBorStartingTimeSections() == false)
		{
			return TimeSectionLists.makeUniversalSet();
		}

		TimeSectionLists borStartableTimes = bor.getBorStartingTimeSections();
		// Extensions are looked up by getKey, which defaults to the simple class name, so they are
		// matched to this class and the STARTING step.
		borStartableTimes = modifyTimeSections(borStartableTimes, timeSectionDecisionParameter, TimeSectionInformerStep.STARTING);
		return borStartableTimes.clone(true, false);
	}

	@Override
	public TimeSectionLists getEndingTimeSections(TimeSectionDecisionParameter timeSectionDecisionParameter, TimeSectionLists appliedTimeSections)
	{
		Object resourceInterfaceObject = timeSectionDecisionParameter.getParameter("PARAMETER_RESOURCE_INTERFACE");
		Object routeObject = timeSectionDecisionParameter.getParameter("PARAMETER_ROUTE");
		Object workOrderObject = timeSectionDecisionParameter.getParameter("PARAMETER_WORK_ORDER");
		// The same missing-context rule as for starting times: a universal set, not an empty one.
		if (resourceInterfaceObject == null || routeObject == null || workOrderObject == null)
		{
			return TimeSectionLists.makeUniversalSet();
		}

		ResourceInterface resourceInterface = (ResourceInterface) resourceInterfaceObject;
		Route route = (Route) routeObject;
		WorkOrder workOrder = (WorkOrder) workOrderObject;

		Bor bor = route.getBor(resourceInterface.getCode(), workOrder);
		if (bor.hasBorEndingTimeSections() == false)
		{
			return TimeSectionLists.makeUniversalSet();
		}

		TimeSectionLists borEndableTimes = bor.getBorEndingTimeSections();
		// Only extensions registered for the ENDING step take part here.
		borEndableTimes = modifyTimeSections(borEndableTimes, timeSectionDecisionParameter, TimeSectionInformerStep.ENDING);
		return borEndableTimes.clone(true, false);
	}

	@Override
	public SimulationInformer makeSimulationInformer(SimulationInformerHolder holder)
	{
		return new SimulationInformerBorStartableTimes(holder);
	}

	/**
	 * Simulation counterpart: prepare takes the Bor directly from PARAMETER_BOR instead of looking
	 * it up through the route and work order.
	 */
	static class SimulationInformerBorStartableTimes
		extends
			SimulationInformerAbstract
	{
		public SimulationInformerBorStartableTimes(SimulationInformerHolder holder)
		{
		}

		@Override
		public boolean prepare(SelectData selectData, TimeSectionDecisionParameter timeSectionDecisionParameter)
		{
			// Preparation is marked done at the outset, so the early false returns below also
			// count as prepared, with no iterator set.
			this.setPrepareDone(true);

			Object borObject = timeSectionDecisionParameter.getParameter("PARAMETER_BOR");
			Object resourceInterfaceObject = timeSectionDecisionParameter.getParameter("PARAMETER_RESOURCE_INTERFACE");
			Object rootActivityObject = timeSectionDecisionParameter.getParameter("PARAMETER_ROOT_ACTIVITY");
			// A false return means no startable iterator is registered for this informer.
			if (rootActivityObject == null)
			{
				return false;
			}
			Activity rootActivity = (Activity) rootActivityObject;
			if (borObject == null || resourceInterfaceObject == null)
			{
				return false;
			}

			Bor bor = (Bor) borObject;
			if (bor.hasBorStartingTimeSections() == false)
			{
				return false;
			}

			TimeSectionLists borStartableTimes = bor.getBorStartingTimeSections();
			NavigableSet<TimeSection> timeSections = borStartableTimes.getTimeSections();
			// The iterator walks the Bor's starting sections for the main resource of the Bor's
			// resource interface, anchored at the plan start, and is handed to the root activity
			// as its startable iterator.
			Iterator<TimeSection> iterator = this.makeIterator(selectData, bor.getResourceInterface().getMainResource(), timeSections, rootActivity.getModelManager().getPlanStartDateTime());
			this.setStartableIterator(rootActivity, iterator);
			return true;

		}
	}
}
