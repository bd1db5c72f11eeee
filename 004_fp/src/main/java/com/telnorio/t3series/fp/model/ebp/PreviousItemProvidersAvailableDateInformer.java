/*
 * Works out, for one activity and one BOR, the earliest date and time its materials can be
 * supplied, and offers the start-time windows of BOR start constraints of types P and S. prepare
 * reads the root activity and BOR from the decision parameter. It follows each line of preceding
 * activities through stock dates, hold stocks and lead times (queue, process, wait, move), then
 * applies the activity's own stock, hold stock, queue time and plan start, caching the result in
 * the activity's information storage. nextWorkTimeSection hands out that result once as a window
 * up to plan end, and nextStartingTimeSection walks the prepared constraint iterators. Both call
 * prepare lazily, and clean resets the shared state for reuse.
 */
package com.telnorio.t3series.fp.model.ebp;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.Bor;
import com.telnorio.t3series.fp.model.Inventory;
import com.telnorio.t3series.fp.model.ModelManager;
import com.telnorio.t3series.fp.model.PlanPolicy;
import com.telnorio.t3series.fp.model.Resource;
import com.telnorio.t3series.fp.model.ResourceInterface;
import com.telnorio.t3series.fp.model.ResourceSet;
import com.telnorio.t3series.fp.model.Route;
import com.telnorio.t3series.fp.model.ToolResource;
import com.telnorio.t3series.fp.model.timesection.TimeSectionDecisionParameter;
import com.telnorio.t3series.fp.model.util.EventBasedModelUtils;
import com.telnorio.t3series.fp.time.DivideType;
import com.telnorio.t3series.fp.time.HourTime;
import com.telnorio.t3series.fp.time.TimeInterval;
import com.telnorio.t3series.fp.time.TimeSection;
import com.telnorio.t3series.fp.time.TimeSectionList;
import com.telnorio.t3series.fp.time.TimeSectionLists;
import com.telnorio.t3series.fp.util.DateTimes;

import java.time.LocalDateTime;
import java.util.AbstractMap;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NavigableSet;
import java.util.Set;
import java.util.TreeSet;

/**
 * 특정 Activity에 대해 BOR 단위로 필요 자재와 선행 Activity를 따라가면서 자재 수급 가능 일시를 계산한다. <br>
 * <br>
 * 계산한 자재 수급 가능 일시를 ActivityInformationStorage에 저장하고, BOR에 시작 시간 제약(P, S)이 있으면
 * 시작 가능 시간 구간을 함께 제공한다.
 * 
 */
public class PreviousItemProvidersAvailableDateInformer extends SimulationInformerAbstract {
	
	/**
	 * Earliest material-ready time found by prepare; null means nothing is to be offered, either
	 * because a shortage was found or because nextWorkTimeSection already handed it out.
	 */
	private LocalDateTime availableDateTime;
	/**
	 * Set from the parameter, then replaced by its link target; the target's storage, queue time
	 * and planned predecessors are used, and listeners are registered against it.
	 */
	private Activity rootActivity;
	/**
	 * Makes prepare run once between clean calls; it is set on every return path of prepare,
	 * including the early failure.
	 */
	private boolean prepareDone;

	/**
	 * True when the BOR has a P type start constraint for the planned predecessors; it takes
	 * precedence over the S type in nextStartingTimeSection.
	 */
	private boolean isPTimeConstraint;
	private boolean isSTimeConstraint;
	/**
	 * Single-window iterator built by preparePConstraint; null until then.
	 */
	private Iterator<TimeSection> pTypeIterator;
	/**
	 * Iterator over fixed daily start points, built by prepareSConstraint.
	 */
	private Iterator<TimeSection> sTypeIterator; 
	/**
	 * End of the window returned by nextWorkTimeSection; it is read before the root activity is
	 * swapped for its link target.
	 */
	private LocalDateTime planEndDateTime;


