/*
 * Declares conversions between BorTimeConstraintDto and BorTimeConstraintEntity; MapStruct's
 * Mappers.getMapper supplies INSTANCE by loading the implementing class
 * BorTimeConstraintMapperImpl.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.BorTimeConstraintDto;
import com.telnorio.t3series.fp.data.entity.BorTimeConstraintEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface BorTimeConstraintMapper {
    BorTimeConstraintMapper INSTANCE = Mappers.getMapper(BorTimeConstraintMapper.class);

    BorTimeConstraintEntity toEntity(BorTimeConstraintDto borTimeConstraintDto);
    BorTimeConstraintDto toDto(BorTimeConstraintEntity borTimeConstraintEntity);
}
