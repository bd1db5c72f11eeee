/*
 * Maps a row of TB_FP_STORAGE_INV_ASSIGN, named fpStorageInvAssignEntity in JPQL, pairing a
 * storageCd with an inventoryCd and a priority; the accessors only store and return values.
 */
package com.telnorio.t3series.fp.data.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity(name = "fpStorageInvAssignEntity")
@Table(name = "TB_FP_STORAGE_INV_ASSIGN")
public class StorageInvAssignEntity extends BaseEntity{

	@Column(name = "STORAGE_CD")
	private String storageCd;

	@Column(name = "INVENTORY_CD")
	private String inventoryCd;

	/**
	 * priority is a nullable Long with no default, and nothing here orders or validates it.
	 */
	@Column(name = "PRIORITY")
	private Long priority;


	public String getStorageCd() {
		return storageCd;
	}

	public String getInventoryCd() {
		return inventoryCd;
	}

	public Long getPriority() {
		return priority;
	}

	public void setStorageCd(String storageCd) {
		this.storageCd = storageCd;
	}

	public void setInventoryCd(String inventoryCd) {
		this.inventoryCd = inventoryCd;
	}

	public void setPriority(Long priority) {
		this.priority = priority;
	}
}
