/*
 * Reschedules an ordered list of adjustment plan items on one resource and returns new DTOs with
 * recomputed start, end, completion and job change times. It first builds a DateTimePeriods
 * calendar from the resource's calendar details, clipped to the plan version's window. It then
 * walks the input list in order, chaining each item to the end of the item before it. When two
 * neighbouring items have different routes, getJobChangeTime resolves change times, and those
 * periods are placed in the same calendar before the item itself. Each placed item period is added
 * to that calendar, so the order of the input list shapes the result.
 */
package com.telnorio.t3series.fp.service;

import com.telnorio.t3series.fp.data.dto.AdjustmentsDto;
import com.telnorio.t3series.fp.data.dto.CalendarDtlDto;
import com.telnorio.t3series.fp.data.dto.JcTimeDto;
import com.telnorio.t3series.fp.data.dto.JcTimeGrpDto;
import com.telnorio.t3series.fp.data.dto.PeriodDto;
import com.telnorio.t3series.fp.data.dto.PlanVersionDto;
import com.telnorio.t3series.fp.data.dto.ResourceDto;
import com.telnorio.t3series.fp.data.dto.RouteDto;
import com.telnorio.t3series.fp.data.mapper.AdjustmentsMapper;
import com.telnorio.t3series.fp.time.CycleType;
import com.telnorio.t3series.fp.time.DateTimePeriod;
import com.telnorio.t3series.fp.time.DateTimePeriods;
import com.telnorio.t3series.fp.time.DivideType;
import com.telnorio.t3series.fp.time.TimeUom;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Service;

@Slf4j
@Service("fpAdjustmentsService")
@RequiredArgsConstructor
public class AdjustmentsService {
    /**
     * Source of plan versions, resources, calendar details, periods, routes and job change tables;
     * every lookup in this class is keyed by the plan scope.
     */
    private final DataApiService dataApiService;

