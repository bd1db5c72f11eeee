package com.telnorio.t3series.fp.data.dto;

import lombok.Data;

@Data
public class AltMatGrpDto extends BaseDto {

    // upload Key
    private String inventoryCd;
    private String routeCd;
    private String matInventoryGrpCd;      // 기본 원료
    private String inputInventoryGrpCd;    // 교체 원료 (X :기본 인벤토리)

    // remark
    private Double inputRate;
    private Long inputPriority;

    /**
     * Key is built from the upload key fields only, so rows that differ only in inputRate or
     * inputPriority share one key.
     */
    public String getUniqueKey() {
        return getPlanScope() + "-" + inventoryCd + "-" + routeCd + "-" + matInventoryGrpCd + "-" + inputInventoryGrpCd;
    }

}
