/*
 * Declares conversion between DmndStockPolicyDto and DmndStockPolicyEntity in both directions,
 * leaving the copying to an implementing class.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.DmndStockPolicyDto;
import com.telnorio.t3series.fp.data.entity.DmndStockPolicyEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface DmndStockPolicyMapper {
	/**
	 * Mappers.getMapper looks up the class named after this interface plus Impl.
	 */
	DmndStockPolicyMapper INSTANCE = Mappers.getMapper(DmndStockPolicyMapper.class);

	DmndStockPolicyEntity toEntity(DmndStockPolicyDto dmndStockPolicyDto);
	DmndStockPolicyDto toDto(DmndStockPolicyEntity dmndStockPolicyEntity );

}
