/*
 * Narrows candidate time sections to periods when every resource of a resource interface has free
 * capacity for a work order's process time. Outside the simple-line case, getWorkTimeSections
 * builds each resource's free periods over the input span, ranks them by layer and main-resource
 * weight, intersects them across resources and then with the input. In the simple-line case,
 * makeDerivedTimeSections applies the same capacity periods to derived sections and
 * getAdjustedTimeSections splits long spans by activity count. isSimpleLineAcceptableCondition
 * decides which of these paths acts, and getBatchAvailableTimeSections removes spans already
 * booked on the interface's resources.
 */
package com.telnorio.t3series.fp.model.timesection;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.ActivityComposition;
import com.telnorio.t3series.fp.model.ActivitySet;
import com.telnorio.t3series.fp.model.Bor;
import com.telnorio.t3series.fp.model.Inventory;
import com.telnorio.t3series.fp.model.PlanPolicy;
import com.telnorio.t3series.fp.model.Resource;
import com.telnorio.t3series.fp.model.ResourceInterface;
import com.telnorio.t3series.fp.model.Route;
import com.telnorio.t3series.fp.model.WorkOrder;
import com.telnorio.t3series.fp.model.jc.JobChangeInfo;
import com.telnorio.t3series.fp.time.DivideType;
import com.telnorio.t3series.fp.time.TimeInterval;
import com.telnorio.t3series.fp.time.TimeSection;
import com.telnorio.t3series.fp.time.TimeSectionLists;
import com.telnorio.t3series.fp.util.DateTimes;

import java.time.LocalDateTime;
import java.util.LinkedHashSet;
import java.util.NavigableSet;
import java.util.Set;

public class TimeSectionInformerResourceCapacity extends TimeSectionInformerAbstract implements BatchTimeSectionInformer, BatchTimeSectionInformer.BatchTimeSectionInformerTypeEpstOnStarting {

	/**
	 * Multiplier applied to a period's layer priority when the resource is the BOR's main
	 * resource, so main-resource layers rank above other resources' layers: layer 0 gives 100
	 * there instead of 1.
	 */
	private static final int WEIGHT_FACTOR_MAIN_RESOURCE = 100;
	
	private static final long serialVersionUID = -5608526541102367857L;
	
	@Override
	public TimeSectionLists getWorkTimeSections(TimeSectionLists timeSections, TimeSectionDecisionParameter timeSectionDecisionParameter) {
		Object routeObject = timeSectionDecisionParameter.getParameter("PARAMETER_ROUTE");
		Object resourceInterfaceObject = timeSectionDecisionParameter.getParameter("PARAMETER_RESOURCE_INTERFACE");
		Object workOrderObject = timeSectionDecisionParameter.getParameter("PARAMETER_WORK_ORDER");
		Object activityObject = timeSectionDecisionParameter.getParameter("PARAMETER_ROOT_ACTIVITY");
		Object borObject = timeSectionDecisionParameter.getParameter("PARAMETER_BOR");
		Object processTimeObject = timeSectionDecisionParameter.getParameter("PARAMETER_PROCESS_TIME");
		Object itemObject = timeSectionDecisionParameter.getParameter("PARAMETER_PRODUCING_INVENTORY");

		// A missing route, interface, root activity, BOR, process time or inventory returns the input
		// unchanged.
		if (routeObject == null || resourceInterfaceObject == null || activityObject == null || borObject == null || processTimeObject == null || itemObject == null) {
			return timeSections;
		}

		ResourceInterface resourceInterface = (ResourceInterface) resourceInterfaceObject;
		Bor bor = (Bor) borObject;
		Route route = (Route) routeObject;
		
		// The simple-line case is left to makeDerivedTimeSections and getAdjustedTimeSections, so
		// this filter only acts on a capacity multiple above 1, a time-phased multiple, a P-type
		// BOR start constraint, a route time window or a non-simple main resource.
		if (isSimpleLineAcceptableCondition(resourceInterface, bor, route)) {
			return timeSections;
		}
		
		Inventory item = (Inventory) itemObject;
		Activity activity = (Activity) activityObject;
		WorkOrder wo = (WorkOrder) workOrderObject;
		TimeInterval processTime = (TimeInterval) processTimeObject;
		
		// Capacity periods are searched only over the input's own start-to-end span, and the final
		// true lets layers beyond the real one and the virtual layer take part.
		TimeSectionLists resourceCapacityTimeSections = getResourceCapacityAvailablePeriod(timeSections.getStartDateTime(), timeSections.getEndDateTime(), resourceInterface, bor, activity, wo, item, route, processTime, timeSectionDecisionParameter, true);
		
		// Cuts the capacity periods back to the input sections, so a free capacity window falling
		// outside every input section is dropped.
		resourceCapacityTimeSections.intersection(timeSections);
		
		return resourceCapacityTimeSections;
	}

