/*
 * Stores the scheduling state of one activity: links to neighbouring activities, its own and its
 * next activity's build result, stock reservations, cached available date-times, usability flags
 * and stages per resource and BOR, time-section capability, and job-change info. Previous
 * activities are told when this activity's build result changes. setBuildSuccess and
 * clearBuildResult send each activity in prevTargets a CHANGE_NEXT_ACT_STATUS event carrying the
 * old and new result. clear() resets only the per-attempt values, namely bridges, reservations,
 * dates, needed quantities, build results and the fail flag. The neighbour lists, usability
 * caches, capability map and job-change map survive it.
 */
package com.telnorio.t3series.fp.model.ebp;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.Bor;
import com.telnorio.t3series.fp.model.Container;
import com.telnorio.t3series.fp.model.Inventory;
import com.telnorio.t3series.fp.model.Resource;
import com.telnorio.t3series.fp.model.ebp.ActivityReadinessInspector.BaseDatedActivityList;
import com.telnorio.t3series.fp.model.ebp.ActivityReadinessInspector.InventoriesQtyHolder;
import com.telnorio.t3series.fp.model.ebp.SimulationStatusChangeListener.ChangeType;
import com.telnorio.t3series.fp.model.jc.JobChangeInfo;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ActivityInformationStorage extends DefaultInformationStorage {
	public static final String INFO_VALUE_INVALID_MATERIAL_SHORT = "MATERIAL_SHORT";
	public static final String INFO_VALUE_INVALID_ACTIVITY_SHORT = "Find Activity Shortage : ";
	
	/**
	 * Stage recorded per resource and per BOR; the stage getters return NONE for any key that has
	 * no entry, so callers never get null.
	 */
	public static enum UsabilityStage {
		NONE,
		PARTIAL,
		FREEZE;
	}
	/**
	 * Three-state result: UNDEFINED means no outcome has been recorded since creation or the last
	 * clear.
	 */
	public static enum BuildResult {
	    UNDEFINED, SUCCESS, FAIL;
	    
	    public boolean isSuccess() {
	        return this == SUCCESS;
	    }
	    
	    public boolean isDefined() {
	        return this != UNDEFINED;
	    }
	    
	    /**
	     * Tells whether recording state would change the value; UNDEFINED always counts as
	     * changed. E.g. SUCCESS with false gives true, SUCCESS with true gives false, FAIL with
	     * true gives true.
	     */
	    public boolean isChangedStatus(boolean state) {
	        if(!isDefined()) return true; // UNDEFINED일 경우는 SUCCESS, FAIL로 바껴야 한다.
	        return (isSuccess() && !state) || (!isSuccess() && state);
	    }
	}	
	
	private final List<Activity> adjacentNextTargets = new ArrayList<>();
	private final List<Activity> nextTargets = new ArrayList<>();
	private final List<Activity> adjacentPrevTargets = new ArrayList<>();
	private final List<Activity> productMakingAdjacentNextTargets = new ArrayList<>();

	/**
	 * Result reported for the next activity; unlike buildResult, changing it fires no event.
	 */
	private BuildResult nextBuildResult = BuildResult.UNDEFINED;
	private BuildResult buildResult = BuildResult.UNDEFINED;
	
	private final List<Activity> prevTargets = new ArrayList<>();
	/**
	 * Replaced wholesale by setPrevLines, so it then refers to the caller's list.
	 */
	private List<List<ActivityBridge>> prevLines = new ArrayList<>();
	private Activity prevScheduledActivity = null;
	
	private List<ActivityBridge> activityBridgesUsingStocks; // 이 활동이 최종적으로 사용하는 재고로 연결된 ActivityBridge의 목록
	private ReservationStocksWrapper reservationStockWrapper;
	
	private List<BaseDatedActivityList> prevNonEBPTargetSchedulingTargetActivities; // 이 활동보다 먼저 가용해야 할 활동들
	private Map<Container, Double> useContainers;

	/**
	 * Read through getResourceUsabilityStage, which maps a missing entry to NONE.
	 */
	private final Map<Resource, UsabilityStage> resourceUsabilityStage = new HashMap<>();
	private Map<Activity, LocalDateTime> holdStockMaxDateTimes; // 활동별 남게되는 홀드 재고의 최대 만기일시
	private InventoriesQtyHolder neededItemQuantities; // 이 활동을 위해서 필요한 품목과 해당 품목의 수요 수량
	/**
	 * Keyed by activity and BOR together via AvailableInfoKey; emptied by clear().
	 */
	private final Map<AvailableInfoKey, LocalDateTime> availableDateTime = new HashMap<>();
	private LocalDateTime prevItemProviderAvailableDateTime;
	private boolean isSchedulingTarget = true;
	
	private boolean expectToFail;
	private final Map<Inventory, EventBasedUsableStockProvider> usableStockProviders = new HashMap<>();
	/**
	 * Keyed by a set of items, so lookups depend on Set equality; a key set changed after put can
	 * no longer be found by hash.
	 */
	private final Map<Set<Inventory>, EventBasedMultiItemUsableStockProvider> usableStockItemsProviders = new HashMap<>();
	private  LocalDateTime possibleStartDateTime; 

	private final Map<Resource, Boolean> resourceUsabilities = new HashMap<>();
	
	private final Map<Bor, Boolean> borUsabilities = new HashMap<>();
	
	/**
	 * Outer key is the BOR code, inner key is the start and end date-times joined by getKey; a
	 * missing entry means the capability is not yet known.
	 */
	private final Map<String, Map<String, Boolean>> timeSectionCapabilityMap = new HashMap<>();
	
	private final Map<Activity, JobChangeInfo>jcTimeInfosByPreviousActivity = new HashMap<>();
	
	// 이벤트 리스너로 등록된 Resource 목록을 가지고 있는다.
	private final List<Resource> listenerRegisterResources = new ArrayList<>();
	
	private final Map<Bor, UsabilityStage> borUsabilityStage = new HashMap<>();

	/**
	 * Resets per-attempt state. clearBuildResult here can fire status events to previous targets
	 * if a result was recorded.
	 */
	@Override
	public void clear() {
	    clearActivityBridgesUsingStocks();
	    clearAvailableDate();
        clearBuildResult();
	    clearNeededItemQuantities();
	    clearNeedSchedulePreviousNonEBPTargetActivities();
	    clearNextActBuildResult();
	    clearPrevItemProviderAvailableDateTime();
	    clearReservationStocks();
        clearToFail();
	}
	
	/**
	 * Null is ignored; duplicates are not filtered, so adding the same activity twice lists it
	 * twice.
	 */
	void addAdjacentNextTarget(Activity closeNextTarget) {
		if (closeNextTarget != null) adjacentNextTargets.add(closeNextTarget);
	}
	void addNextTargets(List<Activity> activities) {
		nextTargets.addAll(activities);
	}
	void addAdjacentPreviousTarget(Activity closePrevTarget) {
		if (closePrevTarget != null) adjacentPrevTargets.add(closePrevTarget);
	}
	
	/**
	 * A null collection is ignored; otherwise every element is appended.
	 */
	void addProductMakingAdjacentNextTargets(Collection<Activity> collectAdjacentNextActivities) {
		if (collectAdjacentNextActivities != null) productMakingAdjacentNextTargets.addAll(collectAdjacentNextActivities);
	}
	
	public void clearNextActBuildResult() {
		nextBuildResult = BuildResult.UNDEFINED;
	}

	/**
	 * Writes only when the value actually changes, per isChangedStatus; no listeners are notified.
	 */
	public void setNextBuildSuccess(boolean buildResult) {
	    if(!this.nextBuildResult.isChangedStatus(buildResult)) return;
	    
	    if(buildResult) this.nextBuildResult = BuildResult.SUCCESS;
	    else this.nextBuildResult = BuildResult.FAIL;
	}
	/**
	 * Each previous activity gets a two-element array of old result then new result; with no
	 * previous targets nothing is sent.
	 */
	private void fireSimulationStatusChanged(BuildResult currentBuildResult, BuildResult newBuildResult) {
		List<Activity> previousTargets = prevTargets();
		if(previousTargets == null || previousTargets.isEmpty()) return;
		for (Activity each : previousTargets) {
			each.statusInformationChanged(ChangeType.CHANGE_NEXT_ACT_STATUS, 
		 	    		                  new BuildResult[] {
		 	    			                                      currentBuildResult,
		 	    		                                          newBuildResult
		 	    		                                         });
		}
	}
	
	void addPreviousTargets(List<Activity> activities) {
		prevTargets.addAll(activities);
	}
	public List<Activity> nextTargets() {
		return nextTargets;
	}	
	public List<Activity> prevTargets() {
		return prevTargets;
	}
	public void setPrevLines(List<List<ActivityBridge>> previousLines) {
		this.prevLines = previousLines;
	}

	/**
	 * Repeating the current result returns early, so no duplicate event fires. The old value is
	 * computed before assignment, and UNDEFINED is passed through when nothing was recorded yet.
	 * E.g. UNDEFINED then setBuildSuccess(true) sends [UNDEFINED, SUCCESS]; a later
	 * setBuildSuccess(true) sends nothing.
	 */
	public void setBuildSuccess(boolean buildResult) {
	    if(!this.buildResult.isChangedStatus(buildResult)) return;

	    fireSimulationStatusChanged(
                this.buildResult.isSuccess() 
            ? BuildResult.SUCCESS 
            : ( !this.buildResult.isDefined() ? BuildResult.UNDEFINED : BuildResult.FAIL ), // 아직 UNDEFINED인 때도 있다. 주의
            buildResult ? BuildResult.SUCCESS : BuildResult.FAIL
        );
	    
	    if(buildResult) this.buildResult = BuildResult.SUCCESS;
	    else this.buildResult = BuildResult.FAIL;
	}
	/**
	 * Already UNDEFINED means nothing to announce. Otherwise previous targets get [SUCCESS or
	 * FAIL, UNDEFINED] before the field is reset.
	 */
	public void clearBuildResult() {
	    if(!this.buildResult.isDefined()) return;

	    fireSimulationStatusChanged(
                this.buildResult.isSuccess() 
            ? BuildResult.SUCCESS
            : BuildResult.FAIL,
            BuildResult.UNDEFINED
        );

	    this.buildResult = BuildResult.UNDEFINED;		
	}
	
	public void recordPreviousScheduledActivity(Activity activity) {
		this.prevScheduledActivity = activity;
	}
	
	public boolean hasPreviousScheduledActivity() {
		return this.prevScheduledActivity != null;
	}
	
	public void setActivityBridgesUsingStocks(List<ActivityBridge> activityBridgesUsingStocks) {
		this.activityBridgesUsingStocks = activityBridgesUsingStocks;
	}
	public void clearActivityBridgesUsingStocks() {
		this.activityBridgesUsingStocks = null;
	}
	
	public void setReservationStockWrapper(ReservationStocksWrapper reservationStockWrapper) {
		this.reservationStockWrapper = reservationStockWrapper;
	}
	
	/**
	 * Releases the reserved stocks through removeAll before dropping the wrapper; calling it again
	 * with no wrapper does nothing.
	 */
	public void clearReservationStocks() {
		if(this.reservationStockWrapper != null) {
			this.reservationStockWrapper.removeAll();
			this.reservationStockWrapper = null;
		}
	}
	
	/**
	 * 스케줄 되어야 할 이전 활동을 리턴한다.
	 * 
	 * @return 스케줄 되어야 할 이 활동 이전의 활동 목록. 
	 */
	public List<BaseDatedActivityList> getNeedSchedulePreviousNonEBPTargetActivities() {
		return prevNonEBPTargetSchedulingTargetActivities;
	}

	public void setNeedSchedulePreviousNonEBPTargetActivities(List<BaseDatedActivityList> neededSchedulePreviousNonEBPTargetActivities) {
		this.prevNonEBPTargetSchedulingTargetActivities = neededSchedulePreviousNonEBPTargetActivities;
	}

	public void clearNeedSchedulePreviousNonEBPTargetActivities() {
		this.prevNonEBPTargetSchedulingTargetActivities = null;
	}
	
	/**
	 * 활동에 대해 남게된 홀드 재고의 최대 만기일시를 리턴한다.
	 *
	 * @param activity 재고가 남게되는 활동
	 * @return 남은 재고의 최대 만기일시. 
	 */
	public LocalDateTime getHoldStockMaxDateTime(Activity activity) {
		// Requires setHoldStockMaxDateTimes to have been called, since the map field starts as
		// null; returns null for an activity with no entry.
		return holdStockMaxDateTimes.get(activity);
	}

	public void setHoldStockMaxDateTimes(Map<Activity, LocalDateTime> holdStockMaxDateTimes) {
		this.holdStockMaxDateTimes = holdStockMaxDateTimes;
	}

	/**
	 * Null-safe, unlike getHoldStockMaxDateTime: false both when no map was set and when it is
	 * empty.
	 */
	public boolean hasHoldStocks() {
		return this.holdStockMaxDateTimes != null && !this.holdStockMaxDateTimes.isEmpty();
	}
	
	/**
	 * Created lazily, so this never returns null. After clearNeededItemQuantities the next call
	 * starts a fresh, empty holder.
	 */
	public InventoriesQtyHolder getNeededItemQuantities() {
		if (neededItemQuantities == null) {
			neededItemQuantities = new InventoriesQtyHolder();
		}
		return neededItemQuantities;
	}

	public boolean clearNeededItemQuantities() {
		neededItemQuantities = null;
		return true;
	}

	public void setAvailableDate(Activity act, Bor bor, LocalDateTime dateTime) {
		// A new key object is built on each call; lookups still match because AvailableInfoKey
		// compares by activity, BOR and owning storage.
		this.availableDateTime.put(new AvailableInfoKey(act, bor), dateTime);
	}

	public LocalDateTime getAvailableDateTime(Activity act, Bor bor) {
		return availableDateTime.get(new AvailableInfoKey(act, bor));
	}

	public void clearAvailableDate() {
		this.availableDateTime.clear();
	}
	
	public void setPrevItemProviderAvailableDateTime(LocalDateTime prevItemProviderAvailableDateTime) {
		this.prevItemProviderAvailableDateTime = prevItemProviderAvailableDateTime;
	}

	public void clearPrevItemProviderAvailableDateTime() {
		this.prevItemProviderAvailableDateTime = null;
	}
	
	
	public void setIsSchedulingTarget(boolean isTarget) {
		isSchedulingTarget = isTarget;
	}

	public boolean isSchedulingTarget() {
		return isSchedulingTarget;
	}

	/**
	 * Flag set through setToFail and reset to false by clear().
	 */
	public boolean isToFail() {
		return expectToFail;
	}
	public void clearToFail() {
		this.expectToFail = false;
	}
	
	public void setToFail(boolean fail) {
	    setToFail(fail, null);
    }
    public void setToFail(boolean fail, String cause) {
		this.expectToFail = fail;
	}
	public EventBasedUsableStockProvider getUsableStockProvider(Inventory item) {
		return usableStockProviders.get(item);
	}
	public void setUsableStockProvider(Inventory item, EventBasedUsableStockProvider usableStockProvider) {
		usableStockProviders.put(item, usableStockProvider);
	}

	/**
	 * Separate from the single-item overload; a one-element set and the item itself are different
	 * keys in different maps.
	 */
	public EventBasedMultiItemUsableStockProvider getUsableStockProvider(Set<Inventory> items) {
		return usableStockItemsProviders.get(items);
	}
	public void setUsableStockProvider(Set<Inventory> items, EventBasedMultiItemUsableStockProvider usableStockProvider) {
		usableStockItemsProviders.put(items, usableStockProvider);
	}
	
	/**
	 * Returns Boolean so that null can mean not yet evaluated, as opposed to a stored true or
	 * false.
	 */
	public Boolean getResourceUsability(Resource resource) {
		return resourceUsabilities.get(resource);
	}
	
	public void setResourceUsability(Resource resource, Boolean usabilities) {
		this.resourceUsabilities.put(resource, usabilities);
	}
	
	public Boolean getBorUsability(Bor bor) {
		return borUsabilities.get(bor);
	}

	public void setBorUsability(Bor bor, Boolean usability) {
		this.borUsabilities.put(bor, usability);
	}
	
	public void setPossibleStartDateTime(LocalDateTime pstDateTime) {
		this.possibleStartDateTime = pstDateTime;
	}
	
	/**
	 * bor must be non-null because its code is read. Null is returned both when the BOR has no
	 * entries and when this exact start and end pair was never stored.
	 */
	public Boolean getTimeSectionCapability(Bor bor, LocalDateTime start, LocalDateTime end) {
		Map<String, Boolean> timeSectionCapability = timeSectionCapabilityMap.get(bor.getCode());
		if(timeSectionCapability == null) {
			return null;
		}
		
		return timeSectionCapability.get(getKey(start, end));
	}
	
	public void setTimeSectionCapability(Bor bor, LocalDateTime start, LocalDateTime end, Boolean capable) {
		timeSectionCapabilityMap.computeIfAbsent(bor.getCode(), key -> new HashMap<>())
		                        .put(getKey(start, end), capable);
	}
	/**
	 * Uses LocalDateTime's string form, so two sections match only when both start and end render
	 * identically.
	 */
	private String getKey(LocalDateTime start, LocalDateTime end) {
		return start + "-" + end;
	}
	
	/**
	 * Keyed by the previous activity; null when no info was stored for it.
	 */
	public JobChangeInfo getJobChangeInfo(Activity key) {
        return jcTimeInfosByPreviousActivity.get(key);
    }

    public void setJobChangeInfo(Activity key, JobChangeInfo jcTimeInfos) {
        this.jcTimeInfosByPreviousActivity.put(key, jcTimeInfos);
    }
    
    public void addListenerRegisterResource(Resource resource) {
    	this.listenerRegisterResources.add(resource);
    }
    
    /**
     * Missing entries read as NONE, so unseen BORs start at the lowest stage.
     */
    public UsabilityStage getBorUsabilityStage(Bor bor) {
    	UsabilityStage stage = borUsabilityStage.get(bor);
    	return stage == null ? UsabilityStage.NONE : stage;
    }
    public void setBorUsabilityStage(Bor bor, UsabilityStage fix) {
    	borUsabilityStage.put(bor, fix);
    }
    
    public UsabilityStage getResourceUsabilityStage(Resource resource) {
    	UsabilityStage stage = resourceUsabilityStage.get(resource);
    	return stage == null ? UsabilityStage.NONE : stage;
    }
    public void setResourceUsabilityStage(Resource resource, UsabilityStage fix) {
    	resourceUsabilityStage.put(resource, fix);
    }
    
    /**
     * Merges into the existing map instead of replacing it. A container given again overwrites its
     * quantity; the map is created on first use.
     */
    public void setUseContainers(Map<Container, Double> input) {
    	if(this.useContainers == null) this.useContainers = new HashMap<Container, Double>();
    	this.useContainers.putAll(input);
    }
	
	// 활동과 BOR 쌍으로 가용일시를 찾기 위한 키
	private class AvailableInfoKey{
		private final Bor bor;
		private final Activity act;

		public AvailableInfoKey(Activity act, Bor bor) {
			this.act = act;
			this.bor = bor;
		}
		
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			// Folding in the outer instance's hash keeps hashCode consistent with equals, which
			// also compares owning storages.
			result = prime * result + getOuterType().hashCode();
			result = prime * result + ((act == null) ? 0 : act.hashCode());
			result = prime * result + ((bor == null) ? 0 : bor.hashCode());
			return result;
		}
		
		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			AvailableInfoKey other = (AvailableInfoKey) obj;
			if (!getOuterType().equals(other.getOuterType()))
				return false;
			if (act == null) {
				if (other.act != null)
					return false;
			} else if (!act.equals(other.act))
				return false;
			if (bor == null) {
				if (other.bor != null)
					return false;
			} else if (!bor.equals(other.bor))
				return false;
			return true;
		}
		private ActivityInformationStorage getOuterType() {
			return ActivityInformationStorage.this;
		}
	}

    /**
     * Returns the live list; changes by the caller affect this storage directly. The same holds
     * for the other list getters below.
     */
    public List<Activity> getAdjacentNextTargets() {
        return adjacentNextTargets;
    }

    public List<Activity> getAdjacentPrevTargets() {
        return adjacentPrevTargets;
    }

    public List<Activity> getProductMakingAdjacentNextTargets() {
        return productMakingAdjacentNextTargets;
    }

    public BuildResult getNextBuildResult() {
        return nextBuildResult;
    }

    public BuildResult getBuildResult() {
        return buildResult;
    }

    public List<List<ActivityBridge>> getPrevLines() {
        return prevLines;
    }

    public List<ActivityBridge> getActivityBridgesUsingStocks() {
        return activityBridgesUsingStocks;
    }

    public ReservationStocksWrapper getReservationStockWrapper() {
        return reservationStockWrapper;
    }

    public Map<Container, Double> getUseContainers() {
        return useContainers;
    }

    public LocalDateTime getPrevItemProviderAvailableDateTime() {
        return prevItemProviderAvailableDateTime;
    }

    public LocalDateTime getPossibleStartDateTime() {
        return possibleStartDateTime;
    }

    public List<Resource> getListenerRegisterResources() {
        return listenerRegisterResources;
    }
}
