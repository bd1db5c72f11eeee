package com.telnorio.t3series.fp.model;
import com.telnorio.t3series.fp.model.action.ActivityCompleteAction;
import com.telnorio.t3series.fp.model.comparing.ProductionRuleComparatorEntryTub;
import com.telnorio.t3series.fp.model.ebp.ActivityBridge;
import com.telnorio.t3series.fp.model.ebp.ActivityInformationStorage;
import com.telnorio.t3series.fp.model.ebp.EventBasedBasicDataManager;
import com.telnorio.t3series.fp.model.ebp.MultiItemReservationStocks;
import com.telnorio.t3series.fp.model.ebp.QuantityVariableMultiStockProvider;
import com.telnorio.t3series.fp.model.ebp.ReservationStocksWrapper;
import com.telnorio.t3series.fp.model.ebp.SelectData;
import com.telnorio.t3series.fp.model.ebp.SimulationInformer;
import com.telnorio.t3series.fp.model.ebp.SimulationInformerHolder;
import com.telnorio.t3series.fp.model.ebp.SimulationStatusChangeInformer;
import com.telnorio.t3series.fp.model.ebp.SimulationStatusChangeListener;
import com.telnorio.t3series.fp.model.jc.JobChangeInfo;
import com.telnorio.t3series.fp.model.timesection.TimeSectionDecisionParameter;
import com.telnorio.t3series.fp.model.timesection.TimeSectionInformer;
import com.telnorio.t3series.fp.model.timesection.TimeSectionInformerExtension;
import com.telnorio.t3series.fp.model.timesection.TimeSectionInformerHolder;
import com.telnorio.t3series.fp.model.usabilitychecker.StockUsabilityChecker;
import com.telnorio.t3series.fp.model.usabilitychecker.StockUsabilityCheckerManager;
import com.telnorio.t3series.fp.model.util.EventBasedModelUtils;
import com.telnorio.t3series.fp.processor.timerule.ActivityTimeDecider;
import com.telnorio.t3series.fp.time.DivideType;
import com.telnorio.t3series.fp.time.TimeInterval;
import com.telnorio.t3series.fp.time.TimeSection;
import com.telnorio.t3series.fp.time.TimeSectionFindStopper;
import com.telnorio.t3series.fp.time.TimeSectionLists;
import com.telnorio.t3series.fp.time.TimeSectionSelector;
import com.telnorio.t3series.fp.util.DateTimes;
import com.telnorio.t3series.fp.util.Numbers;
import com.telnorio.t3series.fp.util.SupplyConsumeProfile;
import com.telnorio.t3series.fp.util.comparing.MultiLevelCompareRule;
import com.telnorio.t3series.fp.util.result.GanttChartMoveResult;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.apache.commons.collections4.map.MultiKeyMap;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;


/**
 * An Activity is an item provider for the item it makes and an item consumer of its source items.
 * Its natural order, compareTo, uses the raw start and end fields and ignores any composing
 * activity, while most date getters follow the composition.
 */
