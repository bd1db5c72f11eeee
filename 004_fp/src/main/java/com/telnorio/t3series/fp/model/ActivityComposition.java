/*
 * Groups batch-route activities that share a batch type and batch group into one composite
 * activity, so a batch resource can be planned as a single job. addActivity fixes the type and
 * group from the first accepted member and records a delay deadline for it, while most getters
 * aggregate only over members that are still active. Whether another activity may join is decided
 * by a rule set looked up per batch type in a static registry, with a shared "ALL" set as the
 * fallback. Timing queries take the earliest boundary from either the delay map or the movable
 * map, depending on whether waiting is kept. The rule, gap and informer registries are static and
 * shared by every instance.
 */
package com.telnorio.t3series.fp.model;

import com.telnorio.t3series.fp.model.timesection.BatchTimeSectionInformer;
import com.telnorio.t3series.fp.model.timesection.TimeSectionInformerActivityAvailableTime;
import com.telnorio.t3series.fp.model.timesection.TimeSectionInformerOrderPossibleDate;
import com.telnorio.t3series.fp.model.timesection.TimeSectionInformerResourceCalendar;
import com.telnorio.t3series.fp.model.timesection.TimeSectionInformerResourceCapacity;
import com.telnorio.t3series.fp.model.timesection.TimeSectionInformerStockAvailableTime;
import com.telnorio.t3series.fp.time.TimeInterval;
import com.telnorio.t3series.fp.util.DateTimes;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * Setup, move, wait, queue and job-change times are always zero here, and the fix/unfix calls do
 * nothing; quantities, sizes and dates come from the member activities.
 */
public class ActivityComposition extends Activity {

	private static final long serialVersionUID = -4874472919390614774L;

	public static final String DEFAULT_BATCH_TYPE="GENERAL_BATCH";
	
	final static String DEFAULT_BATCH_GROUP = "GENERAL_BATCH_GROUP";

	/**
	 * Ordered set of availability checks: insertion order is the order in which isPriorAvailable
	 * and isAvailable run them, and the first failing rule ends the check. Each new instance
	 * starts with the five default rules.
	 */
	public static class ActivityCompositionRules extends LinkedHashSet<ActivityCompositionAvailabilityRule> {

		private static final long serialVersionUID = 8213944289848610538L;

		public ActivityCompositionRules() {
			this.add(new ActivityCompositionAvailabilityRule.BatchCodeAvailabilityRule());
			this.add(new ActivityCompositionAvailabilityRule.BatchGroupAvailabilityRule());
			this.add(new ActivityCompositionAvailabilityRule.BatchCapacityAvailabilityRule());
			this.add(new ActivityCompositionAvailabilityRule.BatchTimeAvailabilityRule());
			this.add(new ActivityCompositionAvailabilityRule.WipBatchDisableRule());
		}
		
	}
	
	/**
	 * Default informers in insertion order; the single shared instance is created lazily by
	 * getBatchTimeSectionInformers.
	 */
	public static class BatchTimeSectionInformers extends LinkedHashSet<BatchTimeSectionInformer> {

		private static final long serialVersionUID = -2735853427754510975L;

		public BatchTimeSectionInformers() {
			this.add(new TimeSectionInformerActivityAvailableTime());
			this.add(new TimeSectionInformerStockAvailableTime());
			this.add(new TimeSectionInformerOrderPossibleDate());
			this.add(new TimeSectionInformerResourceCapacity());
			this.add(new TimeSectionInformerResourceCalendar());			
		}
	}	

	/**
	 * Rule sets keyed by batch type; the "ALL" entry is created on demand and serves every type
	 * that has no entry of its own.
	 */
	private static final Map<String, ActivityCompositionRules> activityCompositionRulesByBatchType = new HashMap<String, ActivityCompositionRules>();

	/**
	 * 24 * 60 * 60 * 1000 = 86,400,000 ms; used when no gap is registered for the current plan
	 * version.
	 */
	private static final long defaultActivityComparisonTimeGap = 24 * 60 * 60 * 1000;
	
