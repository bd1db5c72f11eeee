/*
 * JPA entity for TB_FP_BOR_SET_DTL: each row names a route and a resource, with the resource's
 * type code and a description, under a BOR set code. Base columns come from BaseEntity.
 */
package com.telnorio.t3series.fp.data.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Entity(name = "fpBorSetDtlEntity")
@Table(name = "TB_FP_BOR_SET_DTL")
public class BorSetDtlEntity extends BaseEntity {
	@Column(name = "BOR_SET_CD")
	private String borSetCd;

	@Column(name = "ROUTE_CD")
	private String routeCd;

	@Column(name = "RESOURCE_CD")
	private String resourceCd;

	@Column(name = "RESOURCE_TP_CD")
	private String resourceTpCd;

	@Column(name = "DESC_TXT")
	private String descTxt;
}
