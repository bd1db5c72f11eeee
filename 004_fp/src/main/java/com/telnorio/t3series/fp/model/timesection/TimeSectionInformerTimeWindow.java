/*
 * Computes the time sections in which an activity may be placed when its route is linked by time
 * windows to neighbouring routes, either in the up direction (ending side) or the down direction
 * (starting side). Both public entry points read the root activity, work order, bor and resource
 * interface from the decision parameter and ask a finder for the relevant time-window links. The
 * free sections of each neighbour resource are then turned into candidate sections, shifted by
 * queue, move, wait and gap times. The results are intersected per resource, united per bor and
 * intersected again across links, then passed to modifyTimeSections. The two finders are created
 * once in the constructor and have no fields of their own.
 */
package com.telnorio.t3series.fp.model.timesection;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.ActivityComposition;
import com.telnorio.t3series.fp.model.Bor;
import com.telnorio.t3series.fp.model.OrderInfo;
import com.telnorio.t3series.fp.model.Resource;
import com.telnorio.t3series.fp.model.ResourceInterface;
import com.telnorio.t3series.fp.model.Route;
import com.telnorio.t3series.fp.model.WorkOrder;
import com.telnorio.t3series.fp.time.DivideType;
import com.telnorio.t3series.fp.time.TimeInterval;
import com.telnorio.t3series.fp.time.TimeSection;
import com.telnorio.t3series.fp.time.TimeSectionList;
import com.telnorio.t3series.fp.time.TimeSectionLists;
import com.telnorio.t3series.fp.util.DateTimes;
import com.telnorio.t3series.fp.util.Numbers;

