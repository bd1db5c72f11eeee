/*
 * Holds one work-order routing row, keyed by work order, route and resource, with its timings,
 * lot-size limits and type codes; Lombok generates accessors, toString and equality from these
 * fields only, leaving out inherited ones.
 */
package com.telnorio.t3series.fp.data.dto;

import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.FieldDefaults;

@Getter @Setter
@ToString
@EqualsAndHashCode(callSuper = false)
@FieldDefaults(level = AccessLevel.PRIVATE)
public class WoBorDto extends BaseDto{
  String woCd;
  String routeCd;
  String resourceCd;
  Long priority;
  Double efficiency;
  Double queueTime;
  Double setupTime;
  Double processTime;
  Double waitTime;
  Double moveTime;
  Double transferBatchTime;
  Double stdProcessTime;
  String timeUom;
  /**
   * 처리시간 유형
   */
  String processTimeTpCd;
  Double lotSizeMin;
  Double lotSizeMax;
  Double lotSizeMultiplr;
  /**
   * LOT 분할 유형
   */
  String divideTpCd;
  String descTxt;

  @Override
  public String getUniqueKey() {
    // A null code is concatenated as the text null; for example, scope P1 with codes W1, R1 and M1
    // gives P1-W1-R1-M1.
    return getPlanScope() + "-" + woCd + "-" + routeCd + "-" + resourceCd;
  }
}