	/**
	 * 자재 수급 가능 일시와 시작 시간 제약을 준비한다.
	 * 
	 * @param selectData
	 *            시간 선점외에 시간 선정 기준을 제공한다.
	 * @param parameter
	 *            시간 시뮬레이션의 기준이 되는 Parameter.
	 * @return 시뮬레이션이 수행 되었으면 true, 아니면 false.
	 */
	@Override
	public boolean prepare(final SelectData selectData, final TimeSectionDecisionParameter parameter) {
		this.rootActivity = (Activity) parameter.getParameter("PARAMETER_ROOT_ACTIVITY");
		final Bor bor = (Bor) parameter.getParameter("PARAMETER_BOR");
		// A missing root activity or BOR leaves nothing to compute: prepare is marked done, and
		// returning false makes the first nextWorkTimeSection call return an empty array.
		if (rootActivity == null || bor == null) {
			this.prepareDone = true;
			return false;
		}
		this.planEndDateTime = this.rootActivity.getModelManager().getPlanEndDateTime();
		
		// The activity as passed in keys the cached date in the storage and supplies plan start,
		// while the link target supplies storage, items and predecessors.
		final Activity realActivity = this.rootActivity;
		this.rootActivity = EventBasedModelUtils.getLinkTargetActivity(this.rootActivity);
		final ActivityInformationStorage infoStorage = rootActivity.getInformationStorage();
		final ReservationStocksWrapper reservationStockWrapper = infoStorage.getReservationStockWrapper();
		final List<ActivityReadinessInspector.BaseDatedActivityList> preActivities = infoStorage.getNeedSchedulePreviousNonEBPTargetActivities();
		// Items the root activity itself consumes, with quantities, as recorded by the reservation
		// stock wrapper.
		final Map<Inventory, Double> itemQuantities = reservationStockWrapper.getUsingItemQty(rootActivity);

		if ((itemQuantities == null || itemQuantities.isEmpty()) && (preActivities == null || preActivities.isEmpty())
				&& !infoStorage.hasHoldStocks()) {
			// ########################################################
			// 하위 Activity로부터 자재를 생산해야 되는 경우가 아니면,
			// 시작 시간 제약만 준비한다.
			// ########################################################
			this.prepareDone = true;
			List<Activity> prevAttachedActivities = rootActivity.prevPlannedActivities();
			boolean pRes = preparePConstraint(selectData, bor, prevAttachedActivities);
			boolean sRes = prepareSConstraint(selectData, bor, prevAttachedActivities);
			// availableDateTime is not assigned on this path, so after clean nextWorkTimeSection
			// returns an empty array when a constraint applies and null otherwise; returning false
			// when neither applies makes the first call return an empty array.
			return pRes || sRes;
		}
		// A date already stored for this activity and BOR is reused; DateTimes.MAX stored there
		// marks a shortage found earlier by checkShort and becomes null, so no work window is
		// offered.
		this.availableDateTime = infoStorage.getAvailableDateTime(realActivity, bor);
		if (this.availableDateTime != null) {
			if (this.availableDateTime.equals(DateTimes.MAX)) {
				this.availableDateTime = null;
			}
			this.prepareDone = true;

			List<Activity> prevAttachedActivities = rootActivity.prevPlannedActivities();
			preparePConstraint(selectData, bor, prevAttachedActivities);
			prepareSConstraint(selectData, bor, prevAttachedActivities);
			// Unlike the branch without material needs, true is returned here even without start
			// constraints.
			return true;
		}

		// Starts at the minimum so the first DateTimes.max over a line result takes that result.
		this.availableDateTime = DateTimes.MIN;
		final LocalDateTime planStartDateTime = realActivity.getModelManager().getPlanStartDateTime();

		assert preActivities != null;

		// Each entry is one line of preceding activities with its own base date; the lines are
		// independent and the overall date is the latest line result. Activities inside a line are
		// chained, each starting from the time reached by those before it. Example: base 08:00,
		// first activity stock ready at 09:00 with a lead time ending two hours later gives 11:00;
		// a second activity with stock at 10:00 keeps 11:00, and one more hour of lead time gives
		// 12:00.
		for (final ActivityReadinessInspector.BaseDatedActivityList mostSuccessor : preActivities) {
			LocalDateTime availableMaxDateTimeForLine = mostSuccessor.getBaseDateTime(realActivity);

			for (Activity activity : mostSuccessor) {
				// 필요 자재의 가용 시간, 보류 재고 시간, Lead time을 차례로 반영한다.
				LocalDateTime stockDateTime = this.getStockAvailableDateTime(reservationStockWrapper.getUsingItemQty(activity), reservationStockWrapper);
				// A stock date of DateTimes.MAX means the items cannot be supplied; checkShort
				// records the shortage, and prepare stops without preparing start constraints.
				if (checkShort(realActivity, bor, stockDateTime, infoStorage)) {
					this.prepareDone = true;
					return true;
				}
				availableMaxDateTimeForLine = DateTimes.max(stockDateTime, availableMaxDateTimeForLine);

				LocalDateTime maxResultItemDateTime = infoStorage.getHoldStockMaxDateTime(activity);
				if (maxResultItemDateTime != null) {
					availableMaxDateTimeForLine = DateTimes.max(availableMaxDateTimeForLine, maxResultItemDateTime);
				}

				// calculateLeadTime returns a maximum date when no BOR can fit the process, wait
				// or move time, and the next check tests for it.
				availableMaxDateTimeForLine = calculateLeadTime(availableMaxDateTimeForLine, activity, realActivity);

				if (checkShort(realActivity, bor, availableMaxDateTimeForLine, infoStorage)) {
					this.prepareDone = true;
					return true;
				}
			}

			this.availableDateTime = DateTimes.max(availableDateTime, availableMaxDateTimeForLine);
		}

		// 라인 중 하나라도 수급 불가능하면 중단한다.
		if (checkShort(realActivity, bor, this.availableDateTime, infoStorage)) {
			this.prepareDone = true;
			return true;
		}

		// After the predecessor lines, the root activity's own items and hold stocks are applied,
		// then its queue time, then plan start as a lower bound.
		LocalDateTime myStockDateTime = this.getStockAvailableDateTime(itemQuantities, reservationStockWrapper);
		if (checkShort(realActivity, bor, myStockDateTime, infoStorage)) {
			this.prepareDone = true;
			return true;
		}
		this.availableDateTime = DateTimes.max(myStockDateTime, availableDateTime);
		
		LocalDateTime maxResultItemDateTime = infoStorage.getHoldStockMaxDateTime(rootActivity);
		if (maxResultItemDateTime != null) {
			this.availableDateTime = DateTimes.max(availableDateTime, maxResultItemDateTime);
		}
	
		// 가용 시간에 본 Activity의 Queue time을 적용한다.
		this.availableDateTime = calculateQueueTime(this.availableDateTime, this.rootActivity);

		// Plan Start 이전이면 Plan Start에 맞추어 준다.
		this.availableDateTime = DateTimes.max(planStartDateTime, availableDateTime);
		
		if (checkShort(realActivity, bor, availableDateTime, infoStorage)) {
			this.prepareDone = true;
			return true;
		}
		// Cached so a later prepare for the same activity and BOR takes the stored-date branch
		// instead of recomputing.
		infoStorage.setAvailableDate(realActivity, bor, availableDateTime);
		
		// Start constraints are prepared only after availableDateTime is final, because both
		// constraint builders use it as a lower bound.
		List<Activity> prevAttachedActivities = rootActivity.prevPlannedActivities();
		preparePConstraint(selectData, bor, prevAttachedActivities);
		prepareSConstraint(selectData, bor, prevAttachedActivities);
		
		this.prepareDone = true;		
		return true;
	}