	/**
	 * Starting sections pass through unchanged; batches are limited only through
	 * getBatchAvailableTimeSections.
	 */
	@Override
	public TimeSectionLists getBatchStartingTimeSections(TimeSectionLists timeSections, Activity rootActivity, ResourceInterface resource, TimeInterval processTime, ActivityComposition composingActivity) {
		return timeSections;
	}

	@Override
	public TimeSectionLists getBatchAvailableTimeSections(TimeSectionLists timeSections, Activity rootActivity, ResourceInterface resourceInterface, TimeInterval processTime, ActivityComposition composingActivity) {
		// For every resource of the interface, each activity booked from the input's start up to
		// the plan end is subtracted from the input list, which is itself changed and returned.
		for (Resource resource : resourceInterface.getResources()) {
			Set<Activity> resourceActivities = resource.findBetweenActivities(timeSections.getStartDateTime(), rootActivity.getModelManager().getPlanEndDateTime());
			for (Activity resourceActivity : resourceActivities) {
				// An activity whose start and end both equal the composing activity's is taken as
				// that batch itself and not subtracted, so the batch does not block its own slot.
				if (composingActivity != null && resourceActivity.getStartDateTime().equals(composingActivity.getStartDateTime()) && resourceActivity.getEndDateTime().equals(composingActivity.getEndDateTime())) {
					continue;
				}
				timeSections.minus(new TimeSection(resourceActivity.getStartDateTime(), resourceActivity.getEndDateTime()));
			}
		}
		return timeSections;
	}

	/**
	 * A section fits when its length is at least the process time scaled by the work order's
	 * minimum multiplier for that section and BOR; e.g. 60 minutes times 1.5 needs at least 90
	 * minutes.
	 */
	protected boolean canBeLocated(TimeSection timeSection, Activity rootActivity, TimeInterval processTime, Resource resource, int layer) {
		Number processTimeMultiplier = rootActivity.getWorkOrder().getMinimumProcessTimeMultiplier(timeSection, rootActivity.getBor(), true);
		return timeSection.getInterval().getMillis() >= processTime.getMillis() * processTimeMultiplier.doubleValue();
	}
	
