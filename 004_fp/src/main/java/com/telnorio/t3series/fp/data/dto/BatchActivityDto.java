/*
 * Carries one batch activity row; the generated equality compares only the fields declared here,
 * so two rows that differ only in inherited fields such as plan scope count as equal.
 */
package com.telnorio.t3series.fp.data.dto;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class BatchActivityDto extends BaseDto {

    private String versionCd;
    private String plantCd;
    private String plantNm;
    private String stageCd;
    private String stageNm;
    private Long batchActivityId;
    private Double batchActivityQty;
    private Long activityId;
    private Double activityQty;

    @Override
    public String getUniqueKey() {
        // Names and quantities are left out of the key, and a null part shows up in it as the text
        // null.
        return getPlanScope() + "-" + versionCd + "-" + plantCd + "-" + stageCd + "-" + batchActivityId + "-" + activityId;
    }
}