public class Activity extends
		Model<Activity> implements ItemProvider, ItemConsumer,
		ItemQtyChanger, TimeSectionDecisionParameter,
		RequiredItemAttributeHolder,
		ProducingItemAttributeHolder,
		ItemUsingTraceEntry,
		SimulationStatusChangeListener,
		SimulationStatusChangeInformer {

    /**
     * Default calculator: the closed section from getStartDateTime to getEndDateTime, which follow
     * the composing activity when there is one. The resource argument is not used here; a
     * calculator registered per plan version through setUtilizedTimeSectionCalculator replaces
     * this default.
     */
    public static class UtilizedTimeSectionCalculator {
		/**
		 * Callers pass a null resource when they want the whole resource interface;
		 * getActiveTimeSections resolves that null itself after this call.
		 */
		public TimeSection getUtilizedTimeSection(Activity activity,
				Resource resource) {
			return new TimeSection(activity.getStartDateTime(), true,
				activity.getEndDateTime(), true);
		}
	}

	/**
	 * Set by setOnMoving and cleared by endMoving; isOnMoving is true exactly while a value is
	 * held. attachGeneralActivity sets MOVE_ON_REAL_CAPACITY with an empty level map only for the
	 * duration of its attach.
	 */
	public enum MoveType {
		MOVE_ON_REAL_CAPACITY,
		MOVE_ON_MULTIPLE_CAPACITY,
		ROLLBACK
	}

	private static final Logger log = LoggerFactory.getLogger(Activity.class);

	private static final long serialVersionUID = 7134681491904251234L;
	
	private static final String ACTIVITY_INFO_INPUT = "IN";
	private static final String ACTIVITY_INFO_OUTPUT = "OUT";
	
	/**
	 * True while the activity is attached: registered on its resource interface, counted as
	 * production on its inventory and registered as an item quantity changer on its route.
	 * attachLocal and detachLocal keep those registrations in step with it; active(boolean)
	 * changes only the flag.
	 */
	protected boolean isActive;
	/**
	 * Set when the plan allocator returns no reference activity. getAvailableDateTime then answers
	 * DateTimes.MAX, but only after the cache check, so a value cached before the failure is still
	 * returned until the cache is reset.
	 */
	private boolean isFailed;

	/**
	 * The activity's own dates. getStartDateTime, getEndDateTime, getStartMillis and getEndMillis
	 * return the composing activity's dates instead when a composition is set, so these fields can
	 * differ from what callers see.
	 */
	protected LocalDateTime activityStartDateTime;
	protected LocalDateTime activityEndDateTime;
	
	protected Route route;
	protected WorkOrder wo;
	/**
	 * Working time of the run. With divide type Y it counts only non-stop time, so it can be
	 * shorter than end minus start; the constructor that takes an end date leaves it unset.
	 */
	private TimeInterval processTime;
	private double quantity;
	/**
	 * Upstream providers registered through addItemProvider, which skips an entry already present.
	 * When this list is empty and the activity belongs to a bundle, getSourceItemProviders answers
	 * with the bundle's providers instead.
	 */
	private final List<ItemProvider> itemProviders = new ArrayList<ItemProvider>();

	/**
	 * Replaced by importActivity, setResourceInterface, changeResourceSet and simulate; getBor
	 * looks its bor up by this interface's code, so changing it changes the bor too.
	 */
	protected ResourceInterface resourceInterface;
	private LocalDateTime lpstDateTime;
	private LocalDateTime lpetDateTime;
	private boolean isComposedActivity; // check for bundle activity
	private ActivityComposition composingActivity; // In case of Bundle Activity
	private ActivityBundle activityBundle;
	private boolean isRouteChangedActivity;
	private Route fromRouteWhenRouteMoving;

	/**
	 * Filled by initTimeSectionInformerHolders, or copied from the reference activity in
	 * importActivity but only while still empty. arrangeTimeSectionInformerExtension merges the
	 * extension holders of every entry.
	 */
	private final Collection<TimeSectionInformerHolder> 
	timeSectionInformerHolders = new ArrayList<TimeSectionInformerHolder>();

	/**
	 * Created lazily by the add methods only; while it is null every reader returns an empty set,
	 * an empty list, false or null.
	 */
	private ItemAttribute requiredItemAttribute;

	private void initRequiredItemAttribute() {
		if (requiredItemAttribute == null) {
			requiredItemAttribute = new ItemAttribute();
		}
	}
	
	/**
	 * Returns true when the attribute object has not been created yet; each reader and remover
	 * uses true to return early.
	 */
	private boolean checkRequiredItemAttribute() {
		return requiredItemAttribute == null;
	}
	
	/**
	 * Created lazily by the add methods only; arrangeProducingAttribute clears and rebuilds its
	 * content on each arrangement.
	 */
	private ItemAttribute producingItemAttribute;

	private void initProducingItemAttribute() {
		if (producingItemAttribute == null) {
			producingItemAttribute = new ItemAttribute();
		}
	}
	
	/**
	 * Returns true when the producing attribute object has not been created yet, so readers return
	 * early.
	 */
	private boolean checkProducingItemAttribute() {
		return producingItemAttribute == null;
	}
	
	/**
	 * Cache filled by getAvailableDateTime(Bor). initAvailableDateTime resets it whenever
	 * quantity, dates, process time or composition change, and every call with a non-null bor
	 * resets it before recomputing.
	 */
	private LocalDateTime availableDateTime;
	
	// Consumption related
	private final ActivityConsumption consumptions = new ActivityConsumption();
	/**
	 * Cache filled by findPrevPlannedActivities and reset by initPrevActivities after arrangement
	 * and removal.
	 */
	private List<Activity> prevActivities = null;
	/**
	 * Cache filled by nextActivities only when consumption logs exist; reset by
	 * initNextActivities.
	 */
	private List<Activity> nextActivities = null;
	
	/**
	 * Set only through setPossibleStartDateTime and returned as is.
	 */
	private LocalDateTime possibleStartDateTime = null;
	/**
	 * Set for the length of arrangeForwardMy or arrangeBackwardMy to the given bor's resource
	 * interface and cleared at their end; read by getLimitedResources.
	 */
	private List<ResourceInterface> limitedResourceInterfaces;
	
	// Plan
	private PlanPolicy planPolicy = PlanPolicy.EPST;
	
	/**
	 * Set by arrange at the start of forward and backward arrangement and cleared by
	 * revertArrangement; while false decideAlivenessOf counts every entry as alive.
	 */
	private boolean arranged;

	// ItemProvider specific
	private BorBundle usedBorBundle;
	/**
	 * Storage chosen in attachLocal by choiceStorage; a later attach that finds no qualifying
	 * storage keeps the previous one.
	 */
	private Storage storage;

	/**
	 * -1 until setScheduleOrder is called.
	 */
	private int scheduleOrder = -1;

	/**
	 * Holds a clone of the sections passed to setValidTimeSections; getParameter returns it for
	 * PARAMETER_VALID_PERIOD_SET.
	 */
	private TimeSectionLists validTimeSections = null; 

	/**
	 * Shared by every activity in the process, keyed by plan version code. The map is created and
	 * filled under the class lock in setUtilizedTimeSectionCalculator;
	 * getUtilizedTimeSectionCalculator falls back to a new default when no entry exists.
	 */
	private static Map<String, UtilizedTimeSectionCalculator> 
		utilizedTimeSectionCalculators;

	/**
	 * Set by arrangeTimeSectionInformerExtension; getTimeSectionInformerExtension reads it
	 * directly, so that arrangement must run first.
	 */
	private InformerHolderModelAbstract.TimeSectionInformerExtensionHolder
	timeSectionInformerExtensionHolder;

	/**
	 * Map from time section to milliseconds of processing, copied from the reference activity in
	 * importActivity; getActivityDetails divides each value by the bor's per-unit process time.
	 */
	private SortedMap<TimeSection, Long> timeSectionDetails;
	private boolean isOutOfConsideration;
	/**
	 * Capacity multiple level per resource. Only positive levels are stored, and a positive level
	 * makes the job change information for that resource zero.
	 */
	private Map<Resource, Integer> capacityLevelLayers;
	/**
	 * Item supply cache keyed by inventory and the set of usable bor bundles; used only when the
	 * route has line sync, and dropped by clearItemSupply during arrangement.
	 */
	private MultiKeyMap<Object, ItemSupplyAbstract<?>> 
	itemSuppliesForBundle;
	/**
	 * Plain flag with a setter and getter; nothing in this class reads it otherwise.
	 */
	boolean hasMaterialShortage = false;
	/**
	 * Created on first use by getInformationStorage; a bundled activity uses the bundle's storage
	 * and never touches this one.
	 */
	private ActivityInformationStorage defaultInformationStorage = null;
	/**
	 * -1 means the activity is not an event-based target; setEBPTargetIndex sets it.
	 */
	private int ebpTargetIndex = -1;
	/**
	 * Bridge object kept for event-based planning and returned by getActivityBridge.
	 */
	private ActivityBridge itemProviderStockActivityBridge;
	/**
	 * Created on first add; null and empty both mean no listener is notified.
	 */
	private Set<SimulationStatusChangeListener> simulationStatusChangeListeners;
	private MoveType movetype;
	/**
	 * Levels given to setOnMoving; getCapacityMultipleLevelOnMoving answers 0 for a missing map or
	 * resource, and endMoving clears it.
	 */
	private Map<Resource, Integer> capacityMultipleLevels;
	/**
	 * Trace that locates this activity among item usage; isDescendantOf searches it, and
	 * removeMyScheduleComponent clears it.
	 */
	private ItemUsingTrace traceAddress;
	/**
	 * Records whether the activity acts as an event-based or order-based provider.
	 */
	private final PlanTypeSupporter planTypeSupporter = new PlanTypeSupporter();

	/**
	 * Builds the end date by calculateSimpleEndDate, which adds the process time to the start
	 * through TimeInterval without consulting any resource time sections. The order of calls
	 * matters: quantity, process time and start must be set before the end is derived from them.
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
	 * Takes the end date as given and never sets processTime, so callers must set it before
	 * methods that read it such as getTimeLength, getActualProcessTime or calculateSimpleEndDate.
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

	/**
	 * Same as the id constructor with an empty id.
	 */
	public Activity(WorkOrder wo, Route route, ResourceInterface resourceInterface,
			LocalDateTime startDateTime, TimeInterval processTime,
			double qty) {
		this("", wo, route, resourceInterface, startDateTime, processTime, qty);
	}

	/**
	 * The numeric id is turned into its decimal string.
	 */
	protected Activity(long id, WorkOrder wo, Route route,
			ResourceInterface resourceInterface, 
			LocalDateTime startDateTime, TimeInterval processTime,
			double qty) {
		this(String.valueOf(id), wo, route, resourceInterface, startDateTime,
				processTime, qty);
	}

	/**
	 * The delegated constructor first derives a simple end from the process time; the explicit end
	 * then replaces it while the given process time is kept.
	 */
	protected Activity(long id, WorkOrder wo, Route route,
			ResourceInterface resourceInterface, 
			LocalDateTime startDateTime, LocalDateTime endDateTime,
			TimeInterval processTime, double qty) {
		this(id, wo, route, resourceInterface, startDateTime, processTime, qty);
		setActivityEndDateTime(endDateTime);
	}

	/**
	 * Does nothing; consumers of this activity are recorded through addConsumption and
	 * setReservation instead.
	 */
	@Override
	public void setItemConsumer(ItemConsumer itemConsumer) {}

	// StartDateTime
	public LocalDateTime getStartDateTime() {
		if (composingActivity != null)
			return composingActivity.getStartDateTime();
		return activityStartDateTime;
	}

	/**
	 * Own start field regardless of any composition.
	 */
	LocalDateTime getMyStartDateTime() {
		return this.activityStartDateTime;
	}

	// EndDateTime
	public LocalDateTime getEndDateTime() {
		if (composingActivity != null)
			return composingActivity.getEndDateTime();
		return activityEndDateTime;
	}

	/**
	 * Own end field regardless of any composition.
	 */
	LocalDateTime getMyEndDateTime() {
		return this.activityEndDateTime;
	}

	/**
	 * Same as prevJobChangeStartDateTime(resource).
	 */
	public LocalDateTime getJobChangeStartDateTime(Resource resource) {
		return prevJobChangeStartDateTime(resource);
	}

	/**
	 * Start of the job change that precedes this activity on the resource, or this activity's
	 * start when there is no job change time.
	 */
	public LocalDateTime prevJobChangeStartDateTime(Resource resource) {
		TimeSection jobChangeTimeSection = prevJobChangeTimeSection(resource);
		if (jobChangeTimeSection == null)
			return getStartDateTime();
		return jobChangeTimeSection.getStartDateTime();
	}

	/**
	 * End of the preceding job change section, or this activity's start when there is none; with a
	 * section found it normally equals or comes close to the start.
	 */
	public LocalDateTime prevJobChangeEndDate(Resource resource) {
		TimeSection jobChangeTimeSection = prevJobChangeTimeSection(resource);
		if (jobChangeTimeSection == null)
			return getStartDateTime();
		return jobChangeTimeSection.getEndDateTime();
	}

	/**
	 * Counts the previous job change time backwards from the start over the resource's non-stop
	 * sections, with inclusiveness chosen from the job change divide type. Because only non-stop
	 * time counts, a stop just before the start makes the section reach further back than the raw
	 * job change time. Returns null when the time is zero, which includes the capacity multiple
	 * case.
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

	/**
	 * Start of the job change that follows this activity on the resource, or this activity's end
	 * when there is none.
	 */
	public LocalDateTime nextJobChangeStartDateTime(Resource resource) {
		TimeSection jobChangeTimeSection = nextJobChangTimeSection(resource);
		if (jobChangeTimeSection == null)
			return getEndDateTime();
		return jobChangeTimeSection.getStartDateTime();
	}

	/**
	 * End of the following job change section, or this activity's end when there is none.
	 */
	public LocalDateTime nextJobChangeEndDateTime(Resource resource) {
		TimeSection jobChangeTimeSection = nextJobChangTimeSection(resource);
		if (jobChangeTimeSection == null)
			return getEndDateTime();
		return jobChangeTimeSection.getEndDateTime();
	}

	/**
	 * Mirror of prevJobChangeTimeSection: counts the next job change time forwards from the end
	 * over the resource's non-stop sections, returning null when that time is zero.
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

	/**
	 * Same as prevJobChangeStartDateTime().
	 */
	public LocalDateTime getJobChangeStartDateTime() {
		return prevJobChangeStartDateTime();
	}

	/**
	 * Earliest previous job change start over every resource of the interface. It starts from this
	 * activity's start, so the result is never later than the start; with no resources it is the
	 * start itself.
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
	 * Latest following job change end over every resource, never earlier than this activity's end.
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

	/**
	 * Same as getPreviousJobChangeStartDateByResource.
	 */
	public Map<String, LocalDateTime> getJobChangeStartDateByResource() {
		return getPreviousJobChangeStartDateByResource();
	}

	/**
	 * Keyed by resource code; two resources with one code would leave only the later one in the
	 * map.
	 */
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

	/**
	 * Keyed by resource code, holding each resource's following job change end.
	 */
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

	/**
	 * Job change time as computed by the whole resource interface for this activity.
	 */
	public TimeInterval getJobChangeTime() {
		return getResourceInterface().getJobChangeTime(this);
	}

	public JobChangeInfo getJobChangeInfo() {
		return prevJobChangeInfo();
	}

	/**
	 * Zero when a capacity multiple layer applies on the resource. Otherwise the resource supplies
	 * the job change information between its previous activity and this one, and the zero constant
	 * replaces it when Resource.hasJobChangeInfo rejects it.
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

	/**
	 * Zero under a capacity multiple layer; otherwise the information between this activity and
	 * the resource's next activity, replaced by the zero constant when Resource.hasJobChangeInfo
	 * rejects it.
	 */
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
	 * Picks the information with the largest previous job change time over all resources; on a tie
	 * the first resource found is kept. Example: resources with 10, 20 and 20 minutes return the
	 * first 20-minute entry. With no resources the zero constant is returned.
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
	 * Picks the information with the largest next job change time over all resources, keeping the
	 * first on ties, or the zero constant when there are no resources.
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

	/**
	 * Job change time for a single resource as computed by that resource.
	 */
	public TimeInterval getJobChangeTime(Resource res) {
		return res.getJobChangeTime(this);
	}

	@Override
	public WorkOrder getWorkOrder() {
		return wo;
	}

	/**
	 * Clears the cached available date because the route computes availability from the quantity.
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
		// Move time after this activity. With inter-bor extra time it is the largest pairwise move
		// time to the bors of the successors; without successors it is the bor's own move time
		// with no process time added, even when considerInfinite is true.
		TimeInterval moveTimeInterval;
		if (getWorkOrder().hasInterBorExtraTime()) {
			Set<Bor> findToBors = findToBors(considerActive);

			if (findToBors.isEmpty()) {
				return getBor().getMoveTime();
			}
			// find max moveTime after this activity
			TimeInterval maxMoveTime = TimeInterval.millis(0);
			// The maximum starts at zero, so only positive pairwise times can win. Example:
			// successors on bors X with 5 minutes and Y with 15 minutes give 15 minutes, plus this
			// run's process time when the infinite-capacity rule applies.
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

	/**
	 * Uses active successors and applies the infinite-capacity rule.
	 */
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
	    // Applies the infinite-capacity rule.
	    return getMoveTime(toBor, true);
    }

	/**
	 * the move time from this activity to its next bor provided.
	 * @param toBor the next bor, or null for this bor's own move time
	 * @return the move time from this activity to its next bor provided.
	 */
	public TimeInterval getMoveTime(Bor toBor, boolean considerInfinite) {
        // A null bor means this bor's own move time; otherwise the work order's move time for the
        // pair of bors, optionally extended by the infinite-capacity rule.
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
     * Adds this activity's process time to the move time when the source bor's resource interface
     * has no load schedule, is not a batch resource and the activity is neither fixed nor
     * executed. With a target bor the pair's setup time is part of that process time. Example: a
     * 10-minute move and a 50-minute process give 60 minutes.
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
	 * Wait time after this activity: the largest pairwise wait time to the successors' bors under
	 * inter-bor extra time, otherwise the bor's own wait time. No process time is ever added here.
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

	/**
	 * A null bor means this bor's own wait time; otherwise the work order's value for the pair.
	 */
	public TimeInterval getWaitTime(Bor toBor) {
		if (toBor == null)
			return getBor().getWaitTime();
		return getWorkOrder().getWaitTime(getBor(), toBor);
	}

	/**
	 * Queue time before this activity: the largest pairwise queue time from the predecessors' bors
	 * under inter-bor extra time, otherwise the bor's own queue time.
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

	/**
	 * A null bor means this bor's own queue time; otherwise the work order's value from that bor
	 * to this one.
	 */
	public TimeInterval getQueueTime(Bor fromBor) {
		if (fromBor == null)
			return getBor().getQueueTime();
		return getWorkOrder().getQueueTime(fromBor, getBor());
	}

	public TimeInterval getQueueTime() {
		return getQueueTime(true);
	}

	/**
	 * Setup time computed from active predecessors.
	 */
	public TimeInterval getSetupTime() {
		return getSetupTime(true);	
	}

	/**
	 * Setup time between the given previous bor and this bor as the work order defines it.
	 */
	public TimeInterval getSetupTime(Bor previousBor) {
		return getWorkOrder().getSetupTime(previousBor, getBor());
	}

	/**
	 * Under the LPST policy the bor's own setup time is returned at once and predecessors are not
	 * looked at. Otherwise, with inter-bor extra time, the largest pairwise setup time from the
	 * predecessors' bors is used, falling back to the bor's value when there are none.
	 */
	public TimeInterval getSetupTime(boolean considerActive) {

		if (getPlanPolicy() == PlanPolicy.LPST) {
			return getBor().getSetupTime();
		}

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
	 * Bors of the predecessors; with isAttached only active predecessors count. The set collapses
	 * predecessors that share a bor.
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
	 * Bors of the successors; with isAttached only active successors count.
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

	/**
	 * General availability, served from the cache when one is held.
	 */
	@Override
	public LocalDateTime getAvailableDateTime() {
		return getAvailableDateTime((Bor)null);
	}
	
	/**
	 * Activity consumers pass their bor so the route can compute availability for that pair; any
	 * other consumer gets the general value.
	 */
	@Override
	public LocalDateTime getAvailableDateTime(ItemConsumer itemConsumer) {
		if (itemConsumer instanceof Activity) {
			return getAvailableDateTime(((Activity)itemConsumer).getBor());
		}
		return getAvailableDateTime();
	}
	
	/**
	 * Clears the cache so the next getAvailableDateTime call recomputes it.
	 */
	protected void initAvailableDateTime() {
		availableDateTime = null;
	}
	
	/**
	 * A non-null bor always forces a recomputation, and the result is stored in the same cache, so
	 * a later no-argument call returns the value computed for that bor until something resets it.
	 * For a member of a composition the later of its own and the composition's availability wins,
	 * and a composition answer of DateTimes.LATE falls back to the activity's own value.
	 */
	public LocalDateTime getAvailableDateTime(Bor toBor) {
		if (toBor != null) {
			initAvailableDateTime();
		}
		if (availableDateTime != null) {
			return availableDateTime;
		}
		
		if (isFailed)
			return DateTimes.MAX;

		if (getComposingActivity() != null) {
			LocalDateTime myAvailableDateTime = getMyAvailableDateTime(toBor);
			availableDateTime = getComposingActivity().getAvailableDateTime();
			
			if (myAvailableDateTime.isAfter(availableDateTime)) {
				availableDateTime = myAvailableDateTime;
			}
		}

		if (availableDateTime == null || 
				availableDateTime.equals(DateTimes.LATE)) {
			availableDateTime = getMyAvailableDateTime(toBor);
		}

		return availableDateTime;
	}

	/**
	 * Availability as the route computes it for this activity, its quantity and the given bor.
	 */
	private LocalDateTime getMyAvailableDateTime(Bor toBor) {
		return getRoute().getAvailableDateTime(this, getQuantity(), toBor);
	}

    /**
     * Picks the produced inventory that a successor actually draws from: the first route target
     * inventory found among the successors' source providers. Otherwise, when the route has
     * by-products, the first remaining target inventory after removing them; otherwise the main
     * inventory. Example: target links A and by-product B with no successor drawing either gives
     * A.
     */
    public Inventory getProductionInventory() {
        Route route = getRoute();
        Inventory mainInventory = route.getMainInventory();
        List<Inventory> routeInventories = route.getTargetLinks()
                .stream()
                .map(RouteInventoryLink::getInventory)
                .collect(Collectors.toList());

        for (Activity nextActivity : nextActivities()) {
            for (ItemProvider itemProvider : nextActivity.getSourceItemProviders()) {
                Inventory sourceInventory = itemProvider.getInventory();
                if (routeInventories.contains(sourceInventory)) {
                    return sourceInventory;
                }
            }
        }

        if (route.hasByProducts()) {
            for (Inventory byProduct : route.getByProductItems()) {
                routeInventories.remove(byProduct);
            }
            if (!routeInventories.isEmpty()) {
                return routeInventories.get(0);
            }
        }

        return mainInventory;
    }

    /**
     * Always the route's main inventory, unlike getProductionInventory.
     */
    @Override
    public Inventory getInventory() {
        return getRoute().getMainInventory();
    }


    /**
     * Read-only view of the resource interface's resources.
     */
    public Collection<Resource> getResources() {
        return Collections.unmodifiableCollection(resourceInterface.getResources());
    }

    /**
     * Resource codes in the order the interface returns its resources.
     */
    public List<String> getResourceCodeList() {
        List<String> resourceCodeList = new ArrayList<>();
        for (Resource resource : resourceInterface.getResources()) {
            resourceCodeList.add(resource.getCode());
        }
        return resourceCodeList;
    }


    /**
     * An activity reports itself as its only active activity.
     */
    @Override
    public List<Activity> getActiveActivities() {
        return Collections.singletonList(this);
    }

    /**
     * Predecessors in their cached order, including inactive ones.
     */
    public List<Activity> prevActivities() {
        return prevActivities(true);
    }

    /**
     * Built once and cached until initPrevActivities. From each source provider's active
     * activities it keeps those consumed by this activity, those whose bundle is consumed by this
     * activity, and those that feed this activity's bundle. Inactive ones stay in the list;
     * callers filter. With no source providers an empty list is returned and nothing is cached.
     */
    private List<Activity> findPrevPlannedActivities() {
        if (prevActivities != null) {
            return prevActivities;
        }
        if (getSourceItemProviders().isEmpty()) {
            return Collections.emptyList();
        }
        prevActivities = new ArrayList<>();
        for (ItemProvider ip : getSourceItemProviders()) {
            List<Activity> activeActivities = ip.getActiveActivities();
            for (Activity preAct : activeActivities) {
                if (preAct.isConsumedBy(this)) {
                    prevActivities.add(preAct);
                } else if (preAct.isBundledActivity() && preAct.activityBundle.isConsumedBy(this)) {
                    prevActivities.add(preAct);
                } else if (isBundledActivity() && preAct.isConsumedBy(this.activityBundle)) {
                    prevActivities.add(preAct);
                }
            }
        }
        return prevActivities;
    }

    /**
     * Copy of the cached predecessors filtered to active ones, wrapped read-only.
     */
    public List<Activity> prevPlannedActivities() {
        List<Activity> activities = new ArrayList<>();
        for (Activity prevActivity : findPrevPlannedActivities()) {
            if (prevActivity.isActive()) {
                activities.add(prevActivity);
            }
        }
        return Collections.unmodifiableList(activities);
    }

    /**
     * Same filter as prevPlannedActivities: active predecessors only.
     */
    public List<Activity> prevPlannedStockActivities() {
        List<Activity> activities = new ArrayList<>();
        for (Activity prevActivity : findPrevPlannedActivities()) {
            if (prevActivity.isActive()) {
                activities.add(prevActivity);
            }
        }
        return Collections.unmodifiableList(activities);
    }

    /**
     * For an in-process stock, the activity it came from; when no activity is recorded, the search
     * follows the stock's work order to that order's provider and repeats for each of its stocks.
     * Stocks that are not in-process add nothing.
     */
    private List<Activity> getPreDependentActivityFromStock(Stock stock) {
        List<Activity> acts = new ArrayList<>();
        if (stock.isInProcessStock()) {
            if (((InProcessStock) stock).getRelatedActivity() != null) {
                acts.add(((InProcessStock) stock).getRelatedActivity());
            } else {
                WorkOrder workOrder = ((InProcessStock) stock).getWorkOrder();
                if (workOrder != null && workOrder.getItemProvider() != null) {
                    ItemProvider woItemProvider = workOrder.getItemProvider();
                    List<MultiStockProvider> woMscs = woItemProvider.getActiveMultiStockProviders();
                    for (MultiStockProvider woMsc : woMscs) {
                        if (woMsc == null) {
                            continue;
                        }
                        List<Stock> woStocks = woMsc.getStocks();
                        for (Stock woStock : woStocks) {
                            acts.addAll(getPreDependentActivityFromStock(woStock));
                        }
                    }
                }
            }
        }
        return acts;
    }

    /**
     * The stock must be an InProcessStock, since it is cast without a check. Non-executed activity
     * consumers are collected directly; to-stock work orders pass the search on to their own
     * in-process stocks.
     */
    List<Activity> getPostDependentActivityFromStock(Stock stock) {
        List<Activity> acts = new ArrayList<>();
        List<ItemConsumer> consumers = ((InProcessStock) stock).getUsingConsumer();
        for (ItemConsumer consumer : consumers) {
            if (consumer instanceof Activity && !((Activity) consumer).isExecutedActivity()) {
                acts.add((Activity) consumer);
            } else if (consumer instanceof WorkOrder && ((WorkOrder) consumer).isToStock()) {
                List<Stock> workOrderStocks = ((WorkOrder) consumer).getStocksInProcess();
                for (Stock workOrderStock : workOrderStocks) {
                    acts.addAll(getPostDependentActivityFromStock(workOrderStock));
                }
            }
        }
        return acts;
    }

    // previous activities linked through the in-process stocks this activity consumes
    public List<Activity> prevDependentActivities() {
        // Collects, for every stock used by the active multi-stock providers, the activities that
        // produced it.
        List<Activity> acts = new ArrayList<>();
        for (ItemProvider ip : getSourceItemProviders()) {
            List<MultiStockProvider> mscs = ip.getActiveMultiStockProviders();
            for (MultiStockProvider msc : mscs) {
                if (msc == null) {
                    continue;
                }
                for (Stock stock : msc.getStocks()) {
                    if (stock.isInProcessStock()) {
                        Activity relatedActivity = ((InProcessStock) stock).getRelatedActivity();
                        // A composed related activity contributes its composition here, and
                        // getPreDependentActivityFromStock then adds the activity itself, so both
                        // appear in the result.
                        if (relatedActivity != null && relatedActivity.isComposedActivity()) {
                            acts.add(relatedActivity.getComposingActivity());
                        }
                    }
                    acts.addAll(getPreDependentActivityFromStock(stock));
                }
            }
        }
        return acts;
    }


    // non-executed next activities consuming the in-process stocks of this activity
    public List<Activity> nextDependentActivities() {
        // Successors reached through the stocks this activity put into its work order.
        List<Activity> acts = new ArrayList<>();
        // 현재 activity 의 product...
        List<Stock> myStocks = new ArrayList<>();
        // Keeps only the in-process stocks whose related activity equals this one.
        List<Stock> stocks = getWorkOrder().getStocksInProcess();
        for (Stock stock : stocks) {
            if (stock.isInProcessStock() && equals(((InProcessStock) stock).getRelatedActivity())) {
                myStocks.add(stock);
            }
        }

        for (Stock myStock : myStocks) {
            acts.addAll(getPostDependentActivityFromStock(myStock));
        }
        return acts;
    }

    /**
     * Depth-first list of each successor's route followed by the routes below it; a route reached
     * along two paths appears twice.
     */
    List<Route> nextRoutes() {
        List<Route> postRoutes = new ArrayList<>();
        for (Activity nextActivity : nextActivities()) {
            postRoutes.add(nextActivity.getRoute());
            postRoutes.addAll(nextActivity.nextRoutes());
        }
        return Collections.unmodifiableList(postRoutes);
    }

    /**
     * Successors filtered to active ones, wrapped read-only.
     */
    public List<Activity> nextPlannedActivities() {
        List<Activity> activities = new ArrayList<>();
        for (Activity postActivity : nextActivities()) {
            if (postActivity.isActive()) {
                activities.add(postActivity);
            }
        }
        return Collections.unmodifiableList(activities);
    }

    /**
     * Forces nextActivities to rebuild on its next call.
     */
    void initNextActivities() {
        nextActivities = null;
    }

    /**
     * Forces findPrevPlannedActivities to rebuild on its next call.
     */
    void initPrevActivities() {
        prevActivities = null;
    }

    /**
     * Without consumption logs the answer comes from reservations and is built afresh on each
     * call. With logs, the actual consumer of each alive log for this inventory is taken, bundles
     * are expanded into their entries, and the list is cached until initNextActivities, so
     * aliveness is fixed at build time.
     */
    public List<Activity> nextActivities() {
        if (nextActivities != null) {
            return nextActivities;
        }

        if (consumptions.getItemUsingTraceLogs().isEmpty()) {
            return nextActivitiesByReservation();
        }

        nextActivities = new ArrayList<>();

        for (ItemUsingTrace.ItemUsingLog itemUsingLog : consumptions) {
            if (itemUsingLog.isAlive()) {
                ItemUsingTrace trace = itemUsingLog.getItemUsingTrace();
                ItemConsumer actualConsumer = trace.getActualConsumer(getInventory());
                if (actualConsumer instanceof Activity act) {
                    if (act.isActivityBundle()) {
                        nextActivities.addAll(((ActivityBundle) act).getActivityEntries());
                    } else {
                        nextActivities.add((Activity) actualConsumer);
                    }
                }
            }
        }
        return nextActivities;
    }


    /**
     * Reserved consumers that are activities, with bundles expanded into their entries; other
     * consumer types are skipped.
     */
    private List<Activity> nextActivitiesByReservation() {
        List<Activity> nextActivities = new ArrayList<>();

        for (ItemConsumer consumer : consumptions.getReservedItemConsumers()) {
            if (consumer instanceof Activity act) {
                if (act.isActivityBundle()) {
                    nextActivities.addAll(((ActivityBundle) act).getActivityEntries());
                } else {
                    nextActivities.add((Activity) consumer);
                }
            }
        }
        return nextActivities;
    }

    /**
     * Whether the work order has fixed usable resources for this route.
     */
    public boolean isResourceFixed() {
        return getWorkOrder().isResourceFixed(getRoute());
    }

    public boolean checkUsableResourceFixed(Route route) {
        return getWorkOrder().checkUsableSetResourceFixed(route);
    }

    /**
     * Clears the route's usable resources on the work order and adds only the current interface,
     * pinning later planning of this route to it.
     */
    public void fixResource() {
        getWorkOrder().clearUsableResources(getRoute(), true);
        getWorkOrder().addUsableResourceInterface(getRoute(), resourceInterface);
    }

    /**
     * Removes only the current interface from the route's usable resources.
     */
    public void unfixResource() {
        getWorkOrder().removeUsableResourceInterface(getRoute(), resourceInterface);
    }

    public Resource getMainResource() {
        return getResourceInterface().getMainResource();
    }

    /**
     * Alternative resource groupings the route allows in place of the given resource for this work
     * order.
     */
    public List<List<Resource>> getMovableResources(Resource resource) {
        return route.getMovableResources(resource, getWorkOrder());
    }

    /**
     * Detaches first so resource loading, production and storage usage are removed at the old
     * times, then sets the start, and re-attaches only when the activity was active before. The
     * composition bookkeeping brackets the whole change.
     */
    public void changeStartDateTime(LocalDateTime startDateTime) {
        prepareActivityStatusChange();
        boolean checkAttached = isActive();
        detachLocal();
        setStartDateTime(startDateTime);

        if (checkAttached) {
            attachLocal();
        }
        updateActivityStatusChange();
    }

    /**
     * Same detach, set, re-attach pattern as changeStartDateTime, driven by the end date.
     */
    public void changeEndDateTime(LocalDateTime endDateTime) {
        prepareActivityStatusChange();
        boolean checkAttached = isActive();
        detachLocal();
        setEndDateTime(endDateTime);

        if (checkAttached) {
            attachLocal();
        }

        updateActivityStatusChange();
    }

    /**
     * Same pattern with both dates set directly; the process time is recomputed from the new span.
     */
    public void changeActivityDate(LocalDateTime startDateTime, LocalDateTime endDateTime) {
        prepareActivityStatusChange();
        boolean checkAttached = isActive();
        detachLocal();
        setActivityDateTime(startDateTime, endDateTime);

        if (checkAttached) {
            attachLocal();
        }

        updateActivityStatusChange();
    }

    @Override
    public boolean isActive() {
        return isActive;
    }


    /**
     * Backward scheduling step. It detaches and asks the allocator for an LPST reference; when
     * none is found the activity is marked failed and left detached. Otherwise it copies the
     * reference, attaches, clears cached properties and item supply, and calls
     * reallocateStock(false, false), which returns without allocating for this non-event-based
     * backward case, before attributes, neighbour caches and completion actions.
     */
    protected void arrangeEndDateTime() {
        detachLocal();
        Activity refAct = getRoutePlanAllocator().findActivity(this, wo, getInventory(), getQuantity(), PlanPolicy.LPST);
        if (refAct == null) {
            log.debug("Scheduling " + getRoute().getCode() + " in " + getWorkOrder().getCode() + " fails");
            isFailed = true;
            return;
        }

        importActivity(refAct);

        // attachLocal is called directly, so the composition bookkeeping done by active() is
        // skipped here.
        attachLocal();
        clearCacheProperty();
        clearItemSupply();

        reallocateStock(false, false);
        arrangeProducingAttribute();

        initNextActivities();
        initPrevActivities();

        doActions();
    }

    /**
     * Forward scheduling step. It marks the activity arranged, detaches and asks the allocator for
     * an EPST reference; when none is found it is marked failed and doShort parks it at the
     * unplanned date. Otherwise the reference is copied, the activity attached through active(),
     * caches cleared, stock allocated, attributes rebuilt, batch movable dates updated and
     * completion actions run.
     */
    protected void arrangeStartDateTime() {
        arrange();

        detachLocal();

        Activity planningAct = getRoutePlanAllocator().findActivity(this, wo, getInventory(), getQuantity(), PlanPolicy.EPST);
        if (planningAct == null) {
            isFailed = true;
            doShort();
            return;
        }

        importActivity(planningAct);

        active();
        clearItemSupply();
        clearCacheProperty();

        reallocateStock(true, false);
        arrangeProducingAttribute();

        arrangeBatchMovableDates();
        initNextActivities();
        initPrevActivities();

        doActions();
    }

    /**
     * Runs the work order's completion actions registered for this route code, in the order the
     * work order returns them.
     */
    private void doActions() {
        for (ActivityCompleteAction action : wo.getActivityCompleteActions(route.getCode())) {
            action.doAction(this);
        }
    }

    /**
     * For a batch member, records on its composition the earliest start among active successors,
     * skipped when there is none, and then tells each predecessor's composition that the
     * predecessor may move up to this composition's start. For other activities each predecessor's
     * composition is given this activity's start.
     */
    private void arrangeBatchMovableDates() {
        if (isBatchActivity()) {
            LocalDateTime earliestPostActivityStartDateTime = DateTimes.MAX;
            for (Activity postActivity : nextPlannedActivities()) {
                if (DateTimes.asMillis(earliestPostActivityStartDateTime) > postActivity.getStartMillis()) {
                    earliestPostActivityStartDateTime = postActivity.getStartDateTime();
                }
            }
            ActivityComposition c = getComposingActivity(); // If this activity is part of Activity Composition, update the movable date information.
            if (c != null) {
                if (!earliestPostActivityStartDateTime.equals(DateTimes.MAX)) {
                    c.setMovableDate(this, earliestPostActivityStartDateTime);
                }
                for (Activity composedActivity : c.getComposedActivities()) {
                    for (Activity preActivity : composedActivity.prevPlannedActivities()) {
                        ActivityComposition preActivityComposition = preActivity.getComposingActivity();
                        if (preActivityComposition != null) {
                            preActivityComposition.setMovableDate(preActivity, c.getStartDateTime());
                        }
                    }
                }
            }
        } else {
            for (Activity preActivity : prevPlannedActivities()) {
                ActivityComposition preActivityComposition = preActivity.getComposingActivity();
                if (preActivityComposition != null) {
                    preActivityComposition.setMovableDate(preActivity, this.getStartDateTime());
                }
            }
        }
    }

    /**
     * Decision by direction, event basis and bundling: without event basis, bundled activities and
     * backward runs allocate nothing. With event basis a bundled activity hands the work to its
     * bundle, only when alive. The remaining cases, non-event forward unbundled and event-based
     * unbundled in either direction, allocate here.
     */
    void reallocateStock(boolean forward, boolean isEventBased) {
        boolean bundledActivity = isBundledActivity();
        if (forward && !isEventBased && bundledActivity) {
            return;
        }
        if (!forward && !isEventBased && bundledActivity) {
            return;
        }
        if (!forward && !isEventBased) { // activity backward
            return;
        }
        if (forward && isEventBased && bundledActivity) {
            if (EventBasedModelUtils.isAlive(this)) {
                getActivityBundle().reallocateStock(true, true);
            }
            return;
        }
        if (!forward && bundledActivity) {
            if (EventBasedModelUtils.isAlive(this)) {
                getActivityBundle().reallocateStock(false, true);
            }
            return;
        }

        // The out-of-time checker is added to the work order's "ALL" base checkers only for this
        // allocation unless it was already there, in which case it is left in place afterwards;
        // the removal at the end restores the earlier set.
        StockUsabilityChecker outOfTimeStockPrevention = getOutOfTimeStockChecker();
        boolean isAlreadyHaveItOutOfTImeStockPrevention = false;
        if (outOfTimeStockPrevention != null) {
            if (!this.wo.isExistBaseStockUsabilityChecker("ALL", outOfTimeStockPrevention)) {
                this.wo.addBaseStockUsabilityChecker("ALL", outOfTimeStockPrevention);
            } else {
                isAlreadyHaveItOutOfTImeStockPrevention = true;
            }
        }

        // The line constraint checker is added per source item code only where it was missing, and
        // those codes are remembered so only they are removed afterwards.
        Set<String> notExistLineConstraintStockPreventionItems = new HashSet<>();
        boolean usingLineConstraintCheckerCondition = false;
        StockUsabilityChecker lineConstraintStockPrevention = null;
        if (getModelManager().getPreference().useLineConstraintBetweenOrders()) {
            usingLineConstraintCheckerCondition = getRoute().usingLineConstraintCheckerCondition(this);
            if (usingLineConstraintCheckerCondition) {
                try {
                    // A failed lookup is swallowed and the checker stays null.
                    lineConstraintStockPrevention = StockUsabilityCheckerManager.getInstance().getStockUsabilityChecker("ProhibitionForUnmatchedStockByLineConstraint");
                } catch (Exception ignore) {
                }
                for (Inventory sourceItem : route.getSourceInventories(getWorkOrder())) {
                    String itemCode = sourceItem.getCode();
                    if (!this.wo.isExistGeneralStockUsabilityChecker(itemCode, lineConstraintStockPrevention)) {
                        getWorkOrder().addStockUsabilityChecker(itemCode, lineConstraintStockPrevention);
                        notExistLineConstraintStockPreventionItems.add(itemCode);
                    }
                }
            }
        }

        WorkOrder wo = getWorkOrder();
        // Only multi-stock providers that are not yet alive allocate stock for this activity;
        // alive ones keep what they hold.
        for (ItemProvider itemProvider : getSourceItemProviders()) {
            List<MultiStockProvider> mscs = itemProvider.getActiveMultiStockProviders();
            for (MultiStockProvider ms : mscs) {
                if (ms != null && !ms.isAlive()) {
                    ms.allocateStock(this);
                }
            }
        }

        if (!isAlreadyHaveItOutOfTImeStockPrevention && outOfTimeStockPrevention != null) {
            wo.removeBaseStockUsabilityChecker("ALL", outOfTimeStockPrevention);
        }
        if (usingLineConstraintCheckerCondition) {
            for (String itemCode : notExistLineConstraintStockPreventionItems) {
                wo.removeStockUsabilityChecker(itemCode, lineConstraintStockPrevention);
            }
        }
    }

    /**
     * A custom checker on the work order takes precedence over the shared one.
     */
    protected StockUsabilityChecker getOutOfTimeStockChecker() {
        StockUsabilityChecker stockUsabilityChecker = wo.getCustomOutOfTimeStockChecker();
        if (stockUsabilityChecker != null) {
            return stockUsabilityChecker;
        }

        return getBaseOutOfTimeStockChecker();
    }

    /**
     * The lookup error is logged and null returned, which makes reallocateStock skip this checker.
     */
    protected StockUsabilityChecker getBaseOutOfTimeStockChecker() {
        StockUsabilityChecker outOfTimeStockPrevention = null;
        try {
            outOfTimeStockPrevention = StockUsabilityCheckerManager.getInstance().getStockUsabilityChecker("ProhibitionForOutOfTimeStock");
        } catch (Exception e) {
            log.error(e.getMessage());
        }
        return outOfTimeStockPrevention;
    }

    /**
     * Depth-first forward pass: the route is marked as passing upstream, each source provider
     * arranges itself first, then the route passes downstream. This activity is scheduled only
     * when both directions are plannable, so upstream availability is known before the EPST
     * search. Returns the availability handed to the consumer.
     */
    @Override
    public LocalDateTime arrangeForward() {
        WorkOrder workOrder = getWorkOrder();
        Route route = getRoute();

        workOrder.passUpStream(route);
        for (ItemProvider preItemProvider : getSourceItemProviders()) {
            preItemProvider.arrangeForward();
        }
        workOrder.passDownStream(route);

        if (workOrder.isPlannableUpStream(route) && workOrder.isPlannableDownStream(route)) {
            arrangeStartDateTime();
        }
        workOrder.passedUpStream(route);
        return getAvailableDateTime();
    }

    /**
     * For quantity-variable multi-stock providers, sets the required quantity to what the
     * alternate group's reservation holds for this consumer and item; groups without a reservation
     * are left unchanged. The consumer is cast to Activity.
     */
    private void updateStockQtyForMultiStockProvider(ItemConsumer itemConsumer,
                                                     Map<String, MultiItemReservationStocks> itemGroupMultiItemReservationStocks) {
        List<? extends ItemProvider> itemProviders = ((Activity) itemConsumer).getSourceItemProviders();
        for (ItemProvider itemProvider : itemProviders) {
            for (MultiStockProvider msc : itemProvider.getActiveMultiStockProviders()) {
                if (msc.isQuantityVariable()) {
                    String alternateGroupId = ((QuantityVariableMultiStockProvider) msc).getItemConsumptionInfo().getGroupId();
                    MultiItemReservationStocks multiItemReservationStocks = itemGroupMultiItemReservationStocks.get(alternateGroupId);
                    if (multiItemReservationStocks != null) {
                        Inventory item = msc.getInventory();
                        double reservedStockQty = multiItemReservationStocks.getReservedStockQty(itemConsumer, item);
                        msc.setRequiredQuantity(reservedStockQty);
                    }
                }
            }
        }
    }

    /**
     * Event-based forward step. Non-targets return DateTimes.MAX at once. Reserved quantities from
     * the owner's storage are applied first, and only exclusively consumed candidate sets with no
     * production candidate are arranged from here.
     */
    public LocalDateTime arrangeForwardMy(Bor bor, Activity ownerActivity) {
        boolean isSchedulingTarget = getInformationStorage().isSchedulingTarget();
        if (!isSchedulingTarget) {
            return DateTimes.MAX;
        }

        ActivityInformationStorage ownerInformationStorage = ownerActivity.getInformationStorage();
        if (ownerInformationStorage != null) {
            ReservationStocksWrapper reservationStockWrapper = ownerInformationStorage.getReservationStockWrapper();
            if (reservationStockWrapper != null) {
                Map<String, MultiItemReservationStocks> multiItemReservationStocks = reservationStockWrapper.getMultiItemReservationStocks(this);
                if (multiItemReservationStocks != null && !multiItemReservationStocks.isEmpty()) {
                    updateStockQtyForMultiStockProvider(this, multiItemReservationStocks);
                }
            }
        }

        for (ItemProvider preItemProvider : getSourceItemProviders()) {
            if (preItemProvider instanceof ItemProviderCandidateSet candidateSet) {
                // Calls arrangeForward only for exclusively consumed inventories without a production candidate, ex) RawMaterial...
                if (candidateSet.isExclusiveConsume() && !candidateSet.hasProductionCandidate()) {
                    preItemProvider.arrangeForward();
                }
            }
        }
        WorkOrder workOrder = getWorkOrder();
        Route route = getRoute();

        // The bor's interface limits the resource choice for this run; the limit is cleared
        // further down whether or not scheduling took place.
        if (bor != null) {
            List<ResourceInterface> limitedResourceInterfaces = new ArrayList<>();
            limitedResourceInterfaces.add(bor.getResourceInterface());
            setLimitedResourceInterface(limitedResourceInterfaces);
        }
        workOrder.passUpStream(route);
        workOrder.passDownStream(route);

        // After scheduling, stock is allocated with the event-based forward rule and the activity
        // is removed from the event-based data manager for this plan version.
        if (workOrder.isPlannableUpStream(route) && workOrder.isPlannableDownStream(route)) {
            arrangeStartDateTime();
            reallocateStock(true, true);
            EventBasedBasicDataManager.getEBPBasicDataManager(getModelManager().getPlanVersionCd()).removeActivityOnModel(this);
        }
        workOrder.passedUpStream(route);

        clearLimitedResourceInterface();

        // Listeners hear about the change on this activity, or on the bundle's link target when
        // bundled and alive.
        if (!isBundledActivity()) {
            fireSimulationStatusChanged();
        } else if (EventBasedModelUtils.isAlive(this)) {
            EventBasedModelUtils.getLinkTargetActivity(this).fireSimulationStatusChanged();
        }

        return getAvailableDateTime();
    }
    
    /**
     * Backward pass: downstream is blocked, this activity is scheduled before its predecessors,
     * and then each predecessor arranges backward. The first short predecessor makes this activity
     * short and stops the loop, so later predecessors are not arranged.
     */
    @Override
    public LocalDateTime arrangeBackward() {
        arrange();

        WorkOrder workOrder = getWorkOrder();
        Route route = getRoute();
        workOrder.blockDownStream();
        workOrder.passUpStream(route);
        if (workOrder.isPlannableUpStream(route) && workOrder.isPlannableDownStream(route)) {
            arrangeEndDateTime();
        }
        workOrder.passedDownStream(route);

        for (ItemProvider preItemProvider : getSourceItemProviders()) {
            preItemProvider.arrangeBackward();
            if (preItemProvider.isShort()) {
                doShort();
                break;
            }
        }

        return getStartDateTime();
    }

    /**
     * Event-based backward step. Non-targets return DateTimes.MAX; otherwise the bor's interface
     * is set as a temporary limit before arrange and cleared at the end.
     */
    public LocalDateTime arrangeBackwardMy(Bor bor) {
        boolean isSchedulingTarget = getInformationStorage().isSchedulingTarget();
        if (!isSchedulingTarget) {
            return DateTimes.MAX;
        }

        if (bor != null) {
            List<ResourceInterface> limitedResourceInterfaces = new ArrayList<ResourceInterface>();
            limitedResourceInterfaces.add(bor.getResourceInterface());
            // 예약 설비로 설비를 설정하기 위해 limitedResourceList를 임시 세팅한다.
            setLimitedResourceInterface(limitedResourceInterfaces);
        }

        arrange();
        WorkOrder workOrder = getWorkOrder();
        Route route = getRoute();
        workOrder.blockDownStream();
        workOrder.passUpStream(route);
        // After backward scheduling, stock is allocated with the event-based backward rule and the
        // activity is removed from the event-based data manager.
        if (workOrder.isPlannableUpStream(route) && workOrder.isPlannableDownStream(route)) {
            arrangeEndDateTime();
            reallocateStock(false, true);
            EventBasedBasicDataManager.getEBPBasicDataManager(getModelManager().getPlanVersionCd())
                    .removeActivityOnModel(this);
        }
        workOrder.passedDownStream(route);
        clearLimitedResourceInterface();
        return getStartDateTime();
    }

    @Override
    public boolean isShort() {
        // ModelManager가 없으면 부족으로 본다.
        if (getModelManager() == null) {
            return true;
        }
        // Short when the work completion falls after the plan end.
        return getWorkEndDateTime().isAfter(getModelManager().getPlanEndDateTime());
    }

    /**
     * Parks the activity at the unplanned date with zero length and process time, then re-attaches
     * it so it stays recorded on its resource at that date.
     */
    private void doShort() {
        prepareActivityStatusChange();
        detachLocal();
        setActivityStartDateTime(getModelManager().getUnplannedDateTime());
        setActivityEndDateTime(getModelManager().getUnplannedDateTime());
        setActivityProcessTime(TimeInterval.millis(0));
        attachLocal();
        updateActivityStatusChange();
    }

    /**
     * Routes are compared by code; the same code changes nothing. The current route is remembered
     * before switching.
     */
    public void changeRoute(Route route) {
        if (this.route.getCode().equals(route.getCode())) {
            return;
        }
        setFromRouteWhenRouteMoving(this.route);
        this.route = route;
    }

    /**
     * Result codes 1 and 2 apply the move: route change when given, resource set, dates and time
     * length. Any other code returns the result without applying it, and no result yields a code 0
     * result. No detach or attach happens here, so resource loading is left as it was.
     */
    public GanttChartMoveResult changeResourceConsiderOtherBorWithStartDate(Resource fromResource,
            Resource toResource, int targetCapacityLayer, LocalDateTime targetDateTime, int locationMode,
            boolean considerOverlap) {
        GanttChartMoveResult moveResultService = route.findChangedResourceSetWithStartDate(getResourceInterface(),
                fromResource, toResource, targetCapacityLayer, targetDateTime, this, locationMode, considerOverlap);

        // 발견되었으면 이동
        if (moveResultService != null) {
            int checkChangeResourceResult = moveResultService.getCheckChangeResourceResult();
            if (checkChangeResourceResult == 1 || checkChangeResourceResult == 2) {
                // 라우트 변경
                if (moveResultService.getCheckMoveResultChangedRoute() != null) {
                    addProp("MOVE_PRE_ROUTE", getRoute());
                    changeRoute(moveResultService.getCheckMoveResultChangedRoute());
                    setRouteChangedActivity(true);
                }
                // 자원 변경
                changeResourceSet(moveResultService.getCheckMoveResultAvailableResourceSet());
                // 활동 변경
                setActivityDateTime(moveResultService.getCheckMoveResultDate()[0],
                        moveResultService.getCheckMoveResultDate()[1]);
                // setActivityDateTime has just recomputed the process time from the span; the move
                // result's length then replaces it.
                setTimeLength(moveResultService.getTimeLength());
            }
            return moveResultService;
        } else { // 이동 안됨.
            return makeMoveFailResult();
        }
    }

    /**
     * A result carrying only code 0, meaning no bor was found.
     */
    private GanttChartMoveResult makeMoveFailResult() {
        log.debug("Activity.changeResource() - No available bor found !!!");
        GanttChartMoveResult moveResultService = new GanttChartMoveResult();
        moveResultService.setCheckChangeResourceResult(0);
        return moveResultService;
    }

    public List<GanttChartMoveResult> changeResourceConsiderOtherBorWithStartDate(Resource fromResource,
            Resource toResource, LocalDateTime targetDateTime) {
        // Candidate moves as the route lists them; nothing is applied.
        return route.findChangedResourceSetWithStartDate(getResourceInterface(), fromResource, toResource, targetDateTime, this);
    }

    /**
     * Stops at an already active activity, which also stops the upstream walk at shared providers;
     * otherwise attaches and activates each source provider.
     */
    @Override
    public void activateDescendant(ItemConsumer consumer) {
        if (isActive()) {
            return;
        }
        active();

        for (ItemProvider ip : getSourceItemProviders()) {
            ip.activateDescendant(this);
        }
    }

    /**
     * An activity with more than one consumption that still has an alive one stays attached, since
     * another consumer needs it. Otherwise it detaches and passes the call to each source
     * provider.
     */
    @Override
    public void disableDescendant(ItemConsumer consumer) {
        if (!isActive()) {
            return;
        }
        if (hasMultipleConsumes() && hasAliveConsumption()) {
            return;
        }

        detach();

        for (ItemProvider ip : getSourceItemProviders()) {
            ip.disableDescendant(this);
        }
    }

    /**
     * Logs with an empty trace are skipped; any alive remaining log counts.
     */
    private boolean hasAliveConsumption() {
        for (ItemUsingTrace.ItemUsingLog itemUsingLog : consumptions) {
            if (itemUsingLog.getItemUsingTrace().isEmpty()) {
                continue;
            }
            if (itemUsingLog.isAlive(null)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Inactive activities change nothing. For a produced inventory the change is +quantity. For a
     * consumed one, matching stocks are summed with real stocks subtracted and placeholder stocks
     * added; when the sum is zero the adjusted required quantity is returned negated. Example:
     * real stocks of 30 and 20 give -50.
     */
    @Override
    public double getChangeQty(Inventory inventory) {
        if (!isActive) {
            return 0.0;
        }
        
        if (isProducingInventory(inventory)) {
            return getQuantity();
        } else {
            double requiredQty = route.calculateRequiredQty(wo, inventory, getInventory(), quantity);
            requiredQty = getModelManager().getPreference().getAdjustedConsumingQuantity(requiredQty);
            
            double qty = 0.0;
            for (ItemProvider ip : getSourceItemProviders()) {
                List<MultiStockProvider> mscs = ip.getActiveMultiStockProviders();
                for (MultiStockProvider msc : mscs) {
                    if (msc == null) {
                        continue;
                    }
                    if (msc.getInventory().getCode().equals(inventory.getCode())) {
                        for (Map.Entry<Stock, Number> entry : msc.getStockQtyMap().entrySet()) {
                            double stockQty = entry.getValue().doubleValue();
                            if (!entry.getKey().isNullStockInfo()) {
                                qty -= stockQty;
                            }else {
                                qty += stockQty;
                            }
                        }
                    }
                }
            }

            return qty != 0.0 ? qty : -requiredQty;
        }
    }
    
    /**
     * 주어진 인벤토리에 대해 재고 및 인벤토리가 일치하는 선행 activity별로 변경되는 수량을 담은 Map을 리턴한다.
     */
    @Override
    public Map<ItemQtyChanger, Double> getQuantityChangeInformation(Inventory inventory) {
        // A produced inventory enters with +quantity and returns at once unless the route also
        // consumes it. Each used stock enters negated; a stock met twice accumulates: 10 and then
        // 5 give -10 and then -(5 - (-10)) = -15.
        Map<ItemQtyChanger, Double> qtyMap = new HashMap<ItemQtyChanger, Double>();
        
        if (!isActive) {
            return new HashMap<ItemQtyChanger, Double>();
        }
        
        if (isProducingInventory(inventory)) {
            qtyMap.put(this, getQuantity());
            if (route.getSourceLink(inventory, wo) == null) {
                return qtyMap;
            }
        }
        
        double requiredQty = route.calculateRequiredQty(wo, inventory, getInventory(), quantity);
        requiredQty = getModelManager().getPreference().getAdjustedConsumingQuantity(requiredQty);
        double stockUsingQuantity = 0;
        
        List<? extends ItemProvider> providers = getSourceItemProviders();
        for (ItemProvider ip : providers) {
            List<MultiStockProvider> mscs = ip.getActiveMultiStockProviders();
            for (MultiStockProvider msc : mscs) {
                if (msc == null) {
                    continue;
                }
                if (msc.getInventory().getCode().equals(inventory.getCode())) {
                    for (Map.Entry<Stock, Number> entry : msc.getStockQtyMap().entrySet()) {
                        Stock stock = entry.getKey();
                        double stockQty = entry.getValue().doubleValue();
                        double mergedQty = stockQty;
                        if (qtyMap.containsKey(stock)) {
                            mergedQty = stockQty - qtyMap.get(stock);
                        }
                        qtyMap.put(stock, -(mergedQty));
                        stockUsingQuantity += stockQty;
                    }
                }
            }
        }
        
        // Nothing more is taken from upstream activities when the stocks cover the required
        // quantity.
        if (Numbers.isZero(requiredQty - stockUsingQuantity) || (requiredQty > stockUsingQuantity) == false) {
            return qtyMap;
        }
        
        // The shortfall is taken from provider activities producing the inventory, in provider
        // order, each up to its own quantity. Example: required 100 with 60 in stock and
        // activities of 25 and 30 gives -25 and -15.
        double remainsQuantity = requiredQty - stockUsingQuantity;
        for (ItemProvider ip : providers) {
            if (remainsQuantity > 0) {
                List<Activity> activities = ip.getActiveActivities();
                for (Activity activity : activities) {
                    if (remainsQuantity > 0 && inventory.equals(activity.getInventory())) {
                        double activityQuantity = activity.getQuantity();
                        if (Numbers.isZero(remainsQuantity - activityQuantity) || (remainsQuantity < activityQuantity)) {
                            qtyMap.put(activity, -remainsQuantity);
                            remainsQuantity = 0;
                        } else {
                            qtyMap.put(activity, -activityQuantity);
                            remainsQuantity -= activityQuantity;
                        }
                    }
                }
            } else {
                return qtyMap;
            }
        }
        
        return qtyMap;
    }

    /**
     * The base class is not executed; subclasses may report otherwise.
     */
    public boolean isExecutedActivity() {
        return false;
    }
    
    /**
     * The base class is not fixed; subclasses may report otherwise.
     */
    public boolean isFixedActivity() {
        return false;
    }

    /**
     * Removes the activity from the manager, drops all consumptions, removes its composition too,
     * walks every source provider, resets neighbour caches and clears the trace address.
     */
    @Override
    public void removeDescendant(ModelManager mm) {
        removeMe(mm);
        removeEntireConsumptions();
        if (isComposedActivity()) {
            getComposingActivity().removeDescendant(mm);
        }
        for (ItemProvider ip : getSourceItemProviders()) {
            ip.removeDescendant(mm);
        }
        
        initNextActivities();
        initPrevActivities();
        
        removeMyScheduleComponent();
    }

    private void removeMyScheduleComponent() {
        traceAddress = null;
    }

    /**
     * Clears static and dynamic consumptions together with reservations.
     */
    protected void removeEntireConsumptions() {
        consumptions.clearConsumptions();
    }

    protected void removeMe(ModelManager mm) {
        mm.removeActivity(this);
    }

    /**
     * Closed section on the composition-aware dates.
     */
    public TimeSection getTimeSection() {
        return new TimeSection(getStartDateTime(), true, getEndDateTime(), true);
    }

    /**
     * Parts of the activity span that lie in the interface's non-stop sections.
     */
    public TimeSectionLists getTimeSections() {
        return getResourceInterface().getNonStopTimeSections().getIntersectionSet(
                new TimeSection(getStartDateTime(), true, getEndDateTime(), true));
    }
    
    /**
     * Same as prevJcTimePortion.
     */
    public Map<String,Float> getJcTimePortion() {
        return prevJcTimePortion();
    }
    
    /**
     * Per resource, (start - previous job change start) / (next job change end - previous job
     * change start). Example: previous job change from 08:00, start 09:00 and following job change
     * end 12:00 give 1/4 = 0.25. Without a previous job change the portion is 0; a non-positive
     * span gives 1.0.
     */
    public Map<String,Float> prevJcTimePortion() {
    	Map<String, Float> previousJCtimePortionByResource = new HashMap<String, Float>();
    	for(Resource resource : getResourceInterface().getResources()) {
    		float portion = 0;
    		long actStartTime = DateTimes.asMillis(getStartDateTime());
    		
    		long previousJCStartTime = DateTimes.asMillis(prevJobChangeStartDateTime(resource));
    		long postJCEndTime   = DateTimes.asMillis(nextJobChangeEndDateTime(resource));
    		
    		long intervalWidth = postJCEndTime - previousJCStartTime;
    		
    		//전jc중복 제어
    		long jcInterval = (actStartTime - previousJCStartTime);
    		if (jcInterval > 0) {
    			if(intervalWidth > 0) {

    				portion = (float)jcInterval/intervalWidth;
    			}else {
    				portion = 1.0f;
    			}
    		}
    		previousJCtimePortionByResource.put(resource.getCode(), portion);
    	}
		return previousJCtimePortionByResource;
    }
    
    /**
     * Per resource, (next job change end - activity end) / (next job change end - previous job
     * change start). Example: end 11:00 inside a span from 08:00 to 12:00 gives 0.25. Without a
     * following job change the portion is 0.
     */
    public Map<String,Float> nextJcTimePortion() {
    	Map<String, Float> postJCtimePortionByResource = new HashMap<String, Float>();
    	for(Resource resource : getResourceInterface().getResources()) {
    		float portion = 0;
    		long actEndTime = DateTimes.asMillis(getEndDateTime());
    		
    		long previousJCStartTime = DateTimes.asMillis(prevJobChangeStartDateTime(resource));
    		long postJCEndTime   = DateTimes.asMillis(nextJobChangeEndDateTime(resource));
    		
    		long intervalWidth = postJCEndTime - previousJCStartTime;
    		
    		
    		//후jc중복 제어
    		long jcInterval = (postJCEndTime - actEndTime);
    		if (jcInterval > 0) {
    			if(intervalWidth > 0) {

    				portion = (float)jcInterval/intervalWidth;
    			}else {
    				portion = 1.0f;
    			}
    		}
    		postJCtimePortionByResource.put(resource.getCode(), portion);
    	}
    	return postJCtimePortionByResource;
    }
    /**
     * Afterwards getModelManager falls back to the superclass and getCompletionDateTime returns
     * the end date; most other methods need a route.
     */
    public void clearRoute() {
        route = null;
    }

    /**
     * Process time minus the setup time from active predecessors, floored at zero. Example: 90
     * minutes with 20 minutes setup gives 70.
     */
    public TimeInterval getActualProcessTime() {
        long actualProcessTime = processTime.getMillis() - getSetupTime().getMillis();
        if (actualProcessTime < 0) {
            actualProcessTime = 0;
        }

        return TimeInterval.millis(actualProcessTime);
    }

    /**
     * The route's bor for this interface's code and work order, so it changes whenever the
     * interface does.
     */
    public Bor getBor() {
        Route route = getRoute();
        return route.getBor(getResourceInterface().getCode(), getWorkOrder());
    }

    public void setActivityStartDateTime(LocalDateTime dateTime) {
        activityStartDateTime = dateTime;
        initAvailableDateTime();
    }
    
    public void setActivityEndDateTime(LocalDateTime dateTime) {
        activityEndDateTime = dateTime;
        initAvailableDateTime();
    }

    /**
     * Sets the process time without the equality check that setActivityProcessTime uses, and
     * resets the cache once.
     */
    public void setActivityEndDateTime(LocalDateTime endDateTime, TimeInterval processTime) {
        this.processTime = processTime;
        activityEndDateTime = endDateTime;
        initAvailableDateTime();
    }

    /**
     * Recomputes the end from the current start through the interface's non-stop sections; when no
     * section is found the end is derived by plain addition.
     */
    public void setProcessTime(TimeInterval ti) {
        setActivityProcessTime(ti);
        LocalDateTime startDateTime = getStartDateTime();
        TimeSection timeSection = getHeadActivityTimeSection(startDateTime);
        if (timeSection == null || timeSection.isNullTimeSection()) {
            calculateSimpleEndDate();
        } else {
            setActivityStartDateTime(timeSection.getStartDateTime());
            setActivityEndDateTime(timeSection.getEndDateTime());
        }
    }

    /**
     * An equal value returns early, so the cache is kept.
     */
    public void setActivityProcessTime(TimeInterval ti) {
        if (processTime != null && processTime.equals(ti)) {
            return;
        }

        processTime = ti;
        initAvailableDateTime();
    }

    /**
     * Copies the reference's raw dates, process time, detail map and interface. For a composed
     * reference in a composition, membership moves from the reference to this activity, and this
     * activity leaves any other composition it was in.
     */
    protected void importActivity(Activity refAct) {
        setActivityStartDateTime(refAct.activityStartDateTime);
        setActivityEndDateTime(refAct.activityEndDateTime);
        setActivityProcessTime(refAct.processTime);
        setTimeSectionDetail(refAct.getTimeSectionDetail());
        resourceInterface = refAct.getResourceInterface();
        isComposedActivity = refAct.isComposedActivity();

        ActivityComposition refComposingActivity = refAct.getComposingActivity();
        // 이동된 공정의 활동군 조정
        if (isComposedActivity && refComposingActivity != null) {
            refAct.removeFromActivityComposition(refComposingActivity);
            refComposingActivity.addActivity(this);
            if (!refComposingActivity.equals(composingActivity) && composingActivity != null) {
                removeFromActivityComposition(composingActivity);
            }
            composingActivity = refComposingActivity;
        }

        importTimeSectionInformerHolders(refAct);
    }

    /**
     * Only an empty holder list is filled from the reference.
     */
    private void importTimeSectionInformerHolders(Activity refAct) {
        if (timeSectionInformerHolders.isEmpty()) {
            timeSectionInformerHolders.addAll(refAct.getTimeSectionInformerHolders());
        }
    }

    /**
     * The composition is taken off its resource before the removal and re-added afterwards if it
     * still has attached members.
     */
    private void removeFromActivityComposition(ActivityComposition activityComposition) {
        prepareActivityStatusChange();
        activityComposition.removeActivity(this);
        updateActivityStatusChange();
    }

    public void setLpstDateTime(LocalDateTime lpstDateTime) {
        this.lpstDateTime = lpstDateTime;
    }

    public void setWorkOrder(WorkOrder wo) {
        this.wo = wo;
    }

    /**
     * An equal start returns early. The bundle hears of the old date first. Without a route or
     * interface the end is plain arithmetic; otherwise a forward search over non-stop sections
     * fixes both dates, so the start can move later when the requested time lies in a stop.
     */
    public void setStartDateTime(LocalDateTime dateTime) {
        if (activityStartDateTime.equals(dateTime)) {
            return;
        }
        notifyActivityDateChange(false);
        if (route == null || resourceInterface == null) {
            setActivityStartDateTime(dateTime);
            calculateSimpleEndDate();
            notifyActivityDateChange(true);
            return;
        }
        TimeSection timeSection = getHeadActivityTimeSection(dateTime);

        if (timeSection == null || timeSection.isNullTimeSection()) {
            setActivityStartDateTime(dateTime);
            calculateSimpleEndDate();
        } else {
            setActivityStartDateTime(timeSection.getStartDateTime());
            setActivityEndDateTime(timeSection.getEndDateTime());
        }
        notifyActivityDateChange(true);
    }

    /**
     * Mirror of setStartDateTime driven by the end date through a backward search; only a missing
     * route triggers the arithmetic path.
     */
    public void setEndDateTime(LocalDateTime dateTime) {
        if (activityEndDateTime.equals(dateTime)) {
            return;
        }
        notifyActivityDateChange(false);
        if (route == null) {
            setActivityEndDateTime(dateTime);
            calculateSimpleStartDate();
            notifyActivityDateChange(true);
            return;
        }
        TimeSection timeSection = getTailActivityTimeSection(dateTime);
        if (timeSection == null || timeSection.isNullTimeSection()) {
            setActivityEndDateTime(dateTime);
            calculateSimpleStartDate();
        } else {
            setActivityStartDateTime(timeSection.getStartDateTime());
            setActivityEndDateTime(timeSection.getEndDateTime());
        }
        notifyActivityDateChange(true);
    }

    /**
     * Searches forward from the date. A process time from the work order's decider is used as a
     * plain length; otherwise the original process time is passed with the work order and bor so
     * their multipliers apply.
     */
    private TimeSection getHeadActivityTimeSection(LocalDateTime dateTime) {
        DivideType divideType = getBor().getDivideType();
        boolean[] nonstopInclusiveInfo = DivideType.getNonstopInclusiveInfo(divideType);
        TimeSectionLists nonStopTimeSections = getResourceInterface()
                .getNonStopTimeSections(nonstopInclusiveInfo[0], nonstopInclusiveInfo[1]);
        TimeInterval determinedActivityProcessTime = getDeterminedActivityProcessTime();

        if (determinedActivityProcessTime == null) {
            return nonStopTimeSections.forwardTimeSection(dateTime, getOriginalProcessTime(), DateTimes.MAX,
                    true, divideType, getWorkOrder(), getBor());
        } else {
            return nonStopTimeSections.forwardTimeSection(dateTime, determinedActivityProcessTime, DateTimes.MAX,
                    true, divideType);
        }
    }

    /**
     * Backward counterpart of getHeadActivityTimeSection, ending at the given date.
     */
    private TimeSection getTailActivityTimeSection(LocalDateTime dateTime) {
        DivideType divideType = getBor().getDivideType();
        boolean[] nonstopInclusiveInfo = DivideType.getNonstopInclusiveInfo(divideType);
        TimeSectionLists nonStopTimeSections = getResourceInterface()
                .getNonStopTimeSections(nonstopInclusiveInfo[0], nonstopInclusiveInfo[1]);
        TimeInterval determinedActivityProcessTime = getDeterminedActivityProcessTime();

        if (determinedActivityProcessTime == null) {
            return nonStopTimeSections.backwardTimeSection(dateTime, getOriginalProcessTime(), DateTimes.MIN,
                    true, divideType, getWorkOrder(), getBor());
        } else {
            return nonStopTimeSections.backwardTimeSection(dateTime, determinedActivityProcessTime, DateTimes.MIN,
                    true, divideType);
        }
    }

    /**
     * Stocks that the active multi-stock providers record for this activity; a stock used through
     * two providers appears twice.
     */
    public List<Stock> getUsingStocks() {
        List<Stock> sis = new ArrayList<Stock>();
        for (ItemProvider ip : getSourceItemProviders()) {
            List<MultiStockProvider> msces = ip.getActiveMultiStockProviders();
            for (MultiStockProvider ms : msces) {
                if (ms == null) {
                    continue;
                }
                sis.addAll(ms.getStockQtyMap(this).keySet());
            }
        }
        return sis;
    }

    /**
     * Detach wrapped in the composition bookkeeping.
     */
    public void detach() {
        prepareActivityStatusChange();
        detachLocal();
        updateActivityStatusChange();
    }

    /**
     * Undoes storage usage: each predecessor's storage gets usage restored from this start, and
     * this activity's storage has usage reduced from completion to the work order's shipping date
     * when it makes the order's item, or up to each successor's start, or from completion alone
     * for an inactive successor.
     */
    private void removeStorageUsage() {
        // 이전 공정 storage 사용정보 제거
        List<Activity> preActivities = prevActivities();
        if (preActivities != null) {
            for (Activity preAct : preActivities) {
                Storage usedStorage = preAct.getStorage();
                if (usedStorage == null) {
                    continue;
                }
                usedStorage.restoreUsage(preAct.getInventory(), getStartDateTime(), getQuantity());
            }
        }

        // 현재 작업 storage 사용 정보 제거
        Storage storage = getStorage();
        if (storage != null) {
            // 작업 오더 품목을 생산하는 활동이면 출하 시점까지의 사용량을 줄인다.
            if (getInventory().getCode().equals(getWorkOrder().getInventory().getCode())) {
                TimeSection timeSection = new TimeSection(getCompletionDateTime(), getWorkOrder().getShippingDateTime());
                storage.reduceUsage(this, timeSection, getQuantity());
            } else {
                List<Activity> postActivities = nextActivities();
                if (postActivities != null) {
                    for (Activity postAct : postActivities) {
                        if (postAct.isActive()) {
                            TimeSection timeSection = new TimeSection(getCompletionDateTime(), postAct.getStartDateTime());
                            storage.reduceUsage(this, timeSection, getQuantity());
                        } else {
                            storage.reduceUsage(this, getCompletionDateTime(), getQuantity());
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Sets only the flag; no resource, production or storage bookkeeping happens.
     */
    public void active(boolean isActive) {
        this.isActive = isActive;
    }
    
    /**
     * Does nothing when inactive. The flag is cleared first, then storage usage, resource
     * registration, the route's quantity changer and production at the current time section are
     * removed, and the bundle hears the old date. It must run before any date change so the
     * removals use the old times.
     */
    private void detachLocal() {
        if (!isActive()) {
            return;
        }
        usedBorBundle = null;
        active(false);
        removeStorageUsage();
        getResourceInterface().removeActivity(this);
        route.removeItemQtyChanger(this);
        getInventory().removeProduction(getBor(), getTimeSection(), getWorkingQuantity());
        notifyActivityDateChange(false);
    }

    /**
     * Attach wrapped in the composition bookkeeping; returns whether the resource interface
     * accepted the activity.
     */
    public boolean active() {
        prepareActivityStatusChange();
        boolean result = attachLocal();
        updateActivityStatusChange();
        return result;
    }

    private void setStorage(Storage storage) {
        this.storage = storage;
    }

    private void updateStorageUsage() {
        List<Activity> preActivities = prevActivities();

        if (preActivities != null) {
            for (Activity preAct : preActivities) {
                Storage usedStorage = preAct.getStorage();
                if (usedStorage == null) {
                    continue;
                }

                usedStorage.reduceUsage(preAct, this.getStartDateTime(), preAct.getQuantity());
            }
        }

        Storage storage = getStorage();
        if (storage != null) {
            storage.raiseUsage(this);

            if (getInventory().getCode().equals(this.getWorkOrder().getInventory().getCode())) {
                storage.reduceUsage(this, this.getWorkOrder().getShippingDateTime(),
                        this.getQuantity());
            }
        }
    }

    /**
     * Storages that can hold this activity and have space for its quantity at the completion date;
     * the inventory's comparators pick the best, which can be null when none qualifies.
     */
    private Storage choiceStorage() {
        List<Storage> availableStorages = new ArrayList<Storage>();
        for (Storage eachStorage : getInventory().getStorages()) {
            if (!eachStorage.canBeStored(this)) {
                continue;
            }

            TimeSectionLists temp = eachStorage.getAvailableTimeSections(this, this.quantity);
            if (temp.contains(getCompletionDateTime())) {
                availableStorages.add(eachStorage);
            }
        }

        MultiLevelCompareRule<Storage> storagesComparator = getInventory().getStorageComparators();
        return storagesComparator.best(availableStorages);
    }

    /**
     * The flag is set before the resource is asked. If the resource rejects the activity, the flag
     * is cleared and false returned with nothing else changed. On acceptance it adds production,
     * picks a storage, raises storage usage unless short, registers the quantity changer and
     * notifies the bundle.
     */
    private boolean attachLocal() {
        if (isActive()) {
            return true;
        }

        active(true);

        if (this.getResourceInterface().addActivity(this)) {
            getInventory().addProduction(this.getBor(), this.getTimeSection(), getWorkingQuantity());

            Storage best = choiceStorage();
            if (best != null) {
                setStorage(best);
            }

            if (!isShort()) {
                updateStorageUsage();
            }

            route.addItemQtyChanger(this);

            notifyActivityDateChange(true);

            // With single line sync on, a bor bundle shared with active line-sync activities is
            // chosen, the smallest by model order. Otherwise a sole usable bundle is taken, else
            // none; detachLocal had already cleared it.
            if (getModelManager().settings("FP_SINGLE_LINE_SYNC_YN").asBoolean()) {
                Set<BorBundle> usableBorBundles = getBor().getUsableBorBundles();
                if (usableBorBundles.isEmpty() == false) {
                    List<BorBundle> availableBorBundles = new ArrayList<>();

                    Collection<Activity> lineSyncActs = getRoute().collectLineSyncActivities(this);

                    for (Activity lineSyncAct : lineSyncActs) {
                        if (lineSyncAct.isActive() == false) {
                            continue;
                        }

                        Set<BorBundle> lineSyncUsableBorBundles =
                                lineSyncAct.getBor().getUsableBorBundles();
                        for (BorBundle lineSyncUsableBorBundle : lineSyncUsableBorBundles) {
                            if (usableBorBundles.contains(lineSyncUsableBorBundle)) {
                                availableBorBundles.add(lineSyncUsableBorBundle);
                            }
                        }
                    }

                    if (availableBorBundles.isEmpty() == false) {
                        availableBorBundles.sort(Model::compareTo);

                        this.usedBorBundle = availableBorBundles.get(0);
                    }
                    else if (usableBorBundles.size() == 1) {
                        this.usedBorBundle = usableBorBundles.iterator().next();
                    }
                }
            }

            return true;
        } else {
            active(false);
            return false;
        }

    }

    /**
     * Bundled activities only: false withdraws the previous completion and quantity from the
     * bundle, true records the current ones. Calls come in pairs around each date change.
     */
    private void notifyActivityDateChange(boolean toAlive) {
        if (isBundledActivity()) {

            activityBundle.changeBundledActivityDate(
                    this, toAlive, getCompletionDateTime(), getQuantity());
        }
    }

    /**
     * Ignores a provider already in the list.
     */
    public void addItemProvider(ItemProvider ip) {
        if (!itemProviders.contains(ip)) {
            itemProviders.add(ip);
        }
    }

    void clearItemProvider() {
        itemProviders.clear();
    }

    /**
     * A route-changed activity looks up the new interface's bor on its current route; otherwise
     * the current bor is checked. Without a bor an error is logged, null returned and the
     * interface left unchanged.
     */
    public ResourceInterface changeResourceSet(ResourceInterface resourceInterface) {
        Bor resCapa = this.getBor();
        if (isRouteChangedActivity()) {
            resCapa = getRoute().getBor(resourceInterface.getCode(), getWorkOrder());
        }

        if (resCapa == null) {
            log.error(
                    "[Activity.changeResourceSet()] Can not find resource capacity: "
                            + resourceInterface.getCode()
                            + " in "
                            + route.getCode());
            return null;
        }

        setResourceInterface(resourceInterface);
        return resourceInterface;
    }

    public void setResourceInterface(ResourceInterface resourceInterface) {
        this.resourceInterface = resourceInterface;
    }

    /**
     * True when this activity or any predecessor, active or not, is executed, searched
     * recursively.
     */
    public boolean hasExecutionActivity() {
        if (isExecutedActivity()) {
            return true;
        }

        for (Activity preAct : findPrevPlannedActivities()) {
            if (preAct.hasExecutionActivity()) {
                return true;
            }
        }

        return false;
    }

    /**
     * End = start plus process time by plain arithmetic.
     */
    private void calculateSimpleEndDate() {
        setActivityEndDateTime(processTime.afterDateTime(activityStartDateTime));
    }

    /**
     * Start = end minus process time by plain arithmetic.
     */
    private void calculateSimpleStartDate() {
        setActivityStartDateTime(processTime.beforeDateTime(activityEndDateTime));
    }

    /**
     * Earliest start allowed by the providers. When that lies before the plan start, an executed
     * or fixed activity starting earlier keeps its own start; otherwise the end of a stop covering
     * the plan start, or the plan start itself. Only the later case adds queue time: providers
     * ready at 09:00 with 30 minutes queue give 09:30.
     */
    public LocalDateTime getPossibleWorkStartDateTime() {
        LocalDateTime possibleDateTime = getItemProvidersAvailableDateTime();

        LocalDateTime planStartDateTime = getModelManager().getPlanStartDateTime();
        if (possibleDateTime.isBefore(planStartDateTime)) {
            if (isExecutedActivity() || isFixedActivity()) {
                LocalDateTime myStartDateTime = this.getStartDateTime();
                if (myStartDateTime.isBefore(planStartDateTime)) {
                    return myStartDateTime;
                }
            }

            TimeSectionLists disableTimeSectionLists =
                    this.getBor().getResourceInterface().getStopTimeSections();
            TimeSection firstDisableTimeSection =
                    disableTimeSectionLists.getContainTimeSection(planStartDateTime);
            if (firstDisableTimeSection != null
                    && firstDisableTimeSection != TimeSection.NULL_TIME_SECTION) {
                return firstDisableTimeSection.getEndDateTime();
            }

            return planStartDateTime;
        }

        TimeInterval queueTime = getQueueTime();
        if (queueTime.getMillis() > 0) {
            possibleDateTime = queueTime.afterDateTime(possibleDateTime);
        }

        return possibleDateTime;
    }

    /**
     * Availability toward this activity's own bor.
     */
    public LocalDateTime getItemProvidersAvailableDateTime() {
        return getItemProvidersAvailableDateTime(getBor());
    }

    /**
     * Under the "EBP" plan method only alive providers and activities count.
     */
    public LocalDateTime getItemProvidersAvailableDateTime(Bor toBor) {
        return getItemProvidersAvailableDateTime(toBor, "EBP".equals(getPlanMethod()));
    }

    /**
     * Latest availability among the sources, or DateTimes.MIN when there are none.
     */
    public LocalDateTime getItemProvidersAvailableDateTime(Bor toBor, boolean checkAlive) {
        LocalDateTime maxDateTime = DateTimes.MIN;
        List<? extends ItemProvider> sourceItemProviders = getSourceItemProviders();

        // A bundled activity asks each provider directly; multi-stock providers count only when
        // alive, whatever checkAlive says.
        if (isBundledActivity()) {
            for (ItemProvider itemProvider : sourceItemProviders) {
                if (checkAlive && !itemProvider.isAlive()) {
                    continue;
                }

                if (itemProvider instanceof MultiStockProvider) {
                    if (!itemProvider.isAlive()) {
                        continue;
                    }
                }

                LocalDateTime availableDateTime = itemProvider.getAvailableDateTime(this);

                if (maxDateTime.isBefore(availableDateTime)) {
                    maxDateTime = availableDateTime;
                }
            }

            return maxDateTime;
        }

        LocalDateTime availableTime;

        // Otherwise each active upstream activity is asked through the transfer batch rule, and
        // alive multi-stock providers add their own availability.
        for (ItemProvider itemProvider : sourceItemProviders) {
            for (Activity activity : itemProvider.getActiveActivities()) {
                if (checkAlive && !activity.isAlive()) {
                    continue;
                }

                availableTime = activity.getAvailableDateByTransferBatch(this, toBor);
                if (maxDateTime.isBefore(availableTime)) {
                    maxDateTime = availableTime;
                }
            }

            List<MultiStockProvider> stockConsumes = itemProvider.getActiveMultiStockProviders();
            for (MultiStockProvider stockConsume : stockConsumes) {
                if (!stockConsume.isAlive()) {
                    continue;
                }

                availableTime = stockConsume.getAvailableDateTime();
                if (maxDateTime.isBefore(availableTime)) {
                    maxDateTime = availableTime;
                }
            }
        }

        return maxDateTime;
    }

    /**
     * Here this activity is the predecessor. The result is the earliest start for the successor on
     * toBor so that it can overlap this run in transfer batches. It falls back to plain
     * availability for bundles, for a zero transfer time, and on a load-scheduled bor when this
     * run is no longer than the transfer time or, without multipliers, than the successor's
     * process time.
     */
    public LocalDateTime getAvailableDateByTransferBatch(Activity postActivity, Bor toBor) {
        if (isActivityBundle()) {
            return getAvailableDateTime(toBor);
        }

        long prevRouteTransferBatchTime = this.getBor().getTransferTime().getMillis();
        if (prevRouteTransferBatchTime == 0) {
            return getAvailableDateTime(toBor);
        }

        WorkOrder workOrder = this.getWorkOrder();

        LocalDateTime availableStartDateTime = getAvailableDateTime(toBor);

        TimeInterval setupTime = postActivity.getSetupTime(getBor());
        TimeInterval originProcessTime =
                toBor.calculateProcessTime(postActivity.getWorkingQuantity(), setupTime);

        long availableStartTime = DateTimes.asMillis(availableStartDateTime);

        long prevActivityAbsoluteProcessTime = getEndMillis() - getStartMillis();

        if (prevActivityAbsoluteProcessTime <= prevRouteTransferBatchTime
                && this.getBor().isLoadSchedule()) {
            return availableStartDateTime;
        }

        if (!workOrder.hasProcessTimeMultiplier(toBor)
                && prevActivityAbsoluteProcessTime <= originProcessTime.getMillis()
                && this.getBor().isLoadSchedule()) {
            return availableStartDateTime;
        }

        // The successor may not end before the last batch is processed: the ending date is this
        // completion plus one batch's processing on the successor's calendar, capped by the plan
        // end, which is returned when no such date exists.
        LocalDateTime planEndDateTime = getModelManager().getPlanEndDateTime();

        DivideType currentRouteDivisibility = toBor.getDivideType();
        boolean[] currentNonstopInclusiveInfo = DivideType.getNonstopInclusiveInfo(currentRouteDivisibility);
        TimeSectionLists postActNonStopTimeSections =
                toBor.getResourceInterface()
                        .getNonStopTimeSections(currentNonstopInclusiveInfo[0], currentNonstopInclusiveInfo[1]);

        long pieceProcessTime =
                getPieceProcessTime(originProcessTime, this, postActivity).getMillis();

        LocalDateTime thisRealEndDateTime = getCompletionDateTime(getQuantity(), toBor);

        LocalDateTime endingDateTime =
                postActNonStopTimeSections.forwardDateTime(
                        thisRealEndDateTime,
                        pieceProcessTime,
                        planEndDateTime,
                        true,
                        currentRouteDivisibility);

        if (endingDateTime == null) {
            return getModelManager().getPlanEndDateTime();
        }

        TimeSectionSelector.TransferBatchForwardTimeSectionSelector timeSectionChooser =
                new TimeSectionSelector.TransferBatchForwardTimeSectionSelector(
                        endingDateTime);

        LocalDateTime findDateTime = availableStartDateTime;

        // The precision pass walks working sections between availability and this end. A section's
        // batch count follows from the cumulative counts: with transfer count 10, count 40 and
        // previous 0, innerCount = round((40 - 0 - 10) / 10) = 3. The slack after those batches
        // pushes the candidate start later.
        if (isPrecisionTransferBatchCondition(this, postActivity, availableStartTime)) {
            TimeSectionLists workTimeSections =
                    new TimeSectionLists(
                            new TimeSection(availableStartTime, this.getEndMillis()));
            workTimeSections.intersection(postActNonStopTimeSections);

            if (workTimeSections.isEmpty()) {
                return thisRealEndDateTime;
            }

            double transferCount = this.getBor().getTransferCount();
            TreeMap<LocalDateTime, Number> prevActivityTransferCountInfos =
                    getPrevActivityTransferCountInfos(this, postActivity);

            double prevCount = 0;
            LocalDateTime findStartDateTime = availableStartDateTime;
            LocalDateTime preActivityEndDateTime = this.getEndDateTime();
            for (TimeSection workableTimeSection : workTimeSections.getTimeSections()) {
                LocalDateTime endDateTime = workableTimeSection.getEndDateTime();
                LocalDateTime greaterDateTime = prevActivityTransferCountInfos.ceilingKey(endDateTime);
                if (greaterDateTime == null) {
                    break;
                }

                double count = prevActivityTransferCountInfos.get(greaterDateTime).doubleValue();

                long innerCount = Math.round((count - prevCount - transferCount) / transferCount);
                LocalDateTime innerDateTime =
                        postActNonStopTimeSections.forwardDateTime(
                                workableTimeSection.getStartDateTime(),
                                pieceProcessTime * innerCount,
                                workableTimeSection.getEndDateTime(),
                                true,
                                currentRouteDivisibility);
                if (innerDateTime != null) {
                    long termTime = workableTimeSection.getEndMillis() - DateTimes.asMillis(innerDateTime);
                    LocalDateTime newDateTime =
                            postActNonStopTimeSections.forwardDateTime(
                                    findStartDateTime,
                                    termTime,
                                    preActivityEndDateTime,
                                    true,
                                    currentRouteDivisibility);
                    if (newDateTime == null) {
                        break;
                    }

                    if (newDateTime.isAfter(findDateTime)) {
                        findDateTime = newDateTime;
                    }

                    findStartDateTime = newDateTime;
                }

                prevCount = count;
            }
        }

        // A forward search from the candidate is accepted only when it starts exactly there and
        // ends at the ending date. Otherwise a backward search from the ending date is tried and
        // the chooser picks between both; no result yields the plan end.
        TimeSection forwardBest =
                postActNonStopTimeSections.forwardTimeSection(
                        findDateTime,
                        originProcessTime,
                        planEndDateTime,
                        true,
                        currentRouteDivisibility,
                        workOrder,
                        toBor,
                        new TimeSectionFindStopper
                                .TransferBatchBaseDateForwardTimeSectionFindStopper(
                                endingDateTime),
                        timeSectionChooser);

        if (forwardBest != null
                && findDateTime.equals(forwardBest.getStartDateTime())
                && forwardBest.getEndDateTime().equals(endingDateTime)
                && forwardBest.getEndMillis() >= DateTimes.asMillis(endingDateTime)) {
            findDateTime = forwardBest.getStartDateTime();
        } else {
            TimeSection backwardBest =
                    postActNonStopTimeSections.backwardTimeSection(
                            endingDateTime,
                            originProcessTime,
                            findDateTime,
                            true,
                            currentRouteDivisibility,
                            workOrder,
                            toBor,
                            new TimeSectionFindStopper
                                    .TransferBatchBackwardTimeSectionFindStopper(),
                            timeSectionChooser);

            TimeSection best =
                    timeSectionChooser.select(forwardBest, backwardBest, Collections.EMPTY_MAP);
            if (best == null) {
                return getModelManager().getPlanEndDateTime();
            }

            findDateTime = best.getStartDateTime();
        }

        // The successor's queue time from this bor is subtracted, but not below availability.
        // Example: 10:00 found, 30 minutes queue, available from 09:45 gives 09:45.
        long time = DateTimes.asMillis(findDateTime);
        long queueTime = postActivity.getQueueTime(this.getBor()).getMillis();
        if (queueTime > 0) {
            time -= queueTime;
            time = Numbers.max(time, availableStartTime);
        }

        return DateTimes.asLocalDateTime(time);
    }

    /**
     * Same computation as getAvailableDateByTransferBatch seen from the successor, returning
     * milliseconds. This version takes the divide type from this activity's bor and searches with
     * this work order and bor.
     */
    public long getForwardTransferBatchAppliedTime(Activity prevActivity, Bor toBor) {
        long prevRouteTransferBatchTime = prevActivity.getBor().getTransferTime().getMillis();
        if (prevRouteTransferBatchTime == 0) {
            return DateTimes.asMillis(prevActivity.getAvailableDateTime(toBor));
        }

        LocalDateTime availableStartDateTime = prevActivity.getAvailableDateTime(toBor);

        TimeInterval setupTime = getSetupTime(prevActivity.getBor());
        TimeInterval originProcessTime = toBor.calculateProcessTime(getWorkingQuantity(), setupTime);

        long availableStartTime = DateTimes.asMillis(availableStartDateTime);

        long prevActivityAbsoluteProcessTime = prevActivity.getEndMillis() - prevActivity.getStartMillis();
        if (prevActivityAbsoluteProcessTime <= prevRouteTransferBatchTime
                && prevActivity.getBor().isLoadSchedule()) {
            return availableStartTime;
        }

        if (!wo.hasProcessTimeMultiplier(toBor)
                && prevActivityAbsoluteProcessTime <= originProcessTime.getMillis()
                && prevActivity.getBor().isLoadSchedule()) {
            return availableStartTime;
        }

        LocalDateTime planEndDateTime = getModelManager().getPlanEndDateTime();

        DivideType currentRouteDivideType = this.getBor().getDivideType();
        boolean[] currentNonstopInclusiveInfo = DivideType.getNonstopInclusiveInfo(currentRouteDivideType);
        TimeSectionLists postActNonStopTimeSections =
                toBor.getResourceInterface()
                        .getNonStopTimeSections(currentNonstopInclusiveInfo[0], currentNonstopInclusiveInfo[1]);

        long pieceProcessTime =
                getPieceProcessTime(originProcessTime, prevActivity, this).getMillis();

        LocalDateTime prevActivityRealEndDateTime =
                prevActivity.getCompletionDateTime(prevActivity.getQuantity(), toBor);

        LocalDateTime endingDateTime =
                postActNonStopTimeSections.forwardDateTime(
                        prevActivityRealEndDateTime,
                        pieceProcessTime,
                        planEndDateTime,
                        true,
                        currentRouteDivideType);
        if (endingDateTime == null) {
            return DateTimes.asMillis(getModelManager().getPlanEndDateTime());
        }

        TimeSectionSelector.TransferBatchForwardTimeSectionSelector timeSectionChooser =
                new TimeSectionSelector.TransferBatchForwardTimeSectionSelector(
                        endingDateTime);

        LocalDateTime findDateTime = availableStartDateTime;

        if (isPrecisionTransferBatchCondition(prevActivity, this, availableStartTime)) {
            TimeSectionLists workTimeSections =
                    new TimeSectionLists(
                            new TimeSection(availableStartTime, prevActivity.getEndMillis()));
            workTimeSections.intersection(postActNonStopTimeSections);

            if (workTimeSections.isEmpty()) {
                return DateTimes.asMillis(prevActivityRealEndDateTime);
            }

            double transferCount = prevActivity.getBor().getTransferCount();
            TreeMap<LocalDateTime, Number> prevActivityTransferCountInfos =
                    getPrevActivityTransferCountInfos(prevActivity, this);

            double prevCount = 0;
            LocalDateTime findStartDateTime = availableStartDateTime;
            LocalDateTime preActivityEndDateTime = prevActivity.getEndDateTime();
            for (TimeSection workableTimeSection : workTimeSections.getTimeSections()) {
                LocalDateTime endDateTime = workableTimeSection.getEndDateTime();
                LocalDateTime greaterDateTime = prevActivityTransferCountInfos.ceilingKey(endDateTime);
                if (greaterDateTime == null) {
                    break;
                }

                double count = prevActivityTransferCountInfos.get(greaterDateTime).doubleValue();

                long innerCount = Math.round((count - prevCount - transferCount) / transferCount);
                LocalDateTime innerDateTime =
                        postActNonStopTimeSections.forwardDateTime(
                                workableTimeSection.getStartDateTime(),
                                pieceProcessTime * innerCount,
                                workableTimeSection.getEndDateTime(),
                                true,
                                currentRouteDivideType);
                if (innerDateTime != null) {
                    long termTime = workableTimeSection.getEndMillis() - DateTimes.asMillis(innerDateTime);
                    LocalDateTime newDateTime =
                            postActNonStopTimeSections.forwardDateTime(
                                    findStartDateTime,
                                    termTime,
                                    preActivityEndDateTime,
                                    true,
                                    currentRouteDivideType);
                    if (newDateTime == null) {
                        break;
                    }

                    if (newDateTime.isAfter(findDateTime)) {
                        findDateTime = newDateTime;
                    }

                    findStartDateTime = newDateTime;
                }

                prevCount = count;
            }
        }

        TimeSection forwardBest =
                postActNonStopTimeSections.forwardTimeSection(
                        findDateTime,
                        originProcessTime,
                        planEndDateTime,
                        true,
                        currentRouteDivideType,
                        getWorkOrder(),
                        getBor(),
                        new TimeSectionFindStopper
                                .TransferBatchBaseDateForwardTimeSectionFindStopper(
                                endingDateTime),
                        timeSectionChooser);

        if (forwardBest != null
                && findDateTime.equals(forwardBest.getStartDateTime())
                && forwardBest.getEndDateTime().equals(endingDateTime)
                && forwardBest.getEndMillis() >= DateTimes.asMillis(endingDateTime)) {
            findDateTime = forwardBest.getStartDateTime();
        } else {
            TimeSection backwardBest =
                    postActNonStopTimeSections.backwardTimeSection(
                            endingDateTime,
                            originProcessTime,
                            findDateTime,
                            true,
                            currentRouteDivideType,
                            getWorkOrder(),
                            getBor(),
                            new TimeSectionFindStopper
                                    .TransferBatchBackwardTimeSectionFindStopper(),
                            timeSectionChooser);

            TimeSection best =
                    timeSectionChooser.select(forwardBest, backwardBest, Collections.EMPTY_MAP);
            if (best == null) {
                return DateTimes.asMillis(getModelManager().getPlanEndDateTime());
            }

            findDateTime = best.getStartDateTime();
        }

        long time = DateTimes.asMillis(findDateTime);
        long queueTime = this.getQueueTime(prevActivity.getBor()).getMillis();
        if (queueTime > 0) {
            time -= queueTime;
            time = Numbers.max(time, availableStartTime);
        }

        return time;
    }

	/**
	 * Steps through the predecessor's run one batch of processing at a time on its calendar. Each
	 * step stores the cumulative count; when no full batch fits, the end date gets the quantity
	 * minus the count so far. Example: quantity 25, batch 10, two batches fit: t1 → 10, t2 → 20,
	 * end → 5. The per-piece time divides the predecessor's process time by the successor's
	 * quantity.
	 */
	private static TreeMap<LocalDateTime /*activity transfer time*/, Number>
	getPrevActivityTransferCountInfos(Activity prevActivity, Activity postActivity) {
		
		TreeMap<LocalDateTime, Number> infos = new TreeMap<>();
		long prevActivityOnePieceProcessTime =
				getPreActivityPieceProcessTime(prevActivity, postActivity).getMillis();
		
		DivideType prevActivityDivideType = prevActivity.getBor().getDivideType();
		
		boolean[] nonstopInclusiveInfo =
				DivideType.getNonstopInclusiveInfo(prevActivityDivideType);
		
		TimeSectionLists nonStopTimeSections = prevActivity.getBor().getResourceInterface()
				.getNonStopTimeSections(
						nonstopInclusiveInfo[0], nonstopInclusiveInfo[1]);
		
		LocalDateTime startDateTime =
				DateTimes.asLocalDateTime(prevActivity.getStartMillis());
		LocalDateTime endDateTime =
				DateTimes.asLocalDateTime(prevActivity.getEndMillis());
		
		double transferCount = prevActivity.getBor().getTransferCount(); 
		double accumulatedCount = 0;
		
		Numbers.NumberAccuracyLevel numberAccuracyLevel =
				prevActivity.getModelManager().getPreference().getNumberAccuracyLevel();

		while (startDateTime.isBefore(endDateTime)) {
			LocalDateTime findDateTime =
					nonStopTimeSections.forwardDateTime(
							startDateTime, prevActivityOnePieceProcessTime,
							endDateTime, true, prevActivityDivideType);
			if (findDateTime == null) {
				infos.put(endDateTime, Numbers.subtract(numberAccuracyLevel, prevActivity.getQuantity(), accumulatedCount));
				break;
			}

			infos.put(findDateTime, Numbers.addAll(numberAccuracyLevel, new double[]{accumulatedCount, transferCount}));
			startDateTime = findDateTime;
			
			accumulatedCount = accumulatedCount + transferCount;
		}
		return infos;
	}

	/**
	 * True only when a process time multiplier applies on either bor or the successor's bor is
	 * faster, the successor's bor has divide type Y, availability is not after the predecessor's
	 * end, that window holds non-working time of the successor's resource, and the preference
	 * enables precision.
	 */
	private static boolean
	isPrecisionTransferBatchCondition(
			Activity prevActivity, Activity postActivity, long availableStartTime) {
		WorkOrder workOrder = postActivity.getWorkOrder();
		Bor previousBor = prevActivity.getBor();
		Bor myBor = postActivity.getBor();

		boolean hasPreviousProcessTimeMultiplier =
				workOrder.getOrderInfo().hasProcessTimeMultiplier(previousBor);
		boolean hasMyProcessTimeMultiplier =
				workOrder.getOrderInfo().hasProcessTimeMultiplier(myBor);

		if ((hasPreviousProcessTimeMultiplier || hasMyProcessTimeMultiplier)
		||  myBor.getProcessTime().getMillis() < previousBor.getProcessTime().getMillis()) {
			DivideType divideType = myBor.getDivideType();
			if (divideType.equals(DivideType.Y)) {
				TimeSectionLists nonStopTimeSections =
						myBor.getResourceInterface().getNonStopTimeSections();
				if (availableStartTime <= prevActivity.getEndMillis()) {
					TimeSectionLists timeSectionLists =
							new TimeSectionLists(
									new TimeSection(availableStartTime, prevActivity.getEndMillis()));
					timeSectionLists.minus(nonStopTimeSections);
					if (!timeSectionLists.isEmpty()) {
						return prevActivity.getModelManager().getPreference().usePrecisionTransferBatchTime();
					}
				}
			}
		}
		return false;
	}

	/**
	 * Backward counterpart for this successor: the latest predecessor end that still lets this
	 * begin overlap by transfer batches. Several shortcuts return getBeginDateTime(previousBor),
	 * the start minus the queue time from that bor: zero transfer time, a batch longer than this
	 * run, or a transfer time longer than the predecessor's processing.
	 */
	public LocalDateTime
	getBeginDateByTransferBatch(Activity preActivity, TimeSectionLists timeSections) {
		Bor previousBor = preActivity.getBor();

		long previousTransferBatchTime = previousBor.getTransferTime().getMillis();
		if (previousTransferBatchTime == 0) {
			return getBeginDateTime(previousBor);
		}

		long myPieceProcessTime =
				getPieceProcessTime(getProcessTime(), preActivity, this).getMillis();
		if (myPieceProcessTime > getProcessTime().getMillis()) {
			return getBeginDateTime(previousBor);
		}

		LocalDateTime periodSetStartDateTime = timeSections.getStartDateTime();

		TimeInterval originProcessTime =
				previousBor.calculateProcessTime(
						preActivity.getWorkingQuantity(), preActivity.getBor().getSetupTime());
		if (previousTransferBatchTime > originProcessTime.getMillis()) {
			return getBeginDateTime(previousBor);
		}

		DivideType divideType = 
				preActivity.getBor().getDivideType();
		boolean[] previousNonstopInclusiveInfo =
				DivideType.getNonstopInclusiveInfo(divideType);

		TimeSectionLists prevNonStopTimeSections =
				preActivity.getResourceInterface().getNonStopTimeSections(
						previousNonstopInclusiveInfo[0],
						previousNonstopInclusiveInfo[1]);

		LocalDateTime startingDateTime =
				prevNonStopTimeSections.backwardDateTime(
						getBeginDateTime(), previousTransferBatchTime, timeSections.getStartDateTime(), false, divideType);
		if (startingDateTime == null) {
			return periodSetStartDateTime;
		}

		boolean[] myNonstopInclusiveInfo =
				DivideType.getNonstopInclusiveInfo(getBor().getDivideType());

		TimeSectionLists thisNonStopTimeSections =
				getResourceInterface().getNonStopTimeSections(
						myNonstopInclusiveInfo[0],
						myNonstopInclusiveInfo[1]);

		LocalDateTime endDateTime =
				thisNonStopTimeSections.backwardDateTime(
						getEndDateTime(), myPieceProcessTime, getStartDateTime(), false, getBor().getDivideType());
		if (endDateTime == null) {
			endDateTime = getStartDateTime();
		}

		TimeSectionSelector.TransferBatchBackwardTimeSectionSelector timeSectionChooser =
				new TimeSectionSelector.TransferBatchBackwardTimeSectionSelector(startingDateTime);

		TimeSection backwardBest =
				prevNonStopTimeSections.backwardTimeSection(
						endDateTime, originProcessTime, periodSetStartDateTime, true, divideType, 
						preActivity.getWorkOrder(), preActivity.getBor(),
						new TimeSectionFindStopper.TransferBatchBaseDateBackwardTimeSectionFindStopper(startingDateTime),
						timeSectionChooser); // 이전 장비하고 현 장비중 가장 오른쪽에서 먼저 찾아온 값

		// A backward result is kept when it does not end at the limit and starts no later than the
		// starting date; otherwise a forward search is tried and the chooser picks.
		LocalDateTime findDateTime;
		if (backwardBest != null &&
				(backwardBest.getEndDateTime().equals(endDateTime) == false) &&
				(backwardBest.getStartMillis() <= DateTimes.asMillis(startingDateTime))) {
			findDateTime = backwardBest.getEndDateTime();
		} else {
			TimeSection forwardBest =
					prevNonStopTimeSections.forwardTimeSection(
							startingDateTime, originProcessTime, endDateTime, true, divideType, 
							preActivity.getWorkOrder(), preActivity.getBor(),
							new TimeSectionFindStopper.TransferBatchForwardTimeSectionFindStopper(),
							timeSectionChooser);
	
			TimeSection best =
					timeSectionChooser.select(backwardBest, forwardBest, Collections.emptyMap());
			if (best == null) {
				return getBeginDateTime(previousBor);
			}
			findDateTime = best.getEndDateTime();
		}
		
		// The predecessor's wait time is added but may not pass the end limit, which is then
		// returned instead.
		long findTime = DateTimes.asMillis(findDateTime);
		long previousWaitTime = preActivity.getWaitTime().getMillis();
		if (previousWaitTime > 0) {
			findTime = findTime + previousWaitTime;
			if (findTime > DateTimes.asMillis(endDateTime)) {
				return endDateTime;
			}
		}
		
		findDateTime = DateTimes.asLocalDateTime(findTime);
		
		TimeInterval previousMoveTime =
				preActivity.getMoveTime(getBor());
		
		// The predecessor's move time is then counted over its calendar; no fitting section
		// returns the end limit.
		if (previousMoveTime.getMillis() > 0) {
			TimeSection findContainMoveTime =
					prevNonStopTimeSections.forwardTimeSection(
							findDateTime, previousMoveTime, endDateTime, true, divideType, 
							preActivity.getWorkOrder(), preActivity.getBor(),
							new TimeSectionFindStopper.TransferBatchForwardTimeSectionFindStopper(), timeSectionChooser);
			if (findContainMoveTime == null) { 
				return endDateTime;
			}

			findDateTime = findContainMoveTime.getEndDateTime();
		}
		
		return findDateTime;
	}

	/**
	 * Time for one transfer batch: process time divided by the successor's quantity and rounded to
	 * milliseconds, times the transfer count and the rate pRate / cRate, where zero rates count as
	 * 1. Example: 60000 ms for 100 pieces is 600 ms; 10 per batch at rate 2 gives 12000 ms. A zero
	 * quantity with positive time makes the division infinite, and Math.round saturates at
	 * Long.MAX_VALUE.
	 */
	private static TimeInterval
	getPieceProcessTime(TimeInterval processTime, Activity prevActivity, Activity postActivity) {
		RouteInventoryLink sourceLink =
				postActivity.getRoute().getSourceLink(prevActivity.getInventory(), postActivity.getWorkOrder());
		RouteInventoryLink targetLink =
				prevActivity.getRoute().getTargetLink(prevActivity.getInventory(), prevActivity.getWorkOrder());
		
		double rate = 1d;
		if (sourceLink != null && targetLink != null) {
			double cRate = sourceLink.getRate();
			if (cRate == 0) { cRate = 1d; }
			
			double pRate = targetLink.getRate();
			if (pRate == 0) { pRate = 1d; }
			
			rate = pRate / cRate;
		}
		
		double transferCount = prevActivity.getBor().getTransferCount();
		long onePieceProcessTime =
				Math.round(processTime.getMillis() / postActivity.getQuantity());
		
		return TimeInterval.millis(
				Math.round(onePieceProcessTime * transferCount * rate));
	}

	/**
	 * Same per-piece time as getPieceProcessTime for the predecessor's process time, without the
	 * link rate.
	 */
	private static TimeInterval
	getPreActivityPieceProcessTime(Activity prevActivity, Activity postActivity) {
		double transferCount = prevActivity.getBor().getTransferCount();
		long onePieceProcessTime =
				Math.round(prevActivity.getProcessTime().getMillis() / postActivity.getQuantity());
		return TimeInterval.millis(
				Math.round(onePieceProcessTime * transferCount));
	}

	/**
	 * Length of the gap between the possible start and the actual start, in whichever order they
	 * fall, so an early start also counts as positive. Example: possible 08:00, start 11:00, a
	 * stop from 09:00 to 10:00 gives two hours.
	 */
	public long getDelaysInMilliSeconds() {
		LocalDateTime possibleDateTime = getPossibleWorkStartDateTime();
		LocalDateTime startDateTime = getStartDateTime();
		
		TimeSection gapTimeSection;
		if (possibleDateTime.isAfter(startDateTime)) {
			gapTimeSection = new TimeSection(startDateTime, possibleDateTime);
		} else {
			gapTimeSection = new TimeSection(possibleDateTime, startDateTime);
		}
		// only the part of the gap within the resource's non-stop time sections counts as delay
		TimeSectionLists gaps =
				getResourceInterface().getNonStopTimeSections().getIntersectionSet(gapTimeSection);
		return gaps.getMillis();
	}

	/**
	 * Produced when the route has a target link for the inventory.
	 */
	private boolean isProducingInventory(Inventory inventory) {
		return route.getTargetLink(inventory) != null;
	}

	/**
	 * Prints only the code.
	 */
	@Override
	public String toString() {
		return this.getCode();
	}

	public LocalDateTime getWorkStartDateTime() {
		return getBeginDateTime();
	}
	
	public LocalDateTime getWorkEndDateTime() {
		return getCompletionDateTime();
	}
	
	@Override
	public LocalDateTime getBeginDateTime() {
		// Begin = own start field minus queue time from active predecessors. Example: start 09:00
		// with 30 minutes queue gives 08:30.
		TimeInterval previousTime = getQueueTime();
		return previousTime.beforeDateTime(activityStartDateTime);
	}

	public LocalDateTime getBeginDateTime(Bor fromBor) {
		// Begin measured with the queue time from the given bor.
		TimeInterval previousTime = getQueueTime(fromBor);
		return previousTime.beforeDateTime(activityStartDateTime);
	}
	
	@Override
	public LocalDateTime getCompletionDateTime() {
		// Completion of the full quantity with no target bor.
		return getCompletionDateTime(getQuantity(), null);
	}
	
	public LocalDateTime getCompletionDateTime(double qty) {
		return getCompletionDateTime(qty, null);
	}
	
	public LocalDateTime getCompletionDateTime(double qty, Bor toBor) {
		// Without a route the end date stands in for completion.
		return getRoute() == null? getEndDateTime(): getRoute().getCompletionDateTime(this, qty, toBor);
	}

	/**
	 * Produced inventories change at work completion, consumed ones at the activity's start.
	 */
	@Override
	public LocalDateTime getChangeDateTime(Inventory inventory) {
		if (isProducingInventory(inventory)) {
			return getWorkEndDateTime();
		} else {
			return getConsumingDateTime();
		}
	}
	
	@Override
	public LocalDateTime getConsumingDateTime() {
		// Items are taken at the composition-aware start.
		return getStartDateTime();
	}

	@Override
	public double getConsumingQty(Inventory inventory) {
		return getConsumingQty(inventory, getQuantity());
	}

	double getConsumingQty(Inventory item, double qty) {
		// Quantity of the item needed to make qty of this activity's inventory, as the route
		// computes it.
		return getRoute().calculateRequiredQty(wo, item, getInventory(), qty);
	}

	/**
	 * Same as getBeginDateTime.
	 */
	public LocalDateTime getStartQueueDateTime() {
		return getBeginDateTime();
	}

	/**
	 * Both bookkeeping steps act only when isComposedActivity is already true, since
	 * isBatchActivity needs that flag as well as the composition.
	 */
	public void setComposingActivity(ActivityComposition composingActivity) {
		prepareActivityStatusChange();
		this.composingActivity = composingActivity;
		this.composingActivity.addActivity(this);
		
		initAvailableDateTime();
		updateActivityStatusChange();
	}

	public boolean isComposedActivity() {
		return isComposedActivity;
	}
	
	/**
	 * True only when the flag is set and a composition is present.
	 */
	boolean isBatchActivity() {
		return isComposedActivity() && getComposingActivity() != null;
	}

	public void setComposedActivity(boolean isComposedActivity) {
		this.isComposedActivity = isComposedActivity;
	}

	public boolean isComposingActivity() {
		return false;
	}

	/**
	 * Includes every section, whether or not it covers the activity.
	 */
	public List<Object[]> getSplitActivityInfo(Set<TimeSection> splitActiveTimeSections) {
		return getSplitActivityInfo(splitActiveTimeSections, false);
	}

	/**
	 * Rows of [activity, section start, section end, quantity in section as Double]. With
	 * onlyIncluded, a section must include the whole activity.
	 */
	public List<Object[]> getSplitActivityInfo(Set<TimeSection> splitActiveTimeSections, boolean onlyIncluded) {
		List<Object[]> splitActInfos = new ArrayList<Object[]>();
		for (TimeSection timeSection : splitActiveTimeSections) {
			if (onlyIncluded &&
					timeSection.include(getTimeSection()) == false) {
				continue;
			}

			Object[] splitActInfo = new Object[4];
			splitActInfo[0] = this;
			splitActInfo[1] = timeSection.getStartDateTime();
			splitActInfo[2] = timeSection.getEndDateTime();
			splitActInfo[3] = getQuantity(timeSection);
			splitActInfos.add(splitActInfo);
		}
		return splitActInfos;
	}

	/**
	 * A start after the end yields an empty list. A zero process time with equal time of day at
	 * start and end yields one row with the full quantity; only the time of day is compared. Null
	 * means splitting should go ahead.
	 */
	private List<Object[]> checkSplitActivityCondition() {
		List<Object[]> splitActInfos =
				new ArrayList<Object[]>();
		if (getStartDateTime().isAfter(getEndDateTime())) {
			return splitActInfos;
		}

		if (getStartDateTime().toLocalTime().equals(getEndDateTime().toLocalTime())
		&&  getProcessTime().getMillis() == 0) {
			Object[] splitActInfo = new Object[4];
			splitActInfo[0] = this;
			splitActInfo[1] = getStartDateTime();
			splitActInfo[2] = getEndDateTime();
			splitActInfo[3] = getQuantity();
			splitActInfos.add(splitActInfo);
			return splitActInfos;
		}
		
		return null;
	}

	/**
	 * Splits the active sections on a grid anchored at standardDateTime with steps of
	 * splitMilliSeconds.
	 */
	public List<Object[]> getSplitActivityInfo(
			LocalDateTime standardDateTime, long splitMilliSeconds) {
		List<Object[]> invalidConditionResult = checkSplitActivityCondition();
		if (invalidConditionResult != null) {
			return invalidConditionResult;
		}

		return getSplitActivityInfo(getSplitActiveTimeSections(standardDateTime, splitMilliSeconds));
	}
	
	/**
	 * Splits at each day from the plan begin to the plan end, plus the plan start.
	 */
	public List<Object[]> getSplitActivityInfo() {
		List<Object[]> invalidConditionResult = checkSplitActivityCondition();
		if (invalidConditionResult != null) {
			return invalidConditionResult;
		}
		
		ModelManager mm = getModelManager();
		
		SortedSet<LocalDateTime> dateTimes = 
				DateTimes.splitDays(mm.getPlanBeginDateTime().toLocalDate(), mm.getPlanEndDateTime().toLocalDate(), 1);
		dateTimes.add(mm.getPlanStartDateTime());
		
		return getSplitActivityInfo(getSplitActiveTimeSections(dateTimes));
	}

	private TreeSet<TimeSection> getSplitActiveTimeSections(LocalDateTime standardDateTime, long splitMilliSeconds) {
		return getSplitActiveTimeSections(null, standardDateTime, splitMilliSeconds);
	}
 	/**
 	 * A null resource means the whole interface, as resolved in getActiveTimeSections.
 	 */
 	TreeSet<TimeSection> getSplitActiveTimeSections(
 			Resource resource, LocalDateTime standardDateTime, long splitMilliSeconds) {
		TreeSet<TimeSection> splitTimeSectionSet = new TreeSet<TimeSection>();
		TimeSectionLists timeSections = getActiveTimeSections(resource);
		for (TimeSection timeSection : timeSections.getTimeSections()) {
			splitTimeSectionSet.addAll(
					timeSection.getSplitTimeSections(standardDateTime, splitMilliSeconds));
		}
		return splitTimeSectionSet;
	}
 	
 	/**
 	 * Splits the active sections at the given date times.
 	 */
 	public TreeSet<TimeSection> getSplitActiveTimeSections(SortedSet<LocalDateTime> dateTimes) {
 		TreeSet<TimeSection> splitTimeSectionSet = new TreeSet<TimeSection>();
 		TimeSectionLists timeSections = getActiveTimeSections();
 		for (TimeSection timeSection : timeSections.getTimeSections()) {
 			splitTimeSectionSet.addAll(timeSection.getSplitTimeSections(dateTimes));
 		}
 		return splitTimeSectionSet;
 	}

	/**
	 * With divide type Y the utilized section is cut to the non-stop sections of the resource, or
	 * of the interface when the resource is null; otherwise the whole utilized section.
	 */
	private TimeSectionLists getActiveTimeSections(Resource resource) {
		TimeSection utilizedTimeSection =
				getUtilizedTimeSectionCalculator().getUtilizedTimeSection(this, resource);
		if (getBor().getDivideType().equals(DivideType.Y)) {
			ResourceInterface resourceInterface = resource;
			if (resource == null) {
				resourceInterface = getResourceInterface();
			}
			return resourceInterface.getNonStopTimeSections().getIntersectionSet(utilizedTimeSection);
		}
		return new TimeSectionLists(utilizedTimeSection);
	}

	/**
	 * The calculator registered for this plan version, or a fresh default object when there is no
	 * map or no entry.
	 */
	private UtilizedTimeSectionCalculator getUtilizedTimeSectionCalculator() {
		if (utilizedTimeSectionCalculators == null) {
			return new UtilizedTimeSectionCalculator();
		} else {
			UtilizedTimeSectionCalculator utilizedTimeSectionCalculator =
					utilizedTimeSectionCalculators.get(getModelManager().getPlanVersionCd());
			return utilizedTimeSectionCalculator == null?
					new UtilizedTimeSectionCalculator():
					utilizedTimeSectionCalculator;
		}
	}

	/**
	 * Synchronized on the class; creates the shared map on first use and replaces any calculator
	 * already registered for the version.
	 */
	public static synchronized void
	setUtilizedTimeSectionCalculator(
			ModelManager manager, UtilizedTimeSectionCalculator utilizedTimeSectionCalculator) {
		if (utilizedTimeSectionCalculators == null) {
			utilizedTimeSectionCalculators = new HashMap<>();
		}
		
		utilizedTimeSectionCalculators.put(manager.getPlanVersionCd(), utilizedTimeSectionCalculator);
	}
	
	private TimeSectionLists getActiveTimeSections() {
		return getActiveTimeSections(null);
	}
 
	/**
	 * Share of the quantity inside the window. Each active section overlapping the window
	 * contributes its overlap, converted by time-phased efficiency under USE_STANDARD_ONLY or by
	 * the bor rate otherwise. Zero active time or no overlap gives 0.
	 */
	private double getQuantity(TimeSection timeSection) {
		TimeSectionLists activityTimeSections = getActiveTimeSections();
		if (activityTimeSections.getMillis() <= 0) {
			return 0;
		}

		long timeSectionStartMillis = timeSection.getStartMillis();
		long timeSectionEndMillis   = timeSection.getEndMillis();
		
		if (timeSectionStartMillis < activityTimeSections.getEndMillis()
		&&  timeSectionEndMillis > activityTimeSections.getStartMillis()) {
			double qty = 0;
			boolean useStandardProcess =
					getBor().getStandardProcessTimePolicyType().equals(ProcessTimeType.USE_STANDARD_ONLY);
			
			for (TimeSection activityTimeSection : activityTimeSections.getTimeSections()) {
				long activityStartMillis = activityTimeSection.getStartMillis();
				long activityEndMillis = activityTimeSection.getEndMillis();

				if (activityStartMillis < timeSectionEndMillis && activityEndMillis > timeSectionStartMillis) {
					long startTime = activityStartMillis;
					long endTime = activityEndMillis;
					if (startTime <= timeSectionStartMillis) {
						startTime = timeSectionStartMillis;
					}
					if (endTime >= timeSectionEndMillis) {
						endTime = timeSectionEndMillis; 
					}
					TimeSection newTimeSection = new TimeSection(startTime, endTime);
					qty += 
							useStandardProcess?
							getQuantityTimePhasedEfficiency(newTimeSection):
							getBorEfficiencyQuantity(newTimeSection);
				}
			}
			return qty;
		} else {
			return 0;
		}
	}
	/**
	 * 시간대별 공정시간 배수(효율)를 반영하여 timeSection 구간에 해당하는 수량 계산
	 */
	private double getQuantityTimePhasedEfficiency(TimeSection timeSection) {
		// Quantity × weighted window time ÷ weighted active time. Overlaps with multiplier
		// sections weigh by their multiplier, and the rest by the bor efficiency. Example with one
		// active section: 1 hour at multiplier 2 within 3 more hours at 1 gives 2 / 5 = 0.4 of the
		// quantity. Multiplier sections starting after the end stop the scan.
		Bor bor = getBor();
		Number efficiency = bor.getEfficiencyRate();
		TreeMap<TimeSection, Number> efficiencyMap = getWorkOrder(). getProcessTimeMultipliers(bor);
		long millis = 0, totalMillis = 0;
		TimeSectionLists activityTimeSections = getActiveTimeSections();
		TimeSectionLists appliedActivityTimeSections = new TimeSectionLists();
		List<TimeSection> appliedTimeSections = new ArrayList<TimeSection>();
		for(TimeSection activityTimeSection:activityTimeSections.getTimeSections()) {
			for(Map.Entry<TimeSection, Number> entry:efficiencyMap.entrySet()) {
				TimeSection efficiencyTimeSection = entry.getKey();
				if (efficiencyTimeSection.getStartDateTime().isAfter(getEndDateTime())) {
					break;
				}
				if(efficiencyTimeSection.isOverlap(activityTimeSection)) {
					TimeSection target = efficiencyTimeSection.intersect(activityTimeSection);
					if(target != null) {
						totalMillis += target.getTime() * entry.getValue().doubleValue();
						appliedActivityTimeSections.addTimeSection(target);
					}
				}
				if(efficiencyTimeSection.isOverlap(timeSection)) {
					TimeSection target = efficiencyTimeSection.intersect(timeSection);
					if(target != null) {
						millis += target.getTime() * entry.getValue().doubleValue();
						appliedTimeSections.add(target);	
					}
				}
			}
		}
		activityTimeSections.minus(appliedActivityTimeSections);
		totalMillis += activityTimeSections.getMillis() * efficiency.doubleValue();
		for(TimeSection resultTimeSection:timeSection.minus(appliedTimeSections)) {
			millis +=  resultTimeSection.getLength()  * efficiency.doubleValue();
		}
		return millis * getQuantity() / totalMillis;
	}
	/**
	 * timeSection 구간의 수량을 BOR 공정시간과 시간대별 효율로 계산 (효율 구간을 넘으면 나누어 재귀 계산)
	 */
	private double getBorEfficiencyQuantity(TimeSection timeSection) {
		// Window length ÷ per-unit process time ÷ efficiency of the multiplier section holding the
		// window start. A window crossing that section's end is split, and the rest from one
		// millisecond later is computed recursively. Example: 60000 ms per unit, efficiency 1, 30
		// minutes give 30 units. Any exception gives 0.
		Bor bor = getBor();
		Number efficiency = bor.getEfficiencyRate();
		TreeMap<TimeSection, Number> efficiencyMap = getWorkOrder()
			. getProcessTimeMultipliers(bor);
		long processTime = bor.getProcessTime().getMillis();
		for(TimeSection efficiencyTimeSection:efficiencyMap.keySet()) {
			long startTime, endTime;
			startTime = efficiencyTimeSection.getStartMillis();
			endTime = efficiencyTimeSection.getEndMillis();
			if(timeSection.getStartMillis() >= startTime && timeSection.getStartMillis() <= endTime) {
				efficiency = efficiencyMap.get(efficiencyTimeSection);
				try {
					if(timeSection.getEndMillis() <= endTime) {
						return (double) timeSection.getInterval().getMillis() / processTime / efficiency.doubleValue();
					} else {
						TimeSection splitTimeSection = new TimeSection(timeSection.getStartMillis(), endTime);
						TimeSection nextTimeSection = new TimeSection(endTime + 1, timeSection.getEndMillis());
						return (double) splitTimeSection.getInterval().getMillis() / processTime / efficiency.doubleValue()
							+ getBorEfficiencyQuantity(nextTimeSection);
					}
				} catch (Exception e) {
					return 0d;
				}
			}
		}
		return (double) timeSection.getInterval().getMillis() / processTime / efficiency.doubleValue();
	}
	
	/**
	 * 분할 Activity별 Stock 투입(IN) 및 산출(OUT) 정보 생성
	 */
	public List<Object[]> getSplitActivityInOutInfo(List<Object[]> splitActInfos) {
		// Input rows hold a quantity string at index 2 and extra values at 3 to 5, unlike
		// getSplitActivityInfo's rows. Output rows are [0], [1], stock code or "", "IN" or "OUT",
		// quantity string, then [3] to [5]. Stocks fill splits in turn: stocks of 30 and 50 with
		// splits of 40 and 40 give (s1, 30), (s2, 10), (s2, 40).
		int splitActIdx = 0;
		List<Object[]> activityInOutInfos = new ArrayList<Object[]>();
		List<Stock> stockInfos = new ArrayList<Stock>(0);

		// Stocks without a code are left out of the allocation.
		for(Stock stock:getUsingStockQtyMap().keySet())
			if(stock != null && stock.getCode() != null) stockInfos.add(stock);

		Iterator<Stock> iter = stockInfos.iterator();
		if(iter.hasNext()){
			Stock stock = iter.next();
			double stockQty = getUsingStockQtyMap().get(stock).doubleValue();
			double remainStockQty = stockQty;

			splitLoop:
			while(splitActIdx < splitActInfos.size()) {
				Object[] splitActInfo = splitActInfos.get(splitActIdx);
				double splitActQty = Double.parseDouble((String)splitActInfo[2]);
				double remainSplitActQty = splitActQty;
				// A zero split still gets one IN row with no stock and zero quantity.
				if(remainSplitActQty == 0){
					Object[] activityInOutInfo = new Object[8];
					activityInOutInfo[0] = splitActInfo[0];
					activityInOutInfo[1] = splitActInfo[1];
					activityInOutInfo[2] = "";
					activityInOutInfo[3] = "IN";
					activityInOutInfo[4] = String.valueOf(0d);
					activityInOutInfo[5] = splitActInfo[3];
					activityInOutInfo[6] = splitActInfo[4];
					activityInOutInfo[7] = splitActInfo[5];
					activityInOutInfos.add(activityInOutInfo);
				} else {
					while(remainSplitActQty > 0){
						double inputStockQty = 0d;
						if(remainSplitActQty >= remainStockQty){
							inputStockQty = remainStockQty;
							remainSplitActQty = remainSplitActQty - remainStockQty;
							remainStockQty = 0;
						} else {
							inputStockQty = remainSplitActQty;
							remainStockQty = remainStockQty - remainSplitActQty;
							remainSplitActQty = 0;
						}
						Object[] activityInOutInfo = new Object[8];
						activityInOutInfo[0] = splitActInfo[0];
						activityInOutInfo[1] = splitActInfo[1];
						activityInOutInfo[2] = stock.getCode();
						activityInOutInfo[3] = "IN";
						activityInOutInfo[4] = String.valueOf(inputStockQty);
						activityInOutInfo[5] = splitActInfo[3];
						activityInOutInfo[6] = splitActInfo[4];
						activityInOutInfo[7] = splitActInfo[5];
						activityInOutInfos.add(activityInOutInfo);
						
						// A used-up stock is replaced by the next one; when none remain, any
						// shortfall of the current split becomes an IN row with no stock and
						// allocation ends.
						if(remainSplitActQty >= 0 && remainStockQty == 0) {
							if(iter.hasNext()){
								stock = iter.next();
								stockQty = getUsingStockQtyMap().get(stock).doubleValue();
								remainStockQty = stockQty;
							} else {
								if(remainSplitActQty > 0){
									Object[] activityInOutInfo2 = new Object[8];
									activityInOutInfo2[0] = splitActInfo[0];
									activityInOutInfo2[1] = splitActInfo[1];
									activityInOutInfo2[2] = "";
									activityInOutInfo2[3] = "IN";
									activityInOutInfo2[4] = String.valueOf(remainSplitActQty);
									activityInOutInfo2[5] = splitActInfo[3];
									activityInOutInfo2[6] = splitActInfo[4];
									activityInOutInfo2[7] = splitActInfo[5];
									activityInOutInfos.add(activityInOutInfo2);									
								}
								splitActIdx++;
								break splitLoop;
							}
						}

					}
				}
				splitActIdx++;
			}
		}
		
		// Splits never reached by the allocation get an IN row for their whole quantity with no
		// stock.
		while(splitActIdx < splitActInfos.size()) {
			Object[] splitActInfo = splitActInfos.get(splitActIdx);
			double splitActQty = Double.parseDouble((String)splitActInfo[2]);
				Object[] activityInOutInfo = new Object[8];
				activityInOutInfo[0] = splitActInfo[0];
				activityInOutInfo[1] = splitActInfo[1];
				activityInOutInfo[2] = "";
				activityInOutInfo[3] = "IN";
				activityInOutInfo[4] = String.valueOf(splitActQty);
				activityInOutInfo[5] = splitActInfo[3];
				activityInOutInfo[6] = splitActInfo[4];
				activityInOutInfo[7] = splitActInfo[5];
				activityInOutInfos.add(activityInOutInfo);

				splitActIdx++;
		}
		
		// Every split also gets one OUT row for its quantity.
		splitActIdx = 0;
		while(splitActIdx < splitActInfos.size()) {
			Object[] splitActInfo = splitActInfos.get(splitActIdx);
			double splitActQty = Double.parseDouble((String)splitActInfo[2]);
			Object[] activityInOutInfo = new Object[8];
			activityInOutInfo[0] = splitActInfo[0];
			activityInOutInfo[1] = splitActInfo[1];
			activityInOutInfo[2] = "";
			activityInOutInfo[3] = "OUT";
			activityInOutInfo[4] = String.valueOf(splitActQty);
			activityInOutInfo[5] = splitActInfo[3];
			activityInOutInfo[6] = splitActInfo[4];
			activityInOutInfo[7] = splitActInfo[5];
			activityInOutInfos.add(activityInOutInfo);

			splitActIdx++;
		}
		
		return activityInOutInfos;
	}
	
	/**
	 * Proportion of the quantity by milliseconds: the window's time outside the activity's span is
	 * subtracted, and the result is compared with the activity's non-stop time. Example: activity
	 * 10:00 to 14:00 with no stops and window 08:00 to 12:00 gives 2 / 4 of the quantity. No
	 * overlap, or zero activity time, gives 0.
	 */
	public double getQuantity(TimeSectionLists timeSections) {
		TimeSectionLists actTimeSections = getTimeSections();
		long timeSectionMillis = timeSections.getMillis();
		long actTimeSectionMillis = actTimeSections.getMillis();
		long startTime = timeSections.getStartMillis();
		long endTime = timeSections.getEndMillis();
		long actStartTime = actTimeSections.getStartMillis();
		long actEndTime = actTimeSections.getEndMillis();

		if(startTime < actEndTime && endTime > actStartTime){
			if(actStartTime > startTime){
				timeSectionMillis = timeSectionMillis - (actStartTime - startTime);
			}
			if(actEndTime < endTime){
				timeSectionMillis = timeSectionMillis - (endTime - actEndTime);
			}
			if(actTimeSectionMillis == timeSectionMillis)
				return quantity;
			else {
				if(actTimeSectionMillis == 0l)
					return 0d;
				else
					return ((double)timeSectionMillis / (double)actTimeSectionMillis) * quantity;
			}
		}

		return 0d;
	}
	/**
	 * Sums quantities per stock object across providers; the identity map keeps equal but distinct
	 * stock objects apart.
	 */
	public Map<Stock, Number> getUsingStockQtyMap(){
		Map<Stock, Number> stockInfoQtyMap = new IdentityHashMap<Stock, Number>(0);
		for(ItemProvider itemProvider : getSourceItemProviders()) {
			List<MultiStockProvider> mses = itemProvider.getActiveMultiStockProviders();
			for(MultiStockProvider ms:mses) {
				if(ms != null) {
					Map<Stock, Number> stockQtyInfos = ms.getStockQtyMap(this);
					for(Stock stock:stockQtyInfos.keySet()){
						Number value = stockQtyInfos.get(stock);
						if(stockInfoQtyMap.containsKey(stock))
							value = value.doubleValue() + stockInfoQtyMap.get(stock).doubleValue();
						stockInfoQtyMap.put(stock, value);
					}
				}
			}
		}
		return stockInfoQtyMap;
	}
	/**
	 * route 이동 전 route 백업
	 */
	public void setFromRouteWhenRouteMoving(Route fromRouteWhenRouteMoving) {
		this.fromRouteWhenRouteMoving = fromRouteWhenRouteMoving;
	}
	/**
	 * Forgets the route remembered before a route move.
	 */
	public void clearRoutesAfterRouteMoving() {
		this.fromRouteWhenRouteMoving = null;
	}

	/**
	 * Clears all usable routes of the work order. The work order's alternative route pairs for
	 * this route are then pinned, or this inventory and route alone when there are no
	 * alternatives.
	 */
	public void fixRoute() {
		getWorkOrder().clearUsableRoutes();
		List<Model<?>[]> alternativeRoutes = getWorkOrder().getInventory().getAlternateRoute(getRoute(), getWorkOrder());
		if(alternativeRoutes.isEmpty())
			getWorkOrder().setUsableRoute(getInventory(), getRoute());
		for(Model<?>[] values : alternativeRoutes) {
			getWorkOrder().setUsableRoute((Inventory)values[0], (Route)values[1]);
		}
	}
	/**
	 * Removes the usable routes kept for this inventory.
	 */
	public void unfixRoute() {
		getWorkOrder().removeUsableRoutes(getInventory());
	}
	/**
	 * Whether the work order keeps a usable route for this inventory.
	 */
	public boolean isRouteFixed() {
		return getWorkOrder().hasUsableRoute(getInventory());
	}
	/**
	 * An activity holds no multi-stock providers of its own; a new empty list is returned each
	 * time.
	 */
	@Override
	public List<MultiStockProvider> getActiveMultiStockProviders() {
		return new ArrayList<MultiStockProvider>();
	}
	/**
	 * Any value other than EPST is reported as LPST.
	 */
	public PlanPolicy getPlanPolicy() {
		return planPolicy.equals(PlanPolicy.EPST) ? PlanPolicy.EPST : PlanPolicy.LPST;
	}
	/**
	 * NULL is ignored and the current policy kept.
	 */
	public void setPlanPolicy(PlanPolicy planPolicy) {
		if(!planPolicy.equals(PlanPolicy.NULL)){
			this.planPolicy = planPolicy;
		}
	}
	/**
	 * Stores a clone, so later changes to the argument do not reach this activity; null is not
	 * accepted.
	 */
	public void setValidTimeSections(TimeSectionLists validTimeSections){
		this.validTimeSections = validTimeSections.clone();
	}
	/**
	 * Bundle notices bracket the change, and the process time is recomputed from the new span.
	 */
	public void setActivityDateTime(LocalDateTime startDateTime, LocalDateTime endDateTime){
		notifyActivityDateChange(false);

		setActivityStartDateTime(startDateTime);
		setActivityEndDateTime(endDateTime);
		computeProcessTime();

		notifyActivityDateChange(true);
	}

	/**
	 * Activity의 processTime을 계산하는 메서드
	 */
	private void computeProcessTime(){
		// Example: 08:00 to 13:00 with a stop from 12:00 to 13:00 gives four hours under divide
		// type Y and five hours otherwise.
		TimeSectionLists timeSectionLists;

		//공정시간분할여부가 "Yes"인 경우 ResourceInterface의 Non Stop TimeSections과 교집합 찾기
		if(DivideType.Y == getBor().getDivideType()){
			timeSectionLists = getResourceInterface().getNonStopTimeSections().getIntersectionSet(getTimeSection());
		} else {
			timeSectionLists = new TimeSectionLists(getTimeSection());
		}

		setActivityProcessTime(TimeInterval.millis(timeSectionLists.getMillis()));
	}
	/**
	 * Adds route, work order, main inventory, interface and, for a bor set, each resource. Nothing
	 * is cleared first, so a second call adds them again. The interface is cast to
	 * TimeSectionInformerHolder.
	 */
	public void initTimeSectionInformerHolders() {
		timeSectionInformerHolders.add(route);
		timeSectionInformerHolders.add(wo);
		timeSectionInformerHolders.add(route.getMainInventory(wo));
		timeSectionInformerHolders.add((TimeSectionInformerHolder)getResourceInterface());
		if(getResourceInterface().isBorSet()) {
			timeSectionInformerHolders.addAll(getResources());
		}
	}
	public Collection<TimeSectionInformerHolder> getTimeSectionInformerHolders() {
		return Collections.unmodifiableCollection(timeSectionInformerHolders);
	}
	/**
	 * Merges the extension holders of every holder in list order and lets the work order finish
	 * the result; getTimeSectionInformerExtension relies on this having run.
	 */
	public void arrangeTimeSectionInformerExtension() {
		InformerHolderModelAbstract.TimeSectionInformerExtensionHolder timeSectionInformerExtensionHolder = new InformerHolderModelAbstract.TimeSectionInformerExtensionHolder();
		for(TimeSectionInformerHolder timeSectionInformerHolder:timeSectionInformerHolders) {
			timeSectionInformerExtensionHolder
				= timeSectionInformerExtensionHolder.importTimeSectionInformerExtensionFrom(timeSectionInformerHolder.getTimeSectionInformerExtensionHolder());
		}
		this.timeSectionInformerExtensionHolder = getWorkOrder().arrangeTimeSectionInformerExtension(timeSectionInformerExtensionHolder);
	}
	@Override
	public Set<TimeSectionInformerExtension> getTimeSectionInformerExtension(String key, TimeSectionInformer.TimeSectionInformerStep step) {
		return timeSectionInformerExtensionHolder.getTimeSectionExtensionInformer(key, step);
	}

	/**
	 * Stores the given map itself, so later changes by the caller show here.
	 */
	public void setTimeSectionDetail(SortedMap<TimeSection, Long> timeSectionDetails) {
		this.timeSectionDetails = timeSectionDetails;
	}
	public SortedMap<TimeSection, Long> getTimeSectionDetail() {
		return timeSectionDetails;
	}
	/**
	 * Turns each section's processing milliseconds into a quantity by dividing by the bor's
	 * per-unit process time. Example: 7,200,000 ms at 3,600,000 ms per unit gives 2. A null or
	 * empty map gives an empty result.
	 */
	public SortedMap<TimeSection, Double> getActivityDetails() {
		SortedMap<TimeSection, Double> produceQtyPerTimeSectionMap = new TreeMap<TimeSection, Double>();

		if(null == timeSectionDetails ||  timeSectionDetails.isEmpty()){
			return produceQtyPerTimeSectionMap;
		}else {
			Numbers.NumberAccuracyLevel numberAccuracyLevel = getModelManager().getPreference().getNumberAccuracyLevel();

			for (TimeSection eachTimeSection : timeSectionDetails.keySet())
			{
				long processTime = timeSectionDetails.get(eachTimeSection);
				long borProcessTime = getBor().getProcessTime().getMillis();

				double qty = Numbers.divide(numberAccuracyLevel, processTime, borProcessTime);
				produceQtyPerTimeSectionMap.put(eachTimeSection, qty);
			}

			return produceQtyPerTimeSectionMap;
		}
	}
	/**
	 * PARAMETER_ROOT_ACTIVITY is present only while redefineActivityTimeSection or simulate has
	 * set ROOT_ACTIVITY; unknown keys give null.
	 */
	@Override
	public Object getParameter(String parameterKey) {
		switch(parameterKey) {
		case "PARAMETER_ROUTE":
			return getRoute();
		case "PARAMETER_RESOURCE_INTERFACE":
			return getResourceInterface();
		case "PARAMETER_PRODUCING_INVENTORY":
			return getInventory();
		case "PARAMETER_WORK_ORDER":
			return getWorkOrder();
		case "PARAMETER_SETUP_TIME":
			return getSetupTime();
		case "PARAMETER_VALID_PERIOD_SET":
			return getValidTimeSections();
		case "PARAMETER_QUANTITY":
			return getQuantity();
		case "PARAMETER_PROCESS_TIME":
			return getProcessTime();
		case "PARAMETER_SCHEDULE_DIRECTION":
			return getPlanPolicy();
		case "PARAMETER_PLAN_START_DATE_TIME":
			return getModelManager().getPlanStartDateTime();
		case "PARAMETER_ROOT_ACTIVITY":
			return prop("ROOT_ACTIVITY").get();
		case "PARAMETER_PLAN_END_DATE_TIME":
			return getModelManager().getPlanEndDateTime();
		case "PARAMETER_BOR":
			return getBor();
		default:
			return null;
		}
	}
	/**
	 * cacheProperties comes from the model base class and is cleared in arrangement and
	 * redefinition.
	 */
	@Override
	public void addCachedProperty(String key, Object value) {
		cacheProperties.put(key, value);
	}
	@Override
	public void removeCacheProperty(String key) {
		cacheProperties.remove(key);
	}
	@Override
	public Object getCacheProperty(String key) {
		return cacheProperties.get(key);
	}
	@Override
	public void clearCacheProperty() {
		cacheProperties.clear();
	}
	@Override
	public Collection<String> getCachePropertyKeys() {
		return Collections.unmodifiableCollection(cacheProperties.keySet());
	}
	@Override
	public Collection<Map.Entry<String, Object>> getCacheProperties() {
		return Collections.unmodifiableCollection(cacheProperties.entrySet());
	}
	/**
	 * Together with isEndInclusive, the activity is treated as half-open [start, end) for time
	 * section use.
	 */
	public boolean isStartInclusive() {
		return true;
	}
	public boolean isEndInclusive() {
		return false;
	}
	
	/**
	 * Compares by reference with DateTimes.MIN, so an equal but distinct date does not count.
	 */
	public boolean isNullTimeSection() {
		if(activityStartDateTime == DateTimes.MIN && activityEndDateTime == DateTimes.MIN) {
			return true;
		}
		return false;
	}
	/**
	 * Millis of the composition's end when present, otherwise of the own end.
	 */
	public long getEndMillis() {
		if(composingActivity != null) {
			return DateTimes.asMillis(composingActivity.getEndDateTime());
		} else {
			return DateTimes.asMillis(activityEndDateTime);
		}
	}
	/**
	 * Millis of the composition's start when present, otherwise of the own start.
	 */
	public long getStartMillis() {
		if(composingActivity != null) {
			return DateTimes.asMillis(composingActivity.getStartDateTime());
		} else {
			return DateTimes.asMillis(activityStartDateTime);
		}
	}
	/**
	 * 별도의 Decider로 확정 공정시간 계산하여 리턴. 원래 공정시간과 같거나 Decider가 없으면 null
	 */
	public TimeInterval getDeterminedActivityProcessTime() {
		// Each call also copies the decider's activity properties onto this activity, even when
		// the result is null.
		ActivityTimeDecider activityProcessTimeDecider = getWorkOrder().getActivityProcessTimeDecider();
		if(activityProcessTimeDecider!=null){
			TimeInterval originalProcessTime = getRoute().calculateProcessTime(getBor(), getInventory(), quantity, getWorkOrder());
			long determinedActivityProcessTime = activityProcessTimeDecider.getDeterminedActivityProcessTime(this, originalProcessTime.getMillis());
			copyProps(activityProcessTimeDecider.getActivityProperties());
			if(determinedActivityProcessTime != originalProcessTime.getMillis()){
				return TimeInterval.millis(determinedActivityProcessTime);
			}else{
				return null;
			}
		}else{
			return null;
		}
	}
	/**
	 * Sets dates and length from the interface's result without detaching or attaching.
	 */
	public void transferStartDate(LocalDateTime targetStartDateTime, int locationMode) {
		TimeSection resultTimeSection = getCalculatedEndDateBaseStartDate(targetStartDateTime, locationMode);

		setActivityStartDateTime(resultTimeSection.getStartDateTime());
		setActivityEndDateTime(resultTimeSection.getEndDateTime());
		setTimeLength(resultTimeSection.getTimeLength());

	}
	/**
	 * The interface confirms a section starting near the target using the original process time.
	 */
	public TimeSection getCalculatedEndDateBaseStartDate(LocalDateTime targetStartDateTime, int locationMode) {
		return getResourceInterface().getActivityConfirmDateBaseStartDate(targetStartDateTime, this, getOriginalProcessTime(), locationMode, getRoute());
	}
	/**
	 * Sets dates and length from the interface's result without detaching or attaching.
	 */
	public void transferEndDate(LocalDateTime targetEndDateTime, int locationMode) {
		TimeSection resultTimeSection = getCalculatedStartDateBaseEndDateDate(targetEndDateTime, locationMode);

		setActivityStartDateTime(resultTimeSection.getStartDateTime());
		setActivityEndDateTime(resultTimeSection.getEndDateTime());
		setTimeLength(resultTimeSection.getTimeLength());

	}
	public TimeSection getCalculatedStartDateBaseEndDateDate(LocalDateTime targetEndDateTime, int locationMode) {
		return getResourceInterface().getActivityConfirmDateBaseEndDateTime(targetEndDateTime, this, getOriginalProcessTime(), locationMode);
	}
	/**
	 * With multiplier information the route recomputes the process time for the bor, item,
	 * quantity and work order; otherwise the stored process time is used.
	 */
	public TimeInterval getOriginalProcessTime() {
		if(wo.hasProcessTimeMultiplierInfo())
			return getRoute().calculateProcessTime(getBor(), getInventory(), getQuantity(), getWorkOrder());
		return getProcessTime();
	}

	@Override
	public Set<String> getRequiredItemCodes()
	{
		if (checkRequiredItemAttribute()) 
		{
			return Collections.emptySet();
		}
		return requiredItemAttribute.getItemCodes();
	}

	@Override
	public boolean isExistRequiredItemAttribute(String itemCode)
	{
		if (checkRequiredItemAttribute()) 
		{
			return false;
		}
		return requiredItemAttribute.isExistItemAttribute(itemCode);
	}

	@Override
	public List<ItemAttributeEntry> getRequiredItemAttributes(String itemCode)
	{
		if (checkRequiredItemAttribute()) 
		{
			return Collections.emptyList();
		}
		return requiredItemAttribute.getItemAttributes(itemCode);
	}

	@Override
	public ItemAttributeEntry getRequiredItemAttribute(String itemCode, String attributeId)
	{
		if (checkRequiredItemAttribute()) 
		{
			return null;
		}
		return requiredItemAttribute.getItemAttribute(itemCode, attributeId);
	}

	/**
	 * Null codes or empty lists are ignored without creating the attribute object.
	 */
	@Override
	public void addRequiredItemAttributes(String itemCode, List<ItemAttributeEntry> valueList)
	{
		if (itemCode == null || valueList == null || valueList.isEmpty()) {return;}
		initRequiredItemAttribute();
		requiredItemAttribute.addItemAttributes(itemCode, valueList);
	}

	@Override
	public void addRequiredItemAttribute(String itemCode, ItemAttributeEntry value)
	{
		if (itemCode == null || value == null) {return;}
		initRequiredItemAttribute();
		requiredItemAttribute.addItemAttribute(itemCode, value);
	}

	@Override
	public void addAllRequiredItemAttributes(List<ItemAttributeEntry> itemAttributeList)
	{
		if(itemAttributeList == null || itemAttributeList.isEmpty()) {return;}
		initRequiredItemAttribute();
		requiredItemAttribute.addAllItemAttributes(itemAttributeList);
	}

	/**
	 * Clears the content but keeps the object.
	 */
	@Override
	public void clearAllRequiredItemAttribute()
	{
		if (checkRequiredItemAttribute()) 
		{
			return;
		}
		requiredItemAttribute.clearItemAttribute();
	}

	@Override
	public void clearRequiredItemAttributes(String itemCode)
	{
		if (checkRequiredItemAttribute()) 
		{
			return;
		}
		requiredItemAttribute.clearItemAttribute(itemCode);
	}

	/**
	 * Removes every entry for the item code.
	 */
	@Override
	public void removeRequiredItemAttributes(String itemCode)
	{
		if (checkRequiredItemAttribute()) 
		{
			return;
		}
		requiredItemAttribute.removeItemAttributes(itemCode);
	}

	@Override
	public void removeRequiredItemAttribute(String itemCode, String key)
	{
		if (checkRequiredItemAttribute()) 
		{
			return;
		}
		requiredItemAttribute.removeItemAttribute(itemCode, key);
	}

	@Override
	public Set<String> getProducingItemCodes() 
	{
		if (checkProducingItemAttribute()) 
		{
			return Collections.emptySet();
		}
		return producingItemAttribute.getItemCodes();
	}

	@Override
	public boolean isExistProducingItemAttribute(String itemCode) 
	{
		if (checkProducingItemAttribute()) 
		{
			return false;
		}
		return producingItemAttribute.isExistItemAttribute(itemCode);
	}

	@Override
	public List<ItemAttributeEntry> getProducingItemAttributes(String itemCode) 
	{
		if (checkProducingItemAttribute()) 
		{
			return Collections.emptyList();
		}
		return producingItemAttribute.getItemAttributes(itemCode);
	}

	@Override
	public ItemAttributeEntry getProducingItemAttribute(String itemCode, String itemAttributeId) 
	{
		if (checkProducingItemAttribute()) 
		{
			return null;
		}
		return producingItemAttribute.getItemAttribute(itemCode, itemAttributeId);
	}

	/**
	 * Null codes or empty lists are ignored without creating the attribute object.
	 */
	@Override
	public void addProducingItemAttributes(String itemCode, List<ItemAttributeEntry> valueList) 
	{
		if (itemCode == null || valueList == null || valueList.isEmpty()) {return;}
		initProducingItemAttribute();
		producingItemAttribute.addItemAttributes(itemCode, valueList);
	}

	@Override
	public void addProducingItemAttribute(String itemCode, ItemAttributeEntry value) 
	{
		if (itemCode == null || value == null) {return;}
		initProducingItemAttribute();	
		producingItemAttribute.addItemAttribute(itemCode, value);
	}

	@Override
	public void addAllProducingItemAttributes(List<ItemAttributeEntry> valueList) 
	{
		if (valueList == null || valueList.isEmpty()) {return;}
		initProducingItemAttribute();
		producingItemAttribute.addAllItemAttributes(valueList);
	}

	@Override
	public void removeProducingItemAttributes(String itemCode) 
	{
		if (checkProducingItemAttribute()) 
		{
			return;
		}
		producingItemAttribute.removeItemAttributes(itemCode);
	}

	@Override
	public void removeProducingItemAttribute(String itemCode, String key) 
	{
		if (checkProducingItemAttribute()) 
		{
			return;
		}
		producingItemAttribute.removeItemAttribute(itemCode, key);
	}

	/**
	 * Clears the content but keeps the object.
	 */
	@Override
	public void clearAllProducingItemAttribute() 
	{
		if (checkProducingItemAttribute()) 
		{
			return;
		}
		producingItemAttribute.clearItemAttribute();
	}

	@Override
	public void clearProducingItemAttributes(String itemCode) 
	{
		if (checkProducingItemAttribute()) 
		{
			return;
		}
		producingItemAttribute.clearItemAttribute(itemCode);
	}

	@Override
	public void arrangeRequiredItemAttribute(List<ItemAttributeEntry> consumerNeedProperty)
	{
		// consumer -> Activity
		addAllRequiredItemAttributes(consumerNeedProperty);

		// Activity -> RouteInventoryLink
		for(RouteInventoryLink sourceLink : route.getSourceLinks(getWorkOrder()))
		{
			String inventoryCd = sourceLink.getInventory().getCode();
			List<ItemAttributeEntry> requiredItemAttributeList;
			List<ItemAttributeEntry> requiredItemAttributeAll = getRequiredItemAttributes("ALL");
			if(requiredItemAttributeAll != null) {
				requiredItemAttributeList = new ArrayList<>(requiredItemAttributeAll);
			} else {
				requiredItemAttributeList = new ArrayList<>();
			}
			addRequiredItemAttributes(inventoryCd, requiredItemAttributeList);
		}
		

		// Activity -> source ItemProvider
		for(ItemProvider ip : getSourceItemProviders())
		{
			ip.arrangeRequiredItemAttribute(getRequiredItemAttributes(ip.getInventory().getCode()));
		}
	}

	/**
	 * Rebuilt from scratch on each arrangement. Stocks and active upstream activities are
	 * collected, and each contributes its attributes for its own item under "ALL" while this
	 * activity has none for that item. The "ALL" list is then copied to the main item and each
	 * by-product.
	 */
	private void arrangeProducingAttribute()
	{
		clearAllProducingItemAttribute();
		
		// Stock -> Activity
		List<ProducingItemAttributeHolder> producingItemAttributeHolders = new ArrayList<>();
		List<? extends ItemProvider> providers = getSourceItemProviders();
		for(ItemProvider ip : providers)
		{
			List<MultiStockProvider> mscs = ip.getActiveMultiStockProviders();
			for(MultiStockProvider msc : mscs)
			{
				if (msc == null) continue;
				List<Stock> stocks = msc.getStocks();				
				producingItemAttributeHolders.addAll(stocks);
			}	
			List<Activity> activities = ip.getActiveActivities();
			if (activities == null) { continue; }
			for(Activity activity : activities)
			{
				if (activity.isActive()) {
					producingItemAttributeHolders.add(activity);
				}
			}	
		}
		for(ProducingItemAttributeHolder holder : producingItemAttributeHolders)
		{
			String holderItemCode = holder.getInventory().getCode();
			if (!this.isExistProducingItemAttribute(holderItemCode)) {
				this.addProducingItemAttributes("ALL", holder.getProducingItemAttributes(holderItemCode));
			}
		}

		List<Inventory> targetItems = new ArrayList<>();
		// Activity -> 생산 품목(main, by-product)
		targetItems.add(route.getMainInventory(getWorkOrder()));
		targetItems.addAll(route.getByProductItems());
		for(Inventory targetItem : targetItems) 
		{
			String itemCode = targetItem.getCode();
			List<ItemAttributeEntry> producingItemAttributeList;
			List<ItemAttributeEntry> producingItemAttributeAll = getProducingItemAttributes("ALL");
			if(producingItemAttributeAll != null) {
				producingItemAttributeList = new ArrayList<>(producingItemAttributeAll);
			} else {
				producingItemAttributeList = new ArrayList<>();
			}
			this.addProducingItemAttributes(itemCode, producingItemAttributeList);
		}
	}

	/**
	 * True when the work order holds a fixed possible start for this route.
	 */
	public boolean isFixRoutePossibleStartTime()
	{
		return getWorkOrder().getRoutePossibleStartDateTime(getRoute()) != null;
	}

	public boolean isFixRoutePossibleStartTime(Route route)
	{
		return getWorkOrder().hasRoutePossibleTime(route);
	}

	/**
	 * Replaces any fixed possible start for this route with the current start.
	 */
	public void fixRoutePossibleStartTime()
	{
		getWorkOrder().removeRoutePossibleStartDateTime(getRoute());
		getWorkOrder().addRoutePossibleStartDateTime(
				getRoute(),
				getStartDateTime());
	}

	public void unfixRoutePossibleStartTime() 
	{
		getWorkOrder().removeRoutePossibleStartDateTime(getRoute());
	}

	/**
	 * Tool usage exists only for resource sets; otherwise an empty map.
	 */
	public Map<ToolResource, Number> getToolResourceUsage()
	{
		return getResourceInterface().isBorSet() 
				? Collections.unmodifiableMap(((ResourceSet)getResourceInterface()).getToolUsageInformation()) 
				: Collections.emptyMap();
	}

	
    @Override
    public ItemProvider getItemProvider() {
		return this;
    }

	/**
	 * Stops at an activity the creator rejects, which also cuts off everything upstream of it;
	 * otherwise makes this activity's stock and recurses into each source provider.
	 */
	@Override
	public void makeStocksInProcess(WorkOrder.InProcessStockCreator inProcessStockCreator) {
		if (!inProcessStockCreator.canMakeStockInProcess(this)) return;

		inProcessStockCreator.makeStockInProcess(this);

		for (ItemProvider itemProvider : getSourceItemProviders()) {
			itemProvider.makeStocksInProcess(inProcessStockCreator);
		}
	}
	
	/**
	 * Sum of alive consumption quantities at the configured accuracy.
	 */
	@Override
	public double getRequiredQuantity() {
		Numbers.NumberAccuracyLevel numberAccuracyLevel = getModelManager().getPreference().getNumberAccuracyLevel();
		double qty = 0.0;
		for (ItemUsingTrace.ItemUsingLog trace : consumptions) {
			if (!trace.isAlive()) continue;
			qty = Numbers.addAll(numberAccuracyLevel, new double[]{qty, trace.getQty()});
		}
		return qty;
	}

	/**
	 * Quantity not yet taken by alive consumptions.
	 */
	double getAvailableQty() { return Numbers.subtract(getQuantity(), getRequiredQuantity()); }
	
	/**
	 * True when any consumption trace contains the consumer.
	 */
	boolean isConsumedBy(ItemConsumer consumer) { return consumptions.isConsumedBy(consumer); }
	
	@Override
	public boolean isConsiderable() { 
		return true; 
	}
	
	/**
	 * Earliest start over this activity and every chain upstream; providers answering null are
	 * skipped.
	 */
	@Override
	public LocalDateTime getItemProviderChainStartDateTime() {
		
		LocalDateTime myIpStartDateTime = this.getStartDateTime();
		for (ItemProvider ip : getSourceItemProviders()) 
		{
			LocalDateTime ipStartDate = ip.getItemProviderChainStartDateTime();
			if (ipStartDate == null) {continue;}
			if (myIpStartDateTime.isAfter(ipStartDate)) 
			{
				myIpStartDateTime = ipStartDate;
			}
		}
		return myIpStartDateTime;
	}
	
	public boolean isOutOfConsideration() {
		return isOutOfConsideration;
	}
	
	public void setOutOfConsideration(boolean isOutOfConsideration) {
		this.isOutOfConsideration = isOutOfConsideration;
	}
	
	@Override
	public List<? extends ItemProvider> traceItemProviders() {
		return getSourceItemProviders();
	}

	/**
	 * Limit set by the event-based steps, null otherwise.
	 */
	List<ResourceInterface> getLimitedResources() {
		return limitedResourceInterfaces;
	}
	
	public void setLimitedResourceInterface(List<ResourceInterface> limitedResourceInterface)
	{
		limitedResourceInterfaces = limitedResourceInterface;
	}
	
	void clearLimitedResourceInterface() { limitedResourceInterfaces = null; }
	
	/**
	 * Sums the required quantity per consumed item over all active multi-stock providers, skipping
	 * infinite materials and fixed multi-stocks.
	 */
	public Map<Inventory, Double> getStockQuantityPerItem()
	{
		Map<Inventory, Double> stockQuantityPerItem = new HashMap<>();
		
		for(ItemProvider ip : getSourceItemProviders())
		{
			List<MultiStockProvider> mscs = ip.getActiveMultiStockProviders();
			for(MultiStockProvider msc : mscs)
			{
				Inventory consumedItem = msc.getInventory();
				if (consumedItem.isInfiniteMaterial() || msc.isFixedMultiStock()) continue;
				
				Double qtyTotal = stockQuantityPerItem.get(consumedItem);
				
				if (qtyTotal != null) 
				{
					qtyTotal = Numbers.addAll(
							getModelManager().getPreference().getNumberAccuracyLevel(),
							new double[]{qtyTotal, msc.getRequiredQuantity()});
				} 
				else 
				{
					qtyTotal = msc.getRequiredQuantity();
				}

				stockQuantityPerItem.put(consumedItem, qtyTotal);
			}
		}

		return stockQuantityPerItem;
	}
	
	/**
	 * Drops items whose item type reports expired.
	 */
	public Map<Inventory, Double> getStockQuantityPerItemExcludeExpiredMaterials()
	{
		Map<Inventory, Double> stockQuantityPerItemAll = getStockQuantityPerItem();
		Map<Inventory, Double> stockQuantityPerItemExcludeInfiniteMaterials = new HashMap<>();
		
		for(Map.Entry<Inventory, Double> entry : stockQuantityPerItemAll.entrySet()) 
		{
			Inventory inventory = entry.getKey();
			if (inventory.getItemType().isExpired()) continue;
			stockQuantityPerItemExcludeInfiniteMaterials.put(inventory, entry.getValue());
		}
		
		return stockQuantityPerItemExcludeInfiniteMaterials;
	}
	
	public boolean isRouteChangedActivity()
	{
		return isRouteChangedActivity;
	}
	
	public void setRouteChangedActivity(boolean isRouteChangedActivity)
	{
		this.isRouteChangedActivity = isRouteChangedActivity;
	}
	
	public void setLpetDateTime(LocalDateTime lpetDateTime) {
		this.lpetDateTime = lpetDateTime;
	}
	
	/**
	 * Batch size of the inventory for this interface and quantity.
	 */
	double getBatchSize() 
	{
		return getInventory().getBatchSize(getResourceInterface(), getQuantity());
	}
	
	/**
	 * Begin minus the latest predecessor availability, floored at 0; no predecessors gives 0.
	 * Example: predecessors ready at 08:00 and begin at 09:30 give 5,400,000 ms.
	 */
	public long getDelayTime() 
	{
		List<Activity> preActivities = findPrevPlannedActivities();
		if (preActivities.isEmpty()) 
		{
			return 0;
		} 
		else 
		{
			long delayTime = ChronoUnit.MILLIS.between(getPrevActivitiesAvailableDateTime(), getBeginDateTime());
			return Math.max(delayTime, 0);
		}

	}
	
	/**
	 * Without predecessors, the work span; otherwise completion minus the latest predecessor
	 * availability, floored at 0.
	 */
	public long getDelayTimeIncludeProcessTime()
	{
		List<Activity> preActivities = findPrevPlannedActivities();
		if (preActivities.size() <=0)
		{
			return DateTimes.asMillis(getWorkEndDateTime()) - DateTimes.asMillis(getWorkStartDateTime());
		}
		long delayTime = ChronoUnit.MILLIS.between(getPrevActivitiesAvailableDateTime(), getWorkEndDateTime());
		return Math.max(delayTime, 0);
	}
	
	/**
	 * Latest availability of all predecessors, active or not; DateTimes.MIN when there are none.
	 */
	public LocalDateTime getPrevActivitiesAvailableDateTime()
	{
		LocalDateTime preAvailDateTime = DateTimes.MIN;
		for (ItemProvider preActivity : findPrevPlannedActivities()) {
			LocalDateTime preActivityAvailableDateTime = preActivity.getAvailableDateTime();
			if(preAvailDateTime.isBefore(preActivityAvailableDateTime)) 
			{
				preAvailDateTime = preActivityAvailableDateTime;
			}
		}
		
		return preAvailDateTime;
	}
	
	/**
	 * Window in which partial production could run: from the start, or a computed start when none
	 * is set, to the latest end implied by the due date. For each resource it keeps free work time
	 * outside bor unavailability, then only from the latest point where the whole process time
	 * still fits. An empty result at any resource empties the whole answer.
	 */
	private TimeSectionLists getPartialTimeSections() 
	{
		LocalDateTime possibleStartDateTime;
		if (getStartDateTime() != null) {
			possibleStartDateTime = getStartDateTime();
		} else {
			possibleStartDateTime = getPartialStartDateTime();
		}
		
		LocalDateTime dueDateTime = getPartialEndDateTime(getWorkOrder().getDueDateTime(), possibleStartDateTime);
		// endDateTime이 startDateTime보다 작은 경우
		if (dueDateTime.isBefore(possibleStartDateTime)) 
		{
			return new TimeSectionLists();
		}
		
		TimeSectionLists partialTimeSections = new TimeSectionLists(new TimeSection(possibleStartDateTime, dueDateTime));
		
		// 자원별 실질적인 timeSection 계산
		for (Resource resource : getResourceInterface().getResources())
		{
			TimeSectionLists activityTimeSections = resource.getActivityTimeSections(possibleStartDateTime, dueDateTime, this);
			activityTimeSections.inverse();
			
			TimeSectionLists workTimeSections = resource.getWorkTimeSections(possibleStartDateTime, dueDateTime, getBor().getDivideType());
			activityTimeSections.intersection(workTimeSections);
			
			if (activityTimeSections.isEmpty()) 
			{
				return new TimeSectionLists();
			}
			
			// The bor is looked up once per resource from the interface code, so each loop turn
			// gets the same bor.
			Bor bor = route.getBor(resourceInterface.getCode(), getWorkOrder());
			
			// bor 사용 불가 구간을 제외
			TimeSectionLists borUnavailableTimeSections = bor.getBorUnavailableTimeSections();
			
			if (!TimeSectionLists.isUniversalSet(borUnavailableTimeSections)) {
				activityTimeSections.minus(borUnavailableTimeSections);
			}
			
			if (activityTimeSections.isEmpty()) 
			{
				return activityTimeSections;
			}
			
			DivideType divideType = getBor().getDivideType();
			
			// 종료 시점에서 processTime 만큼 역산한 시작 가능 시점
			boolean[] nonstopInclusiveInfo = DivideType.getNonstopInclusiveInfo(divideType);
			LocalDateTime availableStartDateTime = getResourceInterface()
					.getNonStopTimeSections(nonstopInclusiveInfo[0], nonstopInclusiveInfo[1])
					.backwardDateTime(activityTimeSections.getEndDateTime(), getProcessTime().getMillis(), activityTimeSections.getStartDateTime(), true, divideType);

			// 자원의 processTime보다 active 가능 기간이 짧은 경우(null)는 보정하지 않음
			if (availableStartDateTime != null)  
			{
				// 시작 가능 시점 이후로 timeSection 을 재정의 해준다.
				TimeSection availableTimeSection = new TimeSection(availableStartDateTime, activityTimeSections.getEndDateTime());
				activityTimeSections.intersection(availableTimeSection);
			}

			// 구한 activityTimeSections를 업데이트한다.
			partialTimeSections.intersection(activityTimeSections);
		}

		return partialTimeSections;
	}
	
	/**
	 * Latest of: this start when job change time applies, the work order's possible start, the
	 * route's fixed possible start, and predecessor availability. The last counts under EPST or
	 * when it falls before the due date.
	 */
	private LocalDateTime getPartialStartDateTime()
	{
		WorkOrder wo = getWorkOrder();
		Route route = getRoute();
		
		LocalDateTime possibleStartDateTime = DateTimes.MIN;

		JobChangeInfo jobChangeInfo = getJobChangeInfo();
		if (jobChangeInfo.getJcTime().getMillis() > 0L)
		{
			possibleStartDateTime = getStartDateTime();
		}
		
		LocalDateTime workOrderPst = wo.getPossibleStartDateTime();
		if(workOrderPst.isAfter(possibleStartDateTime)) {
			possibleStartDateTime = workOrderPst;
		} 

		LocalDateTime routePst = wo.getRoutePossibleStartDateTime(route);
		if(routePst != null) {
			if(routePst.isAfter(possibleStartDateTime)) {
				possibleStartDateTime = routePst;
			}
		}
		
		LocalDateTime prevActivityAvailableDateTime = getPrevActivitiesAvailableDateTime();
		if(prevActivityAvailableDateTime.isAfter(possibleStartDateTime)
				&& (wo.getPlanPolicy().equals(PlanPolicy.EPST)
					|| prevActivityAvailableDateTime.isBefore(getWorkOrder().getDueDateTime()))) 
		{
			possibleStartDateTime = prevActivityAvailableDateTime;
		}

		return possibleStartDateTime;
	}
	
	/**
	 * Despite the parameter names, startDateTime is the due date and endDateTime the lower limit.
	 * Move time is counted back over non-stop time, then wait time by plain arithmetic. Example
	 * without stops: due 18:00, move 1 hour, wait 30 minutes gives 16:30. No bor, or no room for
	 * the move time, gives DateTimes.MIN.
	 */
	private LocalDateTime getPartialEndDateTime(LocalDateTime startDateTime, LocalDateTime endDateTime) 
	{	
		Bor bor = getBor();
		if (bor == null) {
			return DateTimes.MIN;
		}
		
		TimeInterval waitTime = getWaitTime();
		TimeInterval moveTime = getMoveTime();
		
		LocalDateTime findDateTime = startDateTime;
		
		if (moveTime.getMillis() > 0L) {
			TimeSectionLists duSet = getResourceInterface().getNonStopTimeSections();
			findDateTime = duSet.backwardDateTime(findDateTime, moveTime.getMillis(), endDateTime, true, DivideType.Y);
			if (findDateTime == null) {
				return DateTimes.MIN;
			}
		}
		
		if (waitTime.getMillis() > 0L)
		{
			findDateTime = waitTime.beforeDateTime(findDateTime);
		}

		return findDateTime;
	}
	
	/**
	 * Spreads the quantity over the partial sections, first to last under EPST and last to first
	 * otherwise, flooring to the producing precision and skipping zero amounts. The result is a
	 * HashMap, so the walk order is not kept.
	 */
	Map<TimeSection, Double> getPartialQuantities()
	{
		TimeSectionLists partialTimeSections = getPartialTimeSections();
		
		if (partialTimeSections.isEmpty()) {
			return Collections.emptyMap();
		}

		Map<TimeSection, Double> partialQuantities = new HashMap<>();

		// activity 총 작업시간
		long activityWorkTime = getActiveTimeSections().getMillis();
		
		// EPST는 정방향, 그 외는 역방향으로 수량 계산
		Iterator<TimeSection> timeSectionIterator;
		if (getWorkOrder().getPlanPolicy().equals(PlanPolicy.EPST)) {
			timeSectionIterator = partialTimeSections.getTimeSections().iterator();
		} else {
			timeSectionIterator = partialTimeSections.getTimeSections().descendingIterator();
		}
		
		double remainQty = getQuantity();
		double minLotSize = getMinLotSize();
		
		Numbers.NumberAccuracyLevel numberAccuracyLevel = getModelManager().getPreference().getNumberAccuracyLevel();
		int numberAccuracyPosition = getModelManager().getPreference().getProducingQuantityPrecision();
		
		double partialQuantity;
		while (timeSectionIterator.hasNext())
		{
			TimeSection partialTimeSection = timeSectionIterator.next();
			partialQuantity = getPartialQuantity(activityWorkTime, partialTimeSection, remainQty, minLotSize);
			if(numberAccuracyPosition != -1) {
				partialQuantity = Numbers.floor(partialQuantity, numberAccuracyPosition);
			}
			
			if (partialQuantity <= 0.0 || Numbers.isZero(partialQuantity)) {
				continue;
			}
			
			partialQuantities.put(partialTimeSection, partialQuantity);
			remainQty = Numbers.subtract(numberAccuracyLevel, remainQty, partialQuantity);
		}
		return partialQuantities;
	}

    /**
     * The base class never blocks capacity.
     */
    public boolean isCapacityBlocker() {
        return false;
    }

    /**
     * 주어진 부분 구간에서 생산 가능한 부분 수량을 계산한다.
     *
     * @param activityWorkTime 활동에 해당하는 실제 작업 시간
     * @param partialTimeSection   단위 시간에 대한 구간
     * @param remainQty        남은 수량
     * @param lotSize          로트 사이즈
     * @return 부분적인 생산량
     */
    private double getPartialQuantity(long activityWorkTime, TimeSection partialTimeSection, double remainQty, double lotSize) {
        // A section at least as long as the whole work time takes everything left.
        if (partialTimeSection.getTime() >= activityWorkTime) {
            return remainQty;
        }
        Numbers.NumberAccuracyLevel numberAccuracyLevel = getModelManager().getPreference().getNumberAccuracyLevel();
        double partialQuantity = getBorEfficiencyQuantity(partialTimeSection);

        int numberAccuracyPosition = getModelManager().getPreference().getProducingQuantityPrecision();
        if (numberAccuracyPosition != -1) {
            partialQuantity = Numbers.floor(partialQuantity, numberAccuracyPosition);
        }

        // Less than a lot gives 0, as does more than what remains. When the rest would fall below
        // a lot, the amount is cut to leave one lot: remaining 100, lot 10, amount 95 gives 90.
        // With remaining 15, lot 10 and amount 12 it gives 0.
        if (partialQuantity < lotSize) {
            return 0;
        }
        double temporaryQty = Numbers.subtract(numberAccuracyLevel, remainQty, partialQuantity);

        if (temporaryQty < 0) {
            return 0;
        } else if (temporaryQty < lotSize) {
            temporaryQty = Numbers.subtract(numberAccuracyLevel, partialQuantity, lotSize);

            if (temporaryQty > lotSize) {
                partialQuantity = Numbers.subtract(numberAccuracyLevel, remainQty, lotSize);
            } else {
                if ((remainQty - lotSize) < lotSize) {
                    partialQuantity = 0;
                } else {
                    partialQuantity = lotSize;
                }
            }
        }
        return partialQuantity;
    }

    /**
     * LotSize 를 고려해야되는 Activity 인지 여부를 판단해준다.
     *
     * @return boolean
     */
    boolean isConsiderLotSize() {
        // A bor lot size on the work order, or an item type of X or D, makes lot size apply.
        Bor bor = getBor();
        boolean hasBorLotSize = getWorkOrder().hasBorLotSize(bor);
        boolean isXItem = ItemType.X.equals(getInventory().getItemType()) || ItemType.D.equals(getInventory().getItemType());

        return hasBorLotSize || isXItem;
    }

    /**
     * LotSize 를 고려해야 되는 경우 Min_Lot_Size 를 추출한다.
     *
     * @return Min_Lot_Size
     */
    double getMinLotSize() {
        // Bor lot size first, then the item's own lot for types X and D, otherwise the work order
        // item's lot.
        WorkOrder workOrder = getWorkOrder();
        Bor bor = getBor();
        Inventory inventory = getInventory();

        if (workOrder.hasBorLotSize(bor)) {
            return workOrder.getBorMinLotSize(bor);
        } else if (ItemType.X.equals(inventory.getItemType()) || ItemType.D.equals(inventory.getItemType())) {
            return inventory.getMinLotSize();
        } else {
            return workOrder.getInventory().getMinLotSize();
        }
    }

    /**
     * LotSize 를 고려해야 되는 경우 Max_Lot_Size 를 추출한다.
     *
     * @return Max_Lot_Size
     */

    double getMaxLotSize() {
        // Same precedence as getMinLotSize for the maximum.
        WorkOrder workOrder = getWorkOrder();
        Bor bor = getBor();
        Inventory inventory = getInventory();

        if (workOrder.hasBorLotSize(bor)) {
            return workOrder.getBorMaxLotSize(bor);
        } else if (ItemType.X.equals(inventory.getItemType()) || ItemType.D.equals(inventory.getItemType())) {
            return inventory.getMaxLotSize();
        } else {
            return workOrder.getInventory().getMaxLotSize();
        }
    }

    /**
     * Returns the code of ResourceSet
     *
     * @return resource set code
     */
    public String getResourceSetCode() {
        // Empty string when the interface is not a resource set.
        return resourceInterface.isBorSet() ? ((ResourceSet) resourceInterface).getCode() : "";
    }

    /**
     * 주어진 활동에 대한 공정수량을 구한다.
     *
     * @return 공정 수량
     */
    public double getWorkingQuantity() {
        // Working quantity the route derives from the item and quantity.
        return route.getWorkingQuantity(getInventory(), getQuantity());
    }

    /**
     * 주어진 활동이 주문 Order 에서 정의된 공정경로를 따라 고정 자원, 고정시간에 따라 이루어지는지 여부를 반환한다.
     *
     * @return 주문 데이터에서 고정된 경우 true
     */
    public boolean isAllFixed() {
        // True only with fixed resources, a usable route for the item and a fixed possible start
        // for the route.
        if (getWorkOrder() == null) {
            return false;
        }
        return getWorkOrder().isResourceFixed(getRoute())
                && getWorkOrder().hasUsableRoute(getInventory())
                && getWorkOrder().getRoutePossibleStartDateTime(getRoute()) != null;
    }

    /**
     * 현재 Activity 에서 Capacity.Multiple 이 적용되었는지 체크해서 리턴 해준다.
     */
    private boolean onCapacityMultiple(Resource resource) {
        // A positive layer on the resource means capacity multiple applies.
        if (getCapacityMultipleLayer(resource) > 0) {
            return true;
        }
        return false;
    }

    /**
     * 현재 Activity 에 적용된 CapacityMultiple 레벨을 반환합니다.
     *
     * @return int, 적용되지 않았거나 배치에 대해서는 0
     */
    public int getCapacityMultipleLayer(Resource resource) {
        // Batch resources always report 0, whatever was stored.
        if (resource.isBatch()) {
            return 0;
        }
        if (capacityLevelLayers == null) {
            return 0;
        }
        Integer layer = capacityLevelLayers.get(resource);

        return capacityLevelLayers.isEmpty() ? 0
                : layer == null ? 0
                : layer;
    }

    /**
     * 현재 Activity 에 CapacityMultiple 레벨을 설정한다.<br>
     * 적용레벨 인자가 0보다 큰 경우에만 적용합니다.
     *
     * @param capacityLevelLayer CapacityMultiple 레벨
     */
    public void setCapacityMultipleLayer(Resource resource, int capacityLevelLayer) {
        // Non-positive levels are ignored and do not remove an existing entry.
        if (capacityLevelLayer > 0) {
            if (capacityLevelLayers == null) {
                capacityLevelLayers = new HashMap<Resource, Integer>();
            }
            capacityLevelLayers.put(resource, capacityLevelLayer);
        }
    }

    /**
     * 현재 Activity 에서 주어진 자원의 CapacityMultiple 레벨을 제거한다.
     */
    public void removeCapacityMultipleLayer(Resource resource) {
        if (capacityLevelLayers != null) {
            capacityLevelLayers.remove(resource);
        }
    }

    /**
     * Asks the main resource whether this activity sits on a virtual capacity multiple.
     */
    public boolean checkOnVirtualCapacityMultiple() {
        return getResourceInterface().getMainResource().checkOnVirtualCapacityMultiple(this);
    }

    /**
     * Takes the composition off its resource before a member changes so its loading can be
     * recomputed; updateActivityStatusChange must follow to put it back.
     */
    private void prepareActivityStatusChange() {
        if (isBatchActivity()) {
            ActivityComposition activityComposition = getComposingActivity();

            activityComposition.getResourceInterface().removeActivity(activityComposition);
        }
    }

    /**
     * Re-adds the composition only when at least one member is still attached.
     */
    private void updateActivityStatusChange() {
        if (isBatchActivity()) {
            ActivityComposition activityComposition = getComposingActivity();
            int attachedActivityCount = activityComposition.getAttachedActivityCount();

            if (attachedActivityCount > 0) {
                activityComposition.getResourceInterface().addActivity(activityComposition);
            }
        }
    }

    /**
     * Quantities of zero or less are not recorded.
     */
    public void addConsumption(ItemUsingTrace itemUsingTrace, double qty, boolean isStatic) {
        if (qty <= 0) {
            return;
        }
        consumptions.addConsumption(new ItemUsingTrace.ItemUsingLog(this, itemUsingTrace, qty), isStatic);
    }

    /**
     * 주어진 ItemConsumer 에 대해 예약되는 수량을 설정한다.
     */
    public void setReservation(ItemConsumer consumer, Number reservedQty) {
        consumptions.setReservation(consumer, reservedQty);
    }

    public double getReservedQty() {
        Number reservedQty = consumptions.getReservedQty();
        return reservedQty == null ? 0 : reservedQty.doubleValue();
    }

    public Collection<ItemUsingTrace.ItemUsingLog> getItemUsingTraceLogs() {
        return consumptions.getItemUsingTraceLogs();
    }

    /**
     * Counts all logs, alive or not.
     */
    public boolean hasMultipleConsumes() {
        return consumptions.size() > 1;
    }

    /**
     * Returns as soon as a second alive log is found.
     */
    public boolean hasMultipleAliveConsumes() {
        boolean find = false;
        for (ItemUsingTrace.ItemUsingLog trace : consumptions) {
            if (trace.isAlive()) {
                if (find) {
                    return true;
                }
                find = true;
            }
        }
        return false;
    }

    /**
     * 현재 Route 의 배치 그룹을 반환한다.
     *
     * @return 배치 그룹
     */
    String getBatchGroup() {
        return getWorkOrder().getBatchGroup(getRoute());
    }

    /**
     * Alive means active.
     */
    @Override
    public boolean isAlive() {
        return isActive();
    }

    /**
     * false returns a copy sorted by the "RULE_LATEST_DATE" comparator; true returns the cached
     * list itself.
     */
    public List<Activity> prevActivities(boolean isAscending) {
        List<Activity> preActivities = findPrevPlannedActivities();

        if (isAscending) {
            return preActivities;
        }
        List<Activity> activities = new ArrayList<>(preActivities);
        activities.sort(ProductionRuleComparatorEntryTub.getInstance().getComparatorEntry("RULE_LATEST_DATE"));
        return activities;
    }

    /**
     * Only non-EPST policies shift: the activity redefines its time section, then each predecessor
     * shifts in turn, sorted by latest date under LPST. The walk stops at fromRoute, and a short
     * predecessor stops it too. Returns false for EPST, true otherwise.
     */
    public boolean arrangeShift(PlanPolicy planPolicy, Route fromRoute) {
        if (planPolicy.equals(PlanPolicy.EPST)) {
            return false;
        }

        redefineActivityTimeSection(planPolicy);

        if (fromRoute != null && fromRoute.equals(getRoute())) {
            // this route is a milestone for basing route to shift.
            return true;
        }

        boolean ascendingActivities = !planPolicy.equals(PlanPolicy.LPST);

        for (Activity previousActivity : prevActivities(ascendingActivities)) {
            previousActivity.arrangeShift(planPolicy, fromRoute);
            if (previousActivity.isShort()) {
                // a short previous activity makes this activity short as well
                this.doShort();
                break;
            }
        }
        return true;
    }

    /**
     * Uses the manager's initial time sections.
     */
    public void redefineActivityTimeSection(PlanPolicy planPolicy) {
        redefineActivityTimeSection(planPolicy, getModelManager().makeInitialTimeSections());
    }

    /**
     * The activity is detached while the allocator decides its section and re-attached afterwards;
     * the policy set here is kept.
     */
    public void redefineActivityTimeSection(PlanPolicy planPolicy, TimeSectionLists timeSections) {
        detach();
        setPlanPolicy(planPolicy);

        // 시간 구간 결정 중 참조할 수 있도록 Activity 를 넣어준다.
        addProp("ROOT_ACTIVITY", this);
        getRoutePlanAllocator().decideTimeSection(this, planPolicy, timeSections);
        removeProp("ROOT_ACTIVITY");

        active();
        // just remove cache property.
        clearCacheProperty();
    }

    /**
     * EPST searches from the fence to the plan end; otherwise from the plan start to the fence.
     */
    public void redefineActivityTimeSection(PlanPolicy planPolicy, LocalDateTime fenceDateTime) {
        TimeSection timeSection = (PlanPolicy.EPST == planPolicy)
                ? new TimeSection(fenceDateTime, getModelManager().getPlanEndDateTime())
                : new TimeSection(getModelManager().getPlanStartDateTime(), fenceDateTime);
        redefineActivityTimeSection(planPolicy, new TimeSectionLists(timeSection));
    }

    // 자신의 itemProviders 가 없고 bundle 된 경우에는 bundle 의 itemProviders 를 반환한다.
    @Override
    public List<? extends ItemProvider> getSourceItemProviders() {
        if (!itemProviders.isEmpty()) {
            return itemProviders;
        } else if (isBundledActivity()) {
            return activityBundle.getSourceItemProviders();
        } else {
            return itemProviders;
        }
    }

    @Override
    public List<? extends ItemProvider> getTargetItemProviders() {
        List<ItemProvider> targetItemProviders = new ArrayList<>();
        targetItemProviders.add(this);
        return targetItemProviders;
    }

    /**
     * Marks that arrangement has begun.
     */
    private void arrange() {
        arranged = true;
    }

    @Override
    public boolean decideAlivenessOf(ItemUsingTraceEntry itemUsingTraceEntryInterface) {
        // Before arrangement every entry counts as alive; after it, only when this activity is
        // active.
        return !arranged || isAlive();
    }

    @Override
    public void revertArrangement() {
        // Drops the dynamic consumptions and keeps the static ones, then reverts the activity's
        // own providers, not a bundle's.
        consumptions.clearExtraConsumptions();

        for (ItemProvider preItemProvider : itemProviders) {
            preItemProvider.revertArrangement();
        }
        arranged = false;
    }

    /**
     * Route's upward time window information for this activity.
     */
    public Set<Route.TimeWindowInformation> getForwardTimeWindowInformationSet() {
        return getRoute().getUpDirectionTimeWindowInformationSet(this);
    }

    public Set<Route.TimeWindowInformation> getBackwardTimeWindowInformationSet() {
        return getRoute().getDownDirectionTimeWindowInformationSet(this);
    }

    /**
     * @return 구성 Activity 가 있으면 그 getAvailableDateTime(), 없으면 getCompletionDateTime()
     */
    @Override
    public LocalDateTime getExpectingCompletionDateTime() {
        if (getComposingActivity() != null) {
            return getComposingActivity().getAvailableDateTime();
        } else {
            return getCompletionDateTime();
        }
    }

    /**
     * Cached supply for the inventory and bundle key, or null when nothing is cached.
     */
    private ItemSupplyAbstract<?> getItemSupply(Inventory inventory, Set<BorBundle> resourceBundleKey) {
        if (itemSuppliesForBundle == null) {
            return null;
        }
        return itemSuppliesForBundle.get(inventory, resourceBundleKey);
    }

    private void clearItemSupply() {
        itemSuppliesForBundle = null;
    }

    /**
     * Without line sync the work order supplies. With line sync the supply is cached per inventory
     * and usable bundle set, an activity bundle using an empty set as key, and built from this
     * activity's stock usage on first request.
     */
    @Override
    public ItemSupplyAbstract<?> getItemSupply(Inventory inventory) {
        if (!route.hasLineSync(wo)) {
            return getWorkOrder().getItemSupply(inventory, this);
        }
        Set<BorBundle> bundleKey = isActivityBundle() ? new HashSet<>() :
                getBor().getUsableBorBundles();

        ItemSupplyAbstract<?> itemSupply = getItemSupply(inventory, bundleKey);
        if (itemSupply == null) {
            itemSupply = inventory.getItemSupply(this, getUsingStockQtyMap());
            if (itemSuppliesForBundle == null) {
                itemSuppliesForBundle = new MultiKeyMap<>();
            }
            itemSuppliesForBundle.put(inventory, bundleKey, itemSupply);
        }
        return itemSupply;
    }

    /**
     * Without a cache the work order removes its supply; with one, every bundle-key entry for the
     * inventory is removed.
     */
    @Override
    public void removeItemSupply(Inventory inventory) {
        if (itemSuppliesForBundle == null) {
            getWorkOrder().removeItemSupply(inventory, this);
            return;
        }
        itemSuppliesForBundle.removeAll(inventory);
    }

    /**
     * Traces of the current logs, dynamic ones when present, otherwise static.
     */
    @Override
    public Collection<ItemUsingTrace> getItemUsingTrace() {
        Collection<ItemUsingTrace> trace = new ArrayList<>();
        for (ItemUsingTrace.ItemUsingLog itemUsingLog : consumptions.getItemUsingTraceLogs()) {
            trace.add(itemUsingLog.getItemUsingTrace());
        }
        return trace;
    }

    /**
     * Changes only the process time, bracketed by bundle notices; the dates stay as they are.
     */
    public void setTimeLength(long milliseconds) {
        notifyActivityDateChange(false);
        setActivityProcessTime(TimeInterval.millis(milliseconds));
        notifyActivityDateChange(true);
    }

    /**
     * Process time in milliseconds.
     */
    public long getTimeLength() {
        return processTime.getMillis();
    }

    public void setScheduleOrder(int scheduleOrder) {
        this.scheduleOrder = scheduleOrder;
    }

    public void setHasMaterialShortage(boolean b) {
        hasMaterialShortage = b;
    }

    public boolean hasMaterialShortage() {
        return hasMaterialShortage;
    }

    public void setPossibleStartDateTime(LocalDateTime possibleStartDateTime) {
        this.possibleStartDateTime = possibleStartDateTime;
    }

    /**
     * 시뮬레이션에 참여하는 SimulationInformerHolder 들을 모은다.
     */
    private Collection<SimulationInformerHolder> getSimulationInformerHolders(Bor bor) {
        // A set, so iteration order is not fixed and duplicates collapse. The bor's interface is
        // added, which simulate has already made this activity's interface.
        Collection<SimulationInformerHolder> simulationInformerHolders = new HashSet<>();

        simulationInformerHolders.add(route);
        simulationInformerHolders.add(wo);
        simulationInformerHolders.add(getInventory());
        simulationInformerHolders.add((SimulationInformerHolder) bor.getResourceInterface());

        if (getResourceInterface().isBorSet()) {
            simulationInformerHolders.addAll(getResources());
        }

        return simulationInformerHolders;
    }

    /**
     * Pulls sections from the informer until one ends at or after maxStartDateTime. An empty array
     * is returned at once, a section starting at or after the plan end gives null, and an
     * exhausted informer also gives null.
     */
    private LocalDateTime[] getNext(SimulationInformer constraint, SelectData choiceData,
                                    LocalDateTime maxStartDateTime, boolean startable) {
        LocalDateTime[] result = null;
        for (LocalDateTime[] next = startable ? constraint.nextStartingTimeSection(choiceData, this)
                : constraint.nextWorkTimeSection(choiceData, this); next != null; next = startable ? constraint.nextStartingTimeSection(choiceData, this)
                : constraint.nextWorkTimeSection(choiceData, this)) {
            if (next.length == 0) {
                result = next;
                break;
            }
            if (!next[0].isBefore(getModelManager().getPlanEndDateTime())) {
                return null;
            }
            LocalDateTime dateTime = next[1];
            if (!dateTime.isBefore(maxStartDateTime)) {
                result = next;
                break;
            }
        }
        return result;
    }

    /**
     * Sets the bor's interface on this activity for good, then gathers the informers that accept
     * this activity and cleans the rest. Each informer supplies a starting window and a work
     * window; the loop keeps the latest start and earliest end, and when they meet checks the
     * intersection's capability. Returns the earliest feasible start or null.
     */
    public LocalDateTime simulate(Bor bor, SelectData choiceData, Map<String, Object> params) {
        setResourceInterface(bor.getResourceInterface());

        // 시뮬레이션 중 참조할 수 있도록 Activity 를 넣어준다.
        addProp("ROOT_ACTIVITY", this);

        Collection<SimulationInformerHolder> simulationInformerHolders = getSimulationInformerHolders(bor);
        Collection<SimulationInformer> applicableSimulationInformers = new ArrayList<>();
        for (SimulationInformerHolder holder : simulationInformerHolders) {
            Collection<SimulationInformer> simulationInformers = holder.getSimulationInformers();
            for (SimulationInformer simulationInformer : simulationInformers) {
                if (simulationInformer.prepare(choiceData, this)) {
                    applicableSimulationInformers.add(simulationInformer);
                } else {
                    simulationInformer.clean();
                }
            }
        }

        // Rows follow the informers' iteration order; a null first element marks a window that
        // needs a new section.
        LocalDateTime[][] startingDateTimes = new LocalDateTime[applicableSimulationInformers.size()][2];
        LocalDateTime[][] workDateTimes = new LocalDateTime[applicableSimulationInformers.size()][2];

        LocalDateTime maxStartDateTime = DateTimes.MIN;
        LocalDateTime minEndDateTime = DateTimes.MAX;
        boolean startInclusive = true;
        boolean endInclusive = false;

        LocalDateTime[][] infos;
        LocalDateTime[] next;

        while (true) {
            int idx = 0;
            for (SimulationInformer constraint : applicableSimulationInformers) {
                // 비어 있는 구간만 다음 구간으로 채운다.

                infos = new LocalDateTime[2][];

                if (startingDateTimes[idx][0] == null) {
                    next = getNext(constraint, choiceData, maxStartDateTime, true);
                    if (next == null) {
                        cleanSimulationInformers(applicableSimulationInformers);
                        return null;
                    }
                    infos[0] = next;
                }
                if (workDateTimes[idx][0] == null) {
                    next = getNext(constraint, choiceData, maxStartDateTime, false);
                    if (next == null) {
                        cleanSimulationInformers(applicableSimulationInformers);
                        return null;
                    }
                    infos[1] = next;
                }

                int s = infos.length;
                for (int i = 0; i < s; i++) {
                    LocalDateTime[] info = infos[i];
                    if (info == null || info.length < 2) {
                        continue;
                    }
                    if (i == 0) {
                        startingDateTimes[idx][0] = info[0];
                        startingDateTimes[idx][1] = info[1];
                    } else {
                        workDateTimes[idx][0] = info[0];
                        workDateTimes[idx][1] = info[1];
                    }

                    LocalDateTime newStartDateTime = info[0];
                    LocalDateTime newEndDateTime = info[1];

                    boolean startInclusiveLocal = true;
                    boolean endInclusiveLocal = false;

                    // A four-element section carries inclusiveness: a non-null third or fourth
                    // element makes that side inclusive.
                    if (info.length == 4) {
                        startInclusiveLocal = info[2] != null;
                        endInclusiveLocal = info[3] != null;
                    }

                    // 주어진 일자 중 가장 큰 일자를 최대 시작일자로 잡는다.
                    if (maxStartDateTime.isBefore(newStartDateTime)) {
                        maxStartDateTime = newStartDateTime;
                        startInclusive = startInclusiveLocal;
                    } else if (maxStartDateTime.equals(newStartDateTime)) {
                        startInclusive |= startInclusiveLocal;
                    }

                    // 주어진 일자 중 가장 작은 일자를 최소 종료일자로 잡는다.
                    if (minEndDateTime.isAfter(newEndDateTime)) {
                        minEndDateTime = newEndDateTime;
                        endInclusive = endInclusiveLocal;
                    } else if (minEndDateTime.equals(newEndDateTime)) {
                        endInclusive |= endInclusiveLocal;
                    }
                }

                idx++;
            }
            LocalDateTime[] result;

            // A zero-length overlap is accepted when the bor allows zero-length sections or both
            // sides are inclusive.
            if (maxStartDateTime.isBefore(minEndDateTime)
                    || (maxStartDateTime.equals(minEndDateTime) && (isZeroTimeSectionAvailable(bor) || startInclusive && endInclusive))) {
                result = intersect(startingDateTimes, workDateTimes);
                if (result != null && isCapable(bor, result)) {
                    cleanSimulationInformers(applicableSimulationInformers);
                    removeProp("ROOT_ACTIVITY");
                    return result[0];
                }
            }

            // Windows that can no longer overlap, or that set the current earliest end, are
            // emptied so the next loop turn refills them.
            removeNeedNextData(startingDateTimes, maxStartDateTime, minEndDateTime);
            removeNeedNextData(workDateTimes, maxStartDateTime, minEndDateTime);

            minEndDateTime = findMinEndDateTime(startingDateTimes, workDateTimes);
        }
    }

    private void cleanSimulationInformers(Collection<SimulationInformer> simulationInformers) {
        for (SimulationInformer informer : simulationInformers) {
            informer.clean();
        }
    }

    private boolean isZeroTimeSectionAvailable(Bor bor) {
        if (bor.getDivideType() == DivideType.I) {
            return true;
        }

        return bor.getProcessTime().getMillis() == 0;
    }

    /**
     * Earliest end among the windows still held, or DateTimes.MAX when all are empty.
     */
    private LocalDateTime findMinEndDateTime(LocalDateTime[][] staringDateTimes, LocalDateTime[][] workDateTimes) {
        LocalDateTime minDateTime = DateTimes.MAX;
        for (LocalDateTime[] dateTimes : staringDateTimes) {
            if (dateTimes != null && dateTimes[1] != null) {
                LocalDateTime endTime = dateTimes[1];
                if (endTime.isBefore(minDateTime)) {
                    minDateTime = endTime;
                }
            }
        }
        for (LocalDateTime[] dateTimes : workDateTimes) {
            if (dateTimes != null && dateTimes[1] != null) {
                LocalDateTime endDateTime = dateTimes[1];
                if (endDateTime.isBefore(minDateTime)) {
                    minDateTime = endDateTime;
                }
            }
        }
        return minDateTime;
    }

    /**
     * Answers are cached per bor and window in the information storage. Otherwise a forward search
     * inside the window with the original process time decides, on this activity's bor and
     * interface.
     */
    private boolean isCapable(Bor bor, LocalDateTime[] dateTimes) {
        ActivityInformationStorage verticalCache = getInformationStorage();
        Boolean capable = verticalCache.getTimeSectionCapability(bor, dateTimes[0], dateTimes[1]);
        if (capable != null) {
            return capable;
        }

        DivideType divideType = getBor().getDivideType();

        boolean[] nonstopInclusiveInfo = DivideType.getNonstopInclusiveInfo(divideType);

        TimeSectionLists timeSections = getResourceInterface().getNonStopTimeSections(nonstopInclusiveInfo[0], nonstopInclusiveInfo[1]);

        TimeSection result = timeSections.forwardTimeSection(dateTimes[0],
                getOriginalProcessTime(), dateTimes[1], true, divideType,
                getWorkOrder(), getBor());

        boolean isCapable = result != null;
        verticalCache.setTimeSectionCapability(bor, dateTimes[0], dateTimes[1], isCapable);
        return isCapable;
    }

	/**
	 * Clears a window that ends before the latest start, since it cannot overlap, or that ends at
	 * the earliest end, since it is the one limiting the overlap.
	 */
	private LocalDateTime[][] removeNeedNextData(LocalDateTime[][] dateTimesArray, LocalDateTime maxStartDateTime,
												 LocalDateTime minEndDateTime) {
		for (int idx = 0; idx < dateTimesArray.length; idx++) {
			LocalDateTime endDateTime = dateTimesArray[idx][1];
			if (endDateTime != null) {

				if (endDateTime.isBefore(maxStartDateTime)) {
					dateTimesArray[idx][0] = null;
					dateTimesArray[idx][1] = null;
				}

				if (endDateTime.equals(minEndDateTime)) {
					dateTimesArray[idx][0] = null;
					dateTimesArray[idx][1] = null;
				}
			}
		}
		return dateTimesArray;
	}

	// Common range of all work ranges, or null when a starting range lies outside it.
	private LocalDateTime[] intersect(LocalDateTime[][] startingDateTimes, LocalDateTime[][] workDateTimes) {
		LocalDateTime maxStartTime = DateTimes.MIN;
		LocalDateTime minEndDateTime = DateTimes.MAX;
		for (LocalDateTime[] dateTimes : workDateTimes) {
			LocalDateTime startDateTime = dateTimes[0];
			LocalDateTime endDateTime = dateTimes[1];
			if (startDateTime == null || endDateTime == null) {
				continue;
			}

			if (startDateTime.isAfter(maxStartTime)) {
				maxStartTime = startDateTime;
			}

			if (endDateTime.isBefore(minEndDateTime)) {
				minEndDateTime = endDateTime;
			}
		}

		// Work windows that do not overlap give null; starting windows can only push the start
		// later, and one lying wholly outside the work range also gives null.
		if (maxStartTime.isAfter(minEndDateTime)) {
			return null;
		}

		for (LocalDateTime[] dateTimes : startingDateTimes) {
			LocalDateTime startDateTime = dateTimes[0];
			LocalDateTime endDateTime = dateTimes[1];
			if (startDateTime == null || endDateTime == null) {
				continue;
			}

			if (startDateTime.isAfter(minEndDateTime)) {
				return null;
			}

			if (endDateTime.isBefore(maxStartTime)) {
				return null;
			}

			if (startDateTime.isAfter(maxStartTime)) {
				maxStartTime = startDateTime;
			}
		}


		return new LocalDateTime[]{maxStartTime, minEndDateTime};
	}

	/**
	 * A bundled activity uses the bundle's storage; otherwise one is created on first use.
	 */
	public ActivityInformationStorage getInformationStorage() {
		if (isBundledActivity()) {
			return getActivityBundle().getInformationStorage();
		}

		if (defaultInformationStorage == null) {
			defaultInformationStorage = new ActivityInformationStorage();
		}

		return defaultInformationStorage;
	}

	public void setEBPTargetIndex(int index) {
		ebpTargetIndex = index;
	}

	/**
	 * Any index of 0 or more marks an event-based target.
	 */
	public boolean isEventBasedTarget() {
		return ebpTargetIndex > -1;
	}

	public int getEventBasedTargetIndex() {
		return ebpTargetIndex;
	}

	/**
	 * An activity is not its own descendant. Otherwise true when the trace address or any
	 * consumption trace contains the target.
	 */
	public boolean isDescendantOf(ItemProvider targetActivity) {
		if (targetActivity == this) {
			return false;
		}

		ItemUsingTrace traceAddress = getTraceAddress();
		if (traceAddress != null && traceAddress.contains(targetActivity)) {
			return true;
		}

		for (ItemUsingTrace trace : getItemUsingTrace()) {
			if (trace.contains(targetActivity)) {
				return true;
			}
		}

		return false;
	}

	public void setActivityBridge(ActivityBridge bridge) {
		this.itemProviderStockActivityBridge = bridge;
	}

	public ActivityBridge getActivityBridge() {
		return itemProviderStockActivityBridge;
	}

	/**
	 * Resource or tool capacity changes clear only the available date. A next-activity status
	 * change uses the second build result: success sets the flag, failure clears the next build
	 * result, and malformed info is ignored. Every other change clears build results, failure,
	 * dates, provider dates and bridges.
	 */
	@Override public void statusInformationChanged(SimulationStatusChangeListener.ChangeType type, Object info) {
		if (SimulationStatusChangeListener.ChangeType.CHANGE_RESOURCE_CAPACITY == type
			|| SimulationStatusChangeListener.ChangeType.CHANGE_TOOL_CAPACITY == type) {
			getInformationStorage().clearAvailableDate();
		} else if (SimulationStatusChangeListener.ChangeType.CHANGE_NEXT_ACT_STATUS == type) {
			if (info == null) {
				return;
			}

			if ((!(info instanceof ActivityInformationStorage.BuildResult[] buildResults))) {
				return;
			}

			if (buildResults.length < 2) {
				return;
			}

			ActivityInformationStorage.BuildResult newBuildResult = buildResults[1];
			if (newBuildResult.isSuccess()) {
				getInformationStorage().setNextBuildSuccess(true);
			} else {
				getInformationStorage().clearNextActBuildResult();
			}

		} else {
			getInformationStorage().clearBuildResult();
			getInformationStorage().clearToFail();
			getInformationStorage().clearAvailableDate();
			getInformationStorage().clearPrevItemProviderAvailableDateTime();

			getInformationStorage().clearActivityBridgesUsingStocks();
		}
	}

	/**
	 * Extra parameters are not used; the listener set ignores duplicates.
	 */
	@Override public void addSimulationStatusChangeListener(
		SimulationStatusChangeListener simulationStatusChangeListener, Object... parameters) {
		initSimulationStatusChangeListeners();
		simulationStatusChangeListeners.add(simulationStatusChangeListener);
	}

	public void addSimulationStatusChangeListeners(
		Collection<SimulationStatusChangeListener> simulationStatusChangeListener) {
		initSimulationStatusChangeListeners();
		simulationStatusChangeListeners.addAll(simulationStatusChangeListener);
	}

	private void initSimulationStatusChangeListeners() {
		if (this.simulationStatusChangeListeners == null) {
			this.simulationStatusChangeListeners = new HashSet<>();
		}
	}

	@Override public void removeSimulationStatusChangeListener(
		SimulationStatusChangeListener simulationStatusChangeListener) {
		if (this.simulationStatusChangeListeners == null) {
			return;
		}

		this.simulationStatusChangeListeners.remove(simulationStatusChangeListener);
	}

	private void clearSimulationStatusChangeListener() {
		if (this.simulationStatusChangeListeners == null) {
			return;
		}

		this.simulationStatusChangeListeners.clear();
	}

	/**
	 * Each listener gets SCHEDULE_PREVIOUS with this activity as the info.
	 */
	private void fireSimulationStatusChanged() {
		if (this.simulationStatusChangeListeners == null) {
			return;
		}

		for (SimulationStatusChangeListener stockInformationChangeListener : simulationStatusChangeListeners) {
			stockInformationChangeListener.statusInformationChanged(
				SimulationStatusChangeListener.ChangeType.SCHEDULE_PREVIOUS, this);
		}
	}

	/**
	 * Unregisters from each resource recorded in the information storage, drops all listeners and
	 * clears the storage.
	 */
	public void removeSimulationInformation() {
		ActivityInformationStorage informationStorage = getInformationStorage();
		for (Resource resource : informationStorage.getListenerRegisterResources()) {
			resource.removeSimulationStatusChangeListener(this);
		}

		clearSimulationStatusChangeListener();
		informationStorage.clear();
	}

	public boolean isOnMoving() {
		return movetype != null;
	}

	public MoveType getMovingType() {
		return movetype;
	}

	/**
	 * Both values stay until endMoving.
	 */
	public void setOnMoving(MoveType type, Map<Resource, Integer> capacityLevels) {
		movetype = type;
		capacityMultipleLevels = capacityLevels;
	}

	/**
	 * 0 when no map or no entry for the resource.
	 */
	public Integer getCapacityMultipleLevelOnMoving(Resource resource) {

		if (capacityMultipleLevels == null) {
			return 0;
		}

		Integer level = capacityMultipleLevels.get(resource);
		return level == null ? 0 : level;
	}

	public void endMoving() {
		movetype = null;
		capacityMultipleLevels = null;
	}

	/**
	 * Orders by raw start and then raw end; a composition's dates play no part here.
	 */
	@Override public int compareTo(Activity other) {
		int result = activityStartDateTime.compareTo(other.activityStartDateTime);
		if (result != 0) {
			return result;
		}

		return activityEndDateTime.compareTo(other.activityEndDateTime);
	}

	/**
	 * Half-open test on the raw dates.
	 */
	public boolean contains(LocalDateTime dateTime) {
		return include(dateTime);
	}

	/**
	 * Intersection of the raw date span with the target.
	 */
	public TimeSection getIntersection(TimeSection target) {
		return new TimeSection(activityStartDateTime, activityEndDateTime).getIntersection(target);
	}

	/**
	 * Length of the raw date span.
	 */
	public TimeInterval getInterval() {
		return TimeInterval.millis(getLength());
	}

	/**
	 * Uses the closed, composition-aware section.
	 */
	public TimeSection intersect(TimeSection target) {
		return getTimeSection().intersect(target);
	}

	public boolean include(long time) {
		return getTimeSection().include(time);
	}

	/**
	 * start ≤ dateTime < end on the raw fields, unlike the closed section used by include(long)
	 * and include(TimeSection).
	 */
	public boolean include(LocalDateTime dateTime) {
		return (dateTime.isBefore(activityStartDateTime) == false && activityEndDateTime.isAfter(
			dateTime));
	}

	public boolean include(TimeSection target) {
		return getTimeSection().include(target);
	}

	/**
	 * Milliseconds between the raw start and end.
	 */
	public long getLength() {
		return DateTimes.diffMillis(activityStartDateTime, activityEndDateTime);
	}

	/**
	 * Subtraction on the closed, composition-aware section.
	 */
	public List<TimeSection> minus(TimeSection target) {
		return getTimeSection().minus(target);
	}

	public List<TimeSection> minus(List<TimeSection> targets) {
		return getTimeSection().minus(targets);
	}

	void setActivityBundle(ActivityBundle activityBundle) {
		this.activityBundle = activityBundle;
	}

	@Override public ItemUsingTrace getTraceAddress() {
		return traceAddress;
	}

	@Override public void setTraceAddress(ItemUsingTrace traceAddress) {
		this.traceAddress = traceAddress;
	}

	public boolean isActivityBundle() {
		return false;
	}

	/**
	 * Bundled when a bundle has been set.
	 */
	public boolean isBundledActivity() {
		return activityBundle != null;
	}

	/**
	 * Adds one supply of the full quantity at completion for any consumer.
	 */
	@Override
	public SupplyConsumeProfile.ProfileByDateDouble makeItemSupplyProfile(
		SupplyConsumeProfile.ProfileByDateDouble profile,
		ItemConsumer consumer) {
		profile.addSupply(getCompletionDateTime(), getQuantity());
		return profile;
	}

	/**
	 * The route's manager takes precedence over the one held by the base class.
	 */
	@Override public ModelManager getModelManager() {
		if (getRoute() != null) {
			return getRoute().getModelManager();
		}

		return super.getModelManager();
	}

	/**
	 * True only when both activities have zero process time and the same start millis.
	 */
	protected boolean isZeroProcessTimeCondition(Activity activity) {
		if (activity == null) {
			return false;
		}

		if (getProcessTime().getMillis() == 0 && activity.getProcessTime().getMillis() == 0) {
			return getStartMillis() == activity.getStartMillis();
		}

		return false;
	}

	/**
	 * Null when the route defines no container for the key. A container used once is read from the
	 * information storage, where a missing entry gives a null quantity; otherwise the route
	 * computes usage from the working quantity.
	 */
	public Map.Entry<Container, Double> getUseContainers(String key) {
		Container container = route.getUseContainer(key);
		if (container == null) {
			return null;
		}

		int definedConsumingCount = route.getDefinedUseCount(container);
		if (definedConsumingCount == 1) {
			//계산할 필요가 없음.
			ActivityInformationStorage informationStorage = getInformationStorage();
			Map<Container, Double> consumingContainers = informationStorage.getUseContainers();
			Double qty = consumingContainers.get(container);
			return new AbstractMap.SimpleEntry<>(container, qty);
		}

		return route.getUseContainers(key, getWorkingQuantity());
	}

	/**
	 * Attaches while marked as moving on real capacity with no levels and clears the mark
	 * afterwards; a failed attach is only logged.
	 */
	public void attachGeneralActivity() {
		setOnMoving(MoveType.MOVE_ON_REAL_CAPACITY, Collections.emptyMap());
		boolean attach = new ActivitySwitchWrapper(this).attach();
		endMoving();

		if (attach == false) {
			log.debug("Attach failed: {}, {}, {}", getClass().getSimpleName(), getCode(),
				getWorkOrder().getCode());
		}
	}

	/**
	 * Passes the type upstream only for routes marked as system models.
	 */
	@Override public void setProviderType(int type) {
		this.planTypeSupporter.setProviderType(type);
		if (getRoute().isSystemModel()) {
			for (ItemProvider provider : getSourceItemProviders()) {
				provider.setProviderType(type);
			}
		}
	}

	@Override public boolean isEventBasedProvider() {
		return this.planTypeSupporter.isEventBasedProvider();
	}

	@Override public boolean isOrderBasedProvider() {
		return this.planTypeSupporter.isOrderBasedProvider();
	}

	public Route getRoute() {
		return route;
	}

	public TimeInterval getProcessTime() {
		return processTime;
	}

	@Override
	public double getQuantity() {
		return quantity;
	}

	public ResourceInterface getResourceInterface() {
		return resourceInterface;
	}


	@Override public LocalDateTime getLpstDateTime() {
		return lpstDateTime;
	}

	@Override public LocalDateTime getLpetDateTime() {
		return lpetDateTime;
	}

	public ActivityComposition getComposingActivity() {
		return composingActivity;
	}

	public ActivityBundle getActivityBundle() {
		return activityBundle;
	}

	public Route getFromRouteWhenRouteMoving() {
		return fromRouteWhenRouteMoving;
	}

	public LocalDateTime getPossibleStartDateTime() {
		return possibleStartDateTime;
	}

	public BorBundle getUsedBorBundle() {
		return usedBorBundle;
	}

	public Storage getStorage() {
		return storage;
	}

	public int getScheduleOrder() {
		return scheduleOrder;
	}

	public TimeSectionLists getValidTimeSections() {
		return validTimeSections;
	}

	/**
	 * Static logs survive revertArrangement; dynamic logs do not. The dynamic list starts as a
	 * copy of the static ones on its first dynamic add, and getLocalConsumptions returns it
	 * whenever it exists, so a static log added later shows only after clearExtraConsumptions.
	 */
	protected class ActivityConsumption implements Iterable<ItemUsingTrace.ItemUsingLog> {
		private Collection<ItemUsingTrace.ItemUsingLog> staticConsumptions;
		private Collection<ItemUsingTrace.ItemUsingLog> consumptions;

		private Collection<ItemConsumer> staticItemConsumers;
		private Map<ItemConsumer, Number> reservation;

		/**
		 * Static logs also record their consumer, found by findItemConsumer.
		 */
		protected void addConsumption(ItemUsingTrace.ItemUsingLog itemUsingLog, boolean isStatic) {
			if (isStatic) {
				if (this.staticConsumptions == null) {
					this.staticConsumptions = new ArrayList<>();
				}
				this.staticConsumptions.add(itemUsingLog);

				ItemConsumer itemConsumer = findItemConsumer(itemUsingLog);
				if (this.staticItemConsumers == null) {
					this.staticItemConsumers = new ArrayList<>();
				}

				this.staticItemConsumers.add(itemConsumer);
			}
			else {
				if (this.consumptions == null) {
					this.consumptions = new ArrayList<>();
					if (this.staticConsumptions != null) {
						this.consumptions.addAll(this.staticConsumptions);
					}
				}

				this.consumptions.add(itemUsingLog);
			}
		}

		private Collection<ItemUsingTrace.ItemUsingLog> getLocalConsumptions() {
			if (this.consumptions != null) {
				return this.consumptions;
			}

			return this.staticConsumptions;
		}

		/**
		 * A later reservation for the same consumer replaces the earlier one.
		 */
		protected void setReservation(ItemConsumer consumer, Number reservedQty) {

			if (this.reservation == null) {
				this.reservation = new HashMap<>();
			}

			this.reservation.put(consumer, reservedQty);
		}

		/**
		 * 0 when no reservation exists; otherwise the sum of all reserved quantities.
		 */
		protected Number getReservedQty() {
			if (this.reservation == null) {
				return 0;
			}

			return Numbers.sum(this.reservation.values());
		}

		protected Set<ItemConsumer> getReservedItemConsumers() {
			if (this.reservation == null) {
				return Collections.emptySet();
			}

			return Collections.unmodifiableSet(this.reservation.keySet());
		}

		/**
		 * A null or empty trace gives the work order. Otherwise the trace is scanned from its end
		 * for the last item consumer, giving null when none is found.
		 */
		private ItemConsumer findItemConsumer(ItemUsingTrace.ItemUsingLog itemUsingLog) {
			ItemUsingTrace itemUsingTrace = itemUsingLog.getItemUsingTrace();
			if (itemUsingTrace == null || (itemUsingTrace.size() == 0)) {
				return getWorkOrder();
			}

			for (int i = itemUsingTrace.size() - 1; i >= 0; i--) {
				ItemUsingTraceEntry itemUsingTraceEntry = itemUsingTrace.get(i);
				if (itemUsingTraceEntry instanceof ItemConsumer) {
					return (ItemConsumer) itemUsingTraceEntry;
				}
			}

			return null;
		}

		/**
		 * True when any current log's trace contains the consumer.
		 */
		boolean isConsumedBy(ItemConsumer consumer) {
			Collection<ItemUsingTrace.ItemUsingLog> consumptions = getLocalConsumptions();
			if (consumptions == null) {
				return false;
			}

			for (ItemUsingTrace.ItemUsingLog itemUsingTraceLog : consumptions) {
				if (itemUsingTraceLog.getItemUsingTrace().contains(consumer)) {
					return true;
				}
			}

			return false;
		}

		public Collection<ItemUsingTrace.ItemUsingLog> getItemUsingTraceLogs() {
			Collection<ItemUsingTrace.ItemUsingLog> localConsumptions = getLocalConsumptions();
			if (localConsumptions == null) {
				return Collections.emptyList();
			}

			return Collections.unmodifiableCollection(localConsumptions);
		}

		public int size() {
			Collection<ItemUsingTrace.ItemUsingLog> localConsumptions = getLocalConsumptions();
			return localConsumptions == null ? 0 : localConsumptions.size();
		}

		/**
		 * Drops the dynamic list so the static logs become current again.
		 */
		public void clearExtraConsumptions() {
			this.consumptions = null;
		}

		/**
		 * Drops dynamic and static logs, reservations and static consumers.
		 */
		void clearConsumptions() {
			clearExtraConsumptions();
			this.staticConsumptions = null;
			this.reservation = null;
			this.staticItemConsumers = null;
		}

		@Override public Iterator<ItemUsingTrace.ItemUsingLog> iterator() {
			Collection<ItemUsingTrace.ItemUsingLog> localConsumptions = getLocalConsumptions();
			return localConsumptions == null ? Collections.emptyIterator() : localConsumptions.iterator();
		}

		public boolean isStatic(ItemUsingTrace.ItemUsingLog itemUsingLog) {
			if (this.staticConsumptions == null) {
				return false;
			}

			return this.staticConsumptions.contains(itemUsingLog);
		}

		/**
		 * Looks only at consumers recorded by static adds.
		 */
		public boolean isStatic(ItemConsumer consumeActivity) {
			if (this.staticItemConsumers == null) {
				return false;
			}

			return this.staticItemConsumers.contains(consumeActivity);
		}
	}

	/**
	 * Gives callers outside this class access to the forward and backward scheduling steps.
	 */
	public static class ActivityArrangementWrapper {
		private final Activity activity;

		public ActivityArrangementWrapper(Activity activity) {
			super();
			this.activity = activity;
		}

		public void forwardSchedule() {
			activity.arrangeStartDateTime();
		}

		public void backwardSchedule() {
			activity.arrangeEndDateTime();
		}
	}

	/**
	 * Gives callers attach, detach, short and remove access to an activity.
	 */
	public static class ActivitySwitchWrapper {
		private final Activity activity;

		public ActivitySwitchWrapper(Activity activity) {
			super();
			this.activity = activity;
		}

		public boolean attach() {
			return activity.active();
		}

		/**
		 * Fixed and executed activities use their own subclass detach; others use the common one.
		 */
		public void detach() {
			if (activity.isFixedActivity()) {
				((FixedActivity) activity).detachSuperClass();
			} else if (activity.isExecutedActivity()) {
				((WipActivity) activity).detach2();
			} else {
				activity.detach();
			}

		}

		public void doShort() {
			activity.doShort();
		}

		/**
		 * Like removeDescendant without the upstream walk and without removing a composition.
		 */
		public void remove() {
			activity.removeMe(activity.getModelManager());
			activity.removeEntireConsumptions();

			activity.initNextActivities();
			activity.initPrevActivities();
			activity.removeMyScheduleComponent();
		}
	}

	/**
	 * Nulls sort last, then by composition-aware start, end and code.
	 */
	public static class GeneralActivityComparator implements Comparator<Activity> {
		private static final GeneralActivityComparator activityComparator = new GeneralActivityComparator();

		public static GeneralActivityComparator getComparator() {
			return activityComparator;
		}

		@Override
		public int compare(Activity activity1, Activity activity2) {
			if (activity1 == null && activity2 == null) {
				return 0;
			}

			if (activity1 == null) {
				return 1;
			}

			if (activity2 == null) {
				return -1;
			}

			return compareActivity(activity1, activity2);
		}

		protected int compareActivity(Activity activity1, Activity activity2) {
			long activity1StartTime = DateTimes.asMillis(
				activity1.getStartDateTime());
			long activity2StartTime = DateTimes.asMillis(
				activity2.getStartDateTime());
			if (activity1StartTime != activity2StartTime) {
				return activity1StartTime > activity2StartTime ? 1 : -1;
			}

			long activity1EndTime = DateTimes.asMillis(
				activity1.getEndDateTime());

			long activity2EndTime = DateTimes.asMillis(
				activity2.getEndDateTime());

			if (activity1EndTime != activity2EndTime) {
				return activity1EndTime > activity2EndTime ? 1 : -1;
			}

			return activity1.getCode().compareTo(activity2.getCode());
		}
	}

	/**
	 * Orders executed activities before the others, then by start, end and code.
	 */
	public static class WipFirstActivityComparator extends GeneralActivityComparator {
		@Override public int compare(Activity activity1, Activity activity2) {
			// Unlike the parent, a null on either side compares as equal.
			if (activity1 == null || activity2 == null) {
				return 0;
			}

			boolean executedActivity1 = activity1.isExecutedActivity();
			boolean executedActivity2 = activity2.isExecutedActivity();

			if (executedActivity1 && !executedActivity2) {
				return -1;
			}

			if (!executedActivity1 && executedActivity2) {
				return 1;
			}

			return compareActivity(activity1, activity2);
		}
	}

}
