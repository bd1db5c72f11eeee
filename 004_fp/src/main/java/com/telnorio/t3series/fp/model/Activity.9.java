package com.telnorio.t3series.fp.model;
import com.telnorio.t3series.fp.model.ebp.ActivityBridge;
import com.telnorio.t3series.fp.model.ebp.ActivityInformationStorage;
import com.telnorio.t3series.fp.model.ebp.SimulationStatusChangeInformer;
import com.telnorio.t3series.fp.model.ebp.SimulationStatusChangeListener;
import com.telnorio.t3series.fp.model.timesection.TimeSectionDecisionParameter;
import com.telnorio.t3series.fp.time.TimeInterval;
import com.telnorio.t3series.fp.time.TimeSection;
import com.telnorio.t3series.fp.time.TimeSectionLists;
import com.telnorio.t3series.fp.util.DateTimes;
import com.telnorio.t3series.fp.util.Numbers;
import com.telnorio.t3series.fp.util.SupplyConsumeProfile;

import java.time.LocalDateTime;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Activity extends Model<Activity> implements ItemProvider, ItemConsumer,
	ItemQtyChanger, TimeSectionDecisionParameter,
	RequiredItemAttributeHolder, ProducingItemAttributeHolder,
	ItemUsingTraceEntry, SimulationStatusChangeListener,
	SimulationStatusChangeInformer {

	private static final Logger log = LoggerFactory.getLogger(Activity.class);

	private TimeInterval processTime;
	private double quantity;
	private LocalDateTime lpstDateTime;
	private LocalDateTime lpetDateTime;

	protected Route route;
	protected ResourceInterface resourceInterface;

	private ActivityComposition composingActivity;
	private ActivityBundle activityBundle;
	private Route fromRouteWhenRouteMoving;

	protected LocalDateTime activityStartDateTime;
	protected LocalDateTime activityEndDateTime;

	private final ActivityConsumption consumptions = new ActivityConsumption();

	private LocalDateTime possibleStartDateTime = null;
	private BorBundle usedBorBundle;
	private Storage storage;
	private int scheduleOrder = -1;
	private TimeSectionLists validTimeSections = null;
	private ActivityInformationStorage defaultInformationStorage = null;
	private int ebpTargetIndex = -1;
	private ActivityBridge itemProviderStockActivityBridge;
	private Set<SimulationStatusChangeListener> simulationStatusChangeListeners;
	private MoveType movetype;
	private Map<Resource, Integer> capacityMultipleLevels;
	private ItemUsingTrace traceAddress;
	private final PlanTypeSupporter planTypeSupporter = new PlanTypeSupporter();

	/**
	 * Clears, in place, every row whose end is before maxStartDateTime or equal to minEndDateTime,
	 * setting both its slots to null. Rows with a null end are left as they are. The same array is
	 * returned, and intersect() skips the nulled rows.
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

		// Ranges that only touch, with maxStart equal to minEnd, still give a zero-length result
		// rather than null.
		if (maxStartTime.isAfter(minEndDateTime)) {
			return null;
		}

		// Each starting range must overlap the common range. Its start can raise the lower bound,
		// and later starting ranges are checked against that raised bound, so the result can
		// depend on their order. Example: work 08:00-17:00 and 09:00-18:00 give 09:00-17:00; a
		// starting range 10:00-12:00 then gives 10:00-17:00.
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

	public ActivityInformationStorage getInformationStorage() {
		// A bundled activity shares its bundle's storage, so clearing it affects every activity in
		// the bundle.
		if (isBundledActivity()) {
			return getActivityBundle().getInformationStorage();
		}

		// Created lazily on first use for activities outside a bundle.
		if (defaultInformationStorage == null) {
			defaultInformationStorage = new ActivityInformationStorage();
		}

		return defaultInformationStorage;
	}

	public void setEBPTargetIndex(int index) {
		ebpTargetIndex = index;
	}

	/**
	 * The default of -1 marks an activity that is not an event-based target.
	 */
	public boolean isEventBasedTarget() {
		return ebpTargetIndex > -1;
	}

	public int getEventBasedTargetIndex() {
		return ebpTargetIndex;
	}

	/**
	 * An activity is never its own descendant. The own trace address is checked first, then every
	 * item-using trace.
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
	 * Capacity changes reset only the cached available date. A next-activity status change updates
	 * the next-build flag. Every other change type drops all cached build and availability data.
	 */
	@Override public void statusInformationChanged(SimulationStatusChangeListener.ChangeType type, Object info) {
		if (SimulationStatusChangeListener.ChangeType.CHANGE_RESOURCE_CAPACITY == type
			|| SimulationStatusChangeListener.ChangeType.CHANGE_TOOL_CAPACITY == type) {
			getInformationStorage().clearAvailableDate();
		} else if (SimulationStatusChangeListener.ChangeType.CHANGE_NEXT_ACT_STATUS == type) {
			if (info == null) {
				return;
			}

			// Only a BuildResult array with at least two entries is used; index 1 holds the new
			// result. Any other info is ignored.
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
	 * Every listener receives SCHEDULE_PREVIOUS with this activity as info. The listeners sit in a
	 * HashSet, so duplicates are ignored and the call order is unspecified.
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

	public void removeSimulationInformation() {
		ActivityInformationStorage informationStorage = getInformationStorage();
		// Listener registrations are removed from each resource before the storage that lists
		// those resources is cleared.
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

	public void setOnMoving(MoveType type, Map<Resource, Integer> capacityLevels) {
		movetype = type;
		capacityMultipleLevels = capacityLevels;
	}

	public Integer getCapacityMultipleLevelOnMoving(Resource resource) {

		// Returns 0 when not moving or when no level is recorded for the resource.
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
	 * Orders by start, then end. Activities with the same start and end compare as 0. Both times
	 * must be set, since a null start or end throws.
	 */
	@Override public int compareTo(Activity other) {
		int result = activityStartDateTime.compareTo(other.activityStartDateTime);
		if (result != 0) {
			return result;
		}

		return activityEndDateTime.compareTo(other.activityEndDateTime);
	}

	public boolean contains(LocalDateTime dateTime) {
		return include(dateTime);
	}

	public TimeSection getIntersection(TimeSection target) {
		return new TimeSection(activityStartDateTime, activityEndDateTime).getIntersection(target);
	}

	public TimeInterval getInterval() {
		return TimeInterval.millis(getLength());
	}

	public TimeSection intersect(TimeSection target) {
		return getTimeSection().intersect(target);
	}

	public boolean include(long time) {
		return getTimeSection().include(time);
	}

	/**
	 * Half-open range: the start is included and the end is excluded.
	 */
	public boolean include(LocalDateTime dateTime) {
		return (dateTime.isBefore(activityStartDateTime) == false && activityEndDateTime.isAfter(
			dateTime));
	}

	public boolean include(TimeSection target) {
		return getTimeSection().include(target);
	}

	public long getLength() {
		return DateTimes.diffMillis(activityStartDateTime, activityEndDateTime);
	}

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

	public boolean isBundledActivity() {
		return activityBundle != null;
	}

	@Override
	public SupplyConsumeProfile.ProfileByDateDouble makeItemSupplyProfile(
		SupplyConsumeProfile.ProfileByDateDouble profile,
		ItemConsumer consumer) {
		profile.addSupply(getCompletionDateTime(), getQuantity());
		return profile;
	}

	@Override public ModelManager getModelManager() {
		if (getRoute() != null) {
			return getRoute().getModelManager();
		}

		return super.getModelManager();
	}

	/**
	 * True only when both activities take zero process time and start at the same millisecond.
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

	public Map.Entry<Container, Double> getUseContainers(String key) {
		// Returns null when the route has no container for the key.
		Container container = route.getUseContainer(key);
		if (container == null) {
			return null;
		}

		int definedConsumingCount = route.getDefinedUseCount(container);
		// With a single defined use, the quantity kept in the information storage is returned as
		// is and may be null if none was stored. Otherwise the route computes it from the working
		// quantity.
		if (definedConsumingCount == 1) {
			//계산할 필요가 없음.
			ActivityInformationStorage informationStorage = getInformationStorage();
			Map<Container, Double> consumingContainers = informationStorage.getUseContainers();
			Double qty = consumingContainers.get(container);
			return new AbstractMap.SimpleEntry<>(container, qty);
		}

		return route.getUseContainers(key, getWorkingQuantity());
	}

	public void attachGeneralActivity() {
		// The moving state is set with an empty level map for the duration of attach(), so
		// getCapacityMultipleLevelOnMoving() returns 0 for every resource meanwhile.
		setOnMoving(MoveType.MOVE_ON_REAL_CAPACITY, Collections.emptyMap());
		boolean attach = new ActivitySwitchWrapper(this).attach();
		endMoving();

		if (attach == false) {
			log.debug("Attach failed: {}, {}, {}", getClass().getSimpleName(), getCode(),
				getWorkOrder().getCode());
		}
	}

	@Override public void setProviderType(int type) {
		this.planTypeSupporter.setProviderType(type);
		// On system-model routes the type is also passed on to every source item provider.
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


public static class UtilizedTimeSectionCalculator {
		/**
		 * The section is closed at both ends, and the resource argument is not used.
		 */
		public TimeSection getUtilizedTimeSection(Activity activity, Resource resource) {
			return new TimeSection(activity.getStartDateTime(), true,
				activity.getEndDateTime(),
				true);
		}
	}

	public enum MoveType {
		MOVE_ON_REAL_CAPACITY, MOVE_ON_MULTIPLE_CAPACITY, ROLLBACK
	}

	protected class ActivityConsumption implements Iterable<ItemUsingTrace.ItemUsingLog> {
		private Collection<ItemUsingTrace.ItemUsingLog> staticConsumptions;
		private Collection<ItemUsingTrace.ItemUsingLog> consumptions;

		private Collection<ItemConsumer> staticItemConsumers;
		private Map<ItemConsumer, Number> reservation;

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
					// The combined list starts as a copy of the static logs, so once an extra log
					// exists it holds both. Static logs added after that are kept only in
					// staticConsumptions.
					if (this.staticConsumptions != null) {
						this.consumptions.addAll(this.staticConsumptions);
					}
				}

				this.consumptions.add(itemUsingLog);
			}
		}

		/**
		 * Prefers the combined list; after clearExtraConsumptions() this falls back to the static
		 * logs alone.
		 */
		private Collection<ItemUsingTrace.ItemUsingLog> getLocalConsumptions() {
			if (this.consumptions != null) {
				return this.consumptions;
			}

			return this.staticConsumptions;
		}

		protected void setReservation(ItemConsumer consumer, Number reservedQty) {

			if (this.reservation == null) {
				this.reservation = new HashMap<>();
			}

			this.reservation.put(consumer, reservedQty);
		}

		/**
		 * Sums the reserved quantities over all consumers and gives 0 when nothing is reserved.
		 * setReservation() replaces any earlier quantity for the same consumer.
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
		 * Returns the last ItemConsumer in the trace, or the work order when the trace is null or
		 * empty. It returns null when no entry is a consumer, and that null is still added to
		 * staticItemConsumers.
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

		public void clearExtraConsumptions() {
			this.consumptions = null;
		}

		/**
		 * Drops extra and static logs together with their reservations and static consumers.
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

		public boolean isStatic(ItemConsumer consumeActivity) {
			if (this.staticItemConsumers == null) {
				return false;
			}

			return this.staticItemConsumers.contains(consumeActivity);
		}
	}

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
		 * Fixed and executed activities are detached through their own subclass methods, and every
		 * other activity through detach().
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
		 * Removes the activity from the model manager and drops its consumptions. Only then are
		 * its links to next and previous activities and its schedule component reset.
		 */
		public void remove() {
			activity.removeMe(activity.getModelManager());
			activity.removeEntireConsumptions();

			activity.initNextActivities();
			activity.initPrevActivities();
			activity.removeMyScheduleComponent();
		}
	}

	public static class GeneralActivityComparator implements Comparator<Activity> {
		private static final GeneralActivityComparator activityComparator = new GeneralActivityComparator();

		public static GeneralActivityComparator getComparator() {
			return activityComparator;
		}

		@Override
		public int compare(Activity activity1, Activity activity2) {
			// Nulls sort after every activity, and two nulls are equal.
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

		/**
		 * Compares start, then end in milliseconds, and uses the code only to break a full tie.
		 */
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
			// A null on either side compares equal to anything, unlike the base comparator.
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
