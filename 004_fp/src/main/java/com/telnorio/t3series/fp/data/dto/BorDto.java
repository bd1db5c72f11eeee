/*
 * Holds one route and resource pairing for an item, with codes, names, timing, lot-size figures
 * and flags, and Lombok generating accessors, toString and equality.
 */
package com.telnorio.t3series.fp.data.dto;

import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.FieldDefaults;

/**
 * With callSuper false, equals and hashCode compare only the fields declared here and ignore
 * inherited BaseDto values.
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode(callSuper = false)
@FieldDefaults(level = AccessLevel.PRIVATE)
public class BorDto extends BaseDto {

    String routeCd;

    String routeNm;

    String resourceCd;

    String resourceNm;

    String resourceDescTxt;

    String inventoryCd;

    String inventoryNm;

    String itemCd;

    String itemNm;

    String itemClassCd;

    Long altResourcePriority;

    Double efficiency;

    Double queueTime;

    Double setupTime;

    Double processTime;

    Double waitTime;

    Double moveTime;

    Double transferBatchTime;

    Double stdProcessTime;

    String timeUom;

    String processTimeTpCd;

    Double lotSizeMin;

    Double lotSizeMax;

    Double lotSizeMultiplr;

    String divideTpCd;

    String descTxt;

    String borSetMstDescTxt;

    Boolean isMainResource;

    Boolean toolResourceYn;

    @Override
    public String getUniqueKey() {
        // For example, scope P, route R1 and resource M1 give P-R1-M1; a null part becomes the
        // text null.
        return getPlanScope() + "-" + routeCd + "-" + resourceCd;
    }
}
