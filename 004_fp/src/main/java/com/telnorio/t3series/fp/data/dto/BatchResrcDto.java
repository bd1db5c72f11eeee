/*
 * Holds a resource's delay setting, keyed only by plan scope and resourceCd, so the delay time,
 * unit and type never change the key.
 */
package com.telnorio.t3series.fp.data.dto;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class BatchResrcDto extends BaseDto {

    private String resourceCd;
    private Double delayTime;
    private String timeUom;
    private String delayTpCd;

    @Override
    public String getUniqueKey() {
        return getPlanScope() + "-" + resourceCd;
    }
}
