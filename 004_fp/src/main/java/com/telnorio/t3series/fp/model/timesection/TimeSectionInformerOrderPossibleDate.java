/*
 * Limits an activity to the window its work order allows. The possible start is the latest
 * non-null start of the activity, its route in the order and the order itself. The possible end is
 * the earlier of the route's and the order's end, and each falls back to the plan's start or end.
 * getValidTimeSections intersects the given sections with that window, and the batch-available
 * hook cuts off time before the possible start. The nested simulation informer hands out a single
 * window from the possible start to plan end.
 */
package com.telnorio.t3series.fp.model.timesection;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.ActivityComposition;
import com.telnorio.t3series.fp.model.ModelManager;
import com.telnorio.t3series.fp.model.ResourceInterface;
import com.telnorio.t3series.fp.model.Route;
import com.telnorio.t3series.fp.model.WorkOrder;
import com.telnorio.t3series.fp.model.ebp.ActivityInformationStorage;
import com.telnorio.t3series.fp.model.ebp.SelectData;
import com.telnorio.t3series.fp.model.ebp.SimulationInformer;
import com.telnorio.t3series.fp.model.ebp.SimulationInformerAbstract;
import com.telnorio.t3series.fp.model.ebp.SimulationInformerHolder;
import com.telnorio.t3series.fp.model.ebp.SimulationInformerProvider;
import com.telnorio.t3series.fp.time.TimeInterval;
import com.telnorio.t3series.fp.time.TimeSection;
import com.telnorio.t3series.fp.time.TimeSectionLists;

