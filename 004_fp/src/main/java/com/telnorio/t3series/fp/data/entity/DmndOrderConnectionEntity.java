/*
 * Maps one row of TB_FP_DMND_ORDER_CONNECTION, linking a demand code to a WO_CD value with an
 * active flag, and checks none of them.
 */
package com.telnorio.t3series.fp.data.entity;

import com.telnorio.t3series.fp.util.converter.BooleanToCharConverterDefaultY;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * JPQL refers to this entity as fpDmndOrderConnectionEntity.
 */
@Entity(name = "fpDmndOrderConnectionEntity")
@Table(name = "TB_FP_DMND_ORDER_CONNECTION")
public class DmndOrderConnectionEntity extends BaseEntity{
	
	@Column(name="DMND_CD")
	private String dmndCd;	//dmnd_cd
	@Column(name="WO_CD")
	private String woCd;	//wo cd
	/**
	 * This value is converted by BooleanToCharConverterDefaultY. The true default lasts only until
	 * a row is loaded or the setter runs, and the setter accepts null.
	 */
	@Column(name="ACTIVE_YN")
	@Convert( converter = BooleanToCharConverterDefaultY.class)
	private Boolean activeYn = true;	//active yn

	public String getDmndCd() { return dmndCd; }
	public String getWoCd() { return woCd; }
	public Boolean getActiveYn() { return activeYn; }
	public void setDmndCd(String dmndCd) { this.dmndCd = dmndCd; }
	public void setWoCd(String woCd) { this.woCd = woCd; }
	public void setActiveYn(Boolean activeYn) { this.activeYn = activeYn; }
	
}
