/*
 * Describes one numbered entry within a plan step, with its description and its execution type and
 * target.
 */
package com.telnorio.t3series.fp.data.dto;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class PlanStepSeqDto extends BaseDto {
    private String stepCd;

    private String stepNm;

    private Long stepSeq;

    private String descTxt;

    private String execTpCd;

    private String execTarget;

    @Override
    public String getUniqueKey() {
        // A null stepSeq becomes the text "null" in the key.
        return getPlanScope() + "-" + stepCd + "-" + stepSeq;
    }
}
