/*
 * Pairs an activity id with a resource code; equals and hashCode use only these two fields.
 */
package com.telnorio.t3series.fp.data.dto;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class CfmResrcDto extends BaseDto {
    private Long activityId;
    private String resourceCd;

    /**
     * Key is scope, activity id and resource code joined by hyphens.
     */
    @Override
    public String getUniqueKey() {
        return getPlanScope() + "-" + activityId + "-" + resourceCd;
    }
}
