/*
 * JPA entity for TB_FO_REQUEST_VERSION: one version of a request under a module code. Each row
 * holds a bucket code, plan date, start, end and freeze dates, a confirmation time, an account-use
 * flag and a description. It does not extend BaseEntity, so it declares its own uuid key and audit
 * columns and registers AuditingEntityListener itself.
 */
package com.telnorio.t3series.fp.data.entity;

import com.telnorio.t3series.fp.util.converter.BooleanToCharConverterDefaultN;

import java.time.LocalDate;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Convert;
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
@Entity(name = "foRequestVersionEntity")
@Table(name = "TB_FO_REQUEST_VERSION")
public class FactoryOrderRequestVersionEntity {
	@Column(name = "MODULE_CD")
	private String moduleCd;

	@Column(name = "VERSION_CD")
	private String versionCd;

	@Column(name = "BUCKET_CD")
	private String bucketCd;

	@Column(name = "PLAN_DT")
	private LocalDate planDt;

	@Column(name = "START_DT")
	private LocalDate startDt;

	@Column(name = "END_DT")
	private LocalDate endDt;

	/**
	 * A plain date; nothing in the mapping checks that it lies between startDt and endDt.
	 */
	@Column(name = "FREEZE_DT")
	private LocalDate freezeDt;

	@Column(name = "CONFIRM_TS")
	private LocalDateTime confirmTs;

	/**
	 * Converted by BooleanToCharConverterDefaultN, the same converter the fp flag columns use.
	 */
	@Column(name = "USE_ACCOUNT_YN")
	@Convert(converter = BooleanToCharConverterDefaultN.class)
	private Boolean useAccountYn;

	@Column(name = "DESC_TXT")
	private String descTxt;

	/**
	 * Generated with the same uuid strategy as BaseEntity's id.
	 */
	@Id
	@GeneratedValue(generator = "generator-uuid")
	@GenericGenerator(name = "generator-uuid", strategy = "uuid")
	@Column(name = "ID")
	private String id;

	/**
	 * updatable = false on the two created columns keeps them out of UPDATE statements, while the
	 * two updated columns below are left out of the INSERT.
	 */
	@CreatedBy
	@Column(updatable = false, name = "CREATED_BY")
	private String createdBy;

	@CreatedDate
	@Column(updatable = false, name = "CREATED_AT")
	private LocalDateTime createdAt;

	@LastModifiedBy
	@Column(insertable = false, name = "UPDATED_BY")
	private String updatedBy;

	@LastModifiedDate
	@Column(insertable = false, name = "UPDATED_AT")
	private LocalDateTime updatedAt;
}
