/*
 * Maps one row of TB_FP_WIP_RELATION as a directed link from prevWipId to nextWipId. Nothing here
 * rejects a self-link or a repeated pair, so any such rule has to be kept by callers or by the
 * table itself.
 */
package com.telnorio.t3series.fp.data.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity(name="fpWipRelationEntity")
@Table(name="TB_FP_WIP_RELATION")
public class WipRelationEntity extends BaseEntity {

	@Column(name="PREV_WIP_ID")
	private Long prevWipId;
	
	@Column(name="NEXT_WIP_ID")
	private Long nextWipId;
	
	public Long getPrevWipId () {return this.prevWipId;}
	public Long getNextWipId () {return this.nextWipId;}

	public void setPrevWipId (final Long prevWipId) {this.prevWipId = prevWipId;}
	public void setNextWipId (final Long nextWipId) {this.nextWipId = nextWipId;}
}
