/*
 * Maps one row of TB_FO_DEMAND_ADJUSTMENTS, which holds a quantity request keyed by version,
 * adjustment, plant, item, account and demand codes, plus a request timestamp and sequence. Unlike
 * the other entities, this class extends no base class. It declares its own string primary key,
 * generated by Hibernate, and its own audit columns, which Spring Data's AuditingEntityListener
 * fills when auditing is enabled. Insert and update rules on the audit columns decide which SQL
 * statement writes each one.
 */
package com.telnorio.t3series.fp.data.entity;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.datatype.jsr310.deser.LocalDateTimeDeserializer;

import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EntityListeners;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;
import org.springframework.data.annotation.CreatedBy;
import org.springframework.data.annotation.CreatedDate;
import org.springframework.data.annotation.LastModifiedBy;
import org.springframework.data.annotation.LastModifiedDate;
import org.springframework.data.jpa.domain.support.AuditingEntityListener;

@EntityListeners(AuditingEntityListener.class)
@Entity(name = "foDemandAdjustmentsEntity")
@Table(name = "TB_FO_DEMAND_ADJUSTMENTS")
public class FactoryOrderDemandAdjustmentsEntity {

	@Column(name="VERSION_CD")
	private String versionCd;
	@Column(name="ADJUST_CD")
	private String adjustCd;
	@Column(name="PLANT_CD")
	private String plantCd;
	@Column(name="ITEM_CD")
	private String itemCd;
	@Column(name="ACCOUNT_CD")
	private String accountCd;
	@Column(name="REQUEST_TS")
	private LocalDateTime requestTs;
	@Column(name="REQUEST_SEQ")
	private Long requestSeq;
	@Column(name="REQUEST_QTY")
	private Double requestQty;
	/**
	 * The Java property is demandCd, while the column is DMND_CD, so JPQL uses demandCd and native
	 * SQL uses DMND_CD.
	 */
	@Column(name="DMND_CD")
	private String demandCd;
	/**
	 * Hibernate's "uuid" strategy assigns a 32-character hexadecimal string when the entity is
	 * persisted, so id is null on a new object until then.
	 */
	@Id
	@GeneratedValue(generator = "generator-uuid")
	@GenericGenerator(name = "generator-uuid", strategy = "uuid")
	@Column(name="ID")
	private String id;
	/**
	 * Because updatable is false, UPDATE statements never include this column. Once inserted, the
	 * value stays fixed, even if the field is changed later.
	 */
	@CreatedBy
	@Column(updatable = false, name="CREATED_BY")
	private String createdBy;
	/**
	 * The Jackson annotation makes JSON input for this field go through the jsr310
	 * LocalDateTimeDeserializer, so it does not depend on a module being registered on the
	 * ObjectMapper.
	 */
	@JsonDeserialize(using = LocalDateTimeDeserializer.class)
	@CreatedDate
	@Column(updatable = false, name="CREATED_AT")
	private LocalDateTime createdAt;
	/**
	 * Because insertable is false, the INSERT leaves this column out, even though the listener
	 * fills the field on persist. The column is first written by the first UPDATE.
	 */
	@LastModifiedBy
	@Column(insertable = false, name="UPDATED_BY")
	private String updatedBy;
	/**
	 * This field has the same insertable=false rule as UPDATED_BY, so a newly inserted row has no
	 * value in this column until it is updated.
	 */
	@JsonDeserialize(using = LocalDateTimeDeserializer.class)
	@LastModifiedDate
	@Column(insertable = false, name="UPDATED_AT")
	private LocalDateTime updatedAt;

	public String getVersionCd() { return versionCd; }
	public String getAdjustCd() { return adjustCd; }
	public String getPlantCd() { return plantCd; }
	public String getItemCd() { return itemCd; }
	public String getAccountCd() { return accountCd; }
	public LocalDateTime getRequestTs() { return requestTs; }
	public Long getRequestSeq() { return requestSeq; }
	public Double getRequestQty() { return requestQty; }
	public String getDemandCd() { return demandCd; }
	public String getId() { return id; }
	public String getCreatedBy() { return createdBy; }
	public LocalDateTime getCreatedAt() { return createdAt; }
	public String getUpdatedBy() { return updatedBy; }
	public LocalDateTime getUpdatedAt() { return updatedAt; }
	public void setVersionCd(String versionCd) { this.versionCd = versionCd; }
	public void setAdjustCd(String adjustCd) { this.adjustCd = adjustCd; }
	public void setPlantCd(String plantCd) { this.plantCd = plantCd; }
	public void setItemCd(String itemCd) { this.itemCd = itemCd; }
	public void setAccountCd(String accountCd) { this.accountCd = accountCd; }
	public void setRequestTs(LocalDateTime requestTs) { this.requestTs = requestTs; }
	public void setRequestSeq(Long requestSeq) { this.requestSeq = requestSeq; }
	public void setRequestQty(Double requestQty) { this.requestQty = requestQty; }
	public void setDemandCd(String demandCd) { this.demandCd = demandCd; }
	public void setId(String id) { this.id = id; }
	public void setCreatedBy(String createdBy) { this.createdBy = createdBy; }
	/**
	 * The setter carries the same deserializer as the field, so Jackson uses the jsr310 parser
	 * whether it binds through the field or the setter.
	 */
	@JsonDeserialize(using = LocalDateTimeDeserializer.class)
	public void setCreatedAt(LocalDateTime createdAt) { this.createdAt = createdAt; }
	public void setUpdatedBy(String updatedBy) { this.updatedBy = updatedBy; }
	@JsonDeserialize(using = LocalDateTimeDeserializer.class)
	public void setUpdatedAt(LocalDateTime updatedAt) { this.updatedAt = updatedAt; }

}
