/*
 * Records whether one resource on a route is available in one period, as a Boolean that may be
 * null.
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
public class BorCalendarDto extends BaseDto {
  private String routeCd;
  private String resourceCd;
  private String periodCd;
  private Boolean availYn;

  @Override
  public String getUniqueKey() {
    // Builds the same scope-route-resource-period key as the availability-time record, so both
    // kinds of row for one slot get equal key strings.
    return getPlanScope() + "-" + routeCd + "-" + resourceCd + "-" + periodCd;
  }
}
