/*
 * Converts resource selection rule records between the DTO and entity shapes. Each direction
 * builds a new object and copies nine properties: the audit fields, resourceCd, selectRuleCd and
 * priority. A null source returns null. Nothing is sorted, validated or derived, so ranking by
 * priority is left to the callers.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.ResrcSelectRuleDto;
import com.telnorio.t3series.fp.data.entity.ResrcSelectRuleEntity;

import org.springframework.stereotype.Component;

@Component
public class ResrcSelectRuleMapperImpl implements ResrcSelectRuleMapper {

    @Override
    public ResrcSelectRuleEntity toEntity(ResrcSelectRuleDto dto) {
        // A null DTO returns null instead of an empty rule.
        if ( dto == null ) {
            return null;
        }

        ResrcSelectRuleEntity resrcSelectRuleEntity = new ResrcSelectRuleEntity();

        resrcSelectRuleEntity.setId( dto.getId() );
        resrcSelectRuleEntity.setPlanScope( dto.getPlanScope() );
        resrcSelectRuleEntity.setCreatedBy( dto.getCreatedBy() );
        resrcSelectRuleEntity.setCreatedAt( dto.getCreatedAt() );
        resrcSelectRuleEntity.setUpdatedBy( dto.getUpdatedBy() );
        resrcSelectRuleEntity.setUpdatedAt( dto.getUpdatedAt() );
        resrcSelectRuleEntity.setResourceCd( dto.getResourceCd() );
        resrcSelectRuleEntity.setSelectRuleCd( dto.getSelectRuleCd() );
        // priority is copied as given, so two rules for one resource with equal priority both pass
        // through, and the mapper resolves no ties.
        resrcSelectRuleEntity.setPriority( dto.getPriority() );

        return resrcSelectRuleEntity;
    }

    @Override
    public ResrcSelectRuleDto toDto(ResrcSelectRuleEntity entity) {
        // Null entity in, null DTO out, matching toEntity.
        if ( entity == null ) {
            return null;
        }

        // A new DTO per call, filled with the same nine properties as toEntity.
        ResrcSelectRuleDto resrcSelectRuleDto = new ResrcSelectRuleDto();

        resrcSelectRuleDto.setId( entity.getId() );
        resrcSelectRuleDto.setPlanScope( entity.getPlanScope() );
        resrcSelectRuleDto.setCreatedBy( entity.getCreatedBy() );
        resrcSelectRuleDto.setCreatedAt( entity.getCreatedAt() );
        resrcSelectRuleDto.setUpdatedBy( entity.getUpdatedBy() );
        resrcSelectRuleDto.setUpdatedAt( entity.getUpdatedAt() );
        resrcSelectRuleDto.setResourceCd( entity.getResourceCd() );
        resrcSelectRuleDto.setSelectRuleCd( entity.getSelectRuleCd() );
        resrcSelectRuleDto.setPriority( entity.getPriority() );

        return resrcSelectRuleDto;
    }
}
