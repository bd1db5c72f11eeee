/*
 * Links one bodCd to one periodCd, and the unique key joins the plan scope with both codes.
 */
package com.telnorio.t3series.fp.data.dto;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class BodCalendarDto extends BaseDto {

    private String bodCd;
    private String periodCd;

    @Override
    public String getUniqueKey() {
        return getPlanScope() + "-" + bodCd + "-" + periodCd;
    }
}
