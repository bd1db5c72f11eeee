package com.telnorio.t3series.fp.model;
import com.telnorio.t3series.fp.model.ebp.ActivityBridge;
import com.telnorio.t3series.fp.model.ebp.ActivityInformationStorage;
import com.telnorio.t3series.fp.model.ebp.SimulationStatusChangeInformer;
import com.telnorio.t3series.fp.model.ebp.SimulationStatusChangeListener;
import com.telnorio.t3series.fp.model.jc.JobChangeInfo;
import com.telnorio.t3series.fp.model.timesection.TimeSectionDecisionParameter;
import com.telnorio.t3series.fp.model.timesection.TimeSectionInformerHolder;
import com.telnorio.t3series.fp.time.DivideType;
import com.telnorio.t3series.fp.time.TimeInterval;
import com.telnorio.t3series.fp.time.TimeSection;
import com.telnorio.t3series.fp.time.TimeSectionLists;
import com.telnorio.t3series.fp.util.DateTimes;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;

import org.apache.commons.collections4.map.MultiKeyMap;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Activity extends
		Model<Activity> implements ItemProvider, ItemConsumer,
		ItemQtyChanger, TimeSectionDecisionParameter,
		RequiredItemAttributeHolder,
		ProducingItemAttributeHolder,
		ItemUsingTraceEntry,
		SimulationStatusChangeListener,
		SimulationStatusChangeInformer {

    /**
     * Default calculator: the activity's full start-to-end span, closed at both ends; the resource
     * argument is not used.
     */
    public static class UtilizedTimeSectionCalculator {
		public TimeSection getUtilizedTimeSection(Activity activity,
				Resource resource) {
			return new TimeSection(activity.getStartDateTime(), true,
				activity.getEndDateTime(), true);
		}
	}

	public enum MoveType {
		MOVE_ON_REAL_CAPACITY,
		MOVE_ON_MULTIPLE_CAPACITY,
		ROLLBACK
	}

	private static final Logger log = LoggerFactory.getLogger(Activity.class);

	private static final long serialVersionUID = 7134681491904251234L;
	
	private static final String ACTIVITY_INFO_INPUT = "IN";
	private static final String ACTIVITY_INFO_OUTPUT = "OUT";
	
	protected boolean isActive;
	private boolean isFailed;

	protected LocalDateTime activityStartDateTime;
	protected LocalDateTime activityEndDateTime;
	
	protected Route route;
	protected WorkOrder wo;
	private TimeInterval processTime;
	private double quantity;
	private final List<ItemProvider> itemProviders = new ArrayList<ItemProvider>();

	protected ResourceInterface resourceInterface;
	private LocalDateTime lpstDateTime;
	private LocalDateTime lpetDateTime;
	private boolean isComposedActivity; // check for bundle activity
	private ActivityComposition composingActivity; // In case of Bundle Activity
	private ActivityBundle activityBundle;
	private boolean isRouteChangedActivity;
	private Route fromRouteWhenRouteMoving;

	private final Collection<TimeSectionInformerHolder> 
	timeSectionInformerHolders = new ArrayList<TimeSectionInformerHolder>();

	private ItemAttribute requiredItemAttribute;

	/**
	 * Created lazily; checkRequiredItemAttribute returns true while it is still absent.
	 */
	private void initRequiredItemAttribute() {
		if (requiredItemAttribute == null) {
			requiredItemAttribute = new ItemAttribute();
		}
	}
	
	private boolean checkRequiredItemAttribute() {
		return requiredItemAttribute == null;
	}
	
	private ItemAttribute producingItemAttribute;

	/**
	 * Same lazy pattern as the required attribute; the check returns true while it is absent.
	 */
	private void initProducingItemAttribute() {
		if (producingItemAttribute == null) {
			producingItemAttribute = new ItemAttribute();
		}
	}
	
	private boolean checkProducingItemAttribute() {
		return producingItemAttribute == null;
	}
	
	private LocalDateTime availableDateTime;
	
	// Consumption related
	private final ActivityConsumption consumptions = new ActivityConsumption();
	private List<Activity> prevActivities = null;
	private List<Activity> nextActivities = null;
	
	private LocalDateTime possibleStartDateTime = null;
	private List<ResourceInterface> limitedResourceInterfaces;
	
	// Plan
	private PlanPolicy planPolicy = PlanPolicy.EPST;
	
	private boolean arranged;

	// ItemProvider specific
	private BorBundle usedBorBundle;
	private Storage storage;

	private int scheduleOrder = -1;

	private TimeSectionLists validTimeSections = null; 

	private static Map<String, UtilizedTimeSectionCalculator> 
		utilizedTimeSectionCalculators;

	private InformerHolderModelAbstract.TimeSectionInformerExtensionHolder
	timeSectionInformerExtensionHolder;

	private SortedMap<TimeSection, Long> timeSectionDetails;
	private boolean isOutOfConsideration;
	private Map<Resource, Integer> capacityLevelLayers;
	private MultiKeyMap<Object, ItemSupplyAbstract<?>> 
	itemSuppliesForBundle;
	boolean hasMaterialShortage = false;
	private ActivityInformationStorage defaultInformationStorage = null;
	private int ebpTargetIndex = -1;
	private ActivityBridge itemProviderStockActivityBridge;
	private Set<SimulationStatusChangeListener> simulationStatusChangeListeners;
	private MoveType movetype;
	private Map<Resource, Integer> capacityMultipleLevels;
	private ItemUsingTrace traceAddress;
	private final PlanTypeSupporter planTypeSupporter = new PlanTypeSupporter();

	/**
	 * Quantity and process time are set before the start, so the simple end date can be derived
	 * from them.
	 */
	public Activity(String id, WorkOrder wo, Route route,
			ResourceInterface resourceInterface, 
			LocalDateTime startDateTime, TimeInterval processTime,
			double qty) {

		super(id);

		this.wo = wo;
		this.route = route;
		this.resourceInterface = resourceInterface;
		setQuantity(qty);
		setActivityProcessTime(processTime);
		setActivityStartDateTime(startDateTime);
		calculateSimpleEndDate();
	}

	/**
	 * Explicit end variant; the process time stays unset here.
	 */
	public Activity(String id, WorkOrder wo, Route route,
			ResourceInterface resourceInterface, 
			LocalDateTime startDateTime, LocalDateTime endDateTime, double qty) {

		super(id);

		this.wo = wo;
		this.route = route;
		this.resourceInterface = resourceInterface;
		setQuantity(qty);
		setActivityStartDateTime(startDateTime);
		setActivityEndDateTime(endDateTime);
	}

	public Activity(WorkOrder wo, Route route, ResourceInterface resourceInterface,
			LocalDateTime startDateTime, TimeInterval processTime,
			double qty) {
		this("", wo, route, resourceInterface, startDateTime, processTime, qty);
	}

	protected Activity(long id, WorkOrder wo, Route route,
			ResourceInterface resourceInterface, 
			LocalDateTime startDateTime, TimeInterval processTime,
			double qty) {
		this(String.valueOf(id), wo, route, resourceInterface, startDateTime,
				processTime, qty);
	}

	/**
	 * The explicit end replaces the end derived from start plus process time.
	 */
	protected Activity(long id, WorkOrder wo, Route route,
			ResourceInterface resourceInterface, 
			LocalDateTime startDateTime, LocalDateTime endDateTime,
			TimeInterval processTime, double qty) {
		this(id, wo, route, resourceInterface, startDateTime, processTime, qty);
		setActivityEndDateTime(endDateTime);
	}

	@Override
	public void setItemConsumer(ItemConsumer itemConsumer) {}

	// StartDateTime
	public LocalDateTime getStartDateTime() {
		if (composingActivity != null)
			return composingActivity.getStartDateTime();
		return activityStartDateTime;
	}

	LocalDateTime getMyStartDateTime() {
		return this.activityStartDateTime;
	}

	// EndDateTime
	public LocalDateTime getEndDateTime() {
		if (composingActivity != null)
			return composingActivity.getEndDateTime();
		return activityEndDateTime;
	}

	LocalDateTime getMyEndDateTime() {
		return this.activityEndDateTime;
	}

	public LocalDateTime getJobChangeStartDateTime(Resource resource) {
		return prevJobChangeStartDateTime(resource);
	}

	public LocalDateTime prevJobChangeStartDateTime(Resource resource) {
		TimeSection jobChangeTimeSection = prevJobChangeTimeSection(resource);
		if (jobChangeTimeSection == null)
			return getStartDateTime();
		return jobChangeTimeSection.getStartDateTime();
	}

	public LocalDateTime prevJobChangeEndDate(Resource resource) {
		TimeSection jobChangeTimeSection = prevJobChangeTimeSection(resource);
		if (jobChangeTimeSection == null)
			return getStartDateTime();
		return jobChangeTimeSection.getEndDateTime();
	}

	/**
	 * A job change time of zero or less yields null, and callers then fall back to the activity's
	 * own start. Otherwise the section is laid backward from the start over the resource's
	 * non-stop sections, with no lower bound.
	 */
	private TimeSection prevJobChangeTimeSection(Resource resource) {
		JobChangeInfo jcInfo = prevJobChangeInfo(resource);
		long jcTime = jcInfo.prevJcTime().getMillis();
		if (jcTime > 0) {
			DivideType jcDivideType = jcInfo.prevJcDivideType();
			boolean[] nonstopInclusiveInfo =
					DivideType.getNonstopInclusiveInfo(jcDivideType);
			TimeSectionLists nonStopTimeSectionLists = 
					resource.getNonStopTimeSections(
						nonstopInclusiveInfo[0], nonstopInclusiveInfo[1]);
			return nonStopTimeSectionLists.backwardTimeSection(
					getStartDateTime(), jcTime, DateTimes.MIN, true,
					jcDivideType);
		}
		return null;
	}

	public LocalDateTime nextJobChangeStartDateTime(Resource resource) {
		TimeSection jobChangeTimeSection = nextJobChangTimeSection(resource);
		if (jobChangeTimeSection == null)
			return getEndDateTime();
		return jobChangeTimeSection.getStartDateTime();
	}

	public LocalDateTime nextJobChangeEndDateTime(Resource resource) {
		TimeSection jobChangeTimeSection = nextJobChangTimeSection(resource);
		if (jobChangeTimeSection == null)
			return getEndDateTime();
		return jobChangeTimeSection.getEndDateTime();
	}

	/**
	 * Mirrors the previous-job-change case, laid forward from the end with no upper bound; null
	 * means the callers use the activity's own end.
	 */
	private TimeSection nextJobChangTimeSection(Resource resource) {
		JobChangeInfo jcInfo = nextJobChangeInfo(resource);
		long jcTime = jcInfo.nextJcTime().getMillis();
		if (jcTime > 0) {
			DivideType jcDivideType = jcInfo.nextJcDivideType();
			boolean[] nonstopInclusiveInfo =
					DivideType.getNonstopInclusiveInfo(jcDivideType);
			TimeSectionLists nonStopTimeSections =
					resource.getNonStopTimeSections(nonstopInclusiveInfo[0],
							nonstopInclusiveInfo[1]);
			return nonStopTimeSections.forwardTimeSection(getEndDateTime(),
					jcTime, DateTimes.MAX, true, jcDivideType);
		}
		return null;
	}

	public LocalDateTime getJobChangeStartDateTime() {
		return prevJobChangeStartDateTime();
	}

	/**
	 * Returns the earliest job change start over all resources. With no resources, or with no job
	 * change anywhere, this is the plain start.
	 */
	public LocalDateTime prevJobChangeStartDateTime() {
		LocalDateTime earliestStartDateTime = getStartDateTime();
		for (Resource res: getResourceInterface().getResources()) {
			LocalDateTime startDateTimeWithJCT = prevJobChangeStartDateTime(res);
			if (earliestStartDateTime.isAfter(startDateTimeWithJCT)) {
				earliestStartDateTime = startDateTimeWithJCT;
			}
		}
		return earliestStartDateTime;
	}

	/**
	 * Returns the latest job change end over all resources, or the plain end if none is later.
	 */
	public LocalDateTime nextJobChangeEndDateTime() {
		LocalDateTime latestEndDateTime = getEndDateTime();
		for (Resource res: getResourceInterface().getResources()) {
			LocalDateTime endDateWithJCT = nextJobChangeEndDateTime(res);
			if (latestEndDateTime.isBefore(endDateWithJCT)) {
				latestEndDateTime = endDateWithJCT;
			}
		}
		return latestEndDateTime;
	}

	public Map<String, LocalDateTime> getJobChangeStartDateByResource() {
		return getPreviousJobChangeStartDateByResource();
	}

	public Map<String, LocalDateTime> getPreviousJobChangeStartDateByResource() {
		Map<String, LocalDateTime> startDateTimeWithPrevJcTimeMap = 
				new HashMap<String, LocalDateTime>();
		for (Resource resource: getResourceInterface().getResources())
		{
			startDateTimeWithPrevJcTimeMap.put(resource.getCode(),
					prevJobChangeStartDateTime(resource));
		}
		return startDateTimeWithPrevJcTimeMap;
	}

	public Map<String, LocalDateTime> getPostJobChangeEndDateByResource() {
		Map<String, LocalDateTime> endDateTimeWithPostJcTimeMap =
				new HashMap<String, LocalDateTime>();
		for (Resource resource: getResourceInterface().getResources())
		{
			endDateTimeWithPostJcTimeMap.put(resource.getCode(),
					nextJobChangeEndDateTime(resource));
		}	
		return endDateTimeWithPostJcTimeMap;
	}

	public TimeInterval getJobChangeTime() {
		return getResourceInterface().getJobChangeTime(this);
	}

	public JobChangeInfo getJobChangeInfo() {
		return prevJobChangeInfo();
	}

	/**
	 * A resource where this activity sits on multiple capacity never charges a job change.
	 */
	public JobChangeInfo prevJobChangeInfo(Resource resource) {
	    if (onCapacityMultiple(resource)) {
	        return JobChangeInfo.ZERO_JOB_CHANGE_INFO;
        }

		Activity prevActivity = resource.prevActivity(this);
		JobChangeInfo prevJcInfo = resource.getJobChangeInfo(prevActivity, this);
        if(Resource.hasJobChangeInfo(prevJcInfo)) {
            return prevJcInfo;
        } else {
            return JobChangeInfo.ZERO_JOB_CHANGE_INFO;
        }
	}

	public JobChangeInfo nextJobChangeInfo(Resource resource) {
		if (onCapacityMultiple(resource)) {
			return JobChangeInfo.ZERO_JOB_CHANGE_INFO;
		}

		Activity nextActivity = resource.nextActivity(this);
		JobChangeInfo nextJcInfo =
				resource.getJobChangeInfo(this, nextActivity);
		if(Resource.hasJobChangeInfo(nextJcInfo)) {
			return nextJcInfo;
		} else {
			return JobChangeInfo.ZERO_JOB_CHANGE_INFO;
		}
	}

	/**
	 * Picks the resource with the longest previous job change time. On a tie the first resource in
	 * iteration order wins because the comparison uses >=. No resources gives
	 * ZERO_JOB_CHANGE_INFO, never null.
	 */
	public JobChangeInfo prevJobChangeInfo() {
		JobChangeInfo maxJcInfo = null;
		for (Resource eachResource:
			getResourceInterface().getResources())
		{
			JobChangeInfo jcInfo = prevJobChangeInfo(eachResource);
			long jcTime = jcInfo.prevJcTime().getMillis();
			if ((maxJcInfo != null && maxJcInfo.prevJcTime().getMillis() >= jcTime)) {
				continue;
			}
			maxJcInfo = jcInfo;
		}
		return maxJcInfo == null ? JobChangeInfo.ZERO_JOB_CHANGE_INFO : maxJcInfo;
	}

	/**
	 * Same selection as prevJobChangeInfo(), using the next job change time.
	 */
	public JobChangeInfo nextJobChangeInfo() {
		JobChangeInfo maxJcInfo = null;
		for (Resource eachResource:
			getResourceInterface().getResources())
		{
			JobChangeInfo jcInfo = nextJobChangeInfo(eachResource);
			long jcTime = jcInfo.nextJcTime().getMillis();
			if ((maxJcInfo != null && maxJcInfo.nextJcTime().getMillis() >= jcTime)) {
				continue;
			}
			maxJcInfo = jcInfo;
		}
		return maxJcInfo == null? JobChangeInfo.ZERO_JOB_CHANGE_INFO : maxJcInfo;
	}

	public TimeInterval getJobChangeTime(Resource res) {
		return res.getJobChangeTime(this);
	}

	@Override
	public WorkOrder getWorkOrder() {
		return wo;
	}

	/**
	 * The available time depends on quantity, so any quantity change drops the cached value.
	 */
	public void setQuantity(double qty) {
		this.quantity = qty;
		initAvailableDateTime();
	}

	/**
	 * Move time from this activity to its next bor.
	 * 
	 * @param considerActive
	 *            true to look up the next bors from the planned next
	 *            activities, false to use the next activities.
	 * @param considerInfinite
	 *            true to add the process time when the resource has no
	 *            load schedule.
	 * @return the move time from this to next bor.
	 */
	public TimeInterval getMoveTime(boolean considerActive, boolean considerInfinite) {
		// With inter-bor extra time the result is the longest move time to any next bor. With no
		// next bors it falls back to this bor's own move time.
		TimeInterval moveTimeInterval;
		if (getWorkOrder().hasInterBorExtraTime()) {
			Set<Bor> findToBors = findToBors(considerActive);

			if (findToBors.isEmpty()) {
				return getBor().getMoveTime();
			}
			// find max moveTime after this activity
			TimeInterval maxMoveTime = TimeInterval.millis(0);
			for (Bor toBor: findToBors) {
				TimeInterval moveTime = getMoveTime(toBor, considerInfinite);
				if (maxMoveTime.getMillis() < moveTime.getMillis()) {
					maxMoveTime = moveTime;
				}
			}
			moveTimeInterval = maxMoveTime;
		} else {
		    moveTimeInterval = getBor().getMoveTime();
		    if (considerInfinite) {
                moveTimeInterval = getMoveTimeConsideringInfiniteCapacity(getBor(), null, moveTimeInterval);
            }
        }
        return moveTimeInterval;
	}

	public TimeInterval getMoveTime() {
		return getMoveTime(true, true);
	}

	/**
	 * @see #getMoveTime(boolean, boolean)
	 */
	public TimeInterval getMoveTime(boolean considerActive) {
		return getMoveTime(considerActive, true);
	} 

	/**
	 * getMoveTime(toBor, true)
	 */
	public TimeInterval getMoveTime(Bor toBor) {
	    return getMoveTime(toBor, true);
    }

	/**
	 * the move time from this activity to its next bor provided.
	 * @param toBor the next bor, or null for this bor's own move time
	 * @return the move time from this activity to its next bor provided.
	 */
	public TimeInterval getMoveTime(Bor toBor, boolean considerInfinite) {
        TimeInterval moveTimeInterval;
        if(toBor == null) {
            moveTimeInterval = getBor().getMoveTime();
        } else {
            moveTimeInterval = getWorkOrder().getMoveTime(getBor(), toBor);
        }

        if (considerInfinite) {
            moveTimeInterval = getMoveTimeConsideringInfiniteCapacity(getBor(), toBor, moveTimeInterval);
        }
        return moveTimeInterval;
	}

    /**
     * Applies only to an unfixed, unexecuted activity on a non-batch resource without a load
     * schedule. The whole process time for the working quantity is then added to the move time.
     * When the next bor is known, the setup time between the two bors is included. Example: move
     * 10 min, process 50 min, giving 60 min.
     */
    private TimeInterval getMoveTimeConsideringInfiniteCapacity(Bor fromBor, Bor toBor, TimeInterval moveTime) {
        ResourceInterface resourceInterface = fromBor.getResourceInterface();
        if (!resourceInterface.isLoadSchedule() &&
                !resourceInterface.isBatch() &&
                !isFixedActivity() &&
                !isExecutedActivity()) {

            TimeInterval totProcessTime;
            if (toBor != null) {
                TimeInterval setupTime = getWorkOrder().getSetupTime(fromBor, toBor);
                totProcessTime = fromBor.calculateProcessTime(getWorkingQuantity(), setupTime);
            } else {
                totProcessTime = fromBor.calculateProcessTime(getWorkingQuantity());
            }
            moveTime = moveTime.add(totProcessTime);
        }
        return moveTime;
    }

	/**
	 * Longest wait time to any next bor, or this bor's own wait time when there are none.
	 */
	public TimeInterval getWaitTime(boolean considerActive) {

		if (getWorkOrder().hasInterBorExtraTime()) {
			Set<Bor> findToBors = findToBors(considerActive);

			if (findToBors.isEmpty()) {
				return getBor().getWaitTime();
			}
			// find max waitTime after this activity
			TimeInterval maxWaitTime = TimeInterval.millis(0);
			for (Bor toBor: findToBors) {
				TimeInterval waitTime = getWaitTime(toBor);
				if (maxWaitTime.getMillis() < waitTime.getMillis()) {
					maxWaitTime = waitTime;
				}
			}
			return maxWaitTime;
		}
		return getBor().getWaitTime();
	}

	public TimeInterval getWaitTime() {
		return getWaitTime(true);
	}

	public TimeInterval getWaitTime(Bor toBor) {
		if (toBor == null)
			return getBor().getWaitTime();
		return getWorkOrder().getWaitTime(getBor(), toBor);
	}

	/**
	 * Longest queue time from any previous bor, or this bor's own queue time when there are none.
	 */
	public TimeInterval getQueueTime(boolean considerActive) {
		if (getWorkOrder().hasInterBorExtraTime()) {
			Set<Bor> findFromBors = findFromBors(considerActive);
			// find longest queue time from previous bor
			if (findFromBors.isEmpty()) {
				return getBor().getQueueTime();
			}

			TimeInterval maxQueueTime = TimeInterval.millis(0);
			for (Bor fromBor: findFromBors) {
				TimeInterval queueTime = getQueueTime(fromBor);
				if (maxQueueTime.getMillis() < queueTime.getMillis()) {
					maxQueueTime = queueTime;
				}
			}
			return maxQueueTime;
		}
		return getBor().getQueueTime();
	}

	public TimeInterval getQueueTime(Bor fromBor) {
		if (fromBor == null)
			return getBor().getQueueTime();
		return getWorkOrder().getQueueTime(fromBor, getBor());
	}

	public TimeInterval getQueueTime() {
		return getQueueTime(true);
	}

	public TimeInterval getSetupTime() {
		return getSetupTime(true);	
	}

	public TimeInterval getSetupTime(Bor previousBor) {
		return getWorkOrder().getSetupTime(previousBor, getBor());
	}

	/**
	 * Under LPST the bor's own setup time is used, and previous bors are never consulted.
	 */
	public TimeInterval getSetupTime(boolean considerActive) {

		if (getPlanPolicy() == PlanPolicy.LPST) {
			return getBor().getSetupTime();
		}

		// Longest setup time from any previous bor, starting at zero.
		if (getWorkOrder().hasInterBorExtraTime()) {
			Set<Bor> findFromBors = findFromBors(considerActive);
			if (findFromBors.isEmpty()) {
				return getBor().getSetupTime();
			}

			// find max setupTime from previous bors
			TimeInterval maxSetupTime = TimeInterval.millis(0);
			for (Bor fromBor: findFromBors) {
				TimeInterval setupTime = getSetupTime(fromBor);
				if (maxSetupTime.getMillis() < setupTime.getMillis()) {
					maxSetupTime = setupTime;
				}
			}
			return maxSetupTime;
		}
		return getBor().getSetupTime();
	}

	/**
	 * The set collapses duplicate bors, so several previous activities on one bor are counted
	 * once. True uses the planned predecessors, false uses all predecessors.
	 */
	private Set<Bor> findFromBors(boolean isAttached) {
		Set<Bor> bors = new HashSet<Bor>();

		List<Activity> preActivities;
		if(isAttached) {
			preActivities = prevPlannedActivities();
		}else {
			preActivities = prevActivities();
		}

		for (Activity preActivity: preActivities) {
			bors.add(preActivity.getBor());
		}

		return bors;
	}

	/**
	 * Same as findFromBors, over successors.
	 */
	private Set<Bor> findToBors(boolean isAttached) {
		Set<Bor> bors = new HashSet<Bor>();
		List<Activity> postActivities;

		if(isAttached) {
			postActivities = nextPlannedActivities();
		} else {
			postActivities = nextActivities();
		}

		for (Activity postActivity : postActivities) {
			bors.add(postActivity.getBor());
		}

		return bors;
	}

	@Override
	public LocalDateTime getAvailableDateTime() {
		// The cast selects the Bor overload; a null bor means the bor-independent available time.
		return getAvailableDateTime((Bor)null);
	}
	
	@Override
	public LocalDateTime getAvailableDateTime(ItemConsumer itemConsumer) {
		// Only Activity consumers carry a bor; any other consumer gets the bor-independent time.
		if (itemConsumer instanceof Activity) {
			return getAvailableDateTime(((Activity)itemConsumer).getBor());
		}
		return getAvailableDateTime();
	}
	
	protected void initAvailableDateTime() {
		availableDateTime = null;
	}
	
	/**
	 * A non-null toBor always clears the cached value first, because the available time depends on
	 * the next bor. So only the bor-independent (null) lookup is served from the cache, and a
	 * bor-specific lookup overwrites the cache with its own result.
	 */
	public LocalDateTime getAvailableDateTime(Bor toBor) {
		if (toBor != null) {
			initAvailableDateTime();
		}
		if (availableDateTime != null) {
			return availableDateTime;
		}
		
		// A failed activity reports DateTimes.MAX and leaves the cache unset, so the result is not
		// reused if the flag changes.
		if (isFailed)
			return DateTimes.MAX;

		// For a bundled activity the result is the later of the bundle's available time and this
		// activity's own time.
		if (getComposingActivity() != null) {
			LocalDateTime myAvailableDateTime = getMyAvailableDateTime(toBor);
			availableDateTime = getComposingActivity().getAvailableDateTime();
			
			if (myAvailableDateTime.isAfter(availableDateTime)) {
				availableDateTime = myAvailableDateTime;
			}
		}

		// A cached DateTimes.LATE is recomputed from this activity's own route, like a null value.
		if (availableDateTime == null || 
				availableDateTime.equals(DateTimes.LATE)) {
			availableDateTime = getMyAvailableDateTime(toBor);
		}

		return availableDateTime;
	}

	private LocalDateTime getMyAvailableDateTime(Bor toBor) {
		return getRoute().getAvailableDateTime(this, getQuantity(), toBor);
	}

}
