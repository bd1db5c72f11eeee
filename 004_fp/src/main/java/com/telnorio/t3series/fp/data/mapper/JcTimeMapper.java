/*
 * Declares the MapStruct mapping pair for JcTimeDto and JcTimeEntity, exposing INSTANCE through
 * Mappers.getMapper.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.JcTimeDto;
import com.telnorio.t3series.fp.data.entity.JcTimeEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface JcTimeMapper {
	JcTimeMapper INSTANCE = Mappers.getMapper(JcTimeMapper.class);

	JcTimeEntity toEntity(JcTimeDto jcTimeDto);
	JcTimeDto toDto(JcTimeEntity jcTimeEntity);
}
