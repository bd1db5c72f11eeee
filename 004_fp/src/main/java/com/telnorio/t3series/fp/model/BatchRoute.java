/*
 * BatchRoute is a Route for batch resources. It keeps a batch type per resource and, under the
 * EPST policy, hands out its shared batch activity selector as the comparator.
 * getBatchPossibleEarliestActivity places a root activity in one of two ways: it joins an existing
 * ActivityComposition on a batch resource, or it builds a new composition through
 * makeBatchActivity. The nested BatchTimeSectionDecisionSupporter is created once per placement
 * request and decides the start dates. It filters the model manager's initial time sections
 * through the registered BatchTimeSectionInformers and caches the intermediate lists, so repeated
 * checks within one request reuse them.
 */
package com.telnorio.t3series.fp.model;

import com.telnorio.t3series.fp.model.timesection.BatchTimeSectionInformer;
import com.telnorio.t3series.fp.model.timesection.BatchTimeSectionInformer.BatchTimeSectionInformerType;
import com.telnorio.t3series.fp.model.timesection.BatchTimeSectionInformer.BatchTimeSectionInformerTypeEpstOnAvailable;
import com.telnorio.t3series.fp.model.timesection.BatchTimeSectionInformer.BatchTimeSectionInformerTypeEpstOnStarting;
import com.telnorio.t3series.fp.model.timesection.BatchTimeSectionInformer.OperationType;
import com.telnorio.t3series.fp.time.TimeInterval;
import com.telnorio.t3series.fp.time.TimeSection;
import com.telnorio.t3series.fp.time.TimeSectionLists;
import com.telnorio.t3series.fp.util.comparing.MultiLevelCompareRule;