	@Override
	public LinkedHashSet<TimeSection> makeDerivedTimeSections(LinkedHashSet<TimeSection> derivedTimeSections, TimeSectionDecisionParameter timeSectionDecisionParameter) {
		Object routeObject = timeSectionDecisionParameter.getParameter("PARAMETER_ROUTE");
		Object resourceInterfaceObject = timeSectionDecisionParameter.getParameter("PARAMETER_RESOURCE_INTERFACE");
		Object workOrderObject = timeSectionDecisionParameter.getParameter("PARAMETER_WORK_ORDER");
		Object activityObject = timeSectionDecisionParameter.getParameter("PARAMETER_ROOT_ACTIVITY");
		Object borObject = timeSectionDecisionParameter.getParameter("PARAMETER_BOR");
		Object processTimeObject = timeSectionDecisionParameter.getParameter("PARAMETER_PROCESS_TIME");
		Object directionObject = timeSectionDecisionParameter.getParameter("PARAMETER_SCHEDULE_DIRECTION");

		// Stricter than getWorkTimeSections: work order and schedule direction are also
		// required here.
		if (routeObject == null || resourceInterfaceObject == null || activityObject == null || processTimeObject == null || borObject == null || workOrderObject == null || directionObject == null) {
			return derivedTimeSections;
		}
		
		// The reverse of getWorkTimeSections: derived sections are narrowed by capacity only in
		// the simple-line case, so for one interface, BOR and route only one of the two methods
		// applies capacity.
		if (!isSimpleLineAcceptableCondition((ResourceInterface) resourceInterfaceObject, (Bor) borObject, (Route) routeObject)) {
			return derivedTimeSections;
		}

		Object itemObject = timeSectionDecisionParameter.getParameter("PARAMETER_PRODUCING_INVENTORY");
		Inventory item = (Inventory) itemObject;
		
		PlanPolicy direction = (PlanPolicy) directionObject;
		LocalDateTime minDateTime = null;
		LocalDateTime maxDateTime = null;
		// The earliest start and latest end over all derived sections fence the capacity search;
		// with no derived sections both stay null.
		for (TimeSection each : derivedTimeSections) {
			LocalDateTime myStartDateTime = each.getStartDateTime();
			if(minDateTime == null) {
				minDateTime = myStartDateTime;
			} else {
				minDateTime = DateTimes.min(minDateTime, myStartDateTime);				
			}
			
			LocalDateTime myEndDateTime = each.getEndDateTime();
			if(maxDateTime == null) {
				maxDateTime = myEndDateTime;
			}else {
				maxDateTime = DateTimes.max(maxDateTime, myEndDateTime);
			}
		}
		
		ResourceInterface resourceInterface = (ResourceInterface) resourceInterfaceObject;
		Route route = (Route) routeObject;
		Activity activity = (Activity) activityObject;
		WorkOrder wo = (WorkOrder) workOrderObject;
		Bor bor = (Bor) borObject;
		TimeInterval processTime = (TimeInterval) processTimeObject;
		TimeSectionLists resourceCapacityTimeSections = getResourceCapacityAvailablePeriod(minDateTime, maxDateTime, 
				resourceInterface, bor, activity, wo, item, route, processTime, 
				timeSectionDecisionParameter, false);	// capacity multiple is not applied here
		
		NavigableSet<TimeSection> targetTimeSections = resourceCapacityTimeSections.getTimeSections();
		// When the direction is LPST the capacity periods are passed in descending order; any
		// other direction keeps ascending order.
		if(PlanPolicy.LPST == direction) {
			targetTimeSections = resourceCapacityTimeSections.getTimeSections().descendingSet();
		}
		
		LinkedHashSet<TimeSection> results = intersectDerivedPeriods(derivedTimeSections, targetTimeSections);
		
		LinkedHashSet<TimeSection> resultPeriodList = new LinkedHashSet<TimeSection>();
		// Each intersected section goes through the DERIVED step of modifyTimeSection; the
		// LinkedHashSet keeps the order produced above and drops sections equal to one already
		// added.
		for (TimeSection each : results){
			each = modifyTimeSection(each, timeSectionDecisionParameter, TimeSectionInformerStep.DERIVED, true);
			resultPeriodList.add(each);
		}
		
		return resultPeriodList;
	}

	/**
	 * Simple line means a main resource with a capacity multiple factor of at most 1, no
	 * time-phased capacity multiple, no P-type BOR start constraint, no route time window, and
	 * isSimpleResource true; the first failed check returns false.
	 */
	private boolean isSimpleLineAcceptableCondition(ResourceInterface resourceInterface, Bor bor, Route route) {
		Resource mainResource = resourceInterface.getMainResource();
		if (mainResource.getCapacityMultipleFactor() > 1) {
			return false;
		}
		if (mainResource.hasTimePhasedCapacityMultiple()) {
			return false;
		}
		if (bor.hasBorStartTimeConstraints(Route.TimeConstraintType.P)) {
			return false;
		}
		if (route.hasTimeWindow()) {
			return false;
		}
		
		return mainResource.isSimpleResource();
	}

