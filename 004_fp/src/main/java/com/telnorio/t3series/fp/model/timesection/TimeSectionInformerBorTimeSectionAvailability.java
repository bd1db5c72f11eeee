/*
 * Removes from a resource's workable time sections the periods that the Bor for the resource's
 * code and the work order marks as unavailable. getWorkTimeSections reads its context from the
 * decision parameter and passes the sections through unchanged when that context is missing or the
 * Bor has no available sections. Otherwise it subtracts the unavailable sections and then runs the
 * WORKABLE-step extensions on the result. The nested simulation informer prepares a workable
 * iterator over the Bor's available time section models for the root activity.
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

public class TimeSectionInformerBorTimeSectionAvailability
	extends
		TimeSectionInformerAbstract
	implements
		SimulationInformerProvider
{
	private static final long serialVersionUID = 5034571050813458735L;

	@Override
	public TimeSectionLists getWorkTimeSections(TimeSectionLists timeSections, TimeSectionDecisionParameter timeSectionDecisionParameter)
	{
		Object resourceInterfaceObject = timeSectionDecisionParameter.getParameter("PARAMETER_RESOURCE_INTERFACE");
		Object routeObject = timeSectionDecisionParameter.getParameter("PARAMETER_ROUTE");
		Object workOrderObject = timeSectionDecisionParameter.getParameter("PARAMETER_WORK_ORDER");
		if (resourceInterfaceObject == null || routeObject == null || workOrderObject == null)
		{
			return timeSections;
		}

		ResourceInterface resourceInterface = (ResourceInterface) resourceInterfaceObject;
		Route route = (Route) routeObject;
		WorkOrder workOrder = (WorkOrder) workOrderObject;

		Bor bor = route.getBor(resourceInterface.getCode(), workOrder);
		// Only a Bor with available sections is consulted; otherwise the workable sections are not
		// reduced.
		if (bor.hasBorAvailableTimeSections() == false)
		{
			return timeSections;
		}
		
		TimeSectionLists borUnavailableTimeSections = bor.getBorUnavailableTimeSections();
		// A universal unavailable set would leave nothing, so null is returned at once, without
		// subtracting or running extensions.
		if (TimeSectionLists.isUniversalSet(borUnavailableTimeSections)) 
		{
			return null;
		}
		// For example, offered 08:00 to 17:00 minus an unavailable 12:00 to 13:00 leaves 08:00 to
		// 12:00 and 13:00 to 17:00.
		timeSections.minus(borUnavailableTimeSections);
		// The extensions see the already reduced sections, so they can only work on what the Bor
		// allows.
		timeSections = modifyTimeSections(timeSections, timeSectionDecisionParameter, TimeSectionInformerStep.WORKABLE);
		return timeSections;
	}

	@Override
	public SimulationInformer makeSimulationInformer(SimulationInformerHolder holder)
	{
		return new SimulationInformerBorTimeSectionAvailability(holder);
	}

	static class SimulationInformerBorTimeSectionAvailability
		extends
			SimulationInformerAbstract
	{
		public SimulationInformerBorTimeSectionAvailability(SimulationInformerHolder holder)
		{
		}

		@Override
		public boolean prepare(SelectData selectData, TimeSectionDecisionParameter timeSectionDecisionParameter)
		{
			// Preparation is marked done before any checks, so each false return below still
			// counts as prepared, with no iterator set.
			this.setPrepareDone(true);

			Object borObject = timeSectionDecisionParameter.getParameter("PARAMETER_BOR");
			Object resourceInterfaceObject = timeSectionDecisionParameter.getParameter("PARAMETER_RESOURCE_INTERFACE");
			Object rootActivityObject = timeSectionDecisionParameter.getParameter("PARAMETER_ROOT_ACTIVITY");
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
			if (bor.hasBorAvailableTimeSections() == false)
			{
				return false;
			}

			TimeSectionLists borAvailableTimeSectionLists = bor.getBorAvailableTimeSectionModels();
			// A null or empty model list gives nothing to iterate, so no workable iterator is
			// registered.
			if (borAvailableTimeSectionLists == null || borAvailableTimeSectionLists.isEmpty() == true)
			{
				return false;
			}
			NavigableSet<TimeSection> timeSections = borAvailableTimeSectionLists.getTimeSections();
			// The iterator covers the Bor's available section models for the main resource of the
			// Bor's resource interface, anchored at the plan start, and becomes the root
			// activity's workable iterator.
			Iterator<TimeSection> iterator = this.makeIterator(selectData, bor.getResourceInterface().getMainResource(), timeSections, rootActivity.getModelManager().getPlanStartDateTime());
			this.setWorkableIterator(rootActivity, iterator);
			return true;
		}
	}
}
