/*
 * JPA entity for TB_FP_PLANT: a plant code and name, a site code and a description, with key,
 * scope and audit columns inherited from BaseEntity.
 */
package com.telnorio.t3series.fp.data.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Entity(name = "fpPlantEntity")
@Table(name = "TB_FP_PLANT")
public class PlantEntity extends BaseEntity {
	@Column(name = "PLANT_CD")
	private String plantCd;

	@Column(name = "PLANT_NM")
	private String plantNm;

	@Column(name = "SITE_CD")
	private String siteCd;

	@Column(name = "DESC_TXT")
	private String descTxt;
}
