/*
 * JPA entity for TB_FO_STATUS: per version code, a method type and group code over a start and end
 * date. It adds optional bucket and quantity settings, a status type code and a due-date type
 * code. It carries its own uuid key and audit columns instead of extending BaseEntity.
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
@Entity(name = "foStatusEntity")
@Table(name = "TB_FO_STATUS")
public class FactoryOrderStatusEntity {
	@Column(name = "VERSION_CD")
	private String versionCd;

	@Column(name = "METHOD_TP_CD")
	private String methodTpCd;

	@Column(name = "GROUP_CD")
	private String groupCd;

	@Column(name = "START_DT")
	private LocalDate startDt;

	@Column(name = "END_DT")
	private LocalDate endDt;

	/**
	 * Paired with bucketSize and bucketCd below; the mapping stores all three columns
	 * independently, so clearing this flag does not null the other two.
	 */
	@Column(name = "USE_BUCKET")
	@Convert(converter = BooleanToCharConverterDefaultN.class)
	private Boolean useBucket;

	@Column(name = "BUCKET_SIZE")
	private Long bucketSize;

	@Column(name = "BUCKET_CD")
	private String bucketCd;

	/**
	 * Flag for qty below, mapped through the same converter; as with the bucket columns, the flag
	 * and the quantity are stored independently.
	 */
	@Column(name = "USE_QTY")
	@Convert(converter = BooleanToCharConverterDefaultN.class)
	private Boolean useQty;

	@Column(name = "QTY")
	private Double qty;

	@Column(name = "STATUS_TP_CD")
	private String statusTpCd;

	/**
	 * Uses the same uuid generator setup as BaseEntity and the other TB_FO entities.
	 */
	@Id
	@GeneratedValue(generator = "generator-uuid")
	@GenericGenerator(name = "generator-uuid", strategy = "uuid")
	@Column(name = "ID")
	private String id;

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

	/**
	 * Declared after the audit fields; field order does not affect the mapping, since each field
	 * names its own column.
	 */
	@Column(name = "DUE_DATE_TP_CD")
	private String dueDateTpCd;
}
