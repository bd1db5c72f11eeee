/*
 * Maps TB_FP_SIMUL_OPTION rows under the JPQL name fpSimulOptionEntity, holding an option value
 * for each version code and category code.
 */
package com.telnorio.t3series.fp.data.entity;

import com.telnorio.t3series.fp.util.converter.NullStringConverter;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity(name = "fpSimulOptionEntity")
@Table(name = "TB_FP_SIMUL_OPTION")
public class SimulOptionEntity extends BaseEntity {
	@Column(name = "VERSION_CD")
	private String versionCd;
	@Column(name = "CATEGORY_CD")
	private String categoryCd;
	/**
	 * optnVal is read and written through NullStringConverter rather than directly, so that
	 * converter, not this field, decides how the column is handled.
	 */
	@Column(name = "OPTN_VAL")
	@Convert(converter = NullStringConverter.class)
	private String optnVal;
	
	public String getVersionCd() {
		return versionCd;
	}
	public String getCategoryCd() {
		return categoryCd;
	}
	public String getOptnVal() {
		return optnVal;
	}
	public void setVersionCd(final String versionCd) {
		this.versionCd = versionCd;
	}
	public void setCategoryCd(final String categoryCd) {
		this.categoryCd = categoryCd;
	}
	public void setOptnVal(final String optnVal) {
		this.optnVal = optnVal;
	}
}
