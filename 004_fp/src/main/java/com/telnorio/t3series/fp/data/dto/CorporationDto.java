/*
 * Carries one corporation record. Lombok's equals and hashCode skip BaseDto fields, while
 * getUniqueKey prefixes the code with the plan scope.
 */
package com.telnorio.t3series.fp.data.dto;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class CorporationDto extends BaseDto {
    private String corporationCd;
    private String corporationNm;
    private String descTxt;

    @Override
    public String getUniqueKey() {
        return getPlanScope() + "-" + corporationCd;
    }
}
