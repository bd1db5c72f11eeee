package com.telnorio.t3series.fp.model.timesection;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.ActivitySet;
import com.telnorio.t3series.fp.model.Resource;
import com.telnorio.t3series.fp.model.ResourceInterface;
import com.telnorio.t3series.fp.model.Route;
import com.telnorio.t3series.fp.model.WorkOrder;
import com.telnorio.t3series.fp.model.jc.JobChangeInfo;
import com.telnorio.t3series.fp.time.DivideType;
import com.telnorio.t3series.fp.time.TimeInterval;
import com.telnorio.t3series.fp.time.TimeSection;
import com.telnorio.t3series.fp.time.TimeSectionLists;
import com.telnorio.t3series.fp.util.DateTimes;

import java.time.LocalDateTime;
import java.util.Iterator;
import java.util.NavigableSet;

/**
 * 활동을 등록할 수 있는 여유 시간 구간을 산출하는 Supplier
 * <br><br>
 * 이 클래스는 resource 의 특정 activity 구간 내에서 job change 를 고려하여 빈시간을 찾는 클래스이다.
 * <br>
 * Resource 의 한 레이어에 대한 갠트차트 상의 빈시간만 계산한다.
 */
public class FreeTimeSectionSupplier implements Iterable<TimeSection> {
	
	private final ActivitySet activitySet;
	private final Resource resource;
	private final WorkOrder workOrder;
	private final Route route;
	private final LocalDateTime boundaryStartDateTime;
	private final LocalDateTime boundaryEndDateTime;
	private final Activity rootActivity;
	private final boolean permitEarlyStart;
	private final boolean permitLateEnd;
	private final ResourceInterface resourceInterface;
	private final int layerIndex;
	
	/**
	 * Iteration state lives on the supplier, not on the iterator. So getJcAppliedTimeSection works
	 * on the pair from the most recent next(), and only one iteration should run at a time.
	 */
	private IgnorableChecker checker;
	private LocalDateTime prevActivityEndDateTime;
	private Activity thisActivity;
	private Activity prevActivity;
	
	/**
	 * Boxed on purpose: null means no default was set, and next() then takes inclusivity from the
	 * neighbouring activities.
	 */
	private Boolean defaultStartInclusive;
	private Boolean defaultEndInclusive;
	
	/**
	 * 빈시간의 시작/끝 포함 여부 기본값을 설정한다.
	 * @param inclusiveStart 시작 포함 default
	 * @param inclusiveEnd 끝점 포함 default
	 */
	public void setDefaultInclusive(final boolean inclusiveStart, final boolean inclusiveEnd) {
		defaultStartInclusive = inclusiveStart;
		defaultEndInclusive = inclusiveEnd;
	}
	
	/**
	 * 디폴트 포함 설정을 무력화(기존의 방식으로 적용)
	 */
	public void clearDefaultInclusive() {
		defaultEndInclusive = null;
		defaultStartInclusive = null;
	}
	
	/**
	 * @return 현재 빈시간 산출의 다음 노드 활동(activity)
	 */
	public Activity nextActivity() {
		return thisActivity;
	}
	
	/**
	 * next() 호출 전에는 null 일 수 있음
	 * @return 현재 빈시간 산출의 이전 노드 활동(activity)
	 */
	public Activity prevActivity() {
		return prevActivity;
	}