	/**
	 * Builds one window for a P type constraint, from the first possible BOR start at or after the
	 * latest of plan start, material-ready time and the main resource's last end in selectData, up
	 * to plan end. Returns false without touching state when the BOR has no P constraint for the
	 * planned predecessors.
	 */
	private boolean preparePConstraint(final SelectData selectData, final Bor bor, List<Activity> prevAttachedActivities ) {
		if(bor.hasBorStartTimeConstraint(prevAttachedActivities, Route.TimeConstraintType.P) == false)
			return false;
	
		this.isPTimeConstraint = true;
	
		final LocalDateTime startDateTime = rootActivity.getModelManager().getPlanStartDateTime();
		final LocalDateTime maxDateTime = TimeSectionInformerResourceActivityPossibleDate.ResourceOperationSupport.getLastEndDateTime(selectData,
				bor.getResourceInterface().getMainResource());
		// The same point is passed below as both the earliest and the reference start.
		final LocalDateTime startPointDateTime = DateTimes.max(startDateTime, this.availableDateTime, maxDateTime);
	
		final LocalDateTime endDateTime = this.rootActivity.getModelManager().getPlanEndDateTime();
		final LocalDateTime availableRouteStartDateTime = bor.getPossibleBorStartTime(PlanPolicy.EPST, this.rootActivity, startPointDateTime, startPointDateTime, endDateTime);
		
		// Wrapped into a TimeSectionLists so the iterator yields this single section once.
		final TimeSectionLists timeSectionLists = new TimeSectionLists(new TimeSection(availableRouteStartDateTime, endDateTime));
		final NavigableSet<TimeSection> timeSections = timeSectionLists.getTimeSections();
		pTypeIterator = timeSections.iterator();
	
		
		return true;
	}

	
	/**
	 * Builds the candidate starts for an S type constraint: the BOR's fixed daily start times,
	 * repeated per day from the later of the main resource's last end and the material-ready time
	 * up to plan end, handed to makeIterator with the main resource and plan start.
	 */
	private boolean prepareSConstraint(final SelectData selectData, final Bor bor, List<Activity> prevAttachedActivities) {
		if(bor.hasBorStartTimeConstraint(prevAttachedActivities, Route.TimeConstraintType.S) == false)
				return false;
		
		
		isSTimeConstraint = true;
		
		TreeSet<HourTime> applicableBorStartTimes = bor.getFixedBorStartTimes(PlanPolicy.EPST, null, rootActivity);
		LocalDateTime maxDateTime = TimeSectionInformerResourceActivityPossibleDate.ResourceOperationSupport.getLastEndDateTime(selectData,
					bor.getResourceInterface().getMainResource());
		maxDateTime = DateTimes.max(maxDateTime, this.availableDateTime);
		
		ModelManager manager = rootActivity.getModelManager();
		LocalDateTime endDate = manager.getPlanEndDateTime();
		TimeSectionLists timeSectionLists = getStartingTimeSections( applicableBorStartTimes, maxDateTime, endDate);
		NavigableSet<TimeSection> timeSections =  timeSectionLists.getTimeSections();
		sTypeIterator = makeIterator( selectData, bor.getResourceInterface().getMainResource(), timeSections, manager.getPlanStartDateTime());
		return true;
	}
	


