/*
 * Declares a two-way conversion between ResrcVirtlCntDto and ResrcVirtlCntEntity, with a static
 * handle.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.ResrcVirtlCntDto;
import com.telnorio.t3series.fp.data.entity.ResrcVirtlCntEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface ResrcVirtlCntMapper {
    /**
     * Mappers.getMapper looks up the class named after this interface plus Impl and instantiates
     * it when the interface is first initialized.
     */
    ResrcVirtlCntMapper INSTANCE = Mappers.getMapper(ResrcVirtlCntMapper.class);

    ResrcVirtlCntEntity toEntity(ResrcVirtlCntDto resrcVirtlCnt);

    ResrcVirtlCntDto toDto(ResrcVirtlCntEntity resrcVirtlCntEntity);
}
