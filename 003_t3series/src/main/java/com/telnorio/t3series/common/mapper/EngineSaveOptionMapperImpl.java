/*
 * Converts engine save option records between EngineSaveOptionDto and EngineSaveOptionEntity. The
 * eight properties are the four audit values plus moduleCd, tableNm, saveYn and keepYn. Each
 * direction creates a new target and copies every property by a plain getter-to-setter call. There
 * are no fields, so calls do not affect one another.
 */
package com.telnorio.t3series.common.mapper;

import com.telnorio.t3series.common.dto.EngineSaveOptionDto;
import com.telnorio.t3series.common.entity.EngineSaveOptionEntity;

import org.springframework.stereotype.Component;

/**
 * Spring-managed so it can be injected; acts the same as the interface's static INSTANCE.
 */
@Component
public class EngineSaveOptionMapperImpl implements EngineSaveOptionMapper {

    @Override
    public EngineSaveOptionEntity toEntity(EngineSaveOptionDto dto) {
        // A null DTO maps to null; no empty entity is produced.
        if ( dto == null ) {
            return null;
        }

        EngineSaveOptionEntity engineSaveOptionEntity = new EngineSaveOptionEntity();

        engineSaveOptionEntity.setCreateBy( dto.getCreateBy() );
        engineSaveOptionEntity.setCreateDttm( dto.getCreateDttm() );
        engineSaveOptionEntity.setModifyBy( dto.getModifyBy() );
        engineSaveOptionEntity.setModifyDttm( dto.getModifyDttm() );
        // moduleCd and tableNm are copied with no check that either is set.
        engineSaveOptionEntity.setModuleCd( dto.getModuleCd() );
        engineSaveOptionEntity.setTableNm( dto.getTableNm() );
        // saveYn and keepYn are copied without defaults, so a flag that is null on the DTO is also
        // null on the entity.
        engineSaveOptionEntity.setSaveYn( dto.getSaveYn() );
        engineSaveOptionEntity.setKeepYn( dto.getKeepYn() );

        return engineSaveOptionEntity;
    }

    @Override
    public EngineSaveOptionDto toDto(EngineSaveOptionEntity entity) {
        // Same null rule as toEntity.
        if ( entity == null ) {
            return null;
        }

        EngineSaveOptionDto engineSaveOptionDto = new EngineSaveOptionDto();

        // Copies the same eight properties as toEntity, in the same order.
        engineSaveOptionDto.setCreateBy( entity.getCreateBy() );
        engineSaveOptionDto.setCreateDttm( entity.getCreateDttm() );
        engineSaveOptionDto.setModifyBy( entity.getModifyBy() );
        engineSaveOptionDto.setModifyDttm( entity.getModifyDttm() );
        engineSaveOptionDto.setModuleCd( entity.getModuleCd() );
        engineSaveOptionDto.setTableNm( entity.getTableNm() );
        engineSaveOptionDto.setSaveYn( entity.getSaveYn() );
        engineSaveOptionDto.setKeepYn( entity.getKeepYn() );

        return engineSaveOptionDto;
    }
}