	/**
	 * Expects a non-null rootActivity, because its work order and route are read here. The
	 * requested window is narrowed to the plan range, so every section stays inside the plan.
	 */
	public FreeTimeSectionSupplier(final ResourceInterface resourceInterface, final Resource thatResource, final int layerIndex,
			final Activity rootActivity, final LocalDateTime startDateTime, final LocalDateTime endDateTime,
			final boolean permitEarlyStart, final boolean permitLateEnd) {
		// 기본 변수 설정
		this.resourceInterface = resourceInterface;
		this.resource = thatResource;
		this.rootActivity = rootActivity;
		this.workOrder = rootActivity.getWorkOrder();
		this.route = rootActivity.getRoute();
		this.layerIndex = layerIndex;
		this.permitEarlyStart = permitEarlyStart; 
		this.permitLateEnd = permitLateEnd;
		
		activitySet = resource.getActivitySet();
		
		// 빈시간 산출 interval start 보정
		final LocalDateTime planStartDateTime = resource.getModelManager().getPlanStartDateTime();
		// Example: a request for 08:00–20:00 with a plan of 09:00–18:00 gives a window of
		// 09:00–18:00. If the request lies wholly outside the plan, the start can end up after the
		// end, and the iterator then yields nothing.
		if(startDateTime.isBefore(planStartDateTime)) {// 지정한 시작일과 계획 시작일 중 나중 것을 interval 시작일로 결정
			boundaryStartDateTime = planStartDateTime;
		} else {
			boundaryStartDateTime = startDateTime;
		}
		
		// 빈시간 산출 interval end 보정
		final LocalDateTime planEndDateTime = resource.getModelManager().getPlanEndDateTime();
		if(endDateTime.isAfter(planEndDateTime)) {// 지정한 종료일과 계획 종료일 중 이른 것을 interval 종료일로 결정
			boundaryEndDateTime = planEndDateTime;
		} else {
			boundaryEndDateTime = endDateTime;
		}
	}
	public static FreeTimeSectionSupplier create(final ResourceInterface resourceInterface, final Resource thatResource, final int layerIndex,
			final Activity rootActivity, final LocalDateTime startDateTime, final LocalDateTime endDateTime,
			final boolean permitEarlyStart, final boolean permitLateEnd) {
		return new FreeTimeSectionSupplier(resourceInterface, thatResource, layerIndex, rootActivity, startDateTime,
				endDateTime, permitEarlyStart, permitLateEnd);
	}

	@Override
	public Iterator<TimeSection> iterator() {
		return new TimeSectionIterator();
	}
	
	/**
	 * 빈시간 산출 시 무시할 activity 를 판단한다.
	 */
	public static interface IgnorableChecker {
		/**
		 * 타임 섹션 상에서 무시할 수 있는지 여부를 판단한다. 파라미터로 넘어오는 액티비티는 한번에 하나씩만 대응한다.
		 * @param childActivity 무시할 것인지 확인해야하는 액티비티
		 * @param parentActivity 기준이 되는 root 액티비티
		 * @return 무시할 수 있으면 true
		 */
		boolean check(Activity childActivity, Activity parentActivity);
	}
	
	/**
	 * 빈시간 산출시 필터 역할의 체커를 설정한다.
	 * @param checker 무시할 activity 판단 체커
	 */
	public void setChecker(final IgnorableChecker checker) {
		this.checker = checker;
	}

	/**
	 * 이전/다음 activity 와의 JC Time 을 고려한 시간간격을 조회한다.
	 * JC Time 적용이 불가능하면 null을 반환한다.
	 * @param timeSection 기준 빈시간
	 * @return JC Time 이 반영된 빈시간
	 */
	public TimeSection getJcAppliedTimeSection(final TimeSection timeSection) {
		// input data copy and change final
		final TimeSection calculatedPeriod = new TimeSection(timeSection.getStartDateTime(), timeSection.isStartInclusive(),	timeSection.getEndDateTime(), timeSection.isEndInclusive());
		
		// job change 계산
		final JobChangeInfo[] jobChangeTimeInfos = Utils.getJobChangeTimeInfos(workOrder, route, resourceInterface, resource,
				calculatedPeriod.getStartDateTime(), prevActivity, thisActivity);
		// Without a prev/next pair there is nothing to apply, so the original section is returned
		// unchanged.
		if(jobChangeTimeInfos.length<2) {
			return timeSection;
		}
		
		// job change 값을 반영한 여유 공간인지 체크
		long jcTimePrevNext = 0;
		long jcTimePrevPrev = 0;
		long jcTimeNextNext = 0;
		long jcTimeNextPrev = 0;
		final JobChangeInfo prevJcInfo = jobChangeTimeInfos[0];
		final JobChangeInfo nextJcInfo = jobChangeTimeInfos[1]; 
		// Time section 의 상태가 null 이라면 그 값에 대해 연산을 할 필요가 없다.
		if(prevActivity!=null && prevJcInfo!=null) {
			jcTimePrevNext = prevJcInfo.nextJcTime().getMillis();
			jcTimePrevPrev = prevJcInfo.prevJcTime().getMillis();
		}
		if( thisActivity!=null && nextJcInfo!=null) {
			jcTimeNextNext = nextJcInfo.nextJcTime().getMillis();
			jcTimeNextPrev = nextJcInfo.prevJcTime().getMillis();
		}
		
		// 기준으로 하는 이전 activity 의 출력과 기준으로 하는 다음 activity 의 입력을 고려하면서 period 를 수정한다.
		final long timeOfPeriod = calculatedPeriod.getInterval().getMillis();
		// Quick rejection before the detailed calculation. Example: a 60-minute gap with JC times
		// of 20+15+10+20 = 65 minutes gives null. A section that passes can still come back null
		// from Utils.
		if(timeOfPeriod < (jcTimePrevPrev + jcTimePrevNext + jcTimeNextPrev + jcTimeNextNext)) {
			// 빈시간이 JC 시간의 합보다 짧으면 적용 불가
			return null;
		}
		
		return Utils.getJcAppliedTimeSection(prevJcInfo, nextJcInfo, timeSection, resource);
	}
	
