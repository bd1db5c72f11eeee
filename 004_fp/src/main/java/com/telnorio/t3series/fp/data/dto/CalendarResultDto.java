/*
 * Lombok data holder for one calendar entry: a time span with title, display color, related codes
 * and a priority.
 */
package com.telnorio.t3series.fp.data.dto;

import java.time.LocalDateTime;

import lombok.Data;

@Data
public class CalendarResultDto {
    private String planScope;

    private LocalDateTime start;
    private LocalDateTime end;
    private String cycleTp;
    private String title;

    private String displayColor;
    private String calendarCd;
    private String resourceCd;
    private String periodCd;
    private String calendarTp;

    private Long priority;

    /**
     * Starts false, so the flag stays off unless a caller sets it.
     */
    private boolean copyToAllResource = false;
}
