/*
 * Maps TB_FP_MOVABLE_ROUTE rows, each linking a previous route code to a next route code with a
 * reverse flag.
 */
package com.telnorio.t3series.fp.data.entity;

import com.telnorio.t3series.fp.util.converter.BooleanToCharConverterDefaultY;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity(name = "fpMovableRouteEntity")
@Table(name = "TB_FP_MOVABLE_ROUTE")
public class MovableRouteEntity extends BaseEntity {
	@Column(name = "PREV_ROUTE_CD")
	private String prevRouteCd;
	
	@Column(name = "NEXT_ROUTE_CD")
	private String nextRouteCd;
	
	/**
	 * New objects start with true; the Boolean is converted to and from the column by
	 * BooleanToCharConverterDefaultY, and with no pre-persist hook a null set here reaches that
	 * converter as null.
	 */
	@Column(name = "REVERSE_YN")
	@Convert(converter = BooleanToCharConverterDefaultY.class)
	private Boolean reverseYn = true;
	
	public String getPrevRouteCd() {
		return prevRouteCd;
	}
	
	public String getNextRouteCd() {
		return nextRouteCd;
	}
	
	public Boolean getReverseYn() {
		return reverseYn;
	}
	
	public void setPrevRouteCd(final String prevRouteCd) {
		this.prevRouteCd = prevRouteCd;
	}
	
	public void setNextRouteCd(final String nextRouteCd) {
		this.nextRouteCd = nextRouteCd;
	}
	
	public void setReverseYn(final Boolean reverseYn) {
		this.reverseYn = reverseYn;
	}
	
}