	/**
	 * Each section runs from the end of the previous activity to the start of the next one on the
	 * same layer.
	 */
	private class TimeSectionIterator implements Iterator<TimeSection> {
		private Iterator<Activity> iterator;
		private boolean hasNext = true;
		private LocalDateTime planEndDateTime;

		public TimeSectionIterator() {
			// An empty window yields no sections, and the activity iterator is never created.
			if (boundaryStartDateTime.isAfter(boundaryEndDateTime)) {
				this.hasNext = false;
				return;
			}
			
			final NavigableSet<Activity> activities = activitySet.findBetweenActivities(layerIndex, boundaryStartDateTime, boundaryEndDateTime); // layer 사용
			iterator = activities.iterator();
			// The first section starts at the end of the last meaningful activity before the
			// window. If there is none, it starts at plan start.
			thisActivity = getInitActivity();
			planEndDateTime = workOrder.getModelManager().getPlanEndDateTime();
		}

		private Activity getInitActivity() {
			// prevActivity 탐색을 위한 기준 임시 activity
			Activity tempActivity = new Activity(workOrder, route, null, boundaryStartDateTime, TimeInterval.millis(0L), 0);
			// 시작 activity의 선행 activity 찾기
			do {
				Activity candidate = activitySet.prevActivity(layerIndex, tempActivity); // layer 사용
				if (candidate == null) {
					// 아무것도 찾을 수 없다면 계획 시작 시간의 임시 activity 로 Span 지정
					final Activity defaultPrevActivity = new Activity(workOrder, route, null,
							workOrder.getModelManager().getPlanStartDateTime(), TimeInterval.millis(0L), 0);
					return defaultPrevActivity;
				} else if (isIgnorable(candidate)) {
					// ignorable activity는 skip 해버린다.
					tempActivity = candidate;
				} else {
					return candidate;
				}
			} while (true);
		}
		
		/**
		 * Used once the set is exhausted. It finds the first meaningful activity that starts
		 * strictly after prevActivityEndDateTime, so next() must set that field first. A missing
		 * or short activity is replaced by a zero-length placeholder at plan end.
		 */
		private Activity getLastActivity() {
			// 마지막 activity 찾기 : 이전 activity의 endDateTime 이후 시작하는 activity 를 활용
			// 탐색을 위한 기준 임시 activity
			Activity tempActivity = new Activity(workOrder, route, null, prevActivity.getEndDateTime(), TimeInterval.millis(0L), 0);
			Activity lastActivity;
			while (true) {
				lastActivity = activitySet.nextActivity(layerIndex, tempActivity); // layer 사용
				if(lastActivity==null || lastActivity.isShort()) {
					// 찾을 수 없거나 short activity 이면 계획 종료 시간의 임시 activity 를 반환
					final Activity defaultNextActivity = new Activity(workOrder, route, null,
							workOrder.getModelManager().getPlanEndDateTime(), TimeInterval.millis(0L), 0);
					return defaultNextActivity;
				
				} else if (isIgnorable(lastActivity)) {
					// ignorable activity는 skip 해버린다.
					tempActivity = lastActivity;
				
				} else {
					// 이전 activity의 종료 시간 이후에 시작하는 경우에만 유효하다.
					if(lastActivity.getStartDateTime().isAfter(prevActivityEndDateTime)) {
						break;
					}
					tempActivity = lastActivity;
				}
			}
			return lastActivity;
		}