	/**
	 * Produces zero-length sections, one per start time per calendar day. After each day the
	 * cursor sits on that day's last start time and moves one day on, so a later day is added only
	 * if its last start time is not after planEndDateTime. On the first day every start time is
	 * added, even ones before planStartDateTime. Example: start times 06:00 and 18:00, from day 1
	 * 10:00 to day 2 20:00, give both times on both days; with an end of day 2 12:00 only day 1 is
	 * produced. An empty set yields an empty list.
	 */
	private TimeSectionLists getStartingTimeSections(TreeSet<HourTime> applicableBorStartTimes, 
				LocalDateTime planStartDateTime, LocalDateTime planEndDateTime) {
		TimeSectionList timeSectionList = TimeSectionLists.newTimeSectionList();
		TimeSectionLists timeSectionLists = new TimeSectionLists( timeSectionList);
		
		while( !planStartDateTime.isAfter( planEndDateTime))
		{
			for (HourTime duration : applicableBorStartTimes ) {
				planStartDateTime = LocalDateTime.of(planStartDateTime.getYear(), planStartDateTime.getMonth(),
							planStartDateTime.getDayOfMonth(), duration.getHours(), duration.getMinutes(), duration.getSeconds());
				// Sections carry only a start; timeSectionList is the list held inside the
				// returned lists.
				timeSectionList.addTimeSection( new TimeSection( planStartDateTime) );
			}
			planStartDateTime = planStartDateTime.plusDays(1);
		}
		return timeSectionLists;
	}
	

