/*
 * Links a previous inventory and route to a next inventory and route, identified by plan scope
 * plus all four codes.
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
public class RouteSyncDto extends BaseDto{
	private String prevInventoryCd;
	private String prevRouteCd;
	private String nextInventoryCd;
	private String nextRouteCd;
	
	public String getUniqueKey() {
        // Order matters: swapping the previous and next pairs yields a different key.
        return getPlanScope()+"-"+prevInventoryCd+"-"+prevRouteCd+"-"+nextInventoryCd+"-"+nextRouteCd; 
	}
}
