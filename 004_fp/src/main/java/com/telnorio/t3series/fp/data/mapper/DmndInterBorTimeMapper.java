/*
 * Declares two-way conversion between DmndInterBorTimeDto and DmndInterBorTimeEntity. INSTANCE is
 * the object Mappers.getMapper finds under the Impl-suffixed name.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.DmndInterBorTimeDto;
import com.telnorio.t3series.fp.data.entity.DmndInterBorTimeEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface DmndInterBorTimeMapper {
    DmndInterBorTimeMapper INSTANCE = Mappers.getMapper(DmndInterBorTimeMapper.class);

    DmndInterBorTimeEntity toEntity(DmndInterBorTimeDto dto);
    DmndInterBorTimeDto toDto(DmndInterBorTimeEntity entity);
}