import java.time.LocalDateTime;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class TimeSectionInformerTimeWindow extends TimeSectionInformerAbstract implements
		BatchTimeSectionInformer {
	private static final long serialVersionUID = -1550384382200522316L;

	/**
	 * Typed as the abstract finder, so an override of makeEndingTimeSectionsFinder can return any
	 * subclass. The starting field, by contrast, requires a StartingTimeSectionsFinder.
	 */
	private final LocatableTimeSectionsFinder endingTimeSectionsFinder;
	private final StartingTimeSectionsFinder startingTimeSectionsFinder;

	public TimeSectionInformerTimeWindow() {
		super();
		// Both finders come from protected factory methods, so a subclass that overrides them
		// changes the rules used by both entry points.
		endingTimeSectionsFinder = makeEndingTimeSectionsFinder();
		startingTimeSectionsFinder = makeStatingTimeSectionsFinder();
	}

	/**
	 * Ending side: uses the up-direction time-window links and the root's next activities, then
	 * post-processes the result with the ENDING step.
	 */
	@Override
	public TimeSectionLists getEndingTimeSections(TimeSectionDecisionParameter timeSectionDecisionParameter,
											 TimeSectionLists appliedTimeSections) {
		TimeSectionLists locatableTimeSections = // 배치가능구간
				getLocatableTimeSections(timeSectionDecisionParameter, appliedTimeSections,endingTimeSectionsFinder);//>>

		return modifyTimeSections(locatableTimeSections, timeSectionDecisionParameter,
				TimeSectionInformerStep.ENDING);//>>
	}

	/**
	 * Follows the same flow as getEndingTimeSections, but uses the down-direction links, the
	 * root's previous activities and the STARTING step.
	 */
	public TimeSectionLists getStartingTimeSections(TimeSectionDecisionParameter timeSectionDecisionParameter,
											   TimeSectionLists appliedTimeSections) {

		TimeSectionLists locatableTimeSections = //배치 가능 구간 조회.
				getLocatableTimeSections(timeSectionDecisionParameter, appliedTimeSections, startingTimeSectionsFinder );//>>

		TimeSectionInformerStep timeSectionInformerStep = TimeSectionInformerStep.STARTING;

		return modifyTimeSections(locatableTimeSections, timeSectionDecisionParameter, timeSectionInformerStep);//>>
	}


	/**
	 * StartingTimeSectionsFinder와 EndingTimeSectionsFinder에서 사용할 여러 가지 protected method를 가지고 있다.<br>
	 * TimeWindow에 의해 배치 가능한 시간 구간을 탐색하는 기능을 제공한다.<br>
	 * 추가 구현이 고려되는 제약 조건:<br>
	 * <li>1. 구간 분할의 처리 방식이 변화될 때</li>
	 * <li>2. 시작시점 혹은 종료시점의 산출 방식이 변화될 때</li>
	 * <li>3. '앞'혹은 '뒤'에 오는 작업체크 방식이 변화될 때</li>
	 */
	public static abstract class LocatableTimeSectionsFinder {

		/**
		 * {@code Activity}들로부터 List를 반환한다. {@code TimeWindow} 정보를 갖는 {@code Activity}의 리스트를 반환 할 수 도 있다.
		 * @param rootActivity 중심이 되는 {@code Activity} 객체이다.
		 * @return 주어진 {@code Activity}의 규칙에 따라 추출된 Activity의 리스트
		 */
		abstract List<Activity> getTargetActivities(Activity rootActivity);

		/**
		 * {@code LocatableTimeSectionsFinder}의 실행 규칙에 따른 {@code Route.TimeWindowInformation}의 집합을 반환한다.<br>
 		 * @param route {@code TimeWindow}를 확인할 {@code Route} 객체
		 * @param activity TimeWindow 정보를 추출할 시점을 담고 있는 {@code Activity} 객체
		 * @return 주어진 {@code Activity}와 {@code Route}에서 추출된 {@code Route.TimeWindowInformation}들을 담은 집합
		 */
		protected abstract Set<Route.TimeWindowInformation> getTimeWindowInformationSet(Route route, Activity activity);

		/**
		 * 이미 계산된 시간 구간을 조건에 따라 수정하는 로직을 담고 있다.<br>
		 * @param timeSection 이미 계산된 시간 구간
		 * @param scheduledStartDateTime 제품현재위치 설정 기준 계획 시작 일정
		 * @param scheduledEndDateTime 제품현재위치 설정 기준 계획 종료 일정
		 * @return 주어진 시간구간에서 상황에 따라 수정된 {@link TimeSection} 객체
		 */
		abstract TimeSection getModifiedTimeSection(TimeSection timeSection, LocalDateTime scheduledStartDateTime, LocalDateTime scheduledEndDateTime);

		/**
		 * 이미 계산된 시간 구간을 조건에 따라 {@code TimeSectionLists}로 변환하는 로직을 담고 있다.<br>
		 * @param thatTimeSection 이미 계산된 시간 구간
		 * @param scheduledStartDateTime 제품현재위치 설정 기준 계획 시작 일정
		 * @param scheduledEndDateTime 제품현재위치 설정 기준 계획 종료 일정
		 * @param wo {@code WorkOrder} 객체
		 * @param thisBor 계획을 확인할 {@code Bor} 객체
		 * @param thatBor 대기하고 있는 측의 {@code Bor} 객체
		 * @return 주어진 시간구간에 대해 추정된 {@code TimeSectionLists}를 반환한다.
		 */
		protected TimeSectionLists getModifiedTimeSections(TimeSection thatTimeSection, LocalDateTime scheduledStartDateTime, LocalDateTime scheduledEndDateTime, WorkOrder wo, Bor thisBor, Bor thatBor) {
			// The shared EMPTY instance works as a signal. The caller compares the result with
			// equals(TimeSectionLists.EMPTY) and then treats the whole free section as one piece.
			// A subclass that splits a section should return a non-empty list, or return null to
			// have the section skipped.
			return TimeSectionLists.EMPTY;
		}

		/**
		 * 주어진 자원구간에 대해 배치가능한 시간구간을 반환한다.<br>
		 */
		abstract TimeSectionLists getLocatableTimeSections(LocalDateTime resourceStartDateTime, LocalDateTime resourceEndDateTime, TimeInterval processTime, TimeInterval timeGap, WorkOrder wo, Bor thisBor, Bor thatBor);

		/**
		 * Sums the quantities of the neighbour activities that belong to thisRoute, adding at the
		 * model's configured number accuracy. These are the next activities for the ending finder
		 * and the previous ones for the starting finder. Example: neighbours of 3 and 4.5 on
		 * thisRoute plus one of 10 on another route give 7.5. A null or empty neighbour list gives
		 * 0.
		 */
		double getActivityQuantityOf(Route thisRoute, Activity activity) {
			List<Activity> activitiesOfOtherSide = getTargetActivities(activity);
			if (null == activitiesOfOtherSide || activitiesOfOtherSide.isEmpty())
				return 0;
			double sum = 0;
			for (Activity otherActivity : activitiesOfOtherSide) {
				// Routes are matched with equals, not identity.
				if (otherActivity.getRoute().equals(thisRoute)) {
					sum = Numbers.addAll(otherActivity.getModelManager().getPreference().getNumberAccuracyLevel(), sum, otherActivity.getQuantity());
				}
			}
			return sum;
		}
	}

	/**
	 * Turns a free section of the neighbour bor (thatBor) into sections that keep the section's
	 * end but move its start earlier by queue, gap, move and wait times.
	 */
	public static class EndingTimeSectionsFinder extends LocatableTimeSectionsFinder {
		@Override
		protected Set<Route.TimeWindowInformation> getTimeWindowInformationSet(Route route, Activity activity) {
			return route.getUpDirectionTimeWindowInformationSet(activity);
		}

		/**
		 * 선행공정의 배치가능시간구간을 구한다.
		 */
		@Override
		TimeSectionLists getLocatableTimeSections(LocalDateTime scheduledStartDateTime, LocalDateTime scheduledEndDateTime, TimeInterval processTime, TimeInterval timeGap, WorkOrder wo, Bor thisBor, Bor thatBor) {
			// The inclusive flags for the neighbour's non-stop and stop sections both come from
			// its divide type; elements 0 and 1 are passed straight through as the two flags.
			boolean[] nonStopInfoThat = DivideType.getNonstopInclusiveInfo(thatBor.getDivideType());

			TimeSectionLists nonStopTimeSections = thatBor.getResourceInterface().getNonStopTimeSections(nonStopInfoThat[0], nonStopInfoThat[1]);

			boolean[] stopInfoThat = DivideType.getStopInclusiveInfo(thatBor.getDivideType());
			TimeSectionLists stopTimeSections = thatBor.getResourceInterface().getStopTimeSections(stopInfoThat[0], stopInfoThat[1]);

			TimeInterval queueTime = wo.getQueueTime(thisBor, thatBor);
			DivideType divideType = thatBor.getDivideType();
			// The neighbour's capacity is read as minutes and converted to milliseconds before
			// being passed, with the work order and bor, to TimeSectionInformerSupporter. For
			// example, a capacity of 30 becomes 30 × 60 × 1000 = 1,800,000 ms. The cast applies to
			// the capacity alone, so the product is computed in long arithmetic.
			TimeInterval processTimeWindowAdjustmentFactor = TimeSectionInformerSupporter.getTimeWindowAdjustmentFactor(wo, thatBor, TimeInterval.millis((long) thatBor.getCapacity() * 60L * 1000));

			TimeInterval moveTime = wo.getMoveTime(thisBor, thatBor);
			TimeInterval waitTime = wo.getWaitTime(thisBor, thatBor);

			// Move time is later stepped over the current bor's own non-stop sections, not the
			// neighbour's, so these are fetched separately.
			boolean[] nonStopInfoThis = DivideType.getNonstopInclusiveInfo(thisBor.getDivideType());
			TimeSectionLists nonStopTimeSectionsOfBor = thisBor.getResourceInterface().getNonStopTimeSections(nonStopInfoThis[0], nonStopInfoThis[1]);

			TimeSectionLists targetTimeSections = TimeSectionLists.createTimeSectionLists(new TimeSection(scheduledStartDateTime, scheduledEndDateTime));

			// 자원구간에서 자원의 비가동시간인 휴일, 유휴시간을 뺀다.
			targetTimeSections.intersection(nonStopTimeSections);
			// If none of the neighbour's running time falls inside the free section, nothing can
			// be placed. In that case an empty list is returned, not the universal set.
			if (targetTimeSections.isEmpty()) {
				return new TimeSectionLists();
			}

			// 제품크기가 고려되면서 나올 수 있는 시작시점을 구한다.
			TimeSectionLists targetStartingTimeSections = getProcessTimeLocatableTimeSections(targetTimeSections, divideType, processTime, wo, thatBor);
			// Every divide type except N goes through the holiday step. The boundary is the end of
			// the possible starting sections, or the start of the running sections when there are
			// none. It limits how far getHolidayLocatableTimeSections scans.
			if (divideType != DivideType.N) {
				LocalDateTime boundaryDate = targetStartingTimeSections.getEndDateTime();
				if (boundaryDate == null) {
					boundaryDate = targetTimeSections.getStartDateTime();
				}

				TimeSectionLists holidayTimeSections = getHolidayLocatableTimeSections(targetTimeSections, stopTimeSections, divideType, processTimeWindowAdjustmentFactor, boundaryDate);
				// With a DETAILED multiplier type, or any process-time multiplier on the
				// neighbour, the holiday-trimmed sections replace the process-time result
				// outright. Otherwise the two are intersected, so a start must satisfy both.
				if (OrderInfo.ProcessTimeMultiplierType.DETAILED == wo.getProcessTimeMultiplierType(thatBor) || wo.hasProcessTimeMultiplier(thatBor)) {
					targetStartingTimeSections = holidayTimeSections;
				} else {
					targetStartingTimeSections.intersection(holidayTimeSections);// 휴일을 뺐어준다.
				}
			}

			TimeSectionLists resEndingTimeSections = new TimeSectionLists();
			for (TimeSection te : targetStartingTimeSections.getTimeSections()) {
				// Sections whose start lies after their end are skipped rather than shifted.
				if (te.getStartMillis() > te.getEndMillis()) {
					continue;
				}

				// 작업을 가공(생산)한 후 대기자원에 도착하는 시기가 종료시점
				// 따라서 시작시점이 작업을 가공하기 시작한 시점임을 고려했을 때
				// 건너가는 시간 * 가동시간영역여부, 대기시간을 제해줘야 함
				long endingStartTimeMillis = te.getStartMillis() - queueTime.getMillis() - timeGap.getMillis();

				// 이동시간 반영 = 가동시간영역여부가 true 여야 함
				if (moveTime.getMillis() > 0) {
					// Move time is stepped backwards with backwardDateTime over the current bor's
					// non-stop sections, bounded by DateTimes.MIN. A null answer drops this
					// section entirely.
					LocalDateTime newEndingStartTime = nonStopTimeSectionsOfBor.backwardDateTime(DateTimes.asLocalDateTime(endingStartTimeMillis), moveTime.getMillis(), DateTimes.MIN, true, DivideType.Y);
					if (newEndingStartTime != null) {
						endingStartTimeMillis = DateTimes.asMillis(newEndingStartTime);
					} else {
						continue;
					}
				}

				// Example: a start of 10:00 with 10 min queue, 5 min gap, no move time and 5 min
				// wait gives 09:40. The section then runs from 09:40 to its original end.
				endingStartTimeMillis = endingStartTimeMillis - waitTime.getMillis();

				// Only the start is shifted; the end stays at the end of the possible starting
				// section.
				resEndingTimeSections.addTimeSection(new TimeSection(endingStartTimeMillis, te.getEndMillis()));
			}

			return resEndingTimeSections;
		}

		/**
		 * 공정의 processTime과 targetTimeSectionLists를 비교하여 생산가능구간을 리턴한다.
		 */
		protected TimeSectionLists getProcessTimeLocatableTimeSections(TimeSectionLists targetTimeSectionLists, DivideType divideType, TimeInterval processTime, WorkOrder wo, Bor thatBor) {

			TimeSectionLists result = new TimeSectionLists();
			// For divide type N, each running section is searched separately, using its own bounds
			// as both the fixed and the search range. The per-section results are then gathered
			// into one list.
			if (divideType == DivideType.N) {
				for (TimeSection te : targetTimeSectionLists.getTimeSections()) {
					TimeSectionLists oneResult = targetTimeSectionLists.getPossibleStartingTimeSections(
							te.getStartDateTime(), te.getEndDateTime(), te.getStartDateTime(), te.getEndDateTime(),
							processTime, divideType, wo, thatBor);
					result.addAllTimeSectionLists(oneResult);
				}
				return result;
			}

			// Every other divide type uses the first start and last end of the whole list as both
			// ranges, in a single call.
			LocalDateTime fixedFromTime = targetTimeSectionLists.getStartDateTime();
			LocalDateTime fixedToTime = targetTimeSectionLists.getEndDateTime();

			return targetTimeSectionLists.getPossibleStartingTimeSections(fixedFromTime, fixedToTime, fixedFromTime, fixedToTime, processTime, divideType, wo, thatBor);
		}

		/**
		 * 휴일정보를 고려한 생산가능 구간을 리턴한다.
		 */
		private TimeSectionLists getHolidayLocatableTimeSections(TimeSectionLists nonStopTimeSections, TimeSectionLists stopTimeSections, DivideType divideType, TimeInterval processTimeWindowAdjustmentFactor, LocalDateTime boundaryDate) {
			if (divideType == DivideType.I) {
				return nonStopTimeSections;
			}

			// For Y, each running section longer than the adjustment factor loses that factor at
			// its end; sections of equal or shorter length are dropped. Example: with a 30-minute
			// factor, 08:00–12:00 becomes 08:00–11:30, and a 20-minute section disappears.
			if (divideType == DivideType.Y) {
				TimeSectionList tList = TimeSectionLists.newTimeSectionList();
				TimeSectionLists result = new TimeSectionLists(tList);
				for (TimeSection te : nonStopTimeSections.getTimeSections()) {
					if (te.getInterval().getMillis() > processTimeWindowAdjustmentFactor.getMillis()) {
						tList.addTimeSection(new TimeSection(te.getStartMillis(), te.getEndMillis() - processTimeWindowAdjustmentFactor.getMillis()));
					}

					//timesection 기간이 boundarydate 이후일 경우 for문이 더 실행될 필요가 없다.
					if (te.getStartMillis() > DateTimes.asMillis(boundaryDate)) {
						break;
					}
				}
				return result;
			}

			// Any other divide type yields an empty list, which the caller either substitutes for
			// the starting sections or intersects with them.
			return new TimeSectionLists();
		}

		/**
		 * The ending side looks at the activities that follow the root.
		 */
		@Override
		List<Activity> getTargetActivities(Activity rootActivity) {
			return rootActivity.nextActivities();
		}

		@Override
		TimeSection getModifiedTimeSection(TimeSection timeSection, LocalDateTime scheduledStartDateTime, LocalDateTime scheduledEndDateTime) {
			// Clamps the section to the scheduled range by changing the passed object in place, so
			// the section handed over by the supplier is itself altered.
			if (timeSection.getStartMillis() < DateTimes.asMillis(scheduledStartDateTime)) {
				timeSection.setStartDateTime(scheduledStartDateTime);
			}

			if (timeSection.getEndMillis() > DateTimes.asMillis(scheduledEndDateTime)) {
				timeSection.setEndDateTime(scheduledEndDateTime);
			}

			return timeSection;
		}
	}

	/**
	 * Turns a free section of the neighbour bor into sections that keep the start and push the end
	 * later by wait, move, queue and gap times.
	 */
	public static class StartingTimeSectionsFinder extends LocatableTimeSectionsFinder {

		@Override
		protected Set<Route.TimeWindowInformation> getTimeWindowInformationSet(Route route, Activity activity) {
			return route.getDownDirectionTimeWindowInformationSet(activity);
		}

		/**
		 * 후행공정의 배치가능시간구간을 구한다.
		 */
		@Override
		TimeSectionLists getLocatableTimeSections(LocalDateTime scheduledStartDateTime, LocalDateTime scheduledEndDateTime, TimeInterval processTime, TimeInterval timeGap, WorkOrder wo, Bor thisBor, Bor thatBor) {
			boolean[] nonStopInfoThat = DivideType.getNonstopInclusiveInfo(thatBor.getDivideType());
			TimeSectionLists nonStopTimeSections = thatBor.getResourceInterface().getNonStopTimeSections(nonStopInfoThat[0], nonStopInfoThat[1]);

			TimeInterval moveTime = wo.getMoveTime(thisBor, thatBor);
			TimeInterval waitTime = wo.getWaitTime(thisBor, thatBor);
			DivideType divideType = thatBor.getDivideType();
			// Same capacity conversion as in the ending finder: capacity minutes × 60 × 1000 gives
			// milliseconds.
			TimeInterval processTimeWindowAdjustmentFactor = TimeSectionInformerSupporter.getTimeWindowAdjustmentFactor(wo, thatBor, TimeInterval.millis((long) thatBor.getCapacity() * 60L * 1000));
			TimeInterval queueTime = wo.getQueueTime(thisBor, thatBor);

			boolean[] nonStopInfoThis = DivideType.getNonstopInclusiveInfo(thisBor.getDivideType());
			// Non-stop sections of the current bor, used to step the move time forward.
			TimeSectionLists nonStopTimeSectionsOfBor = thisBor.getResourceInterface().getNonStopTimeSections(nonStopInfoThis[0], nonStopInfoThis[1]);

			TimeSectionLists targetTimeSections = TimeSectionLists.createTimeSectionLists(new TimeSection(scheduledStartDateTime, scheduledEndDateTime));

			// 자원구간에서 자원의 비가동시간인 휴일, 유휴시간을 뺀다.
			targetTimeSections.intersection(nonStopTimeSections);

			// Same rule as on the ending side: no neighbour running time inside the free section
			// gives an empty list.
			if (targetTimeSections.isEmpty()) {
				return new TimeSectionLists();
			}

			// 제품크기가 고려되면서 나올 수 있는 종료시점을 구한다.
			TimeSectionLists targetStartingTimeSections = getProcessTimeLocatableTimeSections(targetTimeSections, divideType, processTime, wo, thatBor);
			// Unlike the ending finder, only divide type Y gets the holiday step. Its boundary is
			// the start of the possible ending sections, falling back to the start of the running
			// sections.
			if (divideType == DivideType.Y) {
				LocalDateTime boundaryDate = targetStartingTimeSections.getStartDateTime();
				if (boundaryDate == null) {
					boundaryDate = targetTimeSections.getStartDateTime();
				}

				TimeSectionLists holidayTimeSections = getHolidayLocatableTimeSections(targetTimeSections, divideType, processTimeWindowAdjustmentFactor, boundaryDate);
				// The same rule applies: a DETAILED type or any multiplier replaces the result,
				// otherwise the two are intersected.
				if (OrderInfo.ProcessTimeMultiplierType.DETAILED == wo.getProcessTimeMultiplierType(thatBor) || wo.hasProcessTimeMultiplier(thatBor)) {
					targetStartingTimeSections = holidayTimeSections;
				} else {
					targetStartingTimeSections.intersection(holidayTimeSections);// 휴일을 뺐어준다.
				}
			}

			TimeSectionLists resStartingTimeSections = new TimeSectionLists();
			for (TimeSection te : targetStartingTimeSections.getTimeSections()) {
				if (te.getStartMillis() > te.getEndMillis()) {
					continue;
				}

				// 작업을 가공(생산)하는 시기가 끝났을 때 해당 작업이 0분만에 반드시 후행공정의 CONTAINER에 도착하지는 않기 때문에
				// 건너가는 시간 * 가동시간영역여부, 대기시간을 더해줘야 함
				long endTimeMillis = te.getEndMillis() + waitTime.getMillis();

				// 이동시간 반영 = 가동시간영역여부가 true 여야 함
				if (moveTime.getMillis() > 0) {
					// Move time is stepped forward with forwardDateTime over the current bor's
					// non-stop sections, bounded by DateTimes.MAX. A null answer drops the
					// section.
					LocalDateTime newEndTime = nonStopTimeSectionsOfBor.forwardDateTime(DateTimes.asLocalDateTime(endTimeMillis), moveTime.getMillis(), DateTimes.MAX, true, DivideType.Y);
					if (newEndTime != null) {
						endTimeMillis = DateTimes.asMillis(newEndTime);
					} else {
						continue;
					}
				}

				// Example: an end of 15:00 with 5 min wait, no move time, 10 min queue and 5 min
				// gap gives 15:20. The section then runs from its original start to 15:20.
				resStartingTimeSections.addTimeSection(new TimeSection(te.getStartMillis(), endTimeMillis + queueTime.getMillis() + timeGap.getMillis()));
			}

			return resStartingTimeSections;
		}

		/**
		 * 휴일정보를 고려한 생산가능 구간을 리턴한다.
		 */
		private TimeSectionLists getHolidayLocatableTimeSections(TimeSectionLists nonStopTimeSections, DivideType divideType, TimeInterval processTimeWindowAdjustmentFactor, LocalDateTime boundaryDate) {
			// Only sections starting at or after the boundary and longer than the factor are kept,
			// each shortened by the factor at its start. Example: with a 30-minute factor and an
			// 08:00 boundary, 09:00–12:00 becomes 09:30–12:00, while a section starting at 07:00
			// is dropped. There is no early break, so every section is examined.
			if (divideType == DivideType.Y) {
				TimeSectionList tList = TimeSectionLists.newTimeSectionList();
				TimeSectionLists result = new TimeSectionLists(tList);
				for (TimeSection te : nonStopTimeSections.getTimeSections()) {
					if (te.getStartMillis() >= DateTimes.asMillis(boundaryDate)) {
						if (te.getInterval().getMillis() > processTimeWindowAdjustmentFactor.getMillis()) {
							tList.addTimeSection(new TimeSection(te.getStartMillis() + processTimeWindowAdjustmentFactor.getMillis(), te.getEndMillis()));
						}
					}
				}
				return result;
			}

			return new TimeSectionLists();
		}

		/**
		 * 공정의 processTime과 targetTimeSectionLists를 비교하여 생산가능구간을 리턴한다.
		 */
		protected TimeSectionLists getProcessTimeLocatableTimeSections(TimeSectionLists targetTimeSectionLists, DivideType divideType, TimeInterval processTime, WorkOrder wo, Bor thatBor) {

			TimeSectionLists result = new TimeSectionLists();
			if (divideType == DivideType.I || divideType == DivideType.N) {
				for (TimeSection te : targetTimeSectionLists.getTimeSections()) {
					LocalDateTime fixedStartDateTime = te.getStartDateTime();
					LocalDateTime fixedEndDateTime = te.getEndDateTime();
					if (divideType == DivideType.I)
						fixedEndDateTime = targetTimeSectionLists.getEndDateTime();
					TimeSectionLists oneResult = targetTimeSectionLists.getPossibleEndingTimeSections(
							fixedStartDateTime, fixedEndDateTime, fixedStartDateTime, te.getEndDateTime(),
							processTime, divideType, wo, thatBor);
					result.addAllTimeSectionLists(oneResult);
				}
				return result;
			}

			// Other divide types search the whole span, from first start to last end, in one call.
			LocalDateTime fixedStartDateTime = targetTimeSectionLists.getStartDateTime();
			LocalDateTime fixedEndDateTime = targetTimeSectionLists.getEndDateTime();
			return targetTimeSectionLists.getPossibleEndingTimeSections(fixedStartDateTime, fixedEndDateTime, fixedStartDateTime, fixedEndDateTime, processTime, divideType, wo, thatBor);
		}

		@Override
		List<Activity> getTargetActivities(Activity rootActivity) {
			// The starting side looks at the activities that precede the root.
			return rootActivity.prevActivities();
		}

		@Override
		TimeSection getModifiedTimeSection(TimeSection timeSection, LocalDateTime scheduledStartDateTime, LocalDateTime scheduledEndDateTime) {
			// Sections are returned untouched, so free sections reaching outside the scheduled
			// range pass through as supplied.
			return timeSection;
		}

	}


	/**
	 * 두개의 작업배치가능구간 중 겹치는 구간을 찾아 리턴한다.
	 * 이 때, 계획일정에 의해 자원구간이 잘려야한다.
	 */
	protected TimeSectionLists getLocatableTimeSections(TimeSectionDecisionParameter timeSectionDecisionParameter, TimeSectionLists appliedTimeSections, LocatableTimeSectionsFinder locatableTimeSectionsFinder) {

		// All four entries must be present with these types. The casts are unchecked, and the root
		// activity is dereferenced right away for its route.
		Object rootActivityObject = timeSectionDecisionParameter.getParameter("PARAMETER_ROOT_ACTIVITY");
		Object workOrderObject = timeSectionDecisionParameter.getParameter("PARAMETER_WORK_ORDER");
		Object borObject = timeSectionDecisionParameter.getParameter("PARAMETER_BOR");
		Object resourceInterfaceObject = timeSectionDecisionParameter.getParameter("PARAMETER_RESOURCE_INTERFACE");

		WorkOrder workOrder = (WorkOrder)workOrderObject;
		Activity rootActivity = (Activity)rootActivityObject;
		Route route = rootActivity.getRoute();
		Bor bor = (Bor)borObject;
		ResourceInterface resourceInterface = (ResourceInterface)resourceInterfaceObject;

		// The accumulator starts as the universal set. With no time-window links there is no
		// restriction, and that set is returned as is.
		TimeSectionLists locatableTimeSections = TimeSectionLists.makeUniversalSet();
		Set<Route.TimeWindowInformation> timeWindowInformationSet = locatableTimeSectionsFinder.getTimeWindowInformationSet(route, rootActivity);

		if (timeWindowInformationSet == null || timeWindowInformationSet.isEmpty()) {
			return locatableTimeSections;
		}

		// 위에 있는 activity 두개가 있을수도 있기 때문에 결과는 intersect 한다.
		for (Route.TimeWindowInformation timeWindowInformation : timeWindowInformationSet) {
			Route ruppingRoute = timeWindowInformation.getRoute();
			TimeInterval requestedTimeGap = timeWindowInformation.getTimeInterval();

			// The quantity is summed per linked route, so each link uses only the neighbour
			// activities on that route.
			double requestedQuantity = locatableTimeSectionsFinder.getActivityQuantityOf(ruppingRoute, rootActivity);

			if (!workOrder.isUsableRoute(route.getMainInventory(workOrder), ruppingRoute)) {
				// 사용할 수 없는 route는 건너뛴다.
				continue;
			}

			// 자신과 선행공정간의 작업배치구간을 구한다.
			// 선행공정의 오더 배치시간 구간으로부터 현오더의 배치가능시간 구간을 구하기 위함이기 때문에
			// 주어진 제품크기(물량)으로 해당 {@link TimeWindowInformation}의 {@link Route}를 생산하는 데에 걸리는 작업시간이 고려되어야 한다.
			TimeSectionLists tempLocatableTimeSections = new TimeSectionLists();
			// For each bor of the neighbour route, the process time is computed for the summed
			// quantity, including the setup time between the current bor and that bor.
			for (Bor ruppingBor : ruppingRoute.getBors(workOrder)) {
				ResourceInterface ruppingBorResourceInterface = ruppingBor.getResourceInterface();

				if (!workOrder.isUsableResource(ruppingRoute, ruppingBorResourceInterface)) {
					continue;
				}

				// 선행공정bor 기준 setup시간
				TimeInterval setupTime = workOrder.getSetupTime(bor, ruppingBor);
				TimeInterval processTime = ruppingRoute.calculateProcessTime(ruppingBor, ruppingRoute.getMainInventory(workOrder), requestedQuantity, workOrder, setupTime);

				// Each resource's result is intersected into a per-bor set that starts universal,
				// bors are united, and links are intersected. Example: resources giving 09–12 and
				// 10–14 make the bor 10–12. A second bor giving 13–15 makes the link 10–12 plus
				// 13–15. Another link giving 11–16 leaves 11–12 and 13–15. A bor with no resources
				// stays universal, while a link whose bors are all skipped gives an empty set.
				TimeSectionLists ruppingBorTempLocatableTimeSections = TimeSectionLists.makeUniversalSet();
				for (Resource ruppingResource : ruppingBorResourceInterface.getResources()) {
					TimeSectionLists ruppingResourceTempLocatableTimeSections = new TimeSectionLists();

					// The neighbour resource's free sections are limited to the span of the
					// applied sections.
					FreeTimeSectionSupplier freeTimeSectionSupplier = FreeTimeSectionSupplier.create(resourceInterface, ruppingResource, 0, rootActivity, appliedTimeSections.getStartDateTime(), appliedTimeSections.getEndDateTime(), true, true);
					// The checker answers true for any activity that is, by identity, a direct
					// predecessor or successor of the activity being checked.
					freeTimeSectionSupplier.setChecker((activity, rootOfCheck) -> {
						for (Activity ruppingActivity : rootOfCheck.prevActivities())
							if (activity == ruppingActivity)
								return true;
						for (Activity rupedActivity : rootOfCheck.nextActivities())
							if (activity == rupedActivity)
								return true;
						return false;
					});

					Iterator<TimeSection> iterator = freeTimeSectionSupplier.iterator();
					while (iterator.hasNext()) {
						TimeSection thatTimeSection = iterator.next();

						if (ruppingResource.hasJobChangeTime()) {
							// Resources with a job change time have their section adjusted first;
							// a null result skips the section.
							thatTimeSection = freeTimeSectionSupplier.getJcAppliedTimeSection(thatTimeSection);
							if (thatTimeSection == null)
								continue;
						}

						// 계획일정 범위에 맞추어 시간구간을 보정한다.
						thatTimeSection = locatableTimeSectionsFinder.getModifiedTimeSection(thatTimeSection, appliedTimeSections.getStartDateTime(), appliedTimeSections.getEndDateTime());
						// The ending finder clamps the section to the range and the starting
						// finder returns it unchanged; null is skipped for finders that reject a
						// section.
						if (thatTimeSection == null) {
							continue;
						}

						TimeSectionLists ruppingResourceFreeTimeSections = locatableTimeSectionsFinder.getModifiedTimeSections(thatTimeSection, appliedTimeSections.getStartDateTime(), appliedTimeSections.getEndDateTime(), workOrder, bor, ruppingBor);
						if (null == ruppingResourceFreeTimeSections) {
							continue;
						}

						// 종료시점을 yes가 되는 가장 마지막 시간으로 설정하면, 종료 시점은 항상 별도의 보정을 거치지 않아도, 항상 비가동구간 or 휴일이 아님
						if (ruppingResourceFreeTimeSections.equals(TimeSectionLists.EMPTY)) {
							ruppingResourceTempLocatableTimeSections.addAllTimeSectionLists(locatableTimeSectionsFinder.getLocatableTimeSections(thatTimeSection.getStartDateTime(), thatTimeSection.getEndDateTime(), processTime, requestedTimeGap, workOrder, bor, ruppingBor));
						} else {
							// A non-empty split is handled piece by piece, each piece treated as
							// its own free section.
							for (TimeSection freeTimeSection : ruppingResourceFreeTimeSections.getTimeSections()) {
								ruppingResourceTempLocatableTimeSections.addAllTimeSectionLists(locatableTimeSectionsFinder.getLocatableTimeSections(freeTimeSection.getStartDateTime(), freeTimeSection.getEndDateTime(), processTime, requestedTimeGap, workOrder, bor, ruppingBor));// 선행공정 자원구간기준
							}
						}
					}
					ruppingBorTempLocatableTimeSections.intersection(ruppingResourceTempLocatableTimeSections);
				}
				tempLocatableTimeSections.union(ruppingBorTempLocatableTimeSections);
			}
			locatableTimeSections.intersection(tempLocatableTimeSections);
		}

		return locatableTimeSections.clone(true, true);
	}

	/**
	 * Protected factory called from the constructor, letting subclasses supply a different
	 * starting finder.
	 */
	protected StartingTimeSectionsFinder makeStatingTimeSectionsFinder() {
		return new StartingTimeSectionsFinder();
	}

	protected LocatableTimeSectionsFinder makeEndingTimeSectionsFinder() {
		return new EndingTimeSectionsFinder();
	}

	@Override
	public TimeSectionLists getBatchStartingTimeSections(TimeSectionLists timeSections, Activity rootActivity,
															  ResourceInterface resourceInterface, TimeInterval processTime,
															  ActivityComposition composingActivity) {
		return null;
	}

	@Override
	public TimeSectionLists getBatchAvailableTimeSections(TimeSectionLists timeSections, Activity rootActivity,
															   ResourceInterface resourceInterface,
															   TimeInterval processTime, ActivityComposition composingActivity) {
		return null;
	}
}
