/*
 * Holds one planning problem record: the version, plant and stage it belongs to, the affected work
 * order activity and requested item, and problem-prefixed item, route and resource fields for
 * where the problem lies. Lombok generates the accessors, toString and equality, and getUniqueKey
 * builds an identity string.
 */
package com.telnorio.t3series.fp.data.dto;

import java.time.LocalDateTime;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Equality and hashCode use only the fields declared here, so records differing only in inherited
 * base fields compare equal.
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode(callSuper = false)
public class PlanProblemDto extends BaseDto {

    private String versionCd;
    private String plantCd;
    private String plantNm;
    private String stageCd;
    private String stageNm;

    private String woCd;
    private Long activityId;
    private String problemTpCd;
    private String problemReasonTpCd;

    private String inventoryCd;
    private String inventoryNm;
    private String itemParentGrpCd;
    private String itemParentGrpNm;
    private String itemCd;
    private String itemNm;
    private String itemClassCd;
    private String itemUom;

    private Double requestQty;

    private LocalDateTime dueDate;
    private LocalDateTime startTs;
    private LocalDateTime endTs;

    private String problemInventoryCd;
    private String problemInventoryNm;
    private String problemItemParentGrpCd;
    private String problemItemParentGrpNm;
    private String problemItemCd;
    private String problemItemNm;
    private String problemItemClassCd;
    private String problemItemUom;

    private String problemRouteCd;
    private String problemRouteNm;

    private String problemResourceCd;
    private String problemResourceNm;

    @Override
    public String getUniqueKey() {
        // Concatenation renders a null field as the text null, so a record without activityId
        // still yields a key ending in -null.
        return getPlanScope() + "-" + versionCd + "-" + plantCd + "-" + stageCd + "-" + woCd + "-" + activityId;
    }

}
