/*
 * Calendar detail row for one period, with dates, priority, type and display color.
 */
package com.telnorio.t3series.fp.data.dto;

import java.time.LocalDate;

import lombok.Data;

@Data
public class CalendarDtlDto extends BaseDto {
    private String calendarCd;
    private String calendarNm;
    private String periodCd;
    private String calendarTpCd;
    private Long priority;
    private LocalDate startDt;
    private LocalDate endDt;
    private String displayColor;
    private String descTxt;

    @Override
    public String getUniqueKey() {
        // A null code joins as the text "null"; scope S1, calendar C1, period P1 gives "S1-C1-P1".
        return getPlanScope() + "-" + calendarCd + "-" + periodCd;
    }
}
