/*
 * Maps a row of TB_FP_BOR_SET_MST, holding a set code and a free-text note through plain
 * accessors. JPQL names the entity fpBorSetMstEntity. Both fields are null until set.
 */
package com.telnorio.t3series.fp.data.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity(name = "fpBorSetMstEntity")
@Table(name = "TB_FP_BOR_SET_MST")
public class BorSetMstEntity extends BaseEntity {

	@Column(name = "BOR_SET_CD")
	private String borSetCd;				// SET명
	@Column(name = "DESC_TXT")
	private String descTxt;					// Text비고

	public String getBorSetCd() {
		return borSetCd;
	}
	public String getDescTxt() {
		return descTxt;
	}

	public void setBorSetCd(String borSetCd) {
		this.borSetCd = borSetCd;
	}
	public void setDescTxt(String descTxt) {
		this.descTxt = descTxt;
	}
}
