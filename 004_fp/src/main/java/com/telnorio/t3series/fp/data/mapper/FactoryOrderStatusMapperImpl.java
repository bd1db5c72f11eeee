/*
 * Converts factory order status records between the DTO and entity forms, in both directions. Each
 * property is read through its getter and passed straight to the matching setter, with no
 * conversion or defaulting. The @Component annotation lets Spring create an instance and inject it
 * wherever a FactoryOrderStatusMapper is required. Both methods build a new target object on every
 * call and keep no fields, so one instance can be shared.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.FactoryOrderStatusDto;
import com.telnorio.t3series.fp.data.entity.FactoryOrderStatusEntity;

import org.springframework.stereotype.Component;

@Component
public class FactoryOrderStatusMapperImpl implements FactoryOrderStatusMapper {

	@Override
	public FactoryOrderStatusEntity toEntity(FactoryOrderStatusDto dto) {
		// A null DTO returns null instead of an empty entity, so callers that map optional input
		// must check the result before using it.
		if ( dto == null ) {
			return null;
		}

		FactoryOrderStatusEntity factoryOrderStatusEntity = new FactoryOrderStatusEntity();

		// All sixteen DTO properties are copied here, including id and the
		// createdBy/createdAt/updatedBy/updatedAt audit values, so the entity takes its identity
		// and audit data from the DTO as given. A property added to both classes needs a line here
		// and in toDto, or it is silently dropped.
		factoryOrderStatusEntity.setVersionCd( dto.getVersionCd() );
		factoryOrderStatusEntity.setMethodTpCd( dto.getMethodTpCd() );
		factoryOrderStatusEntity.setGroupCd( dto.getGroupCd() );
		factoryOrderStatusEntity.setStartDt( dto.getStartDt() );
		factoryOrderStatusEntity.setEndDt( dto.getEndDt() );
		factoryOrderStatusEntity.setUseBucket( dto.getUseBucket() );
		factoryOrderStatusEntity.setBucketSize( dto.getBucketSize() );
		factoryOrderStatusEntity.setBucketCd( dto.getBucketCd() );
		factoryOrderStatusEntity.setUseQty( dto.getUseQty() );
		factoryOrderStatusEntity.setQty( dto.getQty() );
		factoryOrderStatusEntity.setStatusTpCd( dto.getStatusTpCd() );
		factoryOrderStatusEntity.setId( dto.getId() );
		factoryOrderStatusEntity.setCreatedBy( dto.getCreatedBy() );
		factoryOrderStatusEntity.setCreatedAt( dto.getCreatedAt() );
		factoryOrderStatusEntity.setUpdatedBy( dto.getUpdatedBy() );
		factoryOrderStatusEntity.setUpdatedAt( dto.getUpdatedAt() );

		return factoryOrderStatusEntity;
	}

	@Override
	public FactoryOrderStatusDto toDto(FactoryOrderStatusEntity entity) {
		// This is the mirror of toEntity. A null entity yields null, and the same sixteen
		// properties are copied back, so a round trip covers every listed field.
		if ( entity == null ) {
			return null;
		}

		FactoryOrderStatusDto factoryOrderStatusDto = new FactoryOrderStatusDto();

		factoryOrderStatusDto.setId( entity.getId() );
		factoryOrderStatusDto.setVersionCd( entity.getVersionCd() );
		factoryOrderStatusDto.setMethodTpCd( entity.getMethodTpCd() );
		factoryOrderStatusDto.setGroupCd( entity.getGroupCd() );
		factoryOrderStatusDto.setStartDt( entity.getStartDt() );
		factoryOrderStatusDto.setEndDt( entity.getEndDt() );
		factoryOrderStatusDto.setUseBucket( entity.getUseBucket() );
		factoryOrderStatusDto.setBucketSize( entity.getBucketSize() );
		factoryOrderStatusDto.setBucketCd( entity.getBucketCd() );
		factoryOrderStatusDto.setUseQty( entity.getUseQty() );
		factoryOrderStatusDto.setQty( entity.getQty() );
		factoryOrderStatusDto.setStatusTpCd( entity.getStatusTpCd() );
		factoryOrderStatusDto.setCreatedBy( entity.getCreatedBy() );
		factoryOrderStatusDto.setCreatedAt( entity.getCreatedAt() );
		factoryOrderStatusDto.setUpdatedBy( entity.getUpdatedBy() );
		factoryOrderStatusDto.setUpdatedAt( entity.getUpdatedAt() );

		return factoryOrderStatusDto;
	}
}
