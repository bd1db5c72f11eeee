/*
 * JPA entity for TB_FP_ACTIVITY_RELATION: each row links a previous and a next activity id under
 * one version code and carries a used quantity. Key, scope and audit columns come from BaseEntity.
 */
package com.telnorio.t3series.fp.data.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Entity(name = "fpActivityRelationEntity")
@Table(name = "TB_FP_ACTIVITY_RELATION")
public class ActivityRelationEntity extends BaseEntity {
	@Column(name = "VERSION_CD")
	private String versionCd;

	@Column(name = "PREV_ACTIVITY_ID")
	private Long prevActivityId;

	@Column(name = "NEXT_ACTIVITY_ID")
	private Long nextActivityId;

	@Column(name = "USED_QTY")
	private Double usedQty;
}
