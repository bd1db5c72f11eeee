/*
 * Declares the conversion pair between VersionPlantDto and VersionPlantEntity for MapStruct to
 * implement.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.VersionPlantDto;
import com.telnorio.t3series.fp.data.entity.VersionPlantEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface VersionPlantMapper {
    /**
     * Resolved reflectively on first use, for callers without Spring injection.
     */
    VersionPlantMapper INSTANCE = Mappers.getMapper(VersionPlantMapper.class);

    VersionPlantEntity toEntity(VersionPlantDto versionPlantDto);

    VersionPlantDto toDto(VersionPlantEntity versionPlantEntity);
}
