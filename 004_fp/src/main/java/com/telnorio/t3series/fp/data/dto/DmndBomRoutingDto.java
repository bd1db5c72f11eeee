/*
 * Holds one BOM row for a demand, linking an operation type, route and inventory with a BOM type,
 * rate, priority and input type.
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
public class DmndBomRoutingDto extends BaseDto {
    private String dmndCd;
    private String operationTpCd; // Operation Type Code
    private String routeCd;
    private String inventoryCd;
    private String bomTpCd; // BOM Type Code
    private Double bomRate;
    private Long priority;
    private String inputTpCd; // Input Type Code

    @Override
    public String getUniqueKey() {
        // Joins the scope and five code fields with hyphens; bomRate, priority and inputTpCd are
        // not part of the key.
        return getPlanScope() + "-" + dmndCd + "-" + operationTpCd + "-" + routeCd + "-" + inventoryCd + "-" + bomTpCd;
    }
}