	/**
	 * Builds a prioritized list of free periods per resource and combines the lists with
	 * intersectionByMultiline, so only periods offered by every resource remain. The first
	 * resource's list becomes the accumulator; an interface with no resources gives null.
	 * useCapacityMultiple decides whether layers beyond the real one and the virtual layer are
	 * included.
	 */
	private TimeSectionLists getResourceCapacityAvailablePeriod(LocalDateTime startFenceDateTime, LocalDateTime endFenceDateTime, ResourceInterface resourceInterface, Bor bor, Activity activity, WorkOrder wo, Inventory inventory, Route route, TimeInterval processTime, TimeSectionDecisionParameter timeSectionDecisionParameter, boolean useCapacityMultiple){
		TimeSectionLists resourceCapacityInformerAppliedTimeSections = null;
		//Generates co-available periods for capacity
		
		int maxPriority = 1;
		for (Resource resource : resourceInterface.getResources()) {
			boolean isMainResource = bor.isMainResource(resource);
			ActivitySet activities = resource.getActivitySet();
			TimeSectionLists resourceCapacityTimeSections = new TimeSectionLists();
			
			// A resource with no activities is free over the model's whole initial section,
			// adjusted only by job change time on either side.
			if(activities.getActivities().isEmpty()) {
				TimeSection timeSection = activity.getModelManager().getInitialTimeSection();
				if (resource.hasJobChangeTime()) {
					JobChangeInfo[] jobChangeTimeInfos = FreeTimeSectionSupplier.Utils.getJobChangeTimeInfos(wo, route, resourceInterface, resource, timeSection.getStartDateTime(), null, null);
					// Job change is applied only when exactly two infos come back; a null side
					// keeps zero time and divide type Y, so that side contributes no job change
					// time.
					if (jobChangeTimeInfos.length == 2) {
						JobChangeInfo prevJcInfo = jobChangeTimeInfos[0];
						JobChangeInfo nextJcInfo = jobChangeTimeInfos[1];
						long jcTimePrevPrev = 0;
						long jcTimeNextNext = 0;
						DivideType prevPrevJcDivideType = DivideType.Y;
						DivideType nextNextJcDivideType = DivideType.Y;
						if (prevJcInfo != null) {
							jcTimePrevPrev = prevJcInfo.prevJcTime().getMillis();
							prevPrevJcDivideType = prevJcInfo.prevJcDivideType();
						}
						if (nextJcInfo != null) {
							jcTimeNextNext = nextJcInfo.nextJcTime().getMillis();
							nextNextJcDivideType = nextJcInfo.nextJcDivideType();
						}
						timeSection = FreeTimeSectionSupplier.Utils.getJcAppliedTimeSection(0, jcTimePrevPrev, DivideType.Y, prevPrevJcDivideType, jcTimeNextNext, 0, nextNextJcDivideType, DivideType.Y, timeSection, resource);
					}
				}
				
				timeSection = modifyTimeSection(timeSection, timeSectionDecisionParameter, TimeSectionInformerStep.WORKABLE, true);
				// Added without a priority, unlike the layered periods found below.
				resourceCapacityTimeSections.addTimeSectionAbsolutely(timeSection);
			} else {
				final int REAL_LAYER_INDEX = 0;
				//collect available periods of each layer with using 'useCapacityMultiple'
				int availLayerCount = 1;
				// Without capacity multiples only layer 0 is searched; with them, as many layers
				// as the smaller of the resource's layer count and its available capacity multiple
				// factor, e.g. 3 layers and factor 2 search layers 0 and 1.
				if (useCapacityMultiple) {
					// check the available layer count in real
					availLayerCount = Math.min(activities.getLayerCount(), resource.getAvailableCapacityMultipleFactor());
				}

				for (int layer = 0; layer < availLayerCount; layer++) {
					//1.
					FreeTimeSectionSupplier provider = FreeTimeSectionSupplier.create(
							resourceInterface, resource, layer,
							activity, startFenceDateTime, endFenceDateTime,
							!route.isLazyJobChangeTime(), true);
					// With zero process time canBeLocated accepts any section length, and the
					// supplier's default bounds are made inclusive at both ends.
					if (processTime.isZero()) {
						provider.setDefaultInclusive(true, true);
					}
					for (TimeSection timeSection : provider) {
						//2.
						if (!canBeLocated(timeSection, activity, processTime, resource, layer)) {
							continue;
						}
						TimeSection returnPeriod = timeSection;
						
						//3. jc 는 항상 real layer 에서만 고려함
						if (layer == REAL_LAYER_INDEX && resource.hasJobChangeTime()) {							
							returnPeriod = provider.getJcAppliedTimeSection(timeSection);
							if (returnPeriod == null || !canBeLocated(returnPeriod, activity, processTime, resource, layer)) {
								continue;
							}
						}
						/*****************************************
						 * 여기까지 왔으면 조건을 만족한다고 판단
						 *****************************************/
						if (returnPeriod != null) {
							// Priority rises with the layer and is weighted for the main resource:
							// layer 1 gives 200 on the main resource and 2 on any other.
							int priority = isMainResource ? (layer + 1) * WEIGHT_FACTOR_MAIN_RESOURCE : (layer + 1);
							returnPeriod = modifyTimeSection(returnPeriod, timeSectionDecisionParameter, TimeSectionInformerStep.WORKABLE, true);
							resourceCapacityTimeSections.addTimeSectionArranged(priority, returnPeriod, false);
							if (maxPriority < priority) {
								maxPriority = priority;
							}
						}
					}
				}
			}

			// virtual capacity multiple layer
			if (useCapacityMultiple && resource.canIntroduceVirtualCapacityMultiple()) {
				// The virtual layer is requested as layer count plus one: with 2 layers that is 3,
				// giving priority 300 on the main resource or 3 elsewhere. Its sections come from
				// the resource itself, not from the free-section supplier.
				int priority = isMainResource ? (activities.getLayerCount() + 1) * WEIGHT_FACTOR_MAIN_RESOURCE : activities.getLayerCount() + 1;
				TimeSectionLists initTimeSectionLists = resource.getAvailableTimeSectionsCapacityMultiple(activities.getLayerCount() + 1);
				for (TimeSection timeSection : initTimeSectionLists.getTimeSections()) {
					timeSection = modifyTimeSection(timeSection, timeSectionDecisionParameter, TimeSectionInformerStep.WORKABLE, true);
					resourceCapacityTimeSections.addTimeSectionAbsolutely(priority, timeSection);
				}
			}
			
			if (resourceCapacityInformerAppliedTimeSections == null) {
				resourceCapacityInformerAppliedTimeSections = resourceCapacityTimeSections;
			} else {
				// Each later resource's periods are intersected into the first resource's list,
				// and that list object is the one returned.
				resourceCapacityInformerAppliedTimeSections.intersectionByMultiline(resourceCapacityTimeSections);
			}
		}	//for

		return resourceCapacityInformerAppliedTimeSections;
	}

