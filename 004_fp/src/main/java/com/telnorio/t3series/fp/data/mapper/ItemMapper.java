/*
 * Declares the MapStruct mapping pair for ItemDto and ItemEntity, with INSTANCE resolved through
 * Mappers.getMapper.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.ItemDto;
import com.telnorio.t3series.fp.data.entity.ItemEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface ItemMapper {
	ItemMapper INSTANCE = Mappers.getMapper(ItemMapper.class);

	ItemEntity toEntity(ItemDto itemDto);

	ItemDto toDto(ItemEntity itemEntity);
}
