/*
 * Groups several activities of one work order and route into a single schedulable activity whose
 * dates, quantities and links come from its members. Members are kept in insertion order, each
 * with the running total of quantities up to it, and the first and last member give the bundle's
 * start and end. Many queries fold over the members by earliest, latest, sum, any or
 * concatenation, while resource, job-change, lot, attribute and cache operations return dummy,
 * zero or empty values and many setters do nothing. Rearranging the start makes each member
 * rearrange, reallocates stock forward and then, if every member is active, splits each source
 * provider's supplies over the members in supply-date order. A supply profile filled through
 * changeBundledActivityDate tells when a bundled consumer's accumulated quantity becomes
 * available.
 */
package com.telnorio.t3series.fp.model;

import com.telnorio.t3series.fp.model.ebp.ActivityBridge;
import com.telnorio.t3series.fp.model.ebp.ActivityInformationStorage;
import com.telnorio.t3series.fp.model.ebp.SelectData;
import com.telnorio.t3series.fp.model.ebp.SimulationStatusChangeListener;
import com.telnorio.t3series.fp.model.jc.JobChangeInfo;
import com.telnorio.t3series.fp.model.timesection.TimeSectionInformer;
import com.telnorio.t3series.fp.model.timesection.TimeSectionInformerExtension;
import com.telnorio.t3series.fp.model.timesection.TimeSectionInformerHolder;
import com.telnorio.t3series.fp.model.usabilitychecker.StockUsabilityChecker;
import com.telnorio.t3series.fp.model.usabilitychecker.StockUsabilityCheckerManager;
import com.telnorio.t3series.fp.model.util.EventBasedModelUtils;
import com.telnorio.t3series.fp.time.TimeInterval;
import com.telnorio.t3series.fp.time.TimeSection;
import com.telnorio.t3series.fp.time.TimeSectionLists;
import com.telnorio.t3series.fp.util.DateTimes;
import com.telnorio.t3series.fp.util.Numbers;
import com.telnorio.t3series.fp.util.SupplyConsumeProfile;
import com.telnorio.t3series.fp.util.result.GanttChartMoveResult;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

import org.apache.commons.collections4.map.LinkedMap;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Activity subclass that stands in for its members: the inherited fields hold the bundle's id,
 * work order, route, the dummy resource and the total quantity, while start and end dates are read
 * from the members.
 */
public class ActivityBundle extends Activity {
	private static final Logger log = LoggerFactory.getLogger(ActivityBundle.class);
	private static final long serialVersionUID = 4697144200702349146L;

	/**
	 * Fallback that getHead and getTail return when there are no members, so start and end queries
	 * still answer; it is built with DateTimes.MAX, a zero interval and zero quantity, and has no
	 * work order or route.
	 */
	private final Activity DUMMY = new Activity(null, null, null, DateTimes.MAX, TimeInterval.millis(0), 0d);
	
	/**
	 * Members in insertion order, each mapped to its own quantity plus the quantities of all
	 * members added before it. With members of 10, 5 and 20 the stored values are 10, 15 and 35.
	 * Index access on this map gives the head and tail members.
	 */
	private final LinkedMap<Activity, Double> activities = new LinkedMap<>();
	
	/**
	 * Supply profile from DateTimes.MIN to DateTimes.MAX starting at zero;
	 * changeBundledActivityDate adds and removes member supplies on it, and
	 * getAvailableDateTime(ItemConsumer) and makeItemSupplyProfile read it.
	 */
	private final SupplyConsumeProfile.ProfileByDateDouble profile = new SupplyConsumeProfile.ProfileByDateDouble(DateTimes.MIN, DateTimes.MAX, 0d);
	
	/**
	 * Only activities whose work order and route are the very same objects as the arguments are
	 * taken; others are skipped without error. Each taken member is told its bundle, and the
	 * bundle quantity becomes the final running total, which is zero when nothing matched.
	 */
	private ActivityBundle(long id, WorkOrder wo, Route route, List<Activity> activities) {
		super(id, wo, route, Resource.DUMMY_RESOURCE, DateTimes.MIN, TimeInterval.millis(0), 0d);
		double qty = 0d;
		for(Activity act : activities) {
			if(wo == act.getWorkOrder() && route == act.getRoute()) {
				qty = Numbers.add(qty, act.getQuantity());
				// The stored value is the total so far, not the member's own quantity.
				this.activities.put(act, qty);
				act.setActivityBundle(this);
			}
		}
		super.setQuantity(qty);
	}
	
	/**
	 * Returns null for a null or empty list or a missing work order or route. The id comes from
	 * the model's UID generator; any exception there, including a non-numeric id, is swallowed and
	 * leaves the id at 0.
	 */
	public static ActivityBundle newActivityBundle(WorkOrder wo, Route route, List<Activity> activities) {
		if(activities == null || activities.isEmpty()) return null;
		if(wo == null || route == null) return null;
		
		long actBundleId = 0;
		
		try {
			actBundleId = Long.parseLong(wo.getModelManager().getUidGenerator().getNextUId("UID_KEY_ACTIVITY_BUNDLE_ID"));
		} catch(Exception e) { /* IGNORE */}
		
		return new ActivityBundle(actBundleId, wo, route, activities);
	}
	
	/**
	 * Cumulative quantity through this member in insertion order, or 0 for an activity that is not
	 * a member.
	 */
	public double getAccumulatedQty(Activity activity) {
		Double qty = activities.get(activity);
		return qty == null ? 0 : qty;
	}
	
	/**
	 * @return 번들활동를 구성하고 있는 각 절차활동들
	 */
	public Collection<Activity> getActivityEntries() {
		// The view cannot be modified by callers but reflects later changes to the member map.
		return Collections.unmodifiableSet(activities.keySet());
	}
	
	public boolean contains(Activity activity) {
		return activities.containsKey(activity);
	}
	
	/**
	 * Each member rearranges its own end first, and only then is stock reallocated backward from
	 * the end date, so the reallocation sees the members' new dates.
	 */
	@Override
	protected void arrangeEndDateTime() {
		for(Activity act : getActivityEntries()) {
			act.arrangeEndDateTime();
		}
		this.reallocateStock(false, false);
	}
	
	/**
	 * Same order as arrangeEndDateTime but reallocating forward from the start, followed by
	 * relinking the members to their source supplies once stock is in place.
	 */
	@Override
	protected void arrangeStartDateTime() {
		for(Activity act : getActivityEntries()) {
			act.arrangeStartDateTime();
		}
		this.reallocateStock(true, false);
		arrangeActivitiesItemProviders();
	}
	
	/**
	 * Activities outside the bundle are ignored. A member turning alive adds its quantity as
	 * supply at the given date on the profile; otherwise that supply is removed.
	 */
	void changeBundledActivityDate(Activity activity, boolean toAlive, LocalDateTime dateTime, double qty) {
		if(!activities.containsKey(activity)) return;
		if(toAlive) profile.addSupply(dateTime, qty);
		else profile.removeSupply(dateTime, qty);
	}
	
	/**
	 * Passed on to every member.
	 */
	@Override
	public void disableDescendant(ItemConsumer consumer) {
		for(Activity act : getActivityEntries()) {
			act.disableDescendant(consumer);
		}
	}
	
	@Override
	public void activateDescendant(ItemConsumer consumer) {
		for(Activity act : getActivityEntries()) {
			act.activateDescendant(consumer);
		}
	}
	
	/**
	 * Activity에 대하여 재고를 재 할당한다.
	 * @param forward 재고 할당의 방향을 지정한다. <code>true</code>를 지정하면 {@link #getStartDateTime()}을 기준으로 전방향으로만 재고를 사용하고 
	 * 					<code>false</code>를 지정하면 {@link #getEndDateTime()}을 기준으로 후방향으로만 재고를 사용한다.
	 * @param isEventBased 이벤트 기반 시뮬레이션에서 재고 할당을 수행하는 경우 <code>true</code>로 지정, 그 밖의 경우 <code>false</code>
	 */
	@Override
	void reallocateStock(boolean forward, boolean isEventBased) {
		super.reallocateStock(forward, isEventBased);
	}
	
