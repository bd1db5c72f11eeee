/*
 * Describes one order for a Gantt view: plant, woCd, item, start and end, due date, late flag and
 * color, with its activities as a nested list.
 */
package com.telnorio.t3series.fp.data.dto;

import java.time.LocalDateTime;
import java.util.List;

import lombok.Data;

@Data
public class OrderGanttResultDto {
    private String plantCd;
    private String plantNm;
    private String woCd;
    private String itemCd;
    private String itemNm;
    private LocalDateTime startTs;
    private LocalDateTime endTs;
    private LocalDateTime dueDate;
    private Boolean lateYn;
    private String displayColor;
    private List<ActivityDto> activities;
}