	/**
	 * Treats DateTimes.MAX as a supply shortage: it is stored for the activity and BOR so later
	 * prepare calls reuse it, and availableDateTime is cleared so no work window is offered. Any
	 * other date passes.
	 */
	private boolean checkShort(final Activity act, final Bor bor, final LocalDateTime dateTime,
			final ActivityInformationStorage infoStorage) {
		if (dateTime.equals(DateTimes.MAX)) {
			infoStorage.setAvailableDate(act, bor, DateTimes.MAX);
			this.availableDateTime = null;
			return true;
		}

		return false;
	}

	/**
	 * Activity에서 사용하는 Item 재고에 대한 가용 시간을 도출한다.
	 * 
	 * @param itemQuantities
	 * @param reservationStockWrapper
	 * @return
	 */
	protected LocalDateTime getStockAvailableDateTime(Map<Inventory, Double> itemQuantities,
			ReservationStocksWrapper reservationStockWrapper) {
		// Starts from DateTimes.MIN, so a null or empty map, or items without relative reservation
		// stocks, yield MIN and impose no bound.
		LocalDateTime stockDateTime = DateTimes.MIN;
		double useQtyThis;
		Set<ReservationStocks> relativeReservationStocks;
		LocalDateTime dateTimeThis;
		if (itemQuantities != null && !itemQuantities.isEmpty()) {
			for (Inventory inventory : itemQuantities.keySet()) {
				// Each item contributes the latest date its relative reservation stocks give for
				// the used quantity; the result is the latest over all items.
				useQtyThis = itemQuantities.get(inventory);
				relativeReservationStocks = reservationStockWrapper.getStableRelativeReservationStocks(inventory);
				if (relativeReservationStocks != null) {
					for (ReservationStocks reservationStocks : relativeReservationStocks) {
						dateTimeThis = reservationStocks.getDateTime(useQtyThis);
						stockDateTime = DateTimes.max(stockDateTime, dateTimeThis);
					}
				}
			}
		}

		return stockDateTime;
	}

	/**
	 * Activity에 queue time을 적용한다.
	 * 
	 * @param availableDateTime
	 * @param activity
	 * @return
	 */
	protected LocalDateTime calculateQueueTime(LocalDateTime availableDateTime, final Activity activity) {
		// A zero or negative queue time leaves the date unchanged; otherwise it is moved by
		// TimeInterval.afterDateTime.
		final TimeInterval queueTimeInterval = activity.getQueueTime();
		if (queueTimeInterval.getMillis() > 0)
			availableDateTime = queueTimeInterval.afterDateTime(availableDateTime);

		return availableDateTime;
	}

	/**
	 * Activity에 대한 Lead time을 고려한다. <br>
	 * 적용되는 lead time은 다음과 같다.<br>
	 * queue time + process time + wait time + move time<br>
	 * 
	 */
	protected LocalDateTime calculateLeadTime(LocalDateTime availableDateTime, final Activity activity,
			final Activity masterActivity) {
		// Steps run in this order: queue time, plan start bound, process time on the earliest BOR,
		// wait time, then move time on that same BOR; a failure at any step returns a maximum date
		// at once.
		availableDateTime = calculateQueueTime(availableDateTime, activity);

		if ((availableDateTime == null) || (availableDateTime == LocalDateTime.MAX))
			return LocalDateTime.MAX;

		// Only activities not yet executed are held back to plan start; executed ones keep the
		// earlier date.
		if (!activity.isExecutedActivity()) {
			final LocalDateTime planStartDateTime = masterActivity.getModelManager().getPlanStartDateTime();
			availableDateTime = DateTimes.max(availableDateTime, planStartDateTime);
		}

		Map.Entry<Bor, LocalDateTime> calculateProcessTime = calculateProcessTime(availableDateTime, activity,
				masterActivity);
		if ((calculateProcessTime == null) || calculateProcessTime.getValue().equals(DateTimes.MAX)
				|| (calculateProcessTime.getKey() == null)) {
			return LocalDateTime.MAX;
		}
		availableDateTime = calculateProcessTime.getValue();
		availableDateTime = calculateWaitTime(availableDateTime, activity, masterActivity);
		if ((availableDateTime == null) || availableDateTime.equals(DateTimes.MAX))
			return DateTimes.MAX;
		Bor earliestBor = calculateProcessTime.getKey();

		availableDateTime = calculateMoveTime(availableDateTime, activity, masterActivity, earliestBor);
		if ((availableDateTime == null) || availableDateTime.equals(DateTimes.MAX))
			return DateTimes.MAX;
		return availableDateTime;
	}

