/*
 * Converts ResrcVirtlCnt records between DTO and entity form in both directions. Each method
 * builds a new target object and copies nine properties one setter at a time. The class holds no
 * fields, so one instance can be shared by any number of callers.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.ResrcVirtlCntDto;
import com.telnorio.t3series.fp.data.entity.ResrcVirtlCntEntity;

import org.springframework.stereotype.Component;

/**
 * Registered as a Spring component so it can be injected wherever a ResrcVirtlCntMapper is needed.
 */
@Component
public class ResrcVirtlCntMapperImpl implements ResrcVirtlCntMapper {

    @Override
    public ResrcVirtlCntEntity toEntity( ResrcVirtlCntDto dto ) {
        // A null DTO yields null rather than an exception; any non-null DTO yields a new entity.
        if ( dto == null ) {
            return null;
        }

        ResrcVirtlCntEntity resrcVirtlCntEntity = new ResrcVirtlCntEntity();

        // Each property passes straight from getter to setter with no conversion. A property added
        // to both types needs a line here and in toDto, or it does not cross over.
        resrcVirtlCntEntity.setId( dto.getId() );
        resrcVirtlCntEntity.setPlanScope( dto.getPlanScope() );
        resrcVirtlCntEntity.setCreatedBy( dto.getCreatedBy() );
        resrcVirtlCntEntity.setCreatedAt( dto.getCreatedAt() );
        resrcVirtlCntEntity.setUpdatedBy( dto.getUpdatedBy() );
        resrcVirtlCntEntity.setUpdatedAt( dto.getUpdatedAt() );
        resrcVirtlCntEntity.setResourceCd( dto.getResourceCd() );
        resrcVirtlCntEntity.setPeriodCd( dto.getPeriodCd() );
        resrcVirtlCntEntity.setVirtualResourceCnt( dto.getVirtualResourceCnt() );

        return resrcVirtlCntEntity;
    }

    @Override
    public ResrcVirtlCntDto toDto( ResrcVirtlCntEntity entity ) {
        if ( entity == null ) {
            return null;
        }

        ResrcVirtlCntDto resrcVirtlCntDto = new ResrcVirtlCntDto();

        // Same nine properties as toEntity, so toDto(toEntity(dto)) returns a different object
        // holding the same values.
        resrcVirtlCntDto.setId( entity.getId() );
        resrcVirtlCntDto.setPlanScope( entity.getPlanScope() );
        resrcVirtlCntDto.setCreatedBy( entity.getCreatedBy() );
        resrcVirtlCntDto.setCreatedAt( entity.getCreatedAt() );
        resrcVirtlCntDto.setUpdatedBy( entity.getUpdatedBy() );
        resrcVirtlCntDto.setUpdatedAt( entity.getUpdatedAt() );
        resrcVirtlCntDto.setResourceCd( entity.getResourceCd() );
        resrcVirtlCntDto.setPeriodCd( entity.getPeriodCd() );
        resrcVirtlCntDto.setVirtualResourceCnt( entity.getVirtualResourceCnt() );

        return resrcVirtlCntDto;
    }
}
