/*
 * Holds plan KPI counts and onTimeRate. The primitive fields default to zero.
 */
package com.telnorio.t3series.fp.data.dto;

import lombok.Data;

@Data
public class KpiResultDto {
    private long orderCnt;
    private long lateOrderCnt;
    private long shortageOrderCnt;
    private float onTimeRate;
    private long problemCnt;
}
