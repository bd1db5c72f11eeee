/*
 * Maps TB_FP_STAGE rows under the JPQL name fpStageEntity: a stage code and name, the plant code
 * it carries, and description text.
 */
package com.telnorio.t3series.fp.data.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity(name = "fpStageEntity")
@Table(name = "TB_FP_STAGE")
public class StageEntity extends BaseEntity{
	@Column(name = "STAGE_CD")
	private String stageCd;
	@Column(name = "STAGE_NM")
	private String stageNm;
	/**
	 * plantCd is a plain string with no mapped relation. Loading a stage never loads a plant
	 * entity, and no link is checked here.
	 */
	@Column(name = "PLANT_CD")
	private String plantCd;
	@Column(name = "DESC_TXT")
	private String descTxt;
	
	public String getStageCd() {
		return stageCd;
	}
	public String getStageNm() {
		return stageNm;
	}
	public String getPlantCd() {
		return plantCd;
	}
	public String getDescTxt() {
		return descTxt;
	}
	public void setStageCd(final String stageCd) {
		this.stageCd = stageCd;
	}
	public void setStageNm(final String stageNm) {
		this.stageNm = stageNm;
	}
	public void setPlantCd(final String plantCd) {
		this.plantCd = plantCd;
	}
	public void setDescTxt(final String descTxt) {
		this.descTxt = descTxt;
	}
}
