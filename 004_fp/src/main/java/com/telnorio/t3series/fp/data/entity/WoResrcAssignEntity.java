/*
 * JPA entity for TB_FP_WO_RESRC_ASSIGN that pairs a woCd and a routeCd with a resourceCd, plus an
 * assign flag.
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
@Entity(name = "fpWoResrcAssignEntity")
@Table(name = "TB_FP_WO_RESRC_ASSIGN")
public class WoResrcAssignEntity extends BaseEntity {
	@Column(name = "WO_CD")
	private String woCd;

	@Column(name = "ROUTE_CD")
	private String routeCd;

	@Column(name = "RESOURCE_CD")
	private String resourceCd;

	/**
	 * Starts true on new objects and is stored through BooleanToCharConverterDefaultY. A loaded
	 * row takes the column's converted value.
	 */
	@Column(name = "ASSIGN_YN")
	@Convert(converter = BooleanToCharConverterDefaultY.class)
	private Boolean assignYn = true;
}
