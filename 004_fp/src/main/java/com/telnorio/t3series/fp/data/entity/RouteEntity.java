/*
 * Maps TB_FP_ROUTE rows under the JPQL name fpRouteEntity: a route's code, name, group and stage
 * codes, lot size limits, and several fields with defaults. The defaults are kept in two places.
 * Field initializers set them on new instances, and setDefaultValue, which the JPA provider runs
 * just before the first insert, puts them back if a setter cleared them to null. The two Boolean
 * flags are stored through BooleanToCharConverterDefaultN rather than directly.
 */
package com.telnorio.t3series.fp.data.entity;

import com.telnorio.t3series.fp.util.converter.BooleanToCharConverterDefaultN;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.PrePersist;
import javax.persistence.Table;

@Entity(name = "fpRouteEntity")
@Table(name = "TB_FP_ROUTE")
public class RouteEntity extends BaseEntity {
	
	@Column(name = "ROUTE_CD")
	private String routeCd;
	@Column(name = "ROUTE_NM")
	private String routeNm;
	@Column(name = "ROUTE_GRP_CD")
	private String routeGrpCd;
	@Column(name = "STAGE_CD")
	private String stageCd;
	@Column(name = "CANDIDATE_PERIOD_CNT")
	private Long   candidatePeriodCnt = 1L;
	@Column(name = "DIVIDE_TP_CD")
	private String divideTpCd = "Y";
	/**
	 * batchRouteYn and lazyJcTimeYn go through the converter on every read and write, so the
	 * column's stored form is set by the converter, not by the Boolean field.
	 */
	@Column(name = "BATCH_ROUTE_YN")
	@Convert(converter = BooleanToCharConverterDefaultN.class)
	private Boolean batchRouteYn = false;
	@Column(name = "LAZY_JC_TIME_YN")
	@Convert(converter = BooleanToCharConverterDefaultN.class)
	private Boolean lazyJcTimeYn = false;
	/**
	 * The three lot size values have no defaults and no range checks. Nothing here ensures
	 * lotSizeMin is at most lotSizeMax.
	 */
	@Column(name = "LOT_SIZE_MIN")
	private Double lotSizeMin;
	@Column(name = "LOT_SIZE_MAX")
	private Double lotSizeMax;
	@Column(name = "LOT_SIZE_MULTIPLR")
	private Double lotSizeMultiplr;
	@Column(name = "DESC_TXT")
	private String descTxt;

	@PrePersist
	public void setDefaultValue() {
		if (candidatePeriodCnt == null)
			candidatePeriodCnt = 1L;
		if (divideTpCd == null)
			divideTpCd = "Y";
		if (batchRouteYn == null)
			batchRouteYn = false;
		if (lazyJcTimeYn == null)
			lazyJcTimeYn = false;
	}
	
	public String getRouteCd() {
		return routeCd;
	}
	public String getRouteNm() {
		return routeNm;
	}
	public String getRouteGrpCd() {
		return routeGrpCd;
	}
	public String getStageCd() {
		return stageCd;
	}
	public Long getCandidatePeriodCnt() {
		return candidatePeriodCnt;
	}
	public String getDivideTpCd() {
		return divideTpCd;
	}
	public Boolean getBatchRouteYn() {
		return batchRouteYn;
	}
	public Boolean getLazyJcTimeYn() {
		return lazyJcTimeYn;
	}
	public Double getLotSizeMin() {
		return lotSizeMin;
	}
	public Double getLotSizeMax() {
		return lotSizeMax;
	}
	public Double getLotSizeMultiplr() {
		return lotSizeMultiplr;
	}
	public String getDescTxt() {
		return descTxt;
	}
	public void setRouteCd(final String routeCd) {
		this.routeCd = routeCd;
	}
	public void setRouteNm(final String routeNm) {
		this.routeNm = routeNm;
	}
	public void setRouteGrpCd(final String routeGrpCd) {
		this.routeGrpCd = routeGrpCd;
	}
	public void setStageCd(final String stageCd) {
		this.stageCd = stageCd;
	}
	public void setCandidatePeriodCnt(final Long candidatePeriodCnt) {
		this.candidatePeriodCnt = candidatePeriodCnt;
	}
	public void setDivideTpCd(final String divideTpCd) {
		this.divideTpCd = divideTpCd;
	}
	public void setBatchRouteYn(final Boolean batchRouteYn) {
		this.batchRouteYn = batchRouteYn;
	}
	public void setLazyJcTimeYn(final Boolean lazyJcTimeYn) {
		this.lazyJcTimeYn = lazyJcTimeYn;
	}
	public void setLotSizeMin(final Double lotSizeMin) {
		this.lotSizeMin = lotSizeMin;
	}
	public void setLotSizeMax(final Double lotSizeMax) {
		this.lotSizeMax = lotSizeMax;
	}
	public void setLotSizeMultiplr(final Double lotSizeMultiplr) {
		this.lotSizeMultiplr = lotSizeMultiplr;
	}
	public void setDescTxt(final String descTxt) {
		this.descTxt = descTxt;
	}
}
