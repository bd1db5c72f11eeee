/*
 * Maps one row of TB_FP_DMND_TERMINAL_INV, pairing a demand code with an inventory code, with no
 * defaults or conversions.
 */
package com.telnorio.t3series.fp.data.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity(name = "fpDmndTerminalInvEntity")
@Table(name = "TB_FP_DMND_TERMINAL_INV")
public class DmndTerminalInvEntity extends BaseEntity {
	
	@Column(name="DMND_CD")
	private String dmndCd;	//dmnd_cd
	@Column(name="INVENTORY_CD")
	private String inventoryCd;	//stock cd

	public String getDmndCd() { return dmndCd; }
	public String getInventoryCd() { return inventoryCd; }
	public void setDmndCd(String dmndCd) { this.dmndCd = dmndCd; }
	public void setInventoryCd(String inventoryCd) { this.inventoryCd = inventoryCd; }
	
}
