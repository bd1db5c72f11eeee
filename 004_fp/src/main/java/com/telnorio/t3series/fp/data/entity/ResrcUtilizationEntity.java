/*
 * Maps one row of TB_FP_RESRC_UTILIZATION to a JPA entity registered under the JPQL name
 * fpResrcUtilizationEntity, so queries must use that name rather than the class name. Each row
 * carries version, plant, stage and resource codes with their names, a start and end timestamp,
 * and several time and rate figures. The class only holds data: getters and setters read and write
 * the fields directly, with no checks and no derived values.
 */
package com.telnorio.t3series.fp.data.entity;

import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity(name = "fpResrcUtilizationEntity")
@Table(name = "TB_FP_RESRC_UTILIZATION")
public class ResrcUtilizationEntity extends BaseEntity {
	@Column(name = "VERSION_CD")
	private String 	versionCd;
	@Column(name = "PLANT_CD")
	private String 	plantCd;
	@Column(name = "PLANT_NM")
	private String 	plantNm;
	@Column(name = "STAGE_CD")
	private String 	stageCd;
	@Column(name = "STAGE_NM")
	private String 	stageNm;
	@Column(name = "RESOURCE_CD")
	private String 	resourceCd;
	@Column(name = "RESOURCE_NM")
	private String 	resourceNm;
	/**
	 * startTs and endTs are LocalDateTime with no zone. Nothing here checks that startTs comes
	 * before endTs, so any ordering rule must be kept by the code that fills the entity.
	 */
	@Column(name = "START_TS")
	private LocalDateTime startTs;
	@Column(name = "END_TS")
	private LocalDateTime 	endTs;
	/**
	 * The time and rate figures and JC_TIME are boxed Double, so an unset field is null rather
	 * than 0.0 and is written as NULL. Callers that unbox them must handle null.
	 */
	@Column(name = "USED_TIME")
	private Double 	usedTime;
	@Column(name = "USED_RATE")
	private Double 	usedRate;
	@Column(name = "AVAIL_TIME")
	private Double availTime;
	@Column(name = "AVAIL_RATE")
	private Double 	availRate;
	@Column(name = "JC_TIME")
	private Double 	jcTime;
	/**
	 * TIME_UOM is a free string stored next to the numeric time columns. This class does no unit
	 * conversion, so the numbers are read exactly as stored.
	 */
	@Column(name = "TIME_UOM")
	private String timeUom;
	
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
	public String getResourceCd() {
		return resourceCd;
	}
	public String getResourceNm() {
		return resourceNm;
	}
	public LocalDateTime getStartTs() {
		return startTs;
	}
	public LocalDateTime getEndTs() {
		return endTs;
	}
	public Double getUsedTime() {
		return usedTime;
	}
	public Double getUsedRate() {
		return usedRate;
	}
	public Double getAvailTime() {
		return availTime;
	}
	public Double getAvailRate() {
		return availRate;
	}
	public Double getJcTime() {
		return jcTime;
	}
	public String getTimeUom() {
		return timeUom;
	}
	public void setVersionCd(final String versionCd) {
		this.versionCd = versionCd;
	}
	public void setPlantCd(final String plantCd) {
		this.plantCd = plantCd;
	}
	public void setPlantNm(final String plantNm) {
		this.plantNm = plantNm;
	}
	public void setStageCd(final String stageCd) {
		this.stageCd = stageCd;
	}
	public void setStageNm(final String stageNm) {
		this.stageNm = stageNm;
	}
	public void setResourceCd(final String resourceCd) {
		this.resourceCd = resourceCd;
	}
	public void setResourceNm(final String resourceNm) {
		this.resourceNm = resourceNm;
	}
	public void setStartTs(final LocalDateTime startTs) {
		this.startTs = startTs;
	}
	public void setEndTs(final LocalDateTime endTs) {
		this.endTs = endTs;
	}
	public void setUsedTime(final Double usedTime) {
		this.usedTime = usedTime;
	}
	public void setUsedRate(final Double usedRate) {
		this.usedRate = usedRate;
	}
	public void setAvailTime(final Double availTime) {
		this.availTime = availTime;
	}
	public void setAvailRate(final Double availRate) {
		this.availRate = availRate;
	}
	public void setJcTime(final Double jcTime) {
		this.jcTime = jcTime;
	}
	public void setTimeUom(final String timeUom) {
		this.timeUom = timeUom;
	} 
}
