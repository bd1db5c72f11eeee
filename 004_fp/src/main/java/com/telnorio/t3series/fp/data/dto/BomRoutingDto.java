/*
 * Holds one bill-of-materials line of a route: the inventory and item it uses, BOM type, rate,
 * priority, input type and alternative value, with level and production rate starting at zero.
 */
package com.telnorio.t3series.fp.data.dto;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@EqualsAndHashCode
public class BomRoutingDto extends BaseDto {
  private String routeCd;
  private String routeNm;
  private String inventoryCd;
  private String inventoryNm;
  private String itemCd;
  private String itemNm;
  private String itemClassCd;
  private String itemUom;
  private String bomTpCd;
  private Double bomRate;
  private Long priority;
  private String inputTpCd;
  private Double altVal;
  private Integer level = 0;
  private Double productionRate = 0D;

  @Override
  public String getUniqueKey() {
    // Joins plan scope, route, inventory and BOM type with hyphens: scope P1, route R1, inventory
    // I1 and type T give P1-R1-I1-T. A null field appears as the text null.
    return getPlanScope() + "-" + routeCd + "-" + inventoryCd + "-" + bomTpCd;
  }
}
