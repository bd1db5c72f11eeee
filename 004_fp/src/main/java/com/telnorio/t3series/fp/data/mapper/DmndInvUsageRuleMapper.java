/*
 * Declares two-way conversion between DmndInvUsageRuleDto and DmndInvUsageRuleEntity.
 * Mappers.getMapper sets INSTANCE to the Impl-suffixed class, separate from any Spring bean.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.DmndInvUsageRuleDto;
import com.telnorio.t3series.fp.data.entity.DmndInvUsageRuleEntity;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface DmndInvUsageRuleMapper {
    DmndInvUsageRuleMapper INSTANCE = Mappers.getMapper(DmndInvUsageRuleMapper.class);

    DmndInvUsageRuleEntity toEntity(DmndInvUsageRuleDto dto);
    DmndInvUsageRuleDto toDto(DmndInvUsageRuleEntity entity);
}