	/**
	 * Keyed by plan version code and null until the first setActivityComparisonTimeGap call.
	 */
	private static Map<String, Long> activityComparisonTimeGaps;
	
	private static ActivityCompositionDecisionSupporter supporter;
	
	private String batchType;
	private String batchGroup;		
	/**
	 * Overwritten by the constructor when the resource interface contains a batch resource;
	 * getDelayDate converts it to milliseconds.
	 */
	private double batchMaximumWaitHour = 24d;
	/**
	 * When true, boundary times always come from the delay map, whatever the members are.
	 */
	private boolean keepDelayTime;
	/**
	 * May hold members that are no longer active; entries leave only through removeActivity, so
	 * most readers filter with isLive.
	 */
	private final Collection<Activity> activities = new ArrayList<Activity>();
	/**
	 * Filled only through setMovableDate; it supplies the boundaries when checkKeepDelayHour
	 * returns false.
	 */
	private final Map<Activity, LocalDateTime> activityMovableDateTimeMap = new HashMap<Activity, LocalDateTime>();
	/**
	 * Filled by addActivity with each member's end time plus the maximum wait, resolved through
	 * its route.
	 */
	private final Map<Activity, LocalDateTime> activityDelayDateTimeMap = new HashMap<Activity, LocalDateTime>();
	private String wipBatchGroup;
	
	private static BatchTimeSectionInformers batchTimeSectionInformers = null;
	
	/**
	 * Both name lists are filled once, in the same block that first creates the shared informer
	 * set.
	 */
	private static final List<String> cachedInformerAvailableClassNames = new ArrayList<String>();
	private static final List<String> cachedInformerStartableClassNames = new ArrayList<String>();
	
	public ActivityComposition(Route route, ResourceInterface resourceInterface, LocalDateTime possibleStartDateTime,
			TimeInterval baseProcessTime) {
		super(null, route, resourceInterface, possibleStartDateTime, baseProcessTime, 0d);
		// With a null route or resource interface the object keeps the defaults: a 24-hour wait
		// and keepDelayTime false.
		if (route == null || resourceInterface == null) {
			return;
		}
		this.resourceInterface = resourceInterface;
		BatchResource batchResource = null;
		// If several batch resources are present, the last one in iteration order supplies the
		// settings.
		for (Resource r : resourceInterface.getResources()) {
			if (r.isBatch()) {
				batchResource = (BatchResource) r;
			}
		}
		if (batchResource != null) {
			this.batchMaximumWaitHour = batchResource.getBatchMaximumWaitHour();
			this.keepDelayTime = batchResource.isKeepBatchMaximumWaitHour();
		}
	}
	
	@Override
	public boolean isComposingActivity() {
		return true;
	}

	@Override
	public TimeInterval getJobChangeTime() {
		return TimeInterval.millis(0l);
	}

	@Override
	public boolean equals(Object o) {
		// Compares by code against any Activity, so a composition equals a plain activity that has
		// the same code.
		if (!(o instanceof Activity)) {
			return false;
		}
		return this.getCode().equals(((Activity) o).getCode());
	}

	@Override
	public List<Stock> getUsingStocks() {
		// Members' stock lists are concatenated as they are; a stock used by two members appears
		// twice.
		List<Stock> sis = new ArrayList<Stock>();
		for (Activity activity : this.activities) {
			if (isLive(activity)) {
				sis.addAll(activity.getUsingStocks());
			}
		}
		return sis;
	}

	public void addActivity(Activity activity) {
		Route actRoute = activity.getRoute();
		// A non-batch route, a different batch type or a different batch group makes the call
		// return without adding anything.
		if (!actRoute.isBatchRoute()) {
			return;
		}
		BatchRoute batchRoute = (BatchRoute) actRoute;
		if (this.batchType != null && !this.batchType.equals(batchRoute.getBatchType(activity.getResourceInterface().getBatchResource()))) { 
			return;
		}
		if ((this.batchGroup != null) && !this.batchGroup.equals(activity.getBatchGroup())) {
			return;
		}
		// The first accepted member fixes the type and the group. Example: a first member of type
		// A and group G1 makes a later A/G2 member be rejected; if the first member's group was
		// null, the next member may still set it.
		if (this.batchType == null){
			this.batchType = batchRoute.getBatchType(activity.getResourceInterface().getBatchResource());
		}
		if (this.batchGroup == null){
			this.batchGroup = activity.getBatchGroup();
		}
		this.activities.add(activity);
		// The value stored here is the delay deadline, not a movable date.
		LocalDateTime movableDate = getDelayDate(activity);
		this.activityDelayDateTimeMap.put(activity, movableDate);
	}

