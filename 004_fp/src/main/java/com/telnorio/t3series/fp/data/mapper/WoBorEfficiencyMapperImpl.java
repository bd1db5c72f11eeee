/*
 * Converts efficiency records between WoBorEfficiencyDto and WoBorEfficiencyEntity in both
 * directions by copying twelve properties one by one through getters and setters, with no defaults
 * or checks. Each call builds a new target object and only reads its argument. The two methods
 * copy the same twelve properties, so a property added to both types must be added to both methods
 * or it is lost on conversion.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.WoBorEfficiencyDto;
import com.telnorio.t3series.fp.data.entity.WoBorEfficiencyEntity;

import org.springframework.stereotype.Component;

/**
 * Registered as a Spring bean; it has no fields, so one instance serves all callers.
 */
@Component
public class WoBorEfficiencyMapperImpl implements WoBorEfficiencyMapper {

    @Override
    public WoBorEfficiencyEntity toEntity(WoBorEfficiencyDto dto) {
        // A null DTO maps to null, not to an empty entity, so callers must check the result.
        if ( dto == null ) {
            return null;
        }

        WoBorEfficiencyEntity woBorEfficiencyEntity = new WoBorEfficiencyEntity();

        woBorEfficiencyEntity.setId( dto.getId() );
        woBorEfficiencyEntity.setPlanScope( dto.getPlanScope() );
        woBorEfficiencyEntity.setCreatedBy( dto.getCreatedBy() );
        // Audit values are carried over as given; nothing here sets the current user or time.
        woBorEfficiencyEntity.setCreatedAt( dto.getCreatedAt() );
        woBorEfficiencyEntity.setUpdatedBy( dto.getUpdatedBy() );
        woBorEfficiencyEntity.setUpdatedAt( dto.getUpdatedAt() );
        woBorEfficiencyEntity.setWoCd( dto.getWoCd() );
        woBorEfficiencyEntity.setRouteCd( dto.getRouteCd() );
        woBorEfficiencyEntity.setResourceCd( dto.getResourceCd() );
        woBorEfficiencyEntity.setPeriodCd( dto.getPeriodCd() );
        woBorEfficiencyEntity.setEfficiency( dto.getEfficiency() );
        woBorEfficiencyEntity.setProcessTimeTpCd( dto.getProcessTimeTpCd() );

        return woBorEfficiencyEntity;
    }

    @Override
    public WoBorEfficiencyDto toDto(WoBorEfficiencyEntity entity) {
        // Same null rule as toEntity.
        if ( entity == null ) {
            return null;
        }

        WoBorEfficiencyDto woBorEfficiencyDto = new WoBorEfficiencyDto();

        woBorEfficiencyDto.setId( entity.getId() );
        woBorEfficiencyDto.setPlanScope( entity.getPlanScope() );
        woBorEfficiencyDto.setCreatedBy( entity.getCreatedBy() );
        woBorEfficiencyDto.setCreatedAt( entity.getCreatedAt() );
        woBorEfficiencyDto.setUpdatedBy( entity.getUpdatedBy() );
        woBorEfficiencyDto.setUpdatedAt( entity.getUpdatedAt() );
        woBorEfficiencyDto.setWoCd( entity.getWoCd() );
        woBorEfficiencyDto.setRouteCd( entity.getRouteCd() );
        woBorEfficiencyDto.setResourceCd( entity.getResourceCd() );
        woBorEfficiencyDto.setPeriodCd( entity.getPeriodCd() );
        woBorEfficiencyDto.setEfficiency( entity.getEfficiency() );
        woBorEfficiencyDto.setProcessTimeTpCd( entity.getProcessTimeTpCd() );

        return woBorEfficiencyDto;
    }
}
