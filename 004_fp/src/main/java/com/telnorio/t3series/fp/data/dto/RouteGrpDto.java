/*
 * Holds a route group's code, name and description; Lombok equality uses only these three fields.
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
public class RouteGrpDto extends BaseDto{
	private String routeGrpCd;
	private String routeGrpNm;
	private String descTxt;
	
	public String getUniqueKey() {
        // Scope P1 and group G1 give P1-G1.
        return getPlanScope()+"-"+routeGrpCd;
	}
}
