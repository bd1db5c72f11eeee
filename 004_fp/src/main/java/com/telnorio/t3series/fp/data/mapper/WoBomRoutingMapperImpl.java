/*
 * Converts a work order's bill-of-material routing line between WoBomRoutingDto and
 * WoBomRoutingEntity. A line ties a work order, operation type and route to an inventory code,
 * along with a BOM type, a rate, a priority and an input type. Each method creates a new object
 * and copies fourteen properties in the same order, with no conversion. The rate and priority
 * therefore arrive exactly as supplied. Because the class holds no fields, the Spring bean and the
 * interface's INSTANCE give the same results.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.WoBomRoutingDto;
import com.telnorio.t3series.fp.data.entity.WoBomRoutingEntity;

import org.springframework.stereotype.Component;

/**
 * Registered with Spring so services can inject it by the WoBomRoutingMapper type.
 */
@Component
public class WoBomRoutingMapperImpl implements WoBomRoutingMapper {

    @Override
    public WoBomRoutingEntity toEntity(WoBomRoutingDto woBomRoutingDto) {
        // A null dto returns null, so an absent routing line does not cause an exception here.
        if ( woBomRoutingDto == null ) {
            return null;
        }

        WoBomRoutingEntity woBomRoutingEntity = new WoBomRoutingEntity();

        woBomRoutingEntity.setId( woBomRoutingDto.getId() );
        woBomRoutingEntity.setPlanScope( woBomRoutingDto.getPlanScope() );
        woBomRoutingEntity.setCreatedBy( woBomRoutingDto.getCreatedBy() );
        woBomRoutingEntity.setCreatedAt( woBomRoutingDto.getCreatedAt() );
        woBomRoutingEntity.setUpdatedBy( woBomRoutingDto.getUpdatedBy() );
        woBomRoutingEntity.setUpdatedAt( woBomRoutingDto.getUpdatedAt() );
        woBomRoutingEntity.setWoCd( woBomRoutingDto.getWoCd() );
        woBomRoutingEntity.setOperationTpCd( woBomRoutingDto.getOperationTpCd() );
        woBomRoutingEntity.setRouteCd( woBomRoutingDto.getRouteCd() );
        woBomRoutingEntity.setInventoryCd( woBomRoutingDto.getInventoryCd() );
        woBomRoutingEntity.setBomTpCd( woBomRoutingDto.getBomTpCd() );
        // The rate is copied without scaling or rounding. A zero or negative rate passes through
        // unchanged.
        woBomRoutingEntity.setBomRate( woBomRoutingDto.getBomRate() );
        woBomRoutingEntity.setPriority( woBomRoutingDto.getPriority() );
        // The input type code is copied raw. Its allowed values are not enforced by this mapper.
        woBomRoutingEntity.setInputTpCd( woBomRoutingDto.getInputTpCd() );

        return woBomRoutingEntity;
    }

    @Override
    public WoBomRoutingDto toDto(WoBomRoutingEntity woBomRoutingEntity) {
        // A null entity maps to a null dto.
        if ( woBomRoutingEntity == null ) {
            return null;
        }

        WoBomRoutingDto woBomRoutingDto = new WoBomRoutingDto();

        woBomRoutingDto.setId( woBomRoutingEntity.getId() );
        woBomRoutingDto.setPlanScope( woBomRoutingEntity.getPlanScope() );
        woBomRoutingDto.setCreatedBy( woBomRoutingEntity.getCreatedBy() );
        woBomRoutingDto.setCreatedAt( woBomRoutingEntity.getCreatedAt() );
        woBomRoutingDto.setUpdatedBy( woBomRoutingEntity.getUpdatedBy() );
        woBomRoutingDto.setUpdatedAt( woBomRoutingEntity.getUpdatedAt() );
        woBomRoutingDto.setWoCd( woBomRoutingEntity.getWoCd() );
        woBomRoutingDto.setOperationTpCd( woBomRoutingEntity.getOperationTpCd() );
        woBomRoutingDto.setRouteCd( woBomRoutingEntity.getRouteCd() );
        woBomRoutingDto.setInventoryCd( woBomRoutingEntity.getInventoryCd() );
        woBomRoutingDto.setBomTpCd( woBomRoutingEntity.getBomTpCd() );
        woBomRoutingDto.setBomRate( woBomRoutingEntity.getBomRate() );
        woBomRoutingDto.setPriority( woBomRoutingEntity.getPriority() );
        woBomRoutingDto.setInputTpCd( woBomRoutingEntity.getInputTpCd() );

        return woBomRoutingDto;
    }
}
