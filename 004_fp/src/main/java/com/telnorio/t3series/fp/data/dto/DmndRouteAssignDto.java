/*
 * Flags through assignYn whether a demand is assigned to a given route.
 */
package com.telnorio.t3series.fp.data.dto;

import lombok.Data;

@Data
public class DmndRouteAssignDto extends BaseDto{
    private String dmndCd;
	private String routeCd;
	private Boolean assignYn;
    
    @Override
    public String getUniqueKey() {
        // The key leaves out assignYn, so both flag values share one key.
        return getPlanScope() + "-" + dmndCd + "-" + routeCd;
    }
}
