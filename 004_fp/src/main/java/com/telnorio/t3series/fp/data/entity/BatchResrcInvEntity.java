/*
 * Maps one row of TB_FP_BATCH_RESRC_INV to a JPA entity holding inventory, resource and route
 * codes together with a batch size and a batch code, all through plain getters and setters.
 */
package com.telnorio.t3series.fp.data.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity(name = "fpBatchResrcInvEntity")
@Table(name = "TB_FP_BATCH_RESRC_INV")
public class BatchResrcInvEntity extends BaseEntity {
	@Column(name = "INVENTORY_CD")
	private String inventoryCd;

	@Column(name = "RESOURCE_CD")
	private String resourceCd;

	/**
	 * routeCd starts as the literal "ALL" on new objects. setRouteCd(null) or a loaded null column
	 * replaces it, so code that compares it against "ALL" must allow for null.
	 */
	@Column(name = "ROUTE_CD")
	private String routeCd = "ALL";

	@Column(name = "BATCH_SIZE")
	private Long batchSize;

	@Column(name = "BATCH_CD")
	private String batchCd;

	public String getInventoryCd() {
		return inventoryCd;
	}

	public String getResourceCd() {
		return resourceCd;
	}

	public String getRouteCd() {
		return routeCd;
	}

	public Long getBatchSize() {
		return batchSize;
	}

	public String getBatchCd() {
		return batchCd;
	}

	public void setInventoryCd(String inventoryCd) {
		this.inventoryCd = inventoryCd;
	}

	public void setResourceCd(String resourceCd) {
		this.resourceCd = resourceCd;
	}

	public void setRouteCd(String routeCd) {
		this.routeCd = routeCd;
	}

	public void setBatchSize(Long batchSize) {
		this.batchSize = batchSize;
	}

	public void setBatchCd(String batchCd) {
		this.batchCd = batchCd;
	}

}
