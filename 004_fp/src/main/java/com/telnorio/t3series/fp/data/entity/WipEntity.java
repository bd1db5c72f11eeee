/*
 * Maps one row of TB_FP_WIP, which carries the WIP_ID value that the other Wip entities in this
 * package also store. It holds a WO_CD and ROUTE_CD, three timestamps, wipQty and remainQty, a
 * stock flag and the projection columns. Its only behaviour is the @PrePersist hook, which the JPA
 * provider calls before the first insert to restore toStockYn to false if it was set to null.
 */
package com.telnorio.t3series.fp.data.entity;

import com.telnorio.t3series.fp.util.converter.BooleanToCharConverterDefaultN;

import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.PrePersist;
import javax.persistence.Table;

@Entity(name="fpWipEntity")
@Table(name="TB_FP_WIP")
public class WipEntity extends BaseEntity {
	
	@Column(name="WIP_ID")
	private Long          wipId;
	
	@Column(name="WO_CD")
	private String        woCd;

	@Column(name="ROUTE_CD")
	private String        routeCd;

	/**
	 * startTs, endTs and releaseTs carry no time zone, and nothing orders them, so an endTs
	 * earlier than startTs is stored as given.
	 */
	@Column(name="START_TS")
	private LocalDateTime startTs;
	
	@Column(name="END_TS")
	private LocalDateTime endTs;

	@Column(name="RELEASE_TS")
	private LocalDateTime releaseTs;

	/**
	 * The 0.0 initializers on wipQty and remainQty only affect instances built with new. When the
	 * provider loads a row, it overwrites them with the column value, which may be null.
	 */
	@Column(name="WIP_QTY")
	private Double       wipQty = 0.0D;

	/**
	 * remainQty is independent of wipQty, and no code here decrements it or keeps it at or below
	 * wipQty.
	 */
	@Column(name="REMAIN_QTY")
	private Double       remainQty = 0.0D;

	/**
	 * The value is stored through BooleanToCharConverterDefaultN instead of the provider's default
	 * Boolean mapping. The false initializer and setDefaultValue keep a first insert from reaching
	 * that converter with null.
	 */
	@Column(name="TO_STOCK_YN")
	@Convert(converter = BooleanToCharConverterDefaultN.class)
	private Boolean       toStockYn = false;

	@Column(name="PROJECTION_INVENTORY_CD")
	private String        projectionInventoryCd;

	@Column(name="PROJECTION_WO_CD")
	private String        projectionWoCd;

	@Column(name="PROJECTION_WO_DUE_DATE")
	private LocalDateTime projectionWoDueDate;

	@Column(name="GRADE")
	private String        grade;
	
	/**
	 * This runs only before the initial persist, not before updates. For example, a new entity
	 * with setToStockYn(null) is persisted as false, but calling setToStockYn(null) on an already
	 * stored row and then updating it still writes null.
	 */
	@PrePersist
	public void setDefaultValue() {
	    if(this.toStockYn==null)    this.toStockYn = false;
	}

	public Long          getWipId                 () {return this.wipId          ;}
	public String        getWoCd             () {return this.woCd             ;}
	public String        getRouteCd               () {return this.routeCd              ;}
	public LocalDateTime getStartTs() {return this.startTs;}
	public LocalDateTime getEndTs() {return this.endTs;}
	public LocalDateTime getReleaseTs() {return this.releaseTs;}
	public Double        getWipQty() {return this.wipQty;}
	public Double        getRemainQty() {return this.remainQty;}
	public Boolean       getToStockYn() {return this.toStockYn;}
	public String        getProjectionInventoryCd() {return this.projectionInventoryCd;}
	public String        getProjectionWoCd() {return this.projectionWoCd;}
	public LocalDateTime getProjectionWoDueDate() {return this.projectionWoDueDate;}
	public String        getGrade() {return this.grade;}

	public void          setWipId                 (final Long          wipId                 ) {this.wipId                  = wipId;}
	public void          setWoCd             (final String        woCd             ) {this.woCd                   = woCd;}
	public void          setRouteCd               (final String        routeCd               ) {this.routeCd                = routeCd;}
	public void          setStartTs               (final LocalDateTime startTs               ) {this.startTs                = startTs;}
	public void          setEndTs                 (final LocalDateTime endTs                 ) {this.endTs                  = endTs;}
	public void          setReleaseTs             (final LocalDateTime releaseTs             ) {this.releaseTs              = releaseTs;}
	public void          setWipQty                (final Double        wipQty                ) {this.wipQty                 = wipQty;}
	public void          setRemainQty             (final Double        remainQty             ) {this.remainQty              = remainQty;}
	public void          setToStockYn             (final Boolean       toStockYn             ) {this.toStockYn              = toStockYn;}
	public void          setProjectionInventoryCd (final String        projectionInventoryCd ) {this.projectionInventoryCd  = projectionInventoryCd;}
	public void          setProjectionWoCd        (final String        projectionWoCd        ) {this.projectionWoCd         = projectionWoCd;}
	public void          setProjectionWoDueDate   (final LocalDateTime projectionWoDueDate   ) {this.projectionWoDueDate    = projectionWoDueDate;}
	public void          setGrade                 (final String        grade) {this.grade = grade;};
}
