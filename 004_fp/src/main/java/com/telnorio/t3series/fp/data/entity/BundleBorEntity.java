/*
 * Maps a row of TB_FP_BUNDLE_BOR, placing a route-and-resource pair in a bundle along with a
 * cutoff flag. The accessors only read and write fields.
 */
package com.telnorio.t3series.fp.data.entity;

import com.telnorio.t3series.fp.util.converter.BooleanToCharConverterDefaultN;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * JPQL uses the entity name fpBundleBorEntity.
 */
@Entity(name = "fpBundleBorEntity")
@Table(name = "TB_FP_BUNDLE_BOR")
public class BundleBorEntity extends BaseEntity {

	@Column(name = "BUNDLE_CD")
	private String bundleCd;				// Bundle명
	@Column(name = "ROUTE_CD")
	private String routeCd;					// Route명
	@Column(name = "RESOURCE_CD")
	private String resourceCd;				// Resource명
	/**
	 * Written through BooleanToCharConverterDefaultN. New instances start at false, which the note
	 * beside the field reads as included, and the setter accepts null.
	 */
	@Column(name = "CUTOFF_YN")
	@Convert(converter = BooleanToCharConverterDefaultN.class)
	private Boolean cutoffYn = false;		// 차단여부 N:Include || Y:Exclude

	public String getBundleCd() {
		return bundleCd;
	}
	public String getRouteCd() {
		return routeCd;
	}
	public String getResourceCd() {
		return resourceCd;
	}
	public Boolean getCutoffYn() {
		return cutoffYn;
	}

	public void setBundleCd(String bundleCd) {
		this.bundleCd = bundleCd;
	}
	public void setRouteCd(String routeCd) {
		this.routeCd = routeCd;
	}
	public void setResourceCd(String resourceCd) {
		this.resourceCd = resourceCd;
	}
	public void setCutoffYn(Boolean cutoffYn) {
		this.cutoffYn = cutoffYn;
	}
}
