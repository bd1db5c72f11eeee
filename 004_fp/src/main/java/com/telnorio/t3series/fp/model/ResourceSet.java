/*
 * Combines several Resource members, plus optional ToolResource entries with usage counts, into
 * one planning resource whose working time is the intersection of the members' non-stop sections
 * and whose stop time is the union of their stop sections. Both are cached per start/end
 * inclusiveness combination until resetTimeSections clears them. Activities added or removed are
 * forwarded to every member and then to the tools. getActivityConfirmDateBaseStartDate finds a
 * confirmed start after moved predecessors, overlaps and job change, then walks forward through
 * the shared working time. checkAvailableTargetStartDate builds on it, temporarily detaching
 * overlapping activities while tool capacity is checked and reattaching them afterwards.
 */
package com.telnorio.t3series.fp.model;

import com.telnorio.t3series.fp.model.ebp.SimulationInformer;
import com.telnorio.t3series.fp.model.jc.JobChangeInfo;
import com.telnorio.t3series.fp.model.timesection.TimeSectionInformer;
import com.telnorio.t3series.fp.model.timesection.TimeSectionInformerManager;
import com.telnorio.t3series.fp.planner.load.ResourceLoad;
import com.telnorio.t3series.fp.time.DivideType;
import com.telnorio.t3series.fp.time.TimeInterval;
import com.telnorio.t3series.fp.time.TimeSection;
import com.telnorio.t3series.fp.time.TimeSectionLists;
import com.telnorio.t3series.fp.util.DateTimes;
import com.telnorio.t3series.fp.util.result.GanttChartMoveResult;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NavigableSet;
import java.util.Set;
import java.util.TreeSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 매개 자원(복수 개의 자원 조합)
 *
 */