	/**
	 * Returns the BOR whose resources can fit the original process time earliest, with the end of
	 * that fit, or null when no usable BOR fits. BORs whose resource interface is not usable for
	 * the work order and route are skipped. On a tie the BOR met first is kept, as only a strictly
	 * earlier start replaces it. The fit found per BOR is collected in data for
	 * calculateProcessTimeExt.
	 */
	protected Map.Entry<Bor, LocalDateTime> calculateProcessTime(final LocalDateTime availableDateTime,
			final Activity activity, final Activity masterActivity) {
		TimeSection earliestTimeSection = null;
		Bor earliestBor = null;

		final Map<Bor, TimeSection> data = new HashMap<Bor, TimeSection>();
		for (Bor bor : activity.getRoute().getBors(activity.getWorkOrder())) {

			final List<ResourceInterface> usableResourceInterfaces = activity.getWorkOrder()
					.getUsableResourceInterfaces(activity.getRoute());
			if (usableResourceInterfaces.contains(bor.getResourceInterface()) == false)
				continue;

			TimeSection findTimeSection = null;
			DivideType divideType = bor.getDivideType();
			// The divide type decides which nonstop sections count, through the two inclusive
			// flags used to fetch them.
			boolean[] nonstopInclusiveInfo = DivideType.getNonstopInclusiveInfo(divideType);
			TimeSectionLists nonStopTimeSections = bor.getResourceInterface()
					.getNonStopTimeSections(nonstopInclusiveInfo[0], nonstopInclusiveInfo[1]);
			Iterator<TimeSection> provider;

			final Resource mainResource = bor.getResourceInterface().getMainResource();
			// A main resource with no load schedule gets one open section from availableDateTime
			// onward; with zero process time the free-section supplier is used instead.
			if (!mainResource.isLoadSchedule() && activity.getProcessTime().getMillis() != 0) {
				// 부하 스케줄이 없는 자원은 가용 시간 이후 전체 구간 하나만 제공한다.
				provider = new Iterator<TimeSection>() {
					private TimeSection timeSection = new TimeSection(availableDateTime, DateTimes.MAX);

					@Override
					public TimeSection next() {
						TimeSection current = timeSection;
						timeSection = TimeSection.NULL_TIME_SECTION;
						return current;
					}

					@Override
					public boolean hasNext() {
						return !timeSection.isNullTimeSection();
					}

					@Override
					public void remove() {
					}
				};
			} else
				provider = EventBasedFreeTimeSectionSupplier.create(bor.getResourceInterface(),
						bor.getResourceInterface().getResources(), activity, availableDateTime, DateTimes.MAX,
						!activity.getRoute().isLazyJobChangeTime(), true);
			// Sections are taken in supplier order; the first one that fits ends the search for
			// this BOR.
			while (provider.hasNext()) {
				final TimeSection timeSection = provider.next();
				if (timeSection == null) {
					continue;
				}

				TimeSectionLists appliedToolTimeSectionLists = applyToolResource(bor, timeSection);
				for (TimeSection eachTimeSection : appliedToolTimeSectionLists.getTimeSections()) {

					// A section starting after the earliest fit already found on an earlier BOR
					// cannot win, so the rest of this list is skipped.
					if (earliestTimeSection != null && eachTimeSection.getStartMillis() > earliestTimeSection.getStartMillis())
						break;

					// A section that began before availableDateTime is used only from
					// availableDateTime on.
					final LocalDateTime startDateTime = eachTimeSection.getStartDateTime().isAfter(availableDateTime)
							? eachTimeSection.getStartDateTime()
							: availableDateTime;
					// forwardTimeSection looks for room for the original process time between
					// startDateTime and the section end under the divide type; null means no room.
					findTimeSection = nonStopTimeSections.forwardTimeSection(startDateTime,
							activity.getOriginalProcessTime(), eachTimeSection.getEndDateTime(), true,
							divideType, activity.getWorkOrder(), bor);

					if (findTimeSection != null)
						break;
				}
				if (findTimeSection != null)
					break;
			}
			if (findTimeSection == null) {
				continue;
			}

			data.put(bor, findTimeSection);

			if ((earliestTimeSection == null) || (findTimeSection.getStartMillis() < earliestTimeSection.getStartMillis())) {
				earliestTimeSection = findTimeSection;
				earliestBor = bor;
			}

		}

		if (earliestTimeSection == null)
			return null;

		// In this class calculateProcessTimeExt returns null, so the earliest BOR stands; an
		// override can pick another BOR and time, which becomes a zero-length section.
		Map.Entry<Bor, LocalDateTime> extended = calculateProcessTimeExt(activity, masterActivity, availableDateTime,
				data);
		if (extended != null) {
			earliestBor = extended.getKey();
			earliestTimeSection = new TimeSection(extended.getValue(), extended.getValue());
		}

		// Listeners are registered only for the chosen BOR, after the choice is final.
		arrangeInformations(earliestBor, earliestTimeSection);
		LocalDateTime availableDateTimeLocal = earliestTimeSection.getEndDateTime();

		return new AbstractMap.SimpleEntry<Bor, LocalDateTime>(earliestBor, availableDateTimeLocal);

	}

