/*
 * Carries one factory order status record as a Lombok-generated bean, and copies it into a new
 * FactoryOrderStatusEntity; its unique key comes from the version code alone.
 */
package com.telnorio.t3series.fp.data.dto;

import com.telnorio.t3series.fp.data.entity.FactoryOrderStatusEntity;

import java.time.LocalDate;
import java.time.LocalDateTime;

import lombok.Data;

@Data
public class FactoryOrderStatusDto {
	private String id;
	private String versionCd;
	private String methodTpCd;
	private String groupCd;
	
	private LocalDate startDt;
	private LocalDate endDt;
	
	private Boolean useBucket;
	private Long bucketSize;
	private String bucketCd;
	
	private Boolean useQty;
	private Double qty;
	
	private String dueDtTpCd;
	
	private String statusTpCd;

	private String createdBy;
	private LocalDateTime createdAt;
	private String updatedBy;
	private LocalDateTime updatedAt;
	
	/**
	 * Builds a new entity field by field; the createdBy, createdAt, updatedBy and updatedAt fields
	 * are not copied, and dueDtTpCd is passed to the entity's setDueDateTpCd.
	 */
	public FactoryOrderStatusEntity toEntity() {
		FactoryOrderStatusEntity entity = new FactoryOrderStatusEntity();
		entity.setId(this.id);
		entity.setVersionCd(this.versionCd);
		entity.setMethodTpCd(this.methodTpCd);
		entity.setGroupCd(this.groupCd);
		entity.setBucketCd(this.bucketCd);
		entity.setStartDt(startDt);
		entity.setEndDt(endDt);
		entity.setUseBucket(this.useBucket);
		entity.setBucketSize(this.bucketSize);
		entity.setBucketCd(this.bucketCd);
		entity.setUseQty(this.useQty);
		entity.setQty(this.qty);
		entity.setDueDateTpCd(this.dueDtTpCd);
		entity.setStatusTpCd(this.statusTpCd);
		return entity;
	}
	
	/**
	 * Two records with the same versionCd give the same key, whatever their id or group code.
	 */
	public String getUniqueKey() {
		return this.versionCd;
	}
}
