/*
 * Declares a two-way conversion between ResrcUtilizationDto and ResrcUtilizationEntity, with a
 * static handle for code outside injection.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.ResrcUtilizationDto;
import com.telnorio.t3series.fp.data.entity.ResrcUtilizationEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface ResrcUtilizationMapper {
    /**
     * Mappers.getMapper loads ResrcUtilizationMapperImpl by naming convention and instantiates it
     * once, when the interface is initialized.
     */
    ResrcUtilizationMapper INSTANCE = Mappers.getMapper(ResrcUtilizationMapper.class);

    ResrcUtilizationEntity toEntity(ResrcUtilizationDto resrcUtilization);

    ResrcUtilizationDto toDto(ResrcUtilizationEntity resrcUtilizationEntity);
}
