/*
 * Converts resource master records between ResourceDto and ResourceEntity. Each direction creates
 * a new target and copies twenty-five properties one to one: audit fields, codes, display
 * settings, tool and batch flags, counts, jc times and the time unit. A null source yields null.
 * Neither method validates or derives a value, so whatever a caller stores in the DTO, even an
 * inconsistent value, reaches the entity as is.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.ResourceDto;
import com.telnorio.t3series.fp.data.entity.ResourceEntity;

import org.springframework.stereotype.Component;

@Component
public class ResourceMapperImpl implements ResourceMapper {

    @Override
    public ResourceEntity toEntity(ResourceDto dto) {
        // A null DTO returns null instead of an empty entity, so no blank resource row comes out
        // of a missing input.
        if ( dto == null ) {
            return null;
        }

        // A new entity each call. Properties not listed below stay at the constructor's defaults.
        ResourceEntity resourceEntity = new ResourceEntity();

        resourceEntity.setId( dto.getId() );
        resourceEntity.setPlanScope( dto.getPlanScope() );
        resourceEntity.setCreatedBy( dto.getCreatedBy() );
        resourceEntity.setCreatedAt( dto.getCreatedAt() );
        resourceEntity.setUpdatedBy( dto.getUpdatedBy() );
        resourceEntity.setUpdatedAt( dto.getUpdatedAt() );
        resourceEntity.setResourceCd( dto.getResourceCd() );
        resourceEntity.setResourceNm( dto.getResourceNm() );
        resourceEntity.setStageCd( dto.getStageCd() );
        resourceEntity.setCalendarCd( dto.getCalendarCd() );
        resourceEntity.setDisplayColor( dto.getDisplayColor() );
        // displaySeq is copied without renumbering, so duplicate or missing sequence numbers pass
        // through to the entity.
        resourceEntity.setDisplaySeq( dto.getDisplaySeq() );
        resourceEntity.setLoadYn( dto.getLoadYn() );
        // Flags and counts are copied independently. For a DTO with resourceCd R01, toolResourceYn
        // Y and toolCnt 2, the entity gets exactly those values, and a toolCnt of 2 with the flag
        // N is passed along just the same.
        resourceEntity.setToolResourceYn( dto.getToolResourceYn() );
        resourceEntity.setToolCnt( dto.getToolCnt() );
        resourceEntity.setFifoTpCd( dto.getFifoTpCd() );
        // The three jc time values are copied as raw values. No unit conversion happens here, and
        // timeUom is copied separately further down.
        resourceEntity.setJcTime( dto.getJcTime() );
        resourceEntity.setRouteJcTime( dto.getRouteJcTime() );
        resourceEntity.setRouteGrpJcTime( dto.getRouteGrpJcTime() );
        resourceEntity.setJcDivideTpCd( dto.getJcDivideTpCd() );
        resourceEntity.setTimeUom( dto.getTimeUom() );
        resourceEntity.setVirtualResourceCnt( dto.getVirtualResourceCnt() );
        resourceEntity.setBatchResourceYn( dto.getBatchResourceYn() );
        resourceEntity.setPlanLvlTpCd( dto.getPlanLvlTpCd() );
        resourceEntity.setDescTxt( dto.getDescTxt() );

        return resourceEntity;
    }

    @Override
    public ResourceDto toDto(ResourceEntity entity) {
        // Null entity in, null DTO out, matching toEntity.
        if ( entity == null ) {
            return null;
        }

        ResourceDto resourceDto = new ResourceDto();

        resourceDto.setId( entity.getId() );
        resourceDto.setPlanScope( entity.getPlanScope() );
        resourceDto.setCreatedBy( entity.getCreatedBy() );
        resourceDto.setCreatedAt( entity.getCreatedAt() );
        resourceDto.setUpdatedBy( entity.getUpdatedBy() );
        resourceDto.setUpdatedAt( entity.getUpdatedAt() );
        // The same twenty-five properties as toEntity, set in a slightly different order, so a
        // round trip carries every mapped value back.
        resourceDto.setStageCd( entity.getStageCd() );
        resourceDto.setResourceCd( entity.getResourceCd() );
        resourceDto.setResourceNm( entity.getResourceNm() );
        resourceDto.setCalendarCd( entity.getCalendarCd() );
        resourceDto.setDisplayColor( entity.getDisplayColor() );
        resourceDto.setDisplaySeq( entity.getDisplaySeq() );
        resourceDto.setLoadYn( entity.getLoadYn() );
        resourceDto.setToolResourceYn( entity.getToolResourceYn() );
        resourceDto.setToolCnt( entity.getToolCnt() );
        resourceDto.setFifoTpCd( entity.getFifoTpCd() );
        resourceDto.setJcTime( entity.getJcTime() );
        resourceDto.setRouteJcTime( entity.getRouteJcTime() );
        resourceDto.setRouteGrpJcTime( entity.getRouteGrpJcTime() );
        resourceDto.setJcDivideTpCd( entity.getJcDivideTpCd() );
        resourceDto.setTimeUom( entity.getTimeUom() );
        resourceDto.setVirtualResourceCnt( entity.getVirtualResourceCnt() );
        resourceDto.setBatchResourceYn( entity.getBatchResourceYn() );
        resourceDto.setPlanLvlTpCd( entity.getPlanLvlTpCd() );
        resourceDto.setDescTxt( entity.getDescTxt() );

        return resourceDto;
    }
}
