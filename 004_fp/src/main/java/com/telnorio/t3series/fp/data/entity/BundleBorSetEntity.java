/*
 * Like BundleBorEntity, but keyed by a BOR set code instead of a route and resource. It maps a row
 * of TB_FP_BUNDLE_BOR_SET with a bundle code and the same kind of cutoff flag.
 */
package com.telnorio.t3series.fp.data.entity;

import com.telnorio.t3series.fp.util.converter.BooleanToCharConverterDefaultN;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity(name = "fpBundleBorSetEntity")
@Table(name = "TB_FP_BUNDLE_BOR_SET")
public class BundleBorSetEntity extends BaseEntity {
	@Column(name = "BUNDLE_CD")
	private String bundleCd;				// Bundle명
	@Column(name = "BOR_SET_CD")
	private String borSetCd;				// BOR-SET명
	/**
	 * Uses the same converter and the same false default as BundleBorEntity's cutoffYn, so a new
	 * entity saved without calling setCutoffYn persists false.
	 */
	@Column(name = "CUTOFF_YN")
	@Convert(converter = BooleanToCharConverterDefaultN.class)
	private Boolean cutoffYn = false;		// 차단여부 N:Include || Y:Exclude

	public String getBundleCd() {
		return bundleCd;
	}
	public String getBorSetCd() {
		return borSetCd;
	}
	public Boolean getCutoffYn() {
		return cutoffYn;
	}

	public void setBundleCd(String bundleCd) {
		this.bundleCd = bundleCd;
	}
	public void setBorSetCd(String borSetCd) {
		this.borSetCd = borSetCd;
	}
	public void setCutoffYn(Boolean cutoffYn) {
		this.cutoffYn = cutoffYn;
	}
}