    public List<AdjustmentsDto> adjustPlan(String planScope, String versionCd, String resourceCd, List<AdjustmentsDto> adjustmentsDtoList) {
        // 1. 일정 계산 지원 클래스 생성
        DateTimePeriods resourceCalendar = new DateTimePeriods();

        // 2. 일정계획 계획기간 설정
        PlanVersionDto planVersionDto = dataApiService.getPlanVersion(planScope, versionCd);
        ResourceDto resourceDto = dataApiService.getResource(planScope, resourceCd);
        LocalDateTime planStartTs = planVersionDto.getStartTs(); // 계획평가 시작시점
        LocalDateTime planEndTs = planVersionDto.getEndTs(); // 계획평가 종료시점

        // 3. 캘린더 생성(비가동시간 설정)
        List<CalendarDtlDto> calendarDtlDtoList = dataApiService.getCalendarDetails(planScope, resourceDto.getCalendarCd());

        // Each calendar detail adds its period to the calendar in one of two ways: as a repeated
        // cycle between the detail's clipped start and end, or as a single occurrence clipped to
        // them.
        for (CalendarDtlDto calendarDtlDto : calendarDtlDtoList) {
            // Dates become midnight timestamps, so the end date adds nothing after its own 00:00.
            // Both ends are then clamped into the plan window; for example, a detail starting
            // before the plan start begins at planStartTs instead.
            LocalDateTime startTs = calendarDtlDto.getStartDt().atStartOfDay(); // 시작 일자 시점
            if (startTs.isBefore(planStartTs)) {
                startTs = planStartTs;
            }
            LocalDateTime endTs = calendarDtlDto.getEndDt().atStartOfDay(); // 종료 일자 시점
            if (endTs.isAfter(planEndTs)) {
                endTs = planEndTs;
            }
            // The period is looked up once per detail, so the same period code is fetched again
            // for every detail that uses it.
            PeriodDto periodDto = dataApiService.getPeriod(planScope, calendarDtlDto.getPeriodCd());

            CycleType cycleType = CycleType.getCycleType(periodDto.getCycleTpCd());
            // For repeating cycle types, the period's own start and end serve as the template.
            // createDateTimePeriods produces the cycle's occurrences between startTs and endTs,
            // and each one is registered with addImmutability.
            if (cycleType.isRepeat()) {
                DateTimePeriod dateTimePeriod = new DateTimePeriod(periodDto.getStartTs(), periodDto.getEndTs());
                DateTimePeriods dateTimePeriods = DateTimePeriods.createDateTimePeriods(cycleType, dateTimePeriod, startTs, endTs);

                dateTimePeriods.forEach(resourceCalendar::addImmutability);
            } else {
                // 계획기간에 맞게 비가동 일정의 일자 시점 대체 처리
                LocalDateTime periodStartTs = periodDto.getStartTs();
                if (periodStartTs.isBefore(startTs)) {
                    periodStartTs = startTs;
                }
                LocalDateTime periodEndTs = periodDto.getEndTs();
                if (periodEndTs.isAfter(endTs)) {
                    periodEndTs = endTs;
                }
                // The strict comparison skips periods that lie wholly outside the detail's clipped
                // range or shrink to zero length after clipping.
                if (periodStartTs.isBefore(periodEndTs)) {
                    // 비가동 일정을 생성하여 일정 계산 지원 클래스에 변경불가 일정 추가
                    resourceCalendar.addImmutability(new DateTimePeriod(periodStartTs, periodEndTs));
                }
            }
        }

        // 4. 일정 계산
        AdjustmentsDto prevNewAdjustmentsDto = null;
        List<AdjustmentsDto> newAdjustmentsDtoList = new ArrayList<>();
        for (AdjustmentsDto adjustmentsDto : adjustmentsDtoList) {
            // Results are new DTOs from the mapper, and all computed times are written to these
            // new DTOs.
            AdjustmentsDto newAdjustmentsDto = AdjustmentsMapper.INSTANCE.newDto(adjustmentsDto);

            // Unit used to turn this item's processTime into milliseconds for the calendar search.
            TimeUom timeUom = TimeUom.getTimeUom(adjustmentsDto.getTimeUom());
            // 이전 조정계획 정보가 존재하면 다음 조정계획에 대한 Job Change 시간 계산
            LocalDateTime startTs;
            // Only the first item keeps its own start time. Every later item starts where the
            // previous one ended, pushed later by any job change periods.
            if (prevNewAdjustmentsDto != null) {
                startTs = prevNewAdjustmentsDto.getEndTs();
                // 다음 Job에 대한 Job Change Time 설정
                JcTimeDto jcTimeDto = getJobChangeTime(planScope, resourceCd, prevNewAdjustmentsDto.getRouteCd(), adjustmentsDto.getRouteCd());
                if (jcTimeDto != null) {
                    if (jcTimeDto.getNextJcTime() != null && jcTimeDto.getNextJcTime() > 0) {
                        // The next-side change is placed first, starting at the previous item's
                        // end. It is recorded on the previous DTO, which is the job being left.
                        DateTimePeriod jcDateTimePeriod = resourceCalendar.forwardDateTimePeriod(startTs, planEndTs,
                                TimeUom.getTimeUom(jcTimeDto.getTimeUom()).toMillis(jcTimeDto.getNextJcTime()), DivideType.valueOf(jcTimeDto.getJcDivideTpCd()));

                        prevNewAdjustmentsDto.setNextJcTime(jcTimeDto.getNextJcTime());
                        prevNewAdjustmentsDto.setNextJcDivideTpCd(jcTimeDto.getJcDivideTpCd());
                        if (jcDateTimePeriod != null) {
                            prevNewAdjustmentsDto.setNextJcStartTs(jcDateTimePeriod.getStartDateTime());
                            prevNewAdjustmentsDto.setNextJcEndTs(jcDateTimePeriod.getEndDateTime());
                            startTs = jcDateTimePeriod.getEndDateTime();
                        } else {
                            log.error("Failed to search for adjustments plan job change period " +
                                            "(resourceCd: {}, itemCd: {}, woCd: {})",
                                    resourceCd, prevNewAdjustmentsDto.getItemCd(), prevNewAdjustmentsDto.getWoCd());
                            prevNewAdjustmentsDto.setNextJcStartTs(startTs);
                            prevNewAdjustmentsDto.setNextJcEndTs(startTs);
                        }
                    }
                    // The prev-side change follows, starting from the end of the next-side change
                    // if one was placed, and is recorded on the current DTO. Both sides use the
                    // time unit and divide type from the same jcTimeDto.
                    if (jcTimeDto.getPrevJcTime() != null && jcTimeDto.getPrevJcTime() > 0) {
                        DateTimePeriod jcDateTimePeriod = resourceCalendar.forwardDateTimePeriod(startTs, planEndTs,
                                TimeUom.getTimeUom(jcTimeDto.getTimeUom()).toMillis(jcTimeDto.getPrevJcTime()), DivideType.valueOf(jcTimeDto.getJcDivideTpCd()));

                        newAdjustmentsDto.setPrevJcTime(jcTimeDto.getPrevJcTime());
                        newAdjustmentsDto.setPrevJcDivideTpCd(jcTimeDto.getJcDivideTpCd());
                        if (jcDateTimePeriod != null) {
                            newAdjustmentsDto.setPrevJcStartTs(jcDateTimePeriod.getStartDateTime());
                            newAdjustmentsDto.setPrevJcEndTs(jcDateTimePeriod.getEndDateTime());
                            startTs = jcDateTimePeriod.getEndDateTime();
                        } else {
                            log.error("Failed to search for adjustments plan job change period " +
                                            "(resourceCd: {}, itemCd: {}, woCd: {})",
                                    resourceCd, adjustmentsDto.getItemCd(), adjustmentsDto.getWoCd());
                            newAdjustmentsDto.setPrevJcStartTs(startTs);
                            newAdjustmentsDto.setPrevJcEndTs(startTs);
                        }
                    }
                } else {
                    // With no change time, both DTOs get explicit zero, empty and null values,
                    // which overwrite any job change values they held.
                    prevNewAdjustmentsDto.setNextJcTime(0d);
                    prevNewAdjustmentsDto.setNextJcDivideTpCd("");
                    prevNewAdjustmentsDto.setNextJcStartTs(null);
                    prevNewAdjustmentsDto.setNextJcEndTs(null);

                    newAdjustmentsDto.setPrevJcTime(0d);
                    newAdjustmentsDto.setPrevJcDivideTpCd("");
                    newAdjustmentsDto.setPrevJcStartTs(null);
                    newAdjustmentsDto.setPrevJcEndTs(null);
                }
            } else {
                startTs = adjustmentsDto.getStartTs();
            }

            // The item's own processing period is searched from startTs, with the plan end as the
            // limit; a null result means no fitting period was found.
            DateTimePeriod dateTimePeriod = resourceCalendar.forwardDateTimePeriod(startTs, planEndTs,
                    timeUom.toMillis(adjustmentsDto.getProcessTime()), DivideType.valueOf(adjustmentsDto.getDivideTpCd()));
            if (dateTimePeriod != null) {
                newAdjustmentsDto.setStartTs(dateTimePeriod.getStartDateTime());
                newAdjustmentsDto.setEndTs(dateTimePeriod.getEndDateTime());
                newAdjustmentsDto.setCompletedTs(dateTimePeriod.getEndDateTime());
            } else {
                log.error("Failed to search for adjustments plan period (resourceCd: {}, itemCd: {}, woCd: {})",
                        resourceCd, adjustmentsDto.getItemCd(), adjustmentsDto.getWoCd());
                // On failure the item keeps whatever start and end the new DTO already holds, and
                // that period is still added to the calendar below.
                dateTimePeriod = new DateTimePeriod(newAdjustmentsDto.getStartTs(), newAdjustmentsDto.getEndTs());
            }

            prevNewAdjustmentsDto = newAdjustmentsDto;
            // The same calendar object is searched for every later item, so each placed period
            // affects where the following items land.
            resourceCalendar.add(dateTimePeriod);
            newAdjustmentsDtoList.add(newAdjustmentsDto);
        }

        return newAdjustmentsDtoList;
    }

