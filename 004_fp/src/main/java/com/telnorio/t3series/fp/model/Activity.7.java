package com.telnorio.t3series.fp.model;
import com.telnorio.t3series.fp.model.ebp.SimulationStatusChangeInformer;
import com.telnorio.t3series.fp.model.ebp.SimulationStatusChangeListener;
import com.telnorio.t3series.fp.model.jc.JobChangeInfo;
import com.telnorio.t3series.fp.model.timesection.TimeSectionDecisionParameter;
import com.telnorio.t3series.fp.time.DivideType;
import com.telnorio.t3series.fp.time.TimeInterval;
import com.telnorio.t3series.fp.time.TimeSection;
import com.telnorio.t3series.fp.time.TimeSectionLists;
import com.telnorio.t3series.fp.util.DateTimes;
import com.telnorio.t3series.fp.util.Numbers;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Activity extends Model<Activity> implements ItemProvider, ItemConsumer, ItemQtyChanger, TimeSectionDecisionParameter
													   , RequiredItemAttributeHolder, ProducingItemAttributeHolder
													   , ItemUsingTraceEntry, SimulationStatusChangeListener
													   , SimulationStatusChangeInformer
{
	protected boolean isActive;
	
	protected Route route;
	
	protected ResourceInterface resourceInterface;
	
	private ItemAttribute requiredItemAttribute;
	
	private ItemAttribute producingItemAttribute;
	
	private final ActivityConsumption consumptions = new ActivityConsumption();
	
	private List<ResourceInterface> limitedResourceInterfaces;
	
	private boolean isOutOfConsideration;

	@Override
	public Set<String> getRequiredItemCodes()
	{
		// When checkRequiredItemAttribute() reports true, reads return empty values or null and
		// removes or clears do nothing. Only the add methods create the holder, through
		// initRequiredItemAttribute().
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

	@Override
	public void addRequiredItemAttributes(String itemCode, List<ItemAttributeEntry> valueList)
	{
		// Null or empty input is ignored, so no empty holder is created.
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
		// Same guard as the required attributes: reads give empty results and edits do nothing
		// until an add creates the holder.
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
			// Pushes each source's own per-inventory entries upstream, recursing through the
			// provider chain.
			ip.arrangeRequiredItemAttribute(getRequiredItemAttributes(ip.getInventory().getCode()));
		}
	}

	private void arrangeProducingAttribute()
	{
		// Clearing first makes each call rebuild the producing attributes instead of adding to the
		// last result.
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
			// Holders whose item code already has producing attributes here are skipped. The
			// others add their entries under "ALL".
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
			// Each target item gets its own copy of the "ALL" entries rather than the same list
			// object.
			List<ItemAttributeEntry> producingItemAttributeAll = getProducingItemAttributes("ALL");
			if(producingItemAttributeAll != null) {
				producingItemAttributeList = new ArrayList<>(producingItemAttributeAll);
			} else {
				producingItemAttributeList = new ArrayList<>();
			}
			this.addProducingItemAttributes(itemCode, producingItemAttributeList);
		}
	}

	public boolean isFixRoutePossibleStartTime()
	{
		return getWorkOrder().getRoutePossibleStartDateTime(getRoute()) != null;
	}

	public boolean isFixRoutePossibleStartTime(Route route)
	{
		return getWorkOrder().hasRoutePossibleTime(route);
	}

	public void fixRoutePossibleStartTime()
	{
		// Any earlier value for this route is removed before the current start is recorded.
		getWorkOrder().removeRoutePossibleStartDateTime(getRoute());
		getWorkOrder().addRoutePossibleStartDateTime(
				getRoute(),
				getStartDateTime());
	}

	public void unfixRoutePossibleStartTime() 
	{
		getWorkOrder().removeRoutePossibleStartDateTime(getRoute());
	}

	public Map<ToolResource, Number> getToolResourceUsage()
	{
		// The cast is only reached when isBorSet() is true. Callers get a read-only view of the
		// tool usage.
		return getResourceInterface().isBorSet() 
				? Collections.unmodifiableMap(((ResourceSet)getResourceInterface()).getToolUsageInformation()) 
				: Collections.emptyMap();
	}

	
    @Override
    public ItemProvider getItemProvider() {
		return this;
    }

	@Override
	public void makeStocksInProcess(WorkOrder.InProcessStockCreator inProcessStockCreator) {
		// A rejected activity stops the walk, so its upstream providers are not visited from here.
		if (!inProcessStockCreator.canMakeStockInProcess(this)) return;

		inProcessStockCreator.makeStockInProcess(this);

		for (ItemProvider itemProvider : getSourceItemProviders()) {
			itemProvider.makeStocksInProcess(inProcessStockCreator);
		}
	}
	
	@Override
	public double getRequiredQuantity() {
		Numbers.NumberAccuracyLevel numberAccuracyLevel = getModelManager().getPreference().getNumberAccuracyLevel();
		double qty = 0.0;
		// Only live usage logs count toward the consumed quantity. Each one is added with the
		// model's accuracy level.
		for (ItemUsingTrace.ItemUsingLog trace : consumptions) {
			if (!trace.isAlive()) continue;
			qty = Numbers.addAll(numberAccuracyLevel, new double[]{qty, trace.getQty()});
		}
		return qty;
	}

	double getAvailableQty() { return Numbers.subtract(getQuantity(), getRequiredQuantity()); }
	
	boolean isConsumedBy(ItemConsumer consumer) { return consumptions.isConsumedBy(consumer); }
	
	@Override
	public boolean isConsiderable() { 
		return true; 
	}
	
	@Override
	public LocalDateTime getItemProviderChainStartDateTime() {
		
		LocalDateTime myIpStartDateTime = this.getStartDateTime();
		for (ItemProvider ip : getSourceItemProviders()) 
		{
			LocalDateTime ipStartDate = ip.getItemProviderChainStartDateTime();
			if (ipStartDate == null) {continue;}
			// Keeps the earliest start over the whole upstream chain. Sources with no start are
			// skipped, and this activity's own start must be non-null.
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

	List<ResourceInterface> getLimitedResources() {
		return limitedResourceInterfaces;
	}
	
	public void setLimitedResourceInterface(List<ResourceInterface> limitedResourceInterface)
	{
		limitedResourceInterfaces = limitedResourceInterface;
	}
	
	void clearLimitedResourceInterface() { limitedResourceInterfaces = null; }
	
	public Map<Inventory, Double> getStockQuantityPerItem()
	{
		Map<Inventory, Double> stockQuantityPerItem = new HashMap<>();
		
		for(ItemProvider ip : getSourceItemProviders())
		{
			List<MultiStockProvider> mscs = ip.getActiveMultiStockProviders();
			for(MultiStockProvider msc : mscs)
			{
				Inventory consumedItem = msc.getInventory();
				// Infinite materials and fixed multi-stocks are not counted. Required quantities
				// of the same item from different providers are summed.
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
	
	public Map<Inventory, Double> getStockQuantityPerItemExcludeExpiredMaterials()
	{
		Map<Inventory, Double> stockQuantityPerItemAll = getStockQuantityPerItem();
		Map<Inventory, Double> stockQuantityPerItemExcludeInfiniteMaterials = new HashMap<>();
		
		for(Map.Entry<Inventory, Double> entry : stockQuantityPerItemAll.entrySet()) 
		{
			Inventory inventory = entry.getKey();
			// Items whose type reports expired are dropped. Everything else is copied as is.
			if (inventory.getItemType().isExpired()) continue;
			stockQuantityPerItemExcludeInfiniteMaterials.put(inventory, entry.getValue());
		}
		
		return stockQuantityPerItemExcludeInfiniteMaterials;
	}
	
	private boolean isRouteChangedActivity;
	
	public boolean isRouteChangedActivity()
	{
		return isRouteChangedActivity;
	}
	
	public void setRouteChangedActivity(boolean isRouteChangedActivity)
	{
		this.isRouteChangedActivity = isRouteChangedActivity;
	}
	
	private LocalDateTime lpetDateTime;
	
	public void setLpetDateTime(LocalDateTime lpetDateTime) {
		this.lpetDateTime = lpetDateTime;
	}
	
	double getBatchSize() 
	{
		return getInventory().getBatchSize(getResourceInterface(), getQuantity());
	}
	
	public long getDelayTime() 
	{
		List<Activity> preActivities = findPrevPlannedActivities();
		if (preActivities.isEmpty()) 
		{
			return 0;
		} 
		else 
		{
			// Time from the latest previous-activity availability to this activity's begin, never
			// negative. For example, available at 10:00 and begin at 10:30 gives 1,800,000 ms, and
			// begin at 09:50 gives 0.
			long delayTime = ChronoUnit.MILLIS.between(getPrevActivitiesAvailableDateTime(), getBeginDateTime());
			return Math.max(delayTime, 0);
		}

	}
	
	public long getDelayTimeIncludeProcessTime()
	{
		List<Activity> preActivities = findPrevPlannedActivities();
		// With no previous activities the whole work duration counts as delay.
		if (preActivities.size() <=0)
		{
			return DateTimes.asMillis(getWorkEndDateTime()) - DateTimes.asMillis(getWorkStartDateTime());
		}
		long delayTime = ChronoUnit.MILLIS.between(getPrevActivitiesAvailableDateTime(), getWorkEndDateTime());
		return Math.max(delayTime, 0);
	}
	
	public LocalDateTime getPrevActivitiesAvailableDateTime()
	{
		// Starts at DateTimes.MIN, which is also the result when there are no previous planned
		// activities.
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
	
	private TimeSectionLists getPartialTimeSections() 
	{
		LocalDateTime possibleStartDateTime;
		if (getStartDateTime() != null) {
			possibleStartDateTime = getStartDateTime();
		} else {
			possibleStartDateTime = getPartialStartDateTime();
		}
		
		// The first argument is the point walked back from and the second is the lower bound, so
		// this yields the due time minus move and wait time. A MIN result (no bor, or move time
		// that does not fit) falls before the start and empties the window below.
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
			// Occupied sections are inverted to get free time on this resource, then cut down to
			// its work time. Every resource must keep some free time, or the whole result is
			// empty.
			TimeSectionLists activityTimeSections = resource.getActivityTimeSections(possibleStartDateTime, dueDateTime, this);
			activityTimeSections.inverse();
			
			TimeSectionLists workTimeSections = resource.getWorkTimeSections(possibleStartDateTime, dueDateTime, getBor().getDivideType());
			activityTimeSections.intersection(workTimeSections);
			
			if (activityTimeSections.isEmpty()) 
			{
				return new TimeSectionLists();
			}
			
			Bor bor = route.getBor(resourceInterface.getCode(), getWorkOrder());
			
			// bor 사용 불가 구간을 제외
			TimeSectionLists borUnavailableTimeSections = bor.getBorUnavailableTimeSections();
			
			// Bor unavailable sections are only subtracted when isUniversalSet reports false.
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
			// Walks back processTime of non-stop time from the end of the free sections. Only the
			// part after that point can still finish the full process before the end.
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
	
	private LocalDateTime getPartialStartDateTime()
	{
		WorkOrder wo = getWorkOrder();
		Route route = getRoute();
		
		LocalDateTime possibleStartDateTime = DateTimes.MIN;

		JobChangeInfo jobChangeInfo = getJobChangeInfo();
		// The activity's own start is only a lower bound when a job change time is present.
		// Otherwise the search starts at DateTimes.MIN.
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
		// A later previous-activity time only moves the start when the policy is EPST or that time
		// is still before the due time. Otherwise the earlier start stands.
		if(prevActivityAvailableDateTime.isAfter(possibleStartDateTime)
				&& (wo.getPlanPolicy().equals(PlanPolicy.EPST)
					|| prevActivityAvailableDateTime.isBefore(getWorkOrder().getDueDateTime()))) 
		{
			possibleStartDateTime = prevActivityAvailableDateTime;
		}

		return possibleStartDateTime;
	}
	
	private LocalDateTime getPartialEndDateTime(LocalDateTime startDateTime, LocalDateTime endDateTime) 
	{	
		Bor bor = getBor();
		if (bor == null) {
			return DateTimes.MIN;
		}
		
		TimeInterval waitTime = getWaitTime();
		TimeInterval moveTime = getMoveTime();
		
		LocalDateTime findDateTime = startDateTime;
		
		// Move time is walked back over non-stop time only, and never past the lower bound.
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
		// EPST fills sections forward from the earliest one; other policies fill backward from the
		// latest, so quantity sits near the due time.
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
			// Flooring to the producing precision keeps the sum of parts from going over the
			// quantity. For example, 3.337 at precision 2 becomes 3.33.
			if(numberAccuracyPosition != -1) {
				partialQuantity = Numbers.floor(partialQuantity, numberAccuracyPosition);
			}
			
			// Sections that get nothing after flooring are left out of the map and do not reduce
			// remainQty.
			if (partialQuantity <= 0.0 || Numbers.isZero(partialQuantity)) {
				continue;
			}
			
			partialQuantities.put(partialTimeSection, partialQuantity);
			remainQty = Numbers.subtract(numberAccuracyLevel, remainQty, partialQuantity);
		}
		return partialQuantities;
	}
}
