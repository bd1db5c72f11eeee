/*
 * Mapped superclass giving fp entities a generated string key, a scope column and four audit
 * columns that Spring Data's AuditingEntityListener fills.
 */
package com.telnorio.t3series.fp.data.entity;

import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.EntityListeners;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

import org.hibernate.annotations.GenericGenerator;
import org.springframework.data.annotation.CreatedBy;
import org.springframework.data.annotation.CreatedDate;
import org.springframework.data.annotation.LastModifiedBy;
import org.springframework.data.annotation.LastModifiedDate;
import org.springframework.data.jpa.domain.support.AuditingEntityListener;

import lombok.Getter;
import lombok.Setter;

/**
 * Columns every fp table shares. A row persisted without an id gets a 32-character hex UUID.
 */
@Getter
@Setter
@MappedSuperclass
@EntityListeners(AuditingEntityListener.class)
public abstract class BaseEntity {
	/**
	 * Subclasses inherit this key, so every table they map needs a string ID column.
	 */
	@Id
	@GeneratedValue(generator = "generator-uuid")
	@GenericGenerator(name = "generator-uuid", strategy = "uuid")
	@Column(name = "ID")
	private String id;

	@Column(name = "PLAN_SCOPE")
	private String planScope;

	/**
	 * updatable = false keeps the creator columns out of UPDATE statements, so they keep their
	 * first written values even if a merged entity has these fields null.
	 */
	@CreatedBy
	@Column(updatable = false, name = "CREATED_BY")
	private String createdBy;

	@CreatedDate
	@Column(updatable = false, name = "CREATED_AT")
	private LocalDateTime createdAt;

	/**
	 * insertable = false leaves the updater columns out of the INSERT, so the database holds them
	 * empty until the first UPDATE, even if the listener has filled the fields on create.
	 */
	@LastModifiedBy
	@Column(insertable = false, name = "UPDATED_BY")
	private String updatedBy;

	@LastModifiedDate
	@Column(insertable = false, name = "UPDATED_AT")
	private LocalDateTime updatedAt;
}
