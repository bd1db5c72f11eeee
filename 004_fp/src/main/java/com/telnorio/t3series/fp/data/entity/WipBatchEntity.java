/*
 * Maps one row of TB_FP_WIP_BATCH, pairing a WIP_ID value with a BATCH_GRP_CD code through plain
 * getters and setters with no logic. JPQL queries must refer to it as fpWipBatchEntity rather than
 * by its class name.
 */
package com.telnorio.t3series.fp.data.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity(name="fpWipBatchEntity")
@Table(name="TB_FP_WIP_BATCH")
public class WipBatchEntity extends BaseEntity {

	@Column(name="WIP_ID")
	private Long   wipId;

	@Column(name="BATCH_GRP_CD")
	private String batchGrpCd;

	public Long   getWipId()      {return this.wipId;}
	public String getBatchGrpCd() {return this.batchGrpCd;}

	public void setWipId       (final Long   wipId       ) {this.wipId        = wipId;}
	public void setBatchGrpCd  (final String batchGrpCd  ) {this.batchGrpCd   = batchGrpCd;}

}
