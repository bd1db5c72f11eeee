package com.telnorio.t3series.fp.model;

import com.telnorio.t3series.fp.model.ebp.SimulationStatusChangeInformer;
import com.telnorio.t3series.fp.model.ebp.SimulationStatusChangeListener;
import com.telnorio.t3series.fp.model.timesection.TimeSectionDecisionParameter;
import com.telnorio.t3series.fp.model.timesection.TimeSectionInformer;
import com.telnorio.t3series.fp.model.timesection.TimeSectionInformerExtension;
import com.telnorio.t3series.fp.model.timesection.TimeSectionInformerHolder;
import com.telnorio.t3series.fp.processor.timerule.ActivityTimeDecider;
import com.telnorio.t3series.fp.time.DivideType;
import com.telnorio.t3series.fp.time.TimeInterval;
import com.telnorio.t3series.fp.time.TimeSection;
import com.telnorio.t3series.fp.time.TimeSectionLists;
import com.telnorio.t3series.fp.util.DateTimes;
import com.telnorio.t3series.fp.util.Numbers;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public class Activity extends Model<Activity> implements ItemProvider, ItemConsumer, ItemQtyChanger, TimeSectionDecisionParameter
																			, RequiredItemAttributeHolder, ProducingItemAttributeHolder, ItemUsingTraceEntry
																			, SimulationStatusChangeListener, SimulationStatusChangeInformer {
	/**
	 * 시간대별 공정시간 배수(효율)를 반영하여 timeSection 구간에 해당하는 수량 계산
	 */
	private double getQuantityTimePhasedEfficiency(TimeSection timeSection) {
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
				// Leaving the loop early relies on the map iterating sections in start order, so
				// nothing after this key can overlap the activity.
				if (efficiencyTimeSection.getStartDateTime().isAfter(getEndDateTime())) {
					break;
				}
				if(efficiencyTimeSection.isOverlap(activityTimeSection)) {
					TimeSection target = efficiencyTimeSection.intersect(activityTimeSection);
					if(target != null) {
						// The compound assignment narrows the double product back to long, so each
						// addition drops fractional milliseconds.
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
		// Removes multiplier-covered time so only the remainder is weighted by the base efficiency
		// rate below.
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
						// The next piece starts 1 ms after the multiplier section ends and is
						// computed recursively under whichever section holds that start.
						TimeSection nextTimeSection = new TimeSection(endTime + 1, timeSection.getEndMillis());
						return (double) splitTimeSection.getInterval().getMillis() / processTime / efficiency.doubleValue()
							+ getBorEfficiencyQuantity(nextTimeSection);
					}
				} catch (Exception e) {
					// Any failure in this branch yields 0 for the whole interval, not just for the
					// piece that failed.
					return 0d;
				}
			}
		}
		// Used when no multiplier section contains the start. The BOR efficiency rate then applies
		// to the whole interval.
		return (double) timeSection.getInterval().getMillis() / processTime / efficiency.doubleValue();
	}
	
	protected LocalDateTime activityStartDateTime;
	
	protected LocalDateTime activityEndDateTime;
	
	protected Route route;
	
	/**
	 * 분할 Activity별 Stock 투입(IN) 및 산출(OUT) 정보 생성
	 */
	public List<Object[]> getSplitActivityInOutInfo(List<Object[]> splitActInfos) {
		int splitActIdx = 0;
		List<Object[]> activityInOutInfos = new ArrayList<Object[]>();
		List<Stock> stockInfos = new ArrayList<Stock>(0);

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
				// A zero-quantity split gets a single IN row with no stock code and consumes no
				// stock.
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
						
						// When the current stock is used up, move to the next one. If none is
						// left, the unmet remainder of this split is written without a stock code
						// and the loop ends.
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
		
		// Splits not reached before the stock ran out get an IN row for their full quantity with
		// no stock code.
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
		
		// Every split always gets one OUT row for its full quantity, whatever stock was allocated.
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
	 * Prorates quantity by the part of the given sections that falls inside the activity span.
	 * Example: an activity over 0–10h with quantity 100, queried over 8–12h, gives 4h − 2h = 2h,
	 * so 2/10*100 = 20. The bounds are half-open, so spans that only touch return 0.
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
					return ((double)timeSectionMillis / (double)actTimeSectionMillis) * (double)quantity;
			}
		}

		return 0d;
	}
	public Map<Stock, Number> getUsingStockQtyMap(){
		// Identity map, so stocks are merged by reference rather than equals(). Quantities from
		// several providers for the same instance are summed.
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
	private ActivityComposition composingActivity;
	private Route fromRouteWhenRouteMoving;
	/**
	 * route 이동 전 route 백업
	 */
	public void setFromRouteWhenRouteMoving(Route fromRouteWhenRouteMoving) {
		this.fromRouteWhenRouteMoving = fromRouteWhenRouteMoving;
	}
	public void clearRoutesAfterRouteMoving() {
		this.fromRouteWhenRouteMoving = null;
	}

	/**
	 * Clears existing usable routes first. When no alternates exist, the activity's own inventory
	 * and route become the only usable route.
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
	public void unfixRoute() {
		getWorkOrder().removeUsableRoutes(getInventory());
	}
	public boolean isRouteFixed() {
		return getWorkOrder().hasUsableRoute(getInventory());
	}
	@Override
	public List<MultiStockProvider> getActiveMultiStockProviders() {
		return new ArrayList<MultiStockProvider>();
	}	
	/**
	 *
	 * Activity 에서 처리될 Quantity
	 */
	private double quantity;

	/**
	 *
	 * Activity 의 공정 시간
	 */
	private TimeInterval processTime;
	
	protected WorkOrder wo;
	
	private final Collection<TimeSectionInformerHolder> timeSectionInformerHolders = new ArrayList<>();
	private PlanPolicy planPolicy = PlanPolicy.EPST;
	public PlanPolicy getPlanPolicy() {
		// Any policy other than EPST is reported as LPST.
		return planPolicy.equals(PlanPolicy.EPST) ? PlanPolicy.EPST : PlanPolicy.LPST;
	}
	public void setPlanPolicy(PlanPolicy planPolicy) {
		// NULL leaves the previous policy in place. A null argument throws at equals().
		if(!planPolicy.equals(PlanPolicy.NULL)){
			this.planPolicy = planPolicy;
		}
	}
	
	private TimeSectionLists validTimeSections = null;
	public void setValidTimeSections(TimeSectionLists validTimeSections){
		this.validTimeSections = validTimeSections.clone();
	}
	public void setActivityDateTime(LocalDateTime startDateTime, LocalDateTime endDateTime){
		// Listeners are notified before and after the change. The process time is already
		// recomputed when the second notification fires.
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
		TimeSectionLists timeSectionLists;

		//공정시간분할여부가 "Yes"인 경우 ResourceInterface의 Non Stop TimeSections과 교집합 찾기
		if(DivideType.Y == getBor().getDivideType()){
			timeSectionLists = getResourceInterface().getNonStopTimeSections().getIntersectionSet(getTimeSection());
		} else {
			timeSectionLists = new TimeSectionLists(getTimeSection());
		}

		setActivityProcessTime(TimeInterval.millis(timeSectionLists.getMillis()));
	}

	private SortedMap<TimeSection, Long> timeSectionDetails;
	private InformerHolderModelAbstract.TimeSectionInformerExtensionHolder timeSectionInformerExtensionHolder;
	/**
	 * Order here is the import order used by arrangeTimeSectionInformerExtension. Route and wo
	 * must already be set. Each call appends again, so repeated calls add duplicates.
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
		// Needs arrangeTimeSectionInformerExtension to have run first, or the holder is still
		// null.
		return timeSectionInformerExtensionHolder.getTimeSectionExtensionInformer(key, step);
	}

	public void setTimeSectionDetail(SortedMap<TimeSection, Long> timeSectionDetails) {
		this.timeSectionDetails = timeSectionDetails;
	}
	public SortedMap<TimeSection, Long> getTimeSectionDetail() {
		return timeSectionDetails;
	}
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

				// Quantity per section is section process millis / BOR process time. Example: 90
				// min over 30 min gives 3.
				double qty = Numbers.divide(numberAccuracyLevel, processTime, borProcessTime);
				produceQtyPerTimeSectionMap.put(eachTimeSection, qty);
			}

			return produceQtyPerTimeSectionMap;
		}
	}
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
		// Unknown keys return null.
		default:
			return null;
		}
	}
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
	 * The activity span is half-open: [start, end).
	 */
	public boolean isStartInclusive() {
		return true;
	}
	public boolean isEndInclusive() {
		return false;
	}
	
	public boolean isNullTimeSection() {
		// Compares by reference, so only the DateTimes.MIN instance itself marks an empty section.
		if(activityStartDateTime == DateTimes.MIN && activityEndDateTime == DateTimes.MIN) {
			return true;
		}
		return false;
	}
	public long getEndMillis() {
		// When composed, the composition's dates take precedence over this activity's own.
		if(composingActivity != null) {
			return DateTimes.asMillis(composingActivity.getEndDateTime());
		} else {
			return DateTimes.asMillis(activityEndDateTime);
		}
	}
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
		ActivityTimeDecider activityProcessTimeDecider = getWorkOrder().getActivityProcessTimeDecider();
		if(activityProcessTimeDecider!=null){
			TimeInterval originalProcessTime = getRoute().calculateProcessTime(getBor(), getInventory(), quantity, getWorkOrder());
			long determinedActivityProcessTime = activityProcessTimeDecider.getDeterminedActivityProcessTime(this, originalProcessTime.getMillis());
			// Properties are copied from the decider even when null is returned because the time
			// did not change.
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
	public void transferStartDate(LocalDateTime targetStartDateTime, int locationMode) {
		TimeSection resultTimeSection = getCalculatedEndDateBaseStartDate(targetStartDateTime, locationMode);

		// Sets the dates directly, without the change notifications or process-time recomputation
		// done by setActivityDateTime.
		setActivityStartDateTime(resultTimeSection.getStartDateTime());
		setActivityEndDateTime(resultTimeSection.getEndDateTime());
		setTimeLength(resultTimeSection.getTimeLength());

	}
	public TimeSection getCalculatedEndDateBaseStartDate(LocalDateTime targetStartDateTime, int locationMode) {
		return getResourceInterface().getActivityConfirmDateBaseStartDate(targetStartDateTime, this, getOriginalProcessTime(), locationMode, getRoute());
	}
	public void transferEndDate(LocalDateTime targetEndDateTime, int locationMode) {
		TimeSection resultTimeSection = getCalculatedStartDateBaseEndDateDate(targetEndDateTime, locationMode);

		setActivityStartDateTime(resultTimeSection.getStartDateTime());
		setActivityEndDateTime(resultTimeSection.getEndDateTime());
		setTimeLength(resultTimeSection.getTimeLength());

	}
	public TimeSection getCalculatedStartDateBaseEndDateDate(LocalDateTime targetEndDateTime, int locationMode) {
		return getResourceInterface().getActivityConfirmDateBaseEndDateTime(targetEndDateTime, this, getOriginalProcessTime(), locationMode);
	}
	public TimeInterval getOriginalProcessTime() {
		// With multipliers present the time is recalculated from the route. Otherwise the stored
		// process time is used.
		if(wo.hasProcessTimeMultiplierInfo())
			return getRoute().calculateProcessTime(getBor(), getInventory(), getQuantity(), getWorkOrder());
		return getProcessTime();
	}
	
}
