/*
 * Records the quantity of one WIP in one container, with the previous and next route codes.
 * Equality leaves out the inherited fields.
 */
package com.telnorio.t3series.fp.data.dto;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@EqualsAndHashCode(callSuper = false)
public class WipContainerDto extends BaseDto {

    /**
     * WIP ID
     */
    private Long wipId;

    /**
     * 컨테이너 CD
     */
    private String containerCd;

    /**
     * 수량
     */
    private Double qty;

    /**
     * 이전 라우트 CD
     */
    private String prevRouteCd;

    /**
     * 다음 라우트 CD
     */
    private String nextRouteCd;

    @Override
    public String getUniqueKey() {
        // Quantity and routes stay out of the key, so two rows that differ only in them share one
        // key.
        return getPlanScope() + "-" + wipId + "-"
             + containerCd;
    }
}
