/*
 * Declares conversion between the common group DTO and entity in both directions.
 */
package com.telnorio.t3series.common.mapper;

import com.telnorio.t3series.common.dto.ComnGrpDto;
import com.telnorio.t3series.common.entity.ComnGrpEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface ComnGrpMapper {
	
	/**
	 * Holds a ComnGrpMapperImpl, located by MapStruct's Impl-suffix naming lookup.
	 */
	ComnGrpMapper INSTANCE = Mappers.getMapper(ComnGrpMapper.class);
	ComnGrpEntity toEntity(ComnGrpDto dto);
	ComnGrpDto toDto(ComnGrpEntity entity);
}
