/*
 * Declares two-way conversion between WoPlanDto and WoPlanEntity, with a static INSTANCE from
 * Mappers.getMapper for code not using Spring injection.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.WoPlanDto;
import com.telnorio.t3series.fp.data.entity.WoPlanEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface WoPlanMapper {
    WoPlanMapper INSTANCE = Mappers.getMapper(WoPlanMapper.class);

    WoPlanEntity toEntity(WoPlanDto dto);
    WoPlanDto toDto(WoPlanEntity entity);
}