		@Override
		public boolean hasNext() {
			return hasNext;
		}

		@Override
		public TimeSection next() {
			// The order matters: the current activity becomes the previous one, and its end is
			// stored before nextValidActivity reads it.
			prevActivity = thisActivity;
			prevActivityEndDateTime = prevActivity.getEndDateTime();
			
			thisActivity = nextValidActivity();
			LocalDateTime startDateTime = prevActivityEndDateTime;
			LocalDateTime endDateTime = thisActivity.getStartDateTime();
			
			// Without permission, the section is clipped to the window; with it, the gap may reach
			// outside.
			if (!permitEarlyStart && startDateTime.isBefore(boundaryStartDateTime)) {
				startDateTime = boundaryStartDateTime;
			}
			
			if (!permitLateEnd && endDateTime.isAfter(boundaryEndDateTime)) {
				endDateTime = boundaryEndDateTime;
			}
			
			// Returns NULL_TIME_SECTION, not null, and hasNext may still be true, so callers must
			// skip it themselves. Equal start and end still give a zero-length section.
			if(startDateTime.isAfter(endDateTime)) {
				return TimeSection.NULL_TIME_SECTION;// 시작이 종료보다 늦으면 빈 구간
			}
			
			// 기본 포함 설정이 없으면 인접 activity 기준으로 포함 여부 결정
			final boolean startInclusive = defaultStartInclusive!=null?defaultStartInclusive:prevActivity ==null || !prevActivity.isEndInclusive();
			final boolean endInclusive = defaultEndInclusive!=null?defaultEndInclusive:thisActivity!=null && !thisActivity.isStartInclusive();
			
			return new TimeSection(startDateTime, startInclusive, endDateTime, endInclusive);
		}

		/**
		 * Skips ignorable activities, the previous activity itself, and activities that end before
		 * the previous end (already covered). The activity returned can still be the last one,
		 * once the previous end reaches the window end or the activity runs to plan end.
		 */
		private Activity nextValidActivity() {
			while (iterator.hasNext()) {
				final Activity nextActivity = iterator.next();
				if(isIgnorable(nextActivity)) {
					continue;

				} else if(prevActivity == nextActivity) {
					// 이전 activity 인 경우 skip
					continue;
					
				} else {
					final LocalDateTime nextEndDateTime = nextActivity.getEndDateTime();
					if(prevActivityEndDateTime.isAfter(nextEndDateTime)) {
						// 이전 activity 종료 전에 끝나는 activity 는 패스
						continue;
					}
					if (!prevActivityEndDateTime.isBefore(boundaryEndDateTime)) { 
						hasNext = false;
					}
					// 계획 종료 전인 경우에만 계속 진행
					if (!nextEndDateTime.isBefore(planEndDateTime)) {
						hasNext = false;
					}
					
					return nextActivity;
				}
			}

			// With the set exhausted, the final section extends to the next activity after the
			// window, or to plan end.
			hasNext = false;
			return getLastActivity();
		}

		/**
		 * 무시할 수 있는 activity 인지 판단
		 * @param nextActivity : 탐색(혹은 이전, 이후 탐색)된 activity 
		 * @return 무시할 수 있으면 true
		 */
		private boolean isIgnorable(final Activity nextActivity) {
			if (FreeTimeSectionSupplier.this.checker != null) {
				return FreeTimeSectionSupplier.this.checker.check(nextActivity, rootActivity);
			} else {
				// 체커가 없으면 모든 activity가 의미를 가진다.
				return false;
			}
		}

		@Override
		public void remove() {
			throw new UnsupportedOperationException("This operation is not supported.");
		}
	}
	
