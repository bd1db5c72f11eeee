/*
 * Holds the availability type of one resource on a route for one period.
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
public class BorAvailTimeDto extends BaseDto {
  private String routeCd;
  private String resourceCd;
  private String periodCd;
  private String availTpCd;

  @Override
  public String getUniqueKey() {
    // The availability type is left out of the key, so records differing only in that type share
    // one key.
    return getPlanScope() + "-" + routeCd + "-" + resourceCd + "-" + periodCd;
  }
}
