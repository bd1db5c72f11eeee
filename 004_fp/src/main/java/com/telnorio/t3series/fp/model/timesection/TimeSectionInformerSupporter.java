package com.telnorio.t3series.fp.model.timesection;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.Bor;
import com.telnorio.t3series.fp.model.WorkOrder;
import com.telnorio.t3series.fp.planner.alloc.AvailableDateTime;
import com.telnorio.t3series.fp.time.TimeInterval;
import com.telnorio.t3series.fp.time.TimeSectionChooserTub;
import com.telnorio.t3series.fp.time.TimeSectionLists;
import com.telnorio.t3series.fp.time.TimeSectionSelector;

import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;
import java.util.NavigableSet;
import java.util.SortedSet;
import java.util.TreeSet;

public class TimeSectionInformerSupporter {
	
	/**
	 * Resolved once, when the class loads; used whenever no chooser is registered for a manager
	 * id.
	 */
	private static final TimeSectionSelector DEFAULT_FORWARD_TIME_SECTION_CHOOSER =	TimeSectionChooserTub.getInstance().getTimeSectionChooser("START_EARLIEST_END_EARLIEST");	// 기본값
	private static final TimeSectionSelector DEFAULT_BACKWARD_TIME_SECTION_CHOOSER = TimeSectionChooserTub.getInstance().getTimeSectionChooser("END_LATEST_START_LATEST");	// 기본값
	
	/**
	 * Both maps stay null until the first registration; until then every lookup returns the
	 * caller's default.
	 */
	private static Map<String, TimeSectionInformerLocatableDatesSupporter> stripDatesTimeSectionInformerSupporters;
	private static Map<String, TimeSectionInformerTimeWindowSupporter> timeWindowTimeSectionInformerSupporters;
	
	/**
	 * Forward and backward choosers are registered separately, so setting one direction leaves the
	 * other on its default.
	 */
	private static Map<String, String> forwardTimeSectionChoosers; // <managerId, 선정객체이름>
	private static Map<String, String> backwardTimeSectionChoosers; // <managerId, 선정객체이름>
	
	/**
	 * Per-plan-version hook that can replace or adjust the locatable start and end dates worked
	 * out from deliverables.
	 */
	public static abstract class TimeSectionInformerLocatableDatesSupporter {
		
		public abstract NavigableSet<AvailableDateTime> getStartingDateTimes(
				Activity activity,
				TimeSectionLists startingTimeSections, 
				TimeSectionLists endingTimeSections, 
				SortedSet<AvailableDateTime> defaultResult, // 타임섹션 정보들이 Applying되지 않고 딜리버블 객체로 부터 구해진 결과 일자 셋
				TimeSectionDecisionParameter timeSectionDecisionParameter);
		public abstract NavigableSet<AvailableDateTime> getEndingDateTimes(
				Activity activity,
				TimeSectionLists startingTimeSections, 
				TimeSectionLists endingTimeSections, 
				SortedSet<AvailableDateTime> defaultResult, // 타임섹션 정보들이 Applying되지 않고 딜리버블 객체로 부터 구해진 결과 일자 셋
				TimeSectionDecisionParameter timeSectionDecisionParameter);
		
		/*
		 * 딜리버블 객체로 부터 구해진 locatable date set을 만들수 없는 경우, timeSectionInformer 정보만으로 지정된 사전에 따라 일자를 구할때 시작 또는 종료 일자로 부터의 
		 * adjustment value. (adjustment factor가 0이면 rollback된 dateTime(=즉, 시작 또는 종료 dateTime) 이 되며, 즉 lead time의 따라 locatable data set의 데이터가 만들여진다고 할 수 있다.)  
		 */
		public abstract TimeInterval getStartingLocatableAdjustmentFactor(// adjustment factor를 Iteration시 rollback count로 사용하면됨.
				Activity activity, 
				TimeInterval defaultValue); 
		public abstract TimeInterval getEndingLocatableAdjustmentFactor(// adjustment factor를 Iteration시 rollback count로 사용하면됨. 
				Activity activity, 
				TimeInterval defaultValue);
	}
	
	/**
	 * Per-plan-version hook that supplies the adjustment used to judge time-slot availability when
	 * the BOR has no time section of its own.
	 */
	public static abstract class TimeSectionInformerTimeWindowSupporter {
		
		/*
		 * 딜리버블 관계의 WO가 BOR의 Skill Set 확보를 위한 리소스 타임 슬롯 예약시 타임슬롯 생성을 위한 가용성 판정을 위한 시간구간 정보 조면되, 
		 * 사용자가 BOR에 대해 별도의 TimeSectionThread를 정의하지 않아 time section informer를 이용해 얻어낸 가용 시간구간이 없는 경우, 
		 * 이  time window adjustment factor로 부터 구해진 값에 따라 strict하게 하거나 relax해서 암시적(implicit)으로 가용 시간구간을 구하는 사전을 지정한다.    
		 */
		public abstract TimeInterval getTimeWindowAdjustmentFactor(WorkOrder wo, Bor bor, TimeInterval defaultValue); // 구해진 adjustment value를 타임슬롯 가용성 판정에 사용하면됨.
	}
	