	/**
	 * 잡체인지 타임 유틸리티
	 */
	public static class Utils {
		/**
		 * JobChange Time 을 획득한다.
		 * 
		 * @param startDateTime 현재 기준 시작 시간이다.
		 * @param preActivity 이전 activity
		 * @param postActivity 이후 activity
		 * @return JobChange Time 정보를 담은 배열 prev,next
		 */
		public static JobChangeInfo[] getJobChangeTimeInfos(final WorkOrder workOrder, final Route route,
				final ResourceInterface resourceInterface, final Resource resource,
				final LocalDateTime startDateTime, final Activity preActivity, final Activity postActivity) {
			// JC Time 산출용 임시 activity
			final Activity newActivity = new Activity(workOrder, route, resourceInterface, startDateTime, TimeInterval.millis(0L), 0);
			// A zero-length probe activity at startDateTime stands for the work being placed
			// between the two neighbours. Either returned entry may be null.
			final JobChangeInfo prevJcInfo = resource.getJobChangeInfo(preActivity, newActivity);
			final JobChangeInfo nextJcInfo = resource.getJobChangeInfo(newActivity, postActivity);
			
			return new JobChangeInfo[] {prevJcInfo, nextJcInfo};
		}
		

		public static TimeSection getJcAppliedTimeSection(final JobChangeInfo prevJcInfo, final JobChangeInfo nextJcInfo, final TimeSection timeSection, final ResourceInterface resource) {
			long jcTimePrevNext = 0;
			long jcTimePrevPrev = 0;
			long jcTimeNextNext = 0;
			long jcTimeNextPrev = 0;

			DivideType prevNextJcDivideType = DivideType.Y;
			DivideType prevPrevJcDivideType = DivideType.Y;
			DivideType nextNextJcDivideType = DivideType.Y;
			DivideType nextPrevJcDivideType = DivideType.Y;
			
			// 기준으로 하는 이전 activity 의 출력과 기준으로 하는 다음 activity 의 입력을 고려하면서 period 를 수정한다.
			if(prevJcInfo!=null) {
				jcTimePrevNext = prevJcInfo.nextJcTime().getMillis();
				jcTimePrevPrev = prevJcInfo.prevJcTime().getMillis();
				prevNextJcDivideType = prevJcInfo.nextJcDivideType();
				prevPrevJcDivideType = prevJcInfo.prevJcDivideType();
			}
			
			if(nextJcInfo!=null) {
				jcTimeNextNext = nextJcInfo.nextJcTime().getMillis();
				jcTimeNextPrev = nextJcInfo.prevJcTime().getMillis();
				nextNextJcDivideType = nextJcInfo.nextJcDivideType();
				nextPrevJcDivideType = nextJcInfo.prevJcDivideType();
			}
			
			// 실제 적용 메서드 호출만
			return getJcAppliedTimeSection(jcTimePrevNext, jcTimePrevPrev, prevNextJcDivideType, prevPrevJcDivideType,
					jcTimeNextNext, jcTimeNextPrev, nextNextJcDivideType, nextPrevJcDivideType, timeSection, resource);
		}
		

		public static TimeSection getJcAppliedTimeSection(
				final long jcTimePrevNext, final long jcTimePrevPrev, final DivideType prevNextJcDivideType, final DivideType prevPrevDivideType,
				final long jcTimeNextNext, final long jcTimeNextPrev, final DivideType nextNextJcDivideType, final DivideType nextPrevDivideType,
				final TimeSection timeSection, final ResourceInterface resourceInterface) {
			
			// Only the next-side divide types choose which non-stop sections are used.
			final boolean[] prevNonstopInclusiveInfo = DivideType.getNonstopInclusiveInfo(prevNextJcDivideType);
			final boolean[] nextNonstopInclusiveInfo = DivideType.getNonstopInclusiveInfo(nextNextJcDivideType);
			
			// DivideType 에 따른 non-stop 구간
			final TimeSectionLists prevBaseTimeSections = resourceInterface.getNonStopTimeSections(
					prevNonstopInclusiveInfo[0],                                      
					prevNonstopInclusiveInfo[1]);                                     
			final TimeSectionLists nextBaseTimeSections = resourceInterface.getNonStopTimeSections(
					nextNonstopInclusiveInfo[0], nextNonstopInclusiveInfo[1]);
			
			return getJcAppliedTimeSection(jcTimePrevNext, jcTimePrevPrev, prevNextJcDivideType, prevPrevDivideType,
					jcTimeNextNext, jcTimeNextPrev, nextNextJcDivideType, nextPrevDivideType, timeSection,
					prevBaseTimeSections, nextBaseTimeSections);
		}
		

