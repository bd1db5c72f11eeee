/*
 * JPA entity for TB_FP_WO_ORDER_CONNECTION that links a prevWoCd to a nextWoCd, with a flag for
 * whether the link is active.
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
@Entity(name = "fpWoOrderConnectionEntity")
@Table(name = "TB_FP_WO_ORDER_CONNECTION")
public class WoOrderConnectionEntity extends BaseEntity {
	@Column(name = "PREV_WO_CD")
	private String prevWoCd;
	
	@Column(name = "NEXT_WO_CD")
	private String nextWoCd;
	
	/**
	 * New links start active. The Boolean is stored through BooleanToCharConverterDefaultY.
	 */
	@Column(name = "ACTIVE_YN")
	@Convert(converter = BooleanToCharConverterDefaultY.class)
	private Boolean activeYn = true;
}
