/*
 * Maps a row of TB_FP_STORAGE_MIXABLE_ITEM, named fpStorageMixableItemEntity in JPQL. Each row
 * relates a storage and an inventory code to a second inventory code through a Boolean flag, and
 * the getters and setters add no logic.
 */
package com.telnorio.t3series.fp.data.entity;

import com.telnorio.t3series.fp.util.converter.BooleanToCharConverterDefaultN;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity(name = "fpStorageMixableItemEntity")
@Table(name = "TB_FP_STORAGE_MIXABLE_ITEM")
public class StorageMixableItemEntity extends BaseEntity{

	@Column(name = "STORAGE_CD")
	private String storageCd;

	@Column(name = "INVENTORY_CD")
	private String inventoryCd;

	@Column(name = "MIXABLE_INVENTORY_CD")
	private String mixableInventoryCd;

	/**
	 * mixableYn starts as false for objects built in code and is written through
	 * BooleanToCharConverterDefaultN. A value loaded from the column replaces this start value,
	 * and setMixableYn accepts null.
	 */
	@Column(name = "MIXABLE_YN")
	@Convert(converter = BooleanToCharConverterDefaultN.class)
	private Boolean mixableYn = false;


	public String getStorageCd() {
		return storageCd;
	}

	public String getInventoryCd() {
		return inventoryCd;
	}

	public String getMixableInventoryCd() {
		return mixableInventoryCd;
	}

	public Boolean getMixableYn() {
		return mixableYn;
	}

	public void setStorageCd(String storageCd) {
		this.storageCd = storageCd;
	}

	public void setInventoryCd(String inventoryCd) {
		this.inventoryCd = inventoryCd;
	}

	public void setMixableInventoryCd(String mixableInventoryCd) {
		this.mixableInventoryCd = mixableInventoryCd;
	}

	public void setMixableYn(Boolean mixableYn) {
		this.mixableYn = mixableYn;
	}
}
