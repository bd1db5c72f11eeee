/*
 * Holds an efficiency value for one work order, route and resource in a single period, so the same
 * triple can carry a different efficiency per period.
 */
package com.telnorio.t3series.fp.data.dto;

import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.FieldDefaults;

@Getter
@Setter
@ToString
@EqualsAndHashCode(callSuper = false)
@FieldDefaults(level = AccessLevel.PRIVATE)
public class WoBorEfficiencyDto extends BaseDto {
  String woCd;
  String routeCd;
  String resourceCd;
  String periodCd;
  Double efficiency;
  String processTimeTpCd;

  @Override
  public String getUniqueKey() {
    // The period code is appended last, so P1-W1-R1-M1-PD1 and P1-W1-R1-M1-PD2 stay distinct.
    return getPlanScope() + "-" + woCd + "-" + routeCd + "-" + resourceCd + "-" + periodCd;
  }
}