	/**
	 * Returns defaultResult when no supporter is registered for this plan version.
	 */
	public static NavigableSet<AvailableDateTime> getStartingDateTimes(
			Activity activity,
			TimeSectionLists startingTimeSections, 
			TimeSectionLists endingTimeSections, 
			NavigableSet<AvailableDateTime> defaultResult, 
			TimeSectionDecisionParameter timeSectionDecisionParameter
			) {
		
		if (stripDatesTimeSectionInformerSupporters == null) {
			return defaultResult; 
		}
		
		// Supporters are looked up by the activity's plan version code, so the key given at
		// registration must be that code.
		TimeSectionInformerLocatableDatesSupporter timeSectionInformerLocatableDatesSupporter = stripDatesTimeSectionInformerSupporters.get(activity.getModelManager().getPlanVersionCd());
		// Only a supporter's result is filtered against startingTimeSections; defaultResult is
		// returned as-is, without that check.
		return timeSectionInformerLocatableDatesSupporter == null 
				? defaultResult
				: getCheckedDateTimes(
						timeSectionInformerLocatableDatesSupporter.getStartingDateTimes(
								activity, 
								startingTimeSections, 
								endingTimeSections, 
								defaultResult, 
								timeSectionDecisionParameter),
						startingTimeSections
				);
	}
	
	public static NavigableSet<AvailableDateTime> getEndingDateTimes(
			Activity activity,
			TimeSectionLists startingTimeSections, 
			TimeSectionLists endingTimeSections, 
			NavigableSet<AvailableDateTime> defaultResult, 
			TimeSectionDecisionParameter timeSectionDecisionParameter
			) {
		
		if (stripDatesTimeSectionInformerSupporters == null) {
			return defaultResult; 
		}
		
		TimeSectionInformerLocatableDatesSupporter timeSectionInformerLocatableDatesSupporter = stripDatesTimeSectionInformerSupporters.get(activity.getModelManager().getPlanVersionCd());
		// The ending dates are filtered against endingTimeSections, not startingTimeSections.
		return timeSectionInformerLocatableDatesSupporter == null 
				? defaultResult
				: getCheckedDateTimes(
						timeSectionInformerLocatableDatesSupporter.getEndingDateTimes(
								activity, 
								startingTimeSections, 
								endingTimeSections, 
								defaultResult, 
								timeSectionDecisionParameter),
						endingTimeSections
				);
	}
	
	/**
	 * Returns defaultValue unchanged when no supporter is registered for this plan version.
	 */
	public static TimeInterval getStartingLocatableAdjustmentFactor(// adjustment factor가 0이면 rollback된 dateTime(=즉, 시작 dateTime) 이 되며, 즉 lead time의 따라 locatable data set의 데이터가 만들여진다고 할 수 있다.
			Activity activity, 
			TimeInterval defaultValue
			) {
		
		if (stripDatesTimeSectionInformerSupporters == null) {
			return defaultValue; 
		}
		
		TimeSectionInformerLocatableDatesSupporter timeSectionInformerLocatableDatesSupporter = stripDatesTimeSectionInformerSupporters.get(activity.getModelManager().getPlanVersionCd());
		return timeSectionInformerLocatableDatesSupporter == null 
				? defaultValue
				: timeSectionInformerLocatableDatesSupporter.getStartingLocatableAdjustmentFactor(activity, defaultValue);
	}
	
	public static TimeInterval getEndingLocatableAdjustmentFactor(// adjustment factor가 0이면 rollback된 dateTime(=즉, 종료 dateTime) 이 되며, 즉 lead time의 따라 locatable data set의 데이터가 만들여진다고 할 수 있다.
			Activity activity, 
			TimeInterval defaultValue
			) {
		
		if (stripDatesTimeSectionInformerSupporters == null) {
			return defaultValue; 
		}
		
		TimeSectionInformerLocatableDatesSupporter timeSectionInformerLocatableDatesSupporter = stripDatesTimeSectionInformerSupporters.get(activity.getModelManager().getPlanVersionCd());
		return timeSectionInformerLocatableDatesSupporter == null 
				? defaultValue
				: timeSectionInformerLocatableDatesSupporter.getEndingLocatableAdjustmentFactor(activity, defaultValue);
	}
	