		public static TimeSection getJcAppliedTimeSection(
				final long jcTimePrevNext, final long jcTimePrevPrev, final DivideType prevNextJcDivideType, final DivideType prevPrevDivideType,
				final long jcTimeNextNext, final long jcTimeNextPrev, final DivideType nextNextJcDivideType, final DivideType nextPrevDivideType,
				final TimeSection timeSection,
				final TimeSectionLists prevBaseTimeSections,
				final TimeSectionLists nextBaseTimeSections) {
			
			// Job Change 가 0인경우 변동 사항이 없음
			if(jcTimePrevPrev <= 0 && jcTimePrevNext <= 0 && jcTimeNextPrev <= 0 && jcTimeNextNext <=0) {
				return timeSection;
				
			// base time period 가 없으면 JC만 반영한 단순 연산
			} else if (prevBaseTimeSections.isEmpty() && nextBaseTimeSections.isEmpty()) {
				final LocalDateTime startDateTime = DateTimes.asLocalDateTime(timeSection.getStartMillis() + jcTimePrevPrev + jcTimePrevNext);
				final LocalDateTime endDateTime = DateTimes.asLocalDateTime(timeSection.getEndMillis() - jcTimeNextPrev - jcTimeNextNext);
				return new TimeSection(startDateTime, endDateTime);  // JC 시간만큼 줄어든 시간 간격 생성
				
			// Time Section Lists 를 기준으로 JC Time 을 적용
			} else {
				// The start is pushed forward first, bounded by the current end. Then the end is
				// pulled back, bounded by the already pushed start.
				LocalDateTime prevJcDateTime = timeSection.getStartDateTime();
				LocalDateTime nextJcDateTime = timeSection.getEndDateTime();
				
				// prev JC Next (이전 시간에 붙어야 함) : 뒤로 밀어야 한다.
				if(prevJcDateTime!=null && jcTimePrevNext>0) {
					prevJcDateTime = prevBaseTimeSections.forwardDateTime(prevJcDateTime, jcTimePrevNext, nextJcDateTime, true, prevNextJcDivideType);
					if(prevJcDateTime == null) { // 불가능한 강제 적용이라면
						return null;
					}
				}
				
				// prev JC Prev (간격을 두고 이전에 붙어야 함)
				if(prevJcDateTime!=null && jcTimePrevPrev>0) {
					prevJcDateTime = prevBaseTimeSections.forwardDateTime(prevJcDateTime, jcTimePrevPrev, nextJcDateTime, true, prevPrevDivideType);
					if(prevJcDateTime == null) { // 불가능한 강제 적용이라면
						return null;
					}
				}
				
				// next JC prev (이전에 붙어야 함) : 앞으로 당겨야한다
				if(nextJcDateTime!=null && jcTimeNextPrev>0) {
					nextJcDateTime = nextBaseTimeSections.backwardDateTime(nextJcDateTime, jcTimeNextPrev, prevJcDateTime, true, nextPrevDivideType);
					if(nextJcDateTime == null) { // 불가능한 강제 적용이라면
						return null;
					}
				}
				
				// next JC next (간격을 두고 이전에 붙어야 함)
				if(nextJcDateTime!=null && jcTimeNextNext>0) {
					nextJcDateTime = nextBaseTimeSections.backwardDateTime(nextJcDateTime, jcTimeNextNext, prevJcDateTime, true, nextNextJcDivideType);
					if(nextJcDateTime == null) { // 불가능한 강제 적용이라면
						return null;
					}
				}
				
				// After both sides are applied, the start must not pass the end; otherwise the
				// section cannot take the job changes.
				if (prevJcDateTime != null && nextJcDateTime != null &&
							DateTimes.asMillis(prevJcDateTime) <= DateTimes.asMillis(nextJcDateTime)) {
					// prev Jc와 next Jc 적용 후의 범위가 유효한 경우에만 반환, 충돌하면 null
					return new TimeSection(prevJcDateTime, nextJcDateTime);
				} else {
					return null;
				}					
			}
		}
	}
}
