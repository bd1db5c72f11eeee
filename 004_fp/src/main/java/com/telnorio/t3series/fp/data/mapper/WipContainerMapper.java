/*
 * Declares the conversion pair between WipContainerDto and WipContainerEntity for MapStruct to
 * implement.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.WipContainerDto;
import com.telnorio.t3series.fp.data.entity.WipContainerEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface WipContainerMapper {
    /**
     * Reflective lookup of the implementation, usable outside Spring injection.
     */
    WipContainerMapper INSTANCE = Mappers.getMapper(WipContainerMapper.class);

    WipContainerEntity toEntity(WipContainerDto wipContainerDto);

    WipContainerDto toDto(WipContainerEntity wipContainerEntity);
}
