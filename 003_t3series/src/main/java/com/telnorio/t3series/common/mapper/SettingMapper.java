/*
 * Declares conversion between setting DTOs and entities, with one method per direction.
 */
package com.telnorio.t3series.common.mapper;

import com.telnorio.t3series.common.dto.SettingDto;
import com.telnorio.t3series.common.entity.SettingEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface SettingMapper {
	
	/**
	 * Holds a SettingMapperImpl, found by MapStruct's same-package Impl class lookup.
	 */
	SettingMapper INSTANCE = Mappers.getMapper(SettingMapper.class);
	SettingEntity toEntity(SettingDto dto);
	SettingDto toDto(SettingEntity entity);
}
