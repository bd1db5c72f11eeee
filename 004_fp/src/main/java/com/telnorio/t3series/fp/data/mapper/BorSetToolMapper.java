/*
 * Declares conversion both ways between BorSetToolDto and BorSetToolEntity; INSTANCE comes from
 * MapStruct's Mappers factory for callers that are not injected.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.BorSetToolDto;
import com.telnorio.t3series.fp.data.entity.BorSetToolEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface BorSetToolMapper {
    BorSetToolMapper INSTANCE = Mappers.getMapper(BorSetToolMapper.class);

    BorSetToolEntity toEntity(BorSetToolDto borSetToolDto);
    BorSetToolDto toDto(BorSetToolEntity borSetToolEntity);
}
