/*
 * Carries save and keep flags for one table within one module.
 */
package com.telnorio.t3series.common.dto;

import lombok.Data;

@Data
public class EngineSaveOptionDto extends BaseDto {

    private String moduleCd;
    private String tableNm;
    private Boolean saveYn;
    private Boolean keepYn;

    @Override
    public String getUniqueKey() {
        // Module code "M" and table "T" give "M-T".
        return this.moduleCd + "-" + this.tableNm;
    }
}
