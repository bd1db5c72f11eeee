/*
 * Declares the two-way conversion between CfmActivityDto and CfmActivityEntity, with INSTANCE
 * obtained once from MapStruct's Mappers factory for callers outside Spring.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.CfmActivityDto;
import com.telnorio.t3series.fp.data.entity.CfmActivityEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface CfmActivityMapper {
	CfmActivityMapper INSTANCE = Mappers.getMapper(CfmActivityMapper.class);

	CfmActivityEntity toEntity(CfmActivityDto dto);

	CfmActivityDto toDto(CfmActivityEntity entity);

}
