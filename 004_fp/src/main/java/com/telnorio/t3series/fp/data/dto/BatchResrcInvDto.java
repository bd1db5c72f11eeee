/*
 * Maps an inventory, resource and route to a batch size and batchCd; the batch size and batchCd
 * stay out of the unique key.
 */
package com.telnorio.t3series.fp.data.dto;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class BatchResrcInvDto extends BaseDto {

    private String inventoryCd;
    private String resourceCd;
    private String routeCd;
    private Long batchSize;
    private String batchCd;

    @Override
    public String getUniqueKey() {
        return getPlanScope() + "-" + inventoryCd + "-" + resourceCd + "-" + routeCd;
    }
}
