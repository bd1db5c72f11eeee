/*
 * Declares two-way conversion between WoProdtnRuleDto and WoProdtnRuleEntity; INSTANCE comes from
 * MapStruct's Mappers.getMapper, which loads and instantiates the class named by this interface
 * plus Impl.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.WoProdtnRuleDto;
import com.telnorio.t3series.fp.data.entity.WoProdtnRuleEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface WoProdtnRuleMapper {

    WoProdtnRuleMapper INSTANCE  = Mappers.getMapper(WoProdtnRuleMapper.class);

    WoProdtnRuleEntity toEntity(WoProdtnRuleDto woProdtnRuleDto);
    WoProdtnRuleDto toDto(WoProdtnRuleEntity woProdtnRuleEntity);
}