	/**
	 * Looks up the checker registered under the bundle-specific key; a lookup failure is logged
	 * and null is returned, so callers get no checker rather than an exception.
	 */
	@Override
	protected StockUsabilityChecker getOutOfTimeStockChecker() {
		StockUsabilityChecker outOfTimeStockPrevention = null;
		try {
			outOfTimeStockPrevention = StockUsabilityCheckerManager.getInstance().getStockUsabilityChecker("ProhibitionForOutOfTimeStockActivityBundle");
		} catch (Exception e) {
			log.error(e.getMessage());
		}
		return outOfTimeStockPrevention;
	}
	
	/**
	 * LinkedMap.get(int) returns the key at that index, so this is the first member added, not
	 * necessarily the one that starts earliest.
	 */
	private Activity getHead() {
		if(activities ==null || activities.isEmpty()) return DUMMY;
		return activities.get(0);
	}

	/**
	 * Last member added, by the same index rule as getHead.
	 */
	private Activity getTail() {
		if(activities ==null || activities.isEmpty()) return DUMMY;
		return activities.get(activities.size() -1);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public LocalDateTime getStartDateTime() {
		// Start of the first-added member; with no members it is the start of DUMMY.
		return getHead().getStartDateTime();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public LocalDateTime getEndDateTime() {
		// End of the last-added member, or of DUMMY when there are none.
		return getTail().getEndDateTime();
	}
	
	@Override
	public long getEndMillis() {
		return DateTimes.asMillis(getEndDateTime());
	}

	@Override
	public long getStartMillis() {
		return DateTimes.asMillis(getStartDateTime());
	}
	
	/**
	 * The bundle reports no job change of its own: job-change start and end dates collapse to the
	 * bundle's start and end, the infos are the zero info and the time-portion and per-resource
	 * maps are empty.
	 */
	@Override
	public LocalDateTime getJobChangeStartDateTime(Resource resource) {return prevJobChangeStartDateTime(resource);}
	
	@Override
	public LocalDateTime prevJobChangeStartDateTime(Resource resource) {
		return getStartDateTime();
	}
	
	@Override
	public LocalDateTime prevJobChangeEndDate(Resource resource) {
		return getStartDateTime();
	}
	
	@Override
	public LocalDateTime nextJobChangeStartDateTime(Resource resource) {
		return getEndDateTime();
	}
	
	@Override
	public LocalDateTime nextJobChangeEndDateTime(Resource resource) {
		return getEndDateTime();
	}
	
	@Override
	public LocalDateTime getJobChangeStartDateTime() {return prevJobChangeStartDateTime();}
	
	@Override
	public LocalDateTime prevJobChangeStartDateTime() {
		return getStartDateTime();
	}
	
	@Override
	public LocalDateTime nextJobChangeEndDateTime() {
		return getEndDateTime();
	}

	@Override
	public Map<String, LocalDateTime> getJobChangeStartDateByResource() {return getPreviousJobChangeStartDateByResource();}
	
	@Override
	public Map<String, LocalDateTime> getPreviousJobChangeStartDateByResource() {
		return Collections.emptyMap();
	}
	
	@Override
	public Map<String, LocalDateTime> getPostJobChangeEndDateByResource() {
		return Collections.emptyMap();
	}
	
	@Override
	public TimeInterval getJobChangeTime() {return TimeInterval.millis(0);}
	
	@Override
	public JobChangeInfo getJobChangeInfo() {return prevJobChangeInfo();}
	
	@Override
	public JobChangeInfo prevJobChangeInfo(Resource resource) {return JobChangeInfo.ZERO_JOB_CHANGE_INFO;}
	
	@Override
	public JobChangeInfo nextJobChangeInfo(Resource resource) {return JobChangeInfo.ZERO_JOB_CHANGE_INFO;}
	
	@Override
	public JobChangeInfo prevJobChangeInfo() {return JobChangeInfo.ZERO_JOB_CHANGE_INFO;}
	
	@Override
	public JobChangeInfo nextJobChangeInfo() {return JobChangeInfo.ZERO_JOB_CHANGE_INFO;}

	@Override
	public Map<String, Float> getJcTimePortion() {return prevJcTimePortion();}
	
	@Override
	public Map<String, Float> prevJcTimePortion() {return Collections.emptyMap();}
	
	@Override
	public Map<String, Float> nextJcTimePortion() {return Collections.emptyMap();}
	
	@Override
	public double getQuantity() {
		return super.getQuantity();
	}
	
	@Override
	public Route getRoute() {
		return route;
	}
	
	@Override
	public ResourceInterface getResourceInterface() {
		return Resource.DUMMY_RESOURCE;
	}
	
	/**
	 * Move, wait, queue and setup times are all zero for the bundle; the overloads below route to
	 * these zero-returning versions.
	 */
	@Override
	public TimeInterval getMoveTime(boolean considerActive, boolean considerInfinite) {
		return TimeInterval.millis(0);
	}
	
	@Override
	public TimeInterval getMoveTime() {
		return getMoveTime(true, true);
	}
	
	@Override
	public TimeInterval getMoveTime(boolean considerActive) {
		return getMoveTime(considerActive, true);
	}
	
	@Override
	public TimeInterval getMoveTime(Bor toBor) {
		return getMoveTime(toBor, true);
	}
	
	@Override
	public TimeInterval getMoveTime(Bor toBor, boolean considerInfinite) {
		return getMoveTime();
	}
	
	@Override
	public TimeInterval getWaitTime(boolean considerActive) {
		return TimeInterval.millis(0);
	}
	
	@Override
	public TimeInterval getWaitTime() {
		return getWaitTime(true);
	}

	@Override
	public TimeInterval getWaitTime(Bor toBor) {
		// Without a target BOR the wait is zero; with one, the work order is asked for the wait
		// from getBor(), which returns null here, to the target.
		if(toBor == null) {
			return getWaitTime();
		}else {
			return getWorkOrder().getWaitTime(getBor(), toBor);
		}
	}
	
	@Override
	public TimeInterval getQueueTime(boolean considerActive){
		return TimeInterval.millis(0);
	}
	
	@Override
	public TimeInterval getQueueTime(Bor fromBor) {
		return TimeInterval.millis(0);
	}
	
	@Override
	public TimeInterval getQueueTime() {
		return getQueueTime(true);
	}
	
	@Override
	public TimeInterval getSetupTime() {
		return getSetupTime(true);
	}
	
	@Override
	public TimeInterval getSetupTime(Bor fromBor) {
		return TimeInterval.millis(0);
	}
	
	@Override
	public TimeInterval getSetupTime(boolean considerActive) {
		return TimeInterval.millis(0);
	}
	
	@Override
	public LocalDateTime getAvailableDateTime() {
		return getAvailableDateTime((Bor)null);
	}
	
	@Override
	public LocalDateTime getAvailableDateTime(Bor toBor) {
		// Starts from the bundle's start and keeps the latest non-null member available date, so
		// the result is never earlier than the start.
		LocalDateTime tDate = getStartDateTime();
		for(Activity act : getActivityEntries()) {
			LocalDateTime availableDate = act.getAvailableDateTime(toBor);
			if(availableDate != null && availableDate.isAfter(tDate)) {
				tDate = availableDate;
			}
		}
		return tDate;	
	}

	@Override
	public LocalDateTime getAvailableDateTime(ItemConsumer consumer) {
		// For a consumer that belongs to a bundle, its accumulated consuming quantity in its own
		// bundle, for this bundle's inventory, is looked up on the profile and the start of the
		// first reported range is returned. DateTimes.MAX means the profile gives no range. Any
		// other consumer gets the general available date.
		if(consumer instanceof Activity && ((Activity)consumer).isBundledActivity()) {
			double consumingQty = ((Activity)consumer).getActivityBundle().getAccumulatedConsumingQty((Activity) consumer, getInventory());
			SortedSet<SupplyConsumeProfile.IndexedRange<LocalDateTime>> available = profile.getAvailable(consumingQty, true);
			
			if(available == null || available.isEmpty()) return DateTimes.MAX;
			
			SupplyConsumeProfile.IndexedRange<LocalDateTime> first = available.first();
			return first == null? DateTimes.MAX : first.getStart();
		}
		return getAvailableDateTime();
	}
	
	/**
	 * Converts the member's cumulative quantity into the amount it consumes of the inventory;
	 * non-members give 0.
	 */
	public double getAccumulatedConsumingQty(Activity activity, Inventory inventory) {
		Double accumulatedQty = activities.get(activity);
		if(accumulatedQty == null) return 0d;
		return activity.getConsumingQty(inventory, accumulatedQty);
	}
	
	@Override
	public Inventory getInventory() {
		// Main inventory of the route for this bundle's work order.
		return getRoute().getMainInventory(getWorkOrder());
	}
	
	@Override
	public Collection<Resource> getResources() {
		// A new one-element list holding the dummy resource on each call.
		return new ArrayList<Resource>() {
			private static final long serialVersionUID = 1L;
			{
				add(Resource.DUMMY_RESOURCE);	
			}
		};
	}
	
	@Override
	public List<String> getResourceCodeList() {
		return new ArrayList<String>() {
			private static final long serialVersionUID = 1L;
			{
				add(Resource.DUMMY_RESOURCE.getCode());	
			}
		};
	}
	
	@Override
	public List<Activity> getActiveActivities() {
		List<Activity> acts = new ArrayList<>();
		for(Activity act : getActivityEntries()) {
			if(act.isActive()) acts.add(act);
		}
		return acts;
	}
	
	/**
	 * Predecessors of all members concatenated in member order; a predecessor shared by two
	 * members appears twice.
	 */
	@Override
	public List<Activity> prevActivities() {
		List<Activity> acts = new ArrayList<>();
		for(Activity act : getActivityEntries()) {
			acts.addAll(act.prevActivities());
		}
		return acts;
	}
	
	@Override
	public List<Activity> prevPlannedActivities() {
		// Only active predecessors, gathered from each member's prevActivities.
		List<Activity> acts = new ArrayList<>();
		for(Activity act : getActivityEntries()) {
			for(Activity pAct : act.prevActivities()) {
				if(pAct.isActive()) acts.add(pAct);
			}
		}
		return acts;
	}
	
	@Override
	List<Activity> getPostDependentActivityFromStock(Stock stock) {
		List<Activity> acts = new ArrayList<>();
		for(Activity act : getActivityEntries()) {
			acts.addAll(act.getPostDependentActivityFromStock(stock));
		}
		return acts;
	}
	
	@Override
	public List<Activity> prevDependentActivities() {
		List<Activity> acts = new ArrayList<>();
		for(Activity act : getActivityEntries()) {
			acts.addAll(act.prevDependentActivities());
		}
		return acts;
	}
	
	@Override
	public List<Activity> nextDependentActivities() {
		List<Activity> acts = new ArrayList<>();
		for(Activity act : getActivityEntries()) {
			acts.addAll(act.nextDependentActivities());
		}
		return acts;
	}
	
	@Override
	public List<Activity> nextActivities() {
		List<Activity> acts = new ArrayList<>();
		for(Activity act : getActivityEntries()) {
			acts.addAll(act.nextActivities());
		}
		return acts;
	}
	
	@Override
	List<Route> nextRoutes() {
		List<Route> postRoutes = new ArrayList<>();
		for(Activity act : getActivityEntries()) {
			postRoutes.addAll(act.nextRoutes());
		}
		// Unmodifiable, unlike the other aggregated lists returned here.
		return Collections.unmodifiableList(postRoutes);
	}
	
	/** 번들활동에서는 아무 것도 하지 않는다. */
	@Override
	void initNextActivities() {}
	
	/** 번들활동에서는 아무 것도 하지 않는다. */
	@Override
	void initPrevActivities() {}
	
	@Override
	public boolean isResourceFixed() {
		return false;
	}
	
	@Override
	public boolean checkUsableResourceFixed(Route route) {
		return false;
	}
	
	@Override
	public void fixResource() {}
	
	@Override
	public void unfixResource() {}
	
	@Override
	public Resource getMainResource() {
		return getResourceInterface().getMainResource();
	}
	
	@Override
	public List<List<Resource>> getMovableResources(Resource resource){
		return Collections.emptyList();
	}
	
	/**
	 * Date changes aimed at the bundle are ignored; its dates follow the members.
	 */
	@Override
	public void changeStartDateTime(LocalDateTime startDateTime) {}
	
	@Override
	public void changeEndDateTime(LocalDateTime endDateTime) {}
	
	@Override
	public void changeActivityDate(LocalDateTime startDateTime, LocalDateTime endDateTime) {}
	
	@Override
	public boolean isActive() {
		// True when any member's isActive field is set; the field is read directly, not through
		// the method, and no members means false.
		boolean isActive = false;
		for(Activity act : getActivityEntries()) {
			isActive |= act.isActive;
		}
		return isActive;
	}
	
	@Override
	public boolean isShort() {
		boolean shorted = false;
		for(ItemProvider act : getActivityEntries()) {
			shorted |= act.isShort();
		}
		return shorted;
	}
	
	@Override
	public void changeRoute(Route route) {}
	
	/**
	 * Resource moves are not supported: null here, an empty list in the overload below.
	 */
	@Override
	public GanttChartMoveResult changeResourceConsiderOtherBorWithStartDate(Resource fromResource, Resource toResource, int targetCapacityLayer, LocalDateTime targetDateTime, int locationMode, boolean considerOverlap) {
		return null;
	}
	
	@Override
	public List<GanttChartMoveResult> changeResourceConsiderOtherBorWithStartDate(Resource fromResource, Resource toResource, LocalDateTime targetDateTime) {
		return Collections.emptyList();
	}
	
	@Override
	public double getChangeQty(Inventory inventory) {
		// Member change quantities summed with Numbers.addAll.
		double total = 0d;
		for(Activity act : getActivityEntries()) {
			total = Numbers.addAll(total, act.getChangeQty(inventory));
		}
		return total;
	}

	@Override
	public Map<ItemQtyChanger, Double> getQuantityChangeInformation(Inventory inventory) {
		// Member maps merged in member order; if two members share a key, the later member's value
		// wins.
		Map<ItemQtyChanger, Double> qtyMap = new HashMap<>();
		for(Activity act : getActivityEntries()) {
			qtyMap.putAll(act.getQuantityChangeInformation(inventory));
		}
		return qtyMap;
	}
	
	@Override
	protected void removeEntireConsumptions() {
		for(Activity act : getActivityEntries()) {
			act.removeEntireConsumptions();
		}
	}
	
	@Override
	public TimeSectionLists getTimeSections() {
		// A single-section list built from the inherited getTimeSection().
		return new TimeSectionLists(getTimeSection());
	}
	
	@Override
	public TimeInterval getProcessTime() {
		// Sum of member process times in milliseconds, even where members overlap in time.
		long time = 0;
		for(Activity act : getActivityEntries()) {
			time += act.getProcessTime().getMillis();
		}
		return TimeInterval.millis(time);
	}
	
	@Override
	public TimeInterval getActualProcessTime() {
		return getProcessTime();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Bor getBor() {
		return null;
	}
	
	@Override
	public void setActivityStartDateTime(LocalDateTime dateTime) {
		super.setActivityStartDateTime(dateTime);
	}
	
	@Override
	public void setActivityEndDateTime(LocalDateTime dateTime) {
		super.setActivityEndDateTime(dateTime);
	}
	
	/**
	 * {@inheritDoc}
	 * <b>This method is not supported. This method does nothing</b>
	 */
	@Override
	public void setProcessTime(TimeInterval ti) {}
	
	@Override
	public void setActivityProcessTime(TimeInterval ti) {
		super.setActivityProcessTime(ti);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void importActivity(Activity refAct) {}
	
	@Override
	public void setWorkOrder(WorkOrder wo) {
		super.setWorkOrder(wo);
	}
	
	/**
	 * {@inheritDoc}
	 * <b>This method is not supported. This method does nothing</b>
	 */
	@Override
	public void setStartDateTime(LocalDateTime dateTime) {}
	
	/**
	 * {@inheritDoc}
	 * <b>This method is not supported. This method does nothing</b>
	 */
	@Override
	public void setEndDateTime(LocalDateTime dateTime) {}
	
	@Override
	public List<Stock> getUsingStocks() {
		List<Stock> stocks = new ArrayList<>();
		for(Activity act : getActivityEntries()) {
			stocks.addAll(act.getUsingStocks());
		}
		return stocks;
	}
	
	@Override
	public void detach() {
		for(Activity act : getActivityEntries()) {
			if(act.isActive()) act.detach();
		}
	}
	
	@Override
	public boolean active() {
		// Activates each inactive member and returns false if any of those activations failed;
		// already active members count as success.
		boolean attach = true;
		for(Activity act : getActivityEntries()) {
			if(!act.isActive()) attach &= act.active();
		}
		return attach;
	}
	
	@Override
	public ResourceInterface changeResourceSet(ResourceInterface resourceInterface) {
		return null;
	}
	
	@Override
	public void setResourceInterface(ResourceInterface resourceInterface) {
		super.setResourceInterface(resourceInterface);
	}
	
	@Override
	public boolean hasExecutionActivity() {
		// True as soon as any member has an execution activity.
		for(Activity act : getActivityEntries()) {
			if(act.hasExecutionActivity()) return true;
		}
		return false;
	}
	
	@Override
	public LocalDateTime getPossibleWorkStartDateTime() {
		// Latest member provider date, raised to the plan start when it is earlier.
		LocalDateTime possibleDateTime = getItemProvidersAvailableDateTime(null);		
		LocalDateTime planStartDateTime = getModelManager().getPlanStartDateTime();
		
		if(possibleDateTime.isBefore(planStartDateTime)) {
			possibleDateTime = planStartDateTime;
		}
		
		return possibleDateTime;
	}
	
	@Override
	public LocalDateTime getItemProvidersAvailableDateTime(Bor toBor) {
		return super.getItemProvidersAvailableDateTime(toBor);
	}
	
	@Override
	public LocalDateTime getItemProvidersAvailableDateTime(Bor toBor, boolean checkAlive) {
		// Latest date among the members, which read the bundle's providers at their own share.
		LocalDateTime tDate = DateTimes.MIN;
		for(Activity act : getActivityEntries()) {
			LocalDateTime availableDate = act.getItemProvidersAvailableDateTime(toBor, checkAlive);
			if(availableDate.isAfter(tDate)) {
				tDate = availableDate;
			}
		}
		return tDate;
	}
	
	@Override
	public long getDelaysInMilliSeconds() {
		// Measures the gap between the possible start and the actual start in whichever order they
		// fall, counting only the parts that lie in the resource interface's non-stop sections.
		// With a possible start of 10:00 and a start of 08:00 the section is 08:00 to 10:00, and
		// only its non-stop portion is returned.
		LocalDateTime possibleDate = getPossibleWorkStartDateTime();
		LocalDateTime startDate = getStartDateTime();
		
		TimeSection gapTimeSection;
		if(possibleDate.isAfter(startDate)) {
			gapTimeSection = new TimeSection(startDate, possibleDate);
		}else {
			gapTimeSection = new TimeSection(possibleDate, startDate);
		}
		
		TimeSectionLists gaps = getResourceInterface().getNonStopTimeSections().getIntersectionSet(gapTimeSection);
		
		return gaps.getMillis();
	}
	
	@Override
	public LocalDateTime getWorkStartDateTime() {
		return getBeginDateTime();
	}
	
	@Override
	public LocalDateTime getWorkEndDateTime() {
		return getCompletionDateTime();
	}

	@Override
	public LocalDateTime getBeginDateTime() {
		// Earliest non-null member begin date; DateTimes.MAX when there are none.
		LocalDateTime tDate = DateTimes.MAX;
		for(ItemProvider act : getActivityEntries()) {
			LocalDateTime bDate = act.getBeginDateTime();
			if(bDate != null && bDate.isBefore(tDate)) {
				tDate = bDate;
			}
		}
		
		return tDate;	
	}
	
	@Override
	public LocalDateTime getBeginDateTime(Bor fromBor) {
		// fromBor is ignored, giving the same result as getBeginDateTime().
		LocalDateTime tDate = DateTimes.MAX;
		for(ItemProvider act : getActivityEntries()) {
			LocalDateTime bDate = act.getBeginDateTime();
			if(bDate != null && bDate.isBefore(tDate)) {
				tDate = bDate;
			}
		}
		return tDate;	
	}

	@Override
	public LocalDateTime getCompletionDateTime() {
		// Latest non-null member completion; DateTimes.MIN when there are none.
		LocalDateTime tDate = DateTimes.MIN;
		for(ItemProvider act : getActivityEntries()) {
			LocalDateTime bDate = act.getCompletionDateTime();
			if(bDate != null && bDate.isAfter(tDate)) {
				tDate = bDate;
			}
		}
		
		return tDate;
	}
 	
	@Override
	public LocalDateTime getCompletionDateTime(double qty) {
		// Each member is asked with the full qty and no BOR, not with a share of it; the latest
		// answer wins.
		LocalDateTime tDate = DateTimes.MIN;
		for(Activity act : getActivityEntries()) {
			LocalDateTime bDate = act.getCompletionDateTime(qty, null);
			if(bDate != null && bDate.isAfter(tDate)) {
				tDate = bDate;
			}
		}
		
		return tDate;
	}
	
	@Override
	public LocalDateTime getCompletionDateTime(double qty, Bor toBor) {
		LocalDateTime tDate = DateTimes.MIN;
		for(Activity act : getActivityEntries()) {
			LocalDateTime bDate = act.getCompletionDateTime(qty, toBor);
			if(bDate != null && bDate.isAfter(tDate)) {
				tDate = bDate;
			}
		}
		
		return tDate;
	}
	
	@Override
	public LocalDateTime getChangeDateTime(Inventory inventory) {
		// For the route's main inventory, compared by identity, the change happens at completion;
		// for any other inventory it happens at the consuming date, which is the bundle's start.
		if(inventory == getRoute().getMainInventory()) return getCompletionDateTime();
		
		return getConsumingDateTime();
	}
	
	@Override
	public LocalDateTime getConsumingDateTime() {
		return getStartDateTime();
	}
	
	public SortedSet<LocalDateTime> getConsumingDates(){
		// Distinct member consuming dates in ascending order; members sharing a date collapse into
		// one entry.
		SortedSet<LocalDateTime> dates = new TreeSet<>();
		for(Activity act : getActivityEntries()) {
			dates.add(act.getConsumingDateTime());
		}
		return dates;
	}
	
	@Override
	public LocalDateTime getStartQueueDateTime() {
		return getBeginDateTime();
	}
	
	@Override
	public ActivityComposition getComposingActivity() {
		return null;
	}
	
	@Override
	public void setComposingActivity(ActivityComposition composingActivity) {}
	
	@Override
	public boolean isComposedActivity() {
		return false;
	}
	
	@Override
	boolean isBatchActivity() {
		return false;
	}
	
	@Override
	public void setComposedActivity(boolean isComposedActivity) {}
	
	@Override
	public List<Object[]> getSplitActivityInfo(Set<TimeSection> splitActiveTimeSections) {
		// Split info from every member concatenated in member order; the other overloads below
		// follow the same pattern.
		List<Object[]> split = new ArrayList<>();
		for(Activity act : getActivityEntries()) {
			split.addAll(act.getSplitActivityInfo(splitActiveTimeSections));
		}
		return split;
	}

	@Override
	public List<Object[]> getSplitActivityInfo(Set<TimeSection> splitActiveTimeSections, boolean onlyIncluded) {
		List<Object[]> split = new ArrayList<>();
		for(Activity act : getActivityEntries()) {
			split.addAll(act.getSplitActivityInfo(splitActiveTimeSections, onlyIncluded));
		}
		return split;
	}
	@Override
	public List<Object[]> getSplitActivityInfo(LocalDateTime standardDateTime, long splitMilliSeconds){
		List<Object[]> split = new ArrayList<>();
		for(Activity act : getActivityEntries()) {
			split.addAll(act.getSplitActivityInfo(standardDateTime, splitMilliSeconds));
		}
		return split;
	}
	
	@Override
	public List<Object[]> getSplitActivityInfo(){
		List<Object[]> split = new ArrayList<>();
		for(Activity act : getActivityEntries()) {
			split.addAll(act.getSplitActivityInfo());
		}
		return split;
	}

	@Override
	TreeSet<TimeSection> getSplitActiveTimeSections(Resource resource, LocalDateTime standardDateTime, long splitMilliSeconds){
		// Merged into a TreeSet, so sections equal under TimeSection ordering are kept once.
		TreeSet<TimeSection> split = new TreeSet<>();
		for(Activity act : getActivityEntries()) {
			split.addAll(act.getSplitActiveTimeSections(resource, standardDateTime, splitMilliSeconds));
		}
		return split;
	}
	
	@Override
	public TreeSet<TimeSection> getSplitActiveTimeSections(SortedSet<LocalDateTime> dateTimes){
		TreeSet<TimeSection> split = new TreeSet<>();
		for(Activity act : getActivityEntries()) {
			split.addAll(act.getSplitActiveTimeSections(dateTimes));
		}
		return split;
	}
	
	@Override
	public List<Object[]> getSplitActivityInOutInfo(List<Object[]> splitActInfos){
		List<Object[]> split = new ArrayList<>();
		for(Activity act : getActivityEntries()) {
			split.addAll(act.getSplitActivityInOutInfo(splitActInfos));
		}
		return split;
	}
	
	@Override
	public double getQuantity(TimeSectionLists timeSections) {
		// Sum of member quantities within the given sections.
		double total = 0d;
		for(Activity act : getActivityEntries()) {
			total = Numbers.add(total, act.getQuantity(timeSections));
		}
		return total;
	}
	
	@Override
	public Map<Stock, Number> getUsingStockQtyMap(){
		// Later members overwrite earlier entries for the same stock.
		Map<Stock, Number> stocks = new HashMap<>();
		for(Activity act : getActivityEntries()) {
			stocks.putAll(act.getUsingStockQtyMap());
		}
		return stocks;
	}
	
	@Override public void fixRoute() {}
	
	@Override public void unfixRoute() {}
	
	@Override public boolean isRouteFixed() {
		return false;
	}
	
	@Override
	public List<MultiStockProvider> getActiveMultiStockProviders() {
		return Collections.emptyList();
	}
	
	@Override
	public TimeSectionLists getValidTimeSections() {
		return new TimeSectionLists();
	}
	
	@Override
	public void setValidTimeSections(TimeSectionLists validTimeSections) {}
	
	@Override
	public void setActivityDateTime(LocalDateTime startDateTime, LocalDateTime endDateTime) {}
	
	@Override
	public void initTimeSectionInformerHolders() {}
	
	@Override
	public Collection<TimeSectionInformerHolder> getTimeSectionInformerHolders() {
		return Collections.emptyList();
	}
	
	@Override
	public PlanPolicy getPlanPolicy() {
		return super.getPlanPolicy();
	}
	
	@Override
	public void setPlanPolicy(PlanPolicy planPolicy) {
		super.setPlanPolicy(planPolicy);
	}
	
	@Override
	public Set<TimeSectionInformerExtension> getTimeSectionInformerExtension(String key, TimeSectionInformer.TimeSectionInformerStep step) {
		return Collections.emptySet();
	}
	
	@Override
	public void setTimeSectionDetail(SortedMap<TimeSection, Long> timeSectionDetails) {}
	
	@Override
	public SortedMap<TimeSection, Long> getTimeSectionDetail() {
		return new TreeMap<>();
	}
	
	@Override
	public SortedMap<TimeSection, Double> getActivityDetails() {
		return new TreeMap<>();
	}
	
	/**
	 * Parameters and cache properties are not kept on a bundle: reads give null or empty and
	 * writes are ignored.
	 */
	@Override
	public Object getParameter(String parameterKey) {
		return null;
	}
	
	@Override
	public void addCachedProperty(String key, Object value) {}
	
	@Override
	public void removeCacheProperty(String key) {}
	
	@Override
	public Object getCacheProperty(String key) {
		return null;
	}
	
	@Override
	public void clearCacheProperty() {}
	
	@Override
	public Collection<String> getCachePropertyKeys() {
		return Collections.emptyList();
	}
	
	@Override
	public Collection<Map.Entry<String, Object>> getCacheProperties() {
		return Collections.emptyList();
	}
	
	@Override
	public boolean contains(LocalDateTime dateTime) {
		// True if any member contains the date; gaps between members do not count.
		for(Activity act : getActivityEntries()) {
			if(act.contains(dateTime)) return true;
		}
		return false;
	}
	
	/**
	 * Section arithmetic such as intersection and minus returns null for a bundle.
	 */
	@Override
	public TimeSection getIntersection(TimeSection target) {
		return null;
	}
	
	@Override
	public TimeInterval getInterval() {
		return getProcessTime();
	}
	
	@Override
	public boolean include(TimeSection target) {
		for(Activity act : getActivityEntries()) {
			if(act.include(target)) return true;
		}
		return false;
	}
	
	@Override
	public boolean isEndInclusive() {
		return true;
	}
	
	@Override
	public boolean isNullTimeSection() {
		// True if any single member is a null time section.
		for(Activity act : getActivityEntries()) {
			if(act.isNullTimeSection()) return true;
		}
		return false;
	}
	
	@Override
	public boolean isStartInclusive() {
		return true;
	}
	
	@Override
	public TimeInterval getDeterminedActivityProcessTime() {
		// Sum of member determined process times in milliseconds.
		long time = 0;
		for(Activity act : getActivityEntries()) {
			time += act.getDeterminedActivityProcessTime().getMillis();
		}
		return TimeInterval.millis(time);
	}
	
	@Override
	public void transferStartDate(LocalDateTime targetStartDateTime, int locationMode) {}
	
	@Override
	public TimeSection getCalculatedEndDateBaseStartDate(LocalDateTime targetStartDateTime, int locationMode) {
		return null;
	}
	
	@Override
	public void transferEndDate(LocalDateTime targetEndDateTime, int locationMode) {}
	
	@Override
	public TimeSection getCalculatedStartDateBaseEndDateDate(LocalDateTime targetEndDateTime, int locationMode) {
		return null;
	}
	
	/**
	 * Required and producing item attributes are not kept on a bundle; queries give empty or null
	 * and the changes below do nothing.
	 */
	@Override
	public Set<String> getRequiredItemCodes() {
		return Collections.emptySet();
	}
	
	@Override
	public boolean isExistRequiredItemAttribute(String itemCode) {
		return false;
	}
	
	@Override
	public List<ItemAttributeEntry> getRequiredItemAttributes(String itemCode) {
		return Collections.emptyList();
	}
	
	@Override
	public ItemAttributeEntry getRequiredItemAttribute(String itemCode, String attributeId) {
		return null;
	}
	
	@Override
	public void addRequiredItemAttributes(String itemCode, List<ItemAttributeEntry> valueList) {}
	
	@Override
	public void addRequiredItemAttribute(String itemCode, ItemAttributeEntry value) {}
	
	@Override
	public void addAllRequiredItemAttributes(List<ItemAttributeEntry> itemAttributeList) {}
	
	@Override
	public void clearAllRequiredItemAttribute() {}
	
	@Override
	public void clearRequiredItemAttributes(String itemCode) {}
	
	@Override
	public void removeRequiredItemAttributes(String itemCode) {}
	
	@Override
	public void removeRequiredItemAttribute(String itemCode, String key) {}
	
	@Override
	public Set<String> getProducingItemCodes() {
		return Collections.emptySet();
	}
	
	@Override
	public boolean isExistProducingItemAttribute(String itemCode) {
		return false;
	}
	
	@Override
	public List<ItemAttributeEntry> getProducingItemAttributes(String itemCode) {
		return Collections.emptyList();
	}
	
	@Override
	public ItemAttributeEntry getProducingItemAttribute(String itemCode, String itemAttributeId) {
		return null;
	}
	
	@Override
	public void addProducingItemAttributes(String itemCode, List<ItemAttributeEntry> valueList) {}
	
	@Override
	public void addProducingItemAttribute(String itemCode, ItemAttributeEntry value) {}
	
	@Override
	public void addAllProducingItemAttributes(List<ItemAttributeEntry> valueList) {}
	
	@Override
	public void removeProducingItemAttributes(String itemCode) {}
	
	@Override
	public void removeProducingItemAttribute(String itemCode, String key) {}
	
	@Override
	public void clearAllProducingItemAttribute() {}
	
	@Override
	public void clearProducingItemAttributes(String itemCode) {}
	
	@Override
	public void arrangeRequiredItemAttribute(List<ItemAttributeEntry> consumerNeedProperty) {}
	
	@Override
	public boolean isFixRoutePossibleStartTime() {
		return false;
	}
	
	@Override
	public boolean isFixRoutePossibleStartTime(Route route) {
		return false;
	}
	
	@Override
	public void fixRoutePossibleStartTime() {}
	
	@Override
	public void unfixRoutePossibleStartTime() {}
	
	@Override
	public Map<ToolResource, Number> getToolResourceUsage() {
		// Member usages merged; a tool used by several members keeps the last member's value.
		Map<ToolResource, Number> usage = new HashMap<>();
		for(Activity act : getActivityEntries()) {
			usage.putAll(act.getToolResourceUsage());
		}
		return usage;
	}
	
	@Override
	public void makeStocksInProcess(WorkOrder.InProcessStockCreator inProcessStockCreator) {
		// Each member makes its own in-process stocks.
		for(ItemProvider act : getActivityEntries()) {
			act.makeStocksInProcess(inProcessStockCreator);
		}
	}
	
	@Override
	public double getRequiredQuantity() {
		return super.getRequiredQuantity();
	}
	
	@Override
	public void addConsumption(ItemUsingTrace itemUsingTrace, double qty, boolean isStatic) {
		// The consumption is recorded on the bundle first; the member split below runs only when
		// the actual consumer for this inventory is not itself a bundle.
		super.addConsumption(itemUsingTrace, qty, isStatic);
		ItemUsingTrace trace = ItemUsingTrace.create(itemUsingTrace, this);
		ItemConsumer actualConsumer = itemUsingTrace.getActualConsumer(getInventory());
		
		if(!(actualConsumer instanceof ActivityBundle)) {
			double newQty = qty;
			// When the actual consumer is an activity, its own consuming quantity replaces qty.
			if(actualConsumer instanceof Activity) newQty = actualConsumer.getConsumingQty(getInventory());
			
			// Members fill in insertion order, each up to its own quantity, using a trace derived
			// from the incoming one and this bundle. With members of 10, 5 and 20 and 12 to place,
			// the first takes 10 leaving 2, the second has 5, at least 2, so it takes 2 and the
			// method returns. Quantity left after the last member is not passed on.
			for(Activity act : getActivityEntries()) {
				double quantity = act.getQuantity();
				if(quantity >= newQty) {
					act.addConsumption(trace, newQty, true);
					return;
				}
				act.addConsumption(trace, quantity, true);
				newQty = Numbers.subtract(newQty, quantity);
			}
		}
	}
	
	@Override
	public Collection<ItemUsingTrace.ItemUsingLog> getItemUsingTraceLogs(){
		// A HashSet, so logs shared by members are kept once and their order is not defined.
		Collection<ItemUsingTrace.ItemUsingLog> logs = new HashSet<>();
		for(Activity act : getActivityEntries()) {
			logs.addAll(act.getItemUsingTraceLogs());
		}
		return logs;
	}
	
	@Override
	public boolean hasMultipleConsumes() {
		// True as soon as one member has more than one log; members without logs are skipped.
		for(Activity act : getActivityEntries()) {
			Collection<ItemUsingTrace.ItemUsingLog> logs = act.getItemUsingTraceLogs();
			
			if(logs == null || logs.isEmpty()) continue; 
			
			if(logs.size()>1) return true;
			logs.iterator().next();
		}
		
		return false;
	}
	
	@Override
	public Collection<ItemUsingTrace> getItemUsingTrace(){
		Collection<ItemUsingTrace> trace = new ArrayList<>();
		
		// One trace per distinct log, in the set's iteration order.
		for(ItemUsingTrace.ItemUsingLog itemUsingLog : getItemUsingTraceLogs()) {
			trace.add(itemUsingLog.getItemUsingTrace());
		}
		
		return trace;
	}
	
	@Override
	public boolean isDescendantOf(ItemProvider targetActivity) {
		return super.isDescendantOf(targetActivity);
	}
	
	@Override
	public boolean isOutOfConsideration() {
		return false;
	}
	
	@Override
	public void setOutOfConsideration(boolean isOutOfConsideration) {}
	
	@Override
	List<ResourceInterface> getLimitedResources(){
		return Collections.emptyList();
	}
	
	@Override
	public void setLimitedResourceInterface(List<ResourceInterface> limitedResourceInterface) {}
	
	@Override
	public Map<Inventory, Double> getStockQuantityPerItem(){
		Map<Inventory, Double> usage = new HashMap<>();
		for(Activity act : getActivityEntries()) {
			usage.putAll(act.getStockQuantityPerItem());
		}
		return usage;
	}
	
	@Override
	public Map<Inventory, Double> getStockQuantityPerItemExcludeExpiredMaterials(){
		Map<Inventory, Double> usage = new HashMap<>();
		for(Activity act : getActivityEntries()) {
			usage.putAll(act.getStockQuantityPerItemExcludeExpiredMaterials());
		}
		return usage;
	}
	
	@Override
	public boolean isRouteChangedActivity() {
		return false;
	}
	
	@Override
	public void setRouteChangedActivity(boolean isRouteChangedActivity) {}
	
	@Override
	public LocalDateTime getLpstDateTime() {
		return super.getLpstDateTime();
	}
	
	@Override
	public void setLpstDateTime(LocalDateTime lpst) {
		super.setLpstDateTime(lpst);
	}
	
	@Override
	public LocalDateTime getLpetDateTime() {
		return super.getLpetDateTime();
	}
	
	@Override
	public void setLpetDateTime(LocalDateTime lpetDateTime) {
		super.setLpetDateTime(lpetDateTime);
	}
	
	@Override
	double getBatchSize() {
		return 0d;
	}
	
	@Override
	public long getDelayTime() {
		return super.getDelayTime();
	}
	
	@Override
	public long getDelayTimeIncludeProcessTime() {
		return super.getDelayTimeIncludeProcessTime();
	}
	
	@Override
	public LocalDateTime getPrevActivitiesAvailableDateTime() {
		return super.getPrevActivitiesAvailableDateTime();
	}
	
	@Override
	Map<TimeSection, Double> getPartialQuantities() {
		return Collections.emptyMap();
	}
	
	@Override
	boolean isConsiderLotSize() {
		return false;
	}
	
	/**
	 * Lot sizes are reported as -1 and not considered for a bundle.
	 */
	@Override
	double getMinLotSize() {
		return -1d;
	}
	
	@Override
	double getMaxLotSize() {
		return -1d;
	}
	
	@Override
	public String getResourceSetCode() {
		return "";
	}
	
	@Override
	public double getWorkingQuantity() {
		// Sum of member working quantities.
		double total = 0d;
		for(Activity act : getActivityEntries()) {
			total = Numbers.add(total, act.getWorkingQuantity());
		}
		return total;
	}

	@Override
	public boolean isAllFixed() {
		return false;
	}

	@Override
	public int getCapacityMultipleLayer(Resource resource) {
		return 0;
	}

	@Override
	public void setCapacityMultipleLayer(Resource resource, int capacityLevelLayer) {}
	
	@Override
	public void removeCapacityMultipleLayer(Resource resource) {}
	
	@Override
	public boolean checkOnVirtualCapacityMultiple() {
		return false;
	}
	
	@Override
	public boolean isAlive() {
		// A bundle is alive exactly when some member is active.
		return isActive();
	}
	
	@Override
	public List<Activity> prevActivities(boolean isAscending) {
		return super.prevActivities(isAscending);
	}
	
	@Override
	public void redefineActivityTimeSection(PlanPolicy planPolicy) {
		// Each member redefines its own sections; the bundle keeps none, as getValidTimeSections
		// and getTimeSectionInformerHolders return empty.
		for(Activity act : getActivityEntries()) {
			act.redefineActivityTimeSection(planPolicy);			
		}
	}
	
	@Override
	public void redefineActivityTimeSection(PlanPolicy planPolicy, TimeSectionLists timeSections) {
		for(Activity act : getActivityEntries()) {
			act.redefineActivityTimeSection(planPolicy, timeSections);			
		}
	}
	
	@Override
	public void redefineActivityTimeSection(PlanPolicy planPolicy, LocalDateTime fenceDateTime) {
		for(Activity act : getActivityEntries()) {
			act.redefineActivityTimeSection(planPolicy, fenceDateTime);			
		}
	}
	
	@Override
	public List<? extends ItemProvider> getSourceItemProviders(){
		return super.getSourceItemProviders();
	}
	
	@Override
	public List<? extends ItemProvider> getTargetItemProviders(){
		return Collections.emptyList();
	}
	
	@Override
	public boolean decideAlivenessOf(ItemUsingTraceEntry itemUsingTraceEntryInterface) {
		// Members always count as alive for this bundle; anything else falls back to the inherited
		// decision.
		if(itemUsingTraceEntryInterface instanceof Activity) {
			if(activities.containsKey((Activity)itemUsingTraceEntryInterface)) return true;
		}
		return super.decideAlivenessOf(itemUsingTraceEntryInterface);
	}
	
	@Override
	public void revertArrangement() {
		super.revertArrangement();
	}
	
	@Override
	public Set<Route.TimeWindowInformation> getForwardTimeWindowInformationSet(){
		return Collections.emptySet();
	}
	
	@Override
	public Set<Route.TimeWindowInformation> getBackwardTimeWindowInformationSet(){
		return Collections.emptySet();
	}
	
	@Override
	public LocalDateTime getExpectingCompletionDateTime() {		
		// Latest non-null expected member completion; DateTimes.MIN when there are none.
		LocalDateTime tDate = DateTimes.MIN;
		for(ItemProvider act : getActivityEntries()) {
			LocalDateTime date = act.getExpectingCompletionDateTime();
			if(date != null && date.isAfter(tDate)) {
				tDate = date;
			}
		}
		
		return tDate;
	}
	
	@Override
	public ItemSupplyAbstract<?> getItemSupply(Inventory inventory){
		return super.getItemSupply(inventory);
	}
	
	@Override
	public void	removeItemSupply(Inventory inventory) {
		super.removeItemSupply(inventory);
	}
	
	/**
	 * Ignored; getTimeLength always sums the members.
	 */
	@Override
	public void setTimeLength(long milliseconds) {}
	
	@Override
	public long	getTimeLength() {
		long total = 0;
		for(Activity act : getActivityEntries()) {
			total += act.getTimeLength();
		}
		return total;
	}
	
	@Override
	public int getScheduleOrder() {
		return -1;
	}
	
	@Override
	public void	setScheduleOrder(int	scheduleOrder) {}
	
	@Override
	public void	setPlanMethod(String	 planMethod) {}
	
	@Override
	public void	setHasMaterialShortage(boolean	 b) {}
	
	@Override
	public boolean	hasMaterialShortage() {
		return false;
	}
	
	@Override
	public LocalDateTime	getPossibleStartDateTime() {
		return null;
	}
	
	@Override
	public void	setPossibleStartDateTime(LocalDateTime	 possibleStartDateTime) {}
	
	/**
	 * Simulating the bundle itself returns null.
	 */
	@Override
	public LocalDateTime simulate(Bor bor, SelectData choiceData, Map<String, Object> params) {
		return null;
	}
	
	@Override
	public ActivityInformationStorage getInformationStorage() {
		return super.getInformationStorage();
	}
	
	@Override
	public void	setEBPTargetIndex(int	 index) {
		// The index is set on the bundle and then copied to every member.
		super.setEBPTargetIndex(index);
		
		for(Activity each : getActivityEntries()) {
			each.setEBPTargetIndex(index);
		}
	}
	
	@Override
	public boolean	isEventBasedTarget() {
		return super.isEventBasedTarget();
	}
	
	@Override
	public int getEventBasedTargetIndex() {
		return super.getEventBasedTargetIndex();
	}
	
	@Override
	public void setActivityBridge(ActivityBridge bridge) {
		super.setActivityBridge(bridge);
	}
	
	@Override
	public ActivityBridge getActivityBridge() {
		return super.getActivityBridge();
	}
	
	@Override
	public void statusInformationChanged(SimulationStatusChangeListener.ChangeType type, Object info) {
		super.statusInformationChanged(type, info);
	}
	
	@Override
	public void	addSimulationStatusChangeListener(SimulationStatusChangeListener simulationStatusChangeListener, Object... parameters) {
		super.addSimulationStatusChangeListener(simulationStatusChangeListener, parameters);
	}
	
	@Override
	public void addSimulationStatusChangeListeners(Collection<SimulationStatusChangeListener> simulationStatusChangeListener) {
		super.addSimulationStatusChangeListeners(simulationStatusChangeListener);
	}
	
	@Override
	public void	removeSimulationStatusChangeListener(SimulationStatusChangeListener simulationStatusChangeListener) {
		// Acts only when the event-based utils consider this bundle alive; otherwise the call is
		// dropped.
		if(EventBasedModelUtils.isAlive(this)) super.removeSimulationStatusChangeListener(simulationStatusChangeListener);
	}
	
	@Override
	public void	removeSimulationInformation() {
		if(EventBasedModelUtils.isAlive(this)) super.removeSimulationInformation();
	}
	
	@Override
	public boolean	isOnMoving() {
		return false;
	}
	
	@Override
	public MoveType	getMovingType() {
		return null;
	}
	
	@Override
	public void	setOnMoving(MoveType type, Map<Resource, Integer> capacityLevels){}
	
	@Override
	public Integer	getCapacityMultipleLevelOnMoving(Resource resource) {
		return -1;
	}
	
	@Override
	public void	endMoving(){}
	
	@Override
	public int compareTo(Activity other) {
		// Builds a closed section from the head's start and the tail's end millis and compares it
		// with the other activity's inherited time section.
		TimeSection timeSection = new TimeSection(this.getStartMillis(), true, this.getEndMillis(), true);
		return timeSection.compareTo(other.getTimeSection());
	}
	
	@Override
	public TimeSection intersect(TimeSection target) {
		return null;
	}
	
	@Override
	public boolean include(long time) {
		for(Activity act : getActivityEntries()) {
			if(act.include(time)) return true;
		}
		return false;
	}
	
	@Override
	public long	getLength() {
		long total = 0;
		
		// Sum of member lengths.
		for(Activity act : getActivityEntries()) {
			total+= act.getLength();
		}
		return total;
	}
	
	@Override
	public List<TimeSection> 	minus(TimeSection target){
		return null;
	}
	
	@Override
	public List<TimeSection> 	minus(List<TimeSection> targets){
		return null;
	}
	
	/**
	 * Links each member to the supplies of every source provider. Nothing is linked unless every
	 * member is active; members are sorted with the general activity comparator, and each
	 * provider's supplies are sorted by supply date before being split over them.
	 */
	public void arrangeActivitiesItemProviders() {
		/**
		 * 1. 이 Activity 번들활동에 포함되는 절차활동들을 리스트에 추가한다.
		 * 2. source item provider 들을 모두 그들의 공급 시간을 기준으로 정렬한다.
		 * 3. 모든 절차활동들을 정렬한다.
		 * 4. 1번의 리스트와 2번의 공급자 리스트를 서로 연결한다.
		 */
		
		List<Activity> targets = new ArrayList<>(activities.keySet());
		for (Activity activity : targets) {
			// Returns from the whole method, not just the loop, at the first inactive member.
			if(!activity.isActive()) return;
		}
		
		/* STEP 3 */
		targets.sort(Activity.GeneralActivityComparator.getComparator());
		
		/* STEP 4*/
		List<? extends ItemProvider> itemProviders = getSourceItemProviders();
		for(ItemProvider eachItemProvider : itemProviders) { 
			// Each provider's supplies are matched against the same sorted member list from its
			// start, so every member draws its need of each source inventory separately.
			List<ItemSupplyByActivity> sources = sortActiveItemSupplies(eachItemProvider);
			connectItemProviders(eachItemProvider.getInventory(), sources, targets);
		}
	}
	
	/* 활동 하나가 공급하는 품목 공급 정보 */
	private static class ItemSupplyByActivity {
		/**
		 * The supplying activity; null for the stock subclass, which overrides every method that
		 * reads it.
		 */
		private final Activity act;
		
		private ItemSupplyByActivity(Activity act) {
			this.act = act;
		}
		
		/**
		 * An activity supply is dated at the activity's completion.
		 */
		LocalDateTime getSupplyDate() {
			return this.act.getCompletionDateTime();
		}

		void addConsumption(ItemUsingTrace trace, double qty) {
			act.addConsumption(trace, qty, false);
		}

		/**
		 * A bundle as supplier offers nothing, so connectItemProviders records zero against it and
		 * moves on to the next source.
		 */
		public double getAvailableQty() {
			if (!(act instanceof ActivityBundle)) {
				return act.getAvailableQty();
			}
			else return 0D;
		}

		/**
		 * Added to the target's multi-provider as a source of its items.
		 */
		public ItemProvider getItemProvider() {
			return this.act;
		}
		
		@Override public String toString() {
			return this.act.getCode();
		}
	}
	
	/**
	 * One stock entry of a multi-stock provider, treated as a supply dated at the stock's date
	 * with the quantity recorded in the provider's map.
	 */
	private static class ItemSupplyByStock extends ItemSupplyByActivity {
		private final Stock stock;
		private final MultiStockProvider ms;
		private final Number qty;
		
		private ItemSupplyByStock(Stock stock, Number qty, MultiStockProvider ms) {
			// The activity slot stays empty for stocks.
			super(null);
			this.stock = stock;
			this.ms = ms;
			this.qty = qty;
		}

		@Override LocalDateTime getSupplyDate() {
			return this.stock.getDateTime();
		}

		@Override void addConsumption(ItemUsingTrace trace, double qty) {
			// Consumption is booked on the multi-stock provider for this particular stock.
			this.ms.addConsumption(trace, this.stock, qty);
		}

		/**
		 * Quantity taken from the provider's stock map when the supply list was built, not read
		 * again.
		 */
		@Override public double getAvailableQty() {
			return this.qty.doubleValue();
		}

		@Override
		public ItemProvider getItemProvider() {
			return this.ms;
		}
		
		@Override public String toString() {
			return this.stock.getCode();
		}
	}
	
	@Override
	public boolean isActivityBundle() {
		return true;
	}
	
	@Override
	public SupplyConsumeProfile.ProfileByDateDouble makeItemSupplyProfile(SupplyConsumeProfile.ProfileByDateDouble other, ItemConsumer consumer) {
		// Applies the bundle's profile onto the given one and returns that same object, so the
		// caller's profile is changed in place; consumer is not used.
		other.apply(profile);
		return other;
	}
	
	/**
	 * Greedy match of date-sorted supplies to sorted members. Example with supplies A 8 and B 10
	 * and members T1 needing 5 and T2 needing 6: A gives 5 to T1, which is linked, leaving 3; A
	 * gives its 3 to T2 and is dropped; B gives T2 the remaining 3, T2 is linked, and the loop
	 * ends with no member left and 7 of B unused.
	 */
	private void connectItemProviders(Inventory sourceItem, List<ItemSupplyByActivity> sources, List<Activity> targets) {
		LinkedList<ItemSupplyByActivity> sourcesQueue = new LinkedList<>(sources);
		LinkedList<Activity> targetQueue = new LinkedList<>(targets);
		
		ItemSupplyByActivity source = null;
		double supplyQty = 0D;

		Activity target = null;

		double neededQty = 0D;
		// Gathers every source a target draws from; reset each time a new target is taken.
		MultiItemProvider multiItemProvider = null;

/* The loop below walks the source queue and the target queue side by side. */
		while (true) {
			if(source == null) {

/* If "source" is null, #poll() retrieves and removes the head of the queue, or returns null 
 * if the queue is empty. The sources are sorted by supply date, so this moves the source 
 * pointer forward. */
				source = sourcesQueue.poll();
				supplyQty = 0D;
				if(source != null) supplyQty = source.getAvailableQty();
			}
			
			if(target == null) {

/* If "target" is null, as with "source" above, move pointers forward. */
				target = targetQueue.poll();
				multiItemProvider = null;
				neededQty = 0D;

				if(target != null) {
/* Collects every source that supplies the current target. */
					multiItemProvider = new MultiItemProvider(target);

					// The target's need is its consuming quantity of the source inventory.
					neededQty = target.getConsumingQty(sourceItem);
				}
			}
			
/* Stop once either the sources or the targets are used up. */
			if(source == null || target == null) break;
			
			// The source is recorded for the target on every pass, including partial ones.
			multiItemProvider.addItemProvider(source.getItemProvider());

			if(neededQty > supplyQty) {
/* If additional allocation is required even if source is completely allocated. Then, allocate 
 * the entire available quantity of the found source to the currently found target. */
				source.addConsumption(target.getTraceAddress(), supplyQty);

				// The remaining need carries over to the next source.
				neededQty = Numbers.subtract(neededQty, supplyQty);
			    source = null;
				supplyQty = 0D;
			}else {
/* If there is enough supply for a target. */
				source.addConsumption(target.getTraceAddress(), neededQty);
				// Linking happens only once a target's need is fully covered; a target still short
				// when sources run out keeps its partial consumptions but is never linked.
				addItemProvider(multiItemProvider, target);

/* Move to the next target. If the source is used up exactly, move to the next source as well. */
				supplyQty = Numbers.subtract(supplyQty, neededQty);

				target = null;
				neededQty = 0D;
				
				// neededQty was just zeroed, so this is true only when the source was used up
				// exactly.
				if(neededQty == supplyQty) {
					source = null;
					supplyQty = 0D;
				}
			}
		}
	}
	
	/**
	 * Hands the target whatever the collected provider's getItemProvider() returns.
	 */
	private void addItemProvider(ItemProvider multiItemProvider, Activity target) {
		target.addItemProvider(multiItemProvider.getItemProvider());
	}

	/**
	 * Collects the provider's active producing activities and every stock entry of its active
	 * multi-stock providers, then orders them by supply date and, on equal dates, by code string.
	 * A stock dated 09:00 follows an activity completing at 08:00; two supplies at 08:00 are
	 * ordered by code.
	 */
	private List<ItemSupplyByActivity> sortActiveItemSupplies(ItemProvider eachItemProvider) {
		List<ItemSupplyByActivity> allItemSupply = new ArrayList<>();

		for (Activity activity : eachItemProvider.getActiveActivities()) {
			allItemSupply.add(new ItemSupplyByActivity(activity));
		}

		for (MultiStockProvider ms : eachItemProvider.getActiveMultiStockProviders()) {
			Map<Stock, Number> stockQtyInfos = ms.getStockQtyMap();

			for (Stock stock : stockQtyInfos.keySet()) {
				allItemSupply.add(new ItemSupplyByStock(stock, stockQtyInfos.get(stock), ms));
			}
		}
		
		/* 소비자에게 전달되는 순서 정렬 */
		allItemSupply.sort(new Comparator<ItemSupplyByActivity>() {
			
			@Override
			public int compare(ItemSupplyByActivity ip1, ItemSupplyByActivity ip2) {
				if(ip1 == null && ip2 == null) return 0;
				// Null entries sort last; none are added above, so this only guards the
				// comparator.
				if(ip1 == null) return 1;
				if(ip2 == null) return -1;
				
				return compareSupply(ip1, ip2);
			}
			
			/**
			 * 공급일시 -> 코드
			 */
			private int compareSupply(ItemSupplyByActivity ip1, ItemSupplyByActivity ip2) {
				long activity1StartTime = DateTimes.asMillis(ip1.getSupplyDate());
				long activity2StartTime = DateTimes.asMillis(ip2.getSupplyDate());
				
				if(activity1StartTime != activity2StartTime){
					// Earlier supply date first; equal millis fall through to the code comparison.
					return activity1StartTime > activity2StartTime ? 1: -1;
				}
				
				return ip1.toString().compareTo(ip2.toString());
			}
		});
		
		return allItemSupply;
	}
	
	@Override
	public void	setProviderType(int	 type) {
		// The type is set on the bundle and on every member.
		super.setProviderType(type);
	    for(Activity each : activities.keySet()) {
	    	each.setProviderType(type);
		}
	}
}
