/*
 * Declares a two-way conversion between ResrcDowntimeDto and ResrcDowntimeEntity, with a static
 * handle for code outside injection.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.ResrcDowntimeDto;
import com.telnorio.t3series.fp.data.entity.ResrcDowntimeEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface ResrcDowntimeMapper {
    /**
     * Mappers.getMapper instantiates ResrcDowntimeMapperImpl by naming convention, so this object
     * is separate from any Spring-managed bean.
     */
    ResrcDowntimeMapper INSTANCE = Mappers.getMapper(ResrcDowntimeMapper.class);

    ResrcDowntimeEntity toEntity(ResrcDowntimeDto resrcDowntime);

    ResrcDowntimeDto toDto(ResrcDowntimeEntity resrcDowntimeEntity);
}
