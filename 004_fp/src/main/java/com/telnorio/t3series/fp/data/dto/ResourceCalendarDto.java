/*
 * Holds one resource's calendar interval and converts it into a CalendarResultDto with fixed
 * default values. Its unique key joins plan scope, resource code and both timestamps formatted to
 * the second.
 */
package com.telnorio.t3series.fp.data.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.telnorio.t3series.fp.time.CycleType;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

@Data
@EqualsAndHashCode(callSuper=false)
@ToString
public class ResourceCalendarDto extends BaseDto {

    @Override
    public String getUniqueKey() {
        // Throws NullPointerException when startTs or endTs is null, and timestamps that differ
        // only below one second give the same key.
        return getPlanScope() + "-" + resourceCd + "-" + startTs.format(formatter) + "-" + endTs.format(formatter);
    }
    /**
     * RESOURCE CODE
     * KOR : RESOURCE CODE
     */
    private String resourceCd;
    /**
     * RESOURCE 명
     * KOR : RESOURCE 명
     */
    private String resourceNm;
    /**
     * 시작시간
     * KOR : 시작시간
     */
    private LocalDateTime startTs;
    /**
     * 종료시간
     * KOR : 종료시간
     */
    private LocalDateTime endTs;

    /**
     * Neither getUniqueKey nor toCalendarResultDto reads these split date and time fields; only
     * startTs and endTs feed them.
     */
    private LocalDate startDt;
    private String startTm;
    private LocalDate endDt;
    private String endTm;
    
    /**
     * 구분명
     * KOR : 구분명
     */
    private String descTxt;

    private String title;

    /**
     * Kept out of JSON so the formatter is not written as a property.
     */
    @JsonIgnore
    private final DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    public CalendarResultDto toCalendarResultDto() {
        CalendarResultDto calendarResultDto = new CalendarResultDto();

        calendarResultDto.setPlanScope(getPlanScope());
        calendarResultDto.setStart(startTs);
        calendarResultDto.setEnd(endTs);
        calendarResultDto.setCycleTp(CycleType.O.name());
        // The title comes from descTxt, not from the title field.
        calendarResultDto.setTitle(descTxt);
        calendarResultDto.setDisplayColor("1");
        // Calendar and period codes are set to empty strings rather than left null.
        calendarResultDto.setCalendarCd("");
        calendarResultDto.setResourceCd(resourceCd);
        calendarResultDto.setPeriodCd("");
        calendarResultDto.setCalendarTp("D");
        calendarResultDto.setPriority(1L);

        return calendarResultDto;
    }
}
