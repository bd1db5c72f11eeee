/*
 * Maps TB_FP_RESRC_VIRTL_CNT rows under the JPQL name fpResrcVirtlCntEntity, pairing a resource
 * code and a period code with a count.
 */
package com.telnorio.t3series.fp.data.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity(name = "fpResrcVirtlCntEntity")
@Table(name = "TB_FP_RESRC_VIRTL_CNT")
public class ResrcVirtlCntEntity extends BaseEntity {
	
	@Column(name = "RESOURCE_CD")
	private String resourceCd;
	@Column(name = "PERIOD_CD")
	private String periodCd;
	/**
	 * Starts at 1 on a new instance, so an entity saved without calling the setter writes 1. A row
	 * loaded with NULL, or a setter call with null, replaces it with null.
	 */
	@Column(name = "VIRTUAL_RESOURCE_CNT")
	private Long virtualResourceCnt = 1L;
	
	public String getResourceCd() {
		return resourceCd;
	}
	public String getPeriodCd() {
		return periodCd;
	}
	public Long getVirtualResourceCnt() {
		return virtualResourceCnt;
	}
	public void setResourceCd(final String resourceCd) {
		this.resourceCd = resourceCd;
	}
	public void setPeriodCd(final String periodCd) {
		this.periodCd = periodCd;
	}
	public void setVirtualResourceCnt(final Long virtualResourceCnt) {
		this.virtualResourceCnt = virtualResourceCnt;
	}
}
