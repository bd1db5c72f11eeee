/*
 * Links one WIP ID to a batch group code. Lombok equality compares only these two fields and
 * leaves out the inherited ones.
 */
package com.telnorio.t3series.fp.data.dto;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@EqualsAndHashCode(callSuper = false)
public class WipBatchDto extends BaseDto {

    /**
     * WIP ID
     */
    private Long wipId;

    /**
     * BATCH GRP CD
     */
    private String batchGrpCd;

    @Override
    public String getUniqueKey() {
        // For example, scope "S", WIP 7 and group "G1" give "S-7-G1".
        return getPlanScope() + "-" + wipId + "-"
             + batchGrpCd;
    }
}
