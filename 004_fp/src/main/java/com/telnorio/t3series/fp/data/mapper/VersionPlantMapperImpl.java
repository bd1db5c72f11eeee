/*
 * Converts version-plant records between DTO and entity form, copying eight properties into a new
 * object on each call. Null input returns null; otherwise the version code and plant code, plus
 * the id, scope and audit values, pass through unchanged.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.VersionPlantDto;
import com.telnorio.t3series.fp.data.entity.VersionPlantEntity;

import org.springframework.stereotype.Component;

/**
 * Implement a Mapper automatically with MapStruct for the DTO and Entity class matched by the {@literal @}Mapper annotation.
 */
@Component
public class VersionPlantMapperImpl implements VersionPlantMapper {

    /**
     * Nothing checks the pairing of versionCd and plantCd, so a DTO with any pairing becomes an
     * entity with that pairing, duplicates included.
     */
    public VersionPlantEntity toEntity(VersionPlantDto versionPlantDto) {
        if ( versionPlantDto == null ) {
            return null;
        }

        VersionPlantEntity versionPlantEntity = new VersionPlantEntity();

        versionPlantEntity.setId( versionPlantDto.getId() );
        versionPlantEntity.setPlanScope( versionPlantDto.getPlanScope() );
        versionPlantEntity.setCreatedBy( versionPlantDto.getCreatedBy() );
        versionPlantEntity.setCreatedAt( versionPlantDto.getCreatedAt() );
        versionPlantEntity.setUpdatedBy( versionPlantDto.getUpdatedBy() );
        versionPlantEntity.setUpdatedAt( versionPlantDto.getUpdatedAt() );
        // The created and updated values come from the DTO; nothing here sets them to the current
        // time.
        versionPlantEntity.setVersionCd( versionPlantDto.getVersionCd() );
        versionPlantEntity.setPlantCd( versionPlantDto.getPlantCd() );

        return versionPlantEntity;
    }

    /**
     * Mirrors toEntity over the same eight properties, so the two lists must be kept in step when
     * the types change.
     */
    public VersionPlantDto toDto(VersionPlantEntity versionPlantEntity) {
        if ( versionPlantEntity == null ) {
            return null;
        }

        VersionPlantDto versionPlantDto = new VersionPlantDto();

        versionPlantDto.setId( versionPlantEntity.getId() );
        versionPlantDto.setPlanScope( versionPlantEntity.getPlanScope() );
        versionPlantDto.setCreatedBy( versionPlantEntity.getCreatedBy() );
        versionPlantDto.setCreatedAt( versionPlantEntity.getCreatedAt() );
        versionPlantDto.setUpdatedBy( versionPlantEntity.getUpdatedBy() );
        versionPlantDto.setUpdatedAt( versionPlantEntity.getUpdatedAt() );
        versionPlantDto.setVersionCd( versionPlantEntity.getVersionCd() );
        versionPlantDto.setPlantCd( versionPlantEntity.getPlantCd() );

        return versionPlantDto;
    }
}
