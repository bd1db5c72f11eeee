/*
 * Maps SimulOption records between DTO and entity form. Each call builds a new object and copies
 * nine properties: the six shared id, planScope and created/updated fields, plus versionCd,
 * categoryCd and optnVal. No state is held between calls.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.SimulOptionDto;
import com.telnorio.t3series.fp.data.entity.SimulOptionEntity;

import org.springframework.stereotype.Component;

@Component
public class SimulOptionMapperImpl implements SimulOptionMapper {

    @Override
    public SimulOptionEntity toEntity( SimulOptionDto dto ) {
        // A null DTO maps to null, not to an empty entity.
        if ( dto == null ) {
            return null;
        }

        SimulOptionEntity simulOptionEntity = new SimulOptionEntity();

        simulOptionEntity.setId( dto.getId() );
        simulOptionEntity.setPlanScope( dto.getPlanScope() );
        simulOptionEntity.setCreatedBy( dto.getCreatedBy() );
        simulOptionEntity.setCreatedAt( dto.getCreatedAt() );
        simulOptionEntity.setUpdatedBy( dto.getUpdatedBy() );
        simulOptionEntity.setUpdatedAt( dto.getUpdatedAt() );
        // versionCd and categoryCd are copied as given. For example, a DTO with versionCd V1 and
        // categoryCd C2 yields an entity carrying exactly V1 and C2.
        simulOptionEntity.setVersionCd( dto.getVersionCd() );
        simulOptionEntity.setCategoryCd( dto.getCategoryCd() );
        simulOptionEntity.setOptnVal( dto.getOptnVal() );

        return simulOptionEntity;
    }

    @Override
    public SimulOptionDto toDto( SimulOptionEntity entity ) {
        // A null entity maps to null.
        if ( entity == null ) {
            return null;
        }

        SimulOptionDto simulOptionDto = new SimulOptionDto();

        simulOptionDto.setId( entity.getId() );
        simulOptionDto.setPlanScope( entity.getPlanScope() );
        simulOptionDto.setCreatedBy( entity.getCreatedBy() );
        simulOptionDto.setCreatedAt( entity.getCreatedAt() );
        simulOptionDto.setUpdatedBy( entity.getUpdatedBy() );
        simulOptionDto.setUpdatedAt( entity.getUpdatedAt() );
        simulOptionDto.setVersionCd( entity.getVersionCd() );
        simulOptionDto.setCategoryCd( entity.getCategoryCd() );
        simulOptionDto.setOptnVal( entity.getOptnVal() );

        return simulOptionDto;
    }
}
