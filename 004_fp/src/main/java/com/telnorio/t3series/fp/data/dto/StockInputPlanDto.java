/*
 * Holds one stock input plan row, with Lombok generating accessors and equality, and builds a
 * dash-joined identity key from its plan scope, version, plant, stage and stock codes.
 */
package com.telnorio.t3series.fp.data.dto;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class StockInputPlanDto extends BaseDto {

    private String versionCd;
    private String plantCd;
    private String plantNm;
    private String stageCd;
    private String stageNm;
    private String stockCd;
    private String descTxt;
    private LocalDateTime availTs;
    private Double availQty;
    private String woCd;
    private Long activityId;
    private String inventoryCd;
    private String inventoryNm;
    private String itemParentGrpCd;
    private String itemParentGrpNm;
    private String itemCd;
    private String itemNm;
    private String itemClassCd;
    private String itemUom;
    private String routeCd;
    private String routeNm;

    @Override
    public String getUniqueKey() {
        // For example, scope A, version V1, plant P1, stage S1 and stock K1 give "A-V1-P1-S1-K1";
        // a null part appears as "null".
        return this.getPlanScope() + "-" + versionCd + "-" + plantCd + "-" + stageCd + "-" + stockCd;
    }
}
