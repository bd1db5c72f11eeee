/*
 * Declares the MapStruct mapping between JcTimeGrpDto and JcTimeGrpEntity, with a static INSTANCE
 * for callers that do not use Spring injection.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.JcTimeGrpDto;
import com.telnorio.t3series.fp.data.entity.JcTimeGrpEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface JcTimeGrpMapper {
	JcTimeGrpMapper INSTANCE = Mappers.getMapper(JcTimeGrpMapper.class);

	JcTimeGrpEntity toEntity(JcTimeGrpDto jcTimeGrpDto);
	JcTimeGrpDto toDto(JcTimeGrpEntity jcTimeGrpEntity);
}
