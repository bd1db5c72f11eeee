/*
 * Copies a BomRouting record between its DTO and entity forms in both directions, with thirteen
 * properties each way. Null input returns null. Otherwise a fresh target gets each source getter's
 * value through the matching setter, with no conversion, defaulting or validation.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.BomRoutingDto;
import com.telnorio.t3series.fp.data.entity.BomRoutingEntity;

import org.springframework.stereotype.Component;

@Component
public class BomRoutingMapperImpl implements BomRoutingMapper {

    @Override
    public BomRoutingEntity toEntity(BomRoutingDto bomRoutingDto) {
        // A null DTO yields null rather than an empty entity, so callers must check the result.
        if ( bomRoutingDto == null ) {
            return null;
        }

        // Properties not set below keep the constructor's defaults.
        BomRoutingEntity bomRoutingEntity = new BomRoutingEntity();

        bomRoutingEntity.setId( bomRoutingDto.getId() );
        bomRoutingEntity.setPlanScope( bomRoutingDto.getPlanScope() );
        bomRoutingEntity.setCreatedBy( bomRoutingDto.getCreatedBy() );
        bomRoutingEntity.setCreatedAt( bomRoutingDto.getCreatedAt() );
        bomRoutingEntity.setUpdatedBy( bomRoutingDto.getUpdatedBy() );
        bomRoutingEntity.setUpdatedAt( bomRoutingDto.getUpdatedAt() );
        bomRoutingEntity.setRouteCd( bomRoutingDto.getRouteCd() );
        bomRoutingEntity.setInventoryCd( bomRoutingDto.getInventoryCd() );
        bomRoutingEntity.setBomTpCd( bomRoutingDto.getBomTpCd() );
        // bomRate and priority pass through as-is: a null or zero in the DTO lands unchanged in
        // the entity, since no default is applied here.
        bomRoutingEntity.setBomRate( bomRoutingDto.getBomRate() );
        bomRoutingEntity.setPriority( bomRoutingDto.getPriority() );
        bomRoutingEntity.setInputTpCd( bomRoutingDto.getInputTpCd() );
        bomRoutingEntity.setAltVal( bomRoutingDto.getAltVal() );

        return bomRoutingEntity;
    }

    @Override
    public BomRoutingDto toDto(BomRoutingEntity bomRoutingEntity) {
        // A null entity yields a null DTO.
        if ( bomRoutingEntity == null ) {
            return null;
        }

        BomRoutingDto bomRoutingDto = new BomRoutingDto();

        // Same thirteen properties in the same order as toEntity, so a property added to either
        // class needs a matching line in both methods.
        bomRoutingDto.setId( bomRoutingEntity.getId() );
        bomRoutingDto.setPlanScope( bomRoutingEntity.getPlanScope() );
        bomRoutingDto.setCreatedBy( bomRoutingEntity.getCreatedBy() );
        bomRoutingDto.setCreatedAt( bomRoutingEntity.getCreatedAt() );
        bomRoutingDto.setUpdatedBy( bomRoutingEntity.getUpdatedBy() );
        bomRoutingDto.setUpdatedAt( bomRoutingEntity.getUpdatedAt() );
        bomRoutingDto.setRouteCd( bomRoutingEntity.getRouteCd() );
        bomRoutingDto.setInventoryCd( bomRoutingEntity.getInventoryCd() );
        bomRoutingDto.setBomTpCd( bomRoutingEntity.getBomTpCd() );
        bomRoutingDto.setBomRate( bomRoutingEntity.getBomRate() );
        bomRoutingDto.setPriority( bomRoutingEntity.getPriority() );
        bomRoutingDto.setInputTpCd( bomRoutingEntity.getInputTpCd() );
        bomRoutingDto.setAltVal( bomRoutingEntity.getAltVal() );

        return bomRoutingDto;
    }
}
