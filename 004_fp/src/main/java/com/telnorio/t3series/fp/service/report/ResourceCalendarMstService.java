/*
 * Reads and edits the calendar events of one resource. Reading merges calendar rows from
 * ResourceCalendarQueryRepository with the resource's downtimes from DataApiService. Saving
 * follows a fixed order: make sure the resource has a calendar master, write the period, then link
 * the period to one or more calendars through calendar detail rows. Deleting unlinks the detail
 * row and removes the period once nothing refers to it. copyEvent reuses saveEvent with a fresh
 * period code, and copyCalendar points other resources at the source resource's calendar code.
 */
package com.telnorio.t3series.fp.service.report;

import com.telnorio.t3series.common.util.ResponseEntityUtils.ResponseMessage;
import com.telnorio.t3series.fp.data.dto.CalendarDtlDto;
import com.telnorio.t3series.fp.data.dto.CalendarMstDto;
import com.telnorio.t3series.fp.data.dto.CalendarResultDto;
import com.telnorio.t3series.fp.data.dto.PeriodDto;
import com.telnorio.t3series.fp.data.dto.ResourceCalendarDto;
import com.telnorio.t3series.fp.data.dto.ResourceDto;
import com.telnorio.t3series.fp.data.query.ResourceCalendarQueryRepository;
import com.telnorio.t3series.fp.service.DataApiService;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Calendar events of a resource: the periods of its calendar (calendar master, detail and period
 * rows) and its own downtimes.
 */
@Service("fpResourceCalendarMstService")
@RequiredArgsConstructor
public class ResourceCalendarMstService {
    /**
     * A new period code is this prefix followed by the current time in DATETIME_PATTERN, to the
     * millisecond, which adds 17 digits.
     */
    private static final String PERIOD_CD_PREFIX = "FP_PERIOD_";
    private static final String DATETIME_PATTERN = "yyyyMMddHHmmssSSS";

    private final DataApiService dataApiService;
    private final ResourceCalendarQueryRepository resourceCalendarQueryRepository;

    public List<CalendarResultDto> getEvents(String planScope, String resourceCd) {
        // Rows without a period code are dropped, so only calendar rows that point to a period
        // become events.
        List<CalendarResultDto> events = resourceCalendarQueryRepository.getEvents(planScope, resourceCd).stream()
                .filter(event -> event.getPeriodCd() != null).collect(Collectors.toList());
        // Downtimes are appended after the calendar periods, each converted by
        // ResourceCalendarDto.toCalendarResultDto.
        for (ResourceCalendarDto downtime : dataApiService.getResourceCalendars(planScope, resourceCd)) {
            events.add(downtime.toCalendarResultDto());
        }
        return events;
    }

    /**
     * Saves the event as a period in the resource's calendar, or in the calendars of all resources
     * when copyToAllResource is set. A resource without a calendar gets one under its own code, and
     * an event without a period code gets a new one.
     */
    @Transactional
    public void saveEvent(String planScope, CalendarResultDto dto) {
        ResourceDto resource = dataApiService.getResource(planScope, dto.getResourceCd());
        // A resource with a null or empty calendar code gets a calendar master named after itself.
        // The resource is saved pointing to that master before any period is linked, so the detail
        // rows below have a calendar to reference.
        if (resource.getCalendarCd() == null || resource.getCalendarCd().isEmpty()) {
            CalendarMstDto calendar = new CalendarMstDto();
            calendar.setPlanScope(planScope);
            calendar.setCalendarCd(resource.getResourceCd());
            calendar.setCalendarNm(resource.getResourceNm());
            dataApiService.saveCalendarMasters(Collections.singletonList(calendar));
            resource.setCalendarCd(calendar.getCalendarCd());
            dataApiService.saveResources(Collections.singletonList(resource));
        }
        // A period code that is already given is kept, so the period and detail rows below are
        // written under the event's existing code.
        if (dto.getPeriodCd() == null || dto.getPeriodCd().isEmpty()) {
            dto.setPeriodCd(PERIOD_CD_PREFIX + LocalDateTime.now().format(DateTimeFormatter.ofPattern(DATETIME_PATTERN)));
        }

        // The period holds the time span, cycle type and title. The calendar-specific type,
        // priority and color go into each detail row instead.
        PeriodDto period = new PeriodDto();
        period.setPlanScope(planScope);
        period.setPeriodCd(dto.getPeriodCd());
        period.setStartTs(dto.getStart());
        period.setEndTs(dto.getEnd());
        period.setCycleTpCd(dto.getCycleTp());
        period.setDescTxt(dto.getTitle());
        dataApiService.savePeriods(Collections.singletonList(period));

        // With copyToAllResource, every distinct non-empty calendar code among the scope's
        // resources receives the period, so resources that share a calendar get a single detail
        // row. Otherwise only this resource's calendar is used, which the block above filled in
        // when it was missing.
        List<String> calendarCds = !dto.isCopyToAllResource() ? Collections.singletonList(resource.getCalendarCd())
                : dataApiService.getResources(planScope).stream().map(ResourceDto::getCalendarCd)
                        .filter(calendarCd -> calendarCd != null && !calendarCd.isEmpty()).distinct().collect(Collectors.toList());
        List<CalendarDtlDto> details = new ArrayList<>();
        for (String calendarCd : calendarCds) {
            CalendarDtlDto detail = new CalendarDtlDto();
            detail.setPlanScope(planScope);
            detail.setCalendarCd(calendarCd);
            detail.setPeriodCd(dto.getPeriodCd());
            detail.setCalendarTpCd(dto.getCalendarTp());
            detail.setPriority(dto.getPriority());
            detail.setDisplayColor(dto.getDisplayColor());
            detail.setDescTxt(dto.getTitle());
            details.add(detail);
        }
        // All detail rows are saved in one call, inside this method's transaction.
        dataApiService.saveCalendarDetails(details);
    }

