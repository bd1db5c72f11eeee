/*
 * Declares the two-way conversion between CfmStockAssignDto and CfmStockAssignEntity, with
 * INSTANCE obtained once from MapStruct's Mappers factory for static callers.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.CfmStockAssignDto;
import com.telnorio.t3series.fp.data.entity.CfmStockAssignEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface CfmStockAssignMapper {
	CfmStockAssignMapper INSTANCE = Mappers.getMapper(CfmStockAssignMapper.class);

	CfmStockAssignEntity toEntity(CfmStockAssignDto dto);

	CfmStockAssignDto toDto(CfmStockAssignEntity entity);
}
