/*
 * Declares conversion between the attribute description DTO and entity, with one method for each
 * direction.
 */
package com.telnorio.t3series.common.mapper;

import com.telnorio.t3series.common.dto.AttributeDescDto;
import com.telnorio.t3series.common.entity.AttributeDescEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface AttributeDescMapper {
	
	/**
	 * Mappers.getMapper loads the same-package class whose name adds the Impl suffix, so this
	 * field holds an AttributeDescMapperImpl.
	 */
	AttributeDescMapper INSTANCE = Mappers.getMapper(AttributeDescMapper.class);
	AttributeDescEntity toEntity(AttributeDescDto dto);
	AttributeDescDto toDto(AttributeDescEntity entity);
}
