/*
 * JPA entity for TB_FP_WO_ROUTE_GRP that gives a woCd and routeCd pair a grpPriority.
 */
package com.telnorio.t3series.fp.data.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
@Entity(name = "fpWoRouteGrpEntity")
@Table(name = "TB_FP_WO_ROUTE_GRP")
public class WoRouteGrpEntity extends BaseEntity {
	@Column(name = "WO_CD")
	private String woCd;
	
	@Column(name = "ROUTE_CD")
	private String routeCd;
	
	/**
	 * A boxed Long, so a new object starts at 1 but a NULL column loads as null.
	 */
	@Column(name = "GRP_PRIORITY")
	private Long grpPriority = 1L;
}