	/**
	 * For each resource of the chosen BOR, and each tool resource when the interface is a BOR set,
	 * records the resource in the root activity's storage and adds the root activity with the
	 * chosen section as a simulation status change listener.
	 */
	private void arrangeInformations(Bor earliestBor, TimeSection earliestTimeSection) {

		for (final Resource earliestResource : earliestBor.getResourceInterface().getResources()) {
			this.rootActivity.getInformationStorage().addListenerRegisterResource(earliestResource);
			earliestResource.addSimulationStatusChangeListener(rootActivity, earliestTimeSection);
		}

		ResourceInterface resourceInterface = earliestBor.getResourceInterface();
		if (!resourceInterface.isBorSet())
			return;

		final Collection<ToolResource> toolResources = ((ResourceSet) resourceInterface).getToolResources();
		for (ToolResource each : toolResources) {
			this.rootActivity.getInformationStorage().addListenerRegisterResource(each);
			each.addSimulationStatusChangeListener(rootActivity, earliestTimeSection);
		}
	}

	/**
	 * Limits a free section by tool availability: without a BOR set or tools the section is
	 * returned alone; otherwise the tool available sections are intersected with it, and the
	 * result may hold several sections.
	 */
	private TimeSectionLists applyToolResource(Bor bor, TimeSection findTimeSection) {
		ResourceInterface resourceInterface = bor.getResourceInterface();
		if (!resourceInterface.isBorSet())
			return new TimeSectionLists(findTimeSection);

		final ResourceSet resourceSet = (ResourceSet) resourceInterface;
		final Collection<ToolResource> toolResources = resourceSet.getToolResources();
		if (toolResources.isEmpty())
			return new TimeSectionLists(findTimeSection);

		final TimeSectionLists toolTimeSections = resourceSet.getToolResourceAvailableTimeSections();
		toolTimeSections.intersection(findTimeSection);

		return toolTimeSections;
	}

	protected Map.Entry<Bor, LocalDateTime> calculateProcessTimeExt(final Activity activity, final Activity masterActivity,
			final LocalDateTime availableDateTime, final Map<Bor, TimeSection> timeSectionByBor) {
		return null;
	}

