/*
 * Bundles one plan version's dates, policy, script, current step, confirmation details and plant
 * list; its key is built like PlanStatusDto's, so both types get equal keys for the same scope and
 * version code.
 */
package com.telnorio.t3series.fp.data.dto;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class PlanVersionDto extends BaseDto {
    private String versionCd;

    private String descTxt;

    private Long versionSeq;

    private LocalDate planDt;

    private LocalDateTime startTs;

    private LocalDateTime freezeTs;

    private LocalDateTime endTs;

    private String policyCd;

    private String policyNm;

    private String scriptNm;

    private String stepCd;

    private String stepNm;

    private Long stepSeq;

    private Boolean confirmYn;

    private String confirmedBy;

    private LocalDateTime confirmedAt;

    private String mainVersionCd;

    private List<VersionPlantDto> plants;

    @Override
    public String getUniqueKey() {
        return getPlanScope() + "-" + versionCd;
    }
}