    /**
     * Resolves the change time between two routes on a resource by falling back through three
     * levels: a direct route-pair entry, then a route-group pair entry, then the resource's
     * default change time. Null means no change: the routes are the same, they share a route
     * group, either route is not found, or no level yields a value.
     */
    public JcTimeDto getJobChangeTime(String planScope, String resourceCd, String prevRouteCd, String nextRouteCd) {
        // prevRouteCd와 nextRouteCd가 같은 경우 Job Change Time 없음
        if (prevRouteCd.equals(nextRouteCd)) {
            return null;
        }

        JcTimeDto jcTimeDto = dataApiService.getJobChangeTime(planScope, resourceCd, prevRouteCd, nextRouteCd);
        if (jcTimeDto != null) {
            return jcTimeDto;
        }

        RouteDto prevRouteDto = dataApiService.getRoute(planScope, prevRouteCd);
        RouteDto nextRouteDto = dataApiService.getRoute(planScope, nextRouteCd);
        if (prevRouteDto != null && nextRouteDto != null) {
            String prevRouteGrpCd = prevRouteDto.getRouteGrpCd();
            String nextRouteGrpCd = nextRouteDto.getRouteGrpCd();
            if (prevRouteGrpCd.equals(nextRouteGrpCd)) {
                return null;
            }
            // A group entry is copied into a JcTimeDto that carries the original route codes, so
            // callers see the same shape as a direct entry.
            JcTimeGrpDto jcTimeGrpDto = dataApiService.getJobChangeTimeGroup(planScope, resourceCd, prevRouteGrpCd, nextRouteGrpCd);
            if (jcTimeGrpDto != null) {
                jcTimeDto = new JcTimeDto();
                jcTimeDto.setResourceCd(resourceCd);
                jcTimeDto.setPrevRouteCd(prevRouteCd);
                jcTimeDto.setNextRouteCd(nextRouteCd);
                jcTimeDto.setPrevJcTime(jcTimeGrpDto.getPrevJcTime());
                jcTimeDto.setNextJcTime(jcTimeGrpDto.getNextJcTime());
                jcTimeDto.setTimeUom(jcTimeGrpDto.getTimeUom());
                jcTimeDto.setJcDivideTpCd(jcTimeGrpDto.getJcDivideTpCd());
                return jcTimeDto;
            }

            // The resource default is used only when it is positive, and it applies entirely to
            // the next side with a prev-side time of 0. For example, a default of 15 becomes
            // nextJcTime 15.0 and prevJcTime 0.0.
            ResourceDto resourceDto = dataApiService.getResource(planScope, resourceCd);
            if (resourceDto != null && resourceDto.getJcTime() != null) {
                long jcTime = resourceDto.getJcTime();
                if (jcTime > 0) {
                    jcTimeDto = new JcTimeDto();
                    jcTimeDto.setResourceCd(resourceCd);
                    jcTimeDto.setPrevRouteCd(prevRouteCd);
                    jcTimeDto.setNextRouteCd(nextRouteCd);
                    jcTimeDto.setPrevJcTime(0d);
                    jcTimeDto.setNextJcTime((double)jcTime);
                    jcTimeDto.setTimeUom(resourceDto.getTimeUom());
                    jcTimeDto.setJcDivideTpCd(resourceDto.getJcDivideTpCd());
                    return jcTimeDto;
                }
            }

            return null;
        } else {
            return null;
        }
    }
}
