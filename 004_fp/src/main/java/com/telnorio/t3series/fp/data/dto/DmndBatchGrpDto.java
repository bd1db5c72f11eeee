/*
 * Maps a demand code and route code to a batch group code, keyed within the plan scope.
 */
package com.telnorio.t3series.fp.data.dto;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Setter
@Getter
@ToString
@EqualsAndHashCode(callSuper = false)
public class DmndBatchGrpDto extends BaseDto {
    private String dmndCd;
    private String routeCd;
    private String batchGrpCd;

    @Override
    public String getUniqueKey() {
        // Omits batchGrpCd, so there is one key per scope, demand and route.
        return getPlanScope() + "-" + dmndCd + "-" + routeCd;
    }
}
