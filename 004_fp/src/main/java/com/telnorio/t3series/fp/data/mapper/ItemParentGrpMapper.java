/*
 * Declares the MapStruct mapping pair between ItemParentGrpDto and ItemParentGrpEntity, with a
 * static INSTANCE created when the interface is initialised.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.ItemParentGrpDto;
import com.telnorio.t3series.fp.data.entity.ItemParentGrpEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface ItemParentGrpMapper {
	ItemParentGrpMapper INSTANCE = Mappers.getMapper(ItemParentGrpMapper.class);

	ItemParentGrpEntity toEntity(ItemParentGrpDto itemParentGrpDto);
	ItemParentGrpDto toDto(ItemParentGrpEntity itemParentGrpEntity);
}
