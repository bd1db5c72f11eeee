/*
 * Names one plan step, keyed by plan scope and step code; for example, scope A with step S1 gives
 * "A-S1".
 */
package com.telnorio.t3series.fp.data.dto;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class PlanStepDto extends BaseDto {
    private String stepCd;

    private String stepNm;

    @Override
    public String getUniqueKey() {
        return getPlanScope() + "-" + stepCd;
    }
}
