/*
 * Declares the MapStruct mapping between ItemGrpDto and ItemGrpEntity, and exposes a shared
 * INSTANCE for code that does not use Spring injection.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.ItemGrpDto;
import com.telnorio.t3series.fp.data.entity.ItemGrpEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface ItemGrpMapper {
	ItemGrpMapper INSTANCE = Mappers.getMapper( ItemGrpMapper.class );

	ItemGrpEntity toEntity(ItemGrpDto itemGrpDto);
	ItemGrpDto toDto(ItemGrpEntity itemGrpEntity);
}
