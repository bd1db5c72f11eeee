/*
 * Flags through assignYn whether a demand is assigned to a given route and resource.
 */
package com.telnorio.t3series.fp.data.dto;

import lombok.Data;

@Data
public class DmndResrcAssignDto extends BaseDto{
    private String dmndCd;
	private String routeCd;
    private String resourceCd;
	private Boolean assignYn;
    
    @Override
    public String getUniqueKey() {
        // assignYn stays out of the key, so there is one key per plan scope, demand, route and
        // resource.
        return getPlanScope() + "-" + dmndCd + "-" + routeCd + "-" + resourceCd;
    }
}
