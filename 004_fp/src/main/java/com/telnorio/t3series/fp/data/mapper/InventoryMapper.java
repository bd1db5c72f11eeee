/*
 * Declares the MapStruct contract for turning an InventoryDto into an InventoryEntity and back;
 * InventoryMapperImpl in this package fulfils it.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.InventoryDto;
import com.telnorio.t3series.fp.data.entity.InventoryEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface InventoryMapper {
	InventoryMapper INSTANCE = Mappers.getMapper(InventoryMapper.class);

	InventoryEntity toEntity(InventoryDto inventoryDto);

	InventoryDto toDto(InventoryEntity inventoryEntity);
}
