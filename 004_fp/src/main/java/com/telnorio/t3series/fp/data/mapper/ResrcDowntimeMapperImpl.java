/*
 * Copies resource downtime records between the DTO and entity shapes. Each method makes a new
 * target, copies eighteen properties one to one, and returns it. A null source returns null. The
 * record carries both codes and display names for plant, stage and resource, plus a virtual
 * resource sequence and a time window. Because the class holds no fields, the Spring bean and the
 * static INSTANCE give the same results.
 */
package com.telnorio.t3series.fp.data.mapper;

import com.telnorio.t3series.fp.data.dto.ResrcDowntimeDto;
import com.telnorio.t3series.fp.data.entity.ResrcDowntimeEntity;

import org.springframework.stereotype.Component;

@Component
public class ResrcDowntimeMapperImpl implements ResrcDowntimeMapper {

    @Override
    public ResrcDowntimeEntity toEntity(ResrcDowntimeDto dto) {
        // A null DTO returns null, so callers that map a list element by element get null entries
        // back for null inputs.
        if ( dto == null ) {
            return null;
        }

        // A fresh entity per call. Properties not named below keep constructor defaults.
        ResrcDowntimeEntity resrcDowntimeEntity = new ResrcDowntimeEntity();

        resrcDowntimeEntity.setId( dto.getId() );
        resrcDowntimeEntity.setPlanScope( dto.getPlanScope() );
        resrcDowntimeEntity.setCreatedBy( dto.getCreatedBy() );
        resrcDowntimeEntity.setCreatedAt( dto.getCreatedAt() );
        resrcDowntimeEntity.setUpdatedBy( dto.getUpdatedBy() );
        resrcDowntimeEntity.setUpdatedAt( dto.getUpdatedAt() );
        resrcDowntimeEntity.setVersionCd( dto.getVersionCd() );
        // Names are copied next to their codes and are never looked up. If a DTO pairs plantCd P1
        // with a plantNm that belongs to another plant, both values reach the entity unchanged.
        resrcDowntimeEntity.setPlantCd( dto.getPlantCd() );
        resrcDowntimeEntity.setPlantNm( dto.getPlantNm() );
        resrcDowntimeEntity.setStageCd( dto.getStageCd() );
        resrcDowntimeEntity.setStageNm( dto.getStageNm() );
        resrcDowntimeEntity.setResourceCd( dto.getResourceCd() );
        resrcDowntimeEntity.setResourceNm( dto.getResourceNm() );
        // virtualResourceSeq is passed through unchecked, and nothing here compares it with any
        // resource's virtual count.
        resrcDowntimeEntity.setVirtualResourceSeq( dto.getVirtualResourceSeq() );
        // The downtime window is copied as is. An end before the start, or a null bound, is not
        // rejected here.
        resrcDowntimeEntity.setStartTs( dto.getStartTs() );
        resrcDowntimeEntity.setEndTs( dto.getEndTs() );
        resrcDowntimeEntity.setDisplayColor( dto.getDisplayColor() );
        resrcDowntimeEntity.setDescTxt( dto.getDescTxt() );

        return resrcDowntimeEntity;
    }

    @Override
    public ResrcDowntimeDto toDto(ResrcDowntimeEntity entity) {
        // Null entity gives a null DTO, matching toEntity.
        if ( entity == null ) {
            return null;
        }

        // The same eighteen properties in the same order as toEntity, so a round trip keeps every
        // mapped value.
        ResrcDowntimeDto resrcDowntimeDto = new ResrcDowntimeDto();

        resrcDowntimeDto.setId( entity.getId() );
        resrcDowntimeDto.setPlanScope( entity.getPlanScope() );
        resrcDowntimeDto.setCreatedBy( entity.getCreatedBy() );
        resrcDowntimeDto.setCreatedAt( entity.getCreatedAt() );
        resrcDowntimeDto.setUpdatedBy( entity.getUpdatedBy() );
        resrcDowntimeDto.setUpdatedAt( entity.getUpdatedAt() );
        resrcDowntimeDto.setVersionCd( entity.getVersionCd() );
        resrcDowntimeDto.setPlantCd( entity.getPlantCd() );
        resrcDowntimeDto.setPlantNm( entity.getPlantNm() );
        resrcDowntimeDto.setStageCd( entity.getStageCd() );
        resrcDowntimeDto.setStageNm( entity.getStageNm() );
        resrcDowntimeDto.setResourceCd( entity.getResourceCd() );
        resrcDowntimeDto.setResourceNm( entity.getResourceNm() );
        resrcDowntimeDto.setVirtualResourceSeq( entity.getVirtualResourceSeq() );
        resrcDowntimeDto.setStartTs( entity.getStartTs() );
        resrcDowntimeDto.setEndTs( entity.getEndTs() );
        resrcDowntimeDto.setDisplayColor( entity.getDisplayColor() );
        resrcDowntimeDto.setDescTxt( entity.getDescTxt() );

        return resrcDowntimeDto;
    }
}