	private LocalDateTime getDelayDate(Activity activity) {
		// Hours to milliseconds, with the fraction truncated by the cast: 1.5 hours gives
		// 5,400,000 ms. The route then turns end time plus gap into a completion time using the
		// member's wait and move times and the resource's non-stop sections.
		long gap = (long) (batchMaximumWaitHour * 60d * 60d * 1000d);
		TimeInterval waitTime = activity.getWaitTime();
		TimeInterval moveTime = activity.getMoveTime();
		return activity.getRoute().getCompletionDateTime(activity.getMyEndDateTime().plus(gap, ChronoUnit.MILLIS), waitTime,
				moveTime, activity.getResourceInterface().getNonStopTimeSections());
	}

	public void removeActivity(Activity activity) {
		// The movable-map entry stays; getEarliestTime ignores it because it only looks up current
		// members.
		this.activities.remove(activity);
		this.activityDelayDateTimeMap.remove(activity);
	}

	@Override
	public double getBatchSize() {
		double batchSize = 0.0;
		for (Activity activity : this.activities) {
			if (isLive(activity)) {
				batchSize += activity.getBatchSize();
			}
		}
		return batchSize;
	}

	/**
	 * Adds the candidate's size without checking whether it is live or already a member.
	 */
	public double simulateBatchSize(Activity activity) {
		double batchSize = this.getBatchSize();
		double activityBatchSize = activity.getBatchSize();
		return batchSize + activityBatchSize;
	}

	public Collection<Activity> getComposedActivities() {
		List<Activity> attachedActivities = new ArrayList<Activity>(0);
		for (Activity activity : this.activities) {
			if (isLive(activity)) {
				attachedActivities.add(activity);
			}
		}
		return attachedActivities;
	}

	@Override
	public Map<ItemQtyChanger, Double> getQuantityChangeInformation(Inventory inventory){
		Map<ItemQtyChanger,Double> qtyMap = new HashMap<ItemQtyChanger,Double>();
		for (Activity activity : this.activities) {
			if (isLive(activity)){
				Map<ItemQtyChanger,Double> qtyMapLocal = activity.getQuantityChangeInformation(inventory);
				// Amounts for the same changer are summed across live members: 3 from one member
				// and 2 from another give 5.
				for (Map.Entry<ItemQtyChanger, Double> entry: qtyMapLocal.entrySet()){
					ItemQtyChanger changer = entry.getKey();
					Double value = entry.getValue();
					Double myValue = qtyMap.get(changer);
					if (myValue == null){
						myValue = 0d;
					}
					qtyMap.put(changer, value + myValue);
				}
			}
		}
		return qtyMap;
	}	
	@Override
	public double getQuantity(){
		double result = 0;
		for (Activity activity : this.activities) {
			if (isLive(activity)){
				result += activity.getQuantity();
			}
		}	
		return result;
	}

	/**
	 * A composition with no batch type yet accepts any batch route.
	 */
	boolean isMatchBatchType(Route route, Resource res) {
		if (!route.isBatchRoute()) {
			return false;
		}
		BatchRoute batchRoute = (BatchRoute)route;
		return this.getBatchType() == null || this.getBatchType().equals(batchRoute.getBatchType(res));
	}

	public long getActivityComparisonTimeGap() {
		if (activityComparisonTimeGaps == null) {
			return defaultActivityComparisonTimeGap;
		}
		// Falls back to the one-day default when this plan version has no registered gap.
		Long activityComparisonTimeGap = activityComparisonTimeGaps.get(this.getModelManager().getPlanVersionCd());
		return activityComparisonTimeGap == null ? defaultActivityComparisonTimeGap : activityComparisonTimeGap;
	}

