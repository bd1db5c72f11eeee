/*
 * Declares the two-way conversion between WipResrcDto and WipResrcEntity, and exposes INSTANCE for
 * use without Spring injection.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.WipResrcDto;
import com.telnorio.t3series.fp.data.entity.WipResrcEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface WipResrcMapper {
    WipResrcMapper INSTANCE = Mappers.getMapper(WipResrcMapper.class);

    WipResrcEntity toEntity(WipResrcDto dto);
    WipResrcDto toDto(WipResrcEntity entity);
}