public class ResourceSet
    extends InformerHolderModelAbstract<ResourceSet> 
    implements ResourceInterface {

    /**
     * Receives only exception messages from informer lookups; those exceptions are logged and
     * swallowed, so construction and tool toggling still finish.
     */
    private static final Logger log = LoggerFactory.getLogger(ResourceSet.class);
    private static final long serialVersionUID = -6495147727137089150L;
    
    /**
     * The eight cached lists hold one result per start/end inclusiveness combination for working
     * and stop time. Null means not yet computed or cleared by resetTimeSections, and the getters
     * fill them lazily.
     */
    private TimeSectionLists nonStopTimeSectionsStartInclusiveEndExclusive = null;
    private TimeSectionLists stopTimeSectionsStartInclusiveEndExclusive = null;
    
    private TimeSectionLists nonStopTimeSectionsStartExclusiveEndExclusive = null;
    private TimeSectionLists stopTimeSectionsStartExclusiveEndExclusive = null;
    
    private TimeSectionLists nonStopTimeSectionsStartInclusiveEndInclusive = null;
    private TimeSectionLists stopTimeSectionsStartInclusiveEndInclusive = null;
    
    private TimeSectionLists nonStopTimeSectionsStartExclusiveEndInclusive = null;
    private TimeSectionLists stopTimeSectionsStartExclusiveEndInclusive = null;
    
    /**
     * A HashSet, so iteration order is unspecified. That order decides which member
     * getMainResource picks by default, which member seeds the combined sections, and the order of
     * codes in toString.
     */
    private final Collection<Resource> resources;
    /**
     * Null until setType is called with RESOURCE_TYPE_MAIN or getMainResource picks a member
     * lazily; removeResource resets it when the main member leaves.
     */
    private Resource mainResource;
    /**
     * Type codes returned by getType and accepted by setType: main, sub, and none for a resource
     * that is not in this set.
     */
    public static final String RESOURCE_TYPE_MAIN = "M";
    public static final String RESOURCE_TYPE_SUB = "S";
    public static final String RESOURCE_TYPE_NONE = "E";

    /**
     * Filled by addResourceBundle according to its cut-off flag; only the usable set is compared
     * in isIncludeResourceBundle.
     */
    private final Set<BorBundle> usableResourceBundles;
    private final Set<BorBundle> unUsableResourceBundles;
    /**
     * Built with a reference to this set; the four item-number getters delegate to it.
     */
    private final BatchComparisonInspector batchComparisonInspector;

    //Resource Load Check
    private ResourceLoad resourceLoad;   
    
    // Tool Resource
    private final Map<ToolResource, Number> toolUtilization;
    /**
     * When true, tools are charged through capacity-checked addActivity and
     * isToolAvailableTimeSection really checks capacity. When false, addActivityAbsolutely is used
     * and every window passes the tool check.
     */
    private boolean applyToolResource = true;
    
	/**
	 * Separator between member and tool codes in toString, which equals(String) also depends on.
	 */
	private static final String CODE_SPLITTER = ",";
    public ResourceSet(String code, String name) {	
        // Delegates with an empty description.
        this(code, name, "");
    }
    
    public ResourceSet(String code, String name, String description) {
        // Collections are created before the informers are registered, and the inspector is
        // created last so it receives a fully initialised set.
        super(code, name, description);
        resources = new HashSet<>();
        mainResource = null;
        
        usableResourceBundles = new HashSet<>();
        unUsableResourceBundles = new HashSet<>();
        toolUtilization = new HashMap<>();
        
        // Failed informer lookups are only logged here, so a set can exist without some of its
        // informers.
        addTimeSectionInformer();
        addSimulationInformer();
        batchComparisonInspector = new BatchComparisonInspector(this);
    }
    
    @Override
    public Collection<Resource> getResources() {
        // Read-only view; membership changes must go through addResource and removeResource.
        return Collections.unmodifiableCollection(resources);
    }

    /**
     * 자원 코드의 Set을 반환합니다.
     * 
     * @return  자원 코드의 Set
     */
 
    public Collection<String> getResourceCodes() { 
        // A TreeSet returns the codes in natural sorted order, and members that share a code
        // appear once.
        Set<String> resourceCodes = new TreeSet<String>();
        for (Resource resource : resources) {
            resourceCodes.add(resource.getCode());
        }
        return resourceCodes;
    }

    /**
     * 모델 변경을 통보 받아 내부에서 보관 중인 TimeSectionLists를
     * 모두 초기화 합니다.
     */
    @Override
    public void resetTimeSections() {
        // Every cached list becomes null, so the next getter call rebuilds it from the members'
        // current sections.
        nonStopTimeSectionsStartInclusiveEndExclusive = null;
        stopTimeSectionsStartInclusiveEndExclusive = null;
        
        nonStopTimeSectionsStartExclusiveEndExclusive = null;
        stopTimeSectionsStartExclusiveEndExclusive = null;
        
        nonStopTimeSectionsStartInclusiveEndInclusive = null;
        stopTimeSectionsStartInclusiveEndInclusive = null;
        
        nonStopTimeSectionsStartExclusiveEndInclusive = null;
        stopTimeSectionsStartExclusiveEndInclusive = null;       
    }

    
    /**
     * 이 매개 자원(인력, 설비, 기타자원)의 전체 주조업 시간대들을 반환합니다.
     * (Start:Inclusive, End:Exclusive)
     */
    @Override
    public TimeSectionLists getNonStopTimeSections() {
        // Defaults to start inclusive and end exclusive, the same cache used by
        // getNonStopTimeSections(true, false).
        return getNonStopTimeSections(true,false);
    }
    
    /**
     * 이 매개 자원(인력, 설비, 기타자원)의 전체 휴무시간대를 반환합니다.
     * (Start:Inclusive, End:Exclusive)
     */
    @Override
    public TimeSectionLists getStopTimeSections() {
        return getStopTimeSections(true,false);
    }
    
    /**
     * 이 매개 자원(인력, 설비, 기타자원)의 전체 주조업 시간대들을 반환합니다.
     * @param startInclusive 시작시간에 대한 inclusive/exclusive 여부
     * @param endInclusive 종료시간에 대한 inclusive/exclusive 여부
     */
    @Override
    public TimeSectionLists getNonStopTimeSections(boolean startInclusive, boolean endInclusive) {

        // Maps the flags to a cache field: (true,false) to InclusiveExclusive, (true,true) to
        // InclusiveInclusive, (false,true) to ExclusiveInclusive, (false,false) to
        // ExclusiveExclusive. Each list is built once and the same object is returned on later
        // calls.
        if ((startInclusive == true) && (endInclusive==false)) { 
            if (nonStopTimeSectionsStartInclusiveEndExclusive == null) {
                nonStopTimeSectionsStartInclusiveEndExclusive = makeNonStopTimeSections(startInclusive,endInclusive);
            }
            return nonStopTimeSectionsStartInclusiveEndExclusive;
        }
        else if (startInclusive == true) {
            if (nonStopTimeSectionsStartInclusiveEndInclusive == null) {
                nonStopTimeSectionsStartInclusiveEndInclusive = makeNonStopTimeSections(startInclusive,endInclusive);
            }
            return nonStopTimeSectionsStartInclusiveEndInclusive;
        }
        else if (endInclusive == true) {
            if (nonStopTimeSectionsStartExclusiveEndInclusive == null) {
                nonStopTimeSectionsStartExclusiveEndInclusive = makeNonStopTimeSections(startInclusive,endInclusive);
            }
            return nonStopTimeSectionsStartExclusiveEndInclusive;
        }
        else {
            if (nonStopTimeSectionsStartExclusiveEndExclusive == null) {
                nonStopTimeSectionsStartExclusiveEndExclusive = makeNonStopTimeSections(startInclusive,endInclusive);
            }
            return nonStopTimeSectionsStartExclusiveEndExclusive;
        }
    }
    
    /**
     * 이 매개 자원(인력, 설비, 기타자원)의 전체 휴무시간대를 반환합니다.
     * @param startInclusive 시작시간에 대한 inclusive/exclusive 여부
     * @param endInclusive 종료시간에 대한 inclusive/exclusive 여부
     */
    @Override
    public TimeSectionLists getStopTimeSections(boolean startInclusive, boolean endInclusive) {
        // Uses the same flag-to-field mapping as the non-stop getter, filling the stop caches
        // through makeStopTimeSections.
        if ((startInclusive == true) && (endInclusive == false)) {
            if (stopTimeSectionsStartInclusiveEndExclusive == null) {
                stopTimeSectionsStartInclusiveEndExclusive = makeStopTimeSections(startInclusive,endInclusive);
            }
            return stopTimeSectionsStartInclusiveEndExclusive;
        }
        else if (startInclusive == true) {
            if (stopTimeSectionsStartInclusiveEndInclusive == null) {
                stopTimeSectionsStartInclusiveEndInclusive = makeStopTimeSections(startInclusive,endInclusive);
            }
            return stopTimeSectionsStartInclusiveEndInclusive;
        }
        else if (endInclusive == true) {
            if (stopTimeSectionsStartExclusiveEndInclusive == null) {
                stopTimeSectionsStartExclusiveEndInclusive = makeStopTimeSections(startInclusive,endInclusive);
            }
            return stopTimeSectionsStartExclusiveEndInclusive;
        }
        else {
            if (stopTimeSectionsStartExclusiveEndExclusive == null) {
                stopTimeSectionsStartExclusiveEndExclusive = makeStopTimeSections(startInclusive,endInclusive);
            }
            return stopTimeSectionsStartExclusiveEndExclusive;
        }
    }
    
    /**
     *  자원부하  설정
     * 
     */  
    @Override
    public void setResourceLoad(ResourceLoad resourceLoad) {  
        // Only stored here and handed back by getResourceLoad.
        this.resourceLoad = resourceLoad;
    }
    /**
     * 모든 자원에 활동을 추가합니다.
     */
    @Override
    public boolean addActivity(Activity activity) {
        // Members are tried in iteration order. On the first refusal the method returns false at
        // once; members processed earlier keep the activity and no tool is charged.
        for (Resource res : resources) {
            if (!res.addActivity(activity)) {
                return false;
            }
        }
        // Tools are charged only after every member accepted the activity. The boolean result is
        // not used, so true is returned whatever the tools report.
        addActivityToToolResource(activity);
        return true;
    }
    
    /**
     * 모든 자원에서 활동을 제거합니다.
     */
    @Override
    public void removeActivity(Activity activity) {
        for (Resource res : resources) {
            // Every member is asked to remove the activity, and then each tool is released by its
            // usage count.
            res.removeActivity(activity);
        }
        removeActivityFromToolResource(activity);
    }
    
    /**
     * 모든 자원 중에서 가장 긴 Job Change Time을 반환합니다.
     */
    @Override
    public TimeInterval getJobChangeTime(Activity act) {
        // Starts from zero, so an empty set yields zero. Otherwise it keeps the longest value:
        // members reporting 10 and 25 minutes give 25 minutes.
        TimeInterval maxJC = TimeInterval.millis(0L);
        for (Resource res : resources) {
            TimeInterval ti = res.getJobChangeTime(act);
            if (maxJC.compareTo(ti) < 0) {
                maxJC = ti;
            }
        }
        return maxJC;
    }

    
    /**
     * 이 자원 집합에 자원을 추가하고 형태(main, sub)를 지정합니다.
     * 
     * @param res 이 자원 셋(ResourceSet)에 추가할 자원
     * @param type 추가할 자원의 형태
     * @see #RESOURCE_TYPE_MAIN
     * @see #RESOURCE_TYPE_SUB
     */
    public void addResource(Resource res, String type) {
        // Adding a member that is already present leaves the set unchanged, but setType still
        // runs, so passing RESOURCE_TYPE_MAIN can re-designate the main resource.
        resources.add(res);
        // Runs after the add so the membership check inside setType passes for a main designation.
        setType(res, type);
    }
    
    /**
     * 이 자원 집합에서 자원을 제거합니다. main 자원이면 main 지정도 해제합니다.
     */
    public void removeResource(Resource res) {
        // Clearing the main designation lets the next getMainResource call pick another member.
        resources.remove(res);
        if(mainResource != null && mainResource.equals(res)){
            mainResource = null;
        }
    }
    
    public String getType(Resource res) {
        // Tool keys are checked first and always report sub. Then non-members report none, the
        // main resource reports main, and any other member reports sub. The main check goes
        // through getMainResource, so calling this can assign a main resource.
        if (toolUtilization.containsKey(res)) {
            return RESOURCE_TYPE_SUB;
        }
        if (getResources().contains(res) == false) {
            return RESOURCE_TYPE_NONE;
        }
        else if (res.equals(getMainResource())) {
            return RESOURCE_TYPE_MAIN;
        }
        else {
            return RESOURCE_TYPE_SUB;
        }
    }
    
    public boolean setType(Resource res, String type) {
        // Sub returns true without checking membership or changing anything, so it never demotes
        // the current main. type must not be null because equals is called on it.
        if (type.equals(RESOURCE_TYPE_SUB)) {
            return true;
        }
        
        // A non-member cannot be made main. Main makes the member the main resource, and any other
        // type for a member returns true with no change.
        if (getResources().contains(res) == false) {
            return false;
        }
        else if (RESOURCE_TYPE_MAIN.equals(type)) {
            mainResource = res;
            return true;
        }
        
        return true;
    }
    
    public boolean hasMainResource() {
        // Reads the field directly, so it is false when no member was designated even though
        // getMainResource would pick one.
        return mainResource != null;
    }

    /**
     * 주자원을 반환합니다.
     *
     * @return 주자원(인력 또는 설비)
     */
    @Override
    public Resource getMainResource() {
        // With no designated main, the first member in HashSet iteration order is chosen and
        // stored, so later calls return the same member. The result is null only when the set is
        // empty.
        if (!hasMainResource() && !resources.isEmpty()) {
            mainResource = resources.iterator().next();
        }
        
        return mainResource;
    }

    
    /**
     * 지정된 활동의  WorkOrder 별 작업묶음단위에 대한
     * WorkOrder 수량 단위로 환산된 Item 생산수량 계획을 구합니다.
     * 
     * @param act 대상 활동
     * @return 생산해야 할 수량(소수점 Item)
     */
    @Override
    public float getWorkOrderItemNumber(Activity act) {
        // Each of the four item-number getters forwards to the inspector built in the constructor.
        return batchComparisonInspector.getWorkOrderItemNumber(act);
    }

    @Override
    public float getWorkOrderItemGroupNumber(Activity act) {
        return batchComparisonInspector.getWorkOrderItemGroupNumber(act);
    }
    
    /**
     * 지정된 활동의  Activity 별 작업묶음단위에 대한
     * Activity 수량 단위로 환산된 Item 생산수량 계획을 구합니다.
     * 
     * @param act 대상 활동
     * @return 생산해야 할 수량(소수점 Item)
     */
    @Override
    public float getActivityItemNumber(Activity act) {
        return batchComparisonInspector.getActivityItemNumber(act);
    }
    
    @Override
    public float getActivityItemGroupNumber(Activity act) {
        return batchComparisonInspector.getActivityItemGroupNumber(act);
    }


    /**
     * Combined working time is the time when every member works: for example, 08:00–17:00 and
     * 09:00–18:00 give 09:00–17:00. An empty set yields an empty list.
     */
    private TimeSectionLists makeNonStopTimeSections(boolean startInclusive, boolean endInclusive) {
        TimeSectionLists resultTimeSections = TimeSectionLists.createTimeSectionLists();
        
        Iterator<Resource> resIterator = resources.iterator();
        if (resIterator.hasNext()) {
            // The first member's sections seed resultTimeSections; each remaining member is then
            // intersected into it in place.
            resIterator.next().getNonStopTimeSections(startInclusive, endInclusive).clone(resultTimeSections);
        }
        
        // intersection
        while (resIterator.hasNext()) {
            resultTimeSections.intersection(resIterator.next().getNonStopTimeSections(startInclusive, endInclusive));
        }
        
        return resultTimeSections;
    }
    
    /**
     * Combined stop time is the time when any member stops: for example, stops of 17:00–08:00 and
     * 18:00–09:00 give 17:00–09:00. An empty set yields an empty list.
     */
    private TimeSectionLists makeStopTimeSections(boolean startInclusive, boolean endInclusive) {
        TimeSectionLists resultTimeSections = TimeSectionLists.createTimeSectionLists();
        
        Iterator<Resource> resIterator = resources.iterator();
        if (resIterator.hasNext()) {
            resIterator.next().getStopTimeSections(startInclusive, endInclusive).clone(resultTimeSections);
        }
        
        // union
        while (resIterator.hasNext()) {
            resultTimeSections.union(resIterator.next().getStopTimeSections(startInclusive, endInclusive));
        }
        
        return resultTimeSections;
    }

    @Override
    public boolean isBatch() {
    	// The set counts as batch when at least one member is batch.
    	for(Resource resource: resources){
    		if(resource.isBatch() == true) {
                return true;
            }
    	}
    	return false;
    }
    
    @Override
    public boolean isLoadSchedule() {
    	// The set counts as load-scheduled when at least one member is.
    	for(Resource resource: resources){
            if(resource.isLoadSchedule() == true) {
                return true;
            }
        }
        return false;
    }
    
    
    /**
     * Registers three informers by name inside one try block, so an exception at any lookup also
     * skips the informers listed after it.
     */
    private void addTimeSectionInformer() {
        TimeSectionInformerManager timeSectionInformerManager = TimeSectionInformerManager.getInstance();
        try {
        	addTimeSectionInformer(timeSectionInformerManager.getTimeSectionInformer("TimeSectionInformerFifo"));    	
        	addTimeSectionInformer(timeSectionInformerManager.getTimeSectionInformer("TimeSectionInformerResourceCapacity"));
        	addTimeSectionInformer(timeSectionInformerManager.getTimeSectionInformer("TimeSectionInformerResourceCalendar"));
		} catch (Exception e) {
			log.error(e.getMessage());
		}
    }

    @Override
    public TimeSection getActivityConfirmDateBaseStartDate(LocalDateTime standardStartDateTime, Activity activity,
			TimeInterval processTime, int locationMode, Route toRoute) {
    	// Uses capacity layer 0.
    	return getActivityConfirmDateBaseStartDate(standardStartDateTime, activity, processTime, locationMode, toRoute, 0);
    }
    
    /**
     * Finds the start a moving activity can take on this set and returns its forward working
     * section. The start is shifted past moved predecessors and overlaps, then delayed by positive
     * job change. The job-change start is attached to the result as JOB_CHANGE_START_DATE.
     */
    public TimeSection getActivityConfirmDateBaseStartDate(LocalDateTime standardStartDateTime, Activity activity,
			TimeInterval processTime, int locationMode, Route toRoute, int targetCapacityLevelLayer) {

		List<Activity> movedActivityInfos = new ArrayList<>();
    	// An absent property leaves the list empty; otherwise its activities mark ones already
    	// moved in this operation.
    	Object movedActivityInfosObj = activity.prop("PROPERTY_GANTT_MOVED_ACTIVITY_INFOS").get();
    	if( movedActivityInfosObj != null ) {
    		@SuppressWarnings("unchecked")
			List<Activity> movedActivityInfosObj2 = (List<Activity>)movedActivityInfosObj;
    		movedActivityInfos.addAll( movedActivityInfosObj2 );
    	}

    	// When a member's activity just before the start has been moved, the start becomes that
    	// activity's end. Later members are queried with the shifted time, so shifts can chain.
    	for(Resource resource : resources) {
    		Activity prevActivity = resource.prevActivity(targetCapacityLevelLayer, standardStartDateTime);
			if( movedActivityInfos.contains( prevActivity ) ) {
				standardStartDateTime = prevActivity.getEndDateTime();
			}
    	}   	
    	
		// arrangeStartDateTime can later move forward for job change, while jcStartDateTime only
		// changes in the overlap case with a non-zero locationMode.
		LocalDateTime arrangeStartDateTime = standardStartDateTime;
		LocalDateTime jcStartDateTime = standardStartDateTime;

		for (Resource resource : getResources()) {

			// 조회한 시간을 Overlap하는 Activity를 조회하여, 이전 Activity를 구한다.
			ActivitySet activitySet = resource.getActivitySet();
			Activity overlapActivity = resource.getActivitySet()
					.getContainDateActivity(targetCapacityLevelLayer, standardStartDateTime, true, false);
			
			Activity preActivity;
			// When another activity covers the start, locationMode 0 uses the activity before the
			// overlap as predecessor. Any other mode starts after the overlap and uses it as
			// predecessor; both dates are assigned directly from the overlap end, even when
			// earlier members produced a later value.
			if (overlapActivity != null && overlapActivity.equals(activity) == false) {
				if (locationMode == 0) {
					preActivity = activitySet.prevActivity(targetCapacityLevelLayer, overlapActivity);
				} else {
					arrangeStartDateTime = overlapActivity.getEndDateTime();
				        jcStartDateTime = overlapActivity.getEndDateTime();
					preActivity = overlapActivity;
				}
			} else {
				// A zero-length temporary activity at the start time lets the activity set report
				// which activity precedes that instant.
				Activity tempActivity = getRoutePlanAllocator().newActivity(null, null, null, standardStartDateTime, TimeInterval.millis(0L), 0.0);
				preActivity = activitySet.prevActivity(targetCapacityLevelLayer, tempActivity);
			}

			// 이전 활동이 있으면, 이전 활동과의 JC시간을 고려하여 확정시간을 구한다.
			if (preActivity != null) {
				// Only a positive job change time can delay the start, and the result is kept only
				// when it is later than the current arrangeStartDateTime.
				JobChangeInfo jc = resource.getJobChangeInfo(preActivity, activity);
				long prevJcTime = jc.getJcTime().getMillis();
				if (prevJcTime > 0) {
					LocalDateTime considerJctStartDateTime = resource.getFeasibleStartDate(preActivity, activity, jc);
					if (considerJctStartDateTime != null
							&& considerJctStartDateTime.isAfter(arrangeStartDateTime)) {
						arrangeStartDateTime = considerJctStartDateTime;
					}
				}
			}
		}

		// The target route's Bor for this set's code supplies the divide type, which picks the
		// inclusiveness of the working sections used below.
		Bor toBor = toRoute.getBor(getCode());
		// 이동할 자원의 Activity확정일자 구하기
        TimeInterval determinedActivityProcessTime = activity.getDeterminedActivityProcessTime();

        DivideType divideType = toBor.getDivideType();

        boolean[] nonstopInclusiveInfo = DivideType.getNonstopInclusiveInfo(divideType);
        TimeSectionLists nonStopTimeSections = getNonStopTimeSections(nonstopInclusiveInfo[0], nonstopInclusiveInfo[1]);
        TimeSection resultTimeSection;
        
        // Without a determined process time, the supplied processTime is laid out with the work
        // order and target Bor; otherwise the determined time is used. DateTimes.MAX is passed as
        // the limit.
        if (determinedActivityProcessTime == null) {
	          resultTimeSection = nonStopTimeSections.forwardTimeSection(arrangeStartDateTime, processTime, DateTimes.MAX,
	                                    true, divideType, activity.getWorkOrder(), toBor);
        } else {
	          resultTimeSection = nonStopTimeSections.forwardTimeSection(arrangeStartDateTime, determinedActivityProcessTime,
	                                    DateTimes.MAX, true, divideType);
        }
        // checkAvailableTargetStartDate reads this property back as the job-change start.
        resultTimeSection.addProp( "JOB_CHANGE_START_DATE", jcStartDateTime );

        return resultTimeSection;
    }
   
    @Override
    public TimeSection getActivityConfirmDateBaseEndDateTime(LocalDateTime standardEndDateTime, Activity activity,
			TimeInterval processTime, int locationMode) {
    	// Uses capacity layer 0.
    	return getActivityConfirmDateBaseEndDate( standardEndDateTime, activity, processTime, locationMode, 0 );
    }
    
    public TimeSection getActivityConfirmDateBaseEndDate(LocalDateTime standardEndDateTime, Activity activity,
			TimeInterval processTime, int locationMode, int layer) {

		// Each candidate is compared with the running value, so the value kept is the earliest
		// feasible end reported by any resource.
		LocalDateTime arrangeEndDate = standardEndDateTime;
		
		for (Resource resource : getResources()) {
			LocalDateTime considerJctEndTime = resource.getFeasibleEndDateTime(standardEndDateTime, activity, locationMode, layer);
			if ( considerJctEndTime != null && considerJctEndTime.isBefore(arrangeEndDate)) {
				arrangeEndDate = considerJctEndTime;
			}
		}
		
		// The divide type comes from the activity's own Bor, not from a target route. The
		// processTime is then laid backward from the chosen end through the combined working time.
		DivideType divideType = activity.getBor().getDivideType();
		boolean[] nonstopInclusiveInfo = DivideType.getNonstopInclusiveInfo(divideType);
		TimeSectionLists nonStopTimeSections = getNonStopTimeSections(nonstopInclusiveInfo[0], nonstopInclusiveInfo[1]);
		
		return nonStopTimeSections.backwardTimeSection(arrangeEndDate, processTime, DateTimes.MIN, true, divideType, activity.getWorkOrder(), activity.getBor());
    }
    
    @Override
    public GanttChartMoveResult checkAvailableTargetStartDateTime( final LocalDateTime standardStartDateTime, 
    		Activity 		activity
    		, final int 	locationMode
    		, final boolean considerOverlap
    		, final Route 	toRoute
    		)
    {
    	// Uses capacity layer 0.
    	return checkAvailableTargetStartDate( standardStartDateTime, activity, locationMode, considerOverlap, toRoute, 0 );
    }
    
    /**
     * Result codes: 0 when no section is found or it ends after the plan end; 4 when tool capacity
     * fails; 1 when the confirmed start equals the requested one; 2 when it was shifted. Only
     * codes 1 and 2 carry the dates, the length and this set.
     */
    public GanttChartMoveResult checkAvailableTargetStartDate( final LocalDateTime standardStartDateTime, 
    		Activity 		activity
    		, final int 	locationMode
    		, final boolean considerOverlap
    		, final Route 	toRoute
    		, final int 	targetCapacityLevelLayer
    		)
    {
    	// Process time is computed from the target route's Bor for this set's code with the
    	// activity's inventory, quantity and work order.
    	final TimeInterval originalProcessTime = 
    			toRoute.calculateProcessTime(toRoute.getBor(getCode()), activity.getInventory(), activity.getQuantity(), activity.getWorkOrder());
    	
		final TimeSection resultTimeSection = getActivityConfirmDateBaseStartDate( standardStartDateTime, activity, 
				originalProcessTime, locationMode, toRoute, targetCapacityLevelLayer );
		
		final GanttChartMoveResult moveResultService = new GanttChartMoveResult();
		// The plan end is compared in milliseconds against the section end.
		if ( resultTimeSection == null || resultTimeSection.getEndMillis() > DateTimes.asMillis(this.getModelManager().getPlanEndDateTime()) ) {
			moveResultService.setCheckChangeResourceResult(0);
			return moveResultService;
		}
		
		final LocalDateTime confirmedStartDate = resultTimeSection.getStartDateTime();
		final LocalDateTime confirmedEndDate = resultTimeSection.getEndDateTime();
		// Set by getActivityConfirmDateBaseStartDate on the returned section.
		final LocalDateTime confirmedJCStartDate = (LocalDateTime)resultTimeSection.prop( "JOB_CHANGE_START_DATE" ).get();

		// 자원별로 체크해서 detach처리. check이후에는 꼭 원복할 것!
		final Set<Activity> detachedActivities = new HashSet<>();
		// For each member, activities overlapping the confirmed window are detached, latest first.
		// The window starts at the requested start, or at the confirmed start when
		// TARGET_ACTIVITY_ID is "NONE".
		if ( considerOverlap ) {
			final String targetActivityId = (String)activity.prop("TARGET_ACTIVITY_ID").get();
			
			for( final Resource resource : getResources() ) {
				LocalDateTime overLapStartDateTime = standardStartDateTime;				
				if( targetActivityId != null && targetActivityId.equals("NONE") ) {
					overLapStartDateTime = confirmedStartDate;
				} 			
				
				final NavigableSet<Activity> overlapActivities = resource.findMoveActivitiesBaseStartDate(
						overLapStartDateTime, confirmedEndDate, confirmedJCStartDate,
						activity, locationMode, targetCapacityLevelLayer
				);
				
				final Iterator<Activity> iterator =  overlapActivities.descendingIterator();
				while(iterator.hasNext()){
					 final  Activity moveActivity = iterator.next();
					 
					 // Activities that are out of consideration, executed, or have the target code
					 // stay attached.
					 if( moveActivity.isOutOfConsideration() == true 
		    			|| moveActivity.getCode().equals(targetActivityId) 
		    			|| moveActivity.isExecutedActivity() == true 
		    		) {
		    			continue;
		    		}

		    		// Recording each detached activity lets the loop below reattach exactly these.
		    		detachedActivities.add(moveActivity);
		    		new Activity.ActivitySwitchWrapper( moveActivity ).detach();
		         }
			}
		}
				
		// Tool capacity is checked while the overlapping activities are detached, and they are
		// reattached right after, before any result is returned.
		final boolean isToolAvailableTimeSection = isToolAvailableTimeSection( new TimeSection( confirmedStartDate, confirmedEndDate) );
		
		// detach한 것을 원복
		for( final Activity detachedActivity : detachedActivities ) {
			detachedActivity.attachGeneralActivity();
		}
		
		if ( !isToolAvailableTimeSection ) {
			moveResultService.setCheckChangeResourceResult( 4 );
			return moveResultService;
		}
		
		if ( confirmedStartDate.equals(standardStartDateTime ) ) {
			moveResultService.setCheckChangeResourceResult( 1 );
		} else {
			moveResultService.setCheckChangeResourceResult( 2 );
		}
		// Array order is confirmed start, confirmed end, then job-change start.
		moveResultService.setCheckMoveResultDate(new LocalDateTime[]{confirmedStartDate,confirmedEndDate,confirmedJCStartDate});
		moveResultService.setTimeLength( resultTimeSection.getTimeLength() );
		moveResultService.setCheckMoveResultAvailableResourceInterface(this);
		return moveResultService;
    }
    

    public void setUseToolResource(boolean use) {
    	// The flag is stored first so later calls to addToolResource apply the same setting.
    	applyToolResource = use;
    	applyToolResourceInformer(use);
    }
    
    /**
     * Both informers are looked up by name and a new simulation informer is made on each call.
     * With use true, they are added only when at least one tool is registered; with use false,
     * they are removed. Exceptions are logged only.
     */
    private void applyToolResourceInformer(boolean use) {
    	try {
	    	TimeSectionInformerManager timeSectionInformerManager = TimeSectionInformerManager.getInstance();
	    	TimeSectionInformer toolResourceInformer = timeSectionInformerManager.getTimeSectionInformer("TimeSectionInformerToolResourceAvailableTime");
	    	SimulationInformer toolResourceSimulationInformer = TimeSectionInformerManager.getInstance().getSimulationInformerProvider("TimeSectionInformerToolResourceAvailableTime").makeSimulationInformer(this);
	        
	        if (use && !toolUtilization.isEmpty()) {
	        	addTimeSectionInformer( toolResourceInformer );
	        	addSimulationInformer(toolResourceSimulationInformer);
	        } else if( !use ) {
	        	removeTimeSectionInformer(toolResourceInformer);
	        	removeSimulationInformer(toolResourceSimulationInformer);
	        }
    	} catch (Exception e) {
    		log.error(e.getMessage());
		}
    }
    
    /**
     * Re-applying after recording the usage lets the first added tool register the tool informer
     * when tools are enabled.
     */
    public void addToolResource(ToolResource tool, int utilization){
    	addToolUtilization(tool, utilization);
    	applyToolResourceInformer(applyToolResource);
    }
    
    /**
     * 주어진 정보에 있는 모든 ToolResource의 이용가능시간을 교집합으로 구해서 반환합니다.
     *
     */
    TimeSectionLists getToolResourceAvailableTimeSections(Map<ToolResource, Number> information) {
       // Intersects every tool's available time at its usage count; a missing count defaults to 1.
       // The first tool's list is cloned and later ones intersected into it. An empty map yields a
       // new empty list.
       TimeSectionLists timeSections = new TimeSectionLists();
       boolean first = true;
       for (ToolResource tool : information.keySet()) {       
    	   TimeSectionLists toolArea = tool.getAvailableTimeSections(getToolUtilization(information, tool).intValue());
           if (first) {
        	   timeSections = toolArea.clone();
        	   first = false;
           } else {
        	   timeSections.intersection(toolArea);
           }
       }
       return timeSections;
    }
    
    /**
     * 이 ResourceSet에 속하는 모든 ToolResource의 이용가능시간을 구해서 반환합니다.
     */
    public TimeSectionLists getToolResourceAvailableTimeSections() {
        return getToolResourceAvailableTimeSections(toolUtilization); 
    }
    
    public Collection<ToolResource> getToolResources() {
        return Collections.unmodifiableCollection(toolUtilization.keySet());
    }
    
    /**
     * Every tool is charged with its count, capacity-checked or absolute depending on
     * applyToolResource. Results are ANDed, so one failure yields false while the remaining tools
     * are still charged.
     */
    protected boolean addActivityToToolResource(Activity activity) {    	
    	boolean result = true;
    	for (ToolResource tool : toolUtilization.keySet()) {
    		if (!toolUtilization.containsKey(tool)) {
    			continue;
    		}

    		int countUsed = getToolUtilization(toolUtilization, tool).intValue();  
    		final boolean additionResult = applyToolResource ? 
    		tool.addActivity(activity, countUsed) :
    		tool.addActivityAbsolutely(activity, countUsed);

    		result &= additionResult;
    	}
    	
    	return result;
    }
    
    protected boolean removeActivityFromToolResource(Activity activity) {
        return removeActivityInternal(toolUtilization, activity);
    }
    
    /**
     * Only tools that are also registered in this set are released, each by its count from
     * information; the result is false if any removal failed.
     */
    protected boolean removeActivityInternal(Map<ToolResource, Number> information, Activity activity) {
        boolean result = true;
        for (ToolResource tool : information.keySet()) {
            if (!toolUtilization.containsKey(tool))
                continue;
            
            int countUsed = getToolUtilization(information, tool).intValue();
            result &= tool.removeActivity(activity, countUsed);
        }
        return result;
    }
    
    private void addToolUtilization(ToolResource tool, Number number) {
        toolUtilization.put(tool, number);
    }
    
    Number getToolUtilization(Map<ToolResource, Number> information, ToolResource tool) {
        Number result = information.get(tool);
        // A missing entry or a null value counts as a usage of 1.
        return (result == null) ? Integer.valueOf(1) : result;
    }
    
    public Number getToolUtilization(ToolResource tool) {
    	return getToolUtilization(toolUtilization, tool);
    }
    
    public Map<ToolResource, Number> getToolUsageInformation() {
    	// Returns a new map, so changes to it do not alter this set's registrations.
    	return new HashMap<ToolResource, Number>(toolUtilization);
    }
    
    /**
     * @param dateTime 기준일
     * @return 	dateTime이 가동일인 경우는 해당일 반환 
     * 			휴무일인 경우 최초 가동일 반환
     */
    @Override
    public LocalDateTime getFirstWorkingDateAfter(LocalDateTime dateTime, DivideType divideType) {
        // If dateTime falls inside a stop section, that section's end is returned; otherwise
        // dateTime is returned unchanged. For example, a stop of 12:00–13:00 and dateTime 12:30
        // give 13:00.
        boolean[] nonstopInclusiveInfo = DivideType.getNonstopInclusiveInfo(divideType);
        TimeSectionLists holidays = getStopTimeSections(nonstopInclusiveInfo[0], nonstopInclusiveInfo[1]);
        
        TimeSection timeSection = holidays.getContainTimeSection(dateTime);
        
        if (timeSection != null && timeSection != TimeSection.NULL_TIME_SECTION)
            return timeSection.getEndDateTime();
        else
            return dateTime;
    }
    
    /**
	 * 지정한 시간대의 사용량이 설정된 Tool 용량을 초과한다면 false를 반환
	 */
	public boolean isToolAvailableTimeSection(TimeSection timeSection) {
		
		// With tools disabled every window passes.
		if ( !applyToolResource ) {
			return true;
		}
		
		Collection<ToolResource> tools = this.getToolResources();
		// Each tool must be available for its usage count over the window; the first failing tool
		// makes the result false.
		for (ToolResource tool: tools) {
			
			Number number = getToolUtilization(tool);
			if(number != null && !tool.isAvailableTimeSection(timeSection, number.intValue())) 
				return false;
		}
		return true;
	}
	
	/**
	 * 주어진 시간이 Tool 가용시간 내 인지 체크한다.
     *
	 */
	public boolean isToolAvailableTimeSection( LocalDateTime dateTime ) {		
		// A zero-length section at the instant checks tool availability at that single time.
		final TimeSection timeSection = new TimeSection( dateTime, dateTime );		
		return isToolAvailableTimeSection( timeSection );
	}
	
    @Override
    public boolean isBorSet() {
    	// Always true for a resource set.
    	return true;
    }
    
    @Override
    public void addResourceBundle(BorBundle bundle, boolean isCutOff) {
    	// Cut-off bundles go to the unusable set and count only toward hasResourceBundle.
    	if(!isCutOff)
    		usableResourceBundles.add(bundle);
    	else
    		unUsableResourceBundles.add(bundle);
    }
    
    @Override
    public Set<BorBundle> getUsableResourceBundles() {
    	return Collections.unmodifiableSet(usableResourceBundles);
    }
    
    boolean hasUsableResourceBundle() {
    	return !usableResourceBundles.isEmpty();
    }
    
    @Override
    public boolean hasResourceBundle() {
    	// True when either bundle set is non-empty.
    	return hasUsableResourceBundle() || !unUsableResourceBundles.isEmpty();
    }
    
    @Override
    public boolean isIncludeResourceBundle(Set<BorBundle> targetBundles) {
       // Returns true only when a usable bundle appears in targetBundles; unusable bundles never
       // produce a match.
       if (!hasResourceBundle()) {
           return false;
       }
       
       /* 가용한 자원들만 비교한다 */
       for( final BorBundle bundle : getUsableResourceBundles() ) {
    	   if( targetBundles.contains( bundle ) ) {
    		   return true;
    	   }
       }
       return false;
    }
    
	@Override
	public String toString() {
		// Joins member codes and then tool codes with commas, so members A and B with tool T give
		// a string such as "A,B,T". The order follows hash iteration, which equals(String) depends
		// on.
		StringBuilder code = new StringBuilder();

		for (Resource resource : resources) {
			if (code.length() != 0) {
				code.append(CODE_SPLITTER);
			}
			code.append(resource.getCode());
		}
		
		for (ToolResource tool : toolUtilization.keySet()) {
			if (code.length() != 0) {
				code.append(CODE_SPLITTER);
			}
			code.append(tool.getCode());
		}
		
		return code.toString();
	}
	
	@Override
	public boolean equals(String code) {
		// Matches only when code equals the full comma-joined string, in the same order.
		return toString().equals(code);
	}
	
    public Collection<Resource> getSubResources() {
        // Compares against the field, not getMainResource, so when no main was designated every
        // member is returned.
        Collection<Resource> subResources = new HashSet<Resource>();
        for (Resource resource : getResources()) {
            if(resource.equals(mainResource)) {
                continue;
            }
            subResources.add(resource);
        }   
        return subResources;
    }
    
    @Override
    public Activity prevActivity(Activity activity) {
        
        // Keeps the member predecessor with the latest end. A null result from a later member
        // never replaces a found one, but an earlier null is replaced.
        Activity preActivity = null;
        for(Resource resource : resources) {
            Activity tempPreActivity = resource.prevActivity(activity);
            if (preActivity == null || (tempPreActivity != null && preActivity.getEndDateTime().isBefore(tempPreActivity.getEndDateTime()))) {
                preActivity = tempPreActivity;
            }
        }
        return preActivity;
    }
    
    @Override
    public Activity nextActivity(Activity activity) {
        // Keeps the member successor with the earliest start, using the same null handling as
        // prevActivity.
        Activity nextActivity = null;
        for(Resource resource : resources) {
            Activity tempNextActivity = resource.nextActivity(activity);
            if (nextActivity == null || (tempNextActivity != null && nextActivity.getStartDateTime().isAfter(tempNextActivity.getStartDateTime()))) {
                nextActivity = tempNextActivity;
            }
        }
        return nextActivity;
    }
    
    public boolean hasResource( Resource resource ) {
    	// Tools count as held resources as well as members.
    	return ( resources.contains( resource ) || toolUtilization.containsKey( resource ) );
    }

    /**
     * 시작일이 휴무시간대에 있으면 null, 아니면 시작일 기준으로 확정된 작업 시간대를 반환합니다.
     */
    @Override
    public TimeSection getActivityConfirmDateBaseStartDate(LocalDateTime standardStartDate, Activity activity,
            Route toRoute) {
       // Unlike the overload with processTime, this one does not shift for moved activities,
       // overlaps or job change. It returns null when the start lies in a stop section under the
       // stop inclusiveness of the target Bor.
       Bor toBor = toRoute.getBor(getCode());
       
       /* 휴무시간대 체크 로직.*/
       DivideType divideType = toBor.getDivideType();
       boolean[] stopInclusiveInfo = DivideType.getStopInclusiveInfo(divideType);
       if(this.getStopTimeSections(stopInclusiveInfo[0], stopInclusiveInfo[1]).contains(standardStartDate)) {
           return null;
       }
       
       boolean[] nonstopInclusiveInfo = DivideType.getNonstopInclusiveInfo(divideType);
       TimeSectionLists nonStopTimeSections = getNonStopTimeSections(nonstopInclusiveInfo[0], nonstopInclusiveInfo[1]);

       TimeInterval determinedActivityProcessTime = activity.getDeterminedActivityProcessTime();
       
       // Without a determined time, the process time is computed from the target route's Bor,
       // inventory, quantity and work order.
       if (determinedActivityProcessTime == null) {
           final TimeInterval originalProcessTime = 
                  toRoute.calculateProcessTime(toRoute.getBor(getCode()), activity.getInventory(), activity.getQuantity(), activity.getWorkOrder());

           return nonStopTimeSections.forwardTimeSection(standardStartDate, originalProcessTime, DateTimes.MAX, true, divideType, activity.getWorkOrder(), toBor);
       } else {
           return nonStopTimeSections.forwardTimeSection(standardStartDate, determinedActivityProcessTime, DateTimes.MAX, true, divideType);   
       }
    }

    @Override
    public boolean checkOnVirtualCapacityMultiple( Activity activity ) {
    	// Needs a non-empty set, since getMainResource returns null for an empty one.
    	return this.getMainResource().checkOnVirtualCapacityMultiple(activity);	
    }
    
    @Override
    public Resource getBatchResource() {
    	// Prefers the main resource, then any batch member, and returns null when none is batch.
    	// The set must be non-empty because isBatch is called on the main resource.
    	Resource mainRes = getMainResource();
    	if(mainRes.isBatch()){
    		return mainRes;
    	}
    	for(Resource res: getResources()){
			if(res.isBatch()){
				return res;
			}
		}
    	return null;
    }
    
    /**
     * Adds the calendar simulation informer built for this set; a failure is logged and the set is
     * left without it.
     */
    private void addSimulationInformer() {
    	try {

			addSimulationInformer(
					TimeSectionInformerManager.getInstance()
							.getSimulationInformerProvider("TimeSectionInformerResourceCalendar")
							.makeSimulationInformer(this));
		} catch (Exception e) {
			log.error(e.getMessage());
		}
	}
    
    /**
     * @return resourceLoad
     */    
	@Override
	public ResourceLoad getResourceLoad() {
        // Null until setResourceLoad is called.
        return resourceLoad;
    }
}