	public static synchronized void setActivityComparisonTimeGap(ModelManager manager,
			long activityComparisonTimeGap) {
		if (activityComparisonTimeGaps == null) {
			activityComparisonTimeGaps = new HashMap<String, Long>();
		}
		// Gaps are stored per plan version code, so managers with different plan versions keep
		// separate values.
		activityComparisonTimeGaps.put(manager.getPlanVersionCd(), activityComparisonTimeGap);
	}

	public boolean isPriorAvailable(Inventory inventory, Resource resource, BatchRoute route, double qty, WorkOrder wo) {
		// A null batch type finds no entry and uses the "ALL" set; an empty rule set makes the
		// result true.
		for (ActivityCompositionAvailabilityRule checker : getActivityCompositionRule(this.batchType)) {
			if (!checker.checkPriorAvailability(this, inventory, resource, route, qty, wo)) {
				return false;
			}
		}
		return true;
	}

	boolean isRegularAvailable(Activity activity, Resource resource) {
		// Every argument is taken from the candidate activity itself.
		return this.isAvailable(activity.getInventory(), resource, activity.getRoute(), activity.getQuantity(), activity.getMyStartDateTime(),
				activity.getMyEndDateTime(), activity.getCompletionDateTime(), activity.getWorkOrder());
	}

	public boolean isAvailable(Inventory inventory, Resource resource, Route route, double qty, LocalDateTime startDateTime, LocalDateTime endDateTime, LocalDateTime completeDateTime, WorkOrder workOrder) {
		for (ActivityCompositionAvailabilityRule checker : getActivityCompositionRule(this.batchType)) {
			if (!checker.checkRegularAvailability(this, inventory, resource, route, qty, startDateTime, endDateTime, completeDateTime, workOrder)) {
				return false;
			}
		}
		return true;
	}

	private boolean isLive(Activity activity) {
		return activity != null && activity.isActive();
	}

	@Override
	public boolean isAlive(){
		return isActive();
	}	
	@Override
	public boolean isActive() {
		for (Activity activity : this.activities) {
			if (isLive(activity)) {
				return true;
			}
		}
		return false;
	}

	public static ActivityComposition newActivity(Route route, ResourceInterface resourceInterface, LocalDateTime startDateTime, TimeInterval processTime) {
		return new ActivityComposition(route, resourceInterface, startDateTime, processTime);
	}
	
