/*
 * Holds a priority for one work order, route and resource in a single period, so the same triple
 * can carry a different priority per period.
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
public class WoBorPriorityDto extends BaseDto {
  String woCd;
  String routeCd;
  String resourceCd;
  String periodCd;
  Long priority;

  @Override
  public String getUniqueKey() {
    // The key has the same shape as the efficiency row's key, ending with the period code.
    return getPlanScope() + "-" + woCd + "-" + routeCd + "-" + resourceCd + "-" + periodCd;
  }
}