import java.time.LocalDateTime;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TimeSectionInformerOrderPossibleDate extends TimeSectionInformerAbstract
	implements BatchTimeSectionInformer, 
			BatchTimeSectionInformer.BatchTimeSectionInformerTypeEpstOnAvailable, 
			BatchTimeSectionInformer.BatchTimeSectionInformerTypeEpstOnStarting,
			SimulationInformerProvider {
	private static final Logger log = LoggerFactory.getLogger(TimeSectionInformerOrderPossibleDate.class);
	private static final long serialVersionUID = 7310344434384799932L;

	@Override
	public TimeSectionLists getValidTimeSections(TimeSectionLists timeSections, TimeSectionDecisionParameter timeSectionDecisionParameter) {
		Object workOrderObject = timeSectionDecisionParameter.getParameter("PARAMETER_WORK_ORDER");
		Object routeObject = timeSectionDecisionParameter.getParameter("PARAMETER_ROUTE");
		Object rootActivityObject = timeSectionDecisionParameter.getParameter("PARAMETER_ROOT_ACTIVITY");
		Object timeObject = timeSectionDecisionParameter.getParameter("PARAMETER_PROCESS_TIME");
		
		if (workOrderObject != null  && routeObject != null && rootActivityObject != null) {
			// The work order parameter is used only in the error log; the window comes from the
			// root activity's own work order.
			WorkOrder workOrder = (WorkOrder) workOrderObject;
			Activity activity = (Activity) rootActivityObject;
			LocalDateTime pst = getPossibleStartDateTime(activity);
			LocalDateTime pet = getPossibleEndDateTime(activity);
			ModelManager manager = activity.getModelManager();
			// A window equal to the whole plan adds no restriction, so the given list object
			// itself is returned.
			if (pst.equals(manager.getPlanStartDateTime()) && pet.equals(manager.getPlanEndDateTime())) {
				return timeSections;
			}		
			TimeInterval processTime = (TimeInterval)timeObject;
			
			// A start after the end, e.g. order start 10:00 with route end 09:00, leaves no usable
			// time, so the result is EMPTY.
			if (pst.isAfter(pet)) {
				log.error("Invalid order possible time-section! (wo: {}, route: {}, start[{}] - end[{}])", workOrder.getCode(), routeObject, pst, pet);
				return TimeSectionLists.EMPTY;
			}
			
			TimeSection timeSection = new TimeSection(pst, pet);
			
			// The window passes through the base class's VALID-step modification, and a null
			// result is treated as no valid time.
			timeSection = modifyTimeSection(timeSection, timeSectionDecisionParameter, TimeSectionInformerStep.VALID, true);
			
			if (timeSection == null) {
				return TimeSectionLists.EMPTY;
			} else {
				TimeSectionLists intersection = timeSections.getIntersectionSet(timeSection);

				// If the given sections end exactly at pst and the process time is zero, an empty
				// intersection gets a single point section at pst. For example, sections ending
				// 12:00, pst 12:00 and zero process time yield [12:00, 12:00].
				if (intersection.isEmpty() && processTime.isZero() && timeSections.getEndDateTime().equals(pst)) {
					TimeSection zeroTimeSection = new TimeSection(pst, pst);
					intersection.addTimeSection(zeroTimeSection);
				}
				return intersection;
			}
		}
		return timeSections;
	}

	/**
	 * Takes the latest non-null value in three steps: the activity's own start, then the route's,
	 * then the order's. For example, activity 08:00, route 09:00 and order 07:00 give 09:00, and
	 * if all three are null the plan start is returned.
	 */
	private LocalDateTime getPossibleStartDateTime(Activity activity) {
		WorkOrder workOrder = activity.getWorkOrder();
		LocalDateTime pst = activity.getPossibleStartDateTime();
		if (pst == null) {
			pst = workOrder.getRoutePossibleStartDateTime(activity.getRoute());
		} else {
			LocalDateTime routePst = workOrder.getRoutePossibleStartDateTime(activity.getRoute());
			if (routePst != null && routePst.isAfter(pst)) {
				pst = routePst;
			}
		}
		if (pst == null) {
			pst = workOrder.getPossibleStartDateTime();
		} else {
			LocalDateTime orderPst = workOrder.getPossibleStartDateTime();
			if (orderPst != null && orderPst.isAfter(pst)) {
				pst = orderPst;
			}				
		}

		if(pst == null) {
			return activity.getModelManager().getPlanStartDateTime();
		} else {
			return pst;
		}
	}                                                            
	/**
	 * Takes the earlier of the route's and the order's possible end, e.g. route 18:00 and order
	 * 17:00 give 17:00. The activity itself gives no end bound, and the plan end is the fallback.
	 */
	private LocalDateTime getPossibleEndDateTime(Activity activity) {
		WorkOrder workOrder = activity.getWorkOrder();
		LocalDateTime pet = workOrder.getRoutePossibleEndDateTime(activity.getRoute());
		if (pet == null) {
			pet = workOrder.getPossibleEndDateTime();
		} else {
			LocalDateTime orderPet = workOrder.getPossibleEndDateTime();
			if (orderPet != null && orderPet.isBefore(pet)) {
				pet = orderPet;
			}					
		}

		if(pet == null) {
			return activity.getModelManager().getPlanEndDateTime();
		} else {
			return pet;
		}
	}

	@Override
	public TimeSectionLists getBatchStartingTimeSections(TimeSectionLists timeSections, Activity activity, ResourceInterface resourceInterface, TimeInterval processTime, ActivityComposition batchComposition) {
		// Adds no restriction at the batch starting step.
		return timeSections;
	}

	@Override
	public TimeSectionLists getBatchAvailableTimeSections(TimeSectionLists timeSections, Activity activity, ResourceInterface resourceInterface, TimeInterval processTime, ActivityComposition batchComposition) {
		// Calls minus on the given list and returns that same list. For example, plan start 00:00
		// and pst 06:00 cut 00:00–06:00, and nothing is cut when pst equals plan start. The
		// possible end is not applied here.
		LocalDateTime pst = getPossibleStartDateTime(activity);
		if(pst.isAfter(activity.getModelManager().getPlanStartDateTime())) {
			timeSections.minus(new TimeSection(activity.getModelManager().getPlanStartDateTime(), pst));
		}
		
		return timeSections;
	}

	@Override
	public SimulationInformer makeSimulationInformer(SimulationInformerHolder holder) {
		return new SimulationInformerOrderPossibleDate(holder);
	}

	/**
	 * Simulation counterpart. prepare resolves the possible start once, then nextWorkTimeSection
	 * returns one window from it to plan end and clears it. Later calls return null until clean
	 * resets the state.
	 */
	static class SimulationInformerOrderPossibleDate extends SimulationInformerAbstract {
		/**
		 * Acts as a one-shot marker: non-null means the window has not been handed out yet.
		 */
		private LocalDateTime possibleStartDateTime;
		/**
		 * Set only while null, and clean does not reset it, so the first plan start seen stays in
		 * use for this instance.
		 */
		private LocalDateTime planStartDateTime;
		private Activity rootActivity;
		private boolean prepareDone;
		private LocalDateTime planEndDateTime;
		
		public SimulationInformerOrderPossibleDate(SimulationInformerHolder holder) {
		}

		@Override
		public boolean prepare(SelectData selectData, TimeSectionDecisionParameter timeSectionDecisionParameter) {
			Object workOrderObject = timeSectionDecisionParameter.getParameter("PARAMETER_WORK_ORDER");
			Object routeObject = timeSectionDecisionParameter.getParameter("PARAMETER_ROUTE");
			Object rootActivityObject = timeSectionDecisionParameter.getParameter("PARAMETER_ROOT_ACTIVITY");
			
			if (workOrderObject != null  && routeObject != null && rootActivityObject != null) {
				WorkOrder workOrder = (WorkOrder) workOrderObject;
				Route route = (Route) routeObject;
				
				rootActivity = (Activity) rootActivityObject;
				planEndDateTime = rootActivity.getModelManager().getPlanEndDateTime();
				if(planStartDateTime == null)
					planStartDateTime = rootActivity.getModelManager().getPlanStartDateTime();

				ActivityInformationStorage informationStorage = rootActivity.getInformationStorage();
				possibleStartDateTime = informationStorage.getPossibleStartDateTime();

				// The order differs from the outer class: the first non-null wins (stored value,
				// then route, then order, then plan start) rather than the latest. The resolved
				// value is written back into the activity's information storage.
				if(possibleStartDateTime == null) {
					possibleStartDateTime = workOrder.getRoutePossibleStartDateTime(route);
					if(possibleStartDateTime ==null)
						possibleStartDateTime = workOrder.getPossibleStartDateTime();
					if(possibleStartDateTime ==null)
						possibleStartDateTime = planStartDateTime;
					informationStorage.setPossibleStartDateTime(possibleStartDateTime);
				}

				// A null here is possible only if plan start is null too. A start equal to plan
				// start restricts nothing, so false is returned.
				if(possibleStartDateTime==null || possibleStartDateTime.equals(planStartDateTime)) {
					prepareDone = true;
					return false;
				}
					
				prepareDone = true;
				return true;
			}
			prepareDone = true;
			return false;
		}

		@Override
		public LocalDateTime[] nextWorkTimeSection(SelectData selectData, TimeSectionDecisionParameter timeSectionDecisionParameter) {
			// The empty array comes only when this call runs prepare itself and prepare fails. If
			// prepare already ran, its result is not rechecked here.
			if(prepareDone == false && !prepare(selectData, timeSectionDecisionParameter)) {
				return new LocalDateTime[0];
			}

			if (possibleStartDateTime == null) {
				return null;
			}
			
			LocalDateTime possibleStartDateLocal = possibleStartDateTime;
			
			// A rejected start returns null but stays set, so a later call can offer it again.
			if (!selectData.isAcceptable(possibleStartDateLocal, rootActivity)) {
				return null;
			}
			// Cleared before returning, so the window is handed out only once.
			possibleStartDateTime = null;
			return new LocalDateTime[] {possibleStartDateLocal, planEndDateTime};
		}

		@Override
		public void clean() {
			// planStartDateTime and planEndDateTime are kept, while prepareDone goes back to false
			// so the next call prepares again.
			this.possibleStartDateTime = null;
			this.rootActivity = null;
			this.prepareDone = false;
		}
	}

}
