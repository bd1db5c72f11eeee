/*
 * Restricts when an activity may start by its inventory's production limit.
 * getStartingTimeSections asks the inventory for the sections open for the activity's working
 * quantity under the given BOR, then applies the STARTING-step modification. The nested simulation
 * informer turns the same sections into a start-time iterator for the BOR's main resource. An
 * inventory without a production limit, or a universal answer, restricts neither path.
 */
package com.telnorio.t3series.fp.model.timesection;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.Bor;
import com.telnorio.t3series.fp.model.Inventory;
import com.telnorio.t3series.fp.model.ebp.SelectData;
import com.telnorio.t3series.fp.model.ebp.SimulationInformer;
import com.telnorio.t3series.fp.model.ebp.SimulationInformerAbstract;
import com.telnorio.t3series.fp.model.ebp.SimulationInformerHolder;
import com.telnorio.t3series.fp.model.ebp.SimulationInformerProvider;
import com.telnorio.t3series.fp.time.TimeSection;
import com.telnorio.t3series.fp.time.TimeSectionLists;

import java.util.Iterator;
import java.util.NavigableSet;

public class TimeSectionInformerProductionLimit extends TimeSectionInformerAbstract implements SimulationInformerProvider {
	private static final long serialVersionUID = 5709804971271313185L;

	public TimeSectionInformerProductionLimit() { super(); }
	
	@Override
	public TimeSectionLists getStartingTimeSections(TimeSectionDecisionParameter timeSectionDecisionParameter, TimeSectionLists appliedTimeSections) {
		Object rootActivityObject = timeSectionDecisionParameter.getParameter("PARAMETER_ROOT_ACTIVITY");
		Object resourceObject = timeSectionDecisionParameter.getParameter("PARAMETER_RESOURCE_INTERFACE");
		Object borObject = timeSectionDecisionParameter.getParameter("PARAMETER_BOR");

		// Returns null when the root activity is absent.
		if (rootActivityObject == null) {
			return null;
		}
		
		Activity rootActivity = (Activity) rootActivityObject;
		// Unlike the simulation prepare, a missing BOR is not checked here and null is passed to
		// the inventory.
		Bor bor = (Bor)borObject;

		Inventory inventory = rootActivity.getInventory();
		// With no production limit, the universal set is returned without applying the
		// modification step.
		if(!inventory.hasProductLimit()) {
			return TimeSectionLists.makeUniversalSet();
		}

		double qty = rootActivity.getWorkingQuantity();
		TimeSectionLists startingTimeSections = inventory.getAvailableTimeSectionsByLimitedProduction(bor, qty);

		// Both branches apply the same modification, but only a non-universal result is cloned
		// before it is returned.
		if(TimeSectionLists.isUniversalSet(startingTimeSections)) {
			startingTimeSections = modifyTimeSections(startingTimeSections, timeSectionDecisionParameter, TimeSectionInformerStep.STARTING);
			return startingTimeSections;
		} else {
			startingTimeSections = modifyTimeSections(startingTimeSections, timeSectionDecisionParameter, TimeSectionInformerStep.STARTING);
			return startingTimeSections.clone(true, true);
		}
	}

	@Override
	public SimulationInformer makeSimulationInformer(SimulationInformerHolder holder) {
		return new SimulationInformerProductionLimit(holder);
	}

	/**
	 * Only prepare is overridden, and the holder is not kept.
	 */
	static class SimulationInformerProductionLimit extends SimulationInformerAbstract {
		public SimulationInformerProductionLimit(SimulationInformerHolder holder) {
		}

		@Override
		public boolean prepare(SelectData selectData, TimeSectionDecisionParameter timeSectionDecisionParameter) {
			// Marked prepared first, so every exit below, including the early returns, counts as
			// prepared.
			setPrepareDone(true);
			Object rootActivityObject = timeSectionDecisionParameter.getParameter("PARAMETER_ROOT_ACTIVITY");
			Object borObject = timeSectionDecisionParameter.getParameter("PARAMETER_BOR");
			
			// Both the root activity and the BOR are required; otherwise false is returned with no
			// iterator.
			if (rootActivityObject != null && borObject != null) {
				Activity rootActivity = (Activity) rootActivityObject;
				Inventory inventory = rootActivity.getInventory();
				if(!inventory.hasProductLimit()) {
					return false;
				}
				Bor bor = (Bor)borObject;
				
				double qty = rootActivity.getWorkingQuantity();
				TimeSectionLists startingTimeSectionsByLimitedProduction = inventory.getAvailableTimeSectionsByLimitedProduction(bor, qty);
				if(TimeSectionLists.isUniversalSet(startingTimeSectionsByLimitedProduction)) {
					return false;
				}else {
					NavigableSet<TimeSection> timeSections = startingTimeSectionsByLimitedProduction.getTimeSections();
					// The iterator is built by the base class over the limited sections, the BOR's
					// main resource and plan start, then registered for the root activity.
					Iterator<TimeSection> iterator = makeIterator(selectData, bor.getResourceInterface().getMainResource(), timeSections,rootActivity.getModelManager().getPlanStartDateTime());
					
					setStartableIterator(rootActivity, iterator);
					return true;
				}
			}
			
			return false;
		}
	}
}
