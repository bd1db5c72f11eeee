/*
 * Declares two-way conversion between WoRoutePstDto and WoRoutePstEntity; INSTANCE is obtained
 * through Mappers.getMapper, which loads the class named by this interface plus Impl.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.WoRoutePstDto;
import com.telnorio.t3series.fp.data.entity.WoRoutePstEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface WoRoutePstMapper {

    WoRoutePstMapper INSTANCE  = Mappers.getMapper(WoRoutePstMapper.class);

    WoRoutePstEntity toEntity(WoRoutePstDto woRoutePstDto);
    WoRoutePstDto toDto(WoRoutePstEntity woRoutePstEntity);
}
