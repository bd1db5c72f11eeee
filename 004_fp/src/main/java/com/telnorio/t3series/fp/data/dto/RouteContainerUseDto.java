/*
 * Holds a container use value for one previous-to-next route pair; Lombok's equality and hash
 * compare only these fields, not BaseDto's.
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
public class RouteContainerUseDto extends BaseDto{
	private String containerCd;
	private String prevRouteCd;
	private String nextRouteCd;
	private Double useVal;
	private String useValTpCd;
	
	/**
	 * With plan scope P1, container C1 and routes R1 then R2, the key is P1-C1-R1-R2.
	 */
	public String getUniqueKey() {
        return getPlanScope()+"-"+containerCd+"-"+prevRouteCd+"-"+nextRouteCd; 
	}
}