	/**
	 * Decides whether the delay deadlines, rather than the movable dates, bound the batch.
	 */
	private boolean checkKeepDelayHour() {
		if (this.keepDelayTime) {
			return true;
		}
		// keepDelayTime이 false 일 경우 1개만 기다리고 나머지를 옮길 수 있다. 기다리는 activity가 ByProduct, baseStock에 대한 ProductionActivity 이거나 output이 과잉될 경우우에만 기다린다.
		for (Activity activity : this.activities) {
			if (!isLive(activity)) {
				continue;
			}
			// A to-stock work order whose inventory is this member's own inventory counts as a
			// reason to wait.
			if (activity.getInventory().equals(activity.getWorkOrder().getInventory())&&activity.getWorkOrder().isToStock()) {
				return true;
			}
			// Producing more than is required also counts; for example quantity 10 against a
			// requirement of 8.
			if ((activity != null) && (activity.getQuantity() - activity.getRequiredQuantity()) > 0) {
				return true;
			}
			if (activity.getRoute().hasByProducts()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Chooses which deadline map getMovableDate reads.
	 */
	private Map<Activity, LocalDateTime> selectBoundaryTimes() {
		boolean checkKeepDelayHour = this.checkKeepDelayHour();
		if (!checkKeepDelayHour) {
			return this.activityMovableDateTimeMap;
		}
		return this.activityDelayDateTimeMap;
	}

	public boolean canMoveTo(LocalDateTime completeDateTime) {
		// Example: with a boundary of 10:00, a completion at 10:00 is allowed and one at 10:01 is
		// not. With no boundary the comparison is made against DateTimes.MAX.
		LocalDateTime earliestBoundaryDate = this.getMovableDate();
		return !completeDateTime.isAfter(earliestBoundaryDate);
	}

	public void setMovableDate(Activity activity, LocalDateTime dateTime) {
		this.activityMovableDateTimeMap.put(activity, dateTime);
	}

	LocalDateTime getStockDateTime(){
		// Always reads the delay deadlines, whatever checkKeepDelayHour returns.
		return this.getEarliestTime(this.activityDelayDateTimeMap);
	}

	private LocalDateTime getMovableDate() {
		Map<Activity, LocalDateTime> activityMovableTimes = this.selectBoundaryTimes();
		return this.getEarliestTime(activityMovableTimes);
	}
	
	/**
	 * Returns the earliest mapped time among live members: deadlines of 12:00 and 09:00 give
	 * 09:00. Members without an entry are skipped, and DateTimes.MAX is returned when none has
	 * one.
	 */
	private LocalDateTime getEarliestTime(Map<Activity, LocalDateTime> activityDateTimes){
		LocalDateTime dateTime = DateTimes.MAX;
		for (Activity activity : this.activities) {
			if (!isLive(activity)) {
				continue;
			}
			LocalDateTime movableDateTime = activityDateTimes.get(activity);
			if (movableDateTime != null && dateTime.isAfter(movableDateTime)) {
				dateTime = movableDateTime;
			}
		}
		return dateTime;		
	}
	
	@Override
	public long getEndMillis() {
		return DateTimes.asMillis(this.getEndDateTime());
	}

	@Override
	public long getStartMillis() {
		return DateTimes.asMillis(this.getStartDateTime());
	}

	private Activity getLatestActivity() {
		Activity baseActivity = null;
		for (Activity activity : this.activities) {
			if (!isLive(activity)) {
				continue;
			}
			// The strict isAfter keeps the earlier member in list order when end times tie.
			if (baseActivity == null || activity.getMyEndDateTime().isAfter(baseActivity.getMyEndDateTime())) {
				baseActivity = activity;
			}
		}
		return baseActivity;
	}

	private Activity getEarliestActivity() {
		Activity baseActivity = null;
		for (Activity activity : this.activities) {
			if (!isLive(activity)) {
				continue;
			}
			if (baseActivity == null || activity.getMyStartDateTime().isBefore(baseActivity.getMyStartDateTime())) {
				baseActivity = activity;
			}
		}
		return baseActivity;
	}

	@Override
	public LocalDateTime getStartDateTime() {
		// The start is taken from the member that ends latest, not from the one that starts first;
		// DateTimes.LATE is returned when no member is live.
		Activity lastActivity = this.getLatestActivity();
		return (lastActivity != null) ? lastActivity.getMyStartDateTime() : DateTimes.LATE;
	}

	@Override
	public LocalDateTime getEndDateTime() {
		Activity lastActivity = this.getLatestActivity();
		return (lastActivity != null) ? lastActivity.getMyEndDateTime() : DateTimes.LATE;
	}

	@Override
	public TimeInterval getProcessTime() {
		Activity lastActivity = this.getLatestActivity();
		return (lastActivity != null) ? lastActivity.getProcessTime() : TimeInterval.millis(0l);
	}

	@Override
	public LocalDateTime getAvailableDateTime() {
		LocalDateTime availableDateTime = this.getMovableDate();
		// MAX means no live member has a boundary, so a delay deadline is computed afresh from the
		// member that starts earliest.
		if (availableDateTime.equals(DateTimes.MAX)) {
			Activity earliestActivity = this.getEarliestActivity();
			return (earliestActivity != null) ? this.getDelayDate(earliestActivity) : DateTimes.LATE;
		} else {
			return availableDateTime;
		}
	}

	@Override
	public List<Activity> prevActivities() {
		List<Activity> acts = new ArrayList<Activity>();
		for (Activity activity : this.activities) {
			if (isLive(activity)) {
				acts.addAll(activity.prevActivities());
			}
		}
		return acts;
	}

	@Override
	public List<Activity> nextActivities() {
		List<Activity> acts = new ArrayList<Activity>();
		for (Activity activity : this.activities) {
			if (isLive(activity)) {
				acts.addAll(activity.nextActivities());
			}
		}
		return acts;
	}

	@Override
	public LocalDateTime arrangeForward() {
		// Unlike most loops here, this one visits every stored member, live or not, before the
		// available date is computed.
		for (Activity activity : this.activities) {
			activity.getWorkOrder().passUpStream(activity.getRoute());
			for (ItemProvider preItemProvider : activity.getSourceItemProviders()) {
				preItemProvider.arrangeForward();
			}
		}
		return this.getAvailableDateTime();
	}

	@Override
	public void arrangeStartDateTime() {
	}

	public int getAttachedActivityCount() {
		int attachedActivitySize = 0;
		for (Activity activity : this.activities) {
			if (isLive(activity)) {
				attachedActivitySize++;
			}
		}
		return attachedActivitySize;
	}
	
	public boolean isScheduled() {
		return true;
	}	

	@Override
	public List<Activity> nextDependentActivities() {
		List<Activity> acts = new ArrayList<Activity>();
		for(Activity composedActivity : this.getComposedActivities()){
			acts.addAll(composedActivity.nextDependentActivities());
		}
		return acts;
	}

	@Override
	public boolean isResourceFixed() {
		return false;
	}

	@Override
	public boolean isRouteFixed() {
		return false;
	}

	@Override
	public boolean isFixRoutePossibleStartTime() {
		return false;
	}

	@Override
	public void fixRoutePossibleStartTime() {

	}

	@Override
	public void unfixRoutePossibleStartTime() {

	}
	
	@Override
	public void fixResource() {

	}
	
	@Override
	public void unfixResource() {

	}	

	@Override
	public void fixRoute() {

	}
	
	@Override
	public void unfixRoute() {

	}	

	@Override
	public void removeDescendant(ModelManager mm) {
		// The composition removes itself from the model manager only once it has no live members.
		if (!getComposedActivities().isEmpty()) {
			return;
		}
		mm.removeActivity(this);		
	}
	
	@Override
	public boolean isAllFixed() {
		return false;
	}	
	
	public static ActivityCompositionRules getActivityCompositionRule(String batchType) {
		// Looks up without creating an entry; any type without one shares the "ALL" set, so
		// changes to "ALL" reach all of those types.
		ActivityCompositionRules rules = getActivityCompositionRuleInternal(batchType, false);
		if (rules != null) {
			return rules;
		}
		return getActivityCompositionRuleInternal("ALL", true);
	}

	private static ActivityCompositionRules getActivityCompositionRuleInternal(String batchType, boolean doInit) {
		ActivityCompositionRules rules = activityCompositionRulesByBatchType.get(batchType);
		// A new entry starts with the five default rules, not empty.
		if (doInit && rules == null) {
			rules = new ActivityCompositionRules();
			activityCompositionRulesByBatchType.put(batchType, rules);
		}
		return rules;
	}

	public static void setActivityCompositionDecisionSupporter(ActivityCompositionDecisionSupporter supporter) {
		ActivityComposition.supporter = supporter;
	}
	
	public static ActivityCompositionDecisionSupporter getActivityCompositionDecisionSupporter() {
		return supporter;
	}

	public static void setActivityCompositionRule(String batchType, ActivityCompositionAvailabilityRule rule) {
		// For a type with no entry, the default set is created first, so adding one rule gives
		// six; a rule already present, by equals, is not added again.
		getActivityCompositionRuleInternal(batchType, true).add(rule);
	}

	public static boolean removeActivityCompositionRule(String batchType, ActivityCompositionAvailabilityRule rule) {
		return getActivityCompositionRuleInternal(batchType, true).remove(rule);
	}
	
	/**
	 * Removing the entry makes the type fall back to the "ALL" set; the result is always true.
	 */
	public static boolean clearActivityCompositionRule(String batchType) {
		activityCompositionRulesByBatchType.remove(batchType);
		return true;
	}

	public static boolean removeActivityCompositionRule(String batchType, String ruleName) {
		ActivityCompositionRules activityCompositionRules = getActivityCompositionRuleInternal(batchType, true);
		ActivityCompositionAvailabilityRule found = null;
		for (ActivityCompositionAvailabilityRule checker : activityCompositionRules) {
			// Matches on the simple class name and removes only the first match; for example
			// "WipBatchDisableRule" removes that default rule.
			if (checker.getClass().getSimpleName().equals(ruleName)) {
				found = checker;
				break;
			}
		}
		if (found != null) {
			return activityCompositionRules.remove(found);
		}
		return false;
	}

	/**
	 * Synchronized so the informer set and both name lists are set up only once.
	 */
	static synchronized BatchTimeSectionInformers getBatchTimeSectionInformers() {
		if (batchTimeSectionInformers == null) {
			batchTimeSectionInformers = new BatchTimeSectionInformers();
			cachedInformerAvailableClassNames.add("TimeSectionInformerActivityAvailableTime");
			cachedInformerAvailableClassNames.add("TimeSectionInformerStockAvailableTime");
			cachedInformerAvailableClassNames.add("TimeSectionInformerOrderPossibleDate");
			cachedInformerStartableClassNames.add("TimeSectionInformerActivityAvailableTime");
			cachedInformerStartableClassNames.add("TimeSectionInformerStockAvailableTime");
			cachedInformerStartableClassNames.add("TimeSectionInformerOrderPossibleDate");
			cachedInformerStartableClassNames.add("TimeSectionInformerResourceCapacity");
			cachedInformerStartableClassNames.add("TimeSectionInformerResourceCalendar");	
		}
		
		return batchTimeSectionInformers;
	}
	
	public static void addBatchTimeSectionInformer(BatchTimeSectionInformer batchTimeSectionInformer) {
		// Going through the getter makes sure the defaults exist before the informer is added or
		// removed.
		BatchTimeSectionInformers batchTimeSectionInformers = getBatchTimeSectionInformers();
		batchTimeSectionInformers.add(batchTimeSectionInformer);
	}
	
	public static void removeBatchTimeSectionInformer(BatchTimeSectionInformer batchTimeSectionInformer) {
		BatchTimeSectionInformers batchTimeSectionInformers = getBatchTimeSectionInformers();
		batchTimeSectionInformers.remove(batchTimeSectionInformer);
	}

	@Override
	public TimeInterval getMoveTime() {
		return TimeInterval.millis(0l);
	}

	@Override
	public TimeInterval getMoveTime(Bor toBor) {
		return TimeInterval.millis(0l);
	}

	@Override
	public TimeInterval getWaitTime() {
		return TimeInterval.millis(0l);
	}
	
	@Override
	public TimeInterval getWaitTime(Bor toBor) {
		return TimeInterval.millis(0l);
	}	
	
	@Override
	public TimeInterval getQueueTime(Bor fromBor){
		return TimeInterval.millis(0l);
	}	
	
	@Override
	public TimeInterval getQueueTime(){
		return TimeInterval.millis(0l);
	}	
	

	@Override
	public TimeInterval getSetupTime() {
		return TimeInterval.millis(0l);
	}	
	
	@Override
	public TimeInterval getSetupTime(Bor fromBor) {
		return TimeInterval.millis(0l);
	}	

	public void setWipBatchGroup(String wipBatchGroup) {
		this.wipBatchGroup = wipBatchGroup;
	}
	
	@Override
	public void setProviderType(int type){
		super.setProviderType(type);
		// Passed to every stored member, including inactive ones.
		for (Activity each:this.activities){
			each.setProviderType(type);
		}
	}
	
	/**
	 * Null until the first member is accepted by addActivity.
	 */
	public String getBatchType() {
		return batchType;
	}

	@Override
	public String getBatchGroup() {
		return this.batchGroup;
	}

	public String getWipBatchGroup() {
		return this.wipBatchGroup;
	}
}