	/**
	 * Bor의 move time을 적용한다.
	 * 
	 * @param availableDateTime
	 * @param activity
	 * @param masterActivity
	 * @param earliestBor
	 * @return
	 */
	protected LocalDateTime calculateMoveTime(LocalDateTime availableDateTime, final Activity activity,
			final Activity masterActivity, final Bor earliestBor) {
		// Move time is fitted into the BOR resource interface's nonstop sections from
		// availableDateTime under the BOR divide type; no fit gives DateTimes.MAX, and zero move
		// time leaves the date unchanged.
		TimeInterval moveTimeInterval = earliestBor.getMoveTime();
		if (moveTimeInterval.getMillis() > 0) {
			TimeSectionLists nonStopTimeSections = earliestBor.getResourceInterface().getNonStopTimeSections();
			TimeSection timeSection = nonStopTimeSections.forwardTimeSection(availableDateTime, moveTimeInterval,
					DateTimes.MAX, true, earliestBor.getDivideType());
			if (timeSection == null) {
				return DateTimes.MAX;
			}
			availableDateTime = timeSection.getEndDateTime();
		}
		return availableDateTime;
	}
	
	/**
	 * Activity의 Wait time을 적용한다.
	 * 
	 * @param availableDateTime
	 * @param activity
	 * @return
	 */
	protected LocalDateTime calculateWaitTime(LocalDateTime availableDateTime, final Activity activity,
			final Activity masterActivity) {
		// Wait time is added through TimeInterval.afterDateTime without regard to resource
		// sections; zero or negative wait is skipped.
		TimeInterval waitTimeInterval = activity.getWaitTime();
		if (waitTimeInterval.getMillis() > 0)
			availableDateTime = waitTimeInterval.afterDateTime(availableDateTime);
		return availableDateTime;
	}

	/**
	 * Offers the material-ready window once: the first call returns availableDateTime to
	 * planEndDateTime and clears the field, so later calls return null. With no date, an empty
	 * array is returned when a start constraint exists or prepare failed on this call, otherwise
	 * null. A date refused by selectData also gives null, and the date is kept.
	 */
	@Override
	public LocalDateTime[] nextWorkTimeSection(final SelectData selectData,
			final TimeSectionDecisionParameter parameter) {
		if (this.prepareDone == false && prepare(selectData, parameter) == false) {
			return new LocalDateTime[0];
		}
		if (this.availableDateTime == null) {
			if( isPTimeConstraint || isSTimeConstraint)
			{
				return new LocalDateTime[0];
			} 
				
			return null;
		}

		if (!selectData.isAcceptable(this.availableDateTime, rootActivity)) {
			return null;
		}

		final LocalDateTime availableDateTimeLocal = availableDateTime;
		this.availableDateTime = null;
		return new LocalDateTime[] { availableDateTimeLocal, this.planEndDateTime };

	}

	/**
	 * Hands out the next start window from the P iterator, or else the S iterator; with neither
	 * constraint it returns an empty array. An exhausted iterator, a null section or a start
	 * refused by selectData gives null, and a refused section is still consumed.
	 */
	@Override
	public LocalDateTime[] nextStartingTimeSection(final SelectData selectData,
			final TimeSectionDecisionParameter parameter) {
		if (!this.prepareDone)
			prepare(selectData, parameter);
		
		Iterator<TimeSection> iterator;
		if(isPTimeConstraint)
			iterator = this.pTypeIterator;
		else if (isSTimeConstraint)
			iterator = this.sTypeIterator;
		else
			return new LocalDateTime[0];
				
		if( !iterator.hasNext())
			return null;
		
		final TimeSection nextTimeSection = iterator.next();
		if( nextTimeSection == null)
			return null;
		
		final LocalDateTime startDate = nextTimeSection.getStartDateTime();
		

		if (!selectData.isAcceptable( startDate, rootActivity)) {
			return null;
		}
		
			// The four-element form repeats the start and end and depends only on
			// isSTimeConstraint, so it is also used when both constraints exist and the P iterator
			// supplied the section.
			return this
					.isSTimeConstraint ? new LocalDateTime[] { startDate, nextTimeSection.getEndDateTime(), startDate, nextTimeSection.getEndDateTime()}
										: new LocalDateTime[] { startDate, nextTimeSection.getEndDateTime() }; 

	}

	/**
	 * Resets the per-use state so the next nextWorkTimeSection or nextStartingTimeSection call
	 * runs prepare again.
	 */
	@Override
	public void clean() {
		availableDateTime = null;
		rootActivity = null;
		prepareDone = false;
		isPTimeConstraint = false;
		isSTimeConstraint = false;
		pTypeIterator = null;
		sTypeIterator = null;

	}

}
