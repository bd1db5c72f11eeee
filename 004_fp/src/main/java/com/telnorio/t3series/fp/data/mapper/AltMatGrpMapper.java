/*
 * Declares DTO-entity conversion for AltMatGrp records; MapStruct's Mappers.getMapper supplies the
 * INSTANCE singleton.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.AltMatGrpDto;
import com.telnorio.t3series.fp.data.entity.AltMatGrpEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface AltMatGrpMapper {

    AltMatGrpMapper INSTANCE = Mappers.getMapper(AltMatGrpMapper.class);


    AltMatGrpEntity toEntity(AltMatGrpDto dto);

    AltMatGrpDto toDto(AltMatGrpEntity entity);


}
