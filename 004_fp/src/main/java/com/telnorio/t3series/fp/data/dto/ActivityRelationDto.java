/*
 * Links a previous activity to a next one with the quantity it used.
 */
package com.telnorio.t3series.fp.data.dto;

import lombok.Data;

@Data
public class ActivityRelationDto extends BaseDto {
    private String versionCd;
    private Long prevActivityId;
    private Long nextActivityId;
    private Double usedQty;

    @Override
    public String getUniqueKey() {
        // A null version or activity id appears as "null" in the key.
        return getPlanScope() + "-" + versionCd + "-" + prevActivityId + "-" + nextActivityId;
    }
}
