/*
 * Maps one row of TB_FP_BATCH_ACTIVITY to a JPA entity that pairs a batch activity id and quantity
 * with an activity id and quantity, tagged by version, plant and stage codes and names. Getters
 * and setters store values as given with no checks, so any relation between the two quantities is
 * up to the caller.
 */
package com.telnorio.t3series.fp.data.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity(name = "fpBatchActivityEntity")
@Table(name = "TB_FP_BATCH_ACTIVITY")
public class BatchActivityEntity extends BaseEntity {
	
	@Column(name = "VERSION_CD")
	private String versionCd;
	
	@Column(name = "PLANT_CD")
	private String plantCd;
	
	@Column(name = "PLANT_NM")
	private String plantNm;
	
	@Column(name = "STAGE_CD")
	private String stageCd;
	
	@Column(name = "STAGE_NM")
	private String stageNm;
	
	/**
	 * Both ids are boxed Longs with no default, so they remain null until set or loaded.
	 */
	@Column(name = "BATCH_ACTIVITY_ID")
	private Long batchActivityId;
	
	/**
	 * The two quantities default to 0d on new objects, e.g. batchActivityQty - activityQty on a
	 * fresh entity is 0.0. A loaded null column replaces the default with null.
	 */
	@Column(name = "BATCH_ACTIVITY_QTY")
	private Double batchActivityQty = 0d;

	@Column(name = "ACTIVITY_ID")
	private Long activityId;
	
	@Column(name = "ACTIVITY_QTY")
	private Double activityQty = 0d;
	

	public String getVersionCd() {
		return versionCd;
	}

	public String getPlantCd() {
		return plantCd;
	}

	public String getPlantNm() {
		return plantNm;
	}

	public String getStageCd() {
		return stageCd;
	}

	public String getStageNm() {
		return stageNm;
	}

	public Long getBatchActivityId() {
		return batchActivityId;
	}

	public Double getBatchActivityQty() {
		return batchActivityQty;
	}

	public Long getActivityId() {
		return activityId;
	}

	public Double getActivityQty() {
		return activityQty;
	}

	public void setVersionCd(String versionCd) {
		this.versionCd = versionCd;
	}

	public void setPlantCd(String plantCd) {
		this.plantCd = plantCd;
	}

	public void setPlantNm(String plantNm) {
		this.plantNm = plantNm;
	}

	public void setStageCd(String stageCd) {
		this.stageCd = stageCd;
	}

	public void setStageNm(String stageNm) {
		this.stageNm = stageNm;
	}

	public void setBatchActivityId(Long batchActivityId) {
		this.batchActivityId = batchActivityId;
	}

	public void setBatchActivityQty(Double batchActivityQty) {
		this.batchActivityQty = batchActivityQty;
	}

	public void setActivityId(Long activityId) {
		this.activityId = activityId;
	}

	public void setActivityQty(Double activityQty) {
		this.activityQty = activityQty;
	}
	
}
