/*
 * Declares the BorSetDtlDto and BorSetDtlEntity conversions; INSTANCE resolves an implementation
 * through MapStruct's Mappers lookup, so code without Spring injection can call it.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.BorSetDtlDto;
import com.telnorio.t3series.fp.data.entity.BorSetDtlEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface BorSetDtlMapper {

    BorSetDtlMapper INSTANCE = Mappers.getMapper(BorSetDtlMapper.class);

    BorSetDtlEntity toEntity(BorSetDtlDto borSetDtlDto);
    BorSetDtlDto toDto(BorSetDtlEntity borSetDtlEntity);

}
