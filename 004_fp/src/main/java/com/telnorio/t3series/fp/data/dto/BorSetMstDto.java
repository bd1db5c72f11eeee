/*
 * Holds a BOR set header row, keyed by plan scope and set code; scope "P1" and set "S1" give
 * "P1-S1".
 */
package com.telnorio.t3series.fp.data.dto;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class BorSetMstDto extends BaseDto {

    private String borSetCd; // BOR_SET_CD "BOR Set코드"
    private String descTxt; // DESC_TXT "메모"

    @Override
    public String getUniqueKey() {
        return this.getPlanScope() + "-" + this.borSetCd;
    }
}
