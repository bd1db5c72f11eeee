/*
 * Declares conversion from DmndStockAssignDto to DmndStockAssignEntity and back, with the copying
 * left to the implementing class.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.DmndStockAssignDto;
import com.telnorio.t3series.fp.data.entity.DmndStockAssignEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface DmndStockAssignMapper {
	/**
	 * Mappers.getMapper finds the class named after this interface plus Impl and creates it.
	 */
	DmndStockAssignMapper INSTANCE = Mappers.getMapper(DmndStockAssignMapper.class);

	DmndStockAssignEntity toEntity(DmndStockAssignDto dmndStockAssignDto);
	DmndStockAssignDto toDto(DmndStockAssignEntity dmndStockAssignEntity );

}
