/*
 * Holds one work-order plan row with plant, stage, customer, inventory, item, timing and quantity
 * fields, and builds an identity key from the inherited plan scope and four of its codes; Lombok
 * generates the accessors, equals, hashCode and toString.
 */
package com.telnorio.t3series.fp.data.dto;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class WoPlanDto extends BaseDto{

    private String versionCd;
    private String plantCd;
    private String plantNm;
    private String stageCd;
    private String stageNm;
    private String woCd; //order code
    private String dmndCd;
    private String customerCd;
    private String customerNm;
    private String customerCdNm;
    private LocalDateTime shptTs; //납기일
    private Double shptQty; //출고수량
    private String timeDiff;
    private LocalDateTime startTs; //계획 시작
    private LocalDateTime endTs; //계획 종료
    private String inventoryCd;
    private String inventoryNm;
    private String inventoryCdNm;
    private String itemParentGrpCd;
    private String itemParentGrpNm;
    private String itemGrpCd;
    private String itemGrpNm;
    private String itemCd;
    private String itemNm;
    private String itemClassCd;
    private String itemUom;
    private LocalDateTime dueDate;
    private Boolean lateYn;
    private Boolean shtgYn;
    private String planStatusTpCd;
    private Long planSeq;
    private String displayColor;
    private String woTsDiff;
    private String shptQtyAndItemUom;
    private String requestQty;
    private Double orderQty; //주문수량
    private Long baseLt;

    @Override
    public String getUniqueKey() {
        // A null code becomes the text "null"; scope A, version V1, plant P1, stage S1 and order
        // W1 give "A-V1-P1-S1-W1".
        return getPlanScope() + "-" + versionCd + "-" + plantCd + "-" + stageCd + "-" + woCd;
    }
}