	@Override
	public TimeSectionLists getAdjustedTimeSections(TimeSectionLists timeSections, TimeSectionDecisionParameter timeSectionDecisionParameter) {
		
		// Empty input, a missing route, interface or BOR, or a non-simple line all return the
		// input unchanged.
		if (timeSections.isEmpty()) {
			return timeSections;
		}
		
		Object routeObject = timeSectionDecisionParameter.getParameter("PARAMETER_ROUTE");
		Object resourceInterfaceObject = timeSectionDecisionParameter.getParameter("PARAMETER_RESOURCE_INTERFACE");
		Object borObject = timeSectionDecisionParameter.getParameter("PARAMETER_BOR");
		
		if (routeObject == null || resourceInterfaceObject == null || borObject == null) {
			return timeSections;
		}
		ResourceInterface resourceInterface = (ResourceInterface) resourceInterfaceObject;
		Bor bor = (Bor) borObject;
		if (!isSimpleLineAcceptableCondition(resourceInterface, bor, (Route) routeObject)) {
			return timeSections;
		}
		
		// A split is made only when the main resource has more than 100 activities per division
		// inside the input span; e.g. 4 divisions need over 400 activities.
		int adjustValue = 100;
		Resource mainResource = resourceInterface.getMainResource();
		int intervalCount = mainResource.getAdjustDivisionCount();
		
		TimeSectionLists splitPeriods = new TimeSectionLists();
		ActivitySet activities = mainResource.getActivitySet();
		LocalDateTime targetPeriodStartDate = timeSections.getStartDateTime();
		LocalDateTime targetPeriodEndDate = timeSections.getEndDateTime();

		NavigableSet<Activity> findBetweenActivities = activities.findBetweenActivities(targetPeriodStartDate, targetPeriodEndDate);
		
		int size = findBetweenActivities.size();
		
		if (size <= intervalCount * adjustValue) {
			return timeSections;
		}
		
		// Cuts fall at the end of every interval-th activity, at most intervalCount of them, and a
		// tail then runs to the span end: 1000 activities in 4 divisions give interval 250, cuts
		// after activities 0, 250, 500 and 750, and five pieces.
		int interval = size / intervalCount;
		int index = 0;
		int insertIndex = 0;
		LocalDateTime startDate = targetPeriodStartDate;
		for (Activity each: findBetweenActivities) {
			if (insertIndex >= intervalCount) {
				break;
			}
			if (index % interval == 0) {
				LocalDateTime endDate = each.getEndDateTime();
				// A cut that would not move past the current start is skipped without counting, so
				// a later multiple of interval may still make a cut.
				if (endDate.isAfter(startDate)) {
					splitPeriods.addTimeSectionAbsolutely(new TimeSection(startDate, endDate));
					startDate = endDate;
					insertIndex ++;
				}
			}
			index ++;
		}
		if (startDate.isBefore(targetPeriodEndDate)) {
			splitPeriods.addTimeSectionAbsolutely(new TimeSection(startDate, targetPeriodEndDate));
		}
		
		// The pieces are cut back to the input sections, so gaps in the input stay gaps.
		splitPeriods.intersection(timeSections);
		return splitPeriods;
	}
}
