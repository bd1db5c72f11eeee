/*
 * Maps a row of TB_FP_BOR_SET_TOOL, linking a set code to a tool resource code with a usable count
 * and a note. A lifecycle callback fills in the count before the first insert.
 */
package com.telnorio.t3series.fp.data.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.PrePersist;
import javax.persistence.Table;

@Entity(name = "fpBorSetToolEntity")
@Table(name = "TB_FP_BOR_SET_TOOL")
public class BorSetToolEntity extends BaseEntity {

	@Column(name = "BOR_SET_CD")
	private String borSetCd;				// SET명
	@Column(name = "TOOL_RESOURCE_CD")
	private String toolResourceCd;			// 공구(Tool)자원명
	@Column(name = "USABLE_CNT")
	private Long usableCnt;					// 사용가능개수
	@Column(name = "DESC_TXT")
	private String descTxt;					// Text비고

	/**
	 * This callback runs before the entity is first persisted, not before later updates. A null
	 * count therefore becomes 0 on insert, but a null set afterwards and written as an update is
	 * stored as null.
	 */
	@PrePersist
	public void setDefaultValue() {
		if (usableCnt == null) {
			usableCnt = 0L;
		}
	}

	public String getBorSetCd() {
		return borSetCd;
	}
	public String getToolResourceCd() {
		return toolResourceCd;
	}
	public Long getUsableCnt() {
		return usableCnt;
	}
	public String getDescTxt() {
		return descTxt;
	}

	public void setBorSetCd(String borSetCd) {
		this.borSetCd = borSetCd;
	}
	public void setToolResourceCd(String toolResourceCd) {
		this.toolResourceCd = toolResourceCd;
	}
	public void setUsableCnt(Long usableCnt) {
		this.usableCnt = usableCnt;
	}
	public void setDescTxt(String descTxt) {
		this.descTxt = descTxt;
	}
}
