/*
 * Declares the BatchActivity DTO-entity mapping pair; INSTANCE is created by MapStruct's
 * Mappers.getMapper, separate from any Spring-managed bean.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.BatchActivityDto;
import com.telnorio.t3series.fp.data.entity.BatchActivityEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface BatchActivityMapper {

    BatchActivityMapper INSTANCE = Mappers.getMapper(BatchActivityMapper.class);

    BatchActivityEntity toEntity(BatchActivityDto dto);

    BatchActivityDto toDto(BatchActivityEntity entity);

}
