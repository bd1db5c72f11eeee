/*
 * JPA entity for TB_FP_WO_ROUTE_ASSIGN that pairs a woCd with a routeCd, like
 * TB_FP_WO_RESRC_ASSIGN without the resource column.
 */
package com.telnorio.t3series.fp.data.entity;

import com.telnorio.t3series.fp.util.converter.BooleanToCharConverterDefaultY;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
@Entity(name = "fpWoRouteAssignEntity")
@Table(name = "TB_FP_WO_ROUTE_ASSIGN")
public class WoRouteAssignEntity extends BaseEntity {
	@Column(name = "WO_CD")
	private String woCd;

	@Column(name = "ROUTE_CD")
	private String routeCd;

	/**
	 * New objects start with assignYn true. The flag is stored through
	 * BooleanToCharConverterDefaultY.
	 */
	@Column(name = "ASSIGN_YN")
	@Convert(converter = BooleanToCharConverterDefaultY.class)
	private Boolean assignYn = true;
}
