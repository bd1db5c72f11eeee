/*
 * Holds a policy row for a demand and route, with two flags and a priority, and builds a string
 * key from them.
 */
package com.telnorio.t3series.fp.data.dto;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Setter
@Getter
@ToString
@EqualsAndHashCode(callSuper = false)
public class DmndAltResrcPolicyDto extends BaseDto {
    private String dmndCd;
    private String routeCd;
    private String altResourcePolicy;

    private Boolean forwardYn = true;
    private Boolean ascendingYn = true;

    private Long priority;

    @Override
    public String getUniqueKey() {
        // Leaves out ascendingYn and priority, so rows differing only in those two fields share a
        // key.
        return getPlanScope() + "-" + dmndCd + "-" + routeCd + "-" + altResourcePolicy + "-" + forwardYn;
    }
}
