/*
 * Holds one main plan version with its plan date, start, freeze and end timestamps, and its step.
 */
package com.telnorio.t3series.fp.data.dto;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.time.LocalDate;
import java.time.LocalDateTime;

/**
 * Equality and hash code compare only the fields declared here, ignoring those inherited from
 * BaseDto.
 */
@EqualsAndHashCode(callSuper = false)
@Data
public class MainVersionDto extends BaseDto {
    private String mainVersionCd;
    private Long versionSeq;
    private String descTxt;
    private LocalDate planDt;
    private LocalDateTime startTs;
    private LocalDateTime freezeTs;
    private LocalDateTime endTs;

    private String stepCd;

    private String stepNm;

    /**
     * Joins plan scope, a hyphen and the version code, so scope A with code V1 gives A-V1.
     */
    @Override
    public String getUniqueKey() {
        return getPlanScope() + "-" + mainVersionCd;
    }
}
