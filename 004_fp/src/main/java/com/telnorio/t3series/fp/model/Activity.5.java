package com.telnorio.t3series.fp.model;

import com.telnorio.t3series.fp.model.ebp.SimulationStatusChangeInformer;
import com.telnorio.t3series.fp.model.ebp.SimulationStatusChangeListener;
import com.telnorio.t3series.fp.model.timesection.TimeSectionDecisionParameter;
import com.telnorio.t3series.fp.time.DivideType;
import com.telnorio.t3series.fp.time.TimeInterval;
import com.telnorio.t3series.fp.time.TimeSection;
import com.telnorio.t3series.fp.time.TimeSectionFindStopper;
import com.telnorio.t3series.fp.time.TimeSectionLists;
import com.telnorio.t3series.fp.time.TimeSectionSelector;
import com.telnorio.t3series.fp.util.DateTimes;
import com.telnorio.t3series.fp.util.Numbers;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

public class Activity extends Model<Activity> implements ItemProvider, ItemConsumer,
		ItemQtyChanger, TimeSectionDecisionParameter, RequiredItemAttributeHolder,
		ProducingItemAttributeHolder, ItemUsingTraceEntry,
		SimulationStatusChangeListener, SimulationStatusChangeInformer {
	
	protected LocalDateTime activityStartDateTime;
	protected Route route;
	protected WorkOrder wo;
	protected ResourceInterface resourceInterface;
	
	private boolean isComposedActivity;
	private ActivityComposition composingActivity;

	static public class UtilizedTimeSectionCalculator {
		
		public TimeSection getUtilizedTimeSection(Activity activity, Resource resource) {
			return new TimeSection(
					activity.getStartDateTime(), true,
					activity.getEndDateTime(), true);
		}
		
	}

	private static Map<String /* planVersionCd */, UtilizedTimeSectionCalculator> utilizedTimeSectionCalculators;

	/**
	 * Builds a map from each transfer time to a quantity handed on by prevActivity. Each found
	 * time holds the running total, e.g. transferCount 4 gives 4, then 8. If no further batch fits
	 * before prevActivity's end, the end time holds the quantity minus the running total, e.g. 10
	 * - 8 = 2.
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

		// Each pass moves one batch's process time forward through the non-stop sections. The loop
		// stops once the found time reaches endDateTime or none is found.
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
	 * True only when all of these hold: a process-time multiplier exists on either bor or this bor
	 * is faster than the previous one; this bor divides (Y); and the window from
	 * availableStartTime to prevActivity's end has time outside the non-stop sections. The
	 * preference then decides the result.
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
	 * Falls back to the queue-based begin time when there is no transfer time, when one transfer
	 * batch here takes longer than the whole process, when the transfer time exceeds the previous
	 * full process time, or when no section is found.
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

		// Earliest point the transfer batch could start: the transfer time taken back from this
		// begin time within the previous non-stop sections, bounded by the period start.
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

		// Latest useful hand-over: one batch's piece time before this end, not earlier than this
		// start.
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

		LocalDateTime findDateTime;
		// A backward hit is kept only if it ends before endDateTime and starts no later than
		// startingDateTime. Otherwise both directions are compared.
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
		
		long findTime = DateTimes.asMillis(findDateTime);
		long previousWaitTime = preActivity.getWaitTime().getMillis();
		// Wait time is added as plain elapsed millis, not through non-stop sections. Move time
		// below is laid out over the previous non-stop sections. Both results are capped at
		// endDateTime.
		if (previousWaitTime > 0) {
			findTime = findTime + previousWaitTime;
			if (findTime > DateTimes.asMillis(endDateTime)) {
				return endDateTime;
			}
		}
		
		findDateTime = DateTimes.asLocalDateTime(findTime);
		
		TimeInterval previousMoveTime =
				preActivity.getMoveTime(getBor());
		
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
	 * Time for one transfer batch of the post activity, scaled by the link rates. A zero rate
	 * counts as 1. Rounding happens per piece and again at the end, e.g. 1000 ms over quantity 3
	 * gives 333, times transferCount 3 gives 999. With rates 2/1 the result doubles.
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
	 * Same per-piece rounding as getPieceProcessTime, but with no rate scaling. The piece time
	 * divides the previous process time by postActivity's quantity.
	 */
	private static TimeInterval
	getPreActivityPieceProcessTime(Activity prevActivity, Activity postActivity) {
		double transferCount = prevActivity.getBor().getTransferCount();
		long onePieceProcessTime =
				Math.round(prevActivity.getProcessTime().getMillis() / postActivity.getQuantity());
		return TimeInterval.millis(
				Math.round(onePieceProcessTime * transferCount));
	}

	public long getDelaysInMilliSeconds() {
		LocalDateTime possibleDateTime = getPossibleWorkStartDateTime();
		LocalDateTime startDateTime = getStartDateTime();
		
		TimeSection gapTimeSection;
		// The section is always built earliest-first, so an early or a late possible start both
		// count as a positive delay.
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

	private boolean isProducingInventory(Inventory inventory) {
		return route.getTargetLink(inventory) != null;
	}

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
		// Begin is the activity start minus the queue time.
		TimeInterval previousTime = getQueueTime();
		return previousTime.beforeDateTime(activityStartDateTime);
	}

	public LocalDateTime getBeginDateTime(Bor fromBor) {
		TimeInterval previousTime = getQueueTime(fromBor);
		return previousTime.beforeDateTime(activityStartDateTime);
	}
	
	@Override
	public LocalDateTime getCompletionDateTime() {
		return getCompletionDateTime(getQuantity(), null);
	}
	
	public LocalDateTime getCompletionDateTime(double qty) {
		return getCompletionDateTime(qty, null);
	}
	
	public LocalDateTime getCompletionDateTime(double qty, Bor toBor) {
		// Without a route the end time is the completion time. Otherwise the route decides, e.g.
		// per quantity or target bor.
		return getRoute() == null? getEndDateTime(): getRoute().getCompletionDateTime(this, qty, toBor);
	}

	@Override
	public LocalDateTime getChangeDateTime(Inventory inventory) {
		// Produced inventory changes at work end. Consumed inventory changes at start.
		if (isProducingInventory(inventory)) {
			return getWorkEndDateTime();
		} else {
			return getConsumingDateTime();
		}
	}
	
	@Override
	public LocalDateTime getConsumingDateTime() {
		return getStartDateTime();
	}

	@Override
	public double getConsumingQty(Inventory inventory) {
		return getConsumingQty(inventory, getQuantity());
	}

	double getConsumingQty(Inventory item, double qty) {
		return getRoute().calculateRequiredQty(wo, item, getInventory(), qty);
	}

	public LocalDateTime getStartQueueDateTime() {
		return getBeginDateTime();
	}

	/**
	 * Status is captured before and published after the change, so listeners see one consistent
	 * transition. The argument must be non-null because it is registered right away.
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
	 * Needs both the flag and an attached composition.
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

	public List<Object[]> getSplitActivityInfo(Set<TimeSection> splitActiveTimeSections) {
		return getSplitActivityInfo(splitActiveTimeSections, false);
	}

	public List<Object[]> getSplitActivityInfo(Set<TimeSection> splitActiveTimeSections, boolean onlyIncluded) {
		List<Object[]> splitActInfos = new ArrayList<Object[]>();
		for (TimeSection timeSection : splitActiveTimeSections) {
			if (onlyIncluded &&
					timeSection.include(getTimeSection()) == false) {
				continue;
			}

			// Layout: [0] this activity, [1] section start, [2] section end, [3] quantity falling
			// in that section.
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
	 * Returning null means splitting should go ahead. An inverted range yields an empty list. A
	 * zero process time with an equal start and end clock time yields one entry for the whole
	 * activity. Only the time of day is compared, not the date.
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

	public List<Object[]> getSplitActivityInfo(
			LocalDateTime standardDateTime, long splitMilliSeconds) {
		List<Object[]> invalidConditionResult = checkSplitActivityCondition();
		if (invalidConditionResult != null) {
			return invalidConditionResult;
		}

		return getSplitActivityInfo(getSplitActiveTimeSections(standardDateTime, splitMilliSeconds));
	}
	
	public List<Object[]> getSplitActivityInfo() {
		List<Object[]> invalidConditionResult = checkSplitActivityCondition();
		if (invalidConditionResult != null) {
			return invalidConditionResult;
		}
		
		ModelManager mm = getModelManager();
		
		// Split points are every day boundary of the plan period plus the plan start time.
		SortedSet<LocalDateTime> dateTimes = 
				DateTimes.splitDays(mm.getPlanBeginDateTime().toLocalDate(), mm.getPlanEndDateTime().toLocalDate(), 1);
		dateTimes.add(mm.getPlanStartDateTime());
		
		return getSplitActivityInfo(getSplitActiveTimeSections(dateTimes));
	}

	private TreeSet<TimeSection> getSplitActiveTimeSections(LocalDateTime standardDateTime, long splitMilliSeconds) {
		return getSplitActiveTimeSections(null, standardDateTime, splitMilliSeconds);
	}
 	/**
 	 * A null resource means this activity's own resource interface is used.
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
 	
 	public TreeSet<TimeSection> getSplitActiveTimeSections(SortedSet<LocalDateTime> dateTimes) {
 		TreeSet<TimeSection> splitTimeSectionSet = new TreeSet<TimeSection>();
 		TimeSectionLists timeSections = getActiveTimeSections();
 		for (TimeSection timeSection : timeSections.getTimeSections()) {
 			splitTimeSectionSet.addAll(timeSection.getSplitTimeSections(dateTimes));
 		}
 		return splitTimeSectionSet;
 	}

	private TimeSectionLists getActiveTimeSections(Resource resource) {
		TimeSection utilizedTimeSection =
				getUtilizedTimeSectionCalculator().getUtilizedTimeSection(this, resource);
		// For divide type Y only the parts inside the non-stop sections are active. Otherwise the
		// whole utilized section counts.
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
	 * Chosen per plan version code. Without a registered one, the default covers start to end with
	 * both ends inclusive.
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
	 * Shared by all activities. A later call for the same plan version code replaces the earlier
	 * calculator.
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
	 * Sums the quantity over each active section clipped to timeSection, e.g. active 08-10 and
	 * 13-15 with a section of 09-14 gives 09-10 and 13-14. Returns 0 when there is no active time
	 * or no overlap.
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
}
