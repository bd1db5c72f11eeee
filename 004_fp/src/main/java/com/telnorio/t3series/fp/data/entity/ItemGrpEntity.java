/*
 * JPA entity for TB_FP_ITEM_GRP: an item group code and name with a production limit code and a
 * description, on top of BaseEntity's key, scope and audit columns.
 */
package com.telnorio.t3series.fp.data.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Entity(name = "fpItemGrpEntity")
@Table(name = "TB_FP_ITEM_GRP")
public class ItemGrpEntity extends BaseEntity {
	@Column(name = "ITEM_GRP_CD")
	private String itemGrpCd;

	@Column(name = "ITEM_GRP_NM")
	private String itemGrpNm;

	@Column(name = "PRODTN_LIMIT_CD")
	private String prodtnLimitCd;

	@Column(name = "DESC_TXT")
	private String descTxt;
}
