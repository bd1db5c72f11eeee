/*
 * JPA entity for TB_FP_WO_STOCK_ASSIGN that pairs a woCd with a stockCd, plus an assign flag.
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
@Entity(name = "fpWoStockAssignEntity")
@Table(name = "TB_FP_WO_STOCK_ASSIGN")
public class WoStockAssignEntity extends BaseEntity {
	@Column(name = "WO_CD")
	private String woCd;

	@Column(name = "STOCK_CD")
	private String stockCd;

	/**
	 * Starts true on new objects and is stored through BooleanToCharConverterDefaultY.
	 */
	@Column(name = "ASSIGN_YN")
	@Convert(converter = BooleanToCharConverterDefaultY.class)
	private Boolean assignYn = true;
}
