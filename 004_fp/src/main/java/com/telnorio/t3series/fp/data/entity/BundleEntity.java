/*
 * Maps a row of TB_FP_BUNDLE, holding a bundle code, a display name and a note. The same BUNDLE_CD
 * column appears in BundleBorEntity and BundleBorSetEntity, but no JPA relationship links them.
 */
package com.telnorio.t3series.fp.data.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * JPQL refers to this entity as fpBundleEntity.
 */
@Entity(name = "fpBundleEntity")
@Table(name = "TB_FP_BUNDLE")
public class BundleEntity extends BaseEntity {

	@Column(name = "BUNDLE_CD")
	private String bundleCd;			// Bundle명
	@Column(name = "BUNDLE_NM")
	private String bundleNm;			// Bundle설명명
	@Column(name = "DESC_TXT")
	private String descTxt;				// Text비고

	public String getBundleCd() {
		return bundleCd;
	}
	public String getBundleNm() {
		return bundleNm;
	}
	public String getDescTxt() {
		return descTxt;
	}

	public void setBundleCd(String bundleCd) {
		this.bundleCd = bundleCd;
	}
	public void setBundleNm(String bundleNm) {
		this.bundleNm = bundleNm;
	}
	public void setDescTxt(String descTxt) {
		this.descTxt = descTxt;
	}
}
