/*
 * JPA entity for TB_FO_DEMAND: a demand code with plant, item and account codes, a requested time
 * and a requested quantity, all under a version code. Unlike the fp entities it does not extend
 * BaseEntity. It declares its own generated id and audit columns, registers AuditingEntityListener
 * itself, and has no plan scope column.
 */
package com.telnorio.t3series.fp.data.entity;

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

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@EntityListeners(AuditingEntityListener.class)
@Entity(name = "foDemandEntity")
@Table(name = "TB_FO_DEMAND")
public class FactoryOrderDemandEntity {
	@Column(name = "VERSION_CD")
	private String versionCd;

	@Column(name = "DEMAND_CD")
	private String demandCd;

	@Column(name = "PLANT_CD")
	private String plantCd;

	@Column(name = "ITEM_CD")
	private String itemCd;

	@Column(name = "ACCOUNT_CD")
	private String accountCd;

	@Column(name = "REQUEST_TS")
	private LocalDateTime requestTs;

	@Column(name = "REQUEST_QTY")
	private Double requestQty;

	/**
	 * Same uuid generator setup as BaseEntity, so any change to key generation must be made in
	 * both places.
	 */
	@Id
	@GeneratedValue(generator = "generator-uuid")
	@GenericGenerator(name = "generator-uuid", strategy = "uuid")
	@Column(name = "ID")
	private String id;

	/**
	 * updatable = false keeps the created columns out of UPDATE statements.
	 */
	@CreatedBy
	@Column(updatable = false, name = "CREATED_BY")
	private String createdBy;

	@CreatedDate
	@Column(updatable = false, name = "CREATED_AT")
	private LocalDateTime createdAt;

	/**
	 * As in BaseEntity, the update columns are left out of the INSERT and get values only through
	 * an UPDATE.
	 */
	@LastModifiedBy
	@Column(insertable = false, name = "UPDATED_BY")
	private String updatedBy;

	@LastModifiedDate
	@Column(insertable = false, name = "UPDATED_AT")
	private LocalDateTime updatedAt;
}