	/**
	 * The work order's plan version code selects the supporter; with none registered, defaultValue
	 * is returned.
	 */
	public static TimeInterval getTimeWindowAdjustmentFactor(
			WorkOrder wo, 
			Bor bor,
			TimeInterval defaultValue
			) {
		
		if (timeWindowTimeSectionInformerSupporters == null) {
			return defaultValue; 
		}
		
		TimeSectionInformerTimeWindowSupporter timeSectionInformerTimeWindowSupporter = timeWindowTimeSectionInformerSupporters.get(wo.getModelManager().getPlanVersionCd());
		return timeSectionInformerTimeWindowSupporter == null 
				? defaultValue
				: timeSectionInformerTimeWindowSupporter.getTimeWindowAdjustmentFactor(wo, bor, defaultValue);
	}
	
	public static void setTimeSectionInformerLocatableDatesSupporter(
			String key, 
			TimeSectionInformerLocatableDatesSupporter supporter
			) {
		if (stripDatesTimeSectionInformerSupporters == null) {
			stripDatesTimeSectionInformerSupporters = new HashMap<String, TimeSectionInformerLocatableDatesSupporter>();
		}
		// Registering the same key again replaces the earlier supporter.
		stripDatesTimeSectionInformerSupporters.put(key, supporter);
	}
	
	public static void setTimeSectionInformerTimeWindowSupporter(
			String key, 
			TimeSectionInformerTimeWindowSupporter supporter
			) {
		if (timeWindowTimeSectionInformerSupporters == null) {
			timeWindowTimeSectionInformerSupporters = new HashMap<String, TimeSectionInformerTimeWindowSupporter>();
		}
		timeWindowTimeSectionInformerSupporters.put(key, supporter);
	}
	
	/**
	 * chooserKey is stored as given and resolved through the tub only when the chooser is
	 * requested.
	 */
	public static void setForwardTimeSectionChooser(String managerId, String chooserKey) {
		if (forwardTimeSectionChoosers == null ) {
			forwardTimeSectionChoosers = new HashMap<String, String>();
		}
		forwardTimeSectionChoosers.put(managerId, chooserKey);
	}
	
	public static void setBackwardTimeSectionChooser(String managerId, String chooserKey) {
		if (backwardTimeSectionChoosers == null ) {
			backwardTimeSectionChoosers = new HashMap<String, String>();
		}
		backwardTimeSectionChoosers.put(managerId, chooserKey);
	}
	
	public static TimeSectionSelector getForwardTimeSectionChooser(String managerId) {
		if (forwardTimeSectionChoosers == null ) {
			return DEFAULT_FORWARD_TIME_SECTION_CHOOSER;
		}
		String forwardTimeSectionChooserKey = forwardTimeSectionChoosers.get(managerId);
		// A registered key that the tub cannot resolve also falls back to the default, so a wrong
		// key never yields null.
		return forwardTimeSectionChooserKey == null 
				? DEFAULT_FORWARD_TIME_SECTION_CHOOSER
				: TimeSectionChooserTub.getInstance().getTimeSectionChooser(forwardTimeSectionChooserKey) == null
						? DEFAULT_FORWARD_TIME_SECTION_CHOOSER
						: TimeSectionChooserTub.getInstance().getTimeSectionChooser(forwardTimeSectionChooserKey);
	}
	
	/**
	 * The key is matched against the manager ids given to setBackwardTimeSectionChooser.
	 */
	public static TimeSectionSelector getBackwardTimeSectionChooser(String key) {
		if (backwardTimeSectionChoosers == null ) {
			return DEFAULT_BACKWARD_TIME_SECTION_CHOOSER;
		}
		String backwardTimeSectionChooserKey = backwardTimeSectionChoosers.get(key);
		return backwardTimeSectionChooserKey == null 
				? DEFAULT_BACKWARD_TIME_SECTION_CHOOSER
				: TimeSectionChooserTub.getInstance().getTimeSectionChooser(backwardTimeSectionChooserKey) == null
						? DEFAULT_BACKWARD_TIME_SECTION_CHOOSER
						: TimeSectionChooserTub.getInstance().getTimeSectionChooser(backwardTimeSectionChooserKey);
	}
	
	/**
	 * Keeps only the dates whose date-time lies inside the given time sections, in a new sorted
	 * set; the input set is never changed. If nothing matches, the result is empty, not the input.
	 * The supporter must return a non-null set.
	 */
	private static NavigableSet<AvailableDateTime> getCheckedDateTimes(SortedSet<AvailableDateTime> dateTimes, TimeSectionLists timeSections){
		NavigableSet<AvailableDateTime> result = new TreeSet<>();
		for (AvailableDateTime availableDateTime : dateTimes) {
			LocalDateTime dateTime = availableDateTime.getDateTime();
			if (timeSections.contains(dateTime)) {
				result.add(availableDateTime);
			}
		}
		return result;
	}
}
