/*
 * Holds the start and end times, status code and log text recorded for one plan version.
 */
package com.telnorio.t3series.fp.data.dto;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class PlanStatusDto extends BaseDto {
    private String versionCd;

    private LocalDateTime startTs;

    private LocalDateTime endTs;

    private String statusTpCd;

    private String statusLog;

    @Override
    public String getUniqueKey() {
        return getPlanScope() + "-" + versionCd;
    }
}
