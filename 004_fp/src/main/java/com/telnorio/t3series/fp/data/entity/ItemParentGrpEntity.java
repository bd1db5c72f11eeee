/*
 * Maps a TB_FP_ITEM_PARENT_GRP row to a JPA entity holding a code, a name and description text,
 * through plain accessors with no defaults or checks, so each field stays null until set.
 */
package com.telnorio.t3series.fp.data.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * JPQL must use the entity name fpItemParentGrpEntity, not the class name.
 */
@Entity(name = "fpItemParentGrpEntity")
@Table(name = "TB_FP_ITEM_PARENT_GRP")
public class ItemParentGrpEntity extends BaseEntity {
	@Column(name = "ITEM_PARENT_GRP_CD")
	private String itemParentGrpCd;
	
	@Column(name = "ITEM_PARENT_GRP_NM")
	private String itemParentGrpNm;
	
	@Column(name = "DESC_TXT")
	private String descTxt;
	
	public String getItemParentGrpCd() {
		return itemParentGrpCd;
	}
	
	public String getItemParentGrpNm() {
		return itemParentGrpNm;
	}
	
	public String getDescTxt() {
		return descTxt;
	}
	
	public void setItemParentGrpCd(final String itemParentGrpCd) {
		this.itemParentGrpCd = itemParentGrpCd;
	}
	
	public void setItemParentGrpNm(final String itemParentGrpNm) {
		this.itemParentGrpNm = itemParentGrpNm;
	}
	
	public void setDescTxt(final String descTxt) {
		this.descTxt = descTxt;
	}
	
}
