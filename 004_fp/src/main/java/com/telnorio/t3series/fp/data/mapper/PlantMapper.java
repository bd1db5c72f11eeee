/*
 * Declares the conversion in both directions between PlantDto and PlantEntity.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.PlantDto;
import com.telnorio.t3series.fp.data.entity.PlantEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface PlantMapper {

    /**
     * Points at PlantMapperImpl through Mappers.getMapper, for use without Spring injection.
     */
    PlantMapper INSTANCE = Mappers.getMapper(PlantMapper.class);
    PlantEntity toEntity(PlantDto dto);
    PlantDto toDto(PlantEntity entity);

}
