/*
 * Holds the outcome of trying to move an activity on a Gantt chart, kept in two groups: move state
 * (movable flags, unmovable reasons by key, unmovable activity ids, a success date) and check
 * state (an integer result code, a three-slot date array, a resource and a changed route). Callers
 * fill it through setters and the put/add methods, then read the move state as one map from
 * getMoveResult. Instances sort by the first slot of the check date array, earliest first and
 * unset starts last.
 */
package com.telnorio.t3series.fp.util.result;

import com.telnorio.t3series.fp.model.ResourceInterface;
import com.telnorio.t3series.fp.model.Route;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GanttChartMoveResult implements Comparable<GanttChartMoveResult> {

	/**
	 * These codes go into checkChangeResourceResult, whose default is MOVE_RESULT_SUCCESS, so a
	 * result reads as successful until a setter records another code.
	 */
	public static final int MOVE_RESULT_FAIL = 0;
	public static final int MOVE_RESULT_SUCCESS = 1;
	public static final int MOVE_RESULT_SUCCESS_BUT_NOT_USE_YET = 2;
	public static final int MOVE_RESULT_FAIL_VALID_MOVEMENT_ON_TOOL = 4;

	private int checkChangeResourceResult = GanttChartMoveResult.MOVE_RESULT_SUCCESS;
	/**
	 * All three slots start null; compareTo reads only slot 0, so an array passed to the setter
	 * needs at least one element.
	 */
	private LocalDateTime[] checkMoveResultDate = new LocalDateTime[3];
	private ResourceInterface checkMoveResultAvailableResourceInterface;
	private Route checkMoveResultChangedRoute;
// move logic
	private boolean movableOnPreResult = true;		
	private boolean movable = true;			
	/**
	 * Each key maps to a growing list of reasons; repeated values under one key are kept, not
	 * merged.
	 */
	private final Map<String, List<String>> unmovableInfos = new HashMap<>();
	private final List<HashMap<String, Object>> moveSuccessActivityInfos = new ArrayList<>();
	private final List<String> unmovableActivityIds = new ArrayList<>();
	private LocalDateTime successResultDate = null;
	
	private long timeLength = 0L;
	
	public boolean isMovableOnPreResult() {
		return movableOnPreResult;
	}

	public void setMovableOnPreResult(boolean movableOnPreResult) {
		this.movableOnPreResult = movableOnPreResult;
	}

	public boolean isMovable() {
		return movable;
	}

	public void setMovable(boolean movable) {
		this.movable = movable;
	}

	public boolean isExistUnmovableInfos(String unmovableKey) {
		return unmovableInfos.containsKey(unmovableKey);
	}
	
	/**
	 * Appends to the key's list when it exists, otherwise starts a one-element list, so
	 * put("A","x") then put("A","y") leaves A mapped to [x, y].
	 */
	public void putUnmovableInfo(String unmovableKey, String unmovableValue) {
		if (isExistUnmovableInfos(unmovableKey)) {
			List<String> unmovableValuesOrg = unmovableInfos.get(unmovableKey);
			unmovableValuesOrg.add(unmovableValue);
		}
		else {
			List<String> unmovableValues = new ArrayList<>();
			unmovableValues.add(unmovableValue);
			unmovableInfos.put(unmovableKey, unmovableValues);
		}
	}

	public void addUnMovableActivityId(String activityId) {
		unmovableActivityIds.add(activityId);
	}

	public LocalDateTime getSuccessResultDate() {
		return successResultDate;
	}

	public void setSuccessResultDate(LocalDateTime successResultDate) {
		this.successResultDate = successResultDate;
	}
	
	/**
	 * A fresh map is built on each call, but it holds the live collections themselves, so later
	 * putUnmovableInfo or addUnMovableActivityId calls show up in a map already returned.
	 */
	public Map<String, Object> getMoveResult() {
		Map<String, Object> moveResult = new HashMap<>();
		moveResult.put("MOVE_RESULT", movable);
		moveResult.put("UNMOVABLE_INFOS", unmovableInfos);
		moveResult.put("UNMOVABLE_ACTIVITY_IDS", unmovableActivityIds);
		moveResult.put("RESULT_SUCCESS_ACTIVITY_INFOS", moveSuccessActivityInfos);
		
		return moveResult;
	}

// check logic

	public int getCheckChangeResourceResult() {
		return checkChangeResourceResult;
	}

	public void setCheckChangeResourceResult(int checkChangeResourceResult) {
		this.checkChangeResourceResult = checkChangeResourceResult;
	}

	public LocalDateTime[] getCheckMoveResultDate() {
		return checkMoveResultDate;
	}

	public void setCheckMoveResultDate(LocalDateTime[] checkMoveResultDate) {
		this.checkMoveResultDate = checkMoveResultDate;
	}

	public ResourceInterface getCheckMoveResultAvailableResourceSet() {
		return checkMoveResultAvailableResourceInterface;
	}

	public void setCheckMoveResultAvailableResourceInterface(ResourceInterface checkMoveResultAvailableResourceInterface) {
		this.checkMoveResultAvailableResourceInterface = checkMoveResultAvailableResourceInterface;
	}

	public Route getCheckMoveResultChangedRoute() {
		return checkMoveResultChangedRoute;
	}

	public void setCheckMoveResultChangedRoute(Route checkMoveResultChangedRoute) {
		this.checkMoveResultChangedRoute = checkMoveResultChangedRoute;
	}

	/**
	 * For example, a start of 09:00 against an unset start returns -1, so sorting places the 09:00
	 * result first; two set starts compare by LocalDateTime order.
	 */
	@Override
	public int compareTo(GanttChartMoveResult obj) {
		LocalDateTime[] resultDates1 = getCheckMoveResultDate();
		LocalDateTime[] resultDates2 = obj.getCheckMoveResultDate();

		LocalDateTime resultStartDateTime1 = resultDates1[0];
		LocalDateTime resultStartDateTime2 = resultDates2[0];

		// 첫번째 매개변수와 두번째 매개변수의 객체가 모두 null인 경우 같다고 합의함.
		// 한쪽만 null인 경우 null을 큰 값으로 판단
		if (resultStartDateTime1 == null && resultStartDateTime2 == null) {
			return 0;
		}
		else if (resultStartDateTime1 == null) {
			return 1;
		}
		else if (resultStartDateTime2 == null) {
			return -1;
		}

		return resultStartDateTime1.compareTo(resultStartDateTime2);
	}

	/**
	 * Stored as given with no range check; getTimeLength returns 0 until this is called.
	 */
	public void setTimeLength(long timeLength) {
		this.timeLength = timeLength;
	}

	public long getTimeLength() {
		return this.timeLength;
	}

	
}
