/*
 * Pairs an activity, its resourceCd and woCd with one downtime interval from downStart to downEnd.
 */
package com.telnorio.t3series.fp.data.dto;

import java.time.LocalDateTime;

import lombok.Data;

@Data
public class ActivityDivideYDowntimeDto {
    private String resourceCd;
    private Long activityId;
    private String woCd;
    private LocalDateTime downStart;
    private LocalDateTime downEnd;
}
