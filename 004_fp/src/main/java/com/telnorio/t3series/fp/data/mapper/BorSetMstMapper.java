/*
 * Declares two-way conversion between BorSetMstDto and BorSetMstEntity, with INSTANCE obtained
 * from MapStruct's Mappers factory for static use.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.BorSetMstDto;
import com.telnorio.t3series.fp.data.entity.BorSetMstEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface BorSetMstMapper {

    BorSetMstMapper INSTANCE = Mappers.getMapper(BorSetMstMapper.class);

    BorSetMstEntity toEntity(BorSetMstDto borSetMstDto);
    BorSetMstDto toDto(BorSetMstEntity borSetMstEntity);

}