import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BatchRoute extends Route implements ChangeItemAttributeHolder {

	private static final long serialVersionUID = 2540592746511419493L;


    /**
     * One selector instance per route; getActivityComparator adds a property to it and returns
     * this same object, so it is shared by every caller of this route.
     */
    private final BatchActivitySelector batchActivitySelector = new BatchActivitySelector();

	/**
	 * Batch type per resource; resources without an entry are reported as "GENERAL_BATCH" by
	 * getBatchType.
	 */
	private final Map<Resource, String> batchTypes = new HashMap<>();

    /**
     * Defaults to true and is only stored and read here.
     */
    private boolean useActivityCompositionArrangement = true;

	public BatchRoute(String routeId, RouteGroup routeGroup, Stage stage, String routeName,
	                  String description, String divideType) {
		super(routeId, routeGroup, stage, routeName, description, divideType);
	}


	/**
	 * A null resource, or one never passed to setBatchType, yields "GENERAL_BATCH"; an explicitly
	 * stored null type also falls back to it.
	 */
	public String getBatchType(Resource res) {
		if (res == null) {
			return "GENERAL_BATCH";
		}
		String batchType = batchTypes.get(res);
		
		return (batchType == null) ? "GENERAL_BATCH" : batchType;
	}

	public void setBatchType(Resource res, String type) {
		batchTypes.put(res, type);
	}


	@Override
	public MultiLevelCompareRule<ItemProvider> getActivityComparator(Activity rootActivity, WorkOrder wo, PlanPolicy planPolicy) {			
		// Only EPST uses the batch selector, after storing the root activity's LPET date under
		// "PARAMETER_LPET_DATE"; every other policy uses the Route comparator.
		if (PlanPolicy.EPST.equals(planPolicy)) {
			batchActivitySelector.addProperty(
				"PARAMETER_LPET_DATE", rootActivity.getLpetDateTime());
			
			return batchActivitySelector;
		}
		
		return super.getActivityComparator(rootActivity, wo, planPolicy);
	}

	/**
	 * Returns a new activity for rootActivity's work order and quantity. It is joined to an
	 * existing composition where one fits, or to a newly made composition. It returns null when
	 * there is no making condition and the interface has no batch resource.
	 */
	public Activity getBatchPossibleEarliestActivity(Activity rootActivity,
			ResourceInterface resourceInterface, TimeInterval processTime) {
		WorkOrder wo = rootActivity.getWorkOrder();
		double qty = rootActivity.getQuantity();
		
		BatchTimeSectionDecisionSupporter batchTimeSectionDecisionSupporter = new BatchTimeSectionDecisionSupporter(rootActivity, resourceInterface, processTime);
		// When the global decision supporter reports a making condition, existing compositions are
		// not searched and a new batch is made at once.
		if (batchTimeSectionDecisionSupporter.hasMakingCondition()) {
			return makeBatchActivity(batchTimeSectionDecisionSupporter, wo, resourceInterface, processTime, qty);
		}

		// Only the first batch resource is examined, because the loop body always returns after
		// its inner scan.
		for (Resource resource : resourceInterface.getResources()) {
			if (!resource.isBatch()) continue;
			
	        BatchResource batchResource = (BatchResource)resource;
	        Set<Activity> betweenActivities = batchResource.getActivities();
	        for (Activity betweenActivity : betweenActivities) {
	        	// Only compositions on the same resource interface are candidates for joining.
	        	if (!betweenActivity.getResourceInterface().equals(resourceInterface)) continue;
	        	if (!betweenActivity.isComposingActivity()) continue;
	
	        	ActivityComposition composingActivity = (ActivityComposition)betweenActivity;
	    		// Without a reservation, the scan stops at the first composition that starts after
	    		// the earliest date a new batch could start, and a new batch is made instead. A
	    		// reservation turns this check off.
	    		if (!batchTimeSectionDecisionSupporter.hasReservation()) {
	    			if (batchTimeSectionDecisionSupporter.exceedLimitTime(composingActivity)) {
	    				break;
	    			}
	    		}
	        	
	        	// The composition must accept this route, quantity and work order on the main
	        	// inventory before a start date is worked out.
	        	if (!composingActivity.isPriorAvailable(getMainInventory(rootActivity.getWorkOrder()), resource, this, qty, wo)) {
	        		continue;
	        	}

	        	// Null when no available date fits, or when the date found is earlier than the
	        	// composition's start.
	        	LocalDateTime newActivityStartDateTime = batchTimeSectionDecisionSupporter.getAvailableDateTime(composingActivity);
	        	if (newActivityStartDateTime == null) continue;
	
	        	Activity activity = getRoutePlanAllocator().newActivity(wo, this, resourceInterface, newActivityStartDateTime, processTime, qty);
	            // The tentative activity is linked to the composition only if the composition
	            // accepts it; otherwise the next composition is tried.
	            if (composingActivity.isRegularAvailable(activity, batchResource))
	            {
	        		activity.setComposedActivity(true);
	        		activity.setComposingActivity(composingActivity);            	
	            	return activity;
	            }
	        }

			// Reached when the scan ends or breaks without a join.
			return makeBatchActivity(batchTimeSectionDecisionSupporter, wo, resourceInterface, processTime, qty);
		}

		return null;		
	}


	/**
	 * With no first available date, returns an unplanned activity at the model manager's unplanned
	 * date time, not linked to any composition. Otherwise a zero-length ActivityComposition is
	 * created at that date and registered with the model manager, and the new activity is linked
	 * to it.
	 */
	private Activity makeBatchActivity(
			BatchTimeSectionDecisionSupporter batchTimeSectionDecisionSupporter,
			WorkOrder wo, ResourceInterface resourceInterface,
			TimeInterval processTime, double qty) {

		LocalDateTime firstAvailDateTime = batchTimeSectionDecisionSupporter.getAvailableDateTime(null);
		if (firstAvailDateTime == null) {
			return getRoutePlanAllocator().newActivity(wo, this, resourceInterface, getModelManager().getUnplannedDateTime(), processTime, qty);
		}
		ActivityComposition newActivityComposition = ActivityComposition.newActivity(this, resourceInterface, firstAvailDateTime, TimeInterval.millis(0L));
		getModelManager().addActivity(newActivityComposition);
		Activity activity = getRoutePlanAllocator().newActivity(wo, this, resourceInterface, firstAvailDateTime, processTime, qty);
		activity.setComposedActivity(true);
		activity.setComposingActivity(newActivityComposition);            	
		
		return activity;
	}


	/**
	 * Cache fields fill lazily. The initial lists are the model manager's sections filtered by
	 * EPST informers. The first lists are the initial lists further filtered by new-batch
	 * informers with no composition. firstAvailableDateTime is derived from the first lists.
	 */
	private static class BatchTimeSectionDecisionSupporter {
		private final Activity rootActivity;
		private final ResourceInterface resourceInterface;
		private final TimeInterval processTime;
		
		private TimeSectionLists initialTimeSectionLists;
		private TimeSectionLists initialStartingTimeSectionLists;
		private TimeSectionLists firstAvailableTimeSectionLists;
		private TimeSectionLists firstStartingTimeSectionLists;
		private LocalDateTime firstAvailableDateTime;


		public BatchTimeSectionDecisionSupporter(Activity rootActivity,
				ResourceInterface resourceInterface, TimeInterval processTime) {
			this.rootActivity = rootActivity;
			this.resourceInterface = resourceInterface;
			this.processTime = processTime;
		}


		/**
		 * A null composingActivity asks when a brand-new batch could start. Otherwise the date
		 * must not be earlier than the composition's start, or null is returned.
		 */
		public LocalDateTime getAvailableDateTime(ActivityComposition composingActivity) {
			
			TimeSectionLists availableTimeSections = getAvailableTimeSections(composingActivity);
			TimeSectionLists possibleStartingTimeSectionLists = getStartingTimeSections(composingActivity);
			LocalDateTime availableDate = getAvailableDateTime(availableTimeSections, possibleStartingTimeSectionLists);
			if (availableDate == null) return null;
			if (composingActivity == null) return availableDate;
			if (availableDate.isBefore(composingActivity.getStartDateTime())) return null;
			
			return availableDate;
		}
		

		/**
		 * Scans the available sections in order and skips any shorter than processTime. It then
		 * clips a copy of the starting lists to the section and checks that the section end minus
		 * the earliest clipped start still fits processTime. Example: section 08:00–12:00 with
		 * processTime 2h; a clipped start of 09:00 leaves 3h, so 09:00 is returned, while a start
		 * of 10:30 leaves 1.5h and the section is skipped. The global supporter may propose its
		 * own date instead.
		 */
		private LocalDateTime getAvailableDateTime(TimeSectionLists availableTimeSections,
				TimeSectionLists possibleStartingTimeSectionLists) {
			ActivityCompositionDecisionSupporter supporter = ActivityComposition.getActivityCompositionDecisionSupporter();
			
	        for (TimeSection timeSection : availableTimeSections.getTimeSections()) {
	            if (timeSection.getInterval().getMillis() < processTime.getMillis()) continue;
	            
		        // A clone, because intersection works on the list it is called on and the starting
		        // lists may be the cached ones.
		        TimeSectionLists possibleTimeSections = possibleStartingTimeSectionLists.clone();
	            possibleTimeSections.intersection((timeSection));
            
	            if (timeSection.getEndMillis() - possibleTimeSections.getStartMillis() >= processTime.getMillis()) {
	            	if (supporter != null) {
	            		LocalDateTime dateTime = supporter.getStartableDate(new TimeSection(possibleTimeSections.getStartMillis(), timeSection.getEndMillis()), rootActivity, resourceInterface, processTime);
	            		// A proposed date outside the section skips the section; a null proposal
	            		// falls through to the clipped start.
	            		if (dateTime != null) {
	            			if (timeSection.contains(dateTime)) {
				                return dateTime;
	            			}
	            			
	            			continue;
	            		}
	            	}
	            	
		            return possibleTimeSections.getStartDateTime();
	            }
	        }

	        return null;
		}


		/**
		 * @param composingActivity (Nullable) - if null, first available time sections making
		 * @return available time sections by composing activity
		 */
		private TimeSectionLists getAvailableTimeSections(ActivityComposition composingActivity) {
			// Both caches are filled before any comparison with initialTimeSectionLists.
			makeInitialTimeSections();
			makeFirstAvailableTimeSections();
			
			if (composingActivity == null) return firstAvailableTimeSectionLists;
	        
	        long endTime = composingActivity.getEndMillis();
			// A composition that ends before the initial sections start is treated like a new
			// batch.
			if (endTime < initialTimeSectionLists.getStartMillis()) return firstAvailableTimeSectionLists;

			long startTime = composingActivity.getStartMillis();
			// A composition starting after the initial start is offered only its own span, with no
			// informer filtering.
			if (initialTimeSectionLists.getStartMillis() < startTime) return new TimeSectionLists(new TimeSection(startTime, endTime));

	        // Reached when the composition starts at or before the initial start and ends at or
	        // after it. The new-batch informers then filter the initial lists with that
	        // composition in view.
	        TimeSectionLists timeSections = initialTimeSectionLists.clone();
	        for (BatchTimeSectionInformer informer : ActivityComposition.getBatchTimeSectionInformers()) {
				BatchTimeSectionInformerType batchInformerType = getBatchTimeSectionInformerType(informer, OperationType.CHECK_AVAILABLE);
				if (BatchTimeSectionInformerType.INFORMER_FOR_NEW_BATCH == batchInformerType)
				{
	                timeSections = informer.getBatchAvailableTimeSections(timeSections, rootActivity, resourceInterface, processTime, composingActivity);
				}
	        }
	        
            return timeSections;
		}


		/**
		 * The marker interfaces make an informer EPST for one operation only, so the same informer
		 * can count as NEW_BATCH for the other operation. Any informer without the matching marker
		 * is NEW_BATCH.
		 */
		private BatchTimeSectionInformerType getBatchTimeSectionInformerType(BatchTimeSectionInformer informer, OperationType operationType) {
			if (OperationType.CHECK_AVAILABLE == operationType &&
				informer instanceof BatchTimeSectionInformerTypeEpstOnAvailable) {
				return BatchTimeSectionInformerType.INFORMER_FOR_EPST;
			}
			if (OperationType.CHECK_STARTING == operationType &&
				informer instanceof BatchTimeSectionInformerTypeEpstOnStarting) {
				return BatchTimeSectionInformerType.INFORMER_FOR_EPST;
			}

			return BatchTimeSectionInformerType.INFORMER_FOR_NEW_BATCH;
		}


		/**
		 * Only the EPST-filtered initial starting lists are cached; the new-batch filtering is
		 * redone on every call, because it depends on composingActivity.
		 */
		private TimeSectionLists getStartingTimeSections(ActivityComposition composingActivity) {
			makeInitialStartingTimeSections();

	        TimeSectionLists timeSections = initialStartingTimeSectionLists.clone();
	        for (BatchTimeSectionInformer informer : ActivityComposition.getBatchTimeSectionInformers()) {
				BatchTimeSectionInformerType batchInformerType = getBatchTimeSectionInformerType(informer, OperationType.CHECK_STARTING);
				if (BatchTimeSectionInformerType.INFORMER_FOR_NEW_BATCH == batchInformerType)
				{
	                timeSections = informer.getBatchStartingTimeSections(timeSections, rootActivity, resourceInterface, processTime, composingActivity);
				}
	        }
	        
            return timeSections;
		}


		/**
		 * A null result cannot be told apart from "not computed", so a missing date is recomputed
		 * on each call.
		 */
		private void makeFirstAvailableDate() {
			if (firstAvailableDateTime == null) {
				makeFirstAvailableTimeSections();
				makeFirstStartingTimeSections();
				firstAvailableDateTime = getAvailableDateTime(firstAvailableTimeSectionLists, firstStartingTimeSectionLists);
			}
		}


		private void makeFirstAvailableTimeSections() {
			if (firstAvailableTimeSectionLists != null) return;

			makeInitialTimeSections();
			TimeSectionLists timeSections = initialTimeSectionLists.clone();
			// Empty initial sections skip the new-batch informers and are cached as they are.
			if (!timeSections.isEmpty()) {
		        for (BatchTimeSectionInformer informer : ActivityComposition.getBatchTimeSectionInformers()) {
					BatchTimeSectionInformerType batchInformerType = getBatchTimeSectionInformerType(informer, OperationType.CHECK_AVAILABLE);
					if (BatchTimeSectionInformerType.INFORMER_FOR_NEW_BATCH == batchInformerType)
					{
		                timeSections = informer.getBatchAvailableTimeSections(timeSections, rootActivity, resourceInterface, processTime, null);
					}
		        }
			}
			firstAvailableTimeSectionLists = timeSections;
		}


		private void makeFirstStartingTimeSections() {
			if (firstStartingTimeSectionLists == null) {
				firstStartingTimeSectionLists = getStartingTimeSections(null);
			}
		}


		private void makeInitialTimeSections() {
			if (initialTimeSectionLists != null) return;
			
			TimeSectionLists timeSections = rootActivity.getModelManager().makeInitialTimeSections();
	        for (BatchTimeSectionInformer informer : ActivityComposition.getBatchTimeSectionInformers()) {
				BatchTimeSectionInformerType batchInformerType = getBatchTimeSectionInformerType(informer, OperationType.CHECK_AVAILABLE);
				if (BatchTimeSectionInformerType.INFORMER_FOR_EPST == batchInformerType)
				{
	                timeSections = informer.getBatchAvailableTimeSections(timeSections, rootActivity, resourceInterface, processTime, null);
				}
	            // Stops calling further informers once nothing is left; this is checked after
	            // every informer, whatever its type.
	            if (timeSections.isEmpty()) break;
	        }
            
			initialTimeSectionLists = timeSections;
		}


		/**
		 * Unlike makeInitialTimeSections, this loop does not stop early on empty lists.
		 */
		private void makeInitialStartingTimeSections() {
			if (initialStartingTimeSectionLists == null) {
				TimeSectionLists timeSections = rootActivity.getModelManager().makeInitialTimeSections();
		        for (BatchTimeSectionInformer informer : ActivityComposition.getBatchTimeSectionInformers()) {
					BatchTimeSectionInformerType batchInformerType = getBatchTimeSectionInformerType(informer, OperationType.CHECK_STARTING);
					if (BatchTimeSectionInformerType.INFORMER_FOR_EPST == batchInformerType)
					{
		                timeSections = informer.getBatchStartingTimeSections(timeSections, rootActivity, resourceInterface, processTime, null);
					}
		        }

		        initialStartingTimeSectionLists = timeSections;
			}
		}


		/**
		 * Without a global supporter, a reservation means the work order has a batch group for the
		 * root activity's route. The cast requires that route to be a BatchRoute.
		 */
		public boolean hasReservation() {
			ActivityCompositionDecisionSupporter supporter = ActivityComposition.getActivityCompositionDecisionSupporter();
			if (supporter != null) {
				return supporter.hasReservation(rootActivity.getWorkOrder(), (BatchRoute) rootActivity.getRoute(), resourceInterface, processTime, rootActivity.getQuantity());
			}
			return rootActivity.getWorkOrder().hasBatchGroup(rootActivity.getRoute());
		}


		/**
		 * True only when a new batch could start strictly before the composition does.
		 */
		public boolean exceedLimitTime(ActivityComposition composingActivity) {
			makeFirstAvailableDate();
			return firstAvailableDateTime != null && firstAvailableDateTime.isBefore(composingActivity.getStartDateTime());
		}
		
		
		/**
		 * False when no global supporter is registered.
		 */
		public boolean hasMakingCondition() {
			ActivityCompositionDecisionSupporter supporter = ActivityComposition.getActivityCompositionDecisionSupporter();
			return supporter != null && supporter.hasMakingCondition(rootActivity.getWorkOrder(), (BatchRoute) rootActivity.getRoute(), resourceInterface, processTime, rootActivity.getQuantity());
		}
	}


	@Override
	public boolean isBatchRoute() {
		return true;
	}

	/**
	 * These delegate to the shared selector that getActivityComparator returns under EPST.
	 */
	public void addBatchActivitySelectorRule(BatchActivitySelectorRule rule) {
        batchActivitySelector.addBatchActivitySelectorRule(rule);
    }

    public void addBatchActivitySelectorRuleAt(int idx, BatchActivitySelectorRule rule) {
        batchActivitySelector.addBatchActivitySelectorRuleAt(idx, rule);
    }

    public boolean removeBatchActivitySelectorRules(BatchActivitySelectorRule rule) {
        return batchActivitySelector.removeBatchActivitySelectorRules(rule);
    }

    public boolean removeBatchActivitySelectorRules(String ruleClass) {
        return batchActivitySelector.removeBatchActivitySelectorRules(ruleClass);
    }

    public void setBatchActivitySelectorRules(List<BatchActivitySelectorRule> rules) {
        batchActivitySelector.setBatchActivitySelectorRules(rules);
    }

    public void setUseActivityCompositionArrangement(boolean useActivityCompositionArrangement) {
        this.useActivityCompositionArrangement = useActivityCompositionArrangement;
    }
    public boolean isUseActivityCompositionArrangement() {
        return useActivityCompositionArrangement;
    }
}
