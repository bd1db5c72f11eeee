/*
 * Base for dispatch rules that rank candidates by one long score per candidate, with the larger
 * score first. The static null check runs before any scoring, so subclasses only ever score
 * candidates that have a non-null activity.
 */
package com.telnorio.t3series.fp.model.ebp;

import com.telnorio.t3series.fp.model.Activity;

import java.util.Map;

public abstract class DispatchRuleAbstract extends DispatchRuleMetaAbstract {
	
	private static final long serialVersionUID = -2513575469231947585L;
	
	@Override
	public int compareSelectActivity(SelectActivity selectActivity1, SelectActivity selectActivity2,
			                         SelectData selectData,  Map<String, Object> parameters) {		
		// The value 2 is a sentinel meaning both sides and both activities are present, so the
		// scores must decide.
		int compare = initCheck(selectActivity1, selectActivity2);
		if (compare != 2) {
			return compare;
		}
		
		long score1 = getScore(selectActivity1);
		long score2 = getScore(selectActivity2);
		
		// Equal scores tie at 0. For example, scores 5 and 3 return -1, so the first candidate
		// sorts ahead.
		if (score1 == score2) {
			return 0;
		} else {
			return (score1 > score2) ? -1 : 1; // bigger first plz !! 
		}
	}
	
	/**
	 * A null candidate, or one with a null activity, sorts after a present one. The value 2 is
	 * never a comparison result itself; it only tells the caller to go on comparing.
	 */
	public static int initCheck(SelectActivity selectActivity1, SelectActivity selectActivity2) {		
		if (selectActivity1 == null && selectActivity2 == null) {
			return 0;
		} else if (selectActivity1 == null) {
			return 1;
		} else if (selectActivity2 == null) {
			return -1;			
		}
		
		Activity activity1 = selectActivity1.getActivity();
		Activity activity2 = selectActivity2.getActivity();
		
		boolean emptyCondition1 = activity1 == null;
		boolean emptyCondition2 = activity2 == null;
		if (emptyCondition1 && emptyCondition2) {
			return 0;
		} else if (emptyCondition1) {
			return 1;
		} else if (emptyCondition2) { 
			return -1;
		}
		
		return 2;
	}
	
	/**
	 * Contract: a higher score means the candidate should be dispatched earlier.
	 */
	public abstract long getScore(SelectActivity selectActivity);
	
}
