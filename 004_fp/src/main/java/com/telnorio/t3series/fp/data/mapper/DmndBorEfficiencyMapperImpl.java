/*
 * Converts between DmndBorEfficiencyDto and DmndBorEfficiencyEntity in both directions by passing
 * each getter value to the same-named setter on a newly constructed target. Both methods cover the
 * same twelve properties: the id, plan scope, four audit values, dmndCd, routeCd, resourceCd,
 * periodCd, efficiency and processTimeTpCd. A null source always yields null.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.DmndBorEfficiencyDto;
import com.telnorio.t3series.fp.data.entity.DmndBorEfficiencyEntity;

import org.springframework.stereotype.Component;

/**
 * A Spring bean with no fields. Code that uses INSTANCE from the interface gets a different object
 * of this class, but the two behave the same.
 */
@Component
public class DmndBorEfficiencyMapperImpl implements DmndBorEfficiencyMapper {

    @Override
    public DmndBorEfficiencyEntity toEntity(DmndBorEfficiencyDto dto) {
        // Returning null here means a missing DTO never becomes an entity whose properties are all
        // unset.
        if ( dto == null ) {
            return null;
        }

        DmndBorEfficiencyEntity dmndBorEfficiencyEntity = new DmndBorEfficiencyEntity();

        // Values are handed over unchanged. For example, an efficiency of zero or null reaches the
        // entity as zero or null, with no default or range check applied.
        dmndBorEfficiencyEntity.setId( dto.getId() );
        dmndBorEfficiencyEntity.setPlanScope( dto.getPlanScope() );
        dmndBorEfficiencyEntity.setCreatedBy( dto.getCreatedBy() );
        dmndBorEfficiencyEntity.setCreatedAt( dto.getCreatedAt() );
        dmndBorEfficiencyEntity.setUpdatedBy( dto.getUpdatedBy() );
        dmndBorEfficiencyEntity.setUpdatedAt( dto.getUpdatedAt() );
        dmndBorEfficiencyEntity.setDmndCd( dto.getDmndCd() );
        dmndBorEfficiencyEntity.setRouteCd( dto.getRouteCd() );
        dmndBorEfficiencyEntity.setResourceCd( dto.getResourceCd() );
        dmndBorEfficiencyEntity.setPeriodCd( dto.getPeriodCd() );
        dmndBorEfficiencyEntity.setEfficiency( dto.getEfficiency() );
        dmndBorEfficiencyEntity.setProcessTimeTpCd( dto.getProcessTimeTpCd() );

        return dmndBorEfficiencyEntity;
    }

    @Override
    public DmndBorEfficiencyDto toDto(DmndBorEfficiencyEntity entity) {
        // A null entity produces a null DTO, not an empty one.
        if ( entity == null ) {
            return null;
        }

        DmndBorEfficiencyDto dmndBorEfficiencyDto = new DmndBorEfficiencyDto();

        // This list must stay in step with toEntity, or a round trip will lose any property
        // present on only one side.
        dmndBorEfficiencyDto.setId( entity.getId() );
        dmndBorEfficiencyDto.setPlanScope( entity.getPlanScope() );
        dmndBorEfficiencyDto.setCreatedBy( entity.getCreatedBy() );
        dmndBorEfficiencyDto.setCreatedAt( entity.getCreatedAt() );
        dmndBorEfficiencyDto.setUpdatedBy( entity.getUpdatedBy() );
        dmndBorEfficiencyDto.setUpdatedAt( entity.getUpdatedAt() );
        dmndBorEfficiencyDto.setDmndCd( entity.getDmndCd() );
        dmndBorEfficiencyDto.setRouteCd( entity.getRouteCd() );
        dmndBorEfficiencyDto.setResourceCd( entity.getResourceCd() );
        dmndBorEfficiencyDto.setPeriodCd( entity.getPeriodCd() );
        dmndBorEfficiencyDto.setEfficiency( entity.getEfficiency() );
        dmndBorEfficiencyDto.setProcessTimeTpCd( entity.getProcessTimeTpCd() );

        return dmndBorEfficiencyDto;
    }
}