    /**
     * Removes the period from the resource's calendar, and the period itself once no calendar uses
     * it.
     */
    @Transactional
    public void deleteEvent(String planScope, String resourceCd, String periodCd) {
        CalendarDtlDto detail = new CalendarDtlDto();
        detail.setPlanScope(planScope);
        // The resource's current calendar code identifies the detail row, so the period is
        // unlinked only from this calendar, even when other calendars share it.
        detail.setCalendarCd(dataApiService.getResource(planScope, resourceCd).getCalendarCd());
        detail.setPeriodCd(periodCd);
        dataApiService.deleteCalendarDetails(Collections.singletonList(detail));

        // The period row is deleted only when the detail lookup for this period code returns
        // nothing. A period still linked from another calendar, for example one saved with
        // copyToAllResource, survives.
        if (dataApiService.getCalendarDetails(planScope, "", periodCd).isEmpty()) {
            PeriodDto period = new PeriodDto();
            period.setPlanScope(planScope);
            period.setPeriodCd(periodCd);
            dataApiService.deletePeriods(Collections.singletonList(period));
        }
    }

    /**
     * Saves the event, at its given times, as a new period.
     */
    @Transactional
    public void copyEvent(String planScope, CalendarResultDto dto) {
        // Clearing the code makes saveEvent generate a new one, so the copy gets its own period
        // instead of rewriting the source's.
        dto.setPeriodCd(null);
        saveEvent(planScope, dto);
    }

    /**
     * Gives the target resources the calendar of the source resource.
     */
    @Transactional
    public ResponseMessage copyCalendar(String planScope, String resourceCd, List<String> targetResourceCds) {
        String calendarCd = dataApiService.getResource(planScope, resourceCd).getCalendarCd();
        // Without a source calendar nothing is changed, and a 422 status with a message key is
        // returned.
        if (calendarCd == null || calendarCd.isEmpty()) {
            return new ResponseMessage(HttpStatus.UNPROCESSABLE_ENTITY.value(), "FP_MSG_NO_RESOURCE_CALENDAR");
        }
        List<ResourceDto> targets = new ArrayList<>();
        // Each target is read and given the source calendar code. The calendar master and its
        // details are then shared rather than duplicated, so later event edits through any of
        // these resources reach the same calendar.
        for (String targetResourceCd : targetResourceCds) {
            ResourceDto target = dataApiService.getResource(planScope, targetResourceCd);
            target.setCalendarCd(calendarCd);
            targets.add(target);
        }
        // The boolean returned by saveResources decides between the success and the failure
        // message key.
        return dataApiService.saveResources(targets)
                ? new ResponseMessage(HttpStatus.OK.value(), "FP_MSG_SUCCESS_CALENDAR_COPY")
                : new ResponseMessage(HttpStatus.INTERNAL_SERVER_ERROR.value(), "FP_MSG_FAIL_CALENDAR_COPY");
    }
}
