/*
 * Assigns a work order and route to a batch group code, converted between WoBatchGrpDto and
 * WoBatchGrpEntity. Each method returns a new object with nine properties copied one for one: the
 * id, the plan scope, four audit properties, the work-order code, the route code and the batch
 * group code. The two methods list the properties in the same order, which keeps a round trip
 * lossless. No state is shared between calls.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.WoBatchGrpDto;
import com.telnorio.t3series.fp.data.entity.WoBatchGrpEntity;

import org.springframework.stereotype.Component;

/**
 * A stateless Spring bean, so one shared instance serves every caller.
 */
@Component
public class WoBatchGrpMapperImpl implements WoBatchGrpMapper {

    @Override
    public WoBatchGrpEntity toEntity(WoBatchGrpDto woBatchGrpDto) {
        // A null dto maps to null rather than failing.
        if ( woBatchGrpDto == null ) {
            return null;
        }

        WoBatchGrpEntity woBatchGrpEntity = new WoBatchGrpEntity();

        woBatchGrpEntity.setId( woBatchGrpDto.getId() );
        woBatchGrpEntity.setPlanScope( woBatchGrpDto.getPlanScope() );
        woBatchGrpEntity.setCreatedBy( woBatchGrpDto.getCreatedBy() );
        woBatchGrpEntity.setCreatedAt( woBatchGrpDto.getCreatedAt() );
        woBatchGrpEntity.setUpdatedBy( woBatchGrpDto.getUpdatedBy() );
        woBatchGrpEntity.setUpdatedAt( woBatchGrpDto.getUpdatedAt() );
        woBatchGrpEntity.setWoCd( woBatchGrpDto.getWoCd() );
        woBatchGrpEntity.setRouteCd( woBatchGrpDto.getRouteCd() );
        // The batch group code is copied unchanged. Grouping rows that share this code happens
        // elsewhere.
        woBatchGrpEntity.setBatchGrpCd( woBatchGrpDto.getBatchGrpCd() );

        return woBatchGrpEntity;
    }

    @Override
    public WoBatchGrpDto toDto(WoBatchGrpEntity woBatchGrpEntity) {
        // A null entity maps to null.
        if ( woBatchGrpEntity == null ) {
            return null;
        }

        WoBatchGrpDto woBatchGrpDto = new WoBatchGrpDto();

        woBatchGrpDto.setId( woBatchGrpEntity.getId() );
        woBatchGrpDto.setPlanScope( woBatchGrpEntity.getPlanScope() );
        woBatchGrpDto.setCreatedBy( woBatchGrpEntity.getCreatedBy() );
        woBatchGrpDto.setCreatedAt( woBatchGrpEntity.getCreatedAt() );
        woBatchGrpDto.setUpdatedBy( woBatchGrpEntity.getUpdatedBy() );
        woBatchGrpDto.setUpdatedAt( woBatchGrpEntity.getUpdatedAt() );
        woBatchGrpDto.setWoCd( woBatchGrpEntity.getWoCd() );
        woBatchGrpDto.setRouteCd( woBatchGrpEntity.getRouteCd() );
        woBatchGrpDto.setBatchGrpCd( woBatchGrpEntity.getBatchGrpCd() );

        return woBatchGrpDto;
    }
}
