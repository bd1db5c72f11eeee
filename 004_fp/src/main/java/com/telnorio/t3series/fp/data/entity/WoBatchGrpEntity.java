/*
 * Maps one row of TB_FP_WO_BATCH_GRP, assigning a BATCH_GRP_CD to a WO_CD and ROUTE_CD pair. The
 * same kind of code string appears as WipBatchEntity.batchGrpCd, but no relationship mapping joins
 * the two entities.
 */
package com.telnorio.t3series.fp.data.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity(name="fpWoBatchGrpEntity")
@Table(name="TB_FP_WO_BATCH_GRP")
public class WoBatchGrpEntity extends BaseEntity {

	@Column(name="WO_CD")
	private String woCd;
	
	@Column(name="ROUTE_CD")
	private String routeCd;
	
	@Column(name="BATCH_GRP_CD")
	private String batchGrpCd;

	public String getWoCd     () {return this.woCd;}
	public String getRouteCd  () {return this.routeCd;}
	public String getBatchGrpCd() {return this.batchGrpCd;}

	public void setWoCd     (final String woCd     ) {this.woCd       = woCd;}
	public void setRouteCd  (final String routeCd  ) {this.routeCd    = routeCd;}
	public void setBatchGrpCd(final String batchGrpCd) {this.batchGrpCd = batchGrpCd;}

}
