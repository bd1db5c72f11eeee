/*
 * Declares two-way conversion between WoInvUsageRuleDto and WoInvUsageRuleEntity; INSTANCE comes
 * from Mappers.getMapper for code outside Spring injection.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.WoInvUsageRuleDto;
import com.telnorio.t3series.fp.data.entity.WoInvUsageRuleEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface WoInvUsageRuleMapper {
    WoInvUsageRuleMapper INSTANCE = Mappers.getMapper(WoInvUsageRuleMapper.class);

    WoInvUsageRuleEntity toEntity(WoInvUsageRuleDto dto);
    WoInvUsageRuleDto toDto(WoInvUsageRuleEntity entity);
}
