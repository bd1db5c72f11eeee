/*
 * Maps TB_FP_MODEL_PROPERTY rows, each holding one property name and its value for a model
 * identified by a model type code and a model code.
 */
package com.telnorio.t3series.fp.data.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity(name = "fpModelPropertyEntity")
@Table(name = "TB_FP_MODEL_PROPERTY")
public class ModelPropertyEntity extends BaseEntity {
	@Column(name = "MODEL_TP_CD")
	private String modelTpCd;
	
	@Column(name = "MODEL_CD")
	private String modelCd;
	
	@Column(name = "PROPERTY_NM")
	private String propertyNm;
	
	/**
	 * The value is kept as text whatever it represents, so any parsing into numbers or flags is
	 * left to callers.
	 */
	@Column(name = "PROPERTY_VAL")
	private String propertyVal;
	
	public String getModelTpCd() {
		return modelTpCd;
	}
	
	public String getModelCd() {
		return modelCd;
	}
	
	public String getPropertyNm() {
		return propertyNm;
	}
	
	public String getPropertyVal() {
		return propertyVal;
	}
	
	public void setModelTpCd(final String modelTpCd) {
		this.modelTpCd = modelTpCd;
	}
	
	public void setModelCd(final String modelCd) {
		this.modelCd = modelCd;
	}
	
	public void setPropertyNm(final String propertyNm) {
		this.propertyNm = propertyNm;
	}
	
	public void setPropertyVal(final String propertyVal) {
		this.propertyVal = propertyVal;
	}
	
}
