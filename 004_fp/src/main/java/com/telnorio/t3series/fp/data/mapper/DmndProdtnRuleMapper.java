/*
 * Declares conversion from DmndProdtnRuleDto to DmndProdtnRuleEntity and back, with no custom
 * mapping rules.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.DmndProdtnRuleDto;
import com.telnorio.t3series.fp.data.entity.DmndProdtnRuleEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface DmndProdtnRuleMapper {
	/**
	 * Mappers.getMapper finds and instantiates the class named after this interface plus Impl.
	 */
	DmndProdtnRuleMapper INSTANCE = Mappers.getMapper(DmndProdtnRuleMapper.class);

	DmndProdtnRuleEntity toEntity(DmndProdtnRuleDto dmndProdtnRuleDto);
	DmndProdtnRuleDto toDto(DmndProdtnRuleEntity dmndProdtnRuleEntity);

}
