package com.telnorio.t3series.fp.model;

import com.telnorio.t3series.fp.model.ebp.EventBasedBasicDataManager;
import com.telnorio.t3series.fp.model.ebp.SimulationStatusChangeInformer;
import com.telnorio.t3series.fp.model.ebp.SimulationStatusChangeListener;
import com.telnorio.t3series.fp.model.timesection.TimeSectionDecisionParameter;
import com.telnorio.t3series.fp.model.timesection.TimeSectionInformerHolder;
import com.telnorio.t3series.fp.time.DivideType;
import com.telnorio.t3series.fp.time.TimeInterval;
import com.telnorio.t3series.fp.time.TimeSection;
import com.telnorio.t3series.fp.time.TimeSectionLists;
import com.telnorio.t3series.fp.util.DateTimes;
import com.telnorio.t3series.fp.util.Numbers;
import com.telnorio.t3series.fp.util.result.GanttChartMoveResult;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Activity extends Model<Activity> implements ItemProvider, ItemConsumer, ItemQtyChanger,
        TimeSectionDecisionParameter, RequiredItemAttributeHolder, ProducingItemAttributeHolder, ItemUsingTraceEntry,
        SimulationStatusChangeListener, SimulationStatusChangeInformer {
    private static final Logger log = LoggerFactory.getLogger(Activity.class);

    protected boolean isActive;

    protected LocalDateTime activityStartDateTime;

    protected LocalDateTime activityEndDateTime;

    protected Route route;

    protected WorkOrder wo;

    private TimeInterval processTime;
    
    private double quantity;

    protected ResourceInterface resourceInterface;

    private LocalDateTime lpstDateTime;

    private boolean isComposedActivity;

    private ActivityComposition composingActivity;

    private final Collection<TimeSectionInformerHolder> timeSectionInformerHolders = new ArrayList<TimeSectionInformerHolder>();
    private final ActivityConsumption consumptions = new ActivityConsumption();
    private List<Activity> prevActivities = null;
    private List<Activity> nextActivities = null;

    /**
     * 제약 자원 리스트
     */
    private List<ResourceInterface> limitedResourceInterfaces;

    private BorBundle usedBorBundle;

    private Storage storage;
    
    private ItemUsingTrace traceAddress;
    
    @Override
    public LocalDateTime arrangeBackward() {
        arrange();

        WorkOrder workOrder = getWorkOrder();
        Route route = getRoute();
        workOrder.blockDownStream();
        workOrder.passUpStream(route);
        // End dates are arranged only when both directions of the route are plannable. Otherwise
        // the activity keeps its times, but the downstream pass is still recorded.
        if (workOrder.isPlannableUpStream(route) && workOrder.isPlannableDownStream(route)) {
            arrangeEndDateTime();
        }
        workOrder.passedDownStream(route);

        // Upstream providers are arranged one by one. The first short provider makes this activity
        // short, and the remaining providers are left unarranged.
        for (ItemProvider preItemProvider : getSourceItemProviders()) {
            preItemProvider.arrangeBackward();
            if (preItemProvider.isShort()) {
                doShort();
                break;
            }
        }

        return getStartDateTime();
    }

    public LocalDateTime arrangeBackwardMy(Bor bor) {
        boolean isSchedulingTarget = getInformationStorage().isSchedulingTarget();
        // Activities outside the scheduling target are not arranged, and DateTimes.MAX marks them
        // as unscheduled.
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
        if (workOrder.isPlannableUpStream(route) && workOrder.isPlannableDownStream(route)) {
            arrangeEndDateTime();
            // Stock reallocation and removal from the event-based data happen only when the
            // activity was actually arranged.
            reallocateStock(false, true);
            EventBasedBasicDataManager.getEBPBasicDataManager(getModelManager().getPlanVersionCd())
                    .removeActivityOnModel(this);
        }
        workOrder.passedDownStream(route);
        // Always cleared, so the temporary bor resource cannot leak into later arrangements.
        clearLimitedResourceInterface();
        return getStartDateTime();
    }

    @Override
    public boolean isShort() {
        // ModelManager가 없으면 부족으로 본다.
        if (getModelManager() == null) {
            return true;
        }
        // An activity is short when its work ends after the plan horizon.
        return getWorkEndDateTime().isAfter(getModelManager().getPlanEndDateTime());
    }

    private void doShort() {
        // The activity is detached before its times change and attached again afterwards. This
        // keeps the resource, route and inventory registrations consistent with the unplanned
        // times.
        prepareActivityStatusChange();
        detachLocal();
        setActivityStartDateTime(getModelManager().getUnplannedDateTime());
        setActivityEndDateTime(getModelManager().getUnplannedDateTime());
        setActivityProcessTime(TimeInterval.millis(0));
        attachLocal();
        updateActivityStatusChange();
    }

    public void changeRoute(Route route) {
        // Routes are compared by code, so the same code is a no-op and the previous route is not
        // recorded.
        if (this.route.getCode().equals(route.getCode())) {
            return;
        }
        setFromRouteWhenRouteMoving(this.route);
        this.route = route;
    }

    public GanttChartMoveResult changeResourceConsiderOtherBorWithStartDate(Resource fromResource,
            Resource toResource, int targetCapacityLayer, LocalDateTime targetDateTime, int locationMode,
            boolean considerOverlap) {
        GanttChartMoveResult moveResultService = route.findChangedResourceSetWithStartDate(getResourceInterface(),
                fromResource, toResource, targetCapacityLayer, targetDateTime, this, locationMode, considerOverlap);

        // 발견되었으면 이동
        if (moveResultService != null) {
            int checkChangeResourceResult = moveResultService.getCheckChangeResourceResult();
            // Only results 1 and 2 change the activity. Any other result is returned unchanged,
            // and a missing result becomes a fail result with code 0.
            if (checkChangeResourceResult == 1 || checkChangeResourceResult == 2) {
                // 라우트 변경
                if (moveResultService.getCheckMoveResultChangedRoute() != null) {
                    // The previous route is stored before it is replaced, so the move can refer
                    // back to it.
                    addProp("MOVE_PRE_ROUTE", getRoute());
                    changeRoute(moveResultService.getCheckMoveResultChangedRoute());
                    setRouteChangedActivity(true);
                }
                // 자원 변경
                changeResourceSet(moveResultService.getCheckMoveResultAvailableResourceSet());
                // 활동 변경
                setActivityDateTime(moveResultService.getCheckMoveResultDate()[0],
                        moveResultService.getCheckMoveResultDate()[1]);
                setTimeLength(moveResultService.getTimeLength());
            }
            return moveResultService;
        } else { // 이동 안됨.
            return makeMoveFailResult();
        }
    }

    private GanttChartMoveResult makeMoveFailResult() {
        log.debug("Activity.changeResource() - No available bor found !!!");
        GanttChartMoveResult moveResultService = new GanttChartMoveResult();
        moveResultService.setCheckChangeResourceResult(0);
        return moveResultService;
    }

    public List<GanttChartMoveResult> changeResourceConsiderOtherBorWithStartDate(Resource fromResource,
            Resource toResource, LocalDateTime targetDateTime) {
        return route.findChangedResourceSetWithStartDate(getResourceInterface(), fromResource, toResource, targetDateTime, this);
    }

    @Override
    public void activateDescendant(ItemConsumer consumer) {
        // An already active activity stops the walk, so shared upstream providers are visited
        // once.
        if (isActive()) {
            return;
        }
        active();

        for (ItemProvider ip : getSourceItemProviders()) {
            ip.activateDescendant(this);
        }
    }

    @Override
    public void disableDescendant(ItemConsumer consumer) {
        if (!isActive()) {
            return;
        }
        // An activity feeding several consumers stays attached while any of its consumptions is
        // still alive.
        if (hasMultipleConsumes() && hasAliveConsumption()) {
            return;
        }

        detach();

        for (ItemProvider ip : getSourceItemProviders()) {
            ip.disableDescendant(this);
        }
    }

    private boolean hasAliveConsumption() {
        for (ItemUsingTrace.ItemUsingLog itemUsingLog : consumptions) {
            // Logs with an empty trace are ignored.
            if (itemUsingLog.getItemUsingTrace().isEmpty()) {
                continue;
            }
            if (itemUsingLog.isAlive(null)) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public double getChangeQty(Inventory inventory) {
        if (!isActive) {
            return 0.0;
        }
        
        // A producing activity adds its quantity. Any other inventory is consumed and so yields a
        // negative change.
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

            // The net is non-zero only when the matching stock providers hold stock. Real stock is
            // subtracted and null-stock entries are added back, so real 5 and null 2 give -3. With
            // no matching stock, the whole adjusted requirement counts as consumed.
            return qty != 0.0 ? qty : -requiredQty;
        }
    }
    
    /**
     * 주어진 인벤토리에 대해 재고 및 인벤토리가 일치하는 선행 activity별로 변경되는 수량을 담은 Map을 리턴한다.
     */
    @Override
    public Map<ItemQtyChanger, Double> getQuantityChangeInformation(Inventory inventory) {
        Map<ItemQtyChanger, Double> qtyMap = new HashMap<ItemQtyChanger, Double>();
        
        // An inactive activity changes nothing, so the map is empty.
        if (!isActive) {
            return new HashMap<ItemQtyChanger, Double>();
        }
        
        // A producing activity reports its positive quantity. It still goes on to the consumption
        // side when the route also has a source link for the same inventory.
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
                        // Stock keys share the map with activities, so this activity and its
                        // upstream activities and stocks all appear as changers. Consumption is
                        // recorded as a negative value.
                        if (qtyMap.containsKey(stock)) {
                            stockQty = (-stockQty) + qtyMap.get(stock);
                        }
                        qtyMap.put(stock, -(stockQty));
                        stockUsingQuantity += stockQty;
                    }
                }
            }
        }
        
        // Return early when stock already covers the requirement, within the Numbers.isZero
        // tolerance. Only a positive shortfall goes on to be charged to upstream activities.
        if (Numbers.isZero(requiredQty - stockUsingQuantity) || (requiredQty > stockUsingQuantity) == false) {
            return qtyMap;
        }
        
        double remainsQuantity = requiredQty - stockUsingQuantity;
        for (ItemProvider ip : providers) {
            if (requiredQty > 0) {
                List<Activity> activities = ip.getActiveActivities();
                for (Activity activity : activities) {
                    if (inventory.equals(activity.getInventory())) {
                        double activityQuantity = activity.getQuantity();
                        // The shortfall is charged to active upstream activities of the same
                        // inventory, in provider order, each capped at its own quantity. With 10
                        // remaining and activities of 6 and 8, the entries are -6 and then -4.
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

    public boolean isExecutedActivity() {
        return false;
    }
    
    public boolean isFixedActivity() {
        return false;
    }

    @Override
    public void removeDescendant(ModelManager mm) {
        // Teardown order: unregister from the manager, clear consumptions, remove the composition,
        // then recurse upstream. Link lists and the trace are reset last.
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

    protected void removeEntireConsumptions() {
        consumptions.clearConsumptions();
    }

    protected void removeMe(ModelManager mm) {
        mm.removeActivity(this);
    }

    public TimeSection getTimeSection() {
        // Both ends of the section are inclusive.
        return new TimeSection(getStartDateTime(), true, getEndDateTime(), true);
    }

    public TimeSectionLists getTimeSections() {
        // Only the parts of the activity that fall in the resource's non-stop sections are
        // returned.
        return getResourceInterface().getNonStopTimeSections().getIntersectionSet(
                new TimeSection(getStartDateTime(), true, getEndDateTime(), true));
    }
    
    public Map<String,Float> getJcTimePortion() {
        return prevJcTimePortion();
    }
    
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

    				// The portion is measured from the previous job-change start to the activity
    				// start, over the span up to the next job-change end. With 08:00, 09:00 and
    				// 12:00 this is 1h/4h = 0.25. It is 0 when the activity starts at or before
    				// the job change, and 1 when the span is not positive.
    				portion = (float)jcInterval/intervalWidth;
    			}else {
    				portion = 1.0f;
    			}
    		}
    		previousJCtimePortionByResource.put(resource.getCode(), portion);
    	}
		return previousJCtimePortionByResource;
    }
    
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

    				// The portion is measured from the activity end to the next job-change end,
    				// over the same span. An end at 11:00 in 08:00–12:00 gives 1h/4h = 0.25. It is
    				// 0 when the activity ends at or after the job-change end.
    				portion = (float)jcInterval/intervalWidth;
    			}else {
    				portion = 1.0f;
    			}
    		}
    		postJCtimePortionByResource.put(resource.getCode(), portion);
    	}
    	return postJCtimePortionByResource;
    }
    public void clearRoute() {
        route = null;
    }

    public TimeInterval getActualProcessTime() {
        // Setup time is taken out of the process time and the result is floored at zero, so 30 min
        // of process with 45 min of setup gives 0.
        long actualProcessTime = processTime.getMillis() - getSetupTime().getMillis();
        if (actualProcessTime < 0) {
            actualProcessTime = 0;
        }

        return TimeInterval.millis(actualProcessTime);
    }

    public Bor getBor() {
        Route route = getRoute();
        return route.getBor(getResourceInterface().getCode(), getWorkOrder());
    }

    public void setActivityStartDateTime(LocalDateTime dateTime) {
        // Every change to start, end or process time re-initialises the available date time.
        activityStartDateTime = dateTime;
        initAvailableDateTime();
    }
    
    public void setActivityEndDateTime(LocalDateTime dateTime) {
        activityEndDateTime = dateTime;
        initAvailableDateTime();
    }

    public void setActivityEndDateTime(LocalDateTime endDateTime, TimeInterval processTime) {
        this.processTime = processTime;
        activityEndDateTime = endDateTime;
        initAvailableDateTime();
    }

    public void setProcessTime(TimeInterval ti) {
        setActivityProcessTime(ti);
        LocalDateTime startDateTime = getStartDateTime();
        TimeSection timeSection = getHeadActivityTimeSection(startDateTime);
        // The start is kept and the end follows. When no non-stop section fits, the end is
        // calculated directly from the start.
        if (timeSection == null || timeSection.isNullTimeSection()) {
            calculateSimpleEndDate();
        } else {
            setActivityStartDateTime(timeSection.getStartDateTime());
            setActivityEndDateTime(timeSection.getEndDateTime());
        }
    }

    public void setActivityProcessTime(TimeInterval ti) {
        // An equal process time skips re-initialisation.
        if (processTime != null && processTime.equals(ti)) {
            return;
        }

        processTime = ti;
        initAvailableDateTime();
    }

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
            // The composition membership moves from the reference activity to this one. Any other
            // composition this activity belonged to is left.
            refAct.removeFromActivityComposition(refComposingActivity);
            refComposingActivity.addActivity(this);
            if (!refComposingActivity.equals(composingActivity) && composingActivity != null) {
                removeFromActivityComposition(composingActivity);
            }
            composingActivity = refComposingActivity;
        }

        importTimeSectionInformerHolders(refAct);
    }

    private void importTimeSectionInformerHolders(Activity refAct) {
        // Holders are copied only when this activity has none, so repeated imports do not
        // duplicate them.
        if (timeSectionInformerHolders.isEmpty()) {
            timeSectionInformerHolders.addAll(refAct.getTimeSectionInformerHolders());
        }
    }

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

    public void setStartDateTime(LocalDateTime dateTime) {
        // An unchanged start sends no date-change notifications.
        if (activityStartDateTime.equals(dateTime)) {
            return;
        }
        // Listeners are notified before (false) and after (true) the change.
        notifyActivityDateChange(false);
        if (route == null || resourceInterface == null) {
            setActivityStartDateTime(dateTime);
            calculateSimpleEndDate();
            notifyActivityDateChange(true);
            return;
        }
        // The start snaps forward to the first non-stop section that fits the process time, which
        // can move the start as well as the end.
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
        // The end snaps backward into the non-stop sections, which can move the end as well as the
        // start.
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

    private TimeSection getHeadActivityTimeSection(LocalDateTime dateTime) {
        DivideType divideType = getBor().getDivideType();
        // The divide type decides whether the non-stop sections include their boundaries.
        boolean[] nonstopInclusiveInfo = DivideType.getNonstopInclusiveInfo(divideType);
        TimeSectionLists nonStopTimeSections = getResourceInterface()
                .getNonStopTimeSections(nonstopInclusiveInfo[0], nonstopInclusiveInfo[1]);
        TimeInterval determinedActivityProcessTime = getDeterminedActivityProcessTime();

        // Without a determined process time, the original time is used together with the work
        // order and bor. The search is unbounded up to DateTimes.MAX.
        if (determinedActivityProcessTime == null) {
            return nonStopTimeSections.forwardTimeSection(dateTime, getOriginalProcessTime(), DateTimes.MAX,
                    true, divideType, getWorkOrder(), getBor());
        } else {
            return nonStopTimeSections.forwardTimeSection(dateTime, determinedActivityProcessTime, DateTimes.MAX,
                    true, divideType);
        }
    }

    private TimeSection getTailActivityTimeSection(LocalDateTime dateTime) {
        DivideType divideType = getBor().getDivideType();
        boolean[] nonstopInclusiveInfo = DivideType.getNonstopInclusiveInfo(divideType);
        TimeSectionLists nonStopTimeSections = getResourceInterface()
                .getNonStopTimeSections(nonstopInclusiveInfo[0], nonstopInclusiveInfo[1]);
        TimeInterval determinedActivityProcessTime = getDeterminedActivityProcessTime();

        // The backward search is unbounded down to DateTimes.MIN.
        if (determinedActivityProcessTime == null) {
            return nonStopTimeSections.backwardTimeSection(dateTime, getOriginalProcessTime(), DateTimes.MIN,
                    true, divideType, getWorkOrder(), getBor());
        } else {
            return nonStopTimeSections.backwardTimeSection(dateTime, determinedActivityProcessTime, DateTimes.MIN,
                    true, divideType);
        }
    }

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

    public void detach() {
        prepareActivityStatusChange();
        detachLocal();
        updateActivityStatusChange();
    }

    private void removeStorageUsage() {
        // 이전 공정 storage 사용정보 제거
        List<Activity> preActivities = prevActivities();
        if (preActivities != null) {
            for (Activity preAct : preActivities) {
                Storage usedStorage = preAct.getStorage();
                if (usedStorage == null) {
                    continue;
                }
                // Upstream storages get back the quantity from this activity's start.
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
                        // Otherwise storage is held until each active successor starts. For an
                        // inactive successor, usage is reduced from completion only, once per
                        // successor.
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
    
    public void active(boolean isActive) {
        this.isActive = isActive;
    }
    
    private void detachLocal() {
        // Detaching an inactive activity is a no-op.
        if (!isActive()) {
            return;
        }
        usedBorBundle = null;
        // The activity is marked inactive before its storage, resource, route and inventory
        // registrations are removed.
        active(false);
        removeStorageUsage();
        getResourceInterface().removeActivity(this);
        route.removeItemQtyChanger(this);
        // Production is removed with the same bor, time section and working quantity, so this must
        // run before any of them change.
        getInventory().removeProduction(getBor(), getTimeSection(), getWorkingQuantity());
        notifyActivityDateChange(false);
    }

    public boolean active() {
        prepareActivityStatusChange();
        // The result of attaching is returned to the caller.
        boolean result = attachLocal();
        updateActivityStatusChange();
        return result;
    }

    private void setStorage(Storage storage) {
        this.storage = storage;
    }
}
