/*
 * JPA entity for TB_FP_SITE holding a site's code, name, corporation code and description, with
 * accessors generated by Lombok and shared columns inherited from BaseEntity.
 */
package com.telnorio.t3series.fp.data.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Entity(name = "fpSiteEntity")
@Table(name = "TB_FP_SITE")
public class SiteEntity extends BaseEntity {
	@Column(name = "SITE_CD")
	private String siteCd;

	@Column(name = "SITE_NM")
	private String siteNm;

	@Column(name = "CORPORATION_CD")
	private String corporationCd;

	@Column(name = "DESC_TXT")
	private String descTxt;
}
